/*
 * Calls the context's SDK-backed functions through the AIR host and checks the results.
 * Registration outcomes are read from the log, session times from the SDK's SharedPreferences, and
 * the alias, tag, push, quiet time, custom field and device info answers from status events. Each
 * host call settles the background tasks and their main-thread callbacks, so the events are
 * already queued when a test reads them.
 */
package com.melrerel.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREObject;
import com.melrerel.MelrerelManager;

import java.util.List;

import host.AirHost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SdkJobsTest extends FreshProcess {

	private boolean logged(String message) {
		// Matches whole messages logged under the context's tag, such as
		// "INIT_FUNCTION:onRegistrationCompleted".
		return ShadowLog.getLogsForTag(ANEContext.TAG).stream().anyMatch(item -> item.msg.equals(message));
	}

	@Test
	public void initRegistersTheDevice() {
		host.call("INIT_FUNCTION", "sdk-key", "secret");

		assertTrue(logged("INIT_FUNCTION:onRegistrationCompleted"));
	}

	@Test
	public void initWithAnEmptyKeyFails() {
		host.call("INIT_FUNCTION", "", "secret");

		assertTrue(logged("INIT_FUNCTION:onRegistrationFailure"));
	}

	@Test
	public void sessionIsRecordedAndPushesGoToTheLatestActivatedContext() {
		host.call("INIT_FUNCTION", "sdk-key", "secret");
		host.call("ON_ACTIVATE");
		assertNotEquals(0, MelrerelManager.getSharedPreferences().getLong("session_start", 0));
		// Discards the first host's events, so the later empty check concerns only the push.
		events();

		// A second host builds a new context, as a relaunch would; the push must reach only this
		// latest activated one.
		AirHost relaunched = new AirHost();
		relaunched.call("ON_ACTIVATE");
		relaunched.call("ON_DEACTIVATE");
		assertNotEquals(0, MelrerelManager.getSharedPreferences().getLong("session_end", 0));
		relaunched.push("p=Hi");

		assertEquals(List.of(), events());
		assertEquals("PUSH_RECEIVED", relaunched.context.takeStatusEvents().get(0)[0]);
	}

	@Test
	public void aliasIsSetReadAndRemoved() {
		host.call("INIT_FUNCTION", "sdk-key", "secret");
		host.call("SET_ALIAS", "player-42");
		host.call("GET_ALIAS");
		host.call("REMOVE_ALIAS");
		host.call("GET_ALIAS");

		assertEquals(List.of("SET_ALIAS: true", "GET_ALIAS: player-42", "REMOVE_ALIAS: true", "GET_ALIAS: "), events());
	}

	@Test
	public void tagsAreAddedAndRemovedWhileTheAppKeepsEveryTag() {
		host.call("INIT_FUNCTION", "sdk-key", "secret");
		host.call("SET_TAG", "news");
		host.call("SET_TAG", "sports");
		host.call("GET_DEVICE_TAGS");
		host.call("REMOVE_TAG", "news");
		host.call("GET_DEVICE_TAGS");
		host.call("GET_APP_TAGS");

		// Device tags follow each addition and removal, while app tags keep every tag ever set.
		assertEquals(List.of("SET_TAG: true", "SET_TAG: true", "GET_DEVICE_TAGS: [news, sports]", "REMOVE_TAG: true",
				"GET_DEVICE_TAGS: [sports]", "GET_APP_TAGS: [news, sports]"), events());
	}

	@Test
	public void pushCanBeTurnedOff() throws Exception {
		host.call("INIT_FUNCTION", "sdk-key", "secret");
		assertTrue(host.call("GET_PUSH").getAsBool());

		host.call("SET_PUSH", false);

		assertEquals(List.of("SET_PUSH: false"), events());
		assertEquals(false, host.call("GET_PUSH").getAsBool());
	}

	@Test
	public void quietTimeIsSetReadAndRemoved() {
		host.call("INIT_FUNCTION", "sdk-key", "secret");
		host.call("SET_QUIET_TIME", "22:00", "07:00");
		host.call("GET_QUIET_TIME");
		host.call("REMOVE_QUIET_TIME");
		host.call("GET_QUIET_TIME");

		// After removal, both quiet times read back empty, giving "[, ]".
		assertEquals(List.of("SET_QUIET_TIME: true", "GET_QUIET_TIME: [22:00, 07:00]", "REMOVE_QUIET_TIME: true",
				"GET_QUIET_TIME: [, ]"), events());
	}

	@Test
	public void customFieldsKeepTextIntegersFractionsAndDates() {
		host.call("INIT_FUNCTION", "sdk-key", "secret");
		host.call("SET_CUSTOM_STRING", "level", "gold");
		// Both numbers arrive as doubles; reading back 3 rather than 3.0 shows the integer was
		// stored without a fraction.
		host.call("SET_CUSTOM_NUMERIC", "score", 3);
		host.call("SET_CUSTOM_NUMERIC", "ratio", 2.5);
		host.call("SET_CUSTOM_DATE", "joined", "2026-12-17");
		assertEquals(List.of("SET_CUSTOM_STRING: true", "SET_CUSTOM_NUMERIC: true", "SET_CUSTOM_NUMERIC: true",
				"SET_CUSTOM_DATE: true"), events());

		for (String key : List.of("level", "score", "ratio", "joined", "never-set")) {
			host.call("GET_CUSTOM", key);
		}

		assertEquals(List.of("GET_CUSTOM: gold", "GET_CUSTOM: 3", "GET_CUSTOM: 2.5", "GET_CUSTOM: 2026-12-17",
				"GET_CUSTOM: "), events());
	}

	@Test
	public void deviceInfoDescribesTheRegisteredDevice() throws Exception {
		host.call("INIT_FUNCTION", "sdk-key", "secret");
		host.call("GET_DEVICE_INFO");
		host.call("GET_DEVICE_INFO");

		List<String> events = events();
		// The level after the code prefix is the device info as a JSON object.
		JSONObject info = new JSONObject(events.get(0).substring("GET_DEVICE_INFO: ".length()));
		for (String key : List.of("timeZone", "osVersion", "locale", "sdkVersion", "hardwareType")) {
			assertTrue(key, info.has(key));
		}
		assertEquals("sdk-key", info.getString("applicationID"));
		assertEquals("Android", info.getString("osName"));
		assertTrue(info.getString("udid").matches("[0-9a-f]{64}"));
		// A second call gives identical JSON, so the hashed udid is kept rather than made anew.
		assertEquals(events.get(0), events.get(1));
	}

	@Test
	public void callsMissingTheirArgumentsDispatchNothing() {
		host.call("INIT_FUNCTION", "sdk-key", "secret");
		host.call("SET_ALIAS");
		host.call("SET_TAG");
		// An empty key counts as missing, just like absent arguments or a quiet time without its
		// end.
		host.call("GET_CUSTOM", "");
		host.call("SET_QUIET_TIME", "22:00");

		assertEquals(List.of(), events());
	}
}
