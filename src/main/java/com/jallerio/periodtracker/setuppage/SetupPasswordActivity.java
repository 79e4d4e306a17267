/*
 * Lets the user set a numeric password from an on-screen digit keypad and store it in the
 * "PTSECURITY" preferences, as the string "PASSWORD" plus the flag "ISPASSWORD". Digit clicks go
 * through onClick to updateInputPWD, which builds inputPwd; OK goes to checkPassword, which moves
 * through a small state machine held in isCheckOldPwd, intput_time and inputPwd_confirm.
 * initVariable sets that state from the stored flag. When the flag is set, the stored password
 * must be matched first. The new password must then be typed twice and match before it is saved
 * and the screen closes.
 */
package com.jallerio.periodtracker.setuppage;

import static com.jallerio.periodtracker.passwordpage.PasswordContants.PASSWORD_LENGTH;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerio.periodtracker.R;
import com.jallerio.periodtracker.base.BaseActivity;

public class SetupPasswordActivity extends BaseActivity implements View.OnClickListener {
	private Button mBtn_0;
	private Button mBtn_1;
	private Button mBtn_2;
	private Button mBtn_3;
	private Button mBtn_4;
	private Button mBtn_5;
	private Button mBtn_6;
	private Button mBtn_7;
	private Button mBtn_8;
	private Button mBtn_9;
	private Button mBtn_OK;
	private Button mBtn_Retrieve;
	private TextView mPassword;
	private TextView mNotify;

	/**
	 * Digits typed since the last OK or reset; updateInputPWD keeps it no longer than
	 * PASSWORD_LENGTH.
	 */
	private String inputPwd;
	/**
	 * First entry of the new password, compared against the second entry when intput_time is 1.
	 */
	private String inputPwd_confirm;	
	/**
	 * Number of accepted entries of the new password, either 0 or 1; a mismatch on the second
	 * entry sets it back to 0.
	 */
	private int intput_time;
	/**
	 * True while the stored password still has to be matched; checkPassword clears it once it
	 * matches.
	 */
	private boolean isCheckOldPwd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
        // requestWindowFeature must run before setContentView, otherwise Android throws, so this
        // order has to stay.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.password);
		
        initWidget();
        initVariable();      
	}
	
	private void initWidget(){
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
		mNotify = (TextView) findViewById(R.id.Password_notify);
		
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
		
		// The retrieve button is hidden on this screen and is never given a click listener here.
		mBtn_Retrieve.setVisibility(View.GONE);
	}
	
	/**
	 * Runs once from onCreate and starts the flow in old-password mode only when "ISPASSWORD" was
	 * saved as true earlier.
	 */
	private void initVariable(){
		inputPwd = "";
		inputPwd_confirm = "";
		intput_time = 0;
		SharedPreferences mSharedPref = getSharedPreferences("PTSECURITY", MODE_PRIVATE);
		isCheckOldPwd = mSharedPref.getBoolean("ISPASSWORD", false);
			
		if(isCheckOldPwd){
			mNotify.setText(R.string.input_oldpassword);
		}else{
			mNotify.setText(R.string.input_password);			
		}
	}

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
		}
	}
	/**
	 * Appends one digit, so the field never grows past PASSWORD_LENGTH; a digit pressed at the
	 * limit is dropped and a "too long" toast appears instead.
	 */
	private void updateInputPWD(String input) {
		if (inputPwd.length() >= PASSWORD_LENGTH) {
			Toast.makeText(SetupPasswordActivity.this, R.string.error_password_toolong,
					Toast.LENGTH_SHORT).show();
		} else {
			inputPwd = inputPwd + input;
			mPassword.setText(inputPwd);
		}
	}
	// An existing password must be confirmed first; the new one is then entered twice.
	private void checkPassword(){
		// When no branch matches, the click does nothing, so OK on an empty field in the
		// first-entry phase leaves everything unchanged.
		if(isCheckOldPwd){
			SharedPreferences mSharedPref = getSharedPreferences("PTSECURITY", MODE_PRIVATE);
			// The stored value defaults to "" when missing, so if the flag is set but no password
			// was saved, only an empty entry gets through.
			if(inputPwd.equals(mSharedPref.getString("PASSWORD", ""))){
				// Clearing the flag moves the next OK into the first-entry branch, with
				// intput_time still 0.
				isCheckOldPwd = false;
				inputPwd = "";
				mPassword.setText(inputPwd);
				mNotify.setText(R.string.input_password);
			}else{
				Toast.makeText(SetupPasswordActivity.this, R.string.invalid_password, Toast.LENGTH_SHORT).show();
				inputPwd = "";
				mPassword.setText(inputPwd);
			}
		}else if(intput_time == 0 && !"".equals(inputPwd)){
			// The first entry is held in inputPwd_confirm and the field is cleared so the same
			// digits can be typed again. An empty entry is not taken.
			inputPwd_confirm = inputPwd;
			inputPwd = "";
			mPassword.setText(inputPwd);
			mNotify.setText(R.string.input_passwordagain);
			intput_time++;
		}else if(intput_time == 1){
			// For example, "1234" then "1234" saves and finishes, while "1234" then "1243" shows a
			// mismatch toast and returns to the first entry.
			if(inputPwd_confirm.equals(inputPwd)){
				SharedPreferences mSharedPref = getSharedPreferences("PTSECURITY", MODE_PRIVATE);
				
		        // Both keys are committed before finish(), so the next launch of this screen
		        // starts in old-password mode and expects this value.
		        mSharedPref.edit()
					        .putBoolean("ISPASSWORD", true)
					        .commit();	
				
				mSharedPref.edit()
					        .putString("PASSWORD", inputPwd_confirm)
					        .commit();
				Toast.makeText(SetupPasswordActivity.this, R.string.set_password_success, Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(SetupPasswordActivity.this, R.string.input_password_notmatch, Toast.LENGTH_SHORT).show();
				intput_time = 0;
				inputPwd = "";
				mPassword.setText(inputPwd);
				mNotify.setText(R.string.input_password);
			}
		}
	}

	private void retrievePassword(){		
	}
}
