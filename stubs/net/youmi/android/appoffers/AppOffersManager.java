/*
 * Stand-in for the ad SDK's offer wall (the real SDK is not available here). It answers unpaid: the
 * point balance starts at 0 and nothing in the app raises it; spendPoints takes points only when
 * the balance covers them. The offer wall itself is not rebuilt: showing it only says so.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.widget.Toast;

public class AppOffersManager {
	private static int sPoints = 0;

	public static void init(Context context, String appId, String appSecret, boolean testMode) {
	}

	public static int getPoints(Context context) {
		return sPoints;
	}

	public static boolean spendPoints(Context context, int points) {
		if (points > sPoints) {
			return false;
		}
		sPoints -= points;
		return true;
	}

	public static void showAppOffers(Context context) {
		Toast.makeText(context, "Offer wall is not available", Toast.LENGTH_SHORT).show();
	}
}
