/*
 * Date arithmetic over "year-month-day" strings, plus queries and edits on record lists kept as
 * single strings. A list is a run of "/"-prefixed entries: start lists hold "date:number" pairs
 * and end lists hold bare dates, so splitting on "/" always leaves an empty element 0 that every
 * loop skips. countDays is the base of nearly all the searches, which scan a list for the entry
 * closest to a reference date, and the edit methods rebuild the list through removeMCDate and
 * append the changed entry at the end. Results come back as positional String arrays, and the
 * class keeps no state between calls.
 */
package com.jallerio.periodtracker.datecalculate;

import android.util.Log;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every method depends only on its arguments, the default time zone and, for getCurrentDate, the
 * clock, so one instance can serve any caller.
 */
public class DateCalculate {

	/*
	 * get current date
	 */
	public int[] getCurrentDate()
	{
		// The starting values are all overwritten below; only the array's length of three matters.
		int[] currentdate ={2000,1,1};
        Calendar cal = Calendar.getInstance();
		Date date = new Date();
		cal.setTime(date);
		currentdate[0] = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January comes back as 0; getWeekOfDate and
		// getDayForMonth expect the same numbering.
		currentdate[1] = cal.get(Calendar.MONTH);
		currentdate[2] = cal.get(Calendar.DAY_OF_MONTH);
        Log.e("wang", "currentdate " + currentdate);
        return  currentdate;
	}
    /*
     * get day of week of the first day of month
     */
    public String getWeekOfDate(int str_year, int str_month, int str_day) {
    	SimpleDateFormat simpledate = null;
        Date date = null;
        simpledate = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The day argument is ignored: the date is always the first of the month, and the
            // month is shifted from zero-based to the one-based "MM" field. If parsing fails, date
            // stays null.
            date = simpledate.parse(str_year+"-"+(str_month+1)+"-"+1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so it is read one index lower and the
        // last entry is never read. The table renumbers the week as Monday=1 through Sunday=7.
        String[] weekDaysCode = { "7", "1", "2", "3", "4", "5", "6", "7" };
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int intWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDaysCode[intWeek - 1];
    }

    /*
     * get days of month
     */
    public  int getDayForMonth(int str_year,int str_month){
    	SimpleDateFormat simpledate = null;
        Date date = null;
        simpledate = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Always parses the first of the given month; a zero-based month 1 in 2020 becomes
            // "2020-2-1".
            date = simpledate.parse(str_year+"-"+(str_month+1)+"-"+1);
        } catch (ParseException e) {
            e.printStackTrace();
        }    	
       Calendar calendar = new GregorianCalendar();
       calendar.setTime(date);
       // getActualMaximum takes leap years into account, so year 2020 with month 1 gives 29 and
       // year 2021 with month 1 gives 28.
       int day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
       return day;
    
    }

    /*
     * beginDate and endDate differ days
     */
    public int countDays(String begin, String end) {
        // The count is the number of forward calendar-day steps from begin to end, so each whole
        // day between them counts once. For example, "2020-1-30" to "2020-2-2" gives 3, and equal
        // dates give 0.
        int days = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c_b = Calendar.getInstance();
        Calendar c_e = Calendar.getInstance();
        try {
            c_b.setTime(df.parse(begin));
            c_e.setTime(df.parse(end));
            // Any begin later than end yields exactly -1 whatever the gap, because the loop below
            // does not run. Callers therefore use the sign as a before/after test, not as a
            // distance.
            if (c_b.after(c_e)) {
                days = -1;
            }
            // Counting one day at a time means the cost grows with the gap between the dates.
            while (c_b.before(c_e)) {
                days++;
                c_b.add(Calendar.DAY_OF_YEAR, 1);
            }
        } catch (ParseException e) {
            // A string that does not parse leaves the result at 0, since the loop has not started
            // yet.
            System.out.println("日期格式必须为：yyyy-MM-dd；如：2010-4-4.");
        }
        return days;
    }

    /**
     * Adds a signed number of days and returns the result as "yyyy-M-d" without zero padding. For
     * example, "2020-2-27" plus 3 gives "2020-2-28", "2020-2-29", then "2020-3-1".
     */
    public String getNewDate(String beginDate, long addDay)

