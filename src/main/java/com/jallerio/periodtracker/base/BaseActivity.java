/*
 * Base screen that pairs onPause and onResume through the shared application object. Each pause is
 * reported to it. On resume, if it reports a pause timeout and the PTSECURITY preference
 * ISPASSWORD is true, the password screen is started. Subclasses call initAD after setting their
 * layout, which adds an ad view into the pt_ad container.
 */
package com.jallerio.periodtracker.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.jallerio.periodtracker.PTApplication;
import com.jallerio.periodtracker.R;
import com.jallerio.periodtracker.passwordpage.PasswordActivity;
import com.jallerio.periodtracker.utils.Settings;

import net.youmi.android.AdView;

public class BaseActivity extends Activity {

	protected AdView mAdView;

	@Override
	protected void onPause() {
		PTApplication app = (PTApplication) getApplication();
		app.setPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PTApplication app = (PTApplication) getApplication();
		if (app.isPauseTimeout()) {
			SharedPreferences prefPassword = getSharedPreferences("PTSECURITY",
					MODE_PRIVATE);
			boolean okPassword = prefPassword.getBoolean("ISPASSWORD", false);
			if (okPassword) {
				Intent intent = new Intent(this, PasswordActivity.class);
				startActivity(intent);
			}
		}

		// mAdView stays null unless initAD found the pt_ad container, so screens without one skip
		// this step.
		if (!Settings.getInstance(this).isShowAD()) {
			if (mAdView != null) {
				mAdView.setVisibility(View.GONE);
			}
		}
	}

	protected void initAD() {
		try {
			LinearLayout mAdLayout = (LinearLayout) findViewById(R.id.pt_ad);
			if(mAdLayout != null) {
				mAdView = new AdView(this);
				boolean isShow = Settings.getInstance(this).isShowAD();
				// The ad view is still created when ads are off, but it is never attached to the
				// layout.
				if (isShow) {
					ViewGroup.LayoutParams lp = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					mAdLayout.addView(mAdView, lp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
