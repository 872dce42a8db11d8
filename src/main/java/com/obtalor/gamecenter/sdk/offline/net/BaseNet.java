/*
 * Helpers for network classes: reading a reply's status head and telling the device's connection
 * type.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obtalor.gamecenter.sdk.offline.models.Protocol;

import org.json.JSONObject;

public class BaseNet {
	/** 解析协议头 */
	protected Protocol.Head parseProtocolHead(JSONObject json) {
		Protocol.Head head = new Protocol.Head();
		// A missing status reads as 0 and a missing msg as an empty string.
		head.status = json.optInt("status", 0);
		head.msg = json.optString("msg");
		return head;
	}

	/** 网络类型：0 无网络，1 WIFI，2 移动网络 */
	public static int getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected network other than WIFI, ethernet included, counts as 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