    {
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-M-d");
        long time = 0;
        try {
            // 返回Date型
            Date d1 = sim.parse(beginDate.trim());
            // 得到开始日期的毫秒数
            time = d1.getTime();
        } catch (ParseException e) {

        }
        // Calendar days, not 24-hour steps, so a daylight-saving change keeps the day.
        Calendar cal = Calendar.getInstance();
        // If beginDate fails to parse, time stays 0, so the day count is added to the epoch
        // instant instead.
        cal.setTimeInMillis(time);
        cal.add(Calendar.DAY_OF_YEAR, (int) addDay);
        // 查出新的日期并转换成基本字符串型
        return sim.format(cal.getTime());
    }
    
    /**
     * Averages the number part of every "date:number" entry in a start list and returns it rounded
     * to a whole number, with "0" for an empty list.
     */
    public String getAverage(String str)
    {
    	if (!"".equals(str)) {
            Pattern pattern = Pattern.compile("/");
            Pattern patternSub = Pattern.compile(":");
            String[] strs = pattern.split(str);
            
            int i;
            double sum = 0;
            for (i = 0; i < strs.length; i++) {
            	// Element 0 is the empty text in front of the leading "/", so only entries from
            	// index 1 on are summed.
            	if (i!= 0) {
            		String[] subStr =patternSub.split(strs[i]);
                    sum += Integer.parseInt(subStr[1]);
                }
            }
            // The divisor is the entry count, which is one less than the split length because of
            // the empty element 0.
            double avg = sum/(strs.length - 1);
            System.out.println(avg);
            // Rounds half up, so periods of 28 and 31 average 29.5 and give "30".
            return new BigDecimal(avg).setScale(0,BigDecimal.ROUND_HALF_UP).toString();
        }
    	return "0";
    }
    
    /**
     * Rebuilds a start list without the entries whose text contains tagstr followed by ":". Adding
     * the colon keeps the tag "2020-1-1" from matching "2020-1-11:30". The kept entries stay in
     * order and each keeps its leading "/". The result is "" if nothing is kept, and "/" alone
     * never appears.
     */
    public String removeMCDate(String allstr, String tagstr)
    {
        Pattern pattern = Pattern.compile("/");
        String[] strs = pattern.split(allstr);
        String resultStr = "";
        int i;
        for (i = 1; i < strs.length; i++){
            if (!strs[i].contains(tagstr+":")) {
                resultStr = resultStr + "/" + strs[i];
            }
        }
        return resultStr;
    } 
    
    /**
     * Works like removeMCDate, but an entry is dropped when it matches any of the three tags.
     */
    public String removeMoreMCDate(String allstr, String tagstr1, String tagstr2, String tagstr3)
    {
        Pattern pattern = Pattern.compile("/");
        String[] strs = pattern.split(allstr);
        String resultStr = "";
        int i;
        for (i = 1; i < strs.length; i++){
            if (!strs[i].contains(tagstr1+":") && !strs[i].contains(tagstr2+":") && !strs[i].contains(tagstr3+":")) {
                resultStr = resultStr + "/" + strs[i];
            }
        }
        return resultStr;
    } 
    
    /**
     * Finds the start entry nearest on or before tagstr and replaces its number with the day gap
     * to tagstr. It returns that date, the rebuilt list with the changed entry moved to the end,
     * and the gap as text.
     */
    public String[] updateLastMCstartDate(String allstr, String tagstr)
    {
        Pattern pattern = Pattern.compile("/");
        Pattern patternSub = Pattern.compile(":");
        String[] strs = pattern.split(allstr);
        
        int i;
        String lastMCstartdate = "";
        int flag = 1;
        int flagdays = 0;
        for (i = 1; i < strs.length; i++) {
            String[] subStr =patternSub.split(strs[i]);
            // Entries after tagstr give -1 and are skipped; an entry on tagstr itself gives 0 and
            // wins outright.
            if (countDays(subStr[0], tagstr) >= 0) {
                // flag lets the first qualifying entry set the baseline whatever its distance;
                // after that, only a strictly closer entry replaces it, so among ties the one
                // earlier in the list wins.
                if (flag > 0) {
                    lastMCstartdate = subStr[0];
                    flagdays = countDays(subStr[0], tagstr);
                    flag--;
                }
                else
                {
                    int tempdays = countDays(subStr[0], tagstr);
                    if (tempdays < flagdays && flagdays >= 0) {
                        lastMCstartdate = subStr[0];
                        flagdays = tempdays;
                    }
                }
            }
        }
        // Example: with "/2020-1-1:28/2020-1-29:28" and tagstr "2020-2-27", the nearest entry is
        // 2020-1-29, 29 days back. The result is {"2020-1-29", "/2020-1-1:28/2020-1-29:29", "29"}.
        String[] result = {lastMCstartdate, removeMCDate(allstr, lastMCstartdate)+"/"+lastMCstartdate+":"+flagdays,Integer.toString(flagdays)};
        return result;
    }
    
