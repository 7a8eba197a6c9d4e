/*
 * Routes each plugin result to one game-wide listener and tests network reachability. onResult
 * posts to PluginWrapper's main handler, so init must have run. The listener is read when the post
 * runs, so a result that arrives while no listener is set is dropped.
 */
package com.elravik.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Hands every plugin's results on to the game, on the main thread, through its listener. */
public class Wrapper {
	public interface ResultListener {
		void onResult(Object plugin, int code, String msg);
	}

	private static ResultListener sListener = null;

	public static void setResultListener(ResultListener listener) {
		sListener = listener;
	}

	static void onResult(final Object plugin, final int code, final String msg) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (sListener != null) {
					sListener.onResult(plugin, code, msg);
				}
			}
		});
	}

	public static boolean networkReachable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as unreachable.
		return info != null && info.isConnected();
	}
}
