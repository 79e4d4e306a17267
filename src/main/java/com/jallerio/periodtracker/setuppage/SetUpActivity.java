package com.jallerio.periodtracker.setuppage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jallerio.periodtracker.R;
import com.jallerio.periodtracker.base.BaseActivity;
import com.jallerio.periodtracker.mainpage.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Setup menu. Its rows open the appearance, default-value and password screens, in that order;
 * the button goes back to the main page.
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private ListView mSetupListView;
	private Button mSetupMainpageBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keep the screen on and hide the title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		setContentView(R.layout.setup);
		mSetupListView = (ListView) findViewById(R.id.setupListView);
		mSetupMainpageBtn = (Button) findViewById(R.id.setupMainpageBtn);
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(getRow(R.string.appearance, R.string.setupappearance));
		list.add(getRow(R.string.defaultvalue, R.string.setupdefaultvalue));
		list.add(getRow(R.string.security, R.string.setuppassword));
		mSetupListView.setAdapter(new SimpleAdapter(SetUpActivity.this, list, R.layout.setup_content,
				new String[] {"title", "info"}, new int[] {R.id.setupTitle, R.id.setupInfo}));
		mSetupListView.setOnItemClickListener(this);
		mSetupMainpageBtn.setOnClickListener(this);
		
		super.initAD();
	}
	
	private Map<String, Object> getRow(int title, int info) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", getString(title));
		map.put("info", getString(info));
		return map;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			startActivity(new Intent(SetUpActivity.this, SetupAppearanceActivity.class));
			break;
		case 1:
			startActivity(new Intent(SetUpActivity.this, SetupDefaultValueActivity.class));
			break;
		case 2:
			startActivity(new Intent(SetUpActivity.this, SetupPasswordActivity.class));
			break;
		}
	}

	public void onClick(View v) {
		// The button is the only view registered with this listener.
		startActivity(new Intent(SetUpActivity.this, MainActivity.class));
	}
}
