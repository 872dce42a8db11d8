/*
 * Static shared times in seconds plus the login type; curTime starts from the device clock when
 * the class loads.
 */
package com.obtalor.gamecenter.sdk.offline;

public class Global {
	/** 当前时间（秒），登录时取服务器时间 */
	public static long curTime = System.currentTimeMillis() / 1000L;
	/** 登录方式，游戏设置，登录时上报 */
	public static int loginType = 0;
	/** 注册时间（秒） */
	private static long regTime = 0;

	public static long getRegTime() {
		return regTime;
	}

	public static void setRegTime(long regTime) {
		Global.regTime = regTime;
	}
}
