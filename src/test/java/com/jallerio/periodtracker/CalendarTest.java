/*
 * Robolectric tests of the month calendar. A period start is recorded through the main screen, the
 * calendar is opened, and each day cell's five marker slots are read by reflection and compared
 * with the expected period, fertile, ovulation, note, spotting and intimate markers. Other tests
 * step the month buttons across year ends, follow the buttons to the day editor, legend and main
 * page, and render one cell with native graphics to check its grid line and marker pixels. The
 * helpers find a cell by its Integer day tag and read the title as year, dash, month.
 */
package com.jallerio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerio.periodtracker.calendarpage.CalendarActivity;
import com.jallerio.periodtracker.calendarpage.LegendView;
import com.jallerio.periodtracker.commentpage.AddCommentActivity;
import com.jallerio.periodtracker.mainpage.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

public class CalendarTest extends AppTest {

	/**
	 * Opens the calendar through the main screen's calendar button, so the test also checks the
	 * intent MainActivity starts.
	 */
	private static CalendarActivity openFromMainScreen() {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.CalendarBtn).performClick();
		return follow(main, CalendarActivity.class);
	}

	/**
	 * Scans every row of the grid for the child tagged with the day as an Integer; a day with no
	 * such cell fails with an AssertionError instead of returning null.
	 */
	private static View cell(CalendarActivity c, int day) {
		ViewGroup grid = (ViewGroup) c.findViewById(R.id.calendarLayout);
		for (int r = 0; r < grid.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) grid.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				if (Integer.valueOf(day).equals(row.getChildAt(i).getTag())) {
					return row.getChildAt(i);
				}
			}
		}
		throw new AssertionError("no cell for day " + day);
	}

	/** The markers a day's cell draws: left top, right top, left bottom, centre bottom, right bottom. */
	private static String markers(CalendarActivity c, int day) throws Exception {
		View cell = cell(c, day);
		// The markers live in the cell's private dayInfomation object, so the field and its five
		// getters are read by reflection, in slot order.
		Field f = cell.getClass().getDeclaredField("dayInfomation");
		f.setAccessible(true);
		Object info = f.get(cell);
		StringBuilder sb = new StringBuilder();
		for (String m : new String[] {"getLeftTopInfo", "getRightTopInfo", "getLeftBottomInfo", "getCentreBottomInfo", "getRightBottomInfo"}) {
			Method get = info.getClass().getDeclaredMethod(m);
			get.setAccessible(true);
			sb.append(get.invoke(info)).append(' ');
		}
		// An empty slot appends "null", which becomes "-", so a day with no markers reads "- - - -
		// -".
		return sb.toString().trim().replace("null", "-");
	}

	private static String title(CalendarActivity c) {
		return ((TextView) c.findViewById(R.id.currentDate)).getText().toString();
	}

	@Test
	public void monthGridMarksThePeriodFertileDaysAndOvulation() throws Exception {
		recordStart(launch(MainActivity.class), dayOfMonth(0, 1));
		CalendarActivity c = openFromMainScreen();
		Calendar now = Calendar.getInstance();
		// The title is the year and the month number with no leading zero, joined by a dash.
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), title(c));
		// the weekday header runs from Monday to Sunday
		now.set(Calendar.DAY_OF_MONTH, 1);
		ViewGroup firstRow = (ViewGroup) ((ViewGroup) c.findViewById(R.id.calendarLayout)).getChildAt(0);
		// Calendar numbers Sunday 1 to Saturday 7, so (dayOfWeek + 5) % 7 puts Monday (2) in
		// column 0 and Sunday (1) in column 6; the 1st must sit in its weekday's column of the
		// first row.
		assertEquals(cell(c, 1), firstRow.getChildAt((now.get(Calendar.DAY_OF_WEEK) + 5) % 7));

		// With the default 4 period days and a start on the 1st, days 1 to 4 carry periodM and day
		// 5 has nothing.
		for (int d = 1; d <= 4; d++) {
			assertEquals("periodM - - - -", markers(c, d));
		}
		assertEquals("- - - - -", markers(c, 5));
		// With ovulation 14 days after the start, day 15 shows ovulation; days 10 and 16 are the
		// ends of the fertile run checked here, and day 17 is clear.
		assertEquals("- fertile - - -", markers(c, 10));
		assertEquals("- ovulation - - -", markers(c, 15));
		assertEquals("- fertile - - -", markers(c, 16));
		assertEquals("- - - - -", markers(c, 17));
		for (int id : new int[] {R.drawable.calendar_period_m, R.drawable.calendar_period_l, R.drawable.calendar_period_h,
				R.drawable.calendar_period_f, R.drawable.calendar_ovulation, R.drawable.calendar_fertile,
				R.drawable.calendar_note, R.drawable.calendar_spotting, R.drawable.calendar_intimate}) {
			// Each marker drawable must decode to a bitmap.
			assertNotNull(BitmapFactory.decodeResource(c.getResources(), id));
		}
	}

	@Test
	public void laterCyclesShowThePredictedPeriod() throws Exception {
		recordStart(launch(MainActivity.class), dayOfMonth(-1, 1));
		CalendarActivity c = openFromMainScreen();
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		first.add(Calendar.MONTH, -1);
		int lastMonthDays = first.getActualMaximum(Calendar.DAY_OF_MONTH);
		// the next cycle starts 28 days after the 1st of last month
		int predicted = 29 - lastMonthDays;
		// Example: a 31-day last month gives predicted -2, the 29th of last month, so only day 1
		// here is checked and day 2 must be clear; a 28-day month gives 1, checking days 1 to 4
		// and clearing day 5.
		for (int d = Math.max(1, predicted); d < predicted + 4; d++) {
			// Only the left top slot is compared; a predicted period shows periodF there.
			assertEquals("periodF", markers(c, d).split(" ")[0]);
		}
		assertEquals("-", markers(c, predicted + 4).split(" ")[0]);
	}

	@Test
	public void savedDaysShowNoteIntimateAndSpottingOrFlow() throws Exception {
		recordStart(launch(MainActivity.class), dayOfMonth(0, 1));
		// Day 2 lies inside the recorded period and stores flow H. Day 20 lies outside it and
		// stores flow M, a comment, a mood and yes in the value after the first yes.
		db().insertTitle(dayOfMonth(0, 2), "no", "no", "28", "4", "14", "yes", "no", "/flow:H", "", "");
		db().insertTitle(dayOfMonth(0, 20), "no", "no", "28", "4", "14", "yes", "yes", "/flow:M", "hello", "/happy");
		CalendarActivity c = openFromMainScreen();

		// Flow on a period day sets the level of the period marker (periodH); flow outside a
		// period shows as spotting.
		assertEquals("periodH - note - -", markers(c, 2));
		assertEquals("- - note spotting intimate", markers(c, 20));
		// By the time the calendar is shown, day 20's stored symptoms read back with /spotting
		// appended.
		assertEquals("/flow:M/spotting", db().getAddComment(dayOfMonth(0, 20))[4]);

		tap(cell(c, 20));
		String summary = ((TextView) c.findViewById(R.id.allComment)).getText().toString();
		// Tapping a day fills allComment with its comment, mood, symptoms (flow M shown as
		// spotting:medium) and an intimate line.
		assertEquals("hello\nMood：happy\nSymptoms：spotting:medium\n(Intimate)\n", summary);
		tap(cell(c, 21));
		// A day without a row shows just its date.
		assertEquals(dayOfMonth(0, 21), ((TextView) c.findViewById(R.id.allComment)).getText().toString());
		tap(cell(c, 20));
		// Selecting day 20 again must not append a second /spotting.
		assertEquals("/flow:M/spotting", db().getAddComment(dayOfMonth(0, 20))[4]);
	}

	@Test
	public void monthButtonsCrossYearEnds() {
		// Twelve steps either way land on the same month one year away, so from any starting month
		// each walk crosses a year end and the last one ends back at the starting title.
		CalendarActivity c = launch(CalendarActivity.class);
		String start = title(c);
		Calendar now = Calendar.getInstance();
		for (int i = 0; i < 12; i++) {
			tap(c.findViewById(R.id.afterBtn));
		}
		assertEquals((now.get(Calendar.YEAR) + 1) + "-" + (now.get(Calendar.MONTH) + 1), title(c));
		for (int i = 0; i < 24; i++) {
			tap(c.findViewById(R.id.beforeBtn));
		}
		assertEquals((now.get(Calendar.YEAR) - 1) + "-" + (now.get(Calendar.MONTH) + 1), title(c));
		for (int i = 0; i < 12; i++) {
			tap(c.findViewById(R.id.afterBtn));
		}
		assertEquals(start, title(c));
	}

	@Test
	public void buttonsOpenTheDayEditorLegendAndMainPage() {
		CalendarActivity c = launch(CalendarActivity.class);
		// Tapping day 3 selects it; the add button then sends year, month and day as strings plus
		// SKIPFLAG calendar, which sends the editor's Save back here.
		tap(cell(c, 3));
		c.findViewById(R.id.addBtn).performClick();
		Intent edit = shadowOf(c).getNextStartedActivity();
		assertEquals(AddCommentActivity.class.getName(), edit.getComponent().getClassName());
		String[] ym = title(c).split("-");
		assertEquals(ym[0] + "/" + ym[1] + "/3/calendar", edit.getStringExtra("YEAR") + "/" + edit.getStringExtra("MONTH")
				+ "/" + edit.getStringExtra("DAY") + "/" + edit.getStringExtra("SKIPFLAG"));

		// The comment summary opens the same editor for the selected day.
		c.findViewById(R.id.allComment).performClick();
		assertEquals("3", shadowOf(c).getNextStartedActivity().getStringExtra("DAY"));

		// Both legend controls start LegendView, and its back button returns to the calendar.
		c.findViewById(R.id.legendGoAssist).performClick();
		assertEquals(LegendView.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		c.findViewById(R.id.legendGo).performClick();
		LegendView legend = follow(c, LegendView.class);
		legend.findViewById(R.id.backCalBtn).performClick();
		follow(legend, CalendarActivity.class);

		c.findViewById(R.id.mainpageBtn).performClick();
		follow(c, MainActivity.class);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cellsDrawLightGrayGridLinesAndTheirMarkers() {
		// Native graphics mode renders real pixels, so the drawn cell can be compared with the
		// decoded marker bitmap.
		recordStart(launch(MainActivity.class), dayOfMonth(0, 1));
		CalendarActivity c = launch(CalendarActivity.class);
		// a period day that is not today, whose cell has no background of its own
		View cell = cell(c, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 2 ? 3 : 2);
		// Drawing into a bitmap the size of the laid-out cell gives pixels in cell coordinates.
		Bitmap drawn = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
		cell.draw(new Canvas(drawn));

		// the hairline covers half of the top pixel row
		assertEquals(c.getResources().getColor(R.drawable.lightgray) & 0xffffff, drawn.getPixel(cell.getWidth() - 1, 0) & 0xffffff);
		Bitmap period = BitmapFactory.decodeResource(c.getResources(), R.drawable.calendar_period_m);
		// The test expects the period marker drawn from the cell's top-left, so its pixel at (6,
		// 6) matches the cell's pixel there.
		assertEquals(period.getPixel(6, 6), drawn.getPixel(6, 6));
	}
}
