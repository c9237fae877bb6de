/*
 * Stand-in for the push SDK (see README): the session, quiet time, push setting and the device
 * facts, all kept in or read from the device.
 */
package com.melrerel;

import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class Melrerel {

	public enum OptOutValues { PUSH }

	public static final String PUSH_ENABLED = "push_enabled";

	private static final String TAG = "Melrerel";
	private static final String SESSION_START = "session_start";
	private static final String SESSION_END = "session_end";
	private static final String QUIET_TIME_START = "startQuietTime";
	private static final String QUIET_TIME_END = "endQuietTime";

	public static void onStart() {
		recordSession(SESSION_START);
	}

	public static void onStop() {
		recordSession(SESSION_END);
	}

	/** A session is recorded once the SDK has a context to keep it in. */
	private static void recordSession(String key) {
		if (MelrerelManager.mContext == null) {
			Log.w(TAG, key + " not recorded: the SDK has no context yet");
			return;
		}
		MelrerelManager.getSharedPreferences().edit().putLong(key, System.currentTimeMillis()).commit();
	}

	/**
	 * "set" keeps from and to as the custom fields startQuietTime and endQuietTime, "remove"
	 * empties them. Answers whether it was done.
	 */
	public static Boolean SetQuietTime(String action, String from, String to) {
		if ("remove".equals(action)) {
			from = "";
			to = "";
		} else if (!"set".equals(action)) {
			return false;
		}
		return MelrerelManager.setConfiguration(MelrerelManager.CUSTOM_FIELD_PREFIX + QUIET_TIME_START, from)
				&& MelrerelManager.setConfiguration(MelrerelManager.CUSTOM_FIELD_PREFIX + QUIET_TIME_END, to);
	}

	/** The custom fields' values in the order asked, "" for a field never set. */
	public static ArrayList<String> getCustomFieldsValues(ArrayList<String> keys) {
		SharedPreferences preferences = MelrerelManager.getSharedPreferences();
		ArrayList<String> values = new ArrayList<String>();
		for (String key : keys) {
			values.add(preferences.getString(MelrerelManager.CUSTOM_FIELD_PREFIX + key, ""));
		}
		return values;
	}

	public static boolean getPushEnableValue() {
		return MelrerelManager.getSharedPreferences().getBoolean(PUSH_ENABLED, true);
	}

	/** The device's time zone, named by its region, e.g. Europe/Berlin. */
	public static String getDeviceCountry() {
		return TimeZone.getDefault().getID();
	}

	/** The app's id is the SDK key it registered with. */
	public static String getMelrerelAppID() {
		return MelrerelManager.getSharedPreferences().getString(MelrerelManager.SDK_KEY, "");
	}

	public static String getDeviceLocale() {
		return Locale.getDefault().toString();
	}

	public static String getDeviceSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}
}
