/*
 * Shows the ten symptom names as a checkbox list and moves on to SetupAppearanceActivity when the
 * button is pressed. getData builds one map per row with the single key "title".
 * SetupSymptomAdapter reads that key for each row's text and keeps each checkbox state in shared
 * preferences, so this screen stores nothing itself. The order of entries in getData is the order
 * of rows in the list.
 */
package com.jallerio.periodtracker.setuppage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.jallerio.periodtracker.R;
import com.jallerio.periodtracker.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetupSymptomActivity extends BaseActivity implements View.OnClickListener{
	
	private ListView mSetupSymptomListView;
	private Button mSetupSymptomBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.w("wang", "setupSymptompage is onCreate~~~");
		// Keep the screen on and hide the title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		setContentView(R.layout.setup_symptom);
		mSetupSymptomListView = (ListView) findViewById(R.id.setupSymptomListView);
		mSetupSymptomBtn = (Button) findViewById(R.id.setupSymptomBtn);
		Log.e("wang", "call adapter!!!!");
		// The from/to arrays map "title" onto R.id.setupSymptomTitle, the same key getData fills
		// and the adapter reads back.
		SetupSymptomAdapter setupSymptomLV = new SetupSymptomAdapter(
				SetupSymptomActivity.this,
				getData(),
				R.layout.setup_symptom_content, 
				new String[] {"title"},
				new int[] {R.id.setupSymptomTitle});
		mSetupSymptomListView.setAdapter(setupSymptomLV);
		
		mSetupSymptomBtn.setOnClickListener(this);
		
		super.initAD();
	}

	/**
	 * Titles come from string resources, so the adapter compares and stores the text in the
	 * current language. A row missing "title" would give the adapter a null title.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> mapAcne = new HashMap<String, Object>();
		mapAcne.put("title", getString(R.string.acne));
		list.add(mapAcne);
		Map<String, Object> mapLumbago = new HashMap<String, Object>();
		mapLumbago.put("title", getString(R.string.lumbago));
		list.add(mapLumbago);
		Map<String, Object> mapDistension = new HashMap<String, Object>();
		mapDistension.put("title", getString(R.string.distension));
		list.add(mapDistension);
		Map<String, Object> mapAche = new HashMap<String, Object>();
		mapAche.put("title", getString(R.string.ache));
		list.add(mapAche);
		Map<String, Object> mapCramp = new HashMap<String, Object>();
		mapCramp.put("title", getString(R.string.cramp));
		list.add(mapCramp);
		Map<String, Object> mapFlow = new HashMap<String, Object>();
		mapFlow.put("title", getString(R.string.flow));
		list.add(mapFlow);
		Map<String, Object> mapHeadache = new HashMap<String, Object>();
		mapHeadache.put("title", getString(R.string.headache));
		list.add(mapHeadache);
		Map<String, Object> mapNausea = new HashMap<String, Object>();
		mapNausea.put("title", getString(R.string.nausea));
		list.add(mapNausea);
		Map<String, Object> mapCervicodynia = new HashMap<String, Object>();
		mapCervicodynia.put("title", getString(R.string.cervicodynia));
		list.add(mapCervicodynia);
		Map<String, Object> mapSwollen = new HashMap<String, Object>();
		mapSwollen.put("title", getString(R.string.swollen));
		list.add(mapSwollen);
		
		return list;
	}

	public void onClick(View v) {
		// Only mSetupSymptomBtn is registered with this listener, so the clicked view is not
		// checked.
		startActivity(new Intent(SetupSymptomActivity.this, SetupAppearanceActivity.class));
	}
}
