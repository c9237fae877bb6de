/*
 * Stand-in for the push SDK (see README): answers of the custom field calls.
 */
package com.melrerel.asyncs.customfields;

import java.util.ArrayList;

public interface CustomFieldsCallback {

	void SetCustomFieldCallback(boolean result);

	void GetCustomFielsCallback(ArrayList<String> result);
}
