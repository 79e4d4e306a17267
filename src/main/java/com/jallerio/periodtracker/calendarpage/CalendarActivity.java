/*
 * Shows one month of a cycle-tracking calendar as a grid of day cells, each marked with period,
 * fertile, ovulation, note, spotting and intimacy icons, plus a text summary of the selected day's
 * stored entry. display builds the rows, and each cell works out its markers through
 * GetInformation as the cell is constructed. Cells must be built in ascending day order: the day-1
 * cell loads the cycle data into the activity's fields, and later cells read and advance that
 * shared state. The previous and next buttons move the month, rebuild the grid and refresh the
 * summary. The add button and the summary open AddCommentActivity for the selected day.
 */
package com.jallerio.periodtracker.calendarpage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerio.periodtracker.R;
import com.jallerio.periodtracker.base.BaseActivity;
import com.jallerio.periodtracker.commentpage.AddCommentActivity;
import com.jallerio.periodtracker.datecalculate.DateCalculate;
import com.jallerio.periodtracker.mainpage.MainActivity;
import com.jallerio.periodtracker.sql.DBAdapter;

import java.util.regex.Pattern;

public class CalendarActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private TextView mCurrentDate, mAllComment;
	private Button mBeforeBtn, mAfterBtn, mMainpageBtn, mAddBtn, mLegendGo;
	private LinearLayout mLegendGoAssist;
	/**
	 * Element 0 is a cycle start date, empty when none exists. Element 1 is parsed as the day
	 * offset of day 1 from that start. The initial {"", "-1"} means no earlier start until a day-1
	 * cell fills it in.
	 */
	private String[] theMcStartDateStr = { "", "-1" };
	private DBAdapter db;
	/**
	 * thePeriod and theOvulation describe the cycle that carries in from before the shown month,
	 * and are loaded by the day-1 cell. theOvulation is counted back from the cycle's end, so the
	 * ovulation day falls at offset thePeriod - theOvulation.
	 */
	private int thePeriod, theOvulation;
	private int theMCDays;
	/**
	 * These four arrays hold one slot per cycle start inside the shown month, at index i - 1 for
	 * the i-th start. flagdaysOfMonth counts the days built so far since that start. It is reset
	 * to 0 on day 1 and advanced as each later cell is built.
	 */
	private int[] flagdaysOfMonth = new int[31];
	private int[] thePeriodOfMonth = new int[31];
	private int[] theMCDaysOfMonth = new int[31];
	private int[] theOvulationOfMonth = new int[31];
	/**
	 * A "/"-separated list of the starts inside the shown month. After the split, entries from
	 * index 1 onward are used as dates, and index 0 is skipped.
	 */
	private String theMcStartOfMonth = "";
	private String[] mcStartDateArr;
	/**
	 * mMonth and mCurrentMonth are zero-based; the code adds one wherever a month is shown or
	 * stored. mClickDay is the selected day. oneDays keeps day 1's offset from the earlier start,
	 * and mLocationXY is the pixel offset for the right and bottom icons.
	 */
	private int mYear, mMonth,mCellWidth,mLocationXY,mClickDay,mCurrentDay,mCurrentYear, mCurrentMonth,oneDays;
	private Bitmap periodMBitmap, periodLBitmap, periodHBitmap,periodFBitmap,ovulationBitmap, fertileBitmap, noteBitmap,
			spottingBitmap, intimateBitmap;
	private Vibrator mVibrator;
	private ToneGenerator mToneGenerator;
	/**
	 * The highlighted cell. A click repaints it, and every rebuild sets it again.
	 */
	private View mSelectedCell;
	/**
	 * Localized labels used to find flow and spotting entries inside stored symptom text.
	 */
	private String mFlowStr, mSpottingStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = new DBAdapter(this);
		Log.w("devtag", "calendarpage is onCreate~~~");
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature has to come before setContentView, or Android throws.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Seven equal columns: a 480 px screen gives 68 px square cells and, through the third
		// range, mLocationXY = 50.
		mCellWidth = screenWidth/7;
		// Widths outside these open ranges (200 or less, exactly 280 or 400, 600 or more) leave
		// mLocationXY at 0. The right and bottom icons are then drawn at the cell's origin.
		if(screenWidth > 200 && screenWidth < 280){
			mLocationXY = mCellWidth - 9;
		}
		if(screenWidth > 280 && screenWidth < 400){
			mLocationXY = mCellWidth - 15;
		}
		if(screenWidth > 400 && screenWidth < 600){
			mLocationXY = mCellWidth - 18;
		}
		Log.v("devtag", "screenWidth = " + screenWidth);
		Log.v("devtag", "mCellWidth = " + mCellWidth);
		Log.v("devtag", "mLocationXY = " + mLocationXY);
		// The views and bitmaps must exist before mCurrentDate is written below and before
		// onResume builds the grid.
		setWidget();
		super.initAD();

		// Returns year, zero-based month and day. All three are kept twice: once as the shown
		// month, which navigation moves, and once as today, which stays fixed.
		int[] CurrentDate = new DateCalculate().getCurrentDate();
		mYear = CurrentDate[0];
		mMonth = CurrentDate[1];
		mClickDay = CurrentDate[2];
		mCurrentDay = mClickDay;
		mCurrentYear = mYear;
		mCurrentMonth = mMonth;
		mCurrentDate.setText(Integer.toString(mYear) + "-"
				+ Integer.toString(mMonth + 1));
		// Read here because both the summary and the cell marker code, which first run from
		// onResume, match symptom text against these labels.
		mFlowStr = getString(R.string.flow);
		mSpottingStr = getString(R.string.spotting);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The grid and summary are rebuilt on every resume, so a record saved in
		// AddCommentActivity shows up on return.
		display(mYear, mMonth, mCurrentDay);
		// The summary follows the same default as getCalendarCell: today in the current month,
		// otherwise day 1.
		if (mMonth == mCurrentMonth && mYear == mCurrentYear) {
			getAllComment(mYear, mMonth + 1, mCurrentDay);
		} else {
			getAllComment(mYear, mMonth + 1, 1);
		}
	}

	/**
	 * Builds the summary for one date key such as "year-3-5", with a one-based month and no zero
	 * padding. Index 0 of the returned array is "yes" when an entry exists, 1 and 2 are the
	 * cycle-end and intimacy flags, 3 is the note, 4 the symptoms and 5 the moods.
	 */
	private void getAllComment(int year, int month, int day) {
		String[] calendarAllCommentCursor = db.getCalendarInfo(year + "-"
				+ month + "-" + day);
		// Without a stored entry the default prompt stays, inviting a tap that opens the editor.
		String allCommentStr = getString(R.string.tap);
		if("yes".equals(calendarAllCommentCursor[0])){
			allCommentStr = "";
			if(!"".equals(calendarAllCommentCursor[3]))
				allCommentStr += calendarAllCommentCursor[3] + "\n";
			if(!"".equals(calendarAllCommentCursor[5])){
				// Lists are stored as "/"-prefixed entries, so dropping the first character and
				// replacing the slashes turns "/a/b" into "a, b".
				String tempMoodStr = calendarAllCommentCursor[5].substring(1).replaceAll("/", ", ");
				allCommentStr += getString(R.string.moodTB) + "：" + tempMoodStr + "\n";
			}
			if(!"".equals(calendarAllCommentCursor[4])){
				// A flow entry that GetInformation tagged as spotting is shown as spotting. For
				// example, "/Flow:L/Spotting" loses the tag and becomes "/Spotting:L".
				if(calendarAllCommentCursor[4].contains(mSpottingStr)){
					calendarAllCommentCursor[4] = calendarAllCommentCursor[4].replaceAll("/"+mSpottingStr, "");
					calendarAllCommentCursor[4] = calendarAllCommentCursor[4].replaceAll(mFlowStr, mSpottingStr);
				}
				
				// The single letters L, M and H record the flow level and are swapped for their
				// localized words.
				String tempSymptomStr = calendarAllCommentCursor[4].substring(1).replaceAll("/", ", ")
						.replaceAll("L", getString(R.string.L))
						.replaceAll("M", getString(R.string.M))
						.replaceAll("H", getString(R.string.H));
				allCommentStr += getString(R.string.symptomTB) + "：" + tempSymptomStr + "\n";
			}
			if("yes".equals(calendarAllCommentCursor[1]))
				allCommentStr += "(" + getString(R.string.MCEnd) + ")\n";
			if("yes".equals(calendarAllCommentCursor[2]))
				allCommentStr += "(" + getString(R.string.sexCB) + ")\n";
		}		
		mAllComment.setText(allCommentStr);
		for (int i = 0; i < calendarAllCommentCursor.length; i++)
			Log.w("devtag", "calendarAllCommentCursor : --"
					+ calendarAllCommentCursor[i]);
	}

	// 初始化控件
	private void setWidget() {
		// Each marker bitmap is decoded once and shared by every cell's onDraw, which draws them
		// unscaled.
		periodMBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.calendar_period_m);
		periodLBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.calendar_period_l);
		periodHBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.calendar_period_h);
		periodFBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.calendar_period_f);
		ovulationBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.calendar_ovulation);
		fertileBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.calendar_fertile);
		noteBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.calendar_note);
		spottingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.calendar_spotting);
		intimateBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.calendar_intimate);
		mCurrentDate = (TextView) findViewById(R.id.currentDate);
		mBeforeBtn = (Button) findViewById(R.id.beforeBtn);
		mAfterBtn = (Button) findViewById(R.id.afterBtn);
		mMainpageBtn = (Button) findViewById(R.id.mainpageBtn);
		mAddBtn = (Button) findViewById(R.id.addBtn);
		mAllComment = (TextView) findViewById(R.id.allComment);
		mLegendGo = (Button) findViewById(R.id.legendGo);
		mLegendGoAssist = (LinearLayout) findViewById(R.id.legendGoAssist);
		// The activity is the single listener for these views, and onClick dispatches on the view
		// id.
		mBeforeBtn.setOnClickListener(this);
		mAfterBtn.setOnClickListener(this);
		mMainpageBtn.setOnClickListener(this);
		mAddBtn.setOnClickListener(this);
		mAllComment.setOnClickListener(this);
		mLegendGo.setOnClickListener(this);
		mLegendGoAssist.setOnClickListener(this);
	}

	// 显示日历
	private void display(int year, int month, int day) {
		LinearLayout mCalendarLayout = (LinearLayout) findViewById(R.id.calendarLayout);
		// The grid is rebuilt from scratch each time, which also rebuilds every GetInformation and
		// so recomputes all markers.
		mCalendarLayout.removeAllViews();
		// Column of day 1, from 1 to 7, with 1 used if parsing fails. Grid index i shows day i + 2
		// - weekForFirstDay: with weekForFirstDay 3, indices 0 and 1 show -1 and 0 (blank) and
		// index 2 shows day 1.
		int weekForFirstDay = 1;
		try{
			weekForFirstDay = Integer.parseInt(new DateCalculate().getWeekOfDate(year,
				month, 1));
		}catch(Exception e){
			Log.e("exception", "calendarActivity.....213");
		}
		
		int daysOfMonth = new DateCalculate().getDayForMonth(year, month);
		Log.e("devtag", "weekForFirstDay is :" + weekForFirstDay
				+ "  daysOfMonth is :" + daysOfMonth + "  year is :" + year
				+ "  month is :" + month);
		// totalcells is the index just past the last day. For weekForFirstDay 3 and 31 days it is
		// 33, giving weeks 4 and extdays 5.
		int totalcells = weekForFirstDay + daysOfMonth - 1;
		int weeks = (weekForFirstDay + daysOfMonth - 1) / 7;
		int extdays = (weekForFirstDay + daysOfMonth - 1) % 7;
		LinearLayout row1 = new LinearLayout(this);
		LinearLayout row2 = new LinearLayout(this);
		LinearLayout row3 = new LinearLayout(this);
		LinearLayout row4 = new LinearLayout(this);
		// Rows are filled left to right and top to bottom, so day numbers rise strictly.
		// GetInformation relies on this: day 1 must load the cycle data, and later days advance
		// the per-start counters. The first four rows always cover indices 0 to 27.
		for (int i = 0; i < 7; i++) {
			row1.addView(getCalendarCell(i + 2 - weekForFirstDay));
		}
		for (int i = 7; i < 14; i++) {
			row2.addView(getCalendarCell(i + 2 - weekForFirstDay));
		}
		for (int i = 14; i < 21; i++) {
			row3.addView(getCalendarCell(i + 2 - weekForFirstDay));
		}
		for (int i = 21; i < 28; i++) {
			row4.addView(getCalendarCell(i + 2 - weekForFirstDay));
		}
		mCalendarLayout.addView(row1);
		mCalendarLayout.addView(row2);
		mCalendarLayout.addView(row3);
		mCalendarLayout.addView(row4);
		// A fifth row is needed unless a month starting in column 1 has exactly 28 days
		// (totalcells 28, extdays 0). Starting in columns 2 to 5 never goes past 35 cells, so five
		// rows are enough. Example: column 1 with 30 days gives days 29 and 30, then five blanks.
		if ((weekForFirstDay == 1 && extdays != 0)
				|| (weekForFirstDay >= 2 && weekForFirstDay <= 5)) {
			LinearLayout row5 = new LinearLayout(this);
			for (int i = 28; i < totalcells; i++) {
				row5.addView(getCalendarCell(i + 2 - weekForFirstDay));
			}
			for (int i = totalcells; i < 35; i++) {
				// Cell number 0 is a blank filler, with no text, click handler or markers.
				row5.addView(getCalendarCell(0));
			}
			mCalendarLayout.addView(row5);
		}

		// Starting in column 6 or 7 can need six rows. With weekForFirstDay 7 and 31 days,
		// totalcells is 37, weeks 5 and extdays 2, so row six holds days 30 and 31 and five
		// blanks. With weekForFirstDay 6 and 30 days, totalcells is 35 with extdays 0, so five
		// rows suffice.
		if (weekForFirstDay == 6 || weekForFirstDay == 7) {
			if (weeks == 4 || extdays == 0) {
				LinearLayout row5 = new LinearLayout(this);
				for (int i = 28; i < totalcells; i++) {
					row5.addView(getCalendarCell(i + 2 - weekForFirstDay));
				}
				for (int i = totalcells; i < 35; i++) {
					row5.addView(getCalendarCell(0));
				}
				mCalendarLayout.addView(row5);
			}
			if (weeks == 5 && extdays != 0) {
				LinearLayout row5 = new LinearLayout(this);
				LinearLayout row6 = new LinearLayout(this);
				for (int i = 28; i < 35; i++) {
					row5.addView(getCalendarCell(i + 2 - weekForFirstDay));
				}
				for (int i = 35; i < totalcells; i++) {
					row6.addView(getCalendarCell(i + 2 - weekForFirstDay));
				}
				for (int i = totalcells; i < 42; i++) {
					row6.addView(getCalendarCell(0));
				}
				mCalendarLayout.addView(row5);
				mCalendarLayout.addView(row6);
			}
		}
	}

	// 用Textview表示日历，给每个日历年添加OnClickListener
	private View getCalendarCell(int num) {
		// Constructing the cell runs GetInformation at once, so marker calculation and any symptom
		// writes to the database happen while the grid is built, not when it draws.
		final CalendarCellTextView cell = new CalendarCellTextView(this, num);
		cell.setLayoutParams(new ViewGroup.LayoutParams(mCellWidth,
				mCellWidth));
		// The day number is kept as the tag, and the click handler parses it back into mClickDay.
		cell.setTag(num);
		if (num <= 0) {
			cell.setText("");
		} else {
			cell.setText(String.valueOf(num));
		}
		cell.setTextColor(Color.DKGRAY);
		cell.setTypeface(null, Typeface.BOLD);
		cell.setGravity(Gravity.CENTER);
		if (num > 0) {
			// Each rebuild preselects today in the current month, or day 1 in any other month.
			// This resets mClickDay, which the add button passes on.
			if (num == mCurrentDay && mMonth == mCurrentMonth && mYear == mCurrentYear) {
				cell.setBackgroundResource(R.drawable.calendar_day_on_bg);
				mSelectedCell = cell;
				mClickDay = mCurrentDay;
			}
			if (num == 1 && (mMonth != mCurrentMonth || mYear != mCurrentYear)) {
				cell.setBackgroundResource(R.drawable.calendar_day_on_bg);
				mSelectedCell = cell;
				mClickDay = 1;
			}
			cell.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the already selected cell does nothing.
					if (v != mSelectedCell) {
						cell.setBackgroundResource(R.drawable.calendar_day_on_bg);
						if (mSelectedCell != null) {
							// If the old selection is today, it gets a light gray background so
							// today stays visible; any other cell loses its background.
							if(Integer.parseInt(mSelectedCell.getTag()+"") == mCurrentDay && mMonth == mCurrentMonth && mYear == mCurrentYear){
								mSelectedCell.setBackgroundResource(R.drawable.lightgray);
						    }else{
						    	mSelectedCell.setBackgroundResource(0);
						    }		
						}
						mSelectedCell = cell;
						mClickDay = Integer.parseInt(v.getTag() + "");
						// The date is shown first and replaced below only when an entry exists, so
						// a day with no entry shows just its date.
						mAllComment.setText(String.valueOf(mYear) + "-"
								+ String.valueOf(mMonth + 1) + "-"
								+ String.valueOf(v.getTag()));
						// This repeats getAllComment's formatting for the tapped day, using the
						// view's context for strings and with no default prompt.
						String[] calendarAllCommentCursor = db
								.getCalendarInfo(mYear + "-" + (mMonth + 1)
										+ "-" + mClickDay);
						String allCommentStr = "";
						if("yes".equals(calendarAllCommentCursor[0])){
							if(!"".equals(calendarAllCommentCursor[3]))
								allCommentStr += calendarAllCommentCursor[3] + "\n";
							if(!"".equals(calendarAllCommentCursor[5])){
								String tempMoodStr = calendarAllCommentCursor[5].substring(1).replaceAll("/", ", ");
								allCommentStr += v.getContext().getString(R.string.moodTB) + "：" + tempMoodStr + "\n";
							}
							if(!"".equals(calendarAllCommentCursor[4])){
								if(calendarAllCommentCursor[4].contains(mSpottingStr)){
									calendarAllCommentCursor[4] = calendarAllCommentCursor[4].replaceAll("/"+mSpottingStr, "");
									calendarAllCommentCursor[4] = calendarAllCommentCursor[4].replaceAll(mFlowStr, mSpottingStr);
								}
								
								Log.e("devtag", "symptom = "+calendarAllCommentCursor[4]);
								String tempSymptomStr = calendarAllCommentCursor[4].substring(1).replaceAll("/", ", ")
										.replaceAll("L", v.getContext().getString(R.string.L))
										.replaceAll("M", v.getContext().getString(R.string.M))
										.replaceAll("H", v.getContext().getString(R.string.H));
								allCommentStr += v.getContext().getString(R.string.symptomTB) + "：" + tempSymptomStr + "\n";
							}
							if("yes".equals(calendarAllCommentCursor[1]))
								allCommentStr += "(" + v.getContext().getString(R.string.MCEnd) + ")\n";
							if("yes".equals(calendarAllCommentCursor[2]))
								allCommentStr += "(" + v.getContext().getString(R.string.sexCB) + ")\n";
							mAllComment.setText(allCommentStr);
						}		
					}
				}
			});
		}

		return cell;
	}

	private class CalendarCellTextView extends TextView {
		private GetInformation dayInfomation;
		private int daynum;

		private CalendarCellTextView(Context context, int num) {
			super(context);
			daynum = num;
			// GetInformation expects a one-based month, matching the date keys used in the
			// database.
			dayInfomation = new GetInformation(mYear, mMonth + 1, daynum);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			Paint pa = new Paint();
			pa.setColor(getResources().getColor(R.drawable.lightgray));
			// Only the top and left edges are drawn, so neighbouring cells together form the grid
			// lines.
			canvas.drawLine(0, 0, mCellWidth, 0, pa);
			canvas.drawLine(0, 0, 0, mCellWidth, pa);
			// Blank filler cells get no markers. Each corner draws at most one icon, and the
			// spotting icon sits at mLocationXY / 2 along the bottom edge.
			if (daynum > 0) {
				String leftTopInfo = dayInfomation.getLeftTopInfo();
				if ("periodM".equals(leftTopInfo))
					canvas.drawBitmap(periodMBitmap, 0, 0, null);
				if ("periodL".equals(leftTopInfo))
					canvas.drawBitmap(periodLBitmap, 0, 0, null);
				if ("periodH".equals(leftTopInfo))
					canvas.drawBitmap(periodHBitmap, 0, 0, null);
				if ("periodF".equals(leftTopInfo))
					canvas.drawBitmap(periodFBitmap, 0, 0, null);
				String righTopInfo = dayInfomation.getRightTopInfo();
				if ("ovulation".equals(righTopInfo))
					canvas.drawBitmap(ovulationBitmap, mLocationXY, 0, null);
				if ("fertile".equals(righTopInfo))
					canvas.drawBitmap(fertileBitmap, mLocationXY, 0, null);
				if ("note".equals(dayInfomation.getLeftBottomInfo()))
					canvas.drawBitmap(noteBitmap, 0, mLocationXY, null);
				if ("spotting".equals(dayInfomation.getCentreBottomInfo()))
					canvas.drawBitmap(spottingBitmap, mLocationXY / 2, mLocationXY, null);
				if ("intimate".equals(dayInfomation.getRightBottomInfo()))
					canvas.drawBitmap(intimateBitmap, mLocationXY, mLocationXY, null);
			}
		}
	}

	// Works out which markers (period, fertile, ovulation, note, spotting, intimate) a day cell shows
	private class GetInformation {
		/**
		 * A flag stays null when the day has no such marker. onDraw's equals checks then simply
		 * skip it.
		 */
		private String LeftTopFlag, RightTopFlag, LeftBottomFlag,
				RightBottomFlag, CentreBottomFlag, theDate;
		/**
		 * flagdays is the day's offset from the cycle start in effect. theExt is its position
		 * within a cycle (flagdays % period), and cycles is the number of whole cycles passed.
		 */
		private int flagdays, theExt, cycles;

		private GetInformation(int year, int month, int day) {
			DateCalculate dateCalculate = new DateCalculate();
			SharedPreferences mcStartEnd = CalendarActivity.this.getSharedPreferences("PTMcStartEnd", Context.MODE_PRIVATE);
			theDate = year + "-" + month + "-" + day;
			// Only the day-1 cell loads the month's cycle data into the activity's fields; later
			// cells in the same rebuild reuse it.
			if (day == 1) {
				Log.e("devtag", "INTO get the first day's info");
				theMcStartDateStr = dateCalculate.getTheMcStartDate(
						mcStartEnd.getString("allMCStartDate", ""), year + "-"+ month + "-" + 1);
				theMcStartOfMonth = dateCalculate.getMCStartOfMonth(
						mcStartEnd.getString("allMCStartDate", ""), year, month);
				if (!"".equals(theMcStartDateStr[0])) {
					try{
						// If parsing fails, flagdays keeps its default 0.
						flagdays = Integer.parseInt(theMcStartDateStr[1]);
					}catch(Exception e){
						Log.e("exception", "calendarActivity.....564");
					}
					
					// Later days derive their offset from this one: with oneDays 10, day 5 gets
					// flagdays 14.
					oneDays = flagdays;
					String[] MCStartCursor = db
							.getMCStartInfo(theMcStartDateStr[0]);
					// Index 0 empty means no stored cycle at that start. thePeriod and the other
					// fields then keep whatever values they already held.
					if (!"".equals(MCStartCursor[0])) {
						try{
							thePeriod = Integer.parseInt(MCStartCursor[1]);
							theMCDays = Integer.parseInt(MCStartCursor[2]);
							theOvulation = Integer.parseInt(MCStartCursor[3]);
						}catch(Exception e){
							Log.e("exception", "calendarActivity.....574");
							// Any parse failure replaces all three values with 28-day cycle, 4
							// period days and ovulation 14.
							thePeriod = 28;
							theMCDays = 4;
							theOvulation = 14;
						}						
					}
					Log.v("devtag", "num one : the thePeriod :" + thePeriod
							+ " the theMCDays :" + theMCDays
							+ " the theOvulation :" + theOvulation);
				}
				// Each start inside the month loads its own cycle values into slot i - 1. Its day
				// counter is set to 0, so counting begins on the start date itself.
				if (theMcStartOfMonth.contains("/")) {
					Pattern pattern = Pattern.compile("/");
					mcStartDateArr = pattern.split(theMcStartOfMonth);

					for (int i = 1; i < mcStartDateArr.length; i++) {
						String[] MCStartCursor = db
								.getMCStartInfo(mcStartDateArr[i]);
						if (!"".equals(MCStartCursor[0])) {
							try{
								thePeriodOfMonth[i - 1] = Integer
										.parseInt(MCStartCursor[1]);
								theMCDaysOfMonth[i - 1] = Integer
										.parseInt(MCStartCursor[2]);
								theOvulationOfMonth[i - 1] = Integer
										.parseInt(MCStartCursor[3]);
							}catch(Exception e){
								Log.e("exception", "calendarActivity.....594");
								thePeriodOfMonth[i - 1] = 28;
								theMCDaysOfMonth[i - 1] = 4;
								theOvulationOfMonth[i - 1] = 14;
							}
							flagdaysOfMonth[i - 1] = 0;
							Log.v("devtag", "Start " + i + "mcStartDateArr" + mcStartDateArr[i] + " : thePeriodOfMonth :"
										+ thePeriodOfMonth[i - 1]
										+ " theMCDaysOfMonth :"
										+ theMCDaysOfMonth[i - 1]
										+ " theOvulationOfMonth :"
										+ theOvulationOfMonth[i - 1]);
						}
					}
				}
			}
			// Blank cells (day 0 or below) skip cycle markers but still read the day's record
			// below.
			if (day > 0) {
				if (!"".equals(theMcStartDateStr[0])) {
					Log.e("devtag", "INTO befor this month there has record");
					flagdays = day - 1 + oneDays;					
					if (theMcStartOfMonth.contains("/")) {
						// tempnum, from countStrMunber, is used as the index of the last start in
						// mcStartDateArr.
						int tempnum = new DateCalculate().countStrMunber(theMcStartOfMonth);
						Log.e("devtag", "INTO this month has record, the num is : "+ tempnum);
						for (int i = 0; i <= tempnum; i++) {
							Log.v("devtag", "the current date is :" + theDate+ "    the i = " + i);
							// The branches treat a positive countDays(date, start) as the date
							// lying before that start. This first branch covers days before the
							// month's first start, which continue the earlier cycle.
							if (new DateCalculate().countDays(theDate,
									mcStartDateArr[1]) > 0) {
								Log.d("devtag", "INTO 11111");
								theExt = flagdays % thePeriod;
								cycles = flagdays / thePeriod;
								// A recorded period (periodM) appears only in the first cycle
								// (cycles == 0) within theMCDays. Later cycles show the forecast
								// periodF for the first defaultMcdays days. With period 28 and
								// ovulation 14, ovulation falls at theExt 14 and the fertile
								// window covers 9 to 15; ovulation is set last, so it wins.
								if (theExt < theMCDays && theExt >= 0
										&& cycles == 0) {
									LeftTopFlag = "periodM";
								}
								if (cycles != 0 && theExt >= 0 && theExt < Integer.parseInt(mcStartEnd.getString("defaultMcdays","")))
									LeftTopFlag = "periodF";
								if (theExt >= thePeriod - theOvulation - 5
										&& theExt <= thePeriod - theOvulation + 1)
									RightTopFlag = "fertile";
								if (theExt == thePeriod - theOvulation)
									RightTopFlag = "ovulation";
								// The loop only chooses a branch; each branch ends it after one
								// match.
								break;
							} else if (new DateCalculate().countDays(theDate,
									mcStartDateArr[i + 1]) > 0) {
								Log.d("devtag", "INTO 22222");
								Log.d("devtag", "flagdaysOfMonth[i-1]  :"+flagdaysOfMonth[i - 1]);
								theExt = flagdaysOfMonth[i - 1]	% thePeriodOfMonth[i - 1];
								cycles = flagdaysOfMonth[i - 1]	/ thePeriodOfMonth[i - 1];
								if (theExt < theMCDaysOfMonth[i - 1]
										&& theExt >= 0 && cycles == 0) {
									LeftTopFlag = "periodM";
								}
								if (cycles != 0	&& theExt >= 0&& theExt < Integer.parseInt(mcStartEnd.getString("defaultMcdays","")))
									LeftTopFlag = "periodF";
								if (theExt >= thePeriodOfMonth[i - 1]
										- theOvulationOfMonth[i-1] - 5
										&& theExt <= thePeriodOfMonth[i - 1]
												- theOvulationOfMonth[i-1] + 1) {
									RightTopFlag = "fertile";
								}
								if (theExt == thePeriodOfMonth[i - 1]
										- theOvulationOfMonth[i-1]) {
									RightTopFlag = "ovulation";
								}
								// The counter advances after use, so the next cell built sees one
								// more day. A start on the 10th gives offset 0 on day 10 and 1 on
								// day 11.
								flagdaysOfMonth[i - 1]++;
								break;
							} else if (new DateCalculate().countDays(
									mcStartDateArr[tempnum], theDate) >= 0) {
								Log.d("devtag", "INTO 33333");
								theExt = flagdaysOfMonth[tempnum - 1]% thePeriodOfMonth[tempnum - 1];
								cycles = flagdaysOfMonth[tempnum - 1]/ thePeriodOfMonth[tempnum - 1];
								if (theExt < theMCDaysOfMonth[tempnum - 1]
										&& theExt >= 0 && cycles == 0) {
									LeftTopFlag = "periodM";

								}
								if (cycles != 0 && theExt >= 0
										&& theExt < Integer.parseInt(mcStartEnd.getString("defaultMcdays","")))
									LeftTopFlag = "periodF";
								if (theExt >= thePeriodOfMonth[tempnum - 1]
										- theOvulationOfMonth[tempnum-1] - 5
										&& theExt <= thePeriodOfMonth[tempnum
												- 1]	- theOvulationOfMonth[tempnum-1] + 1) {
									RightTopFlag = "fertile";
								}
								if (theExt == thePeriodOfMonth[tempnum - 1]
										- theOvulationOfMonth[tempnum-1]) {
									RightTopFlag = "ovulation";
								}
								flagdaysOfMonth[tempnum - 1]++;
								break;
							}
						}										
					} else {
						// With no start inside the month, every day continues the earlier cycle
						// from its offset alone.
						Log.e("devtag", "INTO this month has no record");
						theExt = flagdays % thePeriod;
						cycles = flagdays / thePeriod;
						if (theExt < theMCDays && theExt >= 0 && cycles == 0)
							LeftTopFlag = "periodM";
						if (cycles != 0 && theExt >= 0
								&& theExt < Integer.parseInt(mcStartEnd.getString("defaultMcdays","")))
							LeftTopFlag = "periodF";
						if (theExt >= thePeriod - theOvulation - 5
								&& theExt <= thePeriod - theOvulation + 1)
							RightTopFlag = "fertile";
						if (theExt == thePeriod - theOvulation)
							RightTopFlag = "ovulation";
					}
				} else {
					// With no earlier start, days before the month's first start get no cycle
					// markers, and later days follow the in-month starts as above.
					Log.e("devtag", "INTO befor this month there has no record");
					int tempnum = new DateCalculate().countStrMunber(theMcStartOfMonth);
					Log.e("devtag", "INTO this month has record, the num is : "+ tempnum);
					// With no start in the month either, the day gets no cycle markers at all.
					if(tempnum > 0){
						for (int i = 0; i <= tempnum; i++) {
							Log.v("devtag", "the current date is :" + theDate
										+ "    the i = " + i);
							if (new DateCalculate().countDays(theDate,
									mcStartDateArr[1]) > 0) {
								LeftTopFlag = "";
								RightTopFlag = "";
								break;
							} else if (new DateCalculate().countDays(theDate,
									mcStartDateArr[i + 1]) > 0) {
								theExt = flagdaysOfMonth[i - 1] % thePeriodOfMonth[i - 1];
								cycles = flagdaysOfMonth[i - 1]	/ thePeriodOfMonth[i - 1];
								if (theExt < theMCDaysOfMonth[i - 1]
										&& theExt >= 0 && cycles == 0) {
									LeftTopFlag = "periodM";
								}
								if (cycles != 0	&& theExt >= 0&& theExt < Integer.parseInt(mcStartEnd.getString("defaultMcdays","")))
									LeftTopFlag = "periodF";
								if (theExt >= thePeriodOfMonth[i - 1]
										- theOvulationOfMonth[i-1] - 5
										&& theExt <= thePeriodOfMonth[i - 1]
												- theOvulationOfMonth[i-1] + 1) {
									RightTopFlag = "fertile";
								}
								if (theExt == thePeriodOfMonth[i - 1]
										- theOvulationOfMonth[i-1]) {
									RightTopFlag = "ovulation";
								}
								flagdaysOfMonth[i - 1]++;
								break;
							} else if (new DateCalculate().countDays(
									mcStartDateArr[tempnum], theDate) >= 0) {
								theExt = flagdaysOfMonth[tempnum - 1] % thePeriodOfMonth[tempnum - 1];
								cycles = flagdaysOfMonth[tempnum - 1]/ thePeriodOfMonth[tempnum - 1];
								if (theExt < theMCDaysOfMonth[tempnum - 1]&& theExt >= 0 && cycles == 0) {
									LeftTopFlag = "periodM";
								}
								if (cycles != 0&& theExt >= 0 && theExt < Integer.parseInt(mcStartEnd.getString("defaultMcdays","")))
									LeftTopFlag = "periodF";
								if (theExt >= thePeriodOfMonth[tempnum - 1]
										- theOvulationOfMonth[tempnum-1] - 5
										&& theExt <= thePeriodOfMonth[tempnum - 1]
												- theOvulationOfMonth[tempnum-1] + 1) {
									RightTopFlag = "fertile";
								}
								if (theExt == thePeriodOfMonth[tempnum - 1]
										- theOvulationOfMonth[tempnum-1]) {
									RightTopFlag = "ovulation";
								}
								flagdaysOfMonth[tempnum - 1]++;
								break;
							}
						}						
					}
				}
			}
			// These markers come from the day's stored entry, using the same array layout as
			// getAllComment.
			String[] calendarInfoCursor = db.getCalendarInfo(theDate);
			if ("yes".equals(calendarInfoCursor[2]))
				RightBottomFlag = "intimate";
			if ("yes".equals(calendarInfoCursor[0]))
				LeftBottomFlag = "note";
			// A spotting tag added by an earlier rebuild is removed and written back. The tag is
			// then decided again from the current period flags, so the stored text follows changes
			// to the cycle.
			if (calendarInfoCursor[4] != null&& calendarInfoCursor[4].contains("/"+mSpottingStr)) {
				calendarInfoCursor[4] = calendarInfoCursor[4].replaceAll("/"+mSpottingStr, "");
				db.updateSymptom(theDate, calendarInfoCursor[4]);
			}
			if (calendarInfoCursor[4] != null&& calendarInfoCursor[4].contains(mFlowStr)) {
				// Flow on a recorded-period day refines the icon to light or heavy; other levels
				// keep periodM. Flow on any other day, including a forecast period day, becomes
				// spotting: the tag is stored so that the summaries show it as spotting.
				if ("periodM".equals(LeftTopFlag)) {
					if (calendarInfoCursor[4].contains(mFlowStr+":L"))
						LeftTopFlag = "periodL";
					else if (calendarInfoCursor[4].contains(mFlowStr+":H"))
						LeftTopFlag = "periodH";
				} else {
					CentreBottomFlag = "spotting";
					String tempSymptom = calendarInfoCursor[4] + "/" +mSpottingStr;
					db.updateSymptom(theDate, tempSymptom);
				}
			}
		}

		public String getLeftTopInfo() {
			return LeftTopFlag;
		}

		public String getRightTopInfo() {
			return RightTopFlag;
		}

		public String getLeftBottomInfo() {
			return LeftBottomFlag;
		}

		public String getCentreBottomInfo() {
			return CentreBottomFlag;
		}

		public String getRightBottomInfo() {
			return RightBottomFlag;
		}
	}

	/**
	 * The tone generator (music stream, volume 80) and the vibrator are created on first use and
	 * reused. Each call gives one beep and a 200 ms vibration, and any exception is logged and
	 * ignored.
	 */
	private void toneAndVibrate() {// 设置警告音乐和振动 声音和振动
		try {
			if (mToneGenerator == null) {
				mToneGenerator = new ToneGenerator(
						AudioManager.STREAM_MUSIC, 80);
				// Makes the volume keys adjust the music stream that the beep uses.
				setVolumeControlStream(AudioManager.STREAM_MUSIC);
				// 将扬声器作为特定的音频流
			}
			mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);

			if (mVibrator == null) {
				mVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
			}
			mVibrator.vibrate(200);
			// 设置震动
		} catch (Exception e) {
			Log.e("exception", "exception....442");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mToneGenerator != null) {
			// The tone generator is created only after a month change, so it may still be null
			// here.
			mToneGenerator.release();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainpageBtn:
			startActivity(new Intent(CalendarActivity.this, MainActivity.class));
			break;
		// Passes year, one-based month and the selected day as strings, with SKIPFLAG "calendar".
		case R.id.addBtn: {
			Intent intent = new Intent();
			intent.setClass(CalendarActivity.this, AddCommentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("YEAR", Integer.toString(mYear));
			bundle.putString("MONTH", Integer.toString(mMonth + 1));
			bundle.putString("DAY", Integer.toString(mClickDay));
			bundle.putString("SKIPFLAG", "calendar");
			intent.putExtras(bundle);
			startActivity(intent);
		}
			break;
		case R.id.beforeBtn:
			toneAndVibrate();
			// January steps back to December of the previous year: mMonth 0 becomes 11 and the
			// year drops by one.
			if (mMonth == 0) {
				mYear = mYear - 1;
				mMonth = 11;
				display(mYear, mMonth, mCurrentDay);
				// Landing on today's month selects today in the summary; any other month selects
				// day 1, matching the grid's default.
				if (mMonth == mCurrentMonth && mYear == mCurrentYear) {
					getAllComment(mYear, mMonth + 1, mCurrentDay);
				} else {
					getAllComment(mYear, mMonth + 1, 1);
				}
			} else {
				mMonth = mMonth - 1;
				display(mYear, mMonth, mCurrentDay);
				if (mMonth == mCurrentMonth && mYear == mCurrentYear) {
					getAllComment(mYear, mMonth + 1, mCurrentDay);
				} else {
					getAllComment(mYear, mMonth + 1, 1);
				}
			}
			mCurrentDate.setText(Integer.toString(mYear) + "-"
					+ Integer.toString(mMonth + 1));
			break;
		case R.id.afterBtn:
			toneAndVibrate();
			// December steps forward to January of the next year: mMonth 11 becomes 0 and the year
			// rises by one.
			if (mMonth == 11) {
				mYear = mYear + 1;
				mMonth = 0;
				display(mYear, mMonth, mCurrentDay);
				if (mMonth == mCurrentMonth && mYear == mCurrentYear) {
					getAllComment(mYear, mMonth + 1, mCurrentDay);
				} else {
					getAllComment(mYear, mMonth + 1, 1);
				}
			} else {
				mMonth = mMonth + 1;
				display(mYear, mMonth, mCurrentDay);
				if (mMonth == mCurrentMonth && mYear == mCurrentYear) {
					getAllComment(mYear, mMonth + 1, mCurrentDay);
				} else {
					getAllComment(mYear, mMonth + 1, 1);
				}
			}
			mCurrentDate.setText(Integer.toString(mYear) + "-"
					+ Integer.toString(mMonth + 1));
			break;
		// The legend button and its surrounding layout both open the legend screen, so either can
		// be tapped.
		case R.id.legendGoAssist:
			startActivity(new Intent(CalendarActivity.this, LegendView.class));
			break;
		case R.id.legendGo:
			startActivity(new Intent(CalendarActivity.this, LegendView.class));
			break;
		// Tapping the summary opens the same editor as the add button, for the selected day.
		case R.id.allComment: {
			Intent intent = new Intent();
			intent.setClass(CalendarActivity.this, AddCommentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("YEAR", Integer.toString(mYear));
			bundle.putString("MONTH", Integer.toString(mMonth + 1));
			bundle.putString("DAY", Integer.toString(mClickDay));
			bundle.putString("SKIPFLAG", "calendar");
			intent.putExtras(bundle);
			startActivity(intent);
		}
			break;
		}
	}
}
