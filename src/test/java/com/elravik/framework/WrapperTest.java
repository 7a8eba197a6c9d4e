/*
 * Checks that a result reported on a worker thread reaches the game's listener on the main thread.
 * The test's own listener records which looper it ran on, and the result goes through UserWrapper
 * with a null plugin.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;

public class WrapperTest extends PluginTestCase {
	@Test
	public void resultFromAWorkerThreadReachesTheGameOnTheMainThread() throws Exception {
		final boolean[] onMain = new boolean[1];
		Wrapper.setResultListener(new Wrapper.ResultListener() {
			@Override
			public void onResult(Object plugin, int code, String msg) {
				onMain[0] = Looper.myLooper() == Looper.getMainLooper();
				codes.add(code);
				msgs.add(msg);
			}
		});
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				UserWrapper.onActionResult(null, 2, "uid");
			}
		});
		worker.start();
		// join ensures the post has happened before idle runs the main looper.
		worker.join();
		idle(1);
		assertEquals(Arrays.asList(2), codes);
		assertEquals("uid", msgs.get(0));
		assertTrue(onMain[0]);
	}
}
