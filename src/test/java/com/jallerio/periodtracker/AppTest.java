package com.jallerio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.widget.TabHost;

import com.jallerio.periodtracker.commentpage.AddCommentActivity;
import com.jallerio.periodtracker.mainpage.MainActivity;
import com.jallerio.periodtracker.sql.DBAdapter;
import com.jallerio.periodtracker.utils.Settings;

import net.youmi.android.appoffers.AppOffersManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** Shared steps of the tests: dates, preferences, starting activities and driving their controls. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void resetProcessState() throws Exception {
		// The host's clock starts near zero; the app compares it with times it stored, as on a
		// device whose clock shows the date.
		SystemClock.setCurrentTimeMillis(new Date().getTime());
		// A new process starts with no Settings instance and the stand-in's empty point balance.
		setStatic(Settings.class, "mSettings", null);
		setPoints(0);
	}

	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	static void setPoints(int points) throws Exception {
		setStatic(AppOffersManager.class, "sPoints", points);
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	static String start() {
		return prefs("PTMcStartEnd").getString("allMCStartDate", "");
	}

	static DBAdapter db() {
		return new DBAdapter(RuntimeEnvironment.getApplication());
	}

	/** Period, mcdays and ovulation stored in the day's row. */
	static String row(String date) {
		String[] r = db().getMCStartInfo(date);
		return r[1] + "/" + r[2] + "/" + r[3];
	}

	/** Today plus offset days, as the app writes dates: yyyy-M-d. */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, offset);
		return format(c);
	}

	/** The given day of the month that lies monthOffset months from this one. */
	static String dayOfMonth(int monthOffset, int day) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, monthOffset);
		c.set(Calendar.DAY_OF_MONTH, day);
		return format(c);
	}

	private static String format(Calendar c) {
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	static <T extends Activity> T launch(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static <T extends Activity> T launch(Class<T> c) {
		return launch(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/** Asserts that the activity started c next and sets it up with that intent. */
	static <T extends Activity> T follow(Activity from, Class<T> c) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		return launch(c, next);
	}

	/** A click that BaseClickListener's double-click guard lets through. */
	static void tap(View v) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Chooses a date (yyyy-M-d) in the date picker that was opened last. */
	static void pickDate(String date) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String[] ymd = date.split("-");
		shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(dialog.getDatePicker(),
				Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
	}

	/** Records a period start on the main screen: start button, then the date picker. */
	static void recordStart(MainActivity main, String date) {
		tap(main.findViewById(R.id.MCStartBtn));
		pickDate(date);
	}

	/** The day editor's tab activity at index (0 comment, 1 symptoms, 2 moods), shown first. */
	static Activity tab(AddCommentActivity editor, int index) {
		TabHost tabs = (TabHost) editor.findViewById(R.id.tabhost);
		tabs.setCurrentTab(index);
		return editor.getLocalActivityManager().getActivity(tabs.getCurrentTabTag());
	}

	static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}
}
