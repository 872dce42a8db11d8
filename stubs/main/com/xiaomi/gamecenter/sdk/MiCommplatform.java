// Stand-in for Xiaomi's game SDK, a sign-in and billing service that is not rebuilt here. Init finishes at once;
// login answers 0 with a fresh uid and session; real-name verification fails (there is no dialog here); pay
// answers unpaid unless a test's own call to setNextPayAnswer set the answer of the next pay.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {
	/** pay failed: the answer when nothing was paid */
	public static final int UNPAID = -18003;
	private static final MiCommplatform instance = new MiCommplatform();
	private static int nextPayAnswer = UNPAID;

	public static MiCommplatform getInstance() {
		return instance;
	}

	public static void setNeedCheckPayment(boolean needCheck) {
	}

	public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
		listener.finishInitProcess(new ArrayList<String>(), 0);
	}

	/** for a test's own call only */
	public static void setNextPayAnswer(int code) {
		nextPayAnswer = code;
	}

	public void onMainActivityCreate(Activity activity) {
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(0, new MiAccountInfo(UUID.randomUUID().toString(), UUID.randomUUID().toString()));
	}

	public void realNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
		listener.onFailure();
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		int code = nextPayAnswer;
		nextPayAnswer = UNPAID;
		listener.finishPayProcess(code);
	}
}
