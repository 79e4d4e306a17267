/*
 * Walks the settings screens from the main screen and checks what they store: the default cycle
 * length and its limits, the back buttons between setup screens, hidden symptoms and the lock
 * password. Screens are reached either by clicking list rows and following the started intent or
 * by launching them directly. Results are read back from preferences, the stored start history and
 * toasts. Password entry goes through the on-screen keypad, one button per digit and then OK.
 */
package com.jallerio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerio.periodtracker.commentpage.AddCommentActivity;
import com.jallerio.periodtracker.mainpage.MainActivity;
import com.jallerio.periodtracker.passwordpage.PasswordActivity;
import com.jallerio.periodtracker.setuppage.SetUpActivity;
import com.jallerio.periodtracker.setuppage.SetupAppearanceActivity;
import com.jallerio.periodtracker.setuppage.SetupDefaultValueActivity;
import com.jallerio.periodtracker.setuppage.SetupPasswordActivity;
import com.jallerio.periodtracker.setuppage.SetupPeroidActivity;
import com.jallerio.periodtracker.setuppage.SetupSymptomActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SetupTest extends AppTest {

	private static SetUpActivity openFromMainScreen() {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.SetupBtn).performClick();
		return follow(main, SetUpActivity.class);
	}

	/**
	 * Clicks a list row through its laid-out child view, so the row must already be on screen; the
	 * position doubles as the row id.
	 */
	private static void chooseRow(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/**
	 * Each character is mapped to its keypad button by c - '0', so only the digits 0 to 9 work; OK
	 * is pressed after the last one.
	 */
	private static void enter(Activity keypad, String digits) {
		for (char c : digits.toCharArray()) {
			keypad.findViewById(PASSWORD_BUTTONS[c - '0']).performClick();
		}
		keypad.findViewById(R.id.PasswordBtn_OK).performClick();
	}

	/**
	 * Indexed by digit value, so the order must stay 0 through 9.
	 */
	private static final int[] PASSWORD_BUTTONS = {R.id.PasswordBtn_0, R.id.PasswordBtn_1, R.id.PasswordBtn_2,
			R.id.PasswordBtn_3, R.id.PasswordBtn_4, R.id.PasswordBtn_5, R.id.PasswordBtn_6, R.id.PasswordBtn_7,
			R.id.PasswordBtn_8, R.id.PasswordBtn_9};

	private static String notice(Activity keypad) {
		return ((TextView) keypad.findViewById(R.id.Password_notify)).getText().toString();
	}

	@Test
	public void defaultCycleLengthRewritesTheNewestStart() {
		recordStart(launch(MainActivity.class), day(-3));

		SetUpActivity setup = openFromMainScreen();
		// Row 1 of the setup list leads to the default values screen, whose row 0 opens the cycle
		// length screen.
		chooseRow(setup, R.id.setupListView, 1);
		SetupDefaultValueActivity values = follow(setup, SetupDefaultValueActivity.class);
		chooseRow(values, R.id.setupDefaultvalueListView, 0);
		SetupPeroidActivity period = follow(values, SetupPeroidActivity.class);
		EditText field = (EditText) period.findViewById(R.id.periodET);
		// The field starts from the stored default, 28 when nothing was changed.
		assertEquals("28", field.getText().toString());

		field.setText("35");
		period.findViewById(R.id.periodDoneBtn).performClick();
		// Saving 35 also rewrites the newest start's cycle, the average and the row, because with
		// one start the newest cycle equals the default; Done returns to the default values
		// screen.
		assertEquals("35", prefs("PTMcStartEnd").getString("defaultPeriod", ""));
		assertEquals("/" + day(-3) + ":35", start());
		assertEquals("35", prefs("PTMcStartEnd").getString("averagePeriod", ""));
		assertEquals("35/4/14", row(day(-3)));
		follow(period, SetupDefaultValueActivity.class);
	}

	@Test
	public void cycleLengthOutsideSixteenToSixtyIsRefused() {
		launch(MainActivity.class);
		SetupPeroidActivity period = launch(SetupPeroidActivity.class);
		EditText field = (EditText) period.findViewById(R.id.periodET);
		// 15 and 61 fall outside the accepted range, and an empty field is refused too; each
		// refusal shows the alert toast, clears the field and keeps the stored 28.
		for (String wrong : new String[] {"15", "61", ""}) {
			field.setText(wrong);
			period.findViewById(R.id.periodDoneBtn).performClick();
			assertEquals(period.getString(R.string.alertMS), ShadowToast.getTextOfLatestToast());
			assertEquals("", field.getText().toString());
		}
		assertEquals("28", prefs("PTMcStartEnd").getString("defaultPeriod", ""));

		// 16 is the lowest value that is accepted.
		field.setText("16");
		period.findViewById(R.id.periodDoneBtn).performClick();
		assertEquals("16", prefs("PTMcStartEnd").getString("defaultPeriod", ""));
	}

	@Test
	public void backButtonsLeadBackThroughTheSetupScreens() {
		SetUpActivity setup = openFromMainScreen();
		// Each back button starts its parent screen: period goes to default values, default values
		// and appearance go to setup, and setup goes to the main screen.
		SetupPeroidActivity period = launch(SetupPeroidActivity.class);
		period.findViewById(R.id.setupDefaultPeriodBtn).performClick();
		SetupDefaultValueActivity values = follow(period, SetupDefaultValueActivity.class);
		values.findViewById(R.id.setupDefaultValueBtn).performClick();
		follow(values, SetUpActivity.class);
		SetupAppearanceActivity appearance = launch(SetupAppearanceActivity.class);
		appearance.findViewById(R.id.setupAppearanceBtn).performClick();
		follow(appearance, SetUpActivity.class);
		setup.findViewById(R.id.setupMainpageBtn).performClick();
		follow(setup, MainActivity.class);
	}

	@Test
	public void untickedSymptomsLeaveTheDayEditor() {
		SetUpActivity setup = openFromMainScreen();
		chooseRow(setup, R.id.setupListView, 0);
		SetupAppearanceActivity appearance = follow(setup, SetupAppearanceActivity.class);
		chooseRow(appearance, R.id.setupAppearanceListView, 0);
		SetupSymptomActivity symptoms = follow(appearance, SetupSymptomActivity.class);
		ListView list = (ListView) symptoms.findViewById(R.id.setupSymptomListView);
		// Row 0 of the symptom list is acne, and its checkbox is clicked directly.
		View acne = list.getChildAt(0).findViewById(R.id.setupSymptomCheckBox);

		acne.performClick();
		// Ticking stores the symptom as a '/'-prefixed entry and removes it from the editor's
		// list, so 10 rows become 9; unticking restores both.
		assertEquals("/acne", prefs("PTAppearance").getString("setupSymptom", ""));
		assertEquals(9, editorSymptomCount());
		acne.performClick();
		assertEquals("", prefs("PTAppearance").getString("setupSymptom", ""));
		assertEquals(10, editorSymptomCount());

		symptoms.findViewById(R.id.setupSymptomBtn).performClick();
		follow(symptoms, SetupAppearanceActivity.class);
	}

	private static int editorSymptomCount() {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.CommentBtn).performClick();
		AddCommentActivity editor = follow(main, AddCommentActivity.class);
		// Tab 1 of the comment editor holds the symptom list, and its child count is the number of
		// symptoms offered.
		return ((ViewGroup) tab(editor, 1).findViewById(R.id.symptomLV)).getChildCount();
	}

	@Test
	public void passwordIsTakenTwiceThenAskedForFirst() {
		SetUpActivity setup = openFromMainScreen();
		chooseRow(setup, R.id.setupListView, 2);
		SetupPasswordActivity keypad = follow(setup, SetupPasswordActivity.class);
		assertEquals(keypad.getString(R.string.input_password), notice(keypad));

		enter(keypad, "1234");
		// A new password must be typed twice; a mismatch shows a toast and returns to the first
		// prompt.
		assertEquals(keypad.getString(R.string.input_passwordagain), notice(keypad));
		enter(keypad, "4321");
		assertEquals(keypad.getString(R.string.input_password_notmatch), ShadowToast.getTextOfLatestToast());
		assertEquals(keypad.getString(R.string.input_password), notice(keypad));

		enter(keypad, "1234");
		enter(keypad, "1234");
		// Two matching entries finish the screen and switch the lock on with that password.
		assertTrue(keypad.isFinishing());
		assertTrue(prefs("PTSECURITY").getBoolean("ISPASSWORD", false));
		assertEquals("1234", prefs("PTSECURITY").getString("PASSWORD", ""));

		keypad = launch(SetupPasswordActivity.class);
		// With a password already set, the screen first asks for the old one and stays on that
		// prompt after a wrong entry.
		assertEquals(keypad.getString(R.string.input_oldpassword), notice(keypad));
		enter(keypad, "9999");
		assertEquals(keypad.getString(R.string.invalid_password), ShadowToast.getTextOfLatestToast());
		assertEquals(keypad.getString(R.string.input_oldpassword), notice(keypad));
		enter(keypad, "1234");
		assertEquals(keypad.getString(R.string.input_password), notice(keypad));
		// Two-digit passwords are accepted.
		enter(keypad, "55");
		enter(keypad, "55");
		assertEquals("55", prefs("PTSECURITY").getString("PASSWORD", ""));

		// With the lock on, launching the main screen starts the password screen.
		follow(launch(MainActivity.class), PasswordActivity.class);
	}
}
