// Stand-in for a listener of Xiaomi's game SDK (see MiCommplatform).
package com.xiaomi.gamecenter.sdk;

public interface OnLoginProcessListener {
	void finishLoginProcess(int code, com.xiaomi.gamecenter.sdk.entry.MiAccountInfo info);
}
