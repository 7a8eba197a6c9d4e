/*
 * Provides user login through the shared XiaoMiWrapper singleton and reports outcomes to
 * UserWrapper.onActionResult as integer codes. The constructor posts SDK initialisation to the
 * main thread. login, also posted, reports 5 until that init has succeeded. After that it maps the
 * SDK login callback to 2 on success, 6 for -12 and 5 for every other failure code. User id, login
 * state and versions are read straight from the wrapper, so they agree with what IAPOnlineXiaoMi
 * reads.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class UserXiaoMi implements InterfaceUser {
	private final static String LOG_TAG = "UserXiaoMi";
	private Activity mActivity = null;
	/**
	 * Always this; the source passed to UserWrapper.onActionResult.
	 */
	private InterfaceUser mAdapter = null;

	public UserXiaoMi(Context context) {
		mActivity = (Activity) context;
		mAdapter = this;
		configDeveloperInfo(PluginHelper.getParamsInfo());
	}

	@Override
	public String getPluginId() {
		return XiaoMiWrapper.getInstance().getPluginId();
	}

	@Override
	public String getPluginVersion() {
		return XiaoMiWrapper.getInstance().getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		return XiaoMiWrapper.getInstance().getSDKVersion();
	}

	@Override
	public String getUserID() {
		return XiaoMiWrapper.getInstance().getUserID();
	}

	@Override
	public boolean isLogined() {
		return XiaoMiWrapper.getInstance().isLogined();
	}

	@Override
	public boolean isSupportFunction(String functionName) {
		LogD("isSupportFunction("+functionName+") invoked!");
		// getMethods lists public methods, inherited ones included, so Object names such as
		// "toString" also return true. Matching is by exact, case-sensitive name and ignores
		// parameters.
		Method[] methods = UserXiaoMi.class.getMethods();
		for(int i=0;i<methods.length;i++) {
			if(methods[i].getName().equals(functionName)) {
				return true;
			}
		}		
		return false;
	}

	@Override
	public void login() {
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				if(!XiaoMiWrapper.getInstance().isInited()){
					actionResult(5, "inited fialed!");
					return;
				}
				XiaoMiWrapper.getInstance().userLogin(mActivity, new ILoginCallback() {
					
					@Override
					public void onSuccessed(int code, String msg) {
						actionResult(2, msg);
					}
					
					@Override
					public void onFailed(int code, String msg) {
	                     // The -18006 and -102 branches send the same 5 as the default; only -12
	                     // differs, with 6.
	                     switch (code) {
	                         case -18006:{
	                        	 actionResult(5, msg);
	                        	 break;
	                         }
	                     	case -102:{
	                     		actionResult(5, msg);
	                     		break;
	                     	}
	                     	case -12:{
	                     		actionResult(6, msg);
	                     		break;
	                     	}
	                     	default :
	                     		actionResult(5, msg);
	                     		break;
	                     }
					}
				});
				
			}
		});

	}

	@Override
	public void setDebugMode(boolean debug) {
		LogD("setDebugMode("+debug+") invoked! it is not used.");
	}

	private void configDeveloperInfo(final Hashtable<String, String> cpInfo) {
		// cpInfo.toString() makes a null developer-info table throw from the constructor, before
		// anything is posted.
		LogD("initDeveloperInfo invoked " + cpInfo.toString());
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				try {
					 // If the SDK is already inited, for example by the payment plugin, neither 0
					 // nor 1 is reported from here.
					 if(!XiaoMiWrapper.getInstance().isInited()){
						 if(XiaoMiWrapper.getInstance().initSDK(mActivity,cpInfo)){
							 actionResult(0, "initSDK successed!");
						 }
   	                     else {
   	                    	 actionResult(1, "initSDK failed!");
   	                     }
					 }
				} catch(Exception e) {
					// An exception from init, such as one for malformed developer info, reports 1.
					LogE("Developer info is wrong!", e);
					actionResult(1, "initSDK failed!");
				}
			}
		});
	}

	protected void LogE(String msg, Exception e) {
		if(e==null) {
			PluginHelper.LogE(LOG_TAG, msg);
		} else {
			PluginHelper.LogE(LOG_TAG, msg, e);
		}
	}
	protected void LogD(String msg) {
		// An exception from the logger goes to LogE, so it reaches the caller only if LogE also
		// throws.
		try {
			PluginHelper.LogD(LOG_TAG, msg);
		}  catch(Exception e) {
			LogE("LogD error", e);
		}
	}
	public void actionResult(int ret,  String msg) {
		LogD("actionResult( "+ret+", "+msg+") invoked!");
		UserWrapper.onActionResult(mAdapter, ret, msg);
	}

}
