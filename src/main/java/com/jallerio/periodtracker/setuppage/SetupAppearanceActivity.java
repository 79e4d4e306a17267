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
 * Appearance screen. Its one row opens the list of symptoms shown; the button goes back to
 * SetUpActivity.
 */
public class SetupAppearanceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private ListView mSetupAppearanceListView;
	private Button mSetupAppearanceBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keep the screen on and hide the title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		setContentView(R.layout.setup_appearance);
		mSetupAppearanceListView = (ListView) findViewById(R.id.setupAppearanceListView);
		mSetupAppearanceBtn = (Button) findViewById(R.id.setupAppearanceBtn);
		
		mSetupAppearanceListView.setAdapter(SetUpActivity.getAdapter(SetupAppearanceActivity.this, R.string.displaysymptom, R.string.customsymptom));
		mSetupAppearanceListView.setOnItemClickListener(this);
		mSetupAppearanceBtn.setOnClickListener(this);
		
		super.initAD();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(SetupAppearanceActivity.this, SetupSymptomActivity.class));
	}

	public void onClick(View v) {
		// The button is the only view registered with this listener.
		startActivity(new Intent(SetupAppearanceActivity.this, SetUpActivity.class));
	}
}
