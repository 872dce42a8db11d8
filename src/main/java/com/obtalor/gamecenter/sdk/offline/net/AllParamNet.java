/*
 * Sends server switch and version-check requests, attaching two counters built from local state.
 * One counts how many times the game has been opened on the current day, kept in
 * SharedPreferences. The other buckets the days since registration. Both read Global.curTime and
 * Global.getRegTime as seconds, so the values depend on a login reply having been parsed first.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AllParamNet extends BaseNet {

	private SimpleDateFormat format;
	public AllParamNet(){
		super();
		this.format = new SimpleDateFormat("yyyy-MM-dd");
	}
	/**
	 * 调用获取开关参数接口
	 * @param token: 用户token
	 * @return 服务器返回的json数据
	 */
	public String getAllParam(String token) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("token", token);
			// getDayCount writes to preferences, so each call of getAllParam counts as another
			// login that day.
			json.put("day_count", getDayCount());
			json.put("reg_count", getRegCount());
			result = HttpClientUtil.postJSON("https://api.gameservice.example/game/getAllParam", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取更新参数接口，接口采用post请求方式访问，参数为空，返回值为服务器返回的数据
	 * @return
	 */
	public String getUpdataParam() {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			result = HttpClientUtil.postJSON("https://api.gameservice.example/game/versionCheck", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 返回用户当天是第几次登录游戏
	 * @return int
	 */
	private int getDayCount() {
		SharedPreferences sharedP = SdkAPI.getContext().getSharedPreferences(
				"day_count_file", Context.MODE_PRIVATE);
		// 按yyyy-MM-dd的格式获取当前日期
		Date date = new Date(Global.curTime * 1000L);
		// Dates are compared as yyyy-MM-dd strings in the device's default time zone.
		String loginTimeNow = format.format(date);
		// 从文件里获取上次登录的日期
		String loginTimePreference = sharedP.getString("login_time",
				"");
		boolean sameDate = false;
		if(!"".equals(loginTimePreference)){
			sameDate = loginTimeNow.equals(loginTimePreference);
		}

		SharedPreferences.Editor edit = sharedP.edit();
		// Example: if the stored date equals today and day_count is 2, this stores and returns 3.
		// A missing or different date resets the count to 1.
		if (sameDate) {
			// 如果今天已经登录过，就把次数加1
			int dayCount = sharedP.getInt("day_count", 0) + 1;
			edit.putInt("day_count", dayCount);
			edit.commit();
			return dayCount;

		}
		// 如果之前没有登录时间记录，或登录时间不是今天，则记录今天为登录时间，设次数为1
		edit.putInt("day_count", 1);
		edit.putString("login_time", loginTimeNow);
		edit.commit();
		
		return 1;
	}

	private int getRegCount() {
		String regDate, nowDate;

		// 将time规约为yyyy-MM-dd格式的字符串
	    regDate = format.format(new Date(Global.getRegTime() * 1000L));
		nowDate = format.format(new Date(Global.curTime * 1000L));

		// 计算注册日和现在的日期差
		long days = 0;

		
		try {
			// Both dates are re-parsed to midnight, so the difference is whole days, and rounding
			// absorbs a 23- or 25-hour daylight-saving day. A parse failure leaves days at 0.
			days = Math.round((format.parse(nowDate).getTime() - format.parse(regDate)
					.getTime()) / (24 * 60 * 60 * 1000.0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Buckets are 0 for the same day or a future registration time, 1 to 3 for exactly that
		// many days, 4 for 4 to 7 days, and 5 beyond that. For example, registering 10 days ago
		// gives 5.
		if (days <= 0) {
			// 如果是当天注册的
			return 0;
		} else if (days == 1) {
			return 1;
		} else if (days == 2) {
			return 2;
		} else if(days == 3) {
			return 3;
		}else if (days > 3 && days<= 7) {
			return 4;
		}else {
			return 5;
		}
	}



}
