/*
 * Lets the user record one day's period start and end, sex, comment, symptoms and mood, and saves
 * them to the database. onCreate reads the day's row from DBAdapter into the "PTPrefsFile"
 * preferences and opens three tabs that each host their own activity. Save reads those preferences
 * back rather than any views. It then updates the cycle history kept as strings in "PTMcStartEnd",
 * adjusts stored periods and mcdays through DBAdapter and DateCalculate, writes or inserts the
 * day's row, clears "PTPrefsFile" and navigates away.
 */
package com.jallerio.periodtracker.commentpage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.jallerio.periodtracker.R;
import com.jallerio.periodtracker.base.BaseActivityGroup;
import com.jallerio.periodtracker.calendarpage.CalendarActivity;
import com.jallerio.periodtracker.datecalculate.DateCalculate;
import com.jallerio.periodtracker.mainpage.MainActivity;
import com.jallerio.periodtracker.sql.DBAdapter;

/**
 * 添加评论页面的Activity
 */
public class AddCommentActivity extends BaseActivityGroup implements View.OnClickListener {
	
	/**
	 * Header label; it shows mDate once onCreate has built it.
	 */
	private TextView mCurrentDateTV;
	
	/**
	 * Holds the three tabs; setup with the local activity manager must run before any addTab,
	 * because each tab's content is an Intent.
	 */
	private TabHost mTabhost;
	
	private Button mMainpageBtn;
	/**
	 * Triggers the whole save path in onClick; the main page button leaves without saving.
	 */
	private Button mSaveBtn;
	
	// 日期
	private String mDate;
	// 跳转标记
	private String mSkipFlag;
	
