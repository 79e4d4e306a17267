/*
 * Shows a numeric keypad lock screen that compares typed digits with a password kept in private
 * shared preferences. Each digit button goes through onClick to updateInputPWD, which appends the
 * digit to the inputPDW buffer and shows it in the text view. The OK button runs checkPassword. On
 * a match it calls setPause on the application and closes the activity; on a mismatch it clears
 * the buffer.
 */
package com.jallerio.periodtracker.passwordpage;

import static com.jallerio.periodtracker.passwordpage.PasswordContants.PASSWORDAVAILBLE_KEY;
import static com.jallerio.periodtracker.passwordpage.PasswordContants.PASSWORD_KEY;
import static com.jallerio.periodtracker.passwordpage.PasswordContants.PASSWORD_LENGTH;
import static com.jallerio.periodtracker.passwordpage.PasswordContants.SECURITY_KEY;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerio.periodtracker.PTApplication;
import com.jallerio.periodtracker.R;
import com.jallerio.periodtracker.base.BaseActivity;

public class PasswordActivity extends BaseActivity implements OnClickListener {
	private Button mBtn_1, mBtn_2, mBtn_3, mBtn_4, mBtn_5, mBtn_6, mBtn_7,
			mBtn_8, mBtn_9, mBtn_0, mBtn_OK, mBtn_Retrieve;
	private TextView mPassword;
	private String inputPDW;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must run before setContentView, or Android throws when the feature
		// is requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.password);
		initWidget();
		// The buffer starts as an empty string, not null, so updateInputPWD can append to it and
		// checkPassword can call equals on it.
		inputPDW = "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so back cannot dismiss the lock screen. Other keys
		// return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else
			return false;
	}

	private void initWidget() {
		mBtn_1 = (Button) findViewById(R.id.PasswordBtn_1);
		mBtn_2 = (Button) findViewById(R.id.PasswordBtn_2);
		mBtn_3 = (Button) findViewById(R.id.PasswordBtn_3);
		mBtn_4 = (Button) findViewById(R.id.PasswordBtn_4);
		mBtn_5 = (Button) findViewById(R.id.PasswordBtn_5);
		mBtn_6 = (Button) findViewById(R.id.PasswordBtn_6);
		mBtn_7 = (Button) findViewById(R.id.PasswordBtn_7);
		mBtn_8 = (Button) findViewById(R.id.PasswordBtn_8);
		mBtn_9 = (Button) findViewById(R.id.PasswordBtn_9);
		mBtn_0 = (Button) findViewById(R.id.PasswordBtn_0);
		mBtn_OK = (Button) findViewById(R.id.PasswordBtn_OK);
		mBtn_Retrieve = (Button) findViewById(R.id.PasswordBtn_retrieve);
		mPassword = (TextView) findViewById(R.id.Password_password);

		mBtn_1.setOnClickListener(this);
		mBtn_2.setOnClickListener(this);
		mBtn_3.setOnClickListener(this);
		mBtn_4.setOnClickListener(this);
		mBtn_5.setOnClickListener(this);
		mBtn_6.setOnClickListener(this);
		mBtn_7.setOnClickListener(this);
		mBtn_8.setOnClickListener(this);
		mBtn_9.setOnClickListener(this);
		mBtn_0.setOnClickListener(this);

		mBtn_OK.setOnClickListener(this);
		mBtn_Retrieve.setOnClickListener(this);
		// The retrieve button gets a listener but is hidden with GONE, so users cannot press it.
		mBtn_Retrieve.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.PasswordBtn_1:
			updateInputPWD("1");
			break;
		case R.id.PasswordBtn_2:

			updateInputPWD("2");
			break;
		case R.id.PasswordBtn_3:
			updateInputPWD("3");
			break;
		case R.id.PasswordBtn_4:

			updateInputPWD("4");
			break;
		case R.id.PasswordBtn_5:

			updateInputPWD("5");
			break;
		case R.id.PasswordBtn_6:

			updateInputPWD("6");
			break;
		case R.id.PasswordBtn_7:
			updateInputPWD("7");
			break;
		case R.id.PasswordBtn_8:

			updateInputPWD("8");
			break;
		case R.id.PasswordBtn_9:

			updateInputPWD("9");
			break;
		case R.id.PasswordBtn_0:

			updateInputPWD("0");
			break;
		case R.id.PasswordBtn_OK:
			checkPassword();
			break;
		case R.id.PasswordBtn_retrieve:
			retrievePassword();
			break;
		default:
			break;
		}
	}

	private void updateInputPWD(String input) {
		// At six digits any further digit is rejected with a toast. For example, "123456" plus "7"
		// stays "123456". Only a failed check empties the buffer.
		if (inputPDW.length() >= PASSWORD_LENGTH) {
			Toast.makeText(this, R.string.error_password_toolong,
					Toast.LENGTH_SHORT).show();
		} else {
			inputPDW = inputPDW + input;
			mPassword.setText(inputPDW);
		}
	}

	private void retrievePassword() {
	}

	private void checkPassword() {
		SharedPreferences sh = getSharedPreferences(SECURITY_KEY,
				Context.MODE_PRIVATE);
		boolean ispassword = sh.getBoolean(PASSWORDAVAILBLE_KEY, false);
		// Both the flag and an exact string match are required. If nothing was ever stored, the
		// flag defaults to false and every entry is rejected, even an empty one that would match
		// the "" default.
		if (ispassword && inputPDW.equals(sh.getString(PASSWORD_KEY, ""))) {
			PTApplication application = (PTApplication) getApplication();
			application.setPause();
			finish();
		} else {
			// A failed attempt clears both the buffer and the display, so the next try starts from
			// zero digits.
			inputPDW = "";
			mPassword.setText(inputPDW);
			Toast.makeText(this, R.string.invalid_password, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
