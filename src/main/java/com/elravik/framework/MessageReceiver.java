/*
 * Receives XG push broadcast callbacks. Showed notifications and pass-through text messages are
 * turned into JSON and forwarded to PushWrapper.onActionResult with code 0, tagged with the
 * instance from PushXinge.getAdapter(). Registration, unregistration, tag and click callbacks are
 * only logged. The adapter is a static that the PushXinge constructor sets, so it is null for any
 * message that arrives before a PushXinge has been built.
 */
package com.elravik.framework;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		PushXinge.LogD("您有1条新消息, " + "通知被展示 ， "
				+ notifiShowedRlt.toString());
		// Fields are put one at a time; if a put throws, the JSON built so far is still forwarded
		// with code 0 and the method returns.
		JSONObject jsonMessage = new JSONObject();
		try {
			jsonMessage.put("msgId", notifiShowedRlt.getMsgId());
			jsonMessage.put("title", notifiShowedRlt.getTitle());
			jsonMessage.put("content", notifiShowedRlt.getContent());
			jsonMessage.put("customContent", notifiShowedRlt.getCustomContent());
			jsonMessage.put("activity", notifiShowedRlt.getActivity());
			jsonMessage.put("notificationActionType", notifiShowedRlt.getNotificationActionType());
		} catch (JSONException e) {
			PushWrapper.onActionResult(PushXinge.getAdapter(),
					0,
					jsonMessage.toString());
			e.printStackTrace();
			return;
		}
		PushWrapper.onActionResult(PushXinge.getAdapter(),
				0,
				jsonMessage.toString());
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// errorCode 0 counts as success; any other value is appended to the failure text.
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		PushXinge.LogD(text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		PushXinge.LogD(text);
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		PushXinge.LogD(text);
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		// A null context or message drops the callback without logging.
		if (context == null || message == null) {
			return;
		}
		// 0: notification opened, 2: notification cleared
		if (message.getActionType() == 0L) {

			PushXinge.LogD("通知被打开 :" + message);
		} else if (message.getActionType() == 2L) {

			PushXinge.LogD("通知被清除 :" + message);
		}
		// The content is logged for every action type, including types other than 0 and 2.
		PushXinge.LogD(message.getContent());
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
			message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		PushXinge.LogD(text);
	}

	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// No null check comes before this, so message must be non-null here.
		PushXinge.LogD("收到消息:" + message.toString());
		// Only title, content and customContent are forwarded; the showed-notification handler
		// also adds msgId, activity and action type.
		JSONObject jsonMessage = new JSONObject();
		try {
			jsonMessage.put("title", message.getTitle());
			jsonMessage.put("content", message.getContent());
			jsonMessage.put("customContent", message.getCustomContent());
		} catch (JSONException e) {
			PushWrapper.onActionResult(PushXinge.getAdapter(),
					0,
					jsonMessage.toString());
			e.printStackTrace();
			return;
		}
		PushWrapper.onActionResult(PushXinge.getAdapter(),
				0,
				jsonMessage.toString());
	}

}
