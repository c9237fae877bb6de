/*
 * Stand-in for the AIR runtime's FREContext. The extension names its functions and dispatches
 * status events; the host (the AIR runtime, here the example or a test) gives the context its
 * activity and takes the events in the order they were dispatched.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext {

	private Activity activity;
	private final List<String[]> statusEvents = new ArrayList<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	/** The host's part: the activity that runs the AIR app. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Queues a StatusEvent for ActionScript: code and level. */
	public void dispatchStatusEventAsync(String code, String level) {
		synchronized (statusEvents) {
			statusEvents.add(new String[] { code, level });
		}
	}

	/** The host's part: the events dispatched since the last take, each {code, level}. */
	public List<String[]> takeStatusEvents() {
		synchronized (statusEvents) {
			List<String[]> taken = new ArrayList<String[]>(statusEvents);
			statusEvents.clear();
			return taken;
		}
	}
}
