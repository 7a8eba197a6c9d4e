/*
 * Checks the Xinge push plugin against the stubbed XG SDK by reading its log: registration with
 * and without an alias, tag calls before and after registering, unregistering twice, and which
 * server messages reach the game. The stub answers through broadcasts, so logs() idles the main
 * looper before reading and clears the log afterwards.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PushXingeTest extends PluginTestCase {
	/** What PushXinge and MessageReceiver have logged since the last call. */
	static String logs() {
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder s = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushXinge")) {
			s.append(item.msg).append('\n');
		}
		ShadowLog.clear();
		return s.toString();
	}

	@Test
	public void startPushRegistersAndLogsTheToken() {
		PushXinge push = new PushXinge(activity);
		push.startPush();
		String plain = logs();
		push.startPush("alias");
		String aliased = logs();
		// (?s) lets .* span lines, so the whole log reduces to the word after "token is "; the
		// greedy prefix picks the last such word.
		String token = plain.replaceAll("(?s).*token is (\\S+).*", "$1");
		assertTrue(plain.contains("token=" + token + " type=1 ]注册成功"));
		// The stub derives the token from the package name and alias, so another alias gives
		// another 36-character UUID.
		assertTrue(aliased.matches("(?s).*token is [-0-9a-f]{36}\n.*注册成功.*"));
		assertFalse(aliased.contains(token));
	}

	@Test
	public void tagsMakeOneCallEachOnceRegistered() {
		PushXinge push = new PushXinge(activity);
		// Nothing is registered yet, so the stub answers with its not-registered code -1.
		push.setTags(new ArrayList<String>(Arrays.asList("vip")));
		assertTrue(logs().contains("\"vip\"设置失败,错误码：-1"));
		push.startPush();
		push.setTags(new ArrayList<String>(Arrays.asList("vip", "beta")));
		push.delTags(new ArrayList<String>(Arrays.asList("beta")));
		push.setTags(new ArrayList<String>());
		String log = logs();
		// The count is pieces minus one, since the log ends with a newline; 2 means one call per
		// tag and none for the empty list.
		assertEquals(2, log.split("设置成功").length - 1);
		assertTrue(log.contains("\"beta\"删除成功"));
	}

	@Test
	public void closePushUnregisters() {
		PushXinge push = new PushXinge(activity);
		push.startPush();
		push.closePush();
		assertTrue(logs().contains("反注册成功"));
		push.closePush();
		// The first closePush removed the stub's stored token.
		assertTrue(logs().contains("反注册失败-1"));
	}

	@Test
	public void notificationAndMessageReachTheGame() throws Exception {
		PushXinge push = new PushXinge(activity);
		push.startSession();
		XGPushManager.onServerMessage(activity, XGPushManager.NOTIFICATION_SHOWED, "Sale", "50% off", "{\"k\":1}");
		push.stopSession();
		XGPushManager.onServerMessage(activity, XGPushManager.TEXT_MESSAGE, "Hi", "Welcome", "");
		XGPushManager.onServerMessage(activity, XGPushManager.NOTIFICATION_CLICKED, "Sale", "50% off", "");
		idle(2);
		JSONObject shown = new JSONObject(msgs.get(0));
		assertEquals(Arrays.asList(0, 0), codes);
		// The activity name comes from the stub's sActivity, so the notification must be shown
		// between startSession and stopSession.
		assertEquals("Sale 50% off {\"k\":1} android.app.Activity 1",
				shown.getString("title") + " " + shown.getString("content") + " " + shown.getString("customContent")
						+ " " + shown.getString("activity") + " " + shown.getInt("notificationActionType"));
		assertTrue(shown.getLong("msgId") > 0);
		assertEquals("{\"title\":\"Hi\",\"content\":\"Welcome\",\"customContent\":\"\"}", msgs.get(1));
		assertTrue(logs().contains("通知被打开"));
	}
}
