/*
 * Reads the oaid saved in the app's default SharedPreferences, giving an empty string when none
 * was saved.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;
import android.preference.PreferenceManager;

public class OaidUtils {
	/** 没有OAID服务：取应用SharedPreferences中保存的oaid，没有时为"" */
	public static String getOaid(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("oaid", "");
	}
}
