/*
 * Gathers device, app, locale, network and current-account details into a new JSON object on every
 * call. Values are read from SdkAPI's context and from Global, AccountUtils and AccUserLoginData
 * at that moment. Each field is put in its own try block, so one failing lookup only omits that
 * key and the rest are still returned.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.acc.AccUserLoginData;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.PackageInfoUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.support.AccountUtils;

import java.util.Locale;

import org.json.JSONObject;

public class BasicParams{
	public static JSONObject getBasicParams(){
		Context con = SdkAPI.getContext();
		JSONObject json = new JSONObject();
		// The combine-type fields are written first and outside any try block, so an exception
		// thrown there escapes getBasicParams.
		PackageInfoUtil.getInstance().putCombineType(json);
		try {
			json.put("operator", Utils.getOperator(con));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {// 多语言
			json.put("language",Locale.getDefault().getLanguage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {// 国家
			json.put("country",Locale.getDefault().getCountry());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {// 国际移动用户识别码
			json.put("imsi", Utils.getImsi(con));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {// 国际移动设备识别码
			json.put("imei", Utils.getImei(con));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			json.put("sdkVer", "2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Sent as a string built from Global's registration time, which parseAccountFromJson
			// updates from login replies.
			json.put("regTime", Global.getRegTime()+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			json.put("package_name", con.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			json.put("app_id", Utils.getAppId(con));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			json.put("version",Utils.getVersion(con));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			json.put("mobile", Build.MODEL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			json.put("versionCode",String.valueOf(Utils.getVersionCode(con)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// gameid carries the same value as app_id, both from Utils.getAppId.
			json.put("gameid",Utils.getAppId(con));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			json.put("opName",Utils.getOpName(con));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			json.put("channel_id",Utils.getChannelId(con));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Like versionCode, the network type is converted to a string before sending.
			json.put("net_type", String.valueOf(BaseNet.getNetType(con)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			json.put("uuid", AccountUtils.getUUID());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {// 账号ID,上报服务器用
			json.put("guid", AccountUtils.getUid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			json.put("oaid", OaidUtils.getOaid(con));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {// ANDROID_ID
			json.put("androidid", Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try { // ICCID
			String iccid = Utils.getIccid(con);
			// Putting null into an org.json object drops the key, so a null ICCID is sent as an
			// empty string instead.
			json.put("iccid", null == iccid ? "" : iccid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Platform username, server id and third-platform type are added only when is307OnLine
			// is true. An empty username or platform type is left out, while server_id is always
			// put in this branch.
			if (AccountUtils.is307OnLine()){
				String pUsername = AccUserLoginData.getInstance().getPlatUserName();
				if (!TextUtils.isEmpty(pUsername)) {
					json.put("username", pUsername);
				}
				json.put("server_id", AccUserLoginData.getInstance().getServerID());
				String thirdPlatId = AccUserLoginData.getInstance().getPlatType();
				if (!TextUtils.isEmpty(thirdPlatId)) {
					json.put("third_plat", thirdPlatId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {// 安卓系统版本
			json.put("AndroidSystem", Build.VERSION.RELEASE);
		} catch (Exception e) {
			e.printStackTrace();
		}


		return json;
	}
	
}