    /**
     * Runs the same search and rewrite as updateLastMCstartDate, and also returns the chosen
     * entry's old number as a fourth element ("" if none qualified).
     */
    public String[] updateLastMCstartMore(String allstr,String tagstr)
    {
        Pattern pattern = Pattern.compile("/");
        Pattern patternSub = Pattern.compile(":");
        String[] strs = pattern.split(allstr);
        
        int i;
        String lastMCstartdate = "";
        String thePeriod = "";
        int flag = 1;
        int flagdays = 0;
        for (i = 1; i < strs.length; i++) {
            String[] subStr =patternSub.split(strs[i]);
            if (countDays(subStr[0], tagstr) >= 0) {
                if (flag > 0) {
                    lastMCstartdate = subStr[0];
                    flagdays = countDays(subStr[0], tagstr);
                    thePeriod = subStr[1];
                    flag--;
                }
                else
                {
                    int tempdays = countDays(subStr[0], tagstr);
                    if (tempdays < flagdays && flagdays >= 0) {
                        lastMCstartdate = subStr[0];
                        thePeriod = subStr[1];
                        flagdays = tempdays;
                    }
                }
            }
        }
        String[] result = { lastMCstartdate,
                removeMCDate(allstr, lastMCstartdate) + "/" + lastMCstartdate
                        + ":" + flagdays, Integer.toString(flagdays),
                thePeriod };
        return result;
    }
    
    
    /**
     * Finds the start entry nearest on or before tagstr, drops both it and the tagstr entry, then
     * re-appends it with the rounded average of the remaining entries' numbers. The third element
     * repeats that average.
     */
    public String[] restoreLastMCstartDate(String allstr, String tagstr)
    {
        Pattern pattern = Pattern.compile("/");
        Pattern patternSub = Pattern.compile(":");
        String[] strs = pattern.split(allstr);
        
        int i;
        String lastMCstartdate = "";
        int flag = 1;
        int flagdays = 0;
        for (i = 1; i < strs.length; i++) {
            String[] subStr =patternSub.split(strs[i]);
            if (countDays(subStr[0], tagstr) >= 0) {
                if (flag > 0) {
                    lastMCstartdate = subStr[0];
                    flagdays = countDays(subStr[0], tagstr);
                    flag--;
                }
                else
                {
                    int tempdays = countDays(subStr[0], tagstr);
                    // Unlike the update methods, a later entry that falls exactly on tagstr cannot
                    // replace the baseline, because only gaps greater than zero are accepted.
                    if (tempdays < flagdays && tempdays > 0) {
                        lastMCstartdate = subStr[0];
                        flagdays = tempdays;
                    }
                }
            }
        }
        // Removing the chosen entry and the tagstr entry first keeps both out of the average; if
        // no other entries remain, getAverage yields "0".
        String tempMCStart = removeMCDate(removeMCDate(allstr, lastMCstartdate),tagstr);
        String[] result = {lastMCstartdate, tempMCStart+"/"+lastMCstartdate+":"+getAverage(tempMCStart),getAverage(tempMCStart)};
        return result;
    }
    
