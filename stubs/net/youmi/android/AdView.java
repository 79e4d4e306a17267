/*
 * Stand-in for the ad SDK's banner view (the real SDK is not available here): a plain view that
 * marks where the banner sits and fetches nothing.
 */
package net.youmi.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
	}
}
