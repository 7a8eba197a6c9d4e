package com.elravik.framework;

import java.util.Hashtable;

/** A pay plugin as the game calls it; results go back through IAPWrapper. */
public interface InterfaceIAP {
	void payForProduct(Hashtable<String, String> productInfo);
	void setDebugMode(boolean debug);
	String getSDKVersion();
	String getPluginVersion();
	String getPluginId();
	String getOrderId();
}
