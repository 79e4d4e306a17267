/*
 * Click listener that drops any click within 1500 ms of the last accepted click, or of its own
 * construction, and passes the rest to doClick.
 */
package com.jallerio.periodtracker.base;

import android.view.View;

public abstract class BaseClickListener implements View.OnClickListener {
	private long mDbClickTimer = 0;
	private long mClickTimer = 0;

	public BaseClickListener() {
		this.mDbClickTimer = System.currentTimeMillis();
	}

	public void onClick(View v) {
		this.mClickTimer = System.currentTimeMillis();
		if (this.mClickTimer - this.mDbClickTimer < 1500)
			return;

		this.mDbClickTimer = this.mClickTimer;
		doClick(v);
	}

	protected abstract void doClick(View v);
}
