/*
 * Drives the XiaoMi user and pay plugins against the stubbed XiaoMi SDK and a local order server,
 * checking the result codes the game receives. Each test gets an order server at OrderUrl. Tests
 * reset XiaoMiWrapper.sInstance to drop the shared init and login state, and set login or pay
 * outcomes on MiCommplatform's stub before the call they shape. Constructing a plugin can itself
 * report a result, so tests idle for it before counting.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.elravik.orderserver.OrderServer;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class XiaoMiTest extends PluginTestCase {
	HttpServer server;

	@Before
	public void startOrderServer() throws Exception {
		server = OrderServer.start(PluginHelper.getParamsInfo().get("OrderUrl"));
	}

	@After
	public void stopOrderServer() {
		// Frees the OrderUrl port so the next test's server can bind it.
		server.stop(0);
	}

	/**
	 * Builds the full product, then removes each named key, so product("Role_Id") keeps six
	 * fields.
	 */
	static Hashtable<String, String> product(String... skip) {
		Hashtable<String, String> p = new Hashtable<String, String>();
		String[] fields = { "Product_Id", "gem6", "Product_Price", "6.5", "Product_Name", "Gems",
				"Product_Count", "2", "Role_Id", "r1", "Role_Name", "Hero", "Server_Id", "s1" };
		for (int i = 0; i < fields.length; i += 2) {
			p.put(fields[i], fields[i + 1]);
		}
		for (String key : skip) {
			p.remove(key);
		}
		return p;
	}

	/** The result codes of one payment. */
	List<Integer> pay(IAPOnlineXiaoMi iap, Hashtable<String, String> product) throws Exception {
		// Clearing first leaves only this payment's results in the returned list, which is the
		// same list that later results are added to.
		codes.clear();
		msgs.clear();
		iap.payForProduct(product);
		idle(1);
		return codes;
	}

	@Test
	public void initRunsOnceAcrossPlugins() throws Exception {
		new UserXiaoMi(activity);
		new IAPOnlineXiaoMi(activity);
		// The plugins share one wrapper, so only code 0 arrives and idle(2) runs its full five
		// seconds.
		idle(2);
		assertEquals(Arrays.asList(0), codes);
		XiaoMiWrapper.sInstance = null;
		new IAPOnlineXiaoMi(activity);
		idle(2);
		assertEquals(Arrays.asList(0, 5), codes);
	}

	@Test
	public void initFailsWithoutAppKey() throws Exception {
		Hashtable<String, String> info = PluginHelper.getParamsInfo();
		assertEquals("2882303", info.get("XiaoMiAppId"));
		// getParamsInfo returns a new table, so this removal leaves the manifest unchanged.
		info.remove("XiaoMiAppKey");
		assertFalse(XiaoMiWrapper.getInstance().initSDK(activity, info));
		assertFalse(XiaoMiWrapper.getInstance().isInited());
		// Later getParamsInfo calls see this meta-data edit, and with it the two constructors give
		// codes 1 and 6.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("XiaoMiAppId", "x2882303");
		new UserXiaoMi(activity);
		new IAPOnlineXiaoMi(activity);
		idle(2);
		assertEquals(Arrays.asList(1, 6), codes);
	}

	@Test
	public void loginTellsThePlayer() throws Exception {
		UserXiaoMi user = new UserXiaoMi(activity);
		user.login();
		idle(2);
		// 0 is the construction result; 2 carries the user id, which XiaoMiWrapper passes as the
		// message on success.
		assertEquals(Arrays.asList(0, 2), codes);
		assertTrue(user.isLogined());
		assertEquals(msgs.get(1), user.getUserID());
		assertTrue(user.isSupportFunction("login"));
		assertFalse(user.isSupportFunction("logout"));
	}

	@Test
	public void loginFailures() throws Exception {
		UserXiaoMi user = new UserXiaoMi(activity);
		idle(1);
		MiCommplatform.getInstance().setLoginResult(-12);
		user.login();
		idle(2);
		MiCommplatform.getInstance().setLoginResult(-102);
		user.login();
		idle(3);
		XiaoMiWrapper.sInstance = null;
		user.login();
		idle(4);
		assertEquals(Arrays.asList(0, 6, 5, 5), codes);
		assertFalse(user.isLogined());
	}

	@Test
	public void payChargesTheOrderFromTheServer() throws Exception {
		IAPOnlineXiaoMi iap = new IAPOnlineXiaoMi(activity);
		idle(1);
		// With no pay result set, the payment gives code 1.
		assertEquals(Arrays.asList(1), pay(iap, product()));
		MiBuyInfo info = MiCommplatform.getInstance().getLastBuyInfo();
		assertEquals(12, info.getAmount());
		assertEquals(iap.getOrderId(), info.getCpOrderId());
		// No login was called in this test, so the pay plugin logged the player in itself.
		assertTrue(XiaoMiWrapper.getInstance().isLogined());
		MiCommplatform.getInstance().setPayResult(0);
		assertEquals(Arrays.asList(0), pay(iap, product()));
		MiCommplatform.getInstance().setPayResult(-12);
		assertEquals(Arrays.asList(2), pay(iap, product()));
	}

	@Test
	public void payStopsBeforeTheOrderServer() throws Exception {
		IAPOnlineXiaoMi iap = new IAPOnlineXiaoMi(activity);
		idle(1);
		assertEquals(Arrays.asList(1), pay(iap, null));
		assertEquals(Arrays.asList(4), pay(iap, product("Product_Price")));
		XiaoMiWrapper.sInstance = null;
		// This gives a fresh, initialized wrapper with no player, so the next payment has to log
		// in.
		XiaoMiWrapper.getInstance().initSDK(activity, PluginHelper.getParamsInfo());
		MiCommplatform.getInstance().setLoginResult(-102);
		assertEquals(Arrays.asList(1), pay(iap, product()));
		// XiaoMiWrapper.userLogin's failure text, passed on unchanged.
		assertEquals("login failed, code=-102", msgs.get(0));
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Login is still set to fail with -102, so code 3 shows that the network check comes
		// first.
		assertEquals(Arrays.asList(3), pay(iap, product()));
		XiaoMiWrapper.sInstance = null;
		// An uninitialized wrapper gives 6 even with no network.
		assertEquals(Arrays.asList(6), pay(iap, product()));
	}

	@Test
	public void payFailsOnABadOrder() throws Exception {
		IAPOnlineXiaoMi iap = new IAPOnlineXiaoMi(activity);
		idle(1);
		// Role_Id isn't among IAPWrapper.ORDER_KEYS, so getOrderInfo alone doesn't reject this
		// product.
		assertEquals(Arrays.asList(4), pay(iap, product("Role_Id")));
		// With the server down, getPayOrderId gets no body, and the null buy info shows that no
		// SDK payment was made.
		server.stop(0);
		assertEquals(Arrays.asList(1), pay(iap, product()));
		assertNull(MiCommplatform.getInstance().getLastBuyInfo());
	}

	@Test
	public void payByProductCodeInAnotherPayMode() throws Exception {
		IAPOnlineXiaoMi iap = new IAPOnlineXiaoMi(activity);
		idle(1);
		Hashtable<String, String> info = PluginHelper.getParamsInfo();
		// initSDK reads XiaoMiPayMode from the table it is given, so re-initializing with this
		// copy switches the mode.
		info.put("XiaoMiPayMode", "code");
		XiaoMiWrapper.getInstance().initSDK(activity, info);
		pay(iap, product());
		MiBuyInfo buy = MiCommplatform.getInstance().getLastBuyInfo();
		assertEquals("gem6", buy.getProductCode());
		assertEquals(2, buy.getCount());
		assertEquals(0, buy.getAmount());
	}
}
