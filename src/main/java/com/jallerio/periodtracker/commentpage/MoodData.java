/*
 * Builds the list of moods offered for selection, skipping any mood whose title appears in the
 * "setupMood" string of the private "PTAppearance" preferences. The six candidates are checked in
 * a fixed order: angry, calm, depressed, coquette, happy, sad. The list keeps that order, minus
 * the skipped moods. Each entry maps "title", "view" and "view_on" to strings, with the two
 * drawable ids written as decimals that MoodActivity parses back.
 */
package com.jallerio.periodtracker.commentpage;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallerio.periodtracker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoodData {
	/**
	 * Used on every getData call, both for the preferences and for looking up the mood titles.
	 */
	private Context context = null;
	public MoodData(Context c) {
		context = c;

	}

	/**
	 * Builds a new list on each call. With no "setupMood" stored, the default empty string
	 * contains no title, so all six moods are returned. Example: if setupMood holds the calm
	 * title, calm is dropped and depressed becomes index 1.
	 */
	List<Map<String, String>> getData() {
		SharedPreferences moodState = context.getSharedPreferences(
				"PTAppearance", Context.MODE_PRIVATE);
		List<Map<String, String>> mData = new ArrayList<Map<String, String>>();
		if (!moodState
				.getString("setupMood", "").contains(context.getString(R.string.angryBtn))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", context.getString(R.string.angryBtn));
			// String.valueOf turns the resource id into text because the map holds only strings.
			map.put("view",String.valueOf(R.drawable.mood_angry));
			map.put("view_on",String.valueOf(R.drawable.mood_angry_on));
			mData.add(map);
		}
		if (!moodState
				.getString("setupMood", "").contains(context.getString(R.string.calmBtn))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", context.getString(R.string.calmBtn));
			map.put("view",String.valueOf(R.drawable.mood_calm));
			map.put("view_on",String.valueOf(R.drawable.mood_calm_on));
			mData.add(map);
		}
		if (!moodState
				.getString("setupMood", "").contains(context.getString(R.string.depressedBtn))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", context.getString(R.string.depressedBtn));
			map.put("view",String.valueOf(R.drawable.mood_depressed));
			map.put("view_on",String.valueOf(R.drawable.mood_depressed_on));
			mData.add(map);
		}
		if (!moodState
				.getString("setupMood", "").contains(context.getString(R.string.coquetteBtn))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", context.getString(R.string.coquetteBtn));
			map.put("view",String.valueOf(R.drawable.mood_coquette));
			map.put("view_on",String.valueOf(R.drawable.mood_coquette_on));
			mData.add(map);
		}
		if (!moodState
				.getString("setupMood", "").contains(context.getString(R.string.happyBtn))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", context.getString(R.string.happyBtn));
			map.put("view",String.valueOf(R.drawable.mood_happy));
			map.put("view_on",String.valueOf(R.drawable.mood_happy_on));
			mData.add(map);
		}
		if (!moodState
				.getString("setupMood", "").contains(context.getString(R.string.sadBtn))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", context.getString(R.string.sadBtn));
			map.put("view",String.valueOf(R.drawable.mood_sad));
			map.put("view_on",String.valueOf(R.drawable.mood_sad_on));
			mData.add(map);
		}
		// Empty when every title is found in setupMood. In that case MoodActivity adds no rows.
		return mData;
	}

}
