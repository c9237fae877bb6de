/*
 * Stand-in for the push SDK (see README): keeps the device's alias, off the main thread.
 */
package com.melrerel.asyncs.alias;

import com.melrerel.MelrerelManager;
import com.melrerel.asyncs.BackgroundCall;

public class AliasInvocationClass {

	private static final String ALIAS = "alias";

	public static void setDeviceAliasAsync(DeviceAliasCallback callback, String alias) {
		BackgroundCall.run(() -> MelrerelManager.setConfiguration(ALIAS, alias), callback::SetAliasCallback);
	}

	/** Answers null when the device has no alias. */
	public static void getDeviceAliasAsync(DeviceAliasCallback callback) {
		BackgroundCall.run(() -> MelrerelManager.getSharedPreferences().getString(ALIAS, null), callback::GetAliasCallback);
	}

	public static void removeDeviceAliasAsync(DeviceAliasCallback callback) {
		BackgroundCall.run(() -> MelrerelManager.getSharedPreferences().edit().remove(ALIAS).commit(),
				callback::RemoveAliasCallback);
	}
}
