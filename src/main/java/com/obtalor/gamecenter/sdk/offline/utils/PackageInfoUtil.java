/*
 * Singleton that puts the manifest meta-data COMBINE_TYPE into a JSON object as combine_type;
 * SdkAPI.init must have run first.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import org.json.JSONObject;

public class PackageInfoUtil {
	private static final PackageInfoUtil instance = new PackageInfoUtil();

	public static PackageInfoUtil getInstance() {
		return instance;
	}

	/** 合包类型（meta-data COMBINE_TYPE）放入json */
	public void putCombineType(JSONObject json) {
		// Failures are only logged, leaving json without the key.
		try {
			json.put("combine_type", Utils.getMetaData(SdkAPI.getContext(), "COMBINE_TYPE"));
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}
}
