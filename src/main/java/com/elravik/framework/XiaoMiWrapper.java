package com.elravik.framework;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;

import java.util.Hashtable;

/** The XiaoMi game-center SDK as both XiaoMi plugins share it: init once, one logged-in player. */
public class XiaoMiWrapper {
	private final static String SDK_VERSION = "4.2.3";
	private final static String PLUGIN_VERSION = "2.0.22.423";
	private final static String PLUGIN_ID = "110";
	static XiaoMiWrapper sInstance = null;
	private boolean mInited = false;
	private String mUserID = null;
	private String mPayMode = null;

	public static synchronized XiaoMiWrapper getInstance() {
		if (sInstance == null) {
			sInstance = new XiaoMiWrapper();
		}
		return sInstance;
	}

	/** Inits the SDK with the developer info's XiaoMiAppId and XiaoMiAppKey; false when either is missing. */
	public boolean initSDK(Activity activity, Hashtable<String, String> cpInfo) {
		String appId = cpInfo.get("XiaoMiAppId");
		String appKey = cpInfo.get("XiaoMiAppKey");
		if (appId == null || appKey == null) {
			return false;
		}
		MiCommplatform.Init(activity, appId, appKey);
		mPayMode = cpInfo.get("XiaoMiPayMode");
		mInited = true;
		return true;
	}

	public boolean isInited() {
		return mInited;
	}

	/** Logs the player in through the SDK, passing the SDK's code on. */
	public void userLogin(Activity activity, final ILoginCallback callback) {
		MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, String uid) {
				if (code == 0) {
					mUserID = uid;
					callback.onSuccessed(code, uid);
				} else {
					callback.onFailed(code, "login failed, code=" + code);
				}
			}
		});
	}

	public boolean isLogined() {
		return mUserID != null;
	}

	public String getUserID() {
		return mUserID;
	}

	public String getPayMode() {
		return mPayMode;
	}

	public String getPluginId() {
		return PLUGIN_ID;
	}

	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	public String getSDKVersion() {
		return SDK_VERSION;
	}
}
