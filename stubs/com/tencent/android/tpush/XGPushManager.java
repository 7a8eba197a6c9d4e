/*
 * Stand-in for Tencent's XG push SDK, which no registry serves: only the members that PushXinge
 * calls, and onServerMessage, which plays a message arriving from the push server. Every outcome
 * reaches the app's XGPushBaseReceiver as a broadcast of ACTION, as the push service's would.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {
	public static final String ACTION = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	static final int REGISTER = 1, UNREGISTER = 2, SET_TAG = 3, DELETE_TAG = 4;
	public static final int TEXT_MESSAGE = 5, NOTIFICATION_SHOWED = 6, NOTIFICATION_CLICKED = 7;
	static final int ERROR_NOT_REGISTERED = -1;
	private static Activity sActivity = null;
	private static long sMsgId = 0;

	public static void registerPush(Context context, XGIOperateCallback callback) {
		registerPush(context, null, callback);
	}

	/** The token stands for this app and alias on this device. */
	public static void registerPush(Context context, String alias, XGIOperateCallback callback) {
		String token = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + alias).getBytes()).toString();
		prefs(context).edit().putString("token", token).apply();
		callback.onSuccess(token, 0);
		send(context, event(REGISTER, 0).putExtra("token", token));
	}

	public static void unregisterPush(Context context) {
		send(context, event(UNREGISTER, registeredCode(context)));
		prefs(context).edit().remove("token").apply();
	}

	public static void setTag(Context context, String tag) {
		send(context, event(SET_TAG, registeredCode(context)).putExtra("tag", tag));
	}

	public static void deleteTag(Context context, String tag) {
		send(context, event(DELETE_TAG, registeredCode(context)).putExtra("tag", tag));
	}

	public static void onActivityStarted(Activity activity) {
		sActivity = activity;
	}

	public static void onActivityStoped(Activity activity) {
		sActivity = null;
	}

	/** A message from the push server reaching this device, as TEXT_MESSAGE or a notification's event. */
	public static void onServerMessage(Context context, int type, String title, String content, String customContent) {
		send(context, event(type, 0).putExtra("msgId", ++sMsgId).putExtra("title", title)
				.putExtra("content", content).putExtra("customContent", customContent)
				.putExtra("activity", sActivity == null ? "" : sActivity.getClass().getName())
				.putExtra("notificationActionType", 1).putExtra("actionType", 0L));
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("XGPush", Context.MODE_PRIVATE);
	}

	private static int registeredCode(Context context) {
		return prefs(context).contains("token") ? 0 : ERROR_NOT_REGISTERED;
	}

	private static Intent event(int type, int code) {
		return new Intent(ACTION).putExtra("type", type).putExtra("code", code);
	}

	private static void send(Context context, Intent intent) {
		if (XGPushConfig.sDebug) {
			Log.d("XGPush", "event " + intent.getExtras());
		}
		context.sendBroadcast(intent.setPackage(context.getPackageName()));
	}
}