    /**
     * Picks the start entry strictly before tagStr, removes it along with the tagStr entry, and
     * re-appends it with def as its number. It returns the chosen date and the rebuilt list.
     */
    public String[] restoreTwoThreeMCstartDate(String allStr, String tagStr, String def)
    {
        Pattern pattern = Pattern.compile("/");
        Pattern patternSub = Pattern.compile(":");
        String[] strs = pattern.split(allStr);
        
        int i;
        String lastMCstartdate = "";
        int flag = 1;
        int flagdays = 0;
        for (i = 1; i < strs.length; i++) {
            String[] subStr =patternSub.split(strs[i]);
            // A strict comparison here means an entry dated on tagStr itself is never the one
            // chosen.
            if (countDays(subStr[0], tagStr) > 0) {
                if (flag > 0) {
                    lastMCstartdate = subStr[0];
                    flagdays = countDays(subStr[0], tagStr);
                    flag--;
                }
                else
                {
                    int tempdays = countDays(subStr[0], tagStr);
                    if (tempdays < flagdays && tempdays > 0) {
                        lastMCstartdate = subStr[0];
                        flagdays = tempdays;
                    }
                }
            }
        }
        String tempAllStartStr = removeMCDate(removeMCDate(allStr,tagStr), lastMCstartdate);
        String[] resultStr = {lastMCstartdate, tempAllStartStr+"/"+lastMCstartdate+":"+def};
        return resultStr;
    }
    
    
    /**
     * Sets def as the number of the latest start entry via getTheLastDate, then drops the tagStr
     * entry from the resulting list. It returns {latest date, list}.
     */
    public String[] restoreLastMCstart(String allStr, String tagStr, String def)
    {
        String[] tempStr = getTheLastDate(allStr, def);
        String[] result = {tempStr[0],removeMCDate(tempStr[1], tagStr)};
        return result;
    }

    
    /**
     * Returns the start nearest on or before tagStr and the inclusive day count from it to tagStr,
     * but only while no end date falls between that start and tagStr. Otherwise both elements stay
     * "".
     */
    public String[] updateMCdays(String allStartStr, String allEndStr, String tagStr)
    {
        Pattern pattern = Pattern.compile("/");
        Pattern patternSub = Pattern.compile(":");
        String[] startStrs = pattern.split(allStartStr);
        String[] endStrs = pattern.split(allEndStr);
        
        String[] result = new String[2];
        result[0] = "";
        result[1] = "";
        int i;
        int flagForEnd = 1;
        int flagdaysForEnd = 0;
        String beforMCendDate = "";
        for (i = 1; i < endStrs.length; i++)
        {
            // Finds the end date nearest on or before tagStr, using the same first-candidate
            // baseline rule as the start scan below.
            if (countDays(endStrs[i], tagStr) >= 0)
            {
                if (flagForEnd > 0)
                {
                    beforMCendDate = endStrs[i];
                    flagdaysForEnd = countDays(endStrs[i], tagStr);
                    flagForEnd--;
                }
                else
                {
                    int tempdaysForEnd = countDays(endStrs[i], tagStr);
                    if (tempdaysForEnd < flagdaysForEnd)
                    {
                        beforMCendDate = endStrs[i];
                        flagdaysForEnd = tempdaysForEnd;
                    }
                }
            }
        }
        
        String lastMCstartdate = "";
        int flag = 1;
        int flagdays = 0;
        for (i = 1; i < startStrs.length; i++)
        {
            String[] subStr = patternSub.split(startStrs[i]);
            if (countDays(subStr[0], tagStr) >= 0)
            {
                if (flag > 0)
                {
                    lastMCstartdate = subStr[0];
                    flagdays = countDays(subStr[0], tagStr);
                    flag--;
                }
                else
                {
                    int tempdays = countDays(subStr[0], tagStr);
                    if (tempdays < flagdays && flagdays >= 0)
                    {
                        lastMCstartdate = subStr[0];
                        flagdays = tempdays;
                    }
                }
            }
        }
        
        // Counts are inclusive: start "2020-3-1" and tagStr "2020-3-5" give "5". An end date on or
        // after the start, up to tagStr, means that span has closed, so result keeps its empty
        // strings.
        if ("".equals(beforMCendDate))
        {
            result[0] = lastMCstartdate;
            result[1] = Integer.toString(flagdays + 1);
        }
        else if (countDays(beforMCendDate, lastMCstartdate) > 0)
        {
            result[0] = lastMCstartdate;
            result[1] = Integer.toString(flagdays + 1);
        }
        
        return result;
    }

    
    /**
     * Looks at the end dates on both sides of tagStr and at the start nearest on or before it. It
     * returns that start with either an inclusive day count or the marker "def".
     */
    public String[] restoreMCdays(String allStartStr, String allEndStr, String tagStr)
    {
        Pattern pattern = Pattern.compile("/");
        Pattern patternSub = Pattern.compile(":");
        String[] startStrs = pattern.split(allStartStr);
        String[] endStrs = pattern.split(allEndStr);
        
        String[] result = new String[2];
        result[0] = "";
        result[1] = "";
        int i;
        int flagForEnd = 1;
        int flagForEnd_ = 1;
        int flagdaysForEnd = 0;
        int flagdaysForEnd_ = 0;
        String beforMCendDate = "";
        String afterMCendDate = "";
        for (i = 1; i < endStrs.length; i++)
        {
            // End dates are split into the nearest one strictly after tagStr and the nearest one
            // strictly before it; an end equal to tagStr falls into neither.
            if (countDays(tagStr, endStrs[i]) > 0)
            {
                if (flagForEnd_ > 0)
                {
                    afterMCendDate = endStrs[i];
                    flagdaysForEnd_ = countDays(tagStr, endStrs[i]);
                    flagForEnd_--;
                }
                else
                {
                    int tempdaysForEnd_ = countDays(tagStr, endStrs[i]);
                    if (tempdaysForEnd_ < flagdaysForEnd_)
                    {
                        afterMCendDate = endStrs[i];
                        flagdaysForEnd_ = tempdaysForEnd_;
                    }
                }
            }
            else if (countDays(endStrs[i], tagStr) > 0)
            {
                if (flagForEnd > 0)
                {
                    beforMCendDate = endStrs[i];
                    flagdaysForEnd = countDays(endStrs[i], tagStr);
                    flagForEnd--;
                }
                else
                {
                    int tempdaysForEnd = countDays(endStrs[i], tagStr);
                    if (tempdaysForEnd < flagdaysForEnd)
                    {
                        beforMCendDate = endStrs[i];
                        flagdaysForEnd = tempdaysForEnd;
                    }
                }
            }
        }
        
        String lastMCstartdate = "";
        // "28" is used only when no start qualifies; otherwise the chosen entry's own number
        // replaces it.
        String thePeriod = "28";
        int flag = 1;
        int flagdays = 0;
        for (i = 1; i < startStrs.length; i++)
        {
            String[] subStr =patternSub.split(startStrs[i]);
            if (countDays(subStr[0], tagStr) >= 0)
            {
                if (flag > 0)
                {
                    lastMCstartdate = subStr[0];
                    flagdays = countDays(subStr[0], tagStr);
                    thePeriod = subStr[1];
                    flag--;
                }
                else
                {
                    int tempdays = countDays(subStr[0], tagStr);
                    if (tempdays < flagdays && flagdays >= 0)
                    {
                        lastMCstartdate = subStr[0];
                        flagdays = tempdays;
                        thePeriod = subStr[1];
                    }
                }
            }
        }
        // Computed before checking whether afterMCendDate is empty; in that case the value is not
        // used.
        int newMCdays = countDays(lastMCstartdate, afterMCendDate);
        
        // Applies only when no earlier end closes the start. With no later end, or a later end at
        // least the stored number of days away, the result is "def". Otherwise it is the inclusive
        // span, e.g. start 2020-3-1 to end 2020-3-5 gives "5".
        if ("".equals(beforMCendDate))
        {
            if ("".equals(afterMCendDate))
            {
                result[0] = lastMCstartdate;
                result[1] = "def";
            }
            else if (newMCdays >= Integer.parseInt(thePeriod))
            {
                result[0] = lastMCstartdate;
                result[1] = "def";
            }
            else
            {
                result[0] = lastMCstartdate;
                result[1] = Integer.toString(newMCdays + 1);
            }
        }
        else if (countDays(beforMCendDate, lastMCstartdate) > 0)
        {
            if ("".equals(afterMCendDate))
            {
                result[0] = lastMCstartdate;
                result[1] = "def";
            }
            else if (newMCdays >= Integer.parseInt(thePeriod))
            {
                result[0] = lastMCstartdate;
                result[1] = "def";
            }
            else
            {
                result[0] = lastMCstartdate;
                result[1] = Integer.toString(newMCdays + 1);
            }
        }
        
        return result;
    }
    
