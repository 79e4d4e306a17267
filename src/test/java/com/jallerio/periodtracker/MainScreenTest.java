/*
 * Drives the main screen through Robolectric and checks what it shows and stores: the period-day
 * and next-period texts, the start and end buttons, the background, the share intent, the
 * ad-removal dialogs and the password lock. Each test launches MainActivity through helpers
 * inherited from AppTest and acts on real views. It then reads back preferences, the start history
 * from start() and per-date rows from row(). Expected values are worked out from day offsets
 * relative to today, with a default cycle of 28 days.
 */
package com.jallerio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerio.periodtracker.mainpage.MainActivity;
import com.jallerio.periodtracker.passwordpage.PasswordActivity;

import net.youmi.android.appoffers.AppOffersManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

public class MainScreenTest extends AppTest {

	/**
	 * Reads the current text of the view with this id; a ClassCastException here means the id is
	 * not a TextView.
	 */
	private static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void startTodayShowsDayOneAndTheEndButton() {
		MainActivity a = launch(MainActivity.class);
		recordStart(a, day(0));

		// The start day itself counts as day 1, not day 0.
		assertEquals("Period day 1", text(a, R.id.MCStartDaysTV));
		assertEquals(View.VISIBLE, a.findViewById(R.id.MCEndBtn).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.MCStartBtn).getVisibility());
		// start() holds each recorded start as a '/date:cycle' entry, and a lone start takes the
		// default cycle of 28; row() gives three slash-joined values whose first matches that
		// cycle.
		assertEquals("/" + day(0) + ":28", start());
		assertEquals("28", prefs("PTMcStartEnd").getString("averagePeriod", ""));
		assertEquals("28/4/14", row(day(0)));
	}

	@Test
	public void endAfterTheStartShowsDaysToTheNextPeriod() {
		MainActivity a = launch(MainActivity.class);
		recordStart(a, day(-10));
		// Ten days after the start is day 11, since the start day counts as day 1.
		assertEquals("Period day 11", text(a, R.id.MCStartDaysTV));

		tap(a.findViewById(R.id.MCEndBtn));
		pickDate(day(-7));

		assertEquals("/" + day(-7), prefs("PTMcStartEnd").getString("allMCEndDate", ""));
		assertEquals("28/4/14", row(day(-10)));
		assertEquals("yes", db().getCalendarInfo(day(-7))[1]);
		// The next start is due 28 days after the start: -10 + 28 = 18 days from today, whatever
		// day the end was put on.
		assertEquals("Next period in 18 days", text(a, R.id.MCStartDaysTV));
		assertEquals("Expected on " + day(18), text(a, R.id.MCStartDateTV));
		assertEquals(View.VISIBLE, a.findViewById(R.id.MCStartBtn).getVisibility());
		// day 11 of 28 lies in the days around ovulation
		assertEquals(R.drawable.main_background_on,
				shadowOf(a.findViewById(R.id.backgroundRL).getBackground()).getCreatedFromResId());
	}

	@Test
	public void pastTheCycleShowsHowLateItIs() {
		MainActivity a = launch(MainActivity.class);
		recordStart(a, day(-35));

		// A start 35 days ago plus a 28-day cycle gives an expected date 7 days in the past, so
		// the screen reports lateness and hides the end button.
		assertEquals("Late by 7 days", text(a, R.id.MCStartDaysTV));
		assertEquals("Expected on " + day(-7), text(a, R.id.MCStartDateTV));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.MCEndBtn).getVisibility());
		// Outside the days around ovulation the plain background is used.
		assertEquals(R.drawable.main_background,
				shadowOf(a.findViewById(R.id.backgroundRL).getBackground()).getCreatedFromResId());
	}

	@Test
	public void resumingOnALaterDayCountsFromThatDay() {
		// Etc/GMT+12 means UTC-12 under the inverted POSIX sign convention, so switching to
		// Etc/GMT-12 moves the local date a day ahead without moving the clock.
		TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		recordStart(c.get(), day(0));
		assertEquals("Period day 1", text(c.get(), R.id.MCStartDaysTV));

		// twenty-four hours further east it is the next day
		TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-12"));
		// Stopping and restarting makes the activity recompute on resume; the text must follow the
		// new local date instead of a value kept from creation.
		c.pause().stop().restart().start().resume();
		assertEquals("Period day 2", text(c.get(), R.id.MCStartDaysTV));
	}

	@Test
	public void expectedDateKeepsItsDayAcrossAClockChange() {
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		MainActivity a = launch(MainActivity.class);
		// the clocks went back an hour on 2024-10-27
		recordStart(a, "2024-10-20");
		// Adding 28 days as a fixed count of milliseconds from local midnight would land an hour
		// short, on the previous day, so this checks calendar-day arithmetic.
		assertEquals("Expected on 2024-11-17", text(a, R.id.MCStartDateTV));
	}

	@Test
	public void startsBeforeAfterAndBetweenOthersRewriteTheHistory() {
		MainActivity a = launch(MainActivity.class);
		recordStart(a, day(-60));
		recordStart(a, day(-10));
		// The older start gets the measured gap of 50 days; the newest keeps 28 because no later
		// start closes its cycle.
		assertEquals("/" + day(-60) + ":50/" + day(-10) + ":28", start());
		assertEquals("50/4/14", row(day(-60)));

		recordStart(a, day(-90));
		// The -90 start is placed after -60 in the stored string and gets 30, its gap to -60; the
		// newest, -10, now carries 40, the mean of 50 and 30.
		assertEquals("/" + day(-60) + ":50/" + day(-90) + ":30/" + day(-10) + ":40", start());
		assertEquals("40", prefs("PTMcStartEnd").getString("averagePeriod", ""));
		assertEquals("40/4/14", row(day(-10)));

		recordStart(a, day(-30));
		// Inserting -30 splits the 50-day gap into 30 and 20, and the entries now appear in date
		// order; the newest gets (30 + 30 + 20) / 3 = 26.67, rounded to 27.
		assertEquals("/" + day(-90) + ":30/" + day(-60) + ":30/" + day(-30) + ":20/" + day(-10) + ":27", start());
		assertEquals("27", prefs("PTMcStartEnd").getString("averagePeriod", ""));
		assertEquals("30/4/14", row(day(-60)));
		assertEquals("20/4/14", row(day(-30)));

		// a start that is already recorded changes nothing
		recordStart(a, day(-30));
		assertEquals("27", prefs("PTMcStartEnd").getString("averagePeriod", ""));
		// The leading '/' yields an empty first element on split, so this counts exactly four
		// starts.
		assertEquals(4, start().split("/").length - 1);
	}

	@Test
	public void shareSendsTheShareTextBySms() {
		MainActivity a = launch(MainActivity.class);
		tap(a.findViewById(R.id.ShareBtn));

		// The share button must start an SMS compose intent that carries the share text as the
		// sms_body extra.
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		assertEquals("smsto:", sent.getDataString());
		assertEquals(a.getString(R.string.shareText), sent.getStringExtra("sms_body"));
	}

	@Test
	public void removingAdsWithoutPointsOffersTheOfferWall() {
		MainActivity a = launch(MainActivity.class);
		// One child means the banner is attached while no purchase is recorded.
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.pt_ad)).getChildCount());
		// Fails with NumberFormatException unless the price resource is numeric.
		Integer.parseInt(a.getString(R.string.removeadcoin));

		a.findViewById(R.id.ptRemoveAd).performClick();
		// With no points set, AppOffersManager reports 0, so the app takes the no-points branch
		// and offers the wall; confirming calls showAppOffers, which only shows a toast.
		assertEquals(a.getString(R.string.removead_coinless), shadowOf(latestAlert()).getMessage());
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);

		assertEquals("Offer wall is not available", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ptRemoveAd).getVisibility());
	}

	@Test
	public void spendingPointsHidesAdsForAMonth() throws Exception {
		setPoints(100);
		MainActivity a = launch(MainActivity.class);
		View ad = ((ViewGroup) a.findViewById(R.id.pt_ad)).getChildAt(0);

		a.findViewById(R.id.ptRemoveAd).performClick();
		assertEquals(a.getString(R.string.removeadcomfirm), shadowOf(latestAlert()).getMessage());
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);

		// The balance falls from 100 to 0, so the purchase spent the whole balance. The banner is
		// hidden in place rather than removed, and the buy time is saved in ptsetting.
		assertEquals(0, AppOffersManager.getPoints(a));
		assertEquals(View.GONE, ad.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ptRemoveAd).getVisibility());
		assertTrue(prefs("ptsetting").getLong("buydate", 0) > 0);
	}

	@Test
	public void refusedSpendingShowsTheFailure() throws Exception {
		setPoints(100);
		MainActivity a = launch(MainActivity.class);
		a.findViewById(R.id.ptRemoveAd).performClick();
		// The balance drops below the price after the dialog opened, so spendPoints returns false
		// on confirmation and a failure dialog follows.
		setPoints(50);
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);

		assertEquals(a.getString(R.string.removead_fail), shadowOf(latestAlert()).getMessage());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ptRemoveAd).getVisibility());
	}

	@Test
	public void adsStayHiddenForAMonthAfterBuyingThenReturn() throws Exception {
		long day = 24L * 3600 * 1000;
		// Ten days after purchase the banner is not added and the remove button is gone; at 32
		// days both return, so the hiding window ends between these two ages.
		prefs("ptsetting").edit().putLong("buydate", Calendar.getInstance().getTimeInMillis() - 10 * day).commit();
		MainActivity a = launch(MainActivity.class);
		assertEquals(0, ((ViewGroup) a.findViewById(R.id.pt_ad)).getChildCount());
		assertEquals(View.GONE, a.findViewById(R.id.ptRemoveAd).getVisibility());

		resetProcessState();
		prefs("ptsetting").edit().putLong("buydate", Calendar.getInstance().getTimeInMillis() - 32 * day).commit();
		a = launch(MainActivity.class);
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.pt_ad)).getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ptRemoveAd).getVisibility());
	}

	@Test
	public void lockScreenTakesTheRightPasswordOnly() {
		// The lock is switched on before launch, so the main screen hands over to PasswordActivity
		// at once.
		prefs("PTSECURITY").edit().putBoolean("ISPASSWORD", true).putString("PASSWORD", "1234").commit();
		MainActivity main = launch(MainActivity.class);
		PasswordActivity lock = follow(main, PasswordActivity.class);
		TextView entry = (TextView) lock.findViewById(R.id.Password_password);
		assertEquals(View.GONE, lock.findViewById(R.id.PasswordBtn_retrieve).getVisibility());

		int[] digits = {R.id.PasswordBtn_1, R.id.PasswordBtn_2, R.id.PasswordBtn_3, R.id.PasswordBtn_4,
				R.id.PasswordBtn_5, R.id.PasswordBtn_6, R.id.PasswordBtn_7};
		for (int id : digits) {
			lock.findViewById(id).performClick();
		}
		// Seven taps leave six digits: the field is capped at six, and the seventh tap only shows
		// the too-long toast.
		assertEquals("123456", entry.getText().toString());
		assertEquals(lock.getString(R.string.error_password_toolong), ShadowToast.getTextOfLatestToast());

		// A wrong entry clears the field and leaves the lock screen open.
		lock.findViewById(R.id.PasswordBtn_OK).performClick();
		assertEquals("", entry.getText().toString());
		assertEquals(lock.getString(R.string.invalid_password), ShadowToast.getTextOfLatestToast());
		assertFalse(lock.isFinishing());

		// A full back key press is swallowed, so the lock cannot be dismissed without the
		// password.
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(lock.isFinishing());

		for (int i = 0; i < 4; i++) {
			lock.findViewById(digits[i]).performClick();
		}
		// Entering the stored 1234 finishes the lock screen.
		lock.findViewById(R.id.PasswordBtn_OK).performClick();
		assertTrue(lock.isFinishing());
	}

	@Test
	public void lockScreenReturnsOnlyAfterThePauseTimeout() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertNull(shadowOf(main).getNextStartedActivity());
		// The password is set only after setup, so the first start is not locked.
		prefs("PTSECURITY").edit().putBoolean("ISPASSWORD", true).putString("PASSWORD", "1234").commit();

		// An immediate pause and resume does not count as leaving the app.
		controller.pause().resume();
		assertNull(shadowOf(main).getNextStartedActivity());

		controller.pause();
		// Six seconds away on the system clock is past the timeout, so resuming starts the lock
		// screen; the limit therefore lies above zero and at most six seconds.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
		controller.resume();
		assertEquals(PasswordActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
