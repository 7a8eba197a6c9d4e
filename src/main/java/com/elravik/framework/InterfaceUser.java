package com.elravik.framework;

/** A user plugin as the game calls it; results go back through UserWrapper. */
public interface InterfaceUser {
	String getPluginId();
	String getPluginVersion();
	String getSDKVersion();
	String getUserID();
	boolean isLogined();
	boolean isSupportFunction(String functionName);
	void login();
	void setDebugMode(boolean debug);
}
