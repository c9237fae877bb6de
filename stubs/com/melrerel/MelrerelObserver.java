/*
 * Stand-in for the push SDK (see README): told how the device's registration went.
 */
package com.melrerel;

public interface MelrerelObserver {

	void onRegistrationCompleted();

	void onRegistrationFailure();

	void onGeoRegistrationFailure();

	void onMessagesUpdateCompleted();
}
