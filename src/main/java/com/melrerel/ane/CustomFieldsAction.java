/*
 * Native functions that write or read user custom fields through CustomFieldInvocationClass and
 * report back as status events. Each function object is also its own CustomFieldsCallback. Its
 * call stores the FREContext in a field, starts the SDK request with this as the callback and
 * returns null, and the later callback uses the stored context to dispatch the result. The setters
 * answer through SetCustomFieldCallback and ignore the get callback, while the getter does the
 * reverse.
 */
package com.melrerel.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.melrerel.asyncs.customfields.CustomFieldInvocationClass;
import com.melrerel.asyncs.customfields.CustomFieldsCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class CustomFieldsAction {
	
	public static final String ANE_ACTION_SET_CUSTOM_STRING_FIELD = "SET_CUSTOM_STRING";
	public static final String ANE_ACTION_SET_CUSTOM_NUMERIC_FIELD = "SET_CUSTOM_NUMERIC";
	public static final String ANE_ACTION_SET_CUSTOM_DATE_FIELD = "SET_CUSTOM_DATE";
	public static final String ANE_ACTION_INC_NUMERIC_FIELD = "INC_CUSTOM_NUMERIC";
	public static final String ANE_ACTION_GET_CUSTOM_FIELD_BY_KEY = "GET_CUSTOM";
	
	
	public static class SetCustomStringField implements FREFunction, CustomFieldsCallback
	{
		/**
		 * Holds the context of the latest call on this instance. The callback reads it, so it is
		 * null only if a callback comes before any call.
		 */
		private FREContext mFREContext;

		@Override
		public FREObject call(FREContext freContext,FREObject[] freObjects)
		{
			try
			{
				mFREContext = freContext;
				// Missing or non-string arguments throw here and are caught, so no request starts
				// and no event is sent.
				String nameOfField = freObjects[0].getAsString();
				String valueToSet = freObjects[1].getAsString();
				
				CustomFieldInvocationClass.setCustomField(this, nameOfField, valueToSet);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		public void SetCustomFieldCallback(boolean result) {
			
			if (mFREContext != null)
			{
				Log.d("ApxAnePlugin" ,"SetCustomStringField  - dispatchStatusEventAsync(" + ANE_ACTION_SET_CUSTOM_STRING_FIELD +")");
				// The boolean outcome is sent as the text true or false.
				mFREContext.dispatchStatusEventAsync(ANE_ACTION_SET_CUSTOM_STRING_FIELD, String.valueOf(result));
			}
			else
			{
				Log.e("ApxAnePlugin", "SetCustomStringField Callback  - Context is null");
			}
			
		}

		@Override
		public void GetCustomFielsCallback(ArrayList<String> result) {
			// DO NOTHING
		}
	}
	public static class SetCustomNumericField implements FREFunction, CustomFieldsCallback
	{
		private FREContext mFREContext;

		@Override
		public FREObject call(FREContext freContext,FREObject[] freObjects)
		{
			try
			{
				mFREContext = freContext;
				String nameOfField = freObjects[0].getAsString();
				try {
					
					// Whole numbers are sent as Integer. For example, 3 goes this way, while 2.5
					// makes getAsInt throw and takes the float path below.
					Integer valueIntToSet = freObjects[1].getAsInt();
					
					CustomFieldInvocationClass.setCustomField(this, nameOfField, valueIntToSet);
				}
				catch (FRETypeMismatchException ex)
				{
					// Not an integer, send it as a float instead
					Double valueDoubleToSet = freObjects[1].getAsDouble();
					// Narrowing to float rounds away digits beyond float precision, so 0.1 is sent
					// as the nearest float value.
					Float valueToSet = valueDoubleToSet.floatValue();
					
					CustomFieldInvocationClass.setCustomField(this, nameOfField, valueToSet);
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		public void SetCustomFieldCallback(boolean result) {
			if (mFREContext != null)
			{
				Log.d("ApxAnePlugin" ,"SetCustomNumericField  - dispatchStatusEventAsync(" + ANE_ACTION_SET_CUSTOM_NUMERIC_FIELD +")");
				mFREContext.dispatchStatusEventAsync(ANE_ACTION_SET_CUSTOM_NUMERIC_FIELD, String.valueOf(result));
			}
			else
			{
				Log.e("ApxAnePlugin", "SetCustomNumericField Callback - Context is null");
			}
		}

		@Override
		public void GetCustomFielsCallback(ArrayList<String> result) {
			// DO NOTHING
			
		}
	}
	public static class SetCustomDateField implements FREFunction, CustomFieldsCallback
	{
		private FREContext mFREContext;

		@Override
		public FREObject call(FREContext freContext,FREObject[] freObjects)
		{
			try
			{
				mFREContext = freContext;
				String nameOfField = freObjects[0].getAsString();
				
				// The date is passed on as the exact string the caller gave; nothing here parses
				// or checks its format.
				String valueToSet = freObjects[1].getAsString();
				
				CustomFieldInvocationClass.setCustomField(this, nameOfField, valueToSet);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		public void SetCustomFieldCallback(boolean result) {
			if (mFREContext != null)
			{
				Log.d("ApxAnePlugin" ,"SetCustomDateField  - dispatchStatusEventAsync(" + ANE_ACTION_SET_CUSTOM_DATE_FIELD +")");
				mFREContext.dispatchStatusEventAsync(ANE_ACTION_SET_CUSTOM_DATE_FIELD, String.valueOf(result));
			}
			else
			{
				Log.e("ApxAnePlugin", "SetCustomDateField Callback - Context is null");
			}
		}

		@Override
		public void GetCustomFielsCallback(ArrayList<String> result) {
			// DO NOTHING
		}
	}
	public static class GetCustomFieldByKey implements FREFunction, CustomFieldsCallback
	{
		private FREContext mFREContext;
		/**
		 * The key is kept on the instance because the callback needs it to pick the value out of
		 * the JSON reply. A second call before the first reply replaces it.
		 */
		String customFieldKey = null;
		String customFieldValue = null;
		@Override
		public FREObject call(FREContext freContext,FREObject[] freObjects)
		{
			try
			{
				mFREContext = freContext;
				// Neither a null first argument nor an empty key starts a request, so in both
				// cases no GET_CUSTOM event is sent.
				if (freObjects[0] != null)
				{
					customFieldKey = freObjects[0].getAsString();
					if (customFieldKey.equalsIgnoreCase("")) {
						Log.w("ApxAnePlugin", "Nothing to get as custom field");
					} else {
						ArrayList<String> listOfFieldsAsString = new ArrayList<String>();
						listOfFieldsAsString.add(customFieldKey);

						// Only one field is requested, so the callback reads the reply from the
						// first list entry.
						CustomFieldInvocationClass.getCustomField(this, listOfFieldsAsString);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		public void SetCustomFieldCallback(boolean result) {
			// DO NOTHING
		}
		
		@Override
		public void GetCustomFielsCallback(ArrayList<String> result) {
			try {
				// The first entry is parsed as a JSON object and the value under the stored key is
				// read; for example, {"age":"30"} with key age yields 30.
				JSONObject value = new JSONObject(result.get(0));
				// A non-string value fails this cast, and a missing key, an empty or null list, or
				// bad JSON also throw. All of these land in the catch and give a null value.
				customFieldValue = (String) value.get(customFieldKey);
			} catch (Exception ex) {
				Log.e("ApxAnePlugin",
						"GetCustomFielsCallback() threw exception, printing stacktrace");
				ex.printStackTrace();
				customFieldValue = null;
			}
			if (mFREContext != null) {
				Log.d("ApxAnePlugin",
						"GetCustomFielsCallback  - dispatchStatusEventAsync(GET_CUSTOM_FIELD_BY_KEY)");
				mFREContext.dispatchStatusEventAsync(
						ANE_ACTION_GET_CUSTOM_FIELD_BY_KEY,
						customFieldValue == null ? "" : customFieldValue);
			} else {
				Log.e("ApxAnePlugin", "GetCustomFielsCallback  - Context is null");
			}
		}
	}
}
