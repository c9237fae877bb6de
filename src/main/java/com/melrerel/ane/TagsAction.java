/*
 * Native functions that read application tags and read, add or remove device tags through
 * TagsInvocationClass. Each function builds a TagsActions with the context, an action token and,
 * for add and remove, the tag from the first argument. perform then maps the token to one async
 * SDK request. The same TagsActions is passed as the DeviceTagsCallback, and each callback
 * dispatches its result as a status event under a fixed code, with tags listed in ArrayList text
 * form.
 */
package com.melrerel.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.melrerel.asyncs.tags.DeviceTagsCallback;
import com.melrerel.asyncs.tags.TagsInvocationClass;

import java.util.ArrayList;

public class TagsAction
{
	/**
	 * A token local to this class for the application tag request. perform checks it after the
	 * ANEContext tokens.
	 */
	private static final String APP_TAGS = "appTags";

	public static final String ANE_ACTION_GET_APP_TAGS = "GET_APP_TAGS";
	public static final String ANE_ACTION_GET_DEVICE_TAGS = "GET_DEVICE_TAGS";
	public static final String ANE_ACTION_ADD_TAG_TO_DEVICE = "SET_TAG";
	public static final String ANE_ACTION_REMOVE_TAG_FROM_DEVICE = "REMOVE_TAG";

	
	public static class GetApplicaitonTags implements FREFunction
	{

		@Override
		public FREObject call(FREContext freContext,FREObject[] freObjects) 
		{
			// No argument is read, so this path has no try block. The reply comes through
			// GetAppTagsCallback.
			TagsActions action = new TagsActions(freContext,APP_TAGS);
			action.perform();
            return null;//This is void function, so we return NULL
		}
		
	}
	
	public static class GetDeviceTags implements FREFunction
	{

		@Override
		public FREObject call(FREContext freContext,
				FREObject[] freObjects) 
		{
				TagsActions action = new TagsActions(freContext,ANEContext.GET);
				action.perform();
				
	            return null;//This is void function, so we return NULL
		}
		
	}
	
	public static class RemoveTagToDevice implements FREFunction
	{

		@Override
		public FREObject call(FREContext freContext,
				FREObject[] freObjects) 
		{
			try
			{
				// A missing or non-string argument throws and is caught, so no request starts and
				// no event follows.
				String valueToSet = freObjects[0].getAsString();
				
				TagsActions action = new TagsActions(freContext,ANEContext.REMOVE,valueToSet);
				action.perform();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
            return null;//This is void function, so we return NULL
		}
		
	}
	
	public static class AddTagToDevice implements FREFunction
	{
		@Override
		public FREObject call(FREContext freContext,
				FREObject[] freObjects) 
		{
			try
			{
				String valueToSet = freObjects[0].getAsString();
				
				TagsActions action = new TagsActions(freContext,ANEContext.SET,valueToSet);
				action.perform();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
            return null;//This is void function, so we return NULL
		}
	}
	
	

	private static class TagsActions implements DeviceTagsCallback {

		private FREContext mFREContext;
		private String action;
		private String value;

		public TagsActions(FREContext ctx, String actionToDo, String valueToSet) {
			this.mFREContext = ctx;
			this.action = actionToDo;
			this.value = valueToSet;
		}

		public TagsActions(FREContext ctx, String actionToDo) {
			this.mFREContext = ctx;
			this.action = actionToDo;
			this.value = null;
		}

		/**
		 * Tokens are tested in order. SET or REMOVE without a tag falls through to the APP_TAGS
		 * check and then to the error log, so it sends no event.
		 */
		public void perform(){
			if (ANEContext.GET.equals(action))
			{
				TagsInvocationClass.getDeviceTagsAsync(this);
			}
			else if (ANEContext.SET.equals(action) && (value != null))
			{
				// The SDK calls take lists, so the single tag is wrapped in a one-element list.
				ArrayList<String> tagsToAdd = new ArrayList<String>();
				tagsToAdd.add(value);
				TagsInvocationClass.setDeviceTagsAsync(this,tagsToAdd);
			}
			else if (ANEContext.REMOVE.equals(action) && (value != null))
			{
				ArrayList<String> tagsToRemove = new ArrayList<String>();
				tagsToRemove.add(value);
				TagsInvocationClass.removeDeviceTagsAsync(this,tagsToRemove);
			}
			else if (APP_TAGS.equals(action))
			{
				TagsInvocationClass.getApplicationTagsAsync(this);
			}
			else
			{
				Log.e(ANEContext.TAG, ANEContext.ILLEGAL_OPERATION + action);
			}
		}

		@Override
		public void GetDeviceTagsCallback(ArrayList<String> listOfDeviceTags) {
			if (mFREContext != null)
			{
				// A null list is sent as []. Otherwise the entries are joined in list form; for
				// example, tags vip and beta give [vip, beta].
				mFREContext.dispatchStatusEventAsync(ANE_ACTION_GET_DEVICE_TAGS,
						listOfDeviceTags == null?"[]":listOfDeviceTags.toString());
			}
			else
			{
				Log.e("ApxAnePlugin", action + " : FREContext is null, cant dispatch event for callback");
			}
			
		}

		@Override
		public void SetDeviceTagsCallback(boolean result) {
			// With a null context the action token is logged, so a reply that could not be
			// dispatched can still be traced to its request.
			if (mFREContext != null) 
			{
				mFREContext.dispatchStatusEventAsync(ANE_ACTION_ADD_TAG_TO_DEVICE,
						String.valueOf(result));
			}
			else
			{
				Log.e("ApxAnePlugin", action + " : FREContext is null, cant dispatch event for callback");
			}
		}

		@Override
		public void RemoveDeviceTagsCallback(boolean result) {
			if (mFREContext != null) 
			{
				mFREContext.dispatchStatusEventAsync(ANE_ACTION_REMOVE_TAG_FROM_DEVICE,
						String.valueOf(result));
			}
			else
			{
				Log.e("ApxAnePlugin", action + " : FREContext is null, cant dispatch event for callback");
			}
		}
		
		@Override
		public void ClearTagsCacheCallback(boolean result) 
		{
			//DO NOTHING
		}

		@Override
		public void GetAppTagsCallback(ArrayList<String> listOfAppTags)
		{
			if (mFREContext != null)
			{
				// The same rule applies here as for device tags: null becomes [], sent under
				// GET_APP_TAGS.
				mFREContext.dispatchStatusEventAsync(ANE_ACTION_GET_APP_TAGS,
						listOfAppTags == null ?"[]":listOfAppTags.toString());
			}
			else
			{
				Log.e("ApxAnePlugin", action + " : FREContext is null, cant dispatch event for callback");
			}
			
		}

	}



}
