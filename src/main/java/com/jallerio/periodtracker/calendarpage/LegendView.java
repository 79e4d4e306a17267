/*
 * Full-screen legend page that keeps the screen on and shows no title bar; its back button opens
 * the calendar screen.
 */
package com.jallerio.periodtracker.calendarpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jallerio.periodtracker.R;
import com.jallerio.periodtracker.base.BaseActivity;

public class LegendView extends BaseActivity {
	private Button mBackCalBtn;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must be called before setContentView, or Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.legend);

		this.mBackCalBtn = (Button) findViewById(R.id.backCalBtn);
		this.mBackCalBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Starts the calendar with a plain intent instead of calling finish, so this page
				// is not closed here.
				startActivity(new Intent(LegendView.this,
						CalendarActivity.class));
			}
		});
	}
}
