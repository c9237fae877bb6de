package com.melrerel.ane;

import com.melrerel.MelrerelManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import host.AirHost;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test starts as a new app process would: Robolectric keeps static fields between tests, so
 * the extension's context and the SDK's context are emptied first. Then the AIR host loads the
 * extension.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FreshProcess {

	protected AirHost host;

	@Before
	public void startProcess() throws Exception {
		Field freContext = ANEContext.class.getDeclaredField("freContext");
		freContext.setAccessible(true);
		freContext.set(null, null);
		MelrerelManager.mContext = null;
		host = new AirHost();
	}

	/** The status events dispatched since the last look, each as "CODE: level". */
	protected List<String> events() {
		List<String> events = new ArrayList<String>();
		for (String[] event : host.context.takeStatusEvents()) {
			events.add(event[0] + ": " + event[1]);
		}
		return events;
	}
}
