/*
 * Base for channel adapters that turns the game's init, login, certification and pay calls into
 * calls on subclass hooks. init must come first: it stores the Activity and loads
 * payment_res/joy_payment.txt as FAJson, which the getters hand to subclasses, then calls
 * onCreate. login and certification store the caller's callback and run the channel logic only
 * when the subclass says the channel supports it. The subclass later answers through
 * bindThirdLogin* or onChannelCertification*, which report 100 or 101 to the stored callback. Each
 * call replaces the stored callback, so an earlier caller is not reached by later answers.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;

import com.fxlib.util.FJHttp;
import com.fxlib.util.android.FAJson;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道适配器基类：游戏调用init、login、certification、pay，渠道子类实现各自的逻辑
 */
public abstract class PlatformAdapter {
	private Activity activity;
	private HashMap<String, Object> paymentMap = new HashMap<String, Object>();
	private FAJson paymentConfig;
	private boolean forceLogin;
	private PaymentCallback loginCallback;
	private PaymentCallback certificationCallback;

	public abstract void onCreate(PaymentCallback callback);

	protected abstract void pay(PaymentCallback callback);

	public abstract boolean hasChannelLogin();

	protected abstract void doLoginLogic();

	public abstract boolean hasChannelCertification();

	protected abstract void doCertificationLogic();

	public abstract boolean hasChannelPreventAddition();

	/** 初始化：保存Activity，读取支付配置 */
	public void init(Activity activity, PaymentCallback callback) {
		this.activity = activity;
		paymentConfig = new FAJson(activity, "payment_res/joy_payment.txt");
		onCreate(callback);
	}

	public void login(boolean force, PaymentCallback callback) {
		// Only stored here; subclasses read it through isForceLogin.
		forceLogin = force;
		loginCallback = callback;
		if (hasChannelLogin()) {
			doLoginLogic();
		}
	}

	public void certification(PaymentCallback callback) {
		certificationCallback = callback;
		if (hasChannelCertification()) {
			doCertificationLogic();
		}
	}

	/** 支付：paymentMap中CHARGE_POINT为计费点 */
	public void pay(HashMap<String, Object> paymentMap, PaymentCallback callback) {
		// Keeps the caller's map itself, not a copy, so changes the caller makes later show up in
		// getOrderInfo.
		this.paymentMap = paymentMap;
		pay(callback);
	}

	protected Activity getActivity() {
		return activity;
	}

	protected HashMap<String, Object> getPaymentMap() {
		return paymentMap;
	}

	protected FAJson getPaymentConfig() {
		return paymentConfig;
	}

	protected boolean isForceLogin() {
		return forceLogin;
	}

	/** 下单：POST支付参数和extra，返回服务器应答 */
	protected String getOrderInfo(String url, HashMap<String, String> extra) throws IOException {
		HashMap<String, String> params = new HashMap<String, String>();
		// Each value is sent as String.valueOf: Integer 6 becomes "6", and a null value becomes
		// "null".
		for (Map.Entry<String, Object> entry : paymentMap.entrySet()) {
			params.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		// extra is put last, so it wins on a shared key: CHARGE_POINT 1 in the map and "2" in
		// extra sends "2".
		if (extra != null) {
			params.putAll(extra);
		}
		return FJHttp.request(url, params, "post");
	}

	protected void bindThirdLoginAccount(String data, String platType) {
		if (loginCallback != null) {
			// platType goes in the msg slot and data in the data slot.
			loginCallback.onCallback(100, platType, data);
		}
	}

	protected void bindThirdLoginErrorMsg(String data, String platType) {
		if (loginCallback != null) {
			loginCallback.onCallback(101, platType, data);
		}
	}

	protected void onChannelCertificationSuccess(JSONObject json) {
		if (certificationCallback != null) {
			certificationCallback.onCallback(100, "实名认证成功", json.toString());
		}
	}

	protected void onChannelCertificationFail() {
		if (certificationCallback != null) {
			certificationCallback.onCallback(101, "实名认证失败", null);
		}
	}
}
