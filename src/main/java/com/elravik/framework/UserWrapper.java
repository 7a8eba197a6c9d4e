/*
 * Passes a user plugin's action result through Wrapper to the game.
 */
package com.elravik.framework;

public class UserWrapper {
	public static void onActionResult(InterfaceUser adapter, int code, String msg) {
		Wrapper.onResult(adapter, code, msg);
	}
}
