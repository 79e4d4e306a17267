/*
 * Decides whether ads are shown, from a purchase time kept in private SharedPreferences. A single
 * shared instance computes the flag once when it is built, and buyAD records the current time and
 * clears the flag.
 */
package com.jallerio.periodtracker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class Settings {
	private static final String SETTING_KEY = "ptsetting";
	private static final String BUYADDATE_KEY = "buydate";
	private boolean isShowAD;
	private Context mContext;
	private static Settings mSettings;
	
	private Settings(Context c){
		mContext = c;
		SharedPreferences preferences = mContext.getSharedPreferences(SETTING_KEY, Context.MODE_PRIVATE);
		// A stored value of 0 (the default when the key is missing) means no purchase has been
		// recorded.
		long buyTime = preferences.getLong(BUYADDATE_KEY, 0);
		if (buyTime == 0){
			isShowAD = true;
		}
		else{
			// ads stay hidden for one month after the purchase
			Calendar buyCal = Calendar.getInstance();
			buyCal.setTimeInMillis(buyTime);
			// Calendar.add clamps the day, so a purchase on day 31 moves to day 30 of a 30-day
			// following month.
			buyCal.add(Calendar.MONTH, 1);
			 
			// Ads return only once the purchase time plus one month is strictly earlier than now;
			// at exactly that instant they stay hidden.
			if (buyCal.compareTo(Calendar.getInstance()) < 0){
				isShowAD = true;
			}else{
				isShowAD = false;
			}
		}
		
	}
	
	/**
	 * The Context from the first call is the one kept, and later arguments are ignored.
	 */
	public static Settings getInstance(Context c){
		if (mSettings == null) {
			mSettings = new Settings(c);
		}
		
		return mSettings;
	}
	
	public boolean isShowAD(){
		return isShowAD;
	}
	
	public void buyAD(){
		isShowAD = false;
		long buyTime = Calendar.getInstance().getTimeInMillis();
		// commit writes synchronously, so the next instance built after a process restart reads
		// this time.
		mContext.getSharedPreferences(SETTING_KEY, Context.MODE_PRIVATE).edit().putLong(BUYADDATE_KEY, buyTime).commit();
	}
}
