/*
 * Checks what ActionScript sees from the context, using the AIR host that FreshProcess builds for
 * each test: the exact set of function names, the not-supported answer of two features, and the
 * alert dialogs with and without an input field. Each test reads the queued status events through
 * events(), which also empties the queue.
 */
package com.melrerel.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExtensionTest extends FreshProcess {

	@Test
	public void contextHoldsEveryFunctionActionScriptCalls() {
		// Set equality fails when a function is added, dropped or renamed.
		assertEquals(Set.of("INIT_FUNCTION", "ON_ACTIVATE", "ON_DEACTIVATE", "GET_LAST_PUSH",
				"GET_ALIAS", "SET_ALIAS", "REMOVE_ALIAS", "SET_TAG", "REMOVE_TAG", "GET_DEVICE_TAGS", "GET_APP_TAGS",
				"SET_PUSH", "GET_PUSH", "SET_QUIET_TIME", "REMOVE_QUIET_TIME", "GET_QUIET_TIME",
				"GET_CUSTOM", "SET_CUSTOM_STRING", "SET_CUSTOM_NUMERIC", "SET_CUSTOM_DATE", "GET_DEVICE_INFO",
				"INC_CUSTOM_NUMERIC", "SET_SOUND", "SET_BADGE", "SET_INBOX", "GET_SOUND", "GET_BADGE", "GET_INBOX",
				"GET_FEEDBACK", "GET_MORE_APPS", "GET_INBOX_REFRESH", "REMOVE_MESSAGE", "GET_MESSAGES",
				"GET_ALERT", "GET_ALERT_WITH_INPUT"), host.functions.keySet());
	}

	@Test
	public void unsupportedFeaturesAnswerNotSupported() {
		host.call("SET_BADGE", 3);
		host.call("GET_FEEDBACK");

		assertEquals(List.of("FEATURE_NOT_SUPPORTED: Feature Not Supported",
				"FEATURE_NOT_SUPPORTED: Feature Not Supported"), events());
	}

	@Test
	public void alertShowsTitleMessageAndButtonThatClosesIt() {
		host.call("GET_ALERT", "Hello", "Welcome", "OK");

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hello", shadowOf(dialog).getTitle().toString());
		assertEquals("Welcome", shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// Null text skips typing, and click settles the main looper, so the dismissal has happened
		// before isShowing is read.
		host.click(null);
		assertFalse(dialog.isShowing());
		assertEquals(List.of(), events());
	}

	@Test
	public void alertWithInputSendsTheTypedTextWhenItsButtonIsPressed() {
		host.call("GET_ALERT_WITH_INPUT", "Name", "Your name?", "Send");
		// The input alert dispatches nothing until its button is pressed; after that, the typed
		// text becomes the event's level.
		assertEquals(List.of(), events());

		host.click("Ada");

		assertEquals(List.of("GET_ALERT_WITH_INPUT: Ada"), events());
	}

	@Test
	public void alertsWithTooFewArgumentsShowNothing() {
		host.call("GET_ALERT", "Hello", "Welcome");
		host.call("GET_ALERT_WITH_INPUT", "Name");

		// Null means that neither call built any dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
