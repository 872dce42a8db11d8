/*
 * Writes a throwable and its stack trace to the error log.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

public class Log {
	private static final String TAG = "GameCenterSdk";

	public static void printStackTrace(Throwable e) {
		android.util.Log.e(TAG, String.valueOf(e), e);
	}
}
