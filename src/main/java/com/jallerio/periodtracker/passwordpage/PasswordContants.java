/*
 * Holds the shared-preferences file name, its two keys, and the six-digit password limit.
 */
package com.jallerio.periodtracker.passwordpage;

public class PasswordContants {
	public static final String SECURITY_KEY = "PTSECURITY";
	public static final String PASSWORDAVAILBLE_KEY = "ISPASSWORD";
	public static final String PASSWORD_KEY = "PASSWORD";

	public static final int PASSWORD_LENGTH = 6;
}
