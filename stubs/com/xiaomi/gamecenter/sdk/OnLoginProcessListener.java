/* Stand-in for the XiaoMi game-center SDK's login listener (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk;

public interface OnLoginProcessListener {
	void finishLoginProcess(int code, String uid);
}
