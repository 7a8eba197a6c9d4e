/*
 * Stand-in for XiaoMi's game-center SDK (sign-in and billing), which no registry serves: only the
 * members that XiaoMiWrapper and IAPOnlineXiaoMi call. Init refuses an app id that is not a number.
 * Login answers success with an id for the player; payment answers unpaid (-18003). Only a test's
 * own call sets other codes.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
	private static MiCommplatform sInstance = null;
	private final String mAppId;
	private int mLoginCode = 0;
	private int mPayCode = -18003;
	private MiBuyInfo mLastBuyInfo = null;

	private MiCommplatform(String appId) {
		mAppId = appId;
	}

	/** Throws NumberFormatException when the app id is not a number. */
	public static void Init(Context context, String appId, String appKey) {
		Long.parseLong(appId);
		sInstance = new MiCommplatform(context.getPackageName() + "/" + appId);
	}

	/** Null before Init. */
	public static MiCommplatform getInstance() {
		return sInstance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		String uid = String.valueOf(mAppId.hashCode() & 0x7fffffff);
		listener.finishLoginProcess(mLoginCode, mLoginCode == 0 ? uid : null);
	}

	/** Returns nonzero, and does not start, without an order id or anything to charge. */
	public int miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
		if (info.getCpOrderId() == null || (info.getAmount() <= 0 && info.getProductCode() == null)) {
			return -18005;
		}
		mLastBuyInfo = info;
		listener.finishPayProcess(mPayCode);
		return 0;
	}

	/** For tests: the code that the next logins answer. */
	public void setLoginResult(int code) {
		mLoginCode = code;
	}

	/** For tests: the code that the next payments answer. */
	public void setPayResult(int code) {
		mPayCode = code;
	}

	/** For tests: what the last payment that started was asked for. */
	public MiBuyInfo getLastBuyInfo() {
		return mLastBuyInfo;
	}
}
