/*
 * Builds a tappable vertical block that shows a large start label above a smaller click-here hint.
 * Both labels are created in code from the layout's own XML attributes.
 */
package com.jallerio.periodtracker.mainpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerio.periodtracker.R;

public class CustomMCButton extends LinearLayout {
  private TextView text1, text2;
  
  public CustomMCButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    // Passing the layout's attrs lets XML attributes such as text color reach this label too. The
    // padding they carry is cleared on the next line.
    text1 = new TextView(context, attrs);
    text1.setPadding(0,0,0,0);
    text1.setGravity(android.view.Gravity.CENTER);
    text1.setText(R.string.MCStart);
    text1.setTextSize(20);
    
    text2 = new TextView(context, attrs);
    text2.setGravity(android.view.Gravity.CENTER);
    text2.setText(R.string.clickHere);
    text2.setTextSize(15);

    
    setClickable(true);
    setFocusable(true);
    setBackgroundResource(R.drawable.main_mcstartbtn_selected);
    
    setOrientation(LinearLayout.VERTICAL);
    addView(text1);
    addView(text2);
	}
}
