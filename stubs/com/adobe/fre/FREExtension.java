/*
 * Stand-in for the AIR runtime's FREExtension: the runtime creates the extension's initializer,
 * calls initialize, then asks it for a context.
 */
package com.adobe.fre;

public interface FREExtension {

	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
