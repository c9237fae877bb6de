/*
 * Stand-in for the push SDK (see README): keeps the device's custom fields as text.
 */
package com.melrerel.asyncs.customfields;

import android.content.SharedPreferences;

import com.melrerel.MelrerelManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomFieldInvocationClass {

	/** A text, Integer or Float value, kept as its text. */
	public static void setCustomField(CustomFieldsCallback callback, String key, Object value) {
		callback.SetCustomFieldCallback(
				MelrerelManager.setConfiguration(MelrerelManager.CUSTOM_FIELD_PREFIX + key, String.valueOf(value)));
	}

	/** Answers one JSON object from each key asked to its value; a field never set is left out. */
	public static void getCustomField(CustomFieldsCallback callback, ArrayList<String> keys) throws JSONException {
		SharedPreferences preferences = MelrerelManager.getSharedPreferences();
		JSONObject fields = new JSONObject();
		for (String key : keys) {
			fields.putOpt(key, preferences.getString(MelrerelManager.CUSTOM_FIELD_PREFIX + key, null));
		}
		ArrayList<String> result = new ArrayList<String>();
		result.add(fields.toString());
		callback.GetCustomFielsCallback(result);
	}
}
