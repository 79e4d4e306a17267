/*
 * Same pause and lock logic as the single-activity base, for screens that host child activities.
 * Each pause is reported to the shared application object. On resume, a pause timeout together
 * with the PTSECURITY preference ISPASSWORD being set starts the password screen. initAD, called
 * after the layout is set, adds an ad view into pt_ad when ads are enabled.
 */
package com.jallerio.periodtracker.base;

import android.app.ActivityGroup;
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

public class BaseActivityGroup extends ActivityGroup {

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
				// The password screen is started for a result with request code 0, which a
				// subclass overriding onActivityResult can match.
				startActivityForResult(intent, 0);
			}
		}
		if (!Settings.getInstance(this).isShowAD()) {
			if (mAdView != null) {
				mAdView.setVisibility(View.GONE);
			}
		}
	}

	protected void initAD() {
		try {
			// findViewById returns null if called before setContentView or if the layout has no
			// pt_ad, and mAdView then stays null.
			LinearLayout mAdLayout = (LinearLayout) findViewById(R.id.pt_ad);
			if (mAdLayout != null) {
				mAdView = new AdView(this);
				boolean isShow = Settings.getInstance(this).isShowAD();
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
