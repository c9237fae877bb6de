/*
 * Delivers pushes through AirHost.push and checks where each one ends up. A push can become a
 * PUSH_RECEIVED event whose level is the payload as JSON, or the newest notification's text. With
 * no context activated, it can instead become a value that GET_LAST_PUSH hands out once. It can
 * also be a sound played by the one media player the host records.
 */
package com.melrerel.ane;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PushTest extends FreshProcess {

	private JSONObject pushReceived() throws Exception {
		// Takes every queued event but checks only the first, so each test calls this once after
		// its push; an empty queue fails with an index error.
		String[] event = host.context.takeStatusEvents().get(0);
		assertEquals("PUSH_RECEIVED", event[0]);
		return new JSONObject(event[1]);
	}

	private String notificationText() {
		List<Notification> shown = shadowOf((NotificationManager) host.context.getActivity()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// The newest notification is the last one in the list.
		return shown.get(shown.size() - 1).extras.getString(Notification.EXTRA_TEXT);
	}

	private byte[] defaultSound() throws Exception {
		return host.context.getActivity().getResources().openRawResource(air.com.bingoisland.R.raw.appoxeesound)
				.readAllBytes();
	}

	private void assertPlayed(byte[] sound) {
		// The host appends a shadow for each MediaPlayer created and the bytes of each file
		// descriptor data source, so index 0 pairs the only player with its sound.
		assertEquals(1, host.players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, host.players.get(0).getState());
		assertArrayEquals(sound, host.sounds.get(0));
	}

	@Test
	public void pushWithAContextIsDispatchedAsJsonAndShown() throws Exception {
		host.call("INIT_FUNCTION", "sdk-key", "secret");

		host.push("p=Daily bonus", "level=7");

		JSONObject payload = pushReceived();
		assertEquals("Daily bonus", payload.getString("p"));
		// Intent extras arrive as strings, so the level stays the text "7" in the JSON.
		assertEquals("7", payload.getString("level"));
		assertEquals("Daily bonus", notificationText());
	}

	@Test
	public void richPushArrivesUnderP() throws Exception {
		host.call("ON_ACTIVATE");

		host.push("apbcd=Rich news");

		JSONObject payload = pushReceived();
		assertEquals("Rich news", payload.getString("p"));
		assertEquals(false, payload.has("apbcd"));
		assertEquals("Rich news", notificationText());
	}

	@Test
	public void pushWithoutAContextIsKeptForGetLastPushOnce() throws Exception {
		// Before any call, the push must give no event; the first GET_LAST_PUSH returns it, and
		// the second returns an empty string.
		host.push("p=Welcome back");
		assertEquals(List.of(), host.context.takeStatusEvents());

		assertEquals("{\"p\":\"Welcome back\"}", host.call("GET_LAST_PUSH").getAsString());
		assertEquals("", host.call("GET_LAST_PUSH").getAsString());
	}

	@Test
	public void defaultSoundIsPlayedFromRaw() throws Exception {
		host.push("p=Hi", "sound=appoxeesound");

		assertPlayed(defaultSound());
	}

	@Test
	public void namedSoundIsPlayedFromTheAppsAssets() throws Exception {
		host.push("p=Hi", "sound=chime.wav");

		assertPlayed(host.context.getActivity().getAssets().open("src/assets/chime.wav").readAllBytes());
	}

	@Test
	public void missingAssetSoundFallsBackToTheDefault() throws Exception {
		host.push("p=Hi", "sound=missing.wav");

		assertPlayed(defaultSound());
	}

	@Test
	public void soundNameLeavingTheFilesDirectoryPlaysNothing() {
		host.push("p=Hi", "sound=../../../escape.wav");

		// No player may be created at all; unlike a missing asset, this does not fall back to the
		// default sound.
		assertEquals(List.of(), host.players);
	}
}