    /**
     * Returns the start entry nearest on or before thedate and its gap in days. With no such entry
     * the result is {"", "0"}.
     */
    public String[] getTheMcStartDate(String allStr,String thedate)
    {
        Pattern pattern = Pattern.compile("/");
        Pattern patternSub = Pattern.compile(":");
        String[] strs = pattern.split(allStr);
        
        int i;
        String lastMCstartdate = "";
        int flag = 1;
        int flagdays = 0;
        for (i = 1; i < strs.length; i++) {
            String[] subStr =patternSub.split(strs[i]);
            if (countDays(subStr[0], thedate) >= 0) {
                if (flag > 0) {
                    lastMCstartdate = subStr[0];
                    flagdays = countDays(subStr[0], thedate);
                    flag--;
                }
                else
                {
                    int tempdays = countDays(subStr[0], thedate);
                    if (tempdays < flagdays && flagdays >= 0) {
                        lastMCstartdate = subStr[0];
                        flagdays = tempdays;
                    }
                }
            }
        }
        String[] result = {lastMCstartdate, Integer.toString(flagdays)};
        return result;
    }
    
    
    /**
     * Returns the start entry strictly before thedate together with its stored number, or {"", ""}
     * if there is none.
     */
    public String[] getEarlyMCDate(String allStr,String thedate)
    {
        Pattern pattern = Pattern.compile("/");
        Pattern patternSub = Pattern.compile(":");
        String[] strs = pattern.split(allStr);
        
        int i;
        String lastMCstartdate = "";
        String thePeriod = "";
        int flag = 1;
        int flagdays = 0;
        for (i = 1; i < strs.length; i++) {
            String[] subStr =patternSub.split(strs[i]);
            if (countDays(subStr[0], thedate) > 0) {
                if (flag > 0) {
                    lastMCstartdate = subStr[0];
                    thePeriod = subStr[1];
                    flagdays = countDays(subStr[0], thedate);
                    flag--;
                }
                else
                {
                    int tempdays = countDays(subStr[0], thedate);
                    if (tempdays < flagdays && flagdays >= 0) {
                        lastMCstartdate = subStr[0];
                        thePeriod = subStr[1];
                        flagdays = tempdays;
                    }
                }
            }
        }
        String[] result = {lastMCstartdate, thePeriod};
        return result;
    }
    
