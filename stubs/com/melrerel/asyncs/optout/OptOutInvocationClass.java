/*
 * Stand-in for the push SDK (see README): keeps whether the device takes pushes.
 */
package com.melrerel.asyncs.optout;

import android.content.SharedPreferences;

import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;

public class OptOutInvocationClass {

	/** Answers the setting as now kept. */
	public static void pushOptOut(OptOutCallback callback, Boolean enabled) {
		SharedPreferences preferences = MelrerelManager.getSharedPreferences();
		preferences.edit().putBoolean(Melrerel.PUSH_ENABLED, enabled).commit();
		callback.GetOptOutResult(Melrerel.OptOutValues.PUSH, preferences.getBoolean(Melrerel.PUSH_ENABLED, true));
	}
}
