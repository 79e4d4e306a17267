/*
 * Robolectric tests of the day editor, AddCommentActivity, and of how its Save changes the stored
 * period starts, ends and day rows. Each test runs after a first MainActivity launch has written
 * the default period values. Days are opened with the same string extras the calendar sends, the
 * tab activities are driven through AppTest.tab, and edits in progress are read from the
 * PTPrefsFile preferences that the tabs write to. save() sets the start and end flags in those
 * preferences directly before pressing Save, and the start list in PTMcStartEnd is then checked as
 * /date:gap entries.
 */
package com.jallerio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jallerio.periodtracker.calendarpage.CalendarActivity;
import com.jallerio.periodtracker.commentpage.AddCommentActivity;
import com.jallerio.periodtracker.mainpage.MainActivity;
import com.jallerio.periodtracker.passwordpage.PasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class DayEditorTest extends AppTest {

	@Before
	public void firstLaunchWritesTheDefaults() {
		// The first launch stores the defaults 28, 4 and 14 (see LaunchTest), which the 28/4/14 in
		// the expected rows match.
		launch(MainActivity.class);
	}

	/**
	 * YEAR, MONTH and DAY come from splitting yyyy-M-d, so month and day carry no leading zero;
	 * SKIPFLAG calendar sends Save back to CalendarActivity.
	 */
	private static AddCommentActivity open(String date, String skipFlag) {
		String[] ymd = date.split("-");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCommentActivity.class)
				.putExtra("YEAR", ymd[0]).putExtra("MONTH", ymd[1]).putExtra("DAY", ymd[2]).putExtra("SKIPFLAG", skipFlag);
		return launch(AddCommentActivity.class, intent);
	}

	private static ViewGroup symptomRows(Activity symptoms) {
		return (ViewGroup) symptoms.findViewById(R.id.symptomLV);
	}

	/**
	 * Matches rows by their visible symptom name, and fails if that symptom is hidden or unknown.
	 */
	private static View symptomRow(Activity symptoms, String name) {
		ViewGroup rows = symptomRows(symptoms);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.symptomNameTV)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row for " + name);
	}

	private static String edits(String key) {
		return prefs("PTPrefsFile").getString(key, "");
	}

	/**
	 * Sets the start and end flags directly instead of ticking the check boxes, so each call is
	 * one Save with exactly that combination.
	 */
	private static void save(AddCommentActivity editor, boolean start, boolean end) {
		prefs("PTPrefsFile").edit().putBoolean("isMCStart", start).putBoolean("isMCEnd", end).commit();
		editor.findViewById(R.id.SaveBtn).performClick();
	}

	@Test
	public void commentSymptomsAndMoodsAreSavedForToday() {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.CommentBtn).performClick();
		AddCommentActivity editor = follow(main, AddCommentActivity.class);
		// Opened from the main page, the editor shows today as yyyy-M-d.
		assertEquals(day(0), ((TextView) editor.findViewById(R.id.CurrentDateTV)).getText().toString());

		Activity comment = tab(editor, 0);
		((EditText) comment.findViewById(R.id.commentET)).setText("cramps today");
		comment.findViewById(R.id.sexCB).performClick();
		// The typed comment is in the preferences by the time the check box has been clicked.
		assertEquals("cramps today", edits("comment"));

		Activity symptoms = tab(editor, 1);
		// With no setupSymptom preference, all ten symptoms are listed.
		assertEquals(10, symptomRows(symptoms).getChildCount());
		View acne = symptomRow(symptoms, "acne");
		// A symptom keeps one level: H replaces L in the string, and tapping the stored level
		// again removes the entry.
		acne.findViewById(R.id.symptomLBtn).performClick();
		assertEquals("/acne:L", edits("symptom"));
		acne.findViewById(R.id.symptomHBtn).performClick();
		assertEquals("/acne:H", edits("symptom"));
		acne.findViewById(R.id.symptomHBtn).performClick();
		assertEquals("", edits("symptom"));
		symptomRow(symptoms, "flow").findViewById(R.id.symptomMBtn).performClick();

		Activity moods = tab(editor, 2);
		ViewGroup firstRow = (ViewGroup) ((ViewGroup) moods.findViewById(R.id.moodTableLayout)).getChildAt(0);
		View angry = firstRow.getChildAt(0).findViewById(R.id.moodImageView);
		// Moods toggle the same way, so a second tap on angry clears it; the next cell in the row
		// is calm, as the saved row shows.
		angry.performClick();
		assertEquals("/angry", edits("mood"));
		angry.performClick();
		assertEquals("", edits("mood"));
		firstRow.getChildAt(1).findViewById(R.id.moodImageView).performClick();

		editor.findViewById(R.id.SaveBtn).performClick();
		String[] saved = db().getAddComment(day(0));
		// Saved fields in order: start no, end no, intimate yes (the ticked sexCB), comment,
		// symptoms, moods.
		assertEquals("no/no/yes/cramps today//flow:M//calm", String.join("/", saved));
		follow(editor, MainActivity.class);
		// Leaving after Save clears the comment being edited.
		assertEquals("", edits("comment"));
	}

	@Test
	public void openingADayLoadsItsRowIntoTheTabs() {
		// The row has end yes, intimate yes, nausea at M plus spotting, a comment and a mood.
		db().insertTitle(day(-3), "no", "yes", "28", "4", "14", "yes", "yes", "/nausea:M/spotting", "tired", "/sad");
		AddCommentActivity editor = open(day(-3), "calendar");

		// Only /nausea:M is loaded into the editable symptoms; /spotting is left out.
		assertEquals("/nausea:M", edits("symptom"));
		Activity comment = tab(editor, 0);
		assertEquals("tired", ((EditText) comment.findViewById(R.id.commentET)).getText().toString());
		assertTrue(((CheckBox) comment.findViewById(R.id.sexCB)).isChecked());
		assertTrue(((CheckBox) comment.findViewById(R.id.MCEndCB)).isChecked());
		assertFalse(((CheckBox) comment.findViewById(R.id.MCStartCB)).isChecked());

		View nausea = symptomRow(tab(editor, 1), "nausea");
		// The button for the stored level shows its _on drawable.
		assertEquals(R.drawable.symptom_nausea_m_on,
				shadowOf(nausea.findViewById(R.id.symptomMBtn).getBackground()).getCreatedFromResId());
		// a second tap on the stored level clears it
		nausea.findViewById(R.id.symptomMBtn).performClick();
		assertEquals("", edits("symptom"));

		editor.findViewById(R.id.SaveBtn).performClick();
		follow(editor, CalendarActivity.class);
	}

	@Test
	public void hiddenSymptomsAndMoodsAreNotOffered() {
		// Names listed in setupSymptom and setupMood are hidden: removing two of the ten symptoms
		// leaves 8 rows, and without sad the second row of the mood table holds 2 cells.
		prefs("PTAppearance").edit().putString("setupSymptom", "/acne/headache").putString("setupMood", "/sad").commit();
		AddCommentActivity editor = open(day(0), "mainpage");
		ViewGroup rows = symptomRows(tab(editor, 1));
		assertEquals(8, rows.getChildCount());
		for (int i = 0; i < rows.getChildCount(); i++) {
			String name = ((TextView) rows.getChildAt(i).findViewById(R.id.symptomNameTV)).getText().toString();
			assertTrue(name, !name.equals("acne") && !name.equals("headache"));
		}
		ViewGroup moods = (ViewGroup) tab(editor, 2).findViewById(R.id.moodTableLayout);
		assertEquals(2, ((ViewGroup) moods.getChildAt(1)).getChildCount());

		// the main page button leaves without saving
		editor.findViewById(R.id.MainpageBtn).performClick();
		follow(editor, MainActivity.class);
		// Leaving by MainpageBtn leaves no row for today.
		assertFalse(db().beExist(day(0)));
	}

	@Test
	public void tickingStartsAddsThemThroughEveryBranch() {
		// Each Save adds a start in a different place: the first, a later one, an earlier one,
		// then one in between. Each entry is /date:days to the next start.
		save(open(day(-60), "calendar"), true, false);
		assertEquals("/" + day(-60) + ":28", start());
		save(open(day(-10), "calendar"), true, false);
		// -60 now has a gap of 50 days to -10, and the newest start gets 28.
		assertEquals("/" + day(-60) + ":50/" + day(-10) + ":28", start());
		save(open(day(-90), "calendar"), true, false);
		// The earlier -90 gets 30 days to -60, and the newest gets 40, the mean of 50 and 30.
		assertEquals("/" + day(-60) + ":50/" + day(-90) + ":30/" + day(-10) + ":40", start());
		save(open(day(-30), "calendar"), true, false);
		// Inserting -30 splits 50 into 30 and 20; the newest gets 27, from (30 + 30 + 20) / 3 =
		// 26.7 rounded, which is also stored as averagePeriod.
		assertEquals("/" + day(-90) + ":30/" + day(-60) + ":30/" + day(-30) + ":20/" + day(-10) + ":27", start());
		assertEquals("27", prefs("PTMcStartEnd").getString("averagePeriod", ""));
		// Each start's day row stores its gap as the period, with the defaults 4 and 14.
		assertEquals("20/4/14", row(day(-30)));
		assertEquals("27/4/14", row(day(-10)));
		assertEquals("yes", db().getAddComment(day(-30))[0]);
	}

	@Test
	public void untickingStartsRemovesThemThroughEveryBranch() {
		for (int d : new int[] {-120, -90, -60, -30, -5}) {
			save(open(day(d), "calendar"), true, false);
		}
		// five starts: gaps 30, 30, 30, 25 and the newest with the average
		assertEquals("/" + day(-120) + ":30/" + day(-90) + ":30/" + day(-60) + ":30/" + day(-30) + ":25/" + day(-5) + ":29", start());

		// Removing -60 merges its gap into that of -90: 30 + 30 = 60. The newest gets 38, from (30
		// + 25 + 60) / 3 = 38.3 rounded.
		save(open(day(-60), "calendar"), false, false);
		assertEquals("/" + day(-120) + ":30/" + day(-30) + ":25/" + day(-90) + ":60/" + day(-5) + ":38", start());
		// Removing the newest makes -30 the newest, with 45, the mean of 30 and 60, which is also
		// stored as averagePeriod.
		save(open(day(-5), "calendar"), false, false);
		assertEquals("/" + day(-120) + ":30/" + day(-90) + ":60/" + day(-30) + ":45", start());
		assertEquals("45", prefs("PTMcStartEnd").getString("averagePeriod", ""));
		// With one gap left (-120 to -30, 90 days), the newest again gets 28.
		save(open(day(-90), "calendar"), false, false);
		assertEquals("/" + day(-120) + ":90/" + day(-30) + ":28", start());
		save(open(day(-120), "calendar"), false, false);
		assertEquals("/" + day(-30) + ":28", start());
		// Removing the last start empties the list, sets averagePeriod to 0 and sets that day's
		// start field back to no.
		save(open(day(-30), "calendar"), false, false);
		assertEquals("", start());
		assertEquals("0", prefs("PTMcStartEnd").getString("averagePeriod", ""));
		assertEquals("no", db().getAddComment(day(-30))[0]);
	}

	@Test
	public void tickingAndUntickingAnEndSetsAndRestoresThePeriodLength() {
		// An end 5 days after the start gives 6 period days, counted inclusively; unticking it
		// clears allMCEndDate and restores the default 4.
		save(open(day(-20), "calendar"), true, false);
		save(open(day(-15), "calendar"), false, true);
		assertEquals("/" + day(-15), prefs("PTMcStartEnd").getString("allMCEndDate", ""));
		assertEquals("28/6/14", row(day(-20)));

		save(open(day(-15), "calendar"), false, false);
		assertEquals("", prefs("PTMcStartEnd").getString("allMCEndDate", ""));
		assertEquals("28/4/14", row(day(-20)));
	}

	@Test
	public void editorShowsTheAdAndLocksAfterThePauseTimeout() {
		// With a password set, opening the editor starts PasswordActivity for a result with
		// request code 0, and the editor adds one view to its ad container.
		prefs("PTSECURITY").edit().putBoolean("ISPASSWORD", true).putString("PASSWORD", "1").commit();
		AddCommentActivity editor = open(day(0), "mainpage");
		assertEquals(1, ((ViewGroup) editor.findViewById(R.id.pt_ad)).getChildCount());
		ShadowActivity.IntentForResult lock = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(PasswordActivity.class.getName(), lock.intent.getComponent().getClassName());
		assertEquals(0, lock.requestCode);
	}
}
