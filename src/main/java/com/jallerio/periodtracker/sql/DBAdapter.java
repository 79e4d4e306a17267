/*
 * Stores one row of text fields per calendar date in a single SQLite table and gives screens
 * methods to insert, test, update and read those rows. Each public method opens a database through
 * the nested SQLiteOpenHelper, runs one insert, query or update matched on the date column, and
 * closes it in finally, so no connection stays open between calls. Reads return fixed-size String
 * arrays whose slots follow the query's column order, with every slot null when no row matches.
 * Exceptions raised inside a method are caught, so callers get no error, only whatever value the
 * method held at that point.
 */
package com.jallerio.periodtracker.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter
{
	/**
	 * Column names used by the create statement, the ContentValues keys and every query
	 * projection; renaming one changes the SQL column it refers to.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_DATE = "date";
	public static final String KEY_IS_MC_START = "is_mc_start";
	public static final String KEY_IS_MC_END = "is_mc_end";
	public static final String KEY_PEROID = "peroid";
	public static final String KEY_MCDAYS = "mcdays";
	public static final String KEY_OVULATION = "ovulation";
	public static final String KEY_IS_RECORD = "is_record";
	public static final String KEY_IS_SEX = "is_sex";
	public static final String KEY_SYMPTOM = "symptom";
	public static final String KEY_COMMENT = "comment";
	public static final String KEY_MOOD = "mood";
	
	public static final String TAG = "DBAdapter";
    
    public static final String DATABASE_NAME = "PTracker";
    public static final String DATABASE_TABLE = "ptracker";
    public static final int DATABASE_VERSION = 2;
    
    /**
     * Every column except the autoincrement id is text, and only date is not null, so flags are
     * stored as strings (onUpgrade matches is_mc_start against 'yes').
     */
    public static final String DATABASE_CREATE =
            "create table " + DATABASE_TABLE + "(" +KEY_ROWID + " integer primary key autoincrement,"
            + KEY_DATE +" text not null, " 
            + KEY_IS_MC_START + " text, "
            + KEY_IS_MC_END + " text,"
            + KEY_PEROID + " text, "
            + KEY_MCDAYS +" text, "
            + KEY_OVULATION +" text,"
            + KEY_IS_RECORD +" text, "
            + KEY_IS_SEX +" text,"
            + KEY_SYMPTOM +" text, "
            + KEY_COMMENT +" text, "
            + KEY_MOOD +" text);";
    
    public static final String DATABASE_DROP = "drop table " + DATABASE_TABLE+";";
    
    
    private final Context context; 
    
    private DatabaseHelper DBHelper;
    /**
     * Shared by every method: each one assigns it, closes it in finally and sets it back to null,
     * so calls on one instance must not overlap.
     */
    private SQLiteDatabase db;
    
    public DBAdapter(Context ctx) 
    {
        this.context = ctx;
        // Building the helper does not open the database file; that happens on the first
        // getWritableDatabase or getReadableDatabase call.
        DBHelper = new DatabaseHelper(context);
    }
    
    /**
     * SQLiteOpenHelper calls onCreate when no database exists yet and onUpgrade when the stored
     * version is lower than DATABASE_VERSION (2).
     */
    private class DatabaseHelper extends SQLiteOpenHelper 
    {
    	DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			// The upgrade leaves the schema as it is and only fills blanks in period-start rows:
			// peroid becomes '28', mcdays '4' and ovulation '14'.
			Log.w(TAG, "update the table");
			// fill in default cycle values for period starts recorded before these columns were used
			String sqlForPeriod = "update " + DATABASE_TABLE + " set " + KEY_PEROID + " = '28' where " + KEY_IS_MC_START + " = 'yes' and " + KEY_PEROID + " = ''";
			String sqlForMcdays = "update " + DATABASE_TABLE + " set " + KEY_MCDAYS + " = '4' where " + KEY_IS_MC_START + " = 'yes' and " + KEY_MCDAYS + " = ''";
			String sqlForOvulation = "update " + DATABASE_TABLE + " set " + KEY_OVULATION + " = '14' where " + KEY_IS_MC_START + " = 'yes' and " + KEY_OVULATION + " = ''";
			
			// Each statement matches only the empty string, so a column holding NULL keeps NULL;
			// the three updates touch separate columns and can run in any order.
			db.execSQL(sqlForPeriod);
			db.execSQL(sqlForMcdays);
			db.execSQL(sqlForOvulation);
		}
    }   
    
    //---insert a title into the database---
    public void insertTitle(String date, String is_mc_start, String is_mc_end,String peroid, String mcdays, String ovulation,
			String is_record, String is_sex, String symptom, String comment, String mood)
    {
    	try 
        {
    		// No uniqueness check on date here or in the table, so inserting a date twice adds a
    		// second row; callers can test with beExist first.
    		db = DBHelper.getWritableDatabase();
    		ContentValues initialValues = new ContentValues();
    		initialValues.put(KEY_DATE, date);
    		initialValues.put(KEY_IS_MC_START, is_mc_start);
    		initialValues.put(KEY_IS_MC_END, is_mc_end);
    		initialValues.put(KEY_PEROID, peroid);
    		initialValues.put(KEY_MCDAYS, mcdays);
    		initialValues.put(KEY_OVULATION, ovulation);
    		initialValues.put(KEY_IS_RECORD, is_record);
    		initialValues.put(KEY_IS_SEX, is_sex);
    		initialValues.put(KEY_SYMPTOM, symptom);
    		initialValues.put(KEY_COMMENT, comment);
    		initialValues.put(KEY_MOOD, mood);
    		db.insert(DATABASE_TABLE, null, initialValues);
        } 
        catch (Exception e) 
        {
        	
        }
        finally
    	{
    		// Closing and nulling in finally means the next call always opens a fresh database,
    		// even when insert threw.
    		if (db!= null)
    		{
    			db.close();
    			db = null;
    		}
    	}  
    }
    //---checks whether a row exists for the date---
    public boolean beExist(String index) throws SQLException 
    { 
    	Cursor mCursor = null;
    	boolean isExist = false;
    	
    	try 
        {
    		db = DBHelper.getReadableDatabase();
    		// Projects only the date column; moveToFirst succeeds when at least one row carries
    		// the given date.
    		mCursor = db.query(true, DATABASE_TABLE, new String[] {KEY_DATE},KEY_DATE + "=?", new String[] {index},null, null, null, null);
            
            if (mCursor.moveToFirst())
            	isExist = true;
        } 
        catch (Exception e) 
        {
        	
        }
        finally
    	{
    		if (mCursor != null)
    		{
    			mCursor.close();
    		}
        	if (db!= null)
    		{
    			db.close();
    			db = null;
    		}
    	}
        
        // False both when no row matches and when the query threw before moveToFirst ran.
        return isExist;
    }
    
    //modify for addcomment
    public void updateForAddcomment(String date, String is_mc_start, String is_mc_end,
			String is_record, String is_sex, String symptom, String comment, String mood,
			String period) 
    {
    	try 
        {
    		db = DBHelper.getWritableDatabase();
    		ContentValues args = new ContentValues();
    		args.put(KEY_IS_MC_START, is_mc_start);
    		args.put(KEY_IS_MC_END, is_mc_end);
    		args.put(KEY_IS_RECORD, is_record);
    		args.put(KEY_IS_SEX, is_sex);
    		args.put(KEY_SYMPTOM, symptom);
    		args.put(KEY_COMMENT, comment);
    		args.put(KEY_MOOD, mood);
    		args.put(KEY_PEROID, period);
    		// Updates every row whose date matches and inserts nothing when none does, so the row
    		// must already exist.
    		db.update(DATABASE_TABLE, args, KEY_DATE + "=?", new String[] {date});
        } 
        catch (Exception e) 
        {
        	
        }
        finally
    	{
    		if (db!= null)
    		{
    			db.close();
    			db = null;
    		}
    	}   	
	}
    
    //modify for main page 
    public void updateForMainpage(String date, String is_mc_start, String peroid) 
    {
    	try 
        {
    		db = DBHelper.getWritableDatabase();
    		ContentValues args = new ContentValues();
    		args.put(KEY_IS_MC_START, is_mc_start);
    		args.put(KEY_PEROID, peroid);
    		db.update(DATABASE_TABLE, args, KEY_DATE + "=?", new String[] {date});
        } 
        catch (Exception e) 
        {
        	
        }
        finally
    	{
    		if (db!= null)
    		{
    			db.close();
    			db = null;
    		}
    	}   	
	}
    
    //modify for main page end
    public void updateForMainpageEnd(String date, String is_mc_end, String is_record) 
    {
    	try 
        {
    		db = DBHelper.getWritableDatabase();
    		ContentValues args = new ContentValues();
    		args.put(KEY_IS_MC_END, is_mc_end);
    		args.put(KEY_IS_RECORD, is_record);
    		db.update(DATABASE_TABLE, args, KEY_DATE + "=?", new String[] {date});
        } 
        catch (Exception e) 
        {
        	
        }
        finally
    	{
    		if (db!= null)
    		{
    			db.close();
    			db = null;
    		}
    	}   	
	}
    
    /**
     * Each method from here to updateSymptom sets a single column for the given date and, like the
     * other updates, does nothing when no row matches.
     */
    public void updateForPRecord(String date, String is_mc_start) 
    {
    	try 
        {
    		db = DBHelper.getWritableDatabase();
    		ContentValues args = new ContentValues();
    		args.put(KEY_IS_MC_START, is_mc_start);
    		db.update(DATABASE_TABLE, args, KEY_DATE + "=?", new String[] {date});
        } 
        catch (Exception e) 
        {
        	
        }
        finally
    	{
    		if (db!= null)
    		{
    			db.close();
    			db = null;
    		}
    	}   	
	}
    
    public void updateMCdays(String date, String mcdays) 
    {
    	try 
        {
    		db = DBHelper.getWritableDatabase();
    		ContentValues args = new ContentValues();
    		args.put(KEY_MCDAYS, mcdays);
    		db.update(DATABASE_TABLE, args, KEY_DATE + "=?", new String[] {date});
        } 
        catch (Exception e) 
        {
        	
        }
        finally
    	{
    		if (db!= null)
    		{
    			db.close();
    			db = null;
    		}
    	}   	
	}
    
    public void updatePeriod(String date, String period) 
    {
    	try 
        {
    		db = DBHelper.getWritableDatabase();
    		ContentValues args = new ContentValues();
    		args.put(KEY_PEROID, period);
    		db.update(DATABASE_TABLE, args, KEY_DATE + "=?", new String[] {date});
        } 
        catch (Exception e) 
        {
        	
        }
        finally
    	{
    		if (db!= null)
    		{
    			db.close();
    			db = null;
    		}
    	}   	
	}
    
    /**
     * Writes the ovulation column.
     */
    public void updateOvalution(String date, String ovulation) 
    {
    	try 
        {
    		db = DBHelper.getWritableDatabase();
    		ContentValues args = new ContentValues();
    		args.put(KEY_OVULATION, ovulation);
    		db.update(DATABASE_TABLE, args, KEY_DATE + "=?", new String[] {date});
        } 
        catch (Exception e) 
        {
        	
        }
        finally
    	{
    		if (db!= null)
    		{
    			db.close();
    			db = null;
    		}
    	}   	
	}
    
    public void updateSymptom(String date, String symptom) 
    {
    	try 
        {
    		db = DBHelper.getWritableDatabase();
    		ContentValues args = new ContentValues();
    		args.put(KEY_SYMPTOM, symptom);
    		db.update(DATABASE_TABLE, args, KEY_DATE + "=?", new String[] {date});
        } 
        catch (Exception e) 
        {
        	
        }
        finally
    	{
    		if (db!= null)
    		{
    			db.close();
    			db = null;
    		}
    	}   	
	}
    
    //---retrieves information for add comment page---
    public String[] getAddComment(String date) throws SQLException 
    {
    	Cursor mCursor = null;
    	// Slots: 0 is_mc_start, 1 is_mc_end, 2 is_sex, 3 comment, 4 symptom, 5 mood; all stay null
    	// when the date has no row.
    	String[] resultStr = new String[6];
    	
    	try 
        {
    		db = DBHelper.getReadableDatabase();
    		// With distinct set, duplicate rows holding identical values collapse to one; when
    		// they differ, only the first returned row is read.
    		mCursor = db.query(true, DATABASE_TABLE, new String[] {KEY_IS_MC_START,KEY_IS_MC_END ,
    				KEY_IS_SEX, KEY_COMMENT,KEY_SYMPTOM, KEY_MOOD},KEY_DATE + "=?", new String[] {date},null, null, null, null);
            
            if (mCursor.moveToFirst())
            {
            	for (int i=0; i< 6; i++)
            	{
            		// The index follows the projection order, so reordering the projection changes
            		// what each slot means to callers.
            		resultStr[i] = mCursor.getString(i);
            	}
            }
        } 
        catch (Exception e) 
        {
        	
        }
        finally
    	{
    		if (mCursor != null)
    		{
    			mCursor.close();
    		}
        	if (db!= null)
    		{
    			db.close();
    			db = null;
    		}
    	}
        
        return resultStr;
    }
    
    //---retrieves information for calendar and other pages---
    public String[] getCalendarInfo(String date) throws SQLException 
    {
    	Cursor mCursor = null;
    	// Same layout as getAddComment except that slot 0 holds is_record instead of is_mc_start.
    	String[] resultStr = new String[6];
    	
    	try 
        {
    		db = DBHelper.getReadableDatabase();
    		mCursor = db.query(true, DATABASE_TABLE, new String[] {KEY_IS_RECORD,KEY_IS_MC_END ,
    				KEY_IS_SEX, KEY_COMMENT,KEY_SYMPTOM, KEY_MOOD},KEY_DATE + "=?", new String[] {date},null, null, null, null);
            
            if (mCursor.moveToFirst())
            {
            	for (int i=0; i< 6; i++)
            	{
            		resultStr[i] = mCursor.getString(i);
            	}
            }
        } 
        catch (Exception e) 
        {
        	
        }
        finally
    	{
    		if (mCursor != null)
    		{
    			mCursor.close();
    		}
        	if (db!= null)
    		{
    			db.close();
    			db = null;
    		}
    	}
        
        return resultStr;
    }
    
    //---retrieves information for mc start page---
    public String[] getMCStartInfo(String date) throws SQLException 
    {
    	Cursor mCursor = null;
    	// Slots: 0 date, 1 peroid, 2 mcdays, 3 ovulation; slot 0 echoes the requested date when
    	// the row exists and is null otherwise.
    	String[] resultStr = new String[4];
    	
    	try 
        {
    		db = DBHelper.getReadableDatabase();
    		mCursor = db.query(true, DATABASE_TABLE, new String[] {KEY_DATE,KEY_PEROID ,
    				KEY_MCDAYS, KEY_OVULATION},KEY_DATE + "=?", new String[] {date},null, null, null, null);
            
            if (mCursor.moveToFirst())
            {
            	for (int i=0; i< 4; i++)
            	{
            		resultStr[i] = mCursor.getString(i);
            	}
            }
        } 
        catch (Exception e) 
        {
        	
        }
        finally
    	{
    		if (mCursor != null)
    		{
    			mCursor.close();
    		}
        	if (db!= null)
    		{
    			db.close();
    			db = null;
    		}
    	}
        
        return resultStr;
    }
   
    
}
