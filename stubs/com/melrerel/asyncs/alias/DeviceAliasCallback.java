/*
 * Stand-in for the push SDK (see README): answers of the alias calls.
 */
package com.melrerel.asyncs.alias;

public interface DeviceAliasCallback {

	void SetAliasCallback(Boolean result);

	void GetAliasCallback(String alias);

	void RemoveAliasCallback(Boolean result);

	void ClearAliasCacheCallback(Boolean result);
}
