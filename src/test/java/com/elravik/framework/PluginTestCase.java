package com.elravik.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the framework as the game does and keeps every result that reaches the game. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestCase {
	Activity activity;
	final List<Integer> codes = new ArrayList<Integer>();
	final List<String> msgs = new ArrayList<String>();

	@Before
	public void startFramework() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PluginWrapper.init(activity);
		XiaoMiWrapper.sInstance = null;
		Wrapper.setResultListener(new Wrapper.ResultListener() {
			@Override
			public void onResult(Object plugin, int code, String msg) {
				codes.add(code);
				msgs.add(msg);
			}
		});
	}

	/** Runs the main looper until count results have come, or for at most five seconds. */
	void idle(int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		} while (codes.size() < count && System.currentTimeMillis() < end);
	}
}
