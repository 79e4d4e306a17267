/*
 * Exercises the period record list: opening it from the main screen, adding starts through the
 * date picker and deleting them by long press and confirmation. After each change the tests check
 * the cycle shown on each row and the average above the list. They also check the stored start
 * string, the per-date rows and the end-date preference, so that the list and the stored history
 * agree. The last test builds a version 1 database by hand and checks the cycle values the app
 * fills in.
 */
package com.jallerio.periodtracker;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerio.periodtracker.mainpage.MainActivity;
import com.jallerio.periodtracker.periodrecordpage.PeriodRecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class PeriodRecordTest extends AppTest {

	private static PeriodRecordActivity openFromMainScreen() {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.PeriodrecordBtn).performClick();
		return follow(main, PeriodRecordActivity.class);
	}

	private static void add(PeriodRecordActivity records, String date) {
		tap(records.findViewById(R.id.addRecordBtn));
		pickDate(date);
	}

	/**
	 * Finds the row whose 'date' entry equals the given date and calls the long-click listener
	 * directly, so no laid-out row view is needed; it throws if the date is not listed.
	 */
	private static void delete(PeriodRecordActivity records, String date) {
		ListView list = (ListView) records.findViewById(R.id.contentListView);
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (date.equals(((Map<?, ?>) rows.getItem(i)).get("date"))) {
				list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
				assertEquals(records.getString(R.string.usercomfirm), org.robolectric.Shadows.shadowOf(latestAlert()).getMessage());
				press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
				return;
			}
		}
		throw new AssertionError("no row for " + date);
	}

	/** The rows as shown: date and cycle days, newest first. */
	private static String rows(PeriodRecordActivity records) {
		ListAdapter rows = ((ListView) records.findViewById(R.id.contentListView)).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) rows.getItem(i);
			// The newest row has a blank cycle because no later start closes it.
			sb.append(row.get("date")).append('=').append(row.get("mcDays")).append(';');
		}
		return sb.toString();
	}

	private static String average(PeriodRecordActivity records) {
		return ((TextView) records.findViewById(R.id.averageMC)).getText().toString();
	}

	@Test
	public void listsStartsNewestFirstAndAddsAndDeletesThem() {
		PeriodRecordActivity records = openFromMainScreen();
		add(records, day(-40));
		// A single start has no measured cycle, so the average shows the default 28.
		assertEquals(day(-40) + "=;", rows(records));
		assertEquals("28 days", average(records));

		add(records, day(-5));
		// The -40 row gets 35, its gap to -5, and the average is that one cycle.
		assertEquals(day(-5) + "=;" + day(-40) + "=35 days;", rows(records));
		assertEquals("35 days", average(records));

		add(records, day(-70));
		assertEquals(day(-5) + "=;" + day(-40) + "=35 days;" + day(-70) + "=30 days;", rows(records));
		// (35 + 30) / 2 = 32.5 is shown as 33.
		assertEquals("33 days", average(records));

		delete(records, day(-40));
		// Removing the middle start merges its two cycles into one of 65 days, from -70 to -5.
		assertEquals(day(-5) + "=;" + day(-70) + "=65 days;", rows(records));
		assertEquals("65 days", average(records));
		// The deleted date's comment record reads 'no' in its first field afterwards.
		assertEquals("no", db().getAddComment(day(-40))[0]);

		records.findViewById(R.id.recordMainpageBtn).performClick();
		follow(records, MainActivity.class);
	}

	@Test
	public void deletingFirstAndLastStartsKeepsTheRestConsistent() {
		PeriodRecordActivity records = openFromMainScreen();
		for (int d : new int[] {-120, -90, -60, -30}) {
			add(records, day(d));
		}
		// Four starts lie 30 days apart; the newest also carries 30, the average of the three
		// closed cycles.
		assertEquals("/" + day(-120) + ":30/" + day(-90) + ":30/" + day(-60) + ":30/" + day(-30) + ":30", start());

		delete(records, day(-120));
		assertEquals("/" + day(-90) + ":30/" + day(-60) + ":30/" + day(-30) + ":30", start());
		delete(records, day(-30));
		// Once the newest start is deleted, -60 becomes the newest and stores 28 in both the start
		// string and its row.
		assertEquals("/" + day(-90) + ":30/" + day(-60) + ":28", start());
		assertEquals("28/4/14", row(day(-60)));
		delete(records, day(-90));
		assertEquals("/" + day(-60) + ":28", start());
		delete(records, day(-60));
		assertEquals("", rows(records));
		// With no starts left, the average preference is stored as 0.
		assertEquals("0", prefs("PTMcStartEnd").getString("averagePeriod", ""));
	}

	@Test
	public void deletingAStartClearsTheEndOfItsPeriod() {
		MainActivity main = launch(MainActivity.class);
		recordStart(main, day(-10));
		tap(main.findViewById(R.id.MCEndBtn));
		pickDate(day(-6));
		// An end four days after the start makes the middle value 5, counting both days; without
		// an end it is 4.
		assertEquals("28/5/14", row(day(-10)));

		PeriodRecordActivity records = launch(PeriodRecordActivity.class);
		delete(records, day(-10));
		// Deleting the start also clears the stored end date and resets the row to its defaults.
		// It sets the first two calendar fields of the end day to 'no'.
		assertEquals("", prefs("PTMcStartEnd").getString("allMCEndDate", ""));
		assertEquals("28/4/14", row(day(-10)));
		assertEquals("no/no", String.join("/", db().getCalendarInfo(day(-6))).substring(0, 5));
	}

	@Test
	public void upgradeFillsBlankCycleValuesOfStartRows() {
		// Builds the database file by hand with the expected version 1 table layout, before
		// anything in the app opens it.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("PTracker"), null);
		old.execSQL("create table ptracker(_id integer primary key autoincrement, date text not null, is_mc_start text, "
				+ "is_mc_end text, peroid text, mcdays text, ovulation text, is_record text, is_sex text, symptom text, "
				+ "comment text, mood text)");
		String[][] rows = {{"2011-1-1", "yes", ""}, {"2011-1-29", "yes", "30"}, {"2011-1-5", "no", ""}};
		for (String[] r : rows) {
			ContentValues v = new ContentValues();
			v.put("date", r[0]);
			v.put("is_mc_start", r[1]);
			v.put("peroid", r[2]);
			v.put("mcdays", "");
			v.put("ovulation", "");
			old.insert("ptracker", null, v);
		}
		// With the file left at version 1, the reads below check the values the app writes when it
		// brings the data up to date.
		old.setVersion(1);
		old.close();

		// A start with a blank cycle gets the defaults 28/4/14, and a start with 30 keeps 30. A
		// row that is not a start stays blank in all three fields.
		assertEquals("28/4/14", row("2011-1-1"));
		assertEquals("30/4/14", row("2011-1-29"));
		assertEquals("//", row("2011-1-5"));
	}
}
