/*
 * Passes a push plugin's action result through Wrapper to the game.
 */
package com.elravik.framework;

public class PushWrapper {
	public static void onActionResult(InterfacePush adapter, int code, String msg) {
		Wrapper.onResult(adapter, code, msg);
	}
}
