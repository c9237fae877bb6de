/*
 * Fallback native function that answers any call with a FEATURE_NOT_SUPPORTED status event, or
 * logs an error when no context is given, and always returns null.
 */
package com.melrerel.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class FeatureNotSupported implements FREFunction
{
	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects)
	{
		if (freContext != null)
		{
			freContext.dispatchStatusEventAsync("FEATURE_NOT_SUPPORTED","Feature Not Supported");
		}
		else
		{
			Log.e("ApxAnePlugin" ,"No FREContext in Method FeatureNotSupported()");
		}
		
		return null;
	}
}
