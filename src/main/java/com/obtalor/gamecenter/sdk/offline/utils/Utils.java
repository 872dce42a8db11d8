/*
 * Reads app facts from the package manager, and SIM and device identifiers from TelephonyManager,
 * always from the Context passed in.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class Utils {
	/** manifest中meta-data的值，没有时为"" */
	static String getMetaData(Context context, String name) throws PackageManager.NameNotFoundException {
		// metaData is null when the manifest declares no meta-data; the next line turns that into
		// an empty string.
		Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA).metaData;
		Object value = metaData == null ? null : metaData.get(name);
		// A numeric manifest value such as 10001 is stored as a number and comes back as its text
		// "10001".
		return value == null ? "" : String.valueOf(value);
	}

	public static String getAppId(Context context) throws PackageManager.NameNotFoundException {
		return getMetaData(context, "APP_ID");
	}

	public static String getChannelId(Context context) throws PackageManager.NameNotFoundException {
		return getMetaData(context, "CHANNEL_ID");
	}

	public static String getVersion(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		// This is the int versionCode field, not the long version code.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	private static TelephonyManager getTelephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** 运营商编号 */
	public static String getOperator(Context context) {
		return getTelephony(context).getSimOperator();
	}

	/** 运营商名称 */
	public static String getOpName(Context context) {
		return getTelephony(context).getSimOperatorName();
	}

	/**
	 * This getter and the two below need the phone-state permission and throw SecurityException
	 * without it.
	 */
	public static String getImsi(Context context) {
		return getTelephony(context).getSubscriberId();
	}

	public static String getImei(Context context) {
		return getTelephony(context).getDeviceId();
	}

	public static String getIccid(Context context) {
		return getTelephony(context).getSimSerialNumber();
	}
}
