/*
 * Keeps the application Context for static helpers; getContext returns null until init runs.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.content.Context;

public class SdkAPI {
	private static Context context;

	/** 游戏启动时传入Context */
	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
