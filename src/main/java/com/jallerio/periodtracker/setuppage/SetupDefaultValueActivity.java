package com.jallerio.periodtracker.setuppage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jallerio.periodtracker.R;
import com.jallerio.periodtracker.base.BaseActivity;

/**
 * Default-value screen. Its one row opens the default cycle length screen; the button goes back to
 * SetUpActivity.
 */
public class SetupDefaultValueActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private ListView mSetupDefaultvalueListView;
	private Button mSetupDefaultValueBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keep the screen on and hide the title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		setContentView(R.layout.setup_defaultvalue);
		mSetupDefaultvalueListView = (ListView) findViewById(R.id.setupDefaultvalueListView);
		mSetupDefaultValueBtn = (Button) findViewById(R.id.setupDefaultValueBtn);
		
		mSetupDefaultvalueListView.setAdapter(SetUpActivity.getAdapter(SetupDefaultValueActivity.this, R.string.defaultperiod, R.string.setupdefaultperiod));
		mSetupDefaultvalueListView.setOnItemClickListener(this);
		mSetupDefaultValueBtn.setOnClickListener(this);
		
		super.initAD();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(SetupDefaultValueActivity.this, SetupPeroidActivity.class));
	}

	public void onClick(View v) {
		// The button is the only view registered with this listener.
		startActivity(new Intent(SetupDefaultValueActivity.this, SetUpActivity.class));
	}
}
