/*
 * Shows the recorded period start dates and lets the user add or delete them, keeping two stores
 * in step: the "allMCStartDate" string and average values in the "PTMcStartEnd" SharedPreferences,
 * and per-date rows through DBAdapter. onCreate binds the widgets and fills the list. The add
 * button opens a date picker whose listener rewrites the start string, recomputes the average and
 * writes the chosen date's row. A long press stores the pressed date and opens a confirmation
 * dialog whose positive button removes that date in the same two stores. Each change ends with
 * getPeroidRecordInfo, which rebuilds the adapter and dataCopy from preferences, so list positions
 * match dataCopy.
 */
package com.jallerio.periodtracker.periodrecordpage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jallerio.periodtracker.R;
import com.jallerio.periodtracker.base.BaseActivity;
import com.jallerio.periodtracker.base.BaseClickListener;
import com.jallerio.periodtracker.datecalculate.DateCalculate;
import com.jallerio.periodtracker.mainpage.MainActivity;
import com.jallerio.periodtracker.sql.DBAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Serves as its own click and long-click listener; the add button and the date picker use separate
 * listener objects.
 */
public class PeriodRecordActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemLongClickListener{

	private ListView mContentListView;
	private Button mRecordMainpageBtn;
	private TextView mAverageMC;
	private Button mAddBtn;
	/**
	 * Date of the last long-pressed row; set before showDialog and read only when the confirmation
	 * is accepted, so the dialog acts on whichever row was pressed most recently.
	 */
	private String mDeleteDate;
	
	/**
	 * Same list object that backs the current adapter (getData assigns it), so an adapter position
	 * indexes the matching map here; each refresh replaces it rather than changing it.
	 */
	List<Map<String, Object>> dataCopy = new ArrayList<Map<String, Object>>(); 
	
	/**
	 * Created at the end of onCreate; getPeroidRecordInfo does not use it, and the date and delete
	 * listeners that do can only fire after onCreate returns.
	 */
	DBAdapter db;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// keep the screen on
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		// Window features must be requested before setContentView or Android throws, hence this
		// order.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.periodrecord);
		//into the periodrecord page,set the widget
		setWidget();
		super.initAD();
		getPeroidRecordInfo();
				
