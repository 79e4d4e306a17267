/*
 * Drives the home screen. It records MC start and end dates picked in date pickers into the
 * PTMcStartEnd preferences and into DBAdapter rows, then rebuilds the display from them. Start
 * dates are kept as one string of "/date:period" entries and end dates as one string of "/date"
 * entries. Each date listener rewrites these strings, updates the matching database rows, and then
 * calls GetInformation for today. GetInformation reads the period, day count and ovulation stored
 * for the start date that getTheMcStartDate picks, falling back to 28, 4 and 14, and switches
 * which of the start button, end button and two text views are visible. The remove-ad row spends
 * offer points to turn ads off through Settings.
 */
package com.jallerio.periodtracker.mainpage;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallerio.periodtracker.R;
import com.jallerio.periodtracker.base.BaseActivity;
import com.jallerio.periodtracker.base.BaseClickListener;
import com.jallerio.periodtracker.calendarpage.CalendarActivity;
import com.jallerio.periodtracker.commentpage.AddCommentActivity;
import com.jallerio.periodtracker.datecalculate.DateCalculate;
import com.jallerio.periodtracker.periodrecordpage.PeriodRecordActivity;
import com.jallerio.periodtracker.setuppage.SetUpActivity;
import com.jallerio.periodtracker.sql.DBAdapter;
import com.jallerio.periodtracker.utils.Settings;

import net.youmi.android.appoffers.AppOffersManager;

