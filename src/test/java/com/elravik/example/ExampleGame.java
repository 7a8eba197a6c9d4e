/*
 * Runs the framework end to end in a Robolectric activity. The Game activity starts the framework,
 * sets a result listener, starts the order server at the developer info's OrderUrl, and creates
 * the user, pay and push plugins. It then logs in, pays, starts push with two tags, and plays a
 * text message from the server. The test pumps the main looper until a pay result arrives or ten
 * seconds pass.
 */
package com.elravik.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.elravik.framework.IAPOnlineXiaoMi;
import com.elravik.framework.PluginHelper;
import com.elravik.framework.PluginWrapper;
import com.elravik.framework.PushXinge;
import com.elravik.framework.UserXiaoMi;
import com.elravik.framework.Wrapper;
import com.elravik.orderserver.OrderServer;
import com.sun.net.httpserver.HttpServer;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game's part, run under Robolectric: mvn -B test -Dtest=ExampleGame */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
	static boolean sPaid = false;
	static HttpServer sOrderServer;

	public static class Game extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must precede the plugins, because their results are posted through the handler that
			// init creates.
			PluginWrapper.init(this);
			Wrapper.setResultListener(new Wrapper.ResultListener() {
				@Override
				public void onResult(Object plugin, int code, String msg) {
					System.out.println("RESULT " + plugin.getClass().getSimpleName() + " " + code + " " + msg);
					// The |= keeps sPaid true once set, and any pay-plugin result except code 5
					// ends the wait in run.
					sPaid |= plugin instanceof IAPOnlineXiaoMi && code != 5;
				}
			});
			try {
				// Started before payForProduct so that the order request finds a listener; a
				// failure aborts onCreate.
				sOrderServer = OrderServer.start(PluginHelper.getParamsInfo().get("OrderUrl"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			UserXiaoMi user = new UserXiaoMi(this);
			IAPOnlineXiaoMi iap = new IAPOnlineXiaoMi(this);
			PushXinge push = new PushXinge(this);
			user.login();
			Hashtable<String, String> product = new Hashtable<String, String>();
			String[] fields = { "Product_Id", "gem6", "Product_Price", "6.5", "Product_Name", "Gems",
					"Product_Count", "2", "Role_Id", "r1", "Role_Name", "Hero", "Server_Id", "s1" };
			// The array alternates key and value, so it is read two entries at a time.
			for (int i = 0; i < fields.length; i += 2) {
				product.put(fields[i], fields[i + 1]);
			}
			iap.payForProduct(product);
			push.startPush();
			push.setTags(new ArrayList<String>(Arrays.asList("vip", "beta")));
			XGPushManager.onServerMessage(this, XGPushManager.TEXT_MESSAGE, "Hello", "Welcome back", "{}");
		}
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(Game.class).setup();
		// Robolectric runs posted main-looper tasks only when idled, so results appear only during
		// these idle calls, made every 20 ms.
		for (long end = System.currentTimeMillis() + 10000; !sPaid && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		sOrderServer.stop(0);
	}
}
