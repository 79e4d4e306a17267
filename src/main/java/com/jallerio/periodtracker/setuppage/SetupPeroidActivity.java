/*
 * Edits the default cycle length, a whole number from 16 to 60 stored as the string
 * "defaultPeriod" in the "PTMcStartEnd" preferences, and opens SetupDefaultValueActivity. onCreate
 * fills the field with the saved value. The Done button validates it, saves it, and rewrites the
 * stored start dates and the database through DateCalculate and DBAdapter when "allMCStartDate"
 * holds one or two entries. Invalid input shows a centred toast and clears the field.
 * onCreateDialog supplies a yes/no confirmation dialog.
 */
package com.jallerio.periodtracker.setuppage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jallerio.periodtracker.R;
import com.jallerio.periodtracker.base.BaseActivity;
import com.jallerio.periodtracker.datecalculate.DateCalculate;
import com.jallerio.periodtracker.sql.DBAdapter;

public class SetupPeroidActivity extends BaseActivity implements View.OnClickListener{
	
	private Button mSetupDefaultPeriodBtn;
	private EditText mPeriodET;
	private Button mPeriodDoneBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keep the screen on and hide the title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		setContentView(R.layout.setup_period);
		
		mSetupDefaultPeriodBtn = (Button) findViewById(R.id.setupDefaultPeriodBtn);
		mPeriodET = (EditText) findViewById(R.id.periodET);
		mPeriodDoneBtn = (Button) findViewById(R.id.periodDoneBtn);
		
		mPeriodDoneBtn.setOnClickListener(this);
		mSetupDefaultPeriodBtn.setOnClickListener(this);
		
		SharedPreferences mcStartEnd = this.getSharedPreferences("PTMcStartEnd",Context.MODE_PRIVATE);
		// "0" is shown when nothing is saved yet, and it fails the 16 to 60 check, so Done on an
		// untouched first setup shows the alert.
		mPeriodET.setText(mcStartEnd.getString("defaultPeriod","0"));
		
		super.initAD();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	public void onClick(View v) {
		switch(v.getId()){
			// The default-period button skips validation and goes straight to the next screen.
			case R.id.setupDefaultPeriodBtn:
				startActivity(new Intent(SetupPeroidActivity.this, SetupDefaultValueActivity.class));
				break;
			case R.id.periodDoneBtn:
				// The digit pattern is checked before parseInt, so text like "2a" or more digits than
				// an int holds is rejected instead of throwing. For example, "28" passes while "15"
				// and "61" fail.
				if(!"".equals(mPeriodET.getText().toString()) 
						&& mPeriodET.getText().toString() != null 
						&& mPeriodET.getText().toString().matches("[0-9]{1,9}") 
						&& Integer.parseInt(mPeriodET.getText().toString()) >= 16 
						&& Integer.parseInt(mPeriodET.getText().toString()) <= 60){

					SharedPreferences mcStartEnd = this.getSharedPreferences("PTMcStartEnd",Context.MODE_PRIVATE);
					SharedPreferences.Editor editorForMC = mcStartEnd.edit();
					// The value is committed before the reads below, so every later
					// getString("defaultPeriod") sees the new number.
					editorForMC.putString("defaultPeriod", mPeriodET.getText().toString()).commit();					
					Log.v("wang", mcStartEnd.getString("defaultPeriod", ""));
																							
					// countStrMunber measures the stored "allMCStartDate" string, and only counts
					// of 1 or 2 lead to the rewrite below; any other count saves the period alone.
					int StrMumber = new DateCalculate().countStrMunber(mcStartEnd.getString("allMCStartDate", ""));
					Log.v("wang", "the number of allmcstart is:  " + StrMumber);
					if(StrMumber == 1 || StrMumber == 2){
						// getTheLastDate gets the start-date string and the new period; element 0
						// is passed to the database update and element 1 replaces
						// "allMCStartDate".
						String updateDefault[] = new DateCalculate().getTheLastDate(mcStartEnd.getString("allMCStartDate", ""), mcStartEnd.getString("defaultPeriod", ""));
						Log.v("wang", "the last date is:  --" + updateDefault[0] + "----- the modify allstart is:  " + updateDefault[1]);
						editorForMC.putString("allMCStartDate", updateDefault[1]).commit();
						DBAdapter db = new DBAdapter(this);
						Log.v("wang", "setupPeroid: the date is:  " + updateDefault[0] +"--- the defaultPeriod is:  " + mcStartEnd.getString("defaultPeriod", ""));
						db.updatePeriod(updateDefault[0], mcStartEnd.getString("defaultPeriod", ""));
						// "averagePeriod" is set equal to the new default only in this
						// one-or-two-entry case.
						editorForMC.putString("averagePeriod", mcStartEnd.getString("defaultPeriod", "")).commit();
					}
					// The next screen opens only after the value has been saved, and the rewrite,
					// when it applies, has finished.
					startActivity(new Intent(SetupPeroidActivity.this, SetupDefaultValueActivity.class));
				}else{
					Log.v("wang","period is --"+mPeriodET.getText().toString());
					Toast msg = Toast.makeText(SetupPeroidActivity.this, getString(R.string.alertMS), Toast.LENGTH_LONG);
					msg.setGravity(Gravity.CENTER, 0, 0);
					msg.show();
					// Clearing the field means a second Done without new input fails again, since
					// the empty string is rejected first.
					mPeriodET.setText("");
				}
				break;
		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.usercomfirm))
		       .setCancelable(false)
		       .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   
		           }
		       })
		       .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		return alert;
	}
}
