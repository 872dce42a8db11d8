/*
 * Posts account requests to the game service through HttpClientUtil and turns each JSON reply into
 * a Protocol whose body is an Account. quickReg and login both go through postAccount, which
 * parses the head and builds an Account only when the head status is positive.
 * parseAccountFromJson also pushes the registration and login times into Global, where other
 * request builders read them. updateUser returns the raw reply string instead. The protocol field
 * is shared state, replaced with a new Protocol whenever a post fails.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

public class AccountNet extends BaseNet {
	/** 参数，渠道编号 */
	private static final String PARAM_CHANNEL = "channel";
	/** 参数，帐号 */
	private static final String PARAM_USERNAME = "username";
	/** 参数，昵称 */
	private static final String PARAM_NICKNAME = "nickname";

	private static final String REG_TIME = "regTime";

	/** 参数，用户编号 */
	private static final String PARAM_ID = "id";
	/** 参数，用户编号 */
	private static final String PARAM_UID = "uid";
	/** 参数，token */
	private static final String PARAM_TOKEN = "token";
	/** 登录时间 */
	private static final String LOGIN_TIME = "time";
	private static final String LOGIN_TYPE = "loginType";

	/** 协议 */
	private Protocol<Account> protocol = null;

	/**
	 * 快速注册
	 * 
	 * @return 协议，协议体为账号
	 */
	public Protocol<Account> quickReg() {
		Protocol<Account> result;
		try {
			// Quick registration posts a null body, and the fields in the reply describe the new
			// account.
			result = postAccount("https://api.gameservice.example/user/quickReg", null);
		} catch (Exception e) {
			Log.printStackTrace(e);
			protocol = new Protocol<Account>();
			result = protocol;
		}
		return result;
	}

	/**
	 * 登录
	 * 
	 * @return 协议，协议体为账号
	 */
	public Protocol<Account> login(String token) {
		// Unlike quickReg, a failure while building the request leaves the result null, so callers
		// must check for null as well as the head status.
		Protocol<Account> result = null;
		try {
			JSONObject requestJson = new JSONObject();
			// The token is sent under the username key.
			requestJson.put(PARAM_USERNAME, token);
			requestJson.put(LOGIN_TYPE, Global.loginType);
			requestJson.put(PARAM_CHANNEL, 1);
			result = postAccount("https://api.gameservice.example/user/login", requestJson);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 提交Account，返回协议
	 * 
	 * @param url
	 *            地址
	 * @param jsonData
	 *            数据
	 * @return 协议，协议体为账号
	 */
	private Protocol<Account> postAccount(String url, JSONObject jsonData) {
		Protocol<Account> result = null;
		try {
			JSONObject json = new JSONObject(HttpClientUtil.postJSON(url, jsonData));
			if (null != json) {
				result = new Protocol<Account>();
				result.head = parseProtocolHead(json);
				// A missing head, or a status of zero or below, leaves the body null, so callers
				// check the head before reading the account.
				if (null != result.head && result.head.status > 0) {
					result.body = parseAccountFromJson(json);
				}
			} else {
				result = protocol;
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
			// Any HTTP or parse failure returns a fresh Protocol whose head and body are not set
			// here, and that Protocol is also stored in the shared field.
			protocol = new Protocol<Account>();
			result = protocol;
		}
		return result;
	}

	/**
	 * 根据JSON解析成账号
	 * 
	 * @param json
	 * @return
	 */
	private Account parseAccountFromJson(JSONObject json) {
		Account account = null;
		try {
			account = new Account();
			// id takes precedence over uid when both are present. Either is read as an int and
			// stored as its decimal string, and a non-numeric value throws and drops the whole
			// account.
			if (json.has(PARAM_ID)) {
				account.setUid(String.valueOf(json.getInt(PARAM_ID)));
			} else if (json.has(PARAM_UID)) {
				account.setUid(String.valueOf(json.getInt(PARAM_UID)));
			}

			if (json.has(PARAM_USERNAME)) {
				account.username = json.getString(PARAM_USERNAME);
			}
			if (json.has(PARAM_NICKNAME)) {
				account.nickname = json.getString(PARAM_NICKNAME);
			}
			if (json.has(PARAM_TOKEN)) {
				account.token = json.getString(PARAM_TOKEN);
			}
			if (json.has(REG_TIME)) {
				account.regTime = json.optLong(REG_TIME, 0);
				// Side effect: this registration time becomes the global one that AllParamNet and
				// BasicParams read.
				Global.setRegTime(account.regTime);
			}
			if (json.has(LOGIN_TIME)) {
				account.loginTime = json.optLong(LOGIN_TIME, 0);
				// The server's login time becomes Global.curTime. AllParamNet multiplies it by
				// 1000, so it is treated as seconds.
				Global.curTime = account.loginTime;
			}
			// 防沉迷默认是开启的
			account.openPreventAddiction = json.optInt("FCMcontrol", 1) == 1;
			account.guestTime = json.optInt("TouristTimecontrol", 60);
			// The flag is inverted: an absent or zero SMRZcontrol shows the close button, and any
			// other value hides it.
			account.showcolsebutton = json.optInt("SMRZcontrol", 0) == 0;
			account.AZSMRZcontrol = json.optInt("AZSMRZcontrol", 1) == 1;
			account.DLcontrol = json.optInt("DLcontrol", 1) == 1;
			account.SmsLoadControl = json.optInt("SmsLoadControl", 0);
			// 强制网络连接方式
			account.forceNetConnType = json.optInt("forceNetConnType", 0);
		} catch (Exception e) {
			Log.printStackTrace(e);
			// A failure discards the partly filled account, so postAccount returns a head with a
			// null body. Global may already hold the times set above.
			account = null;
		}
		return account;
	}

	public String updateUser(String nickName, String phone, String token) {
		JSONObject json = new JSONObject();
		String result = "";
		try {
			json.put("nickname", nickName);
			// Phone is sent only when it is non-empty, while nickname and token are always
			// included.
			if (phone != null && !"".equals(phone)) {
				json.put("phone", phone);
			}
			json.put("token", token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			result = HttpClientUtil.postJSON("https://api.gameservice.example/user/updateUser", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns an empty string if the post throws.
		return result;
	}
}
