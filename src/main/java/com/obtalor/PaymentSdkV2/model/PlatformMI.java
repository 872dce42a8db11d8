/*
 * Connects the payment framework to the Mi game center SDK, covering login, real-name and age
 * checks, and single-item purchase. onCreateOfApplication loads the app id, key and secret into
 * static fields and initialises the SDK, so it must run before onCreate, login or pay. A
 * main-looper Handler drives the steps by message code: 1 logs in, 2 checks the session on the
 * server for an age status, and 3 opens the SDK real-name screen, and their callbacks post further
 * codes. Network calls run on a cached thread pool, and SDK pay calls are posted back to the main
 * thread.
 */
package com.obtalor.PaymentSdkV2.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.fxlib.util.FJHttp;
import com.fxlib.util.android.FAJson;
import com.fxlib.util.android.FAToast;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PlatformMI extends PlatformAdapter{
	/**
	 * Product code of the current charge point, set by pay and read by realPay when it builds the
	 * MiBuyInfo.
	 */
	private static String platIndex;
	private static String mAppId;
	private static String mAppKey;
	private static MiAppInfo mMiAppInfo;
	/**
	 * session and uid are set only when login returns code 0, and both are signed for the server
	 * check and the account binding.
	 */
	private static String session;
	private static String uid;
	private static String mAppSecret;
	/**
	 * Non-empty once pay has read a charge point, so a later successful login goes straight on to
	 * realPay.
	 */
	private String goodsName;
	/**
	 * Stored by pay; login failures report to it only if it is non-null, but realPay's paths call
	 * it directly.
	 */
	private PaymentCallback mCallback;

	private ExecutorService mThreadPool;
	private Handler mMainHandler;
	private Handler mHandler = null;
	/**
	 * Set true only on login code 0; certificationMI and pay branch on it.
	 */
	private boolean isLoginSuccess = false;

	public static void onCreateOfApplication(Context context) {
		FAJson config = new FAJson(context, "payment_res/joy_payment_mi.txt");
		mAppId = config.optString("miConfig.appId");
		mAppKey = config.optString("miConfig.appKey");
		mAppSecret = config.optString("miConfig.appSecret");
		FALog.e("AppId:" + mAppId);
		FALog.e("AppKey:" + mAppKey);
		mMiAppInfo = new MiAppInfo();
		mMiAppInfo.setAppId(mAppId);
		mMiAppInfo.setAppKey(mAppKey);
		MiCommplatform.setNeedCheckPayment(false);
		MiCommplatform.Init(context, mMiAppInfo, new OnInitProcessListener() {

			@Override
			public void finishInitProcess(List<String> loginMethod, int gameConfig) {
				FALog.e("Init success1");
			}

			@Override
			public void onMiSplashEnd() {
			}
		});
	}

	//支持第三方登录
	@Override
	public boolean hasChannelLogin(){
		return true;
	}

	/**
	 *处理渠道登录逻辑
	 * */
	@Override
	protected void doLoginLogic(){
		// Code 1 reaches loginMI through getHandler after 200 ms on the main thread.
		getHandler().sendEmptyMessageDelayed(1, 200);
	}

	private Handler getHandler(){
		if(mHandler == null){
			// Created lazily on the main looper, so SDK screens open on the UI thread even when a
			// worker thread posts code 3.
			mHandler = new Handler(Looper.getMainLooper()){

				@Override
				public void dispatchMessage(Message msg) {
					// Runs any normal message handling first, then switches on what; codes other
					// than 1, 2 and 3 do nothing.
					super.dispatchMessage(msg);
					switch (msg.what) {
						case 1:
							loginMI();
							break;
						case 2:
							certificationMI();
							break;
						case 3:
							showMiCertification();
							break;
					}
				}
			};
		}
		return mHandler;
	}

	@Override
	public void onCreate(final PaymentCallback callback) {
		// The pool and main handler exist only after this runs, and certificationMI and realPay
		// depend on them.
		mThreadPool = Executors.newCachedThreadPool();
		mMainHandler = new Handler(Looper.getMainLooper());
		FALog.e("Init success2");
		MiCommplatform.getInstance().onMainActivityCreate(getActivity());
		callback.onCallback(100, "小米初始化成功", null);
	}


	public void certificationMI(){
		FALog.i("CertificationMI QQQQ");
		// With no uid or session, login is queued instead, and login code 0 then calls
		// certificationMI again.
		if(!isLoginSuccess){
			FALog.i("CertificationMI 需要先登录");
			getHandler().sendEmptyMessageDelayed(1, 200);
		}else{
			mThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("appId", mAppId);
					map.put("session", session);
					map.put("uid", uid);
					map.put("signature", getSignature(uid,session));
					FALog.i("map="+map.toString());
					String info = null;
					try {
						info = FJHttp.request("https://mis.migc.xiaomi.com/api/biz/service/loginvalidate", map, "post");
						FALog.i("return info="+info);
						JSONObject respJson = new JSONObject(info);
						// errcode 200 means the session was accepted; any other value or any
						// exception reports certification failure.
						int status = respJson.getInt("errcode");
						if(200 == status){
							int adult = respJson.getInt("adult");
							// 407 or 408 report the age with uid as username; 406 or 409 open the
							// real-name screen through code 3; any other value sends no callback.
							switch(adult){
								case 407:
								case 408:
									JSONObject param = new JSONObject();
									param.put("age", respJson.getInt("age"));
									param.put("username", uid);
									onChannelCertificationSuccess(param);
									break;
								case 406:
								case 409:
									getHandler().sendEmptyMessageDelayed(3, 200);
									break;
							}
						}else{
							onChannelCertificationFail();
						}
					} catch (Exception e) {
						e.printStackTrace();
						onChannelCertificationFail();
					}
					
				}
			});
		}
	}
	
	private void showMiCertification(){
		MiCommplatform.getInstance().realNameVerify(getActivity(), new OnRealNameVerifyProcessListener() {
			@Override
			public void onSuccess() {
				// After real-name success, code 2 runs the server check again to read the new
				// adult status.
				getHandler().sendEmptyMessageDelayed(2, 200);
			}
			@Override
			public void onFailure() {
				FALog.i("onFailure");
				onChannelCertificationFail();
			}
			@Override
			public void closeProgress() {
				// Closing the progress is reported as a certification failure, the same as
				// onFailure.
				FALog.i("closeProgress");
				onChannelCertificationFail();
			}
		});
	}
	
	
	public void loginMI(){
		FALog.e("miLogin loginMI:");
		MiCommplatform.getInstance().miLogin(getActivity(),
				new OnLoginProcessListener() {
					public void finishLoginProcess(int code, MiAccountInfo info)
					{
						FALog.e("miLogin code:" + code);
						String msg = "";
						if (info != null) {
							FALog.e("info:" + info.toString());
							msg = "code:" + code + ",info:" + info;
						}
						switch (code) {
						// -18006 changes no state and sends no callback.
						case -18006:
							break;
						case 0:
							// realPay is queued before uid and session are stored; it does not
							// read them.
							isLoginSuccess = true;
							if(!TextUtils.isEmpty(goodsName)){
								realPay();
							}
							// 登录成功，获取用户uid和sessionId信息;
							uid = info.getUid();
							session = info.getSessionId();
							try{
								JSONObject obj = new JSONObject();
								obj.put("appId", mAppId);
								obj.put("session", session);
								obj.put("uid", uid);
								// Each value is URL-encoded as utf-8 before HMAC-SHA1 with the app
								// secret, unlike getSignature. Errors here are swallowed, so
								// certificationMI still runs.
								obj.put("signature", HmacSHA1Encryption.hmacSHA1Encrypt("appId="+URLEncoder.encode(mAppId, "utf-8")+"&session="+URLEncoder.encode(session, "utf-8")+"&uid="+URLEncoder.encode(uid, "utf-8"), mAppSecret));
								bindThirdLoginAccount(obj.toString(),"mi");
							}catch(Exception e){
							}
							certificationMI();
							break;
						case -102:
							// With forced login, code 1 is queued again, while certification
							// failure, the error record and a 101 callback are still sent.
							if(isForceLogin()){
								doLoginLogic();
							}
							onChannelCertificationFail();
							try{
								JSONObject jso = new JSONObject();
								jso.put("resultMsg", msg);
								jso.put("resultcode", code);
								bindThirdLoginErrorMsg(jso.toString(), "mi");
							}catch (Exception e){
							}
							if(mCallback!=null){
								mCallback.onCallback(101, "登录失败", null);
							}
							break;
						// User-cancel path, handled like the other failures but with different
						// callback text.
						case -12:
							if(isForceLogin()){
								doLoginLogic();
							}
							onChannelCertificationFail();
							try{
								JSONObject jso = new JSONObject();
								jso.put("resultMsg", msg);
								jso.put("resultcode", code);
								bindThirdLoginErrorMsg(jso.toString(), "mi");
							}catch (Exception e){
							}
							if(mCallback!=null){
								mCallback.onCallback(101, "取消失败", null);
							}
							break;
							
						default:
							if(isForceLogin()){
								doLoginLogic();
							}
							onChannelCertificationFail();
							try{
								JSONObject jso = new JSONObject();
								jso.put("resultMsg", msg);
								jso.put("resultcode", code);
								bindThirdLoginErrorMsg(jso.toString(), "mi");
							}catch (Exception e){
							}
							if(mCallback!=null){
								mCallback.onCallback(101, "登录失败", null);
							}
							break;
						}
					}
				});
	}
	
	@Override
	protected void pay(PaymentCallback callback) {
		mCallback = callback;
		// A CHARGE_POINT of "3" selects the config key "charges.chargePoint_3".
		String chargeIndex = (String) getPaymentMap().get("CHARGE_POINT");
		JSONObject chargePoint = getPaymentConfig().optJSONObject("charges.chargePoint_"+chargeIndex);
		goodsName = chargePoint.optString("goodsName");
		platIndex = chargePoint.optString("platIndex");
		// optString gives "" for a missing key, so a charge point without platIndex fails at once
		// with a toast and 101.
		if(!"".equals(platIndex) && platIndex != null){
			// When not logged in, realPay waits for login code 0, which sees the goodsName set
			// just above.
			if(!isLoginSuccess){				
				doLoginLogic();
			}else{
				 realPay();
			}
		}else{
			FAToast.show(getActivity(), "支付失败");
			callback.onCallback(101, "mi支付参数为null", null);
		}
	}

	private void realPay(){
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Creates the order on a worker thread; only status 1 with data.orderId goes
					// on to the SDK.
					String resp = getOrderInfo("https://pay-gateway.example/single_xiaomi/order", null);
					Log.e("Payment", "resp:" + resp);
					JSONObject respJson = new JSONObject(resp);
					if (respJson.getInt("status") == 1) {
						final String ltOrderId = respJson.getJSONObject("data").getString("orderId");
						// miUniPay opens SDK UI, so it is posted to the main thread.
						mMainHandler.post(new Runnable() {
							@Override
							public void run() {
								MiBuyInfo miBuyInfo = new MiBuyInfo();
								miBuyInfo.setCpOrderId(ltOrderId);
								// The same order id fills both the cp order id and the cp user
								// info.
								miBuyInfo.setCpUserInfo(ltOrderId);
								miBuyInfo.setProductCode(platIndex);
								miBuyInfo.setCount(1);
								MiCommplatform.getInstance().miUniPay(getActivity(), miBuyInfo, new OnPayProcessListener() {
									@Override
									public void finishPayProcess(int code) {
										FALog.e("code:" + code);
										String msg = code+"";
										// 0 maps to 100, -18004 to 102 (cancel), and any other
										// code to 101; the raw code is passed as the third
										// argument.
										switch (code) {
											case 0:
												mCallback.onCallback(100, "支付成功",msg);
												break;
											case -18004:
												mCallback.onCallback(102, "支付取消", msg);
												break;
											default:
												mCallback.onCallback(101, "支付失败",msg);
												break;
										}
									}
								});
							}
						});
					}else{
						mCallback.onCallback(101, "创建订单失败", null);
					}
				} catch (Exception e) {
					// Any failure, including a JSON parse error or a missing field, reports 101
					// with the exception message.
					mCallback.onCallback(101, "创建订单失败，" + e.getMessage(), null);
				}
			}
		});
	}

	/**
	 * Signs the plain, unencoded string "appId=…&session=…&uid=…" and returns "" if HMAC throws.
	 */
	private String getSignature(String uid , String session){
		String str = "";
		try {
			str  = HmacSHA1Encryption.hmacSHA1Encrypt("appId="+mAppId+"&session="+session+"&uid="+uid, mAppSecret);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	/**
	 * 是否支持防沉迷
	 * */
	@Override
	public boolean hasChannelCertification() {
		return true;
	}

	/**
	 *处理渠道防沉迷逻辑
	 * */
	@Override
	protected void doCertificationLogic(){
		// Code 2 runs certificationMI after 1000 ms, which queues login first if nobody has logged
		// in.
		getHandler().sendEmptyMessageDelayed(2, 1000);
	}

	/**
	 * 是否支持防刷单
	 * */
	@Override
	public boolean hasChannelPreventAddition() {
		return true;
	}

}
