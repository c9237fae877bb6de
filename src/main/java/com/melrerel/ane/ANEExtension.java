package com.melrerel.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The initializer the AIR runtime loads for this extension: it hands out the context whose
 * functions ActionScript calls by name.
 */
public class ANEExtension implements FREExtension {

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String contextType) {
		return new ANEContext();
	}

	@Override
	public void dispose() {
	}
}
