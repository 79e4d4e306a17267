/*
 * Launches the app as Android's launcher does, from the package's launch intent, prints the
 * visible text of the main screen and checks the first-launch defaults. A second test checks that
 * each id in the compiled R class equals the id the runtime resolves for that name.
 */
package com.jallerio.periodtracker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: launches the app as Android does and prints what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherOpensMainScreenWithFirstLaunchDefaults() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// Taking the activity from the launch intent follows the manifest instead of naming a
		// class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();

		System.out.println("Started " + main.getName() + " in " + app.getClass().getName());
		print(activity.getWindow().getDecorView(), "");

		assertEquals(View.VISIBLE, activity.findViewById(R.id.MCStartBtn).getVisibility());
		// On a first launch only the start button is visible.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.MCEndBtn).getVisibility());
		SharedPreferences prefs = app.getSharedPreferences("PTMcStartEnd", 0);
		assertEquals("28", prefs.getString("defaultPeriod", ""));
		assertEquals("4", prefs.getString("defaultMcdays", ""));
		assertEquals("14", prefs.getString("defaultOvulation", ""));
	}

	@Test
	public void everyResourceHasItsIdFromTheCommittedR() throws Exception {
		android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
		int found = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (java.lang.reflect.Field f : type.getDeclaredFields()) {
				// Only int fields hold single resource ids, so int[] fields are skipped.
				if (f.getType() != int.class) {
					continue;
				}
				int id = res.getIdentifier(f.getName(), type.getSimpleName(), "com.jallerio.periodtracker");
				// getIdentifier returns 0 for names the runtime does not know; those are skipped
				// and not counted.
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), id);
					found++;
				}
			}
		}
		// Adding or removing a resource that resolves by name changes this count of 300.
		assertEquals(300, found);
	}

	private static void print(View v, String indent) {
		// A view that is not VISIBLE is skipped with its whole subtree; each level indents two
		// more spaces.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i), indent + "  ");
			}
		}
	}
}
