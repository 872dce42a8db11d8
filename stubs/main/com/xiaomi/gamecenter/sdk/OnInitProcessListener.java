// Stand-in for a listener of Xiaomi's game SDK (see MiCommplatform).
package com.xiaomi.gamecenter.sdk;

public interface OnInitProcessListener {
	void finishInitProcess(java.util.List<String> loginMethod, int gameConfig);
	void onMiSplashEnd();
}
