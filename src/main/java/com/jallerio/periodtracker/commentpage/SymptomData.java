/*
 * Builds the list of symptoms offered for recording, skipping any whose title appears in the
 * "setupSymptom" string of the private "PTAppearance" preferences. Ten candidates are checked in a
 * fixed order. Each kept symptom becomes a map holding its "title" plus six drawable ids, written
 * as decimal strings, under the keys "L", "M", "H", "L_ON", "M_ON" and "H_ON". The list is rebuilt
 * from the preferences on every call and nothing is cached between calls.
 */
package com.jallerio.periodtracker.commentpage;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallerio.periodtracker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SymptomData {
	/**
	 * Supplies both the preferences and the localized titles, so it must stay valid for as long as
	 * getData may be called.
	 */
	private Context context;


	public SymptomData(Context c) {
		context = c;
	}

	/**
	 * Example: if setupSymptom holds only the lumbago title, nine maps come back and distension
	 * moves from index 2 to index 1. An absent key reads as "", which excludes nothing, so all ten
	 * are returned.
	 */
	List<Map<String, String>> getData() {
		SharedPreferences symptomState = context.getSharedPreferences(
				"PTAppearance", Context.MODE_PRIVATE);
		List<Map<String, String>> mData = new ArrayList<Map<String, String>>();
		// The exclusion test is a substring check, so setupSymptom needs no fixed separator; any
		// stored text that contains the title is enough to drop it.
		if (!symptomState
				.getString("setupSymptom", "").contains(context.getString(R.string.acne))) {
			Map<String, String> map = new HashMap<String, String>();
			// The title is the same localized string tested just above, so the exclusion check and
			// the stored label both come from one resource.
			map.put("title", context.getString(R.string.acne));
			// Each id is stored as text because the map's value type is String. A reader must turn
			// it back into an int, for example with Integer.parseInt, before using it as a
			// drawable.
			map.put("L", String.valueOf(R.drawable.symptom_acne_l));
			map.put("M", String.valueOf(R.drawable.symptom_acne_m));
			map.put("H", String.valueOf(R.drawable.symptom_acne_h));
			map.put("L_ON", String.valueOf(R.drawable.symptom_acne_l_on));
			map.put("M_ON", String.valueOf(R.drawable.symptom_acne_m_on));
			map.put("H_ON", String.valueOf(R.drawable.symptom_acne_h_on));
			mData.add(map);
		}
		// Every later block has the same shape: one exclusion check against the stored string,
		// then a new map with seven entries appended.
		if (!symptomState
				.getString("setupSymptom", "").contains(context.getString(R.string.lumbago))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", context.getString(R.string.lumbago));
			map.put("L", String.valueOf(R.drawable.symptom_lumbago_l));
			map.put("M", String.valueOf(R.drawable.symptom_lumbago_m));
			map.put("H", String.valueOf(R.drawable.symptom_lumbago_h));
			map.put("L_ON", String.valueOf(R.drawable.symptom_lumbago_l_on));
			map.put("M_ON", String.valueOf(R.drawable.symptom_lumbago_m_on));
			map.put("H_ON", String.valueOf(R.drawable.symptom_lumbago_h_on));
			mData.add(map);
		}
		// A symptom's index in the result equals the number of earlier symptoms that were kept.
		// For example, distension is at index 2 only when acne and lumbago are both kept.
		if (!symptomState.getString("setupSymptom", "").contains(
				context.getString(R.string.distension))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", context.getString(R.string.distension));
			map.put("L", String.valueOf(R.drawable.symptom_distension_l));
			map.put("M", String.valueOf(R.drawable.symptom_distension_m));
			map.put("H", String.valueOf(R.drawable.symptom_distension_h));
			map.put("L_ON", String.valueOf(R.drawable.symptom_distension_l_on));
			map.put("M_ON", String.valueOf(R.drawable.symptom_distension_m_on));
			map.put("H_ON", String.valueOf(R.drawable.symptom_distension_h_on));
			mData.add(map);
		}
		if (!symptomState
				.getString("setupSymptom", "").contains(context.getString(R.string.ache))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", context.getString(R.string.ache));
			map.put("L", String.valueOf(R.drawable.symptom_ache_l));
			map.put("M", String.valueOf(R.drawable.symptom_ache_m));
			map.put("H", String.valueOf(R.drawable.symptom_ache_h));
			map.put("L_ON", String.valueOf(R.drawable.symptom_ache_l_on));
			map.put("M_ON", String.valueOf(R.drawable.symptom_ache_m_on));
			map.put("H_ON", String.valueOf(R.drawable.symptom_ache_h_on));
			mData.add(map);
		}
		if (!symptomState
				.getString("setupSymptom", "").contains(context.getString(R.string.cramp))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", context.getString(R.string.cramp));
			map.put("L", String.valueOf(R.drawable.symptom_cramp_l));
			map.put("M", String.valueOf(R.drawable.symptom_cramp_m));
			map.put("H", String.valueOf(R.drawable.symptom_cramp_h));
			map.put("L_ON", String.valueOf(R.drawable.symptom_cramp_l_on));
			map.put("M_ON", String.valueOf(R.drawable.symptom_cramp_m_on));
			map.put("H_ON", String.valueOf(R.drawable.symptom_cramp_h_on));
			mData.add(map);
		}
		// Each block reads the preference again rather than sharing one local value. Because
		// nothing writes it in between, all ten checks see the same string.
		if (!symptomState.getString("setupSymptom", "").contains(context.getString(R.string.flow))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", context.getString(R.string.flow));
			map.put("L", String.valueOf(R.drawable.symptom_flow_l));
			map.put("M", String.valueOf(R.drawable.symptom_flow_m));
			map.put("H", String.valueOf(R.drawable.symptom_flow_h));
			map.put("L_ON", String.valueOf(R.drawable.symptom_flow_l_on));
			map.put("M_ON", String.valueOf(R.drawable.symptom_flow_m_on));
			map.put("H_ON", String.valueOf(R.drawable.symptom_flow_h_on));
			mData.add(map);
		}
		if (!symptomState.getString("setupSymptom", "").contains(
				context.getString(R.string.headache))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", context.getString(R.string.headache));
			map.put("L", String.valueOf(R.drawable.symptom_headache_l));
			map.put("M", String.valueOf(R.drawable.symptom_headache_m));
			map.put("H", String.valueOf(R.drawable.symptom_headache_h));
			map.put("L_ON", String.valueOf(R.drawable.symptom_headache_l_on));
			map.put("M_ON", String.valueOf(R.drawable.symptom_headache_m_on));
			map.put("H_ON", String.valueOf(R.drawable.symptom_headache_h_on));
			mData.add(map);
		}
		if (!symptomState.getString("setupSymptom", "").contains(context.getString(R.string.nausea))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", context.getString(R.string.nausea));
			map.put("L", String.valueOf(R.drawable.symptom_nausea_l));
			map.put("M", String.valueOf(R.drawable.symptom_nausea_m));
			map.put("H", String.valueOf(R.drawable.symptom_nausea_h));
			map.put("L_ON", String.valueOf(R.drawable.symptom_nausea_l_on));
			map.put("M_ON", String.valueOf(R.drawable.symptom_nausea_m_on));
			map.put("H_ON", String.valueOf(R.drawable.symptom_nausea_h_on));
			mData.add(map);
		}
		// A fresh HashMap per symptom means changing one entry never affects another.
		if (!symptomState.getString("setupSymptom", "").contains(context.getString(R.string.cervicodynia))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", context.getString(R.string.cervicodynia));
			map.put("L", String.valueOf(R.drawable.symptom_cervicodynia_l));
			map.put("M", String.valueOf(R.drawable.symptom_cervicodynia_m));
			map.put("H", String.valueOf(R.drawable.symptom_cervicodynia_h));
			map.put("L_ON", String.valueOf(R.drawable.symptom_cervicodynia_l_on));
			map.put("M_ON", String.valueOf(R.drawable.symptom_cervicodynia_m_on));
			map.put("H_ON", String.valueOf(R.drawable.symptom_cervicodynia_h_on));
			mData.add(map);
		}
		if (!symptomState.getString("setupSymptom", "").contains(context.getString(R.string.swollen))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", context.getString(R.string.swollen));
			map.put("L", String.valueOf(R.drawable.symptom_swollen_l));
			map.put("M", String.valueOf(R.drawable.symptom_swollen_m));
			map.put("H", String.valueOf(R.drawable.symptom_swollen_h));
			map.put("L_ON", String.valueOf(R.drawable.symptom_swollen_l_on));
			map.put("M_ON", String.valueOf(R.drawable.symptom_swollen_m_on));
			map.put("H_ON", String.valueOf(R.drawable.symptom_swollen_h_on));
			mData.add(map);
		}
		// The list is newly built on each call, so a caller may change it without affecting later
		// results. It holds at most ten maps, and none when every title is excluded.
		return mData;
	}

}
