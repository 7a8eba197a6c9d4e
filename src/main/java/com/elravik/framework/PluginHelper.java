/*
 * Reads the developer info from the application's manifest meta-data and wraps Android logging.
 * getParamsInfo takes its Context from PluginWrapper, so init must come first. It builds a new
 * table on each call, so a caller can change that table without touching the manifest.
 */
package com.elravik.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Hashtable;

/** The developer info, from the application's meta-data in the manifest, and logging. */
public class PluginHelper {
	private final static String LOG_TAG = "PluginHelper";

	public static Hashtable<String, String> getParamsInfo() {
		Hashtable<String, String> info = new Hashtable<String, String>();
		Context context = PluginWrapper.getContext();
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (meta != null) {
				for (String key : meta.keySet()) {
					// A numeric or boolean value arrives as such, not as a String.
					info.put(key, String.valueOf(meta.get(key)));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package gives an empty table, not null, so every lookup then returns null.
			LogE(LOG_TAG, "Developer info not found", e);
		}
		return info;
	}

	public static boolean getDebugModeStatus() {
		// The match is case-sensitive, so "TRUE" or "1" leave debug logging off.
		return "true".equals(getParamsInfo().get("DebugMode"));
	}

	public static void LogD(String tag, String msg) {
		if (getDebugModeStatus()) {
			Log.d(tag, msg);
		}
	}

	public static void LogE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void LogE(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}
}