/**
 * Acts as the click listener for the four item buttons through onClick; the start, end, share and
 * remove-ad controls get their own listeners in setWidget.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{

	private TextView mMCStartDateTV;
	private TextView mMCStartDaysTV;
	private CustomMCButton mMCStartBtn;
	private CustomMCEndButton mMCEndBtn;
	private CustomItemButton mCommentBtn;
	private CustomItemButton mCalendarBtn;
	private CustomItemButton mPeriodrecordBtn;
	private CustomItemButton mSetupBtn;
	private RelativeLayout mBackGroundRL;
	private Button mShareBtn;
	/**
	 * Today's date as {year, month, day}, with a 0-based month, which is why every use adds one to
	 * index 1.
	 */
	private int[] CurrentDate;
	/**
	 * Created in initDefaultValue and used by both date listeners and GetInformation.
	 */
	DBAdapter db;
	private LinearLayout mPTRemoveAd;

	/**
	 * Records a picked start date. The key is built unpadded as year-month-day, with the picker's
	 * 0-based month shifted up by one. The branch taken depends on where the date falls: before
	 * the first stored start, after the last one, or otherwise.
	 */
	DatePickerDialog.OnDateSetListener MCStartOnset = new DatePickerDialog.OnDateSetListener(){

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			Log.v("wang", "click the start button");
			String mDate = year + "-" + (month + 1) + "-" + day;
			SharedPreferences mcStartEnd = getSharedPreferences("PTMcStartEnd", Context.MODE_PRIVATE);
			SharedPreferences.Editor editorForMC = mcStartEnd.edit();

			// These are the defaults written by initDefaultValue; peroid is reassigned in the
			// branches below, while mcdays and ovulation only reach a newly inserted row.
			String peroid = mcStartEnd.getString("defaultPeriod", "");
			String mcdays = mcStartEnd.getString("defaultMcdays", "");
			String ovulation = mcStartEnd.getString("defaultOvulation", "");

			DateCalculate dateCalculate = new DateCalculate();

			String allMCStartDateStr = mcStartEnd.getString("allMCStartDate", "");

			// a start date that is already recorded is ignored
			if (!allMCStartDateStr.contains("/" + mDate + ":")){

				Log.d("wang", "befor add the allMCStartDate:  " + allMCStartDateStr);

				Log.d("wang", "into add the MCSTART");

				String theFirstMCStart = dateCalculate.getFirstMCStart(allMCStartDateStr);
				// When positive, the day count from the picked date to the first stored start
				// becomes the new entry's period; a date 30 days earlier is stored as ":30".
				int firstMCPeriod = dateCalculate.countDays(mDate, theFirstMCStart);
				if (firstMCPeriod > 0){
					// the new date lies before the first recorded start
					Log.d("wang", "into add the early mcstart ");
					peroid = Integer.toString(firstMCPeriod);

					// countStrMunber is taken on the string before the new entry is added. With
					// one stored entry, the gap is appended and also becomes averagePeriod.
					if (dateCalculate.countStrMunber(allMCStartDateStr) == 1){
						Log.d("wang", "into add the second MCstart");
						editorForMC.putString("allMCStartDate", allMCStartDateStr + "/" + mDate + ":" + firstMCPeriod).commit();
						editorForMC.putString("averagePeriod", peroid).commit();
					}
					// With two or more entries, the last start is taken out, the rest are
					// averaged, and the last start is re-appended tagged with that average. Its
					// database row gets the same value, so the last entry carries the average of
					// the others.
					if (dateCalculate.countStrMunber(allMCStartDateStr) >= 2){
						Log.d("wang", "int add the more MCstart");
						String tempAllMCStartAdd = allMCStartDateStr + "/" + mDate + ":" + firstMCPeriod; 
						Log.d("wang", tempAllMCStartAdd);
						String tempTheLastMCStart = dateCalculate.getLastMCStartOnly(tempAllMCStartAdd);
						Log.d("wang", tempTheLastMCStart);
						String tempAllMCStart = dateCalculate.removeMCDate(tempAllMCStartAdd, tempTheLastMCStart);
						Log.d("wang", tempAllMCStart);
						String tempAvg = dateCalculate.getAverage(tempAllMCStart);
						Log.d("wang", tempAvg);

						db.updatePeriod(tempTheLastMCStart, tempAvg);

						editorForMC.putString("allMCStartDate", tempAllMCStart + "/" + tempTheLastMCStart + ":" + tempAvg).commit();
						editorForMC.putString("averagePeriod", tempAvg).commit();
					}

				} else{

					// This branch handles a picked date later than the last stored start.
					// updateLastMCstartDate gives a row date in [0] and its period in [2] for the
					// database, and in [1] the string to which the new entry is appended.
					if (dateCalculate.countDays(dateCalculate.getLastMCStartOnly(allMCStartDateStr), mDate) > 0){
						Log.d("wang", "into add the Last MCstart");
						if (dateCalculate.countStrMunber(allMCStartDateStr) == 1){
							Log.d("wang", "into add the second MCstart");
							// With a single earlier entry, the new one is stored with the default
							// period.
							peroid = mcStartEnd.getString("defaultPeriod", "");
							String[] mcStartUpdate = dateCalculate.updateLastMCstartDate(allMCStartDateStr, mDate);
							editorForMC.putString("allMCStartDate", mcStartUpdate[1] + "/" + mDate + ":" + peroid).commit();
							db.updatePeriod(mcStartUpdate[0], mcStartUpdate[2]);
							editorForMC.putString("averagePeriod", peroid).commit();
						}
						if (dateCalculate.countStrMunber(allMCStartDateStr) >= 2){
							Log.d("wang", "int add the more MCstart");
							String[] mcStartUpdate = dateCalculate.updateLastMCstartDate(allMCStartDateStr, mDate);
							db.updatePeriod(mcStartUpdate[0], mcStartUpdate[2]);
							// The average is committed and then read back into peroid on the next
							// line. Because commit writes synchronously, the read sees the new
							// average and the appended entry carries it.
							editorForMC.putString("averagePeriod", dateCalculate.getAverage(mcStartUpdate[1])).commit();
							peroid = mcStartEnd.getString("averagePeriod", "");
							editorForMC.putString("allMCStartDate", mcStartUpdate[1] + "/" + mDate + ":" + peroid).commit();
						}

					} else{

						// No "/" means no start is recorded yet, so the first entry takes the
						// default period, giving "/y-m-d:28" with the stock default.
						if (allMCStartDateStr.contains("/") == false){
							Log.d("wang", "into add the first MCstart");
							peroid = mcStartEnd.getString("defaultPeriod", "");
							editorForMC.putString("allMCStartDate", "/" + mDate + ":" + peroid).commit();
							editorForMC.putString("averagePeriod", peroid).commit();
						} else{
							Log.d("wang", "into add the middle MCstart");
							// This branch handles a date between stored starts. The new entry's
							// period is [3] minus [2], and the last start is then re-tagged with
							// the average, the same way as in the earlier-date case.
							String[] mcStartUpdate = dateCalculate.updateLastMCstartMore(allMCStartDateStr, mDate);
							db.updatePeriod(mcStartUpdate[0], mcStartUpdate[2]);
							peroid = Integer.toString(Integer.parseInt(mcStartUpdate[3]) - Integer.parseInt(mcStartUpdate[2]));
							String tempAllMCStartAdd = mcStartUpdate[1] + "/" + mDate + ":" + peroid; 
							String tempTheLastMCStart = dateCalculate.getLastMCStartOnly(tempAllMCStartAdd);
							String tempAllMCStart = dateCalculate.removeMCDate(tempAllMCStartAdd, tempTheLastMCStart);
							String tempAvg = dateCalculate.getAverage(tempAllMCStart);
							db.updatePeriod(tempTheLastMCStart, tempAvg);
							editorForMC.putString("allMCStartDate", tempAllMCStart + "/" + tempTheLastMCStart + ":" + tempAvg).commit();
							editorForMC.putString("averagePeriod", tempAvg).commit();
						}
					}
				}
				// This runs only after the start string has been rewritten. If getTheNextMcEndDate
				// finds an end date, its [1] plus one becomes the day count; it is set on an
				// existing row, or passed through mcdays to the insert below.
				String[] theNextMCEnd = dateCalculate.getTheNextMcEndDate(mcStartEnd.getString("allMCStartDate", ""),
						mcStartEnd.getString("allMCEndDate", ""), mDate);
				if (!"".equals(theNextMCEnd[0])){
					if (db.beExist(mDate)){
						db.updateMCdays(mDate, Integer.toString(Integer.parseInt(theNextMCEnd[1]) + 1));
					} else{
						mcdays = Integer.toString(Integer.parseInt(theNextMCEnd[1]) + 1);
					}
				}

				// A row that already exists for the date is updated rather than inserted again,
				// and "yes" marks it as a start day.
				if (db.beExist(mDate)){
					db.updateForMainpage(mDate, "yes", peroid);
				} else{
					db.insertTitle(mDate, "yes", "", peroid, mcdays, ovulation, "", "", "", "", "");
				}

				// Refreshes the screen for the day held in CurrentDate, shifting its 0-based month
				// up by one.
				GetInformation(Integer.toString(CurrentDate[0]) + "-" + Integer.toString(CurrentDate[1] + 1) + "-"
						+ Integer.toString(CurrentDate[2]));
			}
		}
	};
	/**
	 * Records a picked end date: it is appended to allMCEndDate, and updateMCdays names the start
	 * row whose day count changes.
	 */
	DatePickerDialog.OnDateSetListener MCEndOnset = new DatePickerDialog.OnDateSetListener(){

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Log.v("wang", "click the end button");
			String mDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			SharedPreferences mcStartEnd = getSharedPreferences("PTMcStartEnd", Context.MODE_PRIVATE);
			String peroid = mcStartEnd.getString("defaultPeriod", "");
			String mcdays = mcStartEnd.getString("defaultMcdays", "");
			String ovulation = mcStartEnd.getString("defaultOvulation", "");
			SharedPreferences.Editor editorForMC = mcStartEnd.edit();

			String allMCEndDateStr = mcStartEnd.getString("allMCEndDate", "");
			// an end date that is already recorded is not added again
			if (!(allMCEndDateStr + "/").contains("/" + mDate + "/")){
				Log.d("wang", "into add mcend");
				DateCalculate dateCalculate = new DateCalculate();
				// updateMCdays sees the end string before this date is added; an empty [0] means
				// no row is updated.
				String[] updateMCdays = dateCalculate.updateMCdays(mcStartEnd.getString("allMCStartDate", ""),
						mcStartEnd.getString("allMCEndDate", ""),
						mDate);
				if (!"".equals(updateMCdays[0])){
					db.updateMCdays(updateMCdays[0], updateMCdays[1]);
				}
				editorForMC.putString("allMCEndDate", allMCEndDateStr + "/" + mDate).commit();
				Log.e("wang", "add MCend=========================" + updateMCdays[0] + "===" + updateMCdays[1]);
			}
			// This row write sits outside the duplicate check, so picking an already recorded end
			// date still marks its row.
			if (db.beExist(mDate)){
				db.updateForMainpageEnd(mDate, "yes", "yes");

			} else{
				// A new row is flagged as an end day and takes the default period, days and
				// ovulation.
				db.insertTitle(mDate, "", "yes", peroid, mcdays, ovulation, "yes", "", "", "", "");
			}

			GetInformation(Integer.toString(CurrentDate[0]) + "-" + Integer.toString(CurrentDate[1] + 1) + "-"
					+ Integer.toString(CurrentDate[2]));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.w("wang", "mainpage is onCreate~~~");
		// Keeps the screen on while this activity is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Android requires requestWindowFeature to be called before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// Views must be bound before initDefaultValue calls GetInformation, which changes them.
		setWidget();
		// This sets db and CurrentDate. onResume runs after onCreate and depends on db.
		initDefaultValue();

		// The offers manager is set up before the remove-ad row queries or spends points.
		AppOffersManager.init(this, "YOUR_APP_ID",
				"YOUR_APP_SECRET", false);
		if (!Settings.getInstance(this).isShowAD()){

			// The remove-ad row is hidden when Settings reports that ads are off.
			mPTRemoveAd.setVisibility(View.GONE);
		}
		super.initAD();
	}

	/**
	 * 保证每次Activity启动时数据的有效性.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// setWidget resets the views to the start-button state. GetInformation leaves them
		// untouched when no start date applies, and sets only some of them in other branches, so
		// without this reset, views shown for an earlier day could stay visible.
		setWidget();
		// Today is read again, so a screen resumed on a later day uses the new date.
		CurrentDate = new DateCalculate().getCurrentDate();
		GetInformation(Integer.toString(CurrentDate[0]) + "-" + Integer.toString(CurrentDate[1] + 1) + "-"
				+ Integer.toString(CurrentDate[2]));

	}

	/**
	 * 初始化一些默认值.
	 */
	private void initDefaultValue(){
		SharedPreferences initDefault = getSharedPreferences("PTInitFlag", Context.MODE_PRIVATE);
		SharedPreferences.Editor editorFlag = initDefault.edit();
		// The flag defaults to true, so this block runs on first launch and is switched off at its
		// end.
		boolean editorFlagValue = initDefault.getBoolean("editorFlag", true);

		if (editorFlagValue){
			SharedPreferences mcStartEnd = getSharedPreferences("PTMcStartEnd", Context.MODE_PRIVATE);
			SharedPreferences.Editor editorForMC = mcStartEnd.edit();
			// These defaults fill new entries and rows, and they match the fallbacks in
			// GetInformation.
			editorForMC.putString("defaultPeriod", "28");
			editorForMC.putString("defaultMcdays", "4");
			editorForMC.putString("defaultOvulation", "14");
			editorForMC.commit();

			SharedPreferences appearanceState = getSharedPreferences("PTAppearance", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor3 = appearanceState.edit();
			editor3.putString("setupMood", "");
			editor3.putString("setupSymptom", "");
			editor3.commit();

			// The flag is written only after the defaults are committed.
			editorFlag.putBoolean("editorFlag", false).commit();
		}

		// The adapter must exist before GetInformation, which queries it.
		db = new DBAdapter(this);
		// Today's date is captured here and again in each onResume. The date listeners reuse it.
		CurrentDate = new DateCalculate().getCurrentDate();
		GetInformation(Integer.toString(CurrentDate[0]) + "-" + Integer.toString(CurrentDate[1] + 1) + "-"
				+ Integer.toString(CurrentDate[2]));
	}

	/**
	 * 绑定各控件.
	 */
	private void setWidget(){
		mPTRemoveAd = (LinearLayout) this.findViewById(R.id.ptRemoveAd);
		mBackGroundRL = (RelativeLayout) this.findViewById(R.id.backgroundRL);
		mMCStartDateTV = (TextView) this.findViewById(R.id.MCStartDateTV);
		mMCStartDaysTV = (TextView) this.findViewById(R.id.MCStartDaysTV);
		mMCStartBtn = (CustomMCButton) this.findViewById(R.id.MCStartBtn);
		mMCEndBtn = (CustomMCEndButton) this.findViewById(R.id.MCEndBtn);
		mCommentBtn = (CustomItemButton) this.findViewById(R.id.CommentBtn);
		mCalendarBtn = (CustomItemButton) this.findViewById(R.id.CalendarBtn);
		mPeriodrecordBtn = (CustomItemButton) this.findViewById(R.id.PeriodrecordBtn);
		mSetupBtn = (CustomItemButton) this.findViewById(R.id.SetupBtn);
		mShareBtn = (Button) this.findViewById(R.id.ShareBtn);

		mCommentBtn.setOnClickListener(this);
		mCalendarBtn.setOnClickListener(this);
		mPeriodrecordBtn.setOnClickListener(this);
		mSetupBtn.setOnClickListener(this);

		// This sets the default state: only the start button is visible, on the plain background,
		// and GetInformation switches views from here.
		mMCStartDateTV.setVisibility(View.INVISIBLE);
		mMCStartDaysTV.setVisibility(View.INVISIBLE);
		mMCStartBtn.setVisibility(View.VISIBLE);
		mMCEndBtn.setVisibility(View.INVISIBLE);
		mBackGroundRL.setBackgroundResource(R.drawable.main_background);
		mShareBtn.setOnClickListener(new BaseClickListener()
		{
			@Override
			protected void doClick(View v)
			{
				// ACTION_SENDTO with a bare "smsto:" URI opens an SMS composer with no recipient
				// and the share text prefilled.
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));  
				mIntent.putExtra("sms_body", getString(R.string.shareText));  
				startActivity(mIntent);
			}
		});
		mMCStartBtn.setOnClickListener(new BaseClickListener()
		{

			@Override
			protected void doClick(View v)
			{
				int[] currentdate = new DateCalculate().getCurrentDate();
				// The picker opens at today. The month is passed unshifted because
				// DatePickerDialog takes 0-based months.
				DatePickerDialog dlg = new DatePickerDialog(v.getContext(),
						MCStartOnset, currentdate[0], currentdate[1],
						currentdate[2]);

				dlg.show();
			}
		});

		mMCEndBtn.setOnClickListener(new BaseClickListener()
		{
			@Override
			protected void doClick(View v)
			{
				int[] currentdateEnd = new DateCalculate().getCurrentDate();
				DatePickerDialog dlgEnd = new DatePickerDialog(v.getContext(),
						MCEndOnset, currentdateEnd[0], currentdateEnd[1],
						currentdateEnd[2]);

				dlgEnd.show();
			}
		});

		mPTRemoveAd.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				int coins = AppOffersManager.getPoints(MainActivity.this);
				// The point balance is compared with the cost stored in the removeadcoin string
				// resource, parsed as an int.
				if (coins >= Integer.parseInt(getString(R.string.removeadcoin))){
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MainActivity.this);
					builder.setTitle(R.string.removead);
					builder.setMessage(R.string.removeadcomfirm);
					builder.setPositiveButton(R.string.removead_confirm_btn,
							new DialogInterface.OnClickListener(){

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Only when spendPoints reports success is the purchase saved
									// through Settings and both the ad view from BaseActivity and
									// this row hidden.
									if (AppOffersManager
											.spendPoints(
													MainActivity.this,
													Integer.parseInt(getString(R.string.removeadcoin)))){
										// success buy remove ad
										Settings.getInstance(MainActivity.this)
												.buyAD();
										if (mAdView != null)
											mAdView.setVisibility(View.GONE);
										mPTRemoveAd
												.setVisibility(View.GONE);

									} else{
										AlertDialog.Builder builder = new AlertDialog.Builder(
												MainActivity.this);
										builder.setTitle(R.string.removead);
										builder.setMessage(R.string.removead_fail);
										builder.setPositiveButton(
												R.string.removead_confirm_btn,
												null);
										builder.show();
									}
								}
							});
					builder.setNegativeButton(R.string.removead_cancel_btn, null);
					builder.show();
				} else{
					// With too few points, the positive button opens the app offers screen.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MainActivity.this);
					builder.setTitle(R.string.removead);
					builder.setMessage(R.string.removead_coinless);
					builder.setPositiveButton(R.string.removead_confirm_btn,
							new DialogInterface.OnClickListener(){

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									AppOffersManager
											.showAppOffers(MainActivity.this);
								}
							});
					builder.setNegativeButton(R.string.removead_cancel_btn, null);
					builder.show();
				}
			}
		});

	}

	/**  
	 * 取得信息，更新首页。 
	 * @param theDate 
	 */
	private void GetInformation(String theDate){
		// These fallbacks apply when no row exists for the start date or its values fail to parse.
		// Parsing stops at the first failure, so fields parsed before it keep their values.
		int thePeriod = 28;
		int theMCDays = 4;
		int theOvulation = 14;

		DateCalculate dateCalculate = new DateCalculate();
		SharedPreferences mcStartEnd = getSharedPreferences("PTMcStartEnd", Context.MODE_PRIVATE);
		// [0] is the start date that governs theDate, and [1] is the number of days since it; an
		// empty [0] leaves the views as setWidget left them.
		String[] theMcStartDateStr = dateCalculate.getTheMcStartDate(
				mcStartEnd.getString("allMCStartDate", ""),
				theDate);
		String[] theMcEndDateStr = dateCalculate.getTheMcEndDate(
				mcStartEnd.getString("allMCEndDate", ""),
				theDate);

		if (!"".equals(theMcStartDateStr[0])){


			int flagdays = Integer.parseInt(theMcStartDateStr[1]);

			String[] MCStartCursor = db.getMCStartInfo(theMcStartDateStr[0]);			

			if (!"".equals(MCStartCursor[0])){
				Log.e("wang", "three of MCStartCursor is : --" + MCStartCursor[0] + "--"
						+ MCStartCursor[1] + "--"
						+ MCStartCursor[2] + "--"
						+ MCStartCursor[3]);
				try{
					thePeriod = Integer.parseInt(MCStartCursor[1]);
					theMCDays = Integer.parseInt(MCStartCursor[2]);
					theOvulation = Integer.parseInt(MCStartCursor[3]);
				} catch (Exception e1){
					Log.e("exception", "MainActivity.....196");
				}

			}
			// theExt is the day within the current cycle and cycles is the number of whole cycles
			// passed; flagdays 10 with period 28 gives theExt 10 and cycles 0.
			int theExt = flagdays % thePeriod;
			int cycles = flagdays / thePeriod;
			if (cycles == 0){//大姨妈期间或者排卵期
				Log.e("wang", theMcStartDateStr[0] + "------" + theMcEndDateStr[0]);
				Log.e("wang", dateCalculate.countDays(theMcStartDateStr[0], theMcEndDateStr[0]) + "");
				// highlight the background around the ovulation day
				if (theExt >= (thePeriod - theOvulation - 5) && theExt <= (thePeriod - theOvulation + 1)){
					mBackGroundRL.setBackgroundResource(R.drawable.main_background_on);
				}
				// The end-aware branch applies only when an end date is found and countDays from
				// start to end is not negative.
				if (!"".equals(theMcEndDateStr[0]) &&
						dateCalculate.countDays(theMcStartDateStr[0], theMcEndDateStr[0]) >= 0){
					// This shows a day counter: with 4 days, theExt 0, 1 and 2 show days 1, 2 and
					// 3.
					if (theExt < (theMCDays - 1) && theExt >= 0){//大姨妈期间
						mMCStartDaysTV.setText(getString(R.string.MCDAYS) + " " + (theExt + 1));
						mMCStartDateTV.setVisibility(View.INVISIBLE);
						mMCStartDaysTV.setVisibility(View.VISIBLE);
						mMCStartBtn.setVisibility(View.INVISIBLE);
						mMCEndBtn.setVisibility(View.VISIBLE);
					}

					// From theExt 3 on (with 4 days), the countdown shows period minus theExt days
					// and the date that many days after theDate; theExt 10 gives 18 days.
					if (theExt >= (theMCDays - 1) && theExt >= 0){//排卵期
						mMCStartDateTV.setVisibility(View.VISIBLE);
						mMCStartDaysTV.setVisibility(View.VISIBLE);
						mMCStartBtn.setVisibility(View.VISIBLE);
						mMCEndBtn.setVisibility(View.INVISIBLE);
						mMCStartDaysTV.setText(getString(R.string.MCStartDaysTV) + " " + (thePeriod - theExt) + getString(R.string.days));
						mMCStartDateTV.setText(getString(R.string.MCStartDateTV) + " " + new DateCalculate().getNewDate(theDate, thePeriod - theExt));
					}
				} else{
					// Without a usable end date, the day counter and end button show for every day
					// of the first cycle.
					mMCStartDaysTV.setText(getString(R.string.MCDAYS) + " " + (theExt + 1));
					mMCStartDateTV.setVisibility(View.INVISIBLE);
					mMCStartDaysTV.setVisibility(View.VISIBLE);
					mMCStartBtn.setVisibility(View.INVISIBLE);
					mMCEndBtn.setVisibility(View.VISIBLE);
				}

			} else if (cycles > 0 && theExt >= 0){
				// overtime
				mMCStartDateTV.setVisibility(View.VISIBLE);
				mMCStartDaysTV.setVisibility(View.VISIBLE);
				mMCStartBtn.setVisibility(View.VISIBLE);
				mMCEndBtn.setVisibility(View.INVISIBLE);
				// Past one full cycle, this shows the days beyond the period (flagdays 30 with
				// period 28 gives 2) and the date one period after the start.
				mMCStartDaysTV.setText(getString(R.string.later) + " " + (flagdays - thePeriod) + getString(R.string.days));
				mMCStartDateTV.setText(getString(R.string.MCStartDateTV) + " " + new DateCalculate().getNewDate(theMcStartDateStr[0], thePeriod));
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.CommentBtn:
			// This local CurrentDate shadows the field and holds today; the month is sent 1-based,
			// with SKIPFLAG set to "mainpage" in the extras.
			int[] CurrentDate = new DateCalculate().getCurrentDate();
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, AddCommentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("YEAR", Integer.toString(CurrentDate[0]));
			bundle.putString("MONTH", Integer.toString(CurrentDate[1] + 1));
			bundle.putString("DAY", Integer.toString(CurrentDate[2]));
			bundle.putString("SKIPFLAG", "mainpage");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.CalendarBtn:
			startActivity(new Intent(this, CalendarActivity.class));
			break;
		case R.id.PeriodrecordBtn:
			startActivity(new Intent(this, PeriodRecordActivity.class));
			break;
		case R.id.SetupBtn:
			startActivity(new Intent(this, SetUpActivity.class));
			break;
		default:
			break;

		}
	}

}