	/**
	 * The order matters here: the window feature before setContentView, views before setWidget,
	 * and the preferences seeded and committed before the tabs are added and their activities
	 * start.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.w("ptdebug", "addcommentpage is onCreate~~~");
		// Keeps the screen awake for as long as this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// requestWindowFeature must come before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcomment);
		
		// The extras must carry YEAR, MONTH, DAY and SKIPFLAG; the date parts are joined with "-"
		// exactly as received, with no padding, so the same form must be used everywhere this key
		// is compared.
		Bundle bundle = getIntent().getExtras();
		// 处理日期
		mDate = bundle.getString("YEAR") + "-" + bundle.getString("MONTH") + "-" + bundle.getString("DAY");
		// "calendar" sends Save back to CalendarActivity; any other value, including null, sends
		// it to MainActivity.
		mSkipFlag = bundle.getString("SKIPFLAG");
		
		setWidget();
		
		super.initAD();
		
		// 清除preference，重新查询DB
		SharedPreferences spForAddcomment = getSharedPreferences("PTPrefsFile", MODE_PRIVATE);
		// Clearing first drops values left from a previously opened day, so only this day's values
		// remain once the puts below commit.
		SharedPreferences.Editor edForAddcommentClear = spForAddcomment.edit();
		edForAddcommentClear.clear().commit();
		// 查DB 将查询到的值存入preference
		DBAdapter db = new DBAdapter(this);
		// The array is read by index: 0 start flag, 1 end flag, 2 sex flag, 3 comment, 4 symptom,
		// 5 mood.
		String[] addCommentCursor = db.getAddComment(mDate);

		// The existence check only logs here; whether the row exists is decided again on Save.
		if (db.beExist(mDate)) {
			Log.v("ptdebug", "exist theDay");
		}

		Log.v("ptdebug", "return one record from DB");
		// Only the exact string "yes" maps to true; "no", any other text or null all map to false.
		if ("yes".equals(addCommentCursor[0])){
			edForAddcommentClear.putBoolean("isMCStart", true);
		} else {
			edForAddcommentClear.putBoolean("isMCStart", false);
		}
		
		if ("yes".equals(addCommentCursor[1])){
			edForAddcommentClear.putBoolean("isMCEnd", true);
		} else {
			edForAddcommentClear.putBoolean("isMCEnd", false);
		}
		
		if ("yes".equals(addCommentCursor[2])) {
			edForAddcommentClear.putBoolean("isSex", true);
		} else {
			edForAddcommentClear.putBoolean("isSex", false);
		}

		// Putting a null string acts as a removal in SharedPreferences, so Save then reads the
		// comment as the "" default.
		edForAddcommentClear.putString("comment", addCommentCursor[3]);	
		
		// 症状中去除spotting
		if (addCommentCursor[4] != null && addCommentCursor[4].contains("/" + this.getString(R.string.spotting))) {
			addCommentCursor[4] = addCommentCursor[4].replaceAll("/" + this.getString(R.string.spotting), "");
		}
				
		Log.e("ptdebug", "clear the 'spotting' the Symptom is :" + addCommentCursor[4]);
		edForAddcommentClear.putString("symptom", addCommentCursor[4]);
		edForAddcommentClear.putString("mood", addCommentCursor[5]);
		
		// One commit writes every put above at once, before the tabs read the file.
		edForAddcommentClear.commit();	
		Log.v("ptdebug","addcomment oncreate search DB");
		Log.v("ptdebug", "result: " + spForAddcomment.getString("comment", ""));
		Log.v("ptdebug", "result: " + spForAddcomment.getString("symptom", ""));
		
		// Passing the activity group's LocalActivityManager lets the tabs run activities inside
		// this screen.
		mTabhost.setup(this.getLocalActivityManager());
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// The indicators are inflated without a parent, because the TabHost attaches them itself.
		View ss1 = inflater.inflate(R.layout.addcomment_tabspec_comment, null);
		View ss2 = inflater.inflate(R.layout.addcomment_tabspec_symptom, null);
		View ss3 = inflater.inflate(R.layout.addcomment_tabspec_mood, null);
		
		// The tags "One", "Two" and "Three" only identify the tabs; each tab launches a separate
		// activity.
		TabSpec spec1 = mTabhost.newTabSpec("One").setIndicator(ss1)
				.setContent(new Intent(this, CommentActivity.class));
		
		TabSpec spec2 = mTabhost.newTabSpec("Two").setIndicator(ss2)
				.setContent(new Intent(this, SymptonActivity.class));
		
		TabSpec spec3 = mTabhost.newTabSpec("Three").setIndicator(ss3)
				.setContent(new Intent(this, MoodActivity.class));
		
		mTabhost.addTab(spec1);
		mTabhost.addTab(spec2);
		mTabhost.addTab(spec3);
		
		mCurrentDateTV.setText(mDate);
	}
	
	/**
	 * 加载当前页面组件
	 */
	private void setWidget() {
		// These ids come from R.layout.addcomment, so this must run after setContentView, or
		// findViewById returns null.
		mCurrentDateTV = (TextView) findViewById(R.id.CurrentDateTV);
		mMainpageBtn = (Button) findViewById(R.id.MainpageBtn);
		mSaveBtn = (Button) findViewById(R.id.SaveBtn);
		mTabhost = (TabHost) findViewById(R.id.tabhost);
		
		mMainpageBtn.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
	}
	
