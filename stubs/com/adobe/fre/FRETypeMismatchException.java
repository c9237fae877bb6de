/*
 * Stand-in for the AIR runtime's FRETypeMismatchException: an FREObject was read as a type that
 * its ActionScript value does not have.
 */
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {

	public FRETypeMismatchException(String message) {
		super(message);
	}
}
