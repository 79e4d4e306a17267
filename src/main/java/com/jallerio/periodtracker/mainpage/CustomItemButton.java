package com.jallerio.periodtracker.mainpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerio.periodtracker.R;

public class CustomItemButton extends LinearLayout {
  private ImageView image;
  private TextView text;
  
  public CustomItemButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    // The picture (android:src) and the label (android:text) come from this view's XML
    // attributes, which both children receive.
    image = new ImageView(context, attrs);
    
    text = new TextView(context, attrs);
    text.setGravity(android.view.Gravity.CENTER);
    
    setClickable(true);
    setFocusable(true);
    setBackgroundResource(R.drawable.main_item_selected);
    
    // Picture above label.
    setOrientation(LinearLayout.VERTICAL);
    setGravity(android.view.Gravity.CENTER);
    addView(image);
    addView(text);
  }
}
