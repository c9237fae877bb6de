/*
 * Stand-in for the push SDK (see README): answers of the tag calls.
 */
package com.melrerel.asyncs.tags;

import java.util.ArrayList;

public interface DeviceTagsCallback {

	void GetDeviceTagsCallback(ArrayList<String> listOfDeviceTags);

	void SetDeviceTagsCallback(boolean result);

	void RemoveDeviceTagsCallback(boolean result);

	void ClearTagsCacheCallback(boolean result);

	void GetAppTagsCallback(ArrayList<String> listOfAppTags);
}
