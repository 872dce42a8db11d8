/*
 * Static account helpers: a per-install UUID kept in default SharedPreferences, the current uid,
 * and a check of Global.loginType.
 */
package com.obtalor.gamecenter.sdk.support;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import java.util.UUID;

public class AccountUtils {
	/** 当前登录账号的uid */
	private static String uid = "";

	/** 设备uuid：首次生成后保存 */
	public static String getUUID() {
		// Needs SdkAPI.init first, since the context comes from there.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SdkAPI.getContext());
		String uuid = sp.getString("uuid", null);
		// Only the first call generates a UUID; commit writes it before returning, so later calls
		// and restarts read the same value.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/** 游戏注册或登录后传入账号的uid */
	public static void setUid(String uid) {
		AccountUtils.uid = uid;
	}

	public static String getUid() {
		return uid;
	}

	/** 是否307联网登录 */
	public static boolean is307OnLine() {
		return Global.loginType == 307;
	}
}