    /**
     * Scans a colon-free end list and keeps the entry with the smallest score. The score is
     * countDays(entry, thedate), negated when it is negative.
     */
    public String[] getTheMcEndDate(String allStr,String thedate)
    {
        Pattern pattern = Pattern.compile("/");
        String[] strs = pattern.split(allStr);
        
        int i;
        String lastMCstartdate = "";
        int flag = 1;
        int flagdays = 0;
        for (i = 1; i < strs.length; i++) {
            if (flag > 0) {
                lastMCstartdate = strs[i];
                // Because countDays gives exactly -1 for any entry after thedate, such entries
                // score 1 here, whatever their distance.
                if (countDays(strs[i], thedate) < 0)
                {
                    flagdays = -countDays(strs[i], thedate);
                }
                else
                {
                    flagdays = countDays(strs[i], thedate);
                }
                flag--;
            }
            else
            {
                int tempdays;
                if (countDays(strs[i], thedate) < 0)
                {
                    tempdays = -countDays(strs[i], thedate);
                }
                else
                {
                    tempdays = countDays(strs[i], thedate);
                }
                // Only a strictly smaller score replaces the current pick, so the first entry in
                // list order wins ties.
                if (tempdays < flagdays && flagdays >=0) {
                    lastMCstartdate = strs[i];
                    flagdays = tempdays;
                }
            }
        }
        String[] result = {lastMCstartdate, Integer.toString(flagdays)};
        return result;
    }
    
    
    /**
     * Looks for the end date nearest on or after thedate, allowing at most the start entry's
     * stored number of days past it. It returns that end and its gap, or {"", "0"}.
     */
    public String[] getTheNextMcEndDate(String allStartStr,String allStr,String thedate)
    {
        Pattern pattern = Pattern.compile("/");
        String[] strs = pattern.split(allStr);
        
        int i;
        String lastMCstartdate = "";
        int flag = 1;
        int flagdays = 0;
        // getThePeriod matches the date text exactly, so thedate must be written the same way as
        // the start entry; with no match the window is 28 days.
        String thePeriod = getThePeriod(allStartStr, thedate);
        if ("".equals(thePeriod))
        {
            thePeriod = "28";
        }
        for (i = 1; i < strs.length; i++) {
            int tempdays = countDays(thedate, strs[i]);
            // Entries before thedate, or more than the window past it, are skipped; an entry
            // exactly at the window edge can still become the first pick.
            if (countDays(thedate, strs[i]) < 0 || Integer.parseInt(thePeriod) < tempdays)
            {
                continue;
            }
            else
            {    
                if (flag > 0) {
                    lastMCstartdate = strs[i];
                    flagdays = countDays(thedate, strs[i]);
                    flag--;
                }
                else
                {
                    // Replacements must lie strictly inside the window and be strictly closer than
                    // the current pick.
                    if (tempdays < flagdays && flagdays >= 0 && Integer.parseInt(thePeriod) > tempdays) {
                        lastMCstartdate = strs[i];
                        flagdays = tempdays;
                    }
                }
            }
        }
        
        String[] result = {lastMCstartdate, Integer.toString(flagdays)};
        return result;
    }
    
