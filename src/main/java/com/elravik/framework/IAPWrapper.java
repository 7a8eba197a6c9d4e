/*
 * Builds the fields of a pay order, fetches that order from the order server, and passes pay
 * plugins' results on to the game. getOrderInfo checks the product and copies it with the user id
 * added; its table is what getPayOrderId form-encodes and posts. The post runs on a new thread,
 * and exactly one of onResponse or onError then comes back on the main thread. PluginWrapper.init
 * must run first, since both the developer info and the main-thread handler come from it.
 */
package com.elravik.framework;

import android.content.Context;

import com.elravik.Util.SdkHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

public class IAPWrapper {
	private final static String LOG_TAG = "IAPWrapper";
	/** The product fields that an order can't go without. */
	private final static String[] ORDER_KEYS = { "Product_Id", "Product_Price", "Product_Count" };

	public static void onPayResult(InterfaceIAP adapter, int code, String msg) {
		Wrapper.onResult(adapter, code, msg);
	}

	/** The fields sent to the order server, or null when the user or a needed product field is missing. */
	public static Hashtable<String, String> getOrderInfo(Hashtable<String, String> productInfo, String userId) {
		if (userId == null) {
			return null;
		}
		// Only the presence of each key is checked, so a Product_Price of "abc" still passes.
		for (String key : ORDER_KEYS) {
			if (productInfo.get(key) == null) {
				return null;
			}
		}
		// The copy means adding User_Id leaves the caller's table unchanged, and a User_Id already
		// in the product is overwritten.
		Hashtable<String, String> orderInfo = new Hashtable<String, String>(productInfo);
		orderInfo.put("User_Id", userId);
		return orderInfo;
	}

	/** Posts the order to the developer info's OrderUrl; the answer comes back on the main thread. */
	public static void getPayOrderId(Context context, final Hashtable<String, String> orderInfo,
			final SdkHttpListener listener) {
		// A missing OrderUrl gives null, and new URL then throws inside the try, so the listener
		// gets onError.
		final String url = PluginHelper.getParamsInfo().get("OrderUrl");
		// Android refuses network calls on the main thread, so the request gets its own thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays null on any exception or on a status other than 200, and null is what
				// selects onError.
				String body = null;
				try {
					StringBuilder form = new StringBuilder();
					// Pairs are joined with & in the Hashtable's iteration order, and a space
					// becomes +, so Product_Id=gem 6 is sent as Product_Id=gem+6.
					for (Map.Entry<String, String> e : orderInfo.entrySet()) {
						form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
								.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream buf = new ByteArrayOutputStream();
						byte[] chunk = new byte[4096];
						for (int n; (n = in.read(chunk)) > 0;) {
							buf.write(chunk, 0, n);
						}
						in.close();
						body = buf.toString("UTF-8");
					}
					conn.disconnect();
				} catch (Exception e) {
					PluginHelper.LogE(LOG_TAG, "getPayOrderId failed", e);
				}
				// Copied to a final local because the inner Runnable can only capture final
				// variables.
				final String response = body;
				PluginWrapper.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (response == null) {
							listener.onError();
						} else {
							listener.onResponse(response);
						}
					}
				});
			}
		}).start();
	}
}
