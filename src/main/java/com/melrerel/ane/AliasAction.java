/*
 * Exposes alias get, set and remove as FREFunctions that return null at once and report the
 * outcome later as a status event. Each call builds an AliasActions from the context, one of the
 * action literals from ANEContext and an optional value. Its perform method picks the async SDK
 * call and passes itself as the DeviceAliasCallback. The callback methods dispatch events named by
 * the constants below, with the result as a string.
 */
package com.melrerel.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.melrerel.asyncs.alias.AliasInvocationClass;
import com.melrerel.asyncs.alias.DeviceAliasCallback;

public class AliasAction {

	/* GET ALIAS */
	public static final String ANE_ACTION_GET_ALIAS = "GET_ALIAS";

	/* SET ALIAS */
	public static final String ANE_ACTION_SET_ALIAS = "SET_ALIAS";

	/* REMOVE ALIAS */
	public static final String ANE_ACTION_REMOVE_ALIAS = "REMOVE_ALIAS";


	/**
	 * Building a fresh AliasActions for each call keeps every request's context and action tied to
	 * its own callback.
	 */
	private static void performAliasActionWithValue(final FREContext freContext , final String action , final String value){

		final AliasActions aliasAction = new AliasActions(freContext, action, value);

		aliasAction.perform();

	}




	public static class RemoveDeviceAlias implements FREFunction{

		@Override
		public FREObject call(final FREContext freContext, FREObject[] freObjects) {

			performAliasActionWithValue(freContext,ANEContext.REMOVE , null);

			return null;
		}


	}

	public static class SetDeviceAlias implements FREFunction{

		@Override
		public FREObject call(final FREContext freContext, FREObject[] freObjects) {

			try {
				// If the first argument is missing or is not a string, the exception is caught
				// here and perform never runs, so no event follows.
				performAliasActionWithValue(freContext,ANEContext.SET, freObjects[0].getAsString());
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}

	}



	public static class GetDeviceAlias implements FREFunction{


		@Override
		public FREObject call(final FREContext freContext, FREObject[] freObjects) {

			performAliasActionWithValue(freContext,ANEContext.GET,null);

			return null;
		}

	}



	private static class AliasActions implements DeviceAliasCallback{

		private FREContext mFREContext;
		private String action;
		private String value;

		public AliasActions(FREContext ctx , String actionToDo , String valueToSet){
			mFREContext = ctx;
			action = actionToDo;
			value = valueToSet;
		}

		public AliasActions(FREContext ctx , String actionToDo){
			mFREContext = ctx;
			action = actionToDo;
			value = null;
		}

		public void perform(){

			// SET needs a non-null value; SET with null, and any unknown action, only log
			// ILLEGAL_OPERATION plus the action and dispatch no event.
			if(ANEContext.GET.equals(action))
				AliasInvocationClass.getDeviceAliasAsync(this);
			else if(ANEContext.SET.equals(action) && value != null)
				AliasInvocationClass.setDeviceAliasAsync(this, value);
			else if(ANEContext.REMOVE.equals(action))
				AliasInvocationClass.removeDeviceAliasAsync(this);
			else
				Log.e(ANEContext.TAG,ANEContext.ILLEGAL_OPERATION + action);
		}

		@Override
		public void SetAliasCallback(Boolean result) {
			// The Boolean result is sent in its string form, for example "true", under the code
			// SET_ALIAS.
			if(mFREContext != null)
				mFREContext.dispatchStatusEventAsync(ANE_ACTION_SET_ALIAS, String.valueOf(result));
			else
				Log.e(ANEContext.TAG,action + " : FREContext is null, cant dispatch event for callback");
		}

		@Override
		public void GetAliasCallback(String alias) {
			// A null alias is sent as an empty string, because the event level must be a string.
			if(mFREContext != null)
				mFREContext.dispatchStatusEventAsync(ANE_ACTION_GET_ALIAS, alias == null ? "" : alias);
			else
				Log.e(ANEContext.TAG,action + " : FREContext is null, cant dispatch event for callback");
		}

		@Override
		public void RemoveAliasCallback(Boolean result) {
			if(mFREContext != null)
				mFREContext.dispatchStatusEventAsync(ANE_ACTION_REMOVE_ALIAS, String.valueOf(result));
			else
				Log.e(ANEContext.TAG,action + " : FREContext is null, cant dispatch event for callback");	
		}

		@Override
		public void ClearAliasCacheCallback(Boolean result) {
		}    	

	}

}
