/*
 * Stand-in for the push SDK (see README): keeps the device's custom fields as text.
 */
package com.melrerel.asyncs.customfields;

import com.melrerel.Melrerel;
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

	/** Answers one JSON object from each key asked to its value, "" for a field never set. */
	public static void getCustomField(CustomFieldsCallback callback, ArrayList<String> keys) throws JSONException {
		ArrayList<String> values = Melrerel.getCustomFieldsValues(keys);
		JSONObject fields = new JSONObject();
		for (int i = 0; i < keys.size(); i++) {
			fields.put(keys.get(i), values.get(i));
		}
		ArrayList<String> result = new ArrayList<String>();
		result.add(fields.toString());
		callback.GetCustomFielsCallback(result);
	}
}
