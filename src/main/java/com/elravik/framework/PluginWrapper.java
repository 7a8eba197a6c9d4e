package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The framework's start: the game calls init with its Activity before it creates any plugin. */
public class PluginWrapper {
	private static Context sContext = null;
	private static Handler sMainHandler = null;

	public static void init(Activity activity) {
		sContext = activity;
		sMainHandler = new Handler(Looper.getMainLooper());
	}

	public static Context getContext() {
		return sContext;
	}

	public static void runOnMainThread(Runnable r) {
		sMainHandler.post(r);
	}
}