	/**
	 * Both buttons share this listener; any other view id falls through to default and does
	 * nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MainpageBtn:
			// Leaves without saving; "PTPrefsFile" keeps the unsaved edits until the next onCreate
			// clears it.
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.SaveBtn:
			// "PTPrefsFile" holds the working values for this day; "PTMcStartEnd" holds the cycle
			// history strings, the averages and the defaults.
			SharedPreferences spForAddcomment = getSharedPreferences("PTPrefsFile", MODE_PRIVATE);
			SharedPreferences.Editor edForAddcomment = spForAddcomment.edit();
			SharedPreferences spForMCstartEnd = this.getSharedPreferences("PTMcStartEnd", MODE_PRIVATE);
			SharedPreferences.Editor edForMCstartEnd = spForMCstartEnd.edit();
			
			String commentStr = spForAddcomment.getString("comment", "");
			
			// The booleans go back to the "yes"/"no" strings that the database columns and the
			// history logic compare against.
			String isSexStr;
			if (spForAddcomment.getBoolean("isSex", false)) {
				isSexStr = "yes";
			} else {
				isSexStr = "no";
			}
			
			String isMCStartStr;
			if (spForAddcomment.getBoolean("isMCStart", false)) {
				isMCStartStr = "yes";
			} else {
				isMCStartStr = "no";
			}
			
			String isMCEndStr;
			if (spForAddcomment.getBoolean("isMCEnd", false)) {
				isMCEndStr = "yes";
			} else {
				isMCEndStr = "no";
			}
			
			String mood = spForAddcomment.getString("mood", "");
			String symptom = spForAddcomment.getString("symptom", "");
			
			String isRecord = "yes";
			// These defaults seed the values for a new row; peroid and mcdays may be replaced by
			// the start logic below, while ovulation goes to insert unchanged.
			String peroid = spForMCstartEnd.getString("defaultPeriod", "");
			String mcdays = spForMCstartEnd.getString("defaultMcdays", "");
			String ovulation = spForMCstartEnd.getString("defaultOvulation", "");
			
			DBAdapter db = new DBAdapter(this);
			
			// The day counts as recorded if it has any text or the sex or end flag; a start flag
			// alone gives "no".
			if (!"".equals(commentStr) || !"".equals(mood) || !"".equals(symptom)
			|| "yes".equals(isSexStr) || "yes".equals(isMCEndStr)) {
					isRecord = "yes";
			} else {
				isRecord = "no";
			}
			// 处理MCstartDate问题 开始
			String allMCStartDateStr = spForMCstartEnd.getString("allMCStartDate", "");
			DateCalculate dateCalculate = new DateCalculate();
			// 添加MCStart 开始
			if ("yes".equals(isMCStartStr) && !allMCStartDateStr.contains("/" + mDate + ":")) {
				Log.d("ptdebug", "befor add the allMCStartDate:  " + allMCStartDateStr);
				Log.d("ptdebug", "into add the MCSTART");
				// 首先需要判断所选的MCStart的日期是否小于 + 旧的MCStart的日期处理方法，记录的是提前量 新增MCstart时，若有提前量，就一定要处理旧的mcstart
				String theFirstMCStart = dateCalculate.getFirstMCStart(allMCStartDateStr);
				// 计算所点击的日期外第一个MCStart的日期的时间差
				int firstMCPeriod = dateCalculate.countDays(mDate, theFirstMCStart);
				// 判断：该时间差＞ 0，说明存在日期提前的问题；用处理单独记录的旧的mcstart的方法处理，存储提前量
				if (firstMCPeriod > 0) {
					Log.d("ptdebug", "into add the early mcstart ");
					peroid = Integer.toString(firstMCPeriod);
					// 判断该MCstart是否为第二次记录
					// 若该MCStart是第二次标记MCstart，除了处理提前量，还要将第一次标记存储的周期记入
					if (dateCalculate.countStrMunber(allMCStartDateStr) == 1) {
						Log.d("ptdebug", "into add the second MCstart");
						// The earlier day is appended at the end of the string, not in date order,
						// and carries the gap as its period.
						edForMCstartEnd.putString("allMCStartDate", (allMCStartDateStr + "/" + mDate + ":" + firstMCPeriod)).commit();
						edForMCstartEnd.putString("averagePeriod", peroid).commit();
					}
					// 若该MCStart不是第二次记录MC Start，除了要处理提前量，还要更新上一个MCStart的周期，更新该MCstart的周期，更新平均值
					if (dateCalculate.countStrMunber(allMCStartDateStr) >= 2) {
						Log.d("ptdebug", "int add the more MCstart");
						String tempAllMCStartAdd = allMCStartDateStr + "/" + mDate + ":" + firstMCPeriod;
						Log.d("ptdebug", tempAllMCStartAdd);
						// 找到上一个MCStart的日期
						String tempTheLastMCStart = dateCalculate.getLastMCStartOnly(tempAllMCStartAdd);
						Log.d("ptdebug", tempTheLastMCStart);
						// 由刚生成的字符串去除上一个MCStart，得到除了上一个MCStart外的所有MCStart，用于更新计算平均值
						String tempAllMCStart = dateCalculate.removeMCDate(tempAllMCStartAdd, tempTheLastMCStart);
						Log.d("ptdebug", tempAllMCStart);
						// 得到更新后的平均周期，存储平均周期
						String tempAvg = dateCalculate.getAverage(tempAllMCStart);
						Log.d("ptdebug", tempAvg);
						db.updatePeriod(tempTheLastMCStart, tempAvg);
						edForMCstartEnd.putString("allMCStartDate", (tempAllMCStart + "/" + tempTheLastMCStart + ":" + tempAvg)).commit();
						edForMCstartEnd.putString("averagePeriod", tempAvg).commit();
					}
					// 不存在提前量，判断记录MC Start的时间差＞0,说明正常记录MC Start
				} else if (dateCalculate.countDays(dateCalculate.getLastMCStartOnly(allMCStartDateStr), mDate) > 0) {
					Log.d("ptdebug", "into add the Last MCstart");
					// 判断该MCstart是否为第二次记录
					if (dateCalculate.countStrMunber(allMCStartDateStr) == 1) {
						Log.d("ptdebug", "into add the second MCstart");
						peroid = spForMCstartEnd.getString("defaultPeriod", "");
						// Element 0 names the date whose period is rewritten with element 2;
						// element 1 is the history the new "/mDate:period" entry is appended to.
						String[] mcStartUpdate = dateCalculate.updateLastMCstartDate(allMCStartDateStr, mDate);
						edForMCstartEnd.putString("allMCStartDate", mcStartUpdate[1] + "/" + mDate + ":" + peroid).commit();
						db.updatePeriod(mcStartUpdate[0], mcStartUpdate[2]);
						edForMCstartEnd.putString("averagePeriod", peroid).commit();
					}
					if (dateCalculate.countStrMunber(allMCStartDateStr) >= 2) {
						Log.d("ptdebug", "int add the more MCstart");
						String[] mcStartUpdate = dateCalculate.updateLastMCstartDate(allMCStartDateStr, mDate);
						db.updatePeriod(mcStartUpdate[0], mcStartUpdate[2]);
						edForMCstartEnd.putString("averagePeriod", dateCalculate.getAverage(mcStartUpdate[1])).commit();
						// Reading back right after commit returns the average just written, so the
						// new latest entry carries the average. In every add branch the final
						// entry ends up with the value stored in averagePeriod.
						peroid = spForMCstartEnd.getString("averagePeriod", "");
						edForMCstartEnd.putString("allMCStartDate", mcStartUpdate[1] + "/" + mDate + ":" + peroid).commit();
					}
				} else if (!allMCStartDateStr.contains("/")) {
					Log.d("ptdebug", "into add the first MCstart");
					peroid = spForMCstartEnd.getString("defaultPeriod", "");
					edForMCstartEnd.putString("allMCStartDate", "/" + mDate + ":" + peroid).commit();
					edForMCstartEnd.putString("averagePeriod", peroid).commit();
				} else {
					// The remaining case is a day inside the recorded range: an earlier start's
					// period is rewritten, then the history is rebuilt so the latest start carries
					// the new average.
					Log.d("ptdebug", "into add the middle MCstart");
					String[] mcStartUpdate = dateCalculate.updateLastMCstartMore(allMCStartDateStr, mDate);
					db.updatePeriod(mcStartUpdate[0], mcStartUpdate[2]);
					// This day's period is element 3 minus element 2, so 30 and 12 give 18.
					peroid = Integer.toString(Integer.parseInt(mcStartUpdate[3]) - Integer.parseInt(mcStartUpdate[2]));
					String tempAllMCStartAdd = mcStartUpdate[1] + "/" + mDate + ":" + peroid;
					String tempTheLastMCStart = dateCalculate.getLastMCStartOnly(tempAllMCStartAdd);
					String tempAllMCStart = dateCalculate.removeMCDate(tempAllMCStartAdd, tempTheLastMCStart);
					String tempAvg = dateCalculate.getAverage(tempAllMCStart);
					db.updatePeriod(tempTheLastMCStart, tempAvg);
					edForMCstartEnd.putString("allMCStartDate", (tempAllMCStart + "/" + tempTheLastMCStart + ":" + tempAvg)).commit();
					edForMCstartEnd.putString("averagePeriod", tempAvg).commit();
				}
				// The next end is looked up against the history just committed. A non-empty
				// element 0 gives this day's mcdays as element 1 plus one, so 4 becomes 5; it is
				// written now if the row exists, or kept for the insert.
				String[] theNextMCEnd = dateCalculate.getTheNextMcEndDate(spForMCstartEnd.getString("allMCStartDate", ""), spForMCstartEnd.getString("allMCEndDate", ""), mDate);
				if (!"".equals(theNextMCEnd[0])) {
					if (db.beExist(mDate)) {
						db.updateMCdays(mDate, Integer.toString(Integer.parseInt(theNextMCEnd[1]) + 1));
					} else {
						mcdays = Integer.toString(Integer.parseInt(theNextMCEnd[1]) + 1);
					}	
				}

			}
			// 添加MCStart 结束
			
			// 删除MCStart 开始
			if ("no".equals(isMCStartStr)) {
				Log.e("ptdebug", "before into delete the mcstart , the mDate is : " + mDate);
				if (allMCStartDateStr.contains("/" + mDate + ":")) {
					Log.d("ptdebug", "into delete the mcstart");
					Log.e("ptdebug", "into delete the mcstart , the mDate is : " + mDate);
					Log.d("ptdebug", "into delete the mcstart , the allMCStartDateStr = " + allMCStartDateStr);
					// mcday重新设置，以defaultMcdays 初始值 清除下一条mcend的mcday的计算值
					if (!"".equals(dateCalculate.getTheNextMcEndDate(allMCStartDateStr, spForMCstartEnd.getString("allMCEndDate", ""), mDate)[0])) {
						Log.d("ptdebug", "has a mcend");
						db.updateMCdays(mDate, spForMCstartEnd.getString("defaultMcdays", ""));
					}
					// 当删除mcstart时，需要判断删除的mcstart是否为已记录mc start中的第一条、最后一条、或者中间的一条
					// 如为中间一条，删除后需要调用删除中间mc start的功能
					if (mDate.equals(dateCalculate.getFirstMCStart(allMCStartDateStr))) {
						Log.d("ptdebug", "into delete the FIRST mcstart");
						if (dateCalculate.countStrMunber(allMCStartDateStr) == 1) {
							Log.d("ptdebug", "into delete the only one mcstart");
							// Removing the only entry leaves an empty history and an average of
							// "0".
							edForMCstartEnd.putString("allMCStartDate", "").commit();
							edForMCstartEnd.putString("averagePeriod", "0").commit();
						} else if (dateCalculate.countStrMunber(allMCStartDateStr) == 2) {
							Log.d("ptdebug", "into delete two mcstart");
							edForMCstartEnd.putString("allMCStartDate", dateCalculate.removeMCDate(allMCStartDateStr, mDate)).commit();
							Log.e("ptdebug", "AFTER delete the mcSTART, the allmcstart is :" + spForMCstartEnd.getString("allMCStartDate", "sorry"));
							Log.e("ptdebug", "AFTER delete the mcSTART, the allmcstart is :" + dateCalculate.removeMCDate(allMCStartDateStr, mDate));
							edForMCstartEnd.putString("averagePeriod", spForMCstartEnd.getString("defaultPeriod", "")).commit();
						} else if (dateCalculate.countStrMunber(allMCStartDateStr) == 3) {
							Log.d("ptdebug", "into delete three mcstart");
							String[] mcStartRestoreForFirst = dateCalculate.restoreLastMCstart(allMCStartDateStr, mDate, spForMCstartEnd.getString("defaultPeriod", ""));
							edForMCstartEnd.putString("allMCStartDate", mcStartRestoreForFirst[1]).commit();
							db.updatePeriod(mcStartRestoreForFirst[0], spForMCstartEnd.getString("defaultPeriod", ""));
							edForMCstartEnd.putString("averagePeriod", spForMCstartEnd.getString("defaultPeriod", "")).commit();
						} else if (dateCalculate.countStrMunber(allMCStartDateStr) >= 4) {
							Log.d("ptdebug", "into delete more mcstart");
							String allStrTemp = dateCalculate.removeMCDate(allMCStartDateStr, mDate);
							String lastMCstartTemp = dateCalculate.getLastMCStartOnly(allMCStartDateStr);
							String allStrTempForAvg = dateCalculate.removeMCDate(allStrTemp, lastMCstartTemp);
							String avgTemp = dateCalculate.getAverage(allStrTempForAvg);
							edForMCstartEnd.putString("allMCStartDate", (allStrTempForAvg + "/" + lastMCstartTemp + ":" + avgTemp)).commit();
							db.updatePeriod(lastMCstartTemp, avgTemp);
							edForMCstartEnd.putString("averagePeriod", avgTemp).commit();
						}
					} else if (mDate.equals(dateCalculate.getLastMCStartOnly(allMCStartDateStr))) {
						Log.d("ptdebug", "into delete the LAST mcstart");
						if (dateCalculate.countStrMunber(allMCStartDateStr) == 2 ||
							dateCalculate.countStrMunber(allMCStartDateStr) == 3) {
							Log.d("ptdebug", "into delete two and three mcstart");
							String[] mcStartRestore = dateCalculate.restoreTwoThreeMCstartDate(allMCStartDateStr, mDate, spForMCstartEnd.getString("defaultPeriod", ""));
							edForMCstartEnd.putString("allMCStartDate", mcStartRestore[1]).commit();
							db.updatePeriod(mcStartRestore[0], spForMCstartEnd.getString("defaultPeriod", ""));
							edForMCstartEnd.putString("averagePeriod", spForMCstartEnd.getString("defaultPeriod", "")).commit();
						} else if (dateCalculate.countStrMunber(allMCStartDateStr) >= 4) {
							Log.d("ptdebug", "into delete four and more mcstart");
							String[] mcStartRestore = dateCalculate.restoreLastMCstartDate(allMCStartDateStr, mDate);
							// The two puts are committed together by the single commit that
							// follows.
							edForMCstartEnd.putString("allMCStartDate", mcStartRestore[1]);
							edForMCstartEnd.putString("averagePeriod", mcStartRestore[2]);
							edForMCstartEnd.commit();
							db.updatePeriod(mcStartRestore[0], mcStartRestore[2]);
						}
					} else {
						Log.d("ptdebug", "into delete the MIDDLE mcstart");
						if (dateCalculate.countStrMunber(allMCStartDateStr) == 3) {
							Log.d("ptdebug", "into delete three mcstart");
							// Removing a middle start of three merges its period into the previous
							// start's: 12 and 16 give 28. The last start gets defaultPeriod, and
							// the history is rebuilt from the two remaining entries.
							String thisPeriod = dateCalculate.getThePeriod(allMCStartDateStr, mDate);
							String[] earlyPeriod = dateCalculate.getEarlyMCDate(allMCStartDateStr, mDate);
							String lastMCstart = dateCalculate.getLastMCStartOnly(allMCStartDateStr);
							String thePeriod = Integer.toString(Integer.parseInt(thisPeriod) + Integer.parseInt(earlyPeriod[1]));
							String defPeriod = spForMCstartEnd.getString("defaultPeriod", "");
							db.updatePeriod(earlyPeriod[0], thePeriod);
							db.updatePeriod(lastMCstart, defPeriod);
							edForMCstartEnd.putString("allMCStartDate", ("/" + earlyPeriod[0] + ":" + thePeriod + "/" + lastMCstart + ":" + defPeriod)).commit();
							edForMCstartEnd.putString("averagePeriod", defPeriod).commit();
						} else {
							// Any other count repeats the merge, then recomputes the average over
							// the history with the merged entry and gives that average to the
							// latest start.
							Log.d("ptdebug", "into delete four more mcstart");
							String thisPeriod = dateCalculate.getThePeriod(allMCStartDateStr, mDate);
							String[] earlyPeriod = dateCalculate.getEarlyMCDate(allMCStartDateStr, mDate);
							String lastMCstart = dateCalculate.getLastMCStartOnly(allMCStartDateStr);
							String thePeriod = Integer.toString(Integer.parseInt(thisPeriod) + Integer.parseInt(earlyPeriod[1]));
							String tempAllMCstart = dateCalculate.removeMoreMCDate(allMCStartDateStr, earlyPeriod[0], mDate, lastMCstart);
							String tempAllMCstartAdd = tempAllMCstart + "/" + earlyPeriod[0] + ":" + thePeriod;
							String tempAvg = dateCalculate.getAverage(tempAllMCstartAdd);
							db.updatePeriod(earlyPeriod[0], thePeriod);
							db.updatePeriod(lastMCstart, tempAvg);
							edForMCstartEnd.putString("allMCStartDate", (tempAllMCstartAdd + "/" + lastMCstart + ":" + tempAvg)).commit();
							edForMCstartEnd.putString("averagePeriod", tempAvg).commit();
						}
					}
				}
			}
			// 删除MCStart 结束
			
			// 处理MCstartDate问题 结束
			
			// 处理MCendDate问题 开始
			String allMCEndDateStr = spForMCstartEnd.getString("allMCEndDate", "");
			if ("yes".equals(isMCEndStr) && !(allMCEndDateStr + "/").contains("/" + mDate + "/")) {
				Log.d("ptdebug", "into add mcend");
				// The start history is read fresh from preferences, so any start change made above
				// is already counted when mcdays is recomputed.
				String[] updateMCdays = dateCalculate.updateMCdays(spForMCstartEnd.getString("allMCStartDate", ""), spForMCstartEnd.getString("allMCEndDate", ""), mDate);
				if (!"".equals(updateMCdays[0])) {
					db.updateMCdays(updateMCdays[0], updateMCdays[1]);
				}
				// The new end is appended with no sorting, so the end history is kept in the order
				// the ends were saved.
				edForMCstartEnd.putString("allMCEndDate", (allMCEndDateStr + "/" + mDate)).commit();
				Log.e("ptdebug", "add MCend=========================" + updateMCdays[0] + "===" + updateMCdays[1]);
			}
			if ("no".equals(isMCEndStr) && (allMCEndDateStr + "/").contains("/" + mDate + "/")) {
				Log.d("ptdebug", "into delete mcend");
				// A non-empty element 0 names the row whose mcdays is restored; element 1 is
				// either a count or "def".
				String[] restoreMCdays = dateCalculate.restoreMCdays(spForMCstartEnd.getString("allMCStartDate", ""), spForMCstartEnd.getString("allMCEndDate", ""), mDate);
				Log.e("ptdebug", "allMCStartDate is :--" + spForMCstartEnd.getString("allMCStartDate", "") + " allMCEndDate is :--" + spForMCstartEnd.getString("allMCEndDate", ""));
				Log.e("ptdebug", "parameter of the delete mcend is : --" + restoreMCdays[0] + "--" + restoreMCdays[1]);
				if (!"".equals(restoreMCdays[0])) {
					// "def" means the restored value is defaultMcdays instead of a computed count.
					if ("def".equals(restoreMCdays[1])) {
						db.updateMCdays(restoreMCdays[0], spForMCstartEnd.getString("defaultMcdays", ""));
					} else {
						db.updateMCdays(restoreMCdays[0], restoreMCdays[1]);
					}
				}
				// 只删除完整匹配的日期，避免误删以该日期开头的其他日期
				String remainMCEndDate = (spForMCstartEnd.getString("allMCEndDate", "") + "/").replace("/" + mDate + "/", "/");
				// With "/A/B", the padded "/A/B/" loses "/A/" to give "/B/", and dropping the last
				// character stores "/B".
				edForMCstartEnd.putString("allMCEndDate", remainMCEndDate.substring(0, remainMCEndDate.length() - 1)).commit();
			}
			// 处理MCendDate问题 结束
			if (db.beExist(mDate)) {
				db.updateForAddcomment(mDate, isMCStartStr, isMCEndStr, isRecord, 
						isSexStr, symptom, commentStr, mood, peroid
						); // 只更新其他表里面的有关字段
			} else {
				db.insertTitle(mDate, isMCStartStr, isMCEndStr, peroid, mcdays, 
						ovulation, isRecord, isSexStr, symptom, commentStr, 
						mood
						); // 若不存在，插入title表和其他所有表
			}
			
			Log.v("ptdebug", commentStr + " // " + isSexStr + " // " + isMCStartStr + " // " + isMCEndStr + " // " + mood + " // " + symptom
					);
			// Clearing after the save means a later onCreate, or a return through the main page
			// button, starts from the database and not from stale working values.
			edForAddcomment.clear().commit(); // 保存后 清除所有preference的值
			if ("calendar".equals(mSkipFlag)) {
				startActivity(new Intent(this, CalendarActivity.class));
			} else {
				startActivity(new Intent(this, MainActivity.class));
			}
			break;
		default:
			break;
		}
	}
	
}