    /**
     * Returns the number part of the start entry whose date text equals tagStr; if several match,
     * the last one wins, and "" means none matched.
     */
    public String getThePeriod(String allStr, String tagStr)
    {
        Pattern pattern = Pattern.compile("/");
        Pattern patternSub = Pattern.compile(":");
        String[] strs = pattern.split(allStr);
        String thePeriod = "";
        
        int i;
        for (i = 1; i < strs.length; i++) 
        {
            String[] subStr =patternSub.split(strs[i]);
            if (subStr[0].equals(tagStr))
            {
                thePeriod = subStr[1];
            }
        }
        return thePeriod;
    }

    /**
     * Finds the latest start entry and returns it, along with the list in which that entry's
     * number is replaced by def and moved to the end.
     */
    public String[] getTheLastDate(String allStr, String def)
    {
        Pattern pattern = Pattern.compile("/");
        Pattern patternSub = Pattern.compile(":");
        String[] strs = pattern.split(allStr);
        
        int i;
        String theLastDate = "";
        int flag = 1;
        int flagdays = 0;
        for (i = 1; i < strs.length; i++) {
            String[] subStr =patternSub.split(strs[i]);

            if (flag > 0) {
                theLastDate = subStr[0];
                // Dates are ranked by their day count from the fixed reference "2010-1-1". Any
                // date before it counts -1, so the ordering holds only from that reference on.
                flagdays = countDays("2010-1-1", subStr[0]);
                flag--;
            }
            else
            {
                int tempdays = countDays("2010-1-1", subStr[0]);
                if (tempdays > flagdays ) {
                    theLastDate = subStr[0];
                    flagdays = tempdays;
                }
            }
        }
        // Example: with "/2020-1-1:28/2020-2-1:30" and def "28", the result is {"2020-2-1",
        // "/2020-1-1:28/2020-2-1:28"}.
        String[] result = {theLastDate, removeMCDate(allStr, theLastDate)+"/"+theLastDate+":"+def};
        return result;
    }
    
