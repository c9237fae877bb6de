/*
 * Stand-in for the push SDK (see README): answer of the opt-out call.
 */
package com.melrerel.asyncs.optout;

import com.melrerel.Melrerel;

public interface OptOutCallback {

	void GetOptOutResult(Melrerel.OptOutValues name, Boolean result);
}
