/*
 * Builds a tappable vertical block with a large end label over a smaller click-here hint, using
 * the same background drawable as the start button.
 */
package com.jallerio.periodtracker.mainpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerio.periodtracker.R;

public class CustomMCEndButton extends LinearLayout {
  private TextView text1, text2;
  
  public CustomMCEndButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    text1 = new TextView(context, attrs);
    text1.setPadding(0,0,0,0);
    text1.setGravity(android.view.Gravity.CENTER);
    // Text set in code replaces any text from the shared attrs. Size 20 is in scaled pixels,
    // against 15 for the hint.
    text1.setText(R.string.MCEnd);
    text1.setTextSize(20);
    
    text2 = new TextView(context, attrs);
    text2.setGravity(android.view.Gravity.CENTER);
    text2.setText(R.string.clickHere);
    text2.setTextSize(15);

    
    setClickable(true);
    setFocusable(true);
    setBackgroundResource(R.drawable.main_mcstartbtn_selected);
    
    setOrientation(LinearLayout.VERTICAL);
    // The order of adding sets the top-to-bottom order, so the label sits above the hint.
    addView(text1);
    addView(text2);
	}
}