		//use the database adapter
		db = new DBAdapter(this);
	}

	private void setWidget() {
		mContentListView = (ListView) findViewById(R.id.contentListView);
		mRecordMainpageBtn = (Button) findViewById(R.id.recordMainpageBtn);
		mAverageMC = (TextView) findViewById(R.id.averageMC);
		mAddBtn = (Button) findViewById(R.id.addRecordBtn);
		
		
		mRecordMainpageBtn.setOnClickListener(this);
		mAddBtn.setOnClickListener(new BaseClickListener(){
			@Override
			protected void doClick(View v) {
				DateCalculate dateCalculate = new DateCalculate();
				int [] currentdate = dateCalculate.getCurrentDate();
				// The three values from getCurrentDate are passed as year, month and day, so the
				// picker opens on them; addRecord handles the chosen date.
				DatePickerDialog  dlg = new DatePickerDialog(v.getContext(),addRecord,currentdate[0],currentdate[1],currentdate[2]);
				dlg.show();
			}
		});
		
		mContentListView.setOnItemLongClickListener(this);
	}
	
	//set the PeroidRecord info here
	private void getPeroidRecordInfo() {
		DateCalculate dateCalculate = new DateCalculate();
		// getData also refreshes dataCopy, so building a new adapter here keeps long-press
		// positions in step with what is shown.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),R.layout.periodrecord_content,new String[]{"date","mcDays"},new int[]{R.id.recordDate,R.id.recordMcDays});
		mContentListView.setAdapter(adapter);
		
		// The average label picks its source from countStrMunber of the start string: 1 shows
		// defaultPeriod, 2 shows the value from getFirstMCStartCy, and any other result, 0
		// included, shows the stored averagePeriod; each lookup falls back to "0".
		SharedPreferences mcStartEnd = getSharedPreferences("PTMcStartEnd", MODE_PRIVATE);
		
		//set the average MC info here
		if(dateCalculate.countStrMunber(mcStartEnd.getString("allMCStartDate", ""))==1)
		{
			mAverageMC.setText(mcStartEnd.getString("defaultPeriod", "0")+this.getString(R.string.days) );
		}else if (dateCalculate.countStrMunber(mcStartEnd.getString("allMCStartDate", ""))==2) {
			mAverageMC.setText(dateCalculate.getFirstMCStartCy(mcStartEnd.getString("allMCStartDate", ""))+ this.getString(R.string.days) );
		}else {
			mAverageMC.setText(mcStartEnd.getString("averagePeriod", "0")+this.getString(R.string.days));
			Log.e("ptlog", "get the avgPeriod, is: --"+mcStartEnd.getString("averagePeriod", "0"));
		}
		
      }

	//when set the main context, set the data here
	@SuppressLint("SimpleDateFormat")
	private List<Map<String, Object>> getData() {
		Log.w("ptlog", "getData is called~~~~~~~");
    	List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    	
    	SharedPreferences mcstartPref = getSharedPreferences("PTMcStartEnd", MODE_PRIVATE);
    	String allMCstartStr = mcstartPref.getString("allMCStartDate", "");
    	//the allMCstartStr looks like "/yyyy-M-d:period/yyyy-M-d:period"
    	Pattern p = Pattern.compile("/");
    	Pattern p2 =Pattern.compile(":");
    	 // Splitting on the leading "/" leaves an empty first element, so the loop starts at 1; an
    	 // empty stored string gives one empty element and so no rows.
    	 String[] strs = p.split(allMCstartStr);
    	 for(int i=1;i<strs.length;i++)
    		 {
    		 	// subStr[0] is the date and subStr[1] its period in days, shown with the localized
    		 	// days suffix.
    		 	String[] subStr = p2.split(strs[i]);
    		 	Map<String, Object> map = new HashMap<String, Object>();
    		 	map.put("date", subStr[0]);
    		 	//use the date in milliseconds as the sort key
    		 	map.put("id", getMsecond(subStr[0]));
    		 	map.put("mcDays", subStr[1]+this.getString(R.string.days));
    		 	data.add(map);
    		 	 Log.v("ptlog", i+":   allMCstartStr: "+allMCstartStr);
    		 }
    	 
    	 
    	 //sort the list order by date time in List
    	 Collections.sort(data,new Comparator<Object>(){

			@Override
			public int compare(Object o1, Object o2) {
				// Ids are millisecond strings from getMsecond; comparing id2 to id1 puts them in
				// reverse string order, so the larger string comes first.
				String id1 =(String)((HashMap)o1).get("id");  
				String id2 =(String)((HashMap)o2).get("id"); 
								
				return id2.compareTo(id1);
				
			}	 
    	 });
    	 
    	 //clear the period days of the latest mc start
    	 if(data.size()>0)
    	 {
    		 
    		 // The first row after sorting gets a fresh map with an empty mcDays, so its period is
    		 // not shown; the new map has no id, which is no longer needed once sorted.
    		 String lastMCStart = (String) data.get(0).get("date");
    		 	Map<String, Object> map = new HashMap<String, Object>();
    		 	map.put("date", lastMCStart);
    		 	map.put("mcDays", "");
    		 	data.set(0, map);
    	 }
    	 
    	 // dataCopy points at this same list, not a copy of it.
    	 dataCopy = data;
    	 return data;
		
	}
	
	//change the date to milliseconds
	@SuppressLint("SimpleDateFormat")
	public String getMsecond(String dateStr) {

		// Stored dates have no zero padding, as built in onDateSet; when parsing, SimpleDateFormat
		// ignores the number of pattern letters for fields split by delimiters, so a one-digit
		// month or day still parses.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return Long.toString(date.getTime());
	}

	
    //when add the mc date, do something here
    DatePickerDialog.OnDateSetListener addRecord = new DatePickerDialog.OnDateSetListener() {

		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// mDate adds 1 to monthOfYear because DatePicker months start at 0, and it has no zero
			// padding, e.g. month index 2 and day 5 end in "-3-5".
			Log.v("ptlog", "click the add periodrecord button");
    		//when add mc start date , firstly get all the MCcyStart dates stored as one string in SharedPreferences
    		String mDate = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
    		SharedPreferences mcStartEnd = getSharedPreferences("PTMcStartEnd", MODE_PRIVATE);
			SharedPreferences.Editor editorForMC = mcStartEnd.edit();
			// These defaults stay in use unless the branch below or the end-date lookup replaces
			// them.
			String peroid = mcStartEnd.getString("defaultPeriod", "");//default period value 
			String mcdays = mcStartEnd.getString("defaultMcdays", "");//default mc days value
			String ovulation = mcStartEnd.getString("defaultOvulation", "");
			
			DateCalculate dateCalculate = new DateCalculate();
			
			//add into start date set
			String allMCStartDateStr = mcStartEnd.getString("allMCStartDate", "");
			
			//only when does not contain the new date, add it ,and update period and spacing value
			if(!allMCStartDateStr.contains("/"+ mDate + ":"))
			{
				// The duplicate check includes both delimiters, so day 1 of a month does not match
				// a stored day 15 of that month, since ':' must follow the date.
				Log.d("ptlog","befor add the allMCStartDate:  "+allMCStartDateStr);
				Log.d("ptlog", "into add the MCSTART");
				
				//when add the new date, first judge the new date is early than 
				//the first MCStart
				 String theFirstMCStart = dateCalculate.getFirstMCStart(allMCStartDateStr);
				 // The branch chain: a positive countDays from mDate to the first start, then a
				 // positive countDays from the last start to mDate, then an empty store (no "/");
				 // anything else is handled as a date between existing starts.
				 int firstMCPeriod = dateCalculate.countDays(mDate, theFirstMCStart);		
				
				
				 if(firstMCPeriod>0)
					 {
					 	Log.d("ptlog", "into add the early mcstart ");
					 	// The new entry's period is the day count just computed, e.g. 28 if
					 	// countDays returned 28.
					 	peroid = Integer.toString(firstMCPeriod);
					 	
					 	if(dateCalculate.countStrMunber(allMCStartDateStr)==1)
					 		{
					 			Log.d("ptlog", "into add the second MCstart");
					 			
					 			// With one stored entry, the new entry is appended and its period
					 			// also becomes the average.
					 			editorForMC.putString("allMCStartDate", allMCStartDateStr + "/"+mDate+":"+firstMCPeriod).commit();
					 			//for the "add" and "cy" calculate average
					 			editorForMC.putString("averagePeriod", peroid).commit();
					 			
					 		}
					 	
					 	if(dateCalculate.countStrMunber(allMCStartDateStr)>=2)
				 		{
					 		Log.d("ptlog", "int add the more MCstart");
				 			
					 		// With two or more, the entry is appended, the last start is split
					 		// off, the remaining entries are averaged, and the last start is
					 		// re-appended with that average in the string and in its database row.
					 		String tempAllMCStartAdd = allMCStartDateStr + "/"+mDate+":"+firstMCPeriod;
					 		Log.d("ptlog",tempAllMCStartAdd);
					 		String tempTheLastMCStart= dateCalculate.getLastMCStartOnly(tempAllMCStartAdd);
					 		Log.d("ptlog",tempTheLastMCStart);
				 			String tempAllMCStart= dateCalculate.removeMCDate(tempAllMCStartAdd, tempTheLastMCStart);	
					 		Log.d("ptlog",tempAllMCStart);
					 		String tempAvg = dateCalculate.getAverage(tempAllMCStart);
					 		Log.d("ptlog",tempAvg);
				 			db.updatePeriod(tempTheLastMCStart, tempAvg);
				 			editorForMC.putString("allMCStartDate", tempAllMCStart +"/"+tempTheLastMCStart+":"+tempAvg).commit();
				 			editorForMC.putString("averagePeriod", tempAvg).commit();
				 		}
					 }else if(dateCalculate.countDays(dateCalculate.getLastMCStartOnly(allMCStartDateStr), mDate)>0){
					 			Log.d("ptlog", "into add the Last MCstart");					
			
						 		if(dateCalculate.countStrMunber(allMCStartDateStr)==1)
						 			{
						 				Log.d("ptlog", "into add the second MCstart");
						 				
						 				peroid = mcStartEnd.getString("defaultPeriod", "");
						 				// updateLastMCstartDate supplies a date in [0], the
						 				// rewritten string in [1] and a period in [2]; [2] goes to
						 				// the database row of [0], and the new date is appended
						 				// with the default period.
						 				String[] mcStartUpdate = dateCalculate.updateLastMCstartDate(allMCStartDateStr, mDate);	
						 				editorForMC.putString("allMCStartDate", mcStartUpdate[1] + "/"+mDate+":"+peroid).commit();
						 				// update the last mcstart period days
						 				db.updatePeriod(mcStartUpdate[0], mcStartUpdate[2]);
						 				//for the "add" and "cy" calculate average
							 			editorForMC.putString("averagePeriod", peroid).commit();
						 			}
					 
						 		if(dateCalculate.countStrMunber(allMCStartDateStr)>=2)
						 			{
							 			Log.d("ptlog", "int add the more MCstart");
							 			
							 				String[] mcStartUpdate = dateCalculate.updateLastMCstartDate(allMCStartDateStr, mDate);
							 				//for the mainpage showing the add period info
							 				db.updatePeriod(mcStartUpdate[0], mcStartUpdate[2]);
							 				// The new average is committed before the next lines
							 				// read it back, so the appended entry takes the
							 				// freshly computed average rather than the old one.
							 				editorForMC.putString("averagePeriod", dateCalculate.getAverage(mcStartUpdate[1])).commit();
							 				
							 				peroid = mcStartEnd.getString("averagePeriod", "");
							 				editorForMC.putString("allMCStartDate", mcStartUpdate[1] + "/"+mDate+":"+peroid).commit();
						 			}
					 }
					 else if (!allMCStartDateStr.contains("/")){
					 	Log.d("ptlog", "into add the first MCstart");
					 	peroid = mcStartEnd.getString("defaultPeriod", "");
						// First entry ever: the store becomes just "/" + date + ":" + default
						// period, and the average equals that period.
						editorForMC.putString("allMCStartDate", "/"+mDate+":"+peroid).commit();
						editorForMC.putString("averagePeriod", peroid).commit();
					 }else {
						 //add into the middle MCstart date 
						 Log.d("ptlog", "into add the middle MCstart");
						 String[] mcStartUpdate = dateCalculate.updateLastMCstartMore(allMCStartDateStr, mDate);
						 db.updatePeriod(mcStartUpdate[0], mcStartUpdate[2]);
						 // Middle insert: the new entry's period is mcStartUpdate[3] minus
						 // mcStartUpdate[2], e.g. 30 - 12 gives 18; the rest re-averages as in the
						 // early-date case.
						 peroid = Integer.toString( Integer.parseInt(mcStartUpdate[3]) - Integer.parseInt(mcStartUpdate[2]));
						 String tempAllMCStartAdd = mcStartUpdate[1] + "/"+mDate+":"+peroid;
				 		 String tempTheLastMCStart= dateCalculate.getLastMCStartOnly(tempAllMCStartAdd);
			 			 String tempAllMCStart= dateCalculate.removeMCDate(tempAllMCStartAdd, tempTheLastMCStart);	
				 		 String tempAvg = dateCalculate.getAverage(tempAllMCStart);
			 			 db.updatePeriod(tempTheLastMCStart, tempAvg);
			 			editorForMC.putString("allMCStartDate", tempAllMCStart +"/"+tempTheLastMCStart+":"+tempAvg).commit();
			 			editorForMC.putString("averagePeriod", tempAvg).commit();
					 }
					 
				//when the date falls in a recorded period, set the mc days from the next mc end date
					String[] theNextMCEnd = dateCalculate.getTheNextMcEndDate(mcStartEnd.getString("allMCStartDate", ""),
							mcStartEnd.getString("allMCEndDate", ""), mDate);
					
					
					// The end-date lookup reads allMCStartDate again, so it sees the string
					// committed above. A non-empty theNextMCEnd[0] means an end date was found; mc
					// days become theNextMCEnd[1] plus one, e.g. "4" gives "5", written straight
					// to an existing row or kept for the insert.
					if(!"".equals( theNextMCEnd[0]))
					 {
						if(db.beExist(mDate))
						 {
							db.updateMCdays(mDate, Integer.toString( Integer.parseInt(theNextMCEnd[1])+1));
				
							}else {
								mcdays = Integer.toString( Integer.parseInt(theNextMCEnd[1])+1);
							}
					 	
					 }
					
					//update data to the mainPage
					if(db.beExist(mDate))
					 {					
						// An existing row gets the record flag "yes" and the new period; otherwise
						// a new row is inserted with the mc days and ovulation values and the
						// other fields empty.
						db.updateForMainpage(mDate, "yes",  peroid);
					 }else {
						db.insertTitle(mDate, "yes", "", peroid, mcdays,ovulation, "", "", "", "", "");
					}
					
					 // Rebuilds the list so the new entry and average appear.
					 getPeroidRecordInfo();	
			}
		}
	};

	@Override
	public void onClick(View briefBtn) {
		switch (briefBtn.getId()) {
		case R.id.recordMainpageBtn:
			
			// Opens the main page without finishing this activity.
			startActivity(new Intent(this, MainActivity.class));
			
			break;

		default:
			break;
		}
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		// position indexes dataCopy directly because it is the list behind the current adapter.
		mDeleteDate = (String) dataCopy.get(position).get("date");
		
		Log.v("ptlog", "onItemLongClick:  " + position + "---------"+id+"------"+mDeleteDate);
		// showDialog(0) calls onCreateDialog only the first time and reuses that dialog later,
		// which works because the positive button reads mDeleteDate when clicked, not when built.
		showDialog(0);
		// Returning false reports the long press as not consumed.
		return false;
	}
	

	@Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setCancelable(false) means back does not close the dialog; only yes or no does.
        builder.setMessage(this.getString(R.string.usercomfirm))
               .setCancelable(false)
               .setPositiveButton(this.getString(R.string.yes), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	DateCalculate dateCalculate = new DateCalculate();
           
    			  	SharedPreferences mcStartEnd = getSharedPreferences("PTMcStartEnd", MODE_PRIVATE);
    				SharedPreferences.Editor editorForMC = mcStartEnd.edit();
    				
    				String allMCStartDateStr = mcStartEnd.getString("allMCStartDate", "");
    				String mDate = mDeleteDate;
    				
    				// Passed to updateForMainpageEnd; stays "yes" unless the end date's row has
    				// none of the checked values.
    				String isRecord = "yes";  				
    				
    				Log.d("ptlog", "into delete the PeriodRecord");

    				//if  date time belongs to the period, delete the mc end date
    				String[] theNextMCEnd = dateCalculate.getTheNextMcEndDate(allMCStartDateStr,
								mcStartEnd.getString("allMCEndDate", ""), mDeleteDate);
    				// If the deleted start lies in a recorded period, its end date is removed from
    				// allMCEndDate (replaceAll takes a regex, but digits and hyphens match
    				// literally), the start row's mc days go back to the default, and the end row
    				// is updated.
    				if(!"".equals( theNextMCEnd[0]))
						 {
    						Log.d("ptlog", "into delete mcend");
    						editorForMC.putString("allMCEndDate", mcStartEnd.getString("allMCEndDate", "").replaceAll("/"+theNextMCEnd[0], "")).commit();
    						db.updateMCdays(mDeleteDate, mcStartEnd.getString("defaultMcdays", ""));
						 	
    						String[] isRecordTemp=db.getAddComment(theNextMCEnd[0]);				 	
				    		Log.e("ptlog", isRecordTemp[2] +"-----"+ isRecordTemp[3]+"-----"+ isRecordTemp[4]+"-----"+ isRecordTemp[5]);
				    		// isRecord becomes "no" only when field 2 is "no" or empty and fields
				    		// 3 to 5 are all empty.
				    		if(("no".equals(isRecordTemp[2])||"".equals(isRecordTemp[2]))&&"".equals(isRecordTemp[3])&&"".equals(isRecordTemp[4])&&"".equals(isRecordTemp[5]))
								{
				    			isRecord = "no";
								}
						 	db.updateForMainpageEnd(theNextMCEnd[0], "no", isRecord);
						 }
    			
    				// The rebuild depends on whether the deleted date is the first start, the last
    				// start or another one. The separate ifs below all test the local pre-deletion
    				// string, and their counts exclude each other, so at most one of them runs.
    				if(mDate.equals(dateCalculate.getFirstMCStart(allMCStartDateStr)))
    				{
    					Log.d("ptlog", "into delete the FIRST mcstart");
    					
        				//when has delete start date, judge the start date count number
        				if(dateCalculate.countStrMunber(allMCStartDateStr)==1)
        					{
        						Log.d("ptlog", "into delete the only one mcstart");
            					
        						// Deleting the only entry empties the store and resets the average
        						// to "0".
        						editorForMC.putString("allMCStartDate", "").commit();
        						//when delete all the mc start date, period calculates 0
        						editorForMC.putString("averagePeriod", "0").commit();       						
        					}
            				
	        				if(dateCalculate.countStrMunber(allMCStartDateStr)==2)
	        					{
	        						Log.d("ptlog", "into delete two mcstart");
	        						editorForMC.putString("allMCStartDate", dateCalculate.removeMCDate(allMCStartDateStr, mDate)).commit();
	        						
	        						editorForMC.putString("averagePeriod", mcStartEnd.getString("defaultPeriod", "")).commit();
	        					}
	        				
	        				if(dateCalculate.countStrMunber(allMCStartDateStr)==3)
	        					{
	        						Log.d("ptlog", "into delete three mcstart");
	        						
	        						
	        						// restoreLastMCstart returns a date in [0], whose row gets the
	        						// default period, and the rebuilt string in [1].
	        						String[] mcStartRestoreForFirst = dateCalculate.restoreLastMCstart(allMCStartDateStr, mDate,mcStartEnd.getString("defaultPeriod", ""));
	        						
	        						editorForMC.putString("allMCStartDate", mcStartRestoreForFirst[1]).commit();
	        						
	        						db.updatePeriod(mcStartRestoreForFirst[0], mcStartEnd.getString("defaultPeriod", ""));
	        						editorForMC.putString("averagePeriod", mcStartEnd.getString("defaultPeriod", "")).commit();
	        					}
	        				
	        				if(dateCalculate.countStrMunber(allMCStartDateStr)>=4)
	        					{
	        						Log.d("ptlog", "into delete more mcstart");
	        						
	        						
	        						// Four or more: remove the date, split off the last start,
	        						// average what remains, and re-append the last start with that
	        						// average, as the add path does.
	        						String allStrTemp = dateCalculate.removeMCDate(allMCStartDateStr, mDate);
	        						String lastMCstartTemp = dateCalculate.getLastMCStartOnly(allMCStartDateStr);
	        						String allStrTempForAvg = dateCalculate.removeMCDate(allStrTemp, lastMCstartTemp);
	        						
	        						String avgTemp = dateCalculate.getAverage(allStrTempForAvg);
	        						editorForMC.putString("allMCStartDate", allStrTempForAvg +"/"+lastMCstartTemp+":"+avgTemp).commit();
	        						db.updatePeriod(lastMCstartTemp, avgTemp);
	        						editorForMC.putString("averagePeriod", avgTemp).commit();
	        					}
        				
    				}else if(mDate.equals(dateCalculate.getLastMCStartOnly(allMCStartDateStr)))
    				{
    					Log.d("ptlog", "into delete the LAST mcstart");
    					
    					
	    				// With two or three entries, removing the last one sets the average to the
	    				// default period.
	    				if(dateCalculate.countStrMunber(allMCStartDateStr)==2||dateCalculate.countStrMunber(allMCStartDateStr)==3)
	    					{
	    						Log.d("ptlog", "into delete two and three mcstart");
	    						
	    						String[] mcStartRestore = dateCalculate.restoreTwoThreeMCstartDate(allMCStartDateStr, mDate,mcStartEnd.getString("defaultPeriod", ""));	    						
	    						editorForMC.putString("allMCStartDate", mcStartRestore[1]).commit();
	    						
	    						db.updatePeriod(mcStartRestore[0], mcStartEnd.getString("defaultPeriod", ""));
	    						editorForMC.putString("averagePeriod", mcStartEnd.getString("defaultPeriod", "")).commit();
	    					}
	    				
	    				if(dateCalculate.countStrMunber(allMCStartDateStr)>=4)
	    					{	
	    						Log.d("ptlog", "into delete four and more mcstart");
	    						
	    						String[] mcStartRestore = dateCalculate.restoreLastMCstartDate(allMCStartDateStr, mDate);
	    						// Both values go into one editor and a single commit writes them
	    						// together.
	    						editorForMC.putString("allMCStartDate", mcStartRestore[1]);
	    						editorForMC.putString("averagePeriod", mcStartRestore[2]);
	    						editorForMC.commit();
	    						
	    						db.updatePeriod(mcStartRestore[0], mcStartRestore[2]);
	    					}
	    				
    				}else {
    					Log.d("ptlog", "into delete the MIDDLE mcstart");
    					
    					
    					if(dateCalculate.countStrMunber(allMCStartDateStr)==3)
    						{
    							Log.d("ptlog", "into delete three mcstart");    							
    						
	    						String thisPeriod = dateCalculate.getThePeriod(allMCStartDateStr, mDate);
	    						String[] earlyPeriod = dateCalculate.getEarlyMCDate(allMCStartDateStr, mDate);
	    						String lastMCstart = dateCalculate.getLastMCStartOnly(allMCStartDateStr);
	    						// Deleting a middle start merges its period into the earlier
	    						// entry, e.g. 14 + 16 gives 30 for earlyPeriod[0].
	    						String thePeriod = Integer.toString(Integer.parseInt(thisPeriod)+Integer.parseInt(earlyPeriod[1]));
	    						String defPeriod = mcStartEnd.getString("defaultPeriod", "");
	    						
	    						db.updatePeriod(earlyPeriod[0], thePeriod);
	    						db.updatePeriod(lastMCstart, defPeriod);
	    						
	    						// With three entries, the rebuilt string holds only the earlier
	    						// entry and the last start; the last takes the default period,
	    						// which is also stored as the average.
	    						editorForMC.putString("allMCStartDate", "/"+earlyPeriod[0]+":"+thePeriod +"/"+lastMCstart+":"+defPeriod).commit();
	    						editorForMC.putString("averagePeriod", defPeriod).commit();	
    						}else {
    							Log.d("ptlog", "into delete four more mcstart");
    							
    							String thisPeriod = dateCalculate.getThePeriod(allMCStartDateStr, mDate);
	    						String[] earlyPeriod = dateCalculate.getEarlyMCDate(allMCStartDateStr, mDate);
	    						String lastMCstart = dateCalculate.getLastMCStartOnly(allMCStartDateStr);
	    						String thePeriod = Integer.toString(Integer.parseInt(thisPeriod)+Integer.parseInt(earlyPeriod[1]));

	    						// removeMoreMCDate takes out the earlier, deleted and last
	    						// entries; the earlier one is re-added with the merged period
	    						// before averaging, and the last start is then appended with that
	    						// average.
	    						String tempAllMCstart = dateCalculate.removeMoreMCDate(allMCStartDateStr, earlyPeriod[0], mDate, lastMCstart);
	    						String tempAllMCstartAdd = tempAllMCstart+"/"+earlyPeriod[0]+":"+thePeriod;
	    						String tempAvg = dateCalculate.getAverage(tempAllMCstartAdd);
	    						
	    						db.updatePeriod(earlyPeriod[0], thePeriod);
	    						db.updatePeriod(lastMCstart, tempAvg);

	    						editorForMC.putString("allMCStartDate", tempAllMCstartAdd +"/"+lastMCstart+":"+tempAvg).commit();
	    						editorForMC.putString("averagePeriod", tempAvg).commit();
    						}
    				}
				
    				
    				// Runs after every branch, so the deleted date's row is flagged "no" whatever
    				// the count.
    				db.updateForPRecord(mDate, "no");
    				
    				// Rebuilds the list and dataCopy so positions match the shortened data.
    				getPeroidRecordInfo();
    				
    				Log.w("ptlog", "setPositiveButton and getPeroidRecordInfo is called");

                   }
               })
               .setNegativeButton(this.getString(R.string.no), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                   }
               });
        AlertDialog alert = builder.create();
        return alert;
    }
}
