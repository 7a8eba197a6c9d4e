/*
 * Callback for an HTTP request: onResponse gets the body text, onError reports a failure.
 */
package com.elravik.Util;

public interface SdkHttpListener {
	void onResponse(String response);
	void onError();
}
