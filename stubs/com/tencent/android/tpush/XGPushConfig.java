/* Stand-in for the XG push SDK's settings (see XGPushManager): debug mode logs each event. */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	static boolean sDebug = false;

	public static void enableDebug(Context context, boolean debug) {
		sDebug = debug;
	}
}
