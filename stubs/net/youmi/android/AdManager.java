/*
 * Stand-in for the ad SDK's AdManager (the real SDK is not available here): nothing is set up and
 * no ads are fetched.
 */
package net.youmi.android;

public class AdManager {
	public static void init(String appId, String appSecret, int refreshSeconds, boolean testMode) {
	}
}
