package com.jallerio.periodtracker.setuppage;

import android.app.Activity;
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
		
		mSetupListView.setAdapter(getAdapter(SetUpActivity.this, R.string.appearance, R.string.setupappearance,
				R.string.defaultvalue, R.string.setupdefaultvalue, R.string.security, R.string.setuppassword));
		mSetupListView.setOnItemClickListener(this);
		mSetupMainpageBtn.setOnClickListener(this);
		
		super.initAD();
	}
	
	/**
	 * The rows of a setup list, given as pairs of string ids: title, then info.
	 */
	static SimpleAdapter getAdapter(Activity activity, int... titlesAndInfos) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < titlesAndInfos.length; i += 2) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", activity.getString(titlesAndInfos[i]));
			map.put("info", activity.getString(titlesAndInfos[i + 1]));
			list.add(map);
		}
		return new SimpleAdapter(activity, list, R.layout.setup_content,
				new String[] {"title", "info"}, new int[] {R.id.setupTitle, R.id.setupInfo});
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
