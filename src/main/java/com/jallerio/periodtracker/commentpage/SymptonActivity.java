/*
 * Shows the symptom list: it loads the symptom_basis layout, may clear the list's background, and
 * hands a SymptomListLayoutAdapter to the SymptomListLayout.
 */
package com.jallerio.periodtracker.commentpage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.jallerio.periodtracker.R;
import com.jallerio.periodtracker.datecalculate.DateCalculate;

public class SymptonActivity extends Activity {
	
	private SymptomListLayout mSymptomLV;
	private LinearLayout mSymptomBGLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.symptom_basis);
		
		mSymptomLV = (SymptomListLayout) findViewById(R.id.symptomLV);   
 		mSymptomBGLayout = (LinearLayout) findViewById(R.id.symptomBGLayout);
 		
		SharedPreferences appearanceState = getSharedPreferences("PTAppearance", MODE_PRIVATE); 
		String setupSmptonStr = appearanceState.getString("setupSymptom", "");
		
		// When countStrMunber returns exactly 10 for the "setupSymptom" appearance string, the
		// background is removed, because resource id 0 sets none.
		int arrayLength = new DateCalculate().countStrMunber(setupSmptonStr);
		if (10 == arrayLength) {
			mSymptomBGLayout.setBackgroundResource(0);
		}
 		
		// The adapter loads its rows and saved levels itself through this context, so nothing else
		// is passed.
		SymptomListLayoutAdapter adapter = new SymptomListLayoutAdapter(this);
		mSymptomLV.setAdapter(adapter);      
	      
	}
}
