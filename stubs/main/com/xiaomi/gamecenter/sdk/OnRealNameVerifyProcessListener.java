// Stand-in for a listener of Xiaomi's game SDK (see MiCommplatform).
package com.xiaomi.gamecenter.sdk;

public interface OnRealNameVerifyProcessListener {
	void onSuccess();
	void onFailure();
	void closeProgress();
}
