/*
 * Adapts the XG push SDK to InterfacePush. The constructor records the context, publishes itself
 * as the static adapter that MessageReceiver forwards messages under, reads the debug flag once
 * and passes it to XGPushConfig.enableDebug. Registration, unregistration, tag and
 * activity-session calls go straight to XGPushManager. Registration outcomes are only logged, and
 * the alias methods only log.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Hashtable;

public class PushXinge implements InterfacePush {
	private final static String LOG_TAG = "PushXinge";
	private Context mContext = null;
	/**
	 * Read only in the constructor; setDebugMode does not change it.
	 */
	private boolean mDebug = false;
	/**
	 * Holds the most recently constructed instance; null until a constructor runs and replaced by
	 * each new one.
	 */
	private static PushXinge mAdapter = null;
	
	/**
	 * Fixed strings returned by the version getters, not read from the SDK.
	 */
	private final static String SDK_VERSION = "2.38";
	private final static String PLUGIN_VERSION = "2.0.22.38";
	private final static String PLUGIN_ID = "97";
	
	public static void LogE(String msg, Exception e) {
		if (e == null) {
			PluginHelper.LogE(LOG_TAG, msg);
		} else {
			PluginHelper.LogE(LOG_TAG, msg, e);
		}
	}
	
	public static void LogD(String msg) {
		try {
			PluginHelper.LogD(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}
	public PushXinge(Context context) {
		mContext = context;
		mAdapter = this;
		mDebug = PluginHelper.getDebugModeStatus();

		configDeveloperInfo(PluginHelper.getParamsInfo());
		
		XGPushConfig.enableDebug(mContext, mDebug);

	}
	private void configDeveloperInfo(final Hashtable<String, String> cpInfo) {
		// cpInfo.toString() makes a null developer-info table throw from the constructor.
		LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	@Override
	public void startPush() {
		LogD("startPush() invoked!");
		// Register results reach only the log; callers are not told whether registration
		// succeeded.
		XGPushManager.registerPush(mContext, new XGIOperateCallback() {

			@Override
			public void onSuccess(Object data, int flag) {
				LogD("PushXinge register success !  token is " + data);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				LogD("PushXinge register fail !  code:" + errCode+",msg:"+msg);
			}
			});		
	}
	
	public void startPush(String alias) {
		LogD("startPush(" + alias + ") invoked!");
		// Same as startPush() but binds the device to alias at registration, the only path in this
		// class that uses an alias.
		XGPushManager.registerPush(mContext, alias, new XGIOperateCallback() {

			@Override
			public void onSuccess(Object data, int flag) {
				LogD("Xinge Push register success !  token is " + data);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				LogD("Xinge Push register fail !  code:" + errCode+",msg:"+msg);
			}
			});		
	}

	@Override
	public void closePush() {
		LogD("closePush() invoked!");
		XGPushManager.unregisterPush(mContext);			
	}
	
	@Override
	public void setAlias(String alias) {
		LogD("Xinge Push is not support setAlias");
	}
	
	@Override
	public void delAlias(String alias) {
		LogD("Xinge Push is not support delAlias");
	}
	
	@Override
	public void setTags(ArrayList<String> tags) {
		LogD("setTags(" + tags.toString() + ") invoked!");
		// Each tag is sent as its own setTag call; an empty list sends none, and a null list
		// throws at the log line above.
		for(String tag:tags) {
			XGPushManager.setTag(mContext, tag);
		}
	}

	@Override
	public void delTags(ArrayList<String> tags) {
		LogD("delTags(" + tags.toString() + ") invoked!");
		for(String tag:tags) {
			XGPushManager.deleteTag(mContext, tag);
		}
	}
	
	public void startSession() {
		LogD("startSession() invoked!");
		// Requires the constructor's context to be an Activity, otherwise this cast throws
		// ClassCastException; stopSession has the same need.
		XGPushManager.onActivityStarted((Activity)mContext);
	}
 
	public void stopSession() {
		LogD("stopSession() invoked!");
		XGPushManager.onActivityStoped((Activity)mContext);
	}
	public void setDebugMode(boolean debug) {
		LogD("setDebugMode(" + debug + ") invoked! it is not used.");
	}
	/**
	 * 获取当前的SDK版本号
	 * @return sdk版本号
	 */
	public String getSDKVersion() {
		LogD("getPluginVersion() invoked!");
		return SDK_VERSION;
	}
	/**
	 * 获取当前的插件版本号
	 * @return 插件版本号
	 */
	public String getPluginVersion() {
		LogD("getPluginVersion() invoked!");
		return PLUGIN_VERSION;
	}
	
	public static PushXinge getAdapter() {
		return mAdapter;
	}
}
