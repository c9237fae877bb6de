/*
 * Stand-in for the push SDK (see README): holds the context the SDK works on and keeps the SDK's
 * state in its SharedPreferences on the device.
 */
package com.melrerel;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class MelrerelManager {

	public static final String SDK_KEY = "sdk_key";
	/** Each custom field is kept as text under this prefix and its key. */
	public static final String CUSTOM_FIELD_PREFIX = "custom_field_";

	private static final String PREFERENCES_NAME = "melrerel";
	private static final String UDID_KEY = "udid_hashed";

	public static Context mContext;

	public static void setmContext(Context context) {
		mContext = context;
	}

	public static SharedPreferences getSharedPreferences() {
		return mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/** Writes one setting; answers whether it was stored. */
	public static boolean setConfiguration(String key, String value) {
		return getSharedPreferences().edit().putString(key, value).commit();
	}

	/**
	 * The SHA-256 of the device's ANDROID_ID (a random id where the device has none), made on the
	 * first call and kept.
	 */
	public static synchronized String getAppUDIDHashed() throws NoSuchAlgorithmException {
		String udid = getSharedPreferences().getString(UDID_KEY, null);
		if (udid == null) {
			String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (deviceId == null) {
				deviceId = UUID.randomUUID().toString();
			}
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(deviceId.getBytes(StandardCharsets.UTF_8));
			udid = String.format("%064x", new BigInteger(1, hash));
			setConfiguration(UDID_KEY, udid);
		}
		return udid;
	}
}