    /**
     * Uses the same latest-date scan as getTheLastDate but returns only the date, or "" for an
     * empty list.
     */
    public String getLastMCStartOnly(String allStr)
    {
        Pattern pattern = Pattern.compile("/");
        Pattern patternSub = Pattern.compile(":");
        String[] strs = pattern.split(allStr);
        
        int i;
        String theLastDate = "";
        int flag = 1;
        int flagdays = 0;
        for (i = 1; i < strs.length; i++) {
            String[] subStr =patternSub.split(strs[i]);

            if (flag > 0) {
                theLastDate = subStr[0];
                flagdays = countDays("2010-1-1", subStr[0]);
                flag--;
            }
            else
            {
                int tempdays = countDays("2010-1-1", subStr[0]);
                if (tempdays > flagdays ) {
                    theLastDate = subStr[0];
                    flagdays = tempdays;
                }
            }
        }
        
        return theLastDate;
    }

    
    /**
     * Returns the latest start entry's date and its number as {date, number}; both are "" for an
     * empty list.
     */
    public String[] getLastMCStartCy(String allStr)
    {
        Pattern pattern = Pattern.compile("/");
        Pattern patternSub = Pattern.compile(":");
        String[] strs = pattern.split(allStr);
        
        int i;
        String theLastDate = "";
        String theLastDateCy = "";
        int flag = 1;
        int flagdays = 0;
        for (i = 1; i < strs.length; i++) {
            String[] subStr =patternSub.split(strs[i]);

            if (flag > 0) {
                theLastDate = subStr[0];
                theLastDateCy = subStr[1];
                flagdays = countDays("2010-1-1", subStr[0]);
                flag--;
            }
            else
            {
                int tempdays = countDays("2010-1-1", subStr[0]);
                if (tempdays > flagdays ) {
                    theLastDate = subStr[0];
                    theLastDateCy = subStr[1];
                    flagdays = tempdays;
                }
            }
            }
        String[] result = {theLastDate, theLastDateCy};
        return result;
        }
        
        

    
    /**
     * Mirrors getLastMCStartOnly with the comparison reversed, so the earliest date wins; ties
     * keep the one earlier in list order.
     */
    public String getFirstMCStart(String allStr)
    {
        Pattern pattern = Pattern.compile("/");
        Pattern patternSub = Pattern.compile(":");
        String[] strs = pattern.split(allStr);
        
        int i;
        String theFirstDate = "";
        int flag = 1;
        int flagdays = 0;
        for (i = 1; i < strs.length; i++) {
            String[] subStr =patternSub.split(strs[i]);

            if (flag > 0) {
                theFirstDate = subStr[0];
                flagdays = countDays("2010-1-1", subStr[0]);
                flag--;
            }
            else
            {
                int tempdays = countDays("2010-1-1", subStr[0]);
                if (tempdays < flagdays ) {
                    theFirstDate = subStr[0];
                    flagdays = tempdays;
                }
            }
        }
        
        return theFirstDate;
        
    }

    
    /**
     * Returns the number of the earliest start entry, chosen by the same scan as getFirstMCStart.
     */
    public String getFirstMCStartCy(String allStr)
    {
        Pattern pattern = Pattern.compile("/");
        Pattern patternSub = Pattern.compile(":");
        String[] strs = pattern.split(allStr);
        String theFirstDateCy = "";
        int i;
        int flag = 1;
        int flagdays = 0;
        for (i = 1; i < strs.length; i++) {
            String[] subStr =patternSub.split(strs[i]);

            if (flag > 0) {
                theFirstDateCy = subStr[1];
                flagdays = countDays("2010-1-1", subStr[0]);
                flag--;
            }
            else
            {
                int tempdays = countDays("2010-1-1", subStr[0]);
                if (tempdays < flagdays ) {
                    theFirstDateCy = subStr[1];
                    flagdays = tempdays;
                }
            }
        }
        
        return theFirstDateCy;
    }

    
    /**
     * Works on a colon-free list of bare dates and returns the latest one, or "" for an empty
     * list; getMCStartOfMonth also relies on this.
     */
    public String getLastMCEndOnly(String allStr)
    {
        Pattern pattern = Pattern.compile("/");
        String[] strs = pattern.split(allStr);
        
        int i;
        String theLastDate = "";
        int flag = 1;
        int flagdays = 0;
        for (i = 1; i < strs.length; i++) {
            if (flag > 0) {
                theLastDate = strs[i];
                flagdays = countDays("2010-1-1", theLastDate);
                flag--;
            }
            else
            {
                int tempdays = countDays("2010-1-1", strs[i]);
                if (tempdays > flagdays ) {
                    theLastDate = strs[i];
                    flagdays = tempdays;
                }
            }
        }
        
        return theLastDate;
    }
    
    /**
     * Gathers the start dates that fall in the given month and returns them as a "/"-prefixed list
     * in ascending order. Here month is one-based, as written in the date text.
     */
    public String getMCStartOfMonth(String allStr,int year,int month)
    {
        Pattern pattern = Pattern.compile("/");
        Pattern patternSub = Pattern.compile(":");
        String[] strs = pattern.split(allStr);
        
        int i;
        String theMCStartOfMonth = "";
        String result = "";
        for (i = 1; i < strs.length; i++) {
            String[] subStr =patternSub.split(strs[i]);
            // The range runs from the 1st of the month up to but not including the 1st of the
            // next. For month 12, "year-13-1" is parsed leniently by SimpleDateFormat as January 1
            // of the next year.
            if (countDays(year+"-"+month+"-"+1, subStr[0]) >= 0 && countDays(subStr[0], year+"-"+(month+1)+"-"+1) > 0)
            {
                theMCStartOfMonth = theMCStartOfMonth + "/" +subStr[0];
            }
        }
        
        int num = countStrMunber(theMCStartOfMonth);
        
        // Sorts by repeatedly taking the latest remaining date, putting it in front of result, and
        // deleting it from the working list. For example, "/2020-3-20/2020-3-5" becomes
        // "/2020-3-5/2020-3-20".
        for (i = 0; i < num; i++)
        {
            String lastDate = getLastMCEndOnly(theMCStartOfMonth);
            result = "/" + lastDate + result;
            theMCStartOfMonth = theMCStartOfMonth.replaceAll("/"+lastDate, "");
        }
        
        return result;
    }
    
    /**
     * Counts the "/" characters, which equals the number of entries in a list of this form.
     */
    public int countStrMunber(String str)
    {
        Pattern pattern = Pattern.compile("/");
        Matcher matcher = pattern.matcher(str);
        int count=0;
        while(matcher.find())
        {
            count++;
        }
        return count;
    }
    
    

}
