/*
 * Stand-in for the push SDK (see README): keeps the device's tags in the order given, and the
 * app's tags, every tag a device of the app was given, off the main thread.
 */
package com.melrerel.asyncs.tags;

import com.melrerel.MelrerelManager;
import com.melrerel.asyncs.BackgroundCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class TagsInvocationClass {

	private static final String DEVICE_TAGS = "device_tags";
	private static final String APP_TAGS = "app_tags";

	public static void setDeviceTagsAsync(DeviceTagsCallback callback, ArrayList<String> tags) {
		BackgroundCall.run(() -> {
			ArrayList<String> deviceTags = read(DEVICE_TAGS);
			ArrayList<String> appTags = read(APP_TAGS);
			for (String tag : tags) {
				if (!deviceTags.contains(tag)) {
					deviceTags.add(tag);
				}
				if (!appTags.contains(tag)) {
					appTags.add(tag);
				}
			}
			return write(DEVICE_TAGS, deviceTags) && write(APP_TAGS, appTags);
		}, callback::SetDeviceTagsCallback);
	}

	public static void removeDeviceTagsAsync(DeviceTagsCallback callback, ArrayList<String> tags) {
		BackgroundCall.run(() -> {
			ArrayList<String> deviceTags = read(DEVICE_TAGS);
			deviceTags.removeAll(tags);
			return write(DEVICE_TAGS, deviceTags);
		}, callback::RemoveDeviceTagsCallback);
	}

	public static void getDeviceTagsAsync(DeviceTagsCallback callback) {
		BackgroundCall.run(() -> read(DEVICE_TAGS), callback::GetDeviceTagsCallback);
	}

	public static void getApplicationTagsAsync(DeviceTagsCallback callback) {
		BackgroundCall.run(() -> read(APP_TAGS), callback::GetAppTagsCallback);
	}

	private static ArrayList<String> read(String key) {
		ArrayList<String> tags = new ArrayList<String>();
		try {
			JSONArray stored = new JSONArray(MelrerelManager.getSharedPreferences().getString(key, "[]"));
			for (int i = 0; i < stored.length(); i++) {
				tags.add(stored.getString(i));
			}
		} catch (JSONException e) {
			throw new IllegalStateException("tags kept under " + key + " are not a JSON array", e);
		}
		return tags;
	}

	private static boolean write(String key, ArrayList<String> tags) {
		return MelrerelManager.setConfiguration(key, new JSONArray(tags).toString());
	}
}
