/* Stand-in for the XG push SDK's receiver (see XGPushManager): each event goes to its callback. */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int code = intent.getIntExtra("code", 0);
		String tag = intent.getStringExtra("tag");
		switch (intent.getIntExtra("type", 0)) {
		case XGPushManager.REGISTER:
			onRegisterResult(context, code, new XGPushRegisterResult(intent.getExtras()));
			break;
		case XGPushManager.UNREGISTER:
			onUnregisterResult(context, code);
			break;
		case XGPushManager.SET_TAG:
			onSetTagResult(context, code, tag);
			break;
		case XGPushManager.DELETE_TAG:
			onDeleteTagResult(context, code, tag);
			break;
		case XGPushManager.TEXT_MESSAGE:
			onTextMessage(context, new XGPushTextMessage(intent.getExtras()));
			break;
		case XGPushManager.NOTIFICATION_SHOWED:
			onNotifactionShowedResult(context, new XGPushShowedResult(intent.getExtras()));
			break;
		case XGPushManager.NOTIFICATION_CLICKED:
			onNotifactionClickedResult(context, new XGPushClickedResult(intent.getExtras()));
			break;
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);
	public abstract void onUnregisterResult(Context context, int errorCode);
	public abstract void onSetTagResult(Context context, int errorCode, String tagName);
	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
	public abstract void onTextMessage(Context context, XGPushTextMessage message);
	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);
}
