/*
 * Registers the named native functions the AIR side can call, and maps each name to an FREFunction
 * handler that drives the Melrerel SDK or shows an Android dialog. Handlers return at once, mostly
 * with null. Results that come later, such as alert input, alias results and pushes, go back
 * through dispatchStatusEventAsync on a context. The static freContext is written by InitFunction
 * and OnActivate and read through getFREContext by ApxAnePushIntentService. That service
 * dispatches each push to the context or, while it is null, stores the push in shared preferences
 * for GetLastPushNotification to read and reset.
 */
package com.melrerel.ane;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;
import com.melrerel.MelrerelObserver;
import com.melrerel.asyncs.initAsync;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges the AIR runtime to the Melrerel SDK. Each function is looked up by the name the
 * ActionScript side passes, and asynchronous results come back as status events.
 */
public class ANEContext extends FREContext {

	/* GENERAL */
	public static final String TAG = "ApxAnePlugin";

	/* SOME LITERALS */
	public static final String SET = "set";
	/**
	 * GET, together with SET above and REMOVE below, is compared with equals in
	 * AliasAction.AliasActions.perform to pick the alias call; ILLEGAL_OPERATION prefixes the log
	 * line for any other action.
	 */
	public static final String GET = "get";
	public static final String ILLEGAL_OPERATION = "Illegal Operation was Attempted : ";
	public static final String REMOVE = "remove";

	/* USE TO PREVENT CRASHING */
	private static final FeatureNotSupported NOT_SUPPORTED = new FeatureNotSupported();

	/**
	 * Holds the last context handed to InitFunction or OnActivate and stays null until one of them
	 * runs; OnDeactivate does not clear it, so pushes are still dispatched to it after
	 * deactivation.
	 */
	private static FREContext freContext;
	
	/* ACTIONS-INVOCATION */
	private static final String ANE_ACTION_INIT = "INIT_FUNCTION";
	/**
	 * These string values are the function names the ActionScript side passes; getFunctions maps
	 * each one to its handler, so renaming one here breaks calls that use the old name.
	 */
	private static final String ANE_ACTION_ON_ACTIVATE = "ON_ACTIVATE";
	private static final String ANE_ACTION_ON_DEACTIVATE = "ON_DEACTIVATE";
	private static final String ANE_ACTION_GET_LAST_PUSH = "GET_LAST_PUSH";
	private static final String GET_ALERT_RESULT = "GET_ALERT_RESULT";
	private static final String ANE_ACTION_SHOW_ALERT_DIALOG = "GET_ALERT";
	/**
	 * Also serves as the event code that AndroidAlertWithInputDialog dispatches with the typed
	 * text, so listeners must match on this same name.
	 */
	private static final String ANE_ACTION_SHOW_ALERT_WITH_INPUT_DIALOG = "GET_ALERT_WITH_INPUT";

	// Rich Related

	/**
	 * Refresh the Inbox.
	 */
	private static final String ANE_ACTION_REFRESH_INBOX = "GET_INBOX_REFRESH";

	/**
	 * Remove a Rich Message from the inbox.
	 */
	private static final String ANE_ACTION_DELETE_RICH_MESSAGE = "REMOVE_MESSAGE";

	/**
	 * Get the Rich Messages from the inbox.
	 */
	private static final String ANE_ACTION_GET_RICH_MESSAGES = "GET_MESSAGES";

	// External
	private static final String ANE_ACTION_SHOW_MOREAPPS = "GET_MORE_APPS";
	/**
	 * Both external names are registered to the shared not-supported handler in getFunctions.
	 */
	private static final String ANE_ACTION_SHOW_FEEDBACK = "GET_FEEDBACK";


	@Override
	public Map<String, FREFunction> getFunctions() {

		// A new map is built on each call, and the runtime looks up handlers in it by the name
		// passed from ActionScript; a name left out of this map has no handler.
		Map<String, FREFunction> functionMap = new HashMap<String,FREFunction>();

		functionMap.put(ANE_ACTION_INIT, new InitFunction());

		functionMap.put(ANE_ACTION_ON_ACTIVATE, new OnActivate());
		functionMap.put(ANE_ACTION_ON_DEACTIVATE, new OnDeactivate());
		functionMap.put(ANE_ACTION_GET_LAST_PUSH, new GetLastPushNotification());

		// Alias, tag, attribute and custom-field handlers are static nested classes of their own
		// action classes, registered under the name constants those classes declare.
		functionMap.put(AliasAction.ANE_ACTION_GET_ALIAS, new AliasAction.GetDeviceAlias());
		functionMap.put(AliasAction.ANE_ACTION_SET_ALIAS, new AliasAction.SetDeviceAlias());
		functionMap.put(AliasAction.ANE_ACTION_REMOVE_ALIAS, new AliasAction.RemoveDeviceAlias());

		functionMap.put(TagsAction.ANE_ACTION_ADD_TAG_TO_DEVICE, new TagsAction.AddTagToDevice());
		functionMap.put(TagsAction.ANE_ACTION_REMOVE_TAG_FROM_DEVICE, new TagsAction.RemoveTagToDevice());
		functionMap.put(TagsAction.ANE_ACTION_GET_DEVICE_TAGS, new TagsAction.GetDeviceTags());
		functionMap.put(TagsAction.ANE_ACTION_GET_APP_TAGS, new TagsAction.GetApplicaitonTags());

		functionMap.put(AttributeAction.ANE_ACTION_SET_PUSH_ENABLED, new AttributeAction.SetPushEnabled());
		functionMap.put(AttributeAction.ANE_ACTION_IS_PUSH_ENABLED, new AttributeAction.isPushEnabled());

		functionMap.put(AttributeAction.ANE_ACTION_ENABLE_QUIET_TIME, new AttributeAction.EnableQuietTime());
		functionMap.put(AttributeAction.ANE_ACTION_DISABLE_QUIET_TIME, new AttributeAction.DisableQuietTime());
		functionMap.put(AttributeAction.ANE_ACTION_GET_QUIET_TIME, new AttributeAction.GetQuietTime());

		functionMap.put(CustomFieldsAction.ANE_ACTION_GET_CUSTOM_FIELD_BY_KEY, new CustomFieldsAction.GetCustomFieldByKey());
		functionMap.put(CustomFieldsAction.ANE_ACTION_SET_CUSTOM_STRING_FIELD, new CustomFieldsAction.SetCustomStringField());
		functionMap.put(CustomFieldsAction.ANE_ACTION_SET_CUSTOM_NUMERIC_FIELD,new CustomFieldsAction.SetCustomNumericField());
		functionMap.put(CustomFieldsAction.ANE_ACTION_SET_CUSTOM_DATE_FIELD, new CustomFieldsAction.SetCustomDateField());

		functionMap.put(AttributeAction.ANE_ACTION_GET_DEVICE_INFO, new AttributeAction.GetDeviceInfo());


		/* IOS Related Methods - For There Reference (will do nothing)*/
		functionMap.put(CustomFieldsAction.ANE_ACTION_INC_NUMERIC_FIELD, NOT_SUPPORTED);
		// Every name in this group shares the one NOT_SUPPORTED instance instead of getting its
		// own handler.
		functionMap.put(AttributeAction.ANE_ACTION_SET_SOUND_ENABLED, NOT_SUPPORTED);
		functionMap.put(AttributeAction.ANE_ACTION_SET_BADGE_ENABLED, NOT_SUPPORTED);
		functionMap.put(AttributeAction.ANE_ACTION_SET_INBOX_ENABLED, NOT_SUPPORTED);
		functionMap.put(AttributeAction.ANE_ACTION_IS_SOUND_ENABLED, NOT_SUPPORTED);
		functionMap.put(AttributeAction.ANE_ACTION_IS_BADGE_ENABLED, NOT_SUPPORTED);
		functionMap.put(AttributeAction.ANE_ACTION_IS_INBOX_ENABLED, NOT_SUPPORTED);

		functionMap.put(ANE_ACTION_SHOW_FEEDBACK, NOT_SUPPORTED);
		functionMap.put(ANE_ACTION_SHOW_MOREAPPS, NOT_SUPPORTED);
		functionMap.put(ANE_ACTION_REFRESH_INBOX, NOT_SUPPORTED);
		functionMap.put(ANE_ACTION_DELETE_RICH_MESSAGE, NOT_SUPPORTED);
		functionMap.put(ANE_ACTION_GET_RICH_MESSAGES, NOT_SUPPORTED);

		// Both dialogs need the activity from the calling context; without one they show nothing
		// and return null.
		functionMap.put(ANE_ACTION_SHOW_ALERT_DIALOG,new AndroidAlertDialog());
		functionMap.put(ANE_ACTION_SHOW_ALERT_WITH_INPUT_DIALOG,new AndroidAlertWithInputDialog());

		return functionMap;
	}

	/*
	 *	Accessors Methods
	 *
	 * */

	public static FREContext getFREContext(){
		// Returns null until InitFunction or OnActivate has run, so callers such as the push
		// service must check for null.
		return ANEContext.freContext;
	}



	/**
	 * Shows a dialog with a text field; the arguments are title, message and button text, in that
	 * order. The typed text comes back only as a status event when the button is pressed, never as
	 * the return value.
	 */
	public static class AndroidAlertWithInputDialog implements FREFunction{

		@Override
		public FREObject call(final FREContext freContext, FREObject[] passedArgs) {

			try{

				// The activity check comes first, so with no activity the arguments are not read
				// and nothing is shown.
				Context ctx = freContext.getActivity();
				if(ctx != null){

					String title = passedArgs[0].getAsString();	/*String title*/
					String message = passedArgs[1].getAsString();/*String message*/
					String buttonText = passedArgs[2].getAsString();/*String Button text*/

					final EditText txtInput = new EditText(ctx);

					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

					// setCancelable(false) stops back presses and outside taps from dismissing the
					// dialog, so the positive button that sends the event is the only way to close
					// it.
					builder
					.setMessage(message)
					.setTitle(title)
					.setCancelable(false)
					.setView(txtInput)
					.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							Log.d(TAG,"Android Alert Text Input " + txtInput.getText().toString());
							// The event code is GET_ALERT_WITH_INPUT and the level is the field
							// text, which is empty if the user typed nothing.
							freContext.dispatchStatusEventAsync(ANE_ACTION_SHOW_ALERT_WITH_INPUT_DIALOG, txtInput.getText().toString());

						}
					});


					AlertDialog alert = builder.create();
					alert.show();

				}

			}catch(Exception e){
				// Errors such as fewer than three arguments or a non-string argument are caught
				// here and only logged; the caller still gets null.
				Log.e(TAG,e.getMessage());
			}

			return null;
		}

	}

	/**
	 * Shows the same dialog without an input field; its button only dismisses it and dispatches no
	 * event, so the caller cannot learn when it was closed.
	 */
	public static class AndroidAlertDialog implements FREFunction{

		@Override
		public FREObject call(final FREContext ctx, FREObject[] passedArgs) {

			try{

				// The arguments are read before the activity check, so a missing argument is
				// caught even when no activity is available.
				String title = passedArgs[0].getAsString();	/*String title*/
				String message = passedArgs[1].getAsString();/*String message*/
				String buttonText = passedArgs[2].getAsString();/*String Button text*/

				final Context context = ctx.getActivity();
				if(context != null){

					AlertDialog.Builder builder = new AlertDialog.Builder(context);

					builder
					.setMessage(message)
					.setTitle(title)
					.setCancelable(false)
					.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
					});

					AlertDialog alert = builder.create();
					alert.show();

				}

			}catch(Exception e){
				Log.e(TAG,e.getMessage());
			}

			return null;
		}

	}

	/**
	 * Starts SDK registration and receives its outcome as a MelrerelObserver; the outcomes are
	 * only logged and are not sent to ActionScript.
	 */
	public static class InitFunction implements FREFunction,MelrerelObserver{

		@Override
		public FREObject call(FREContext ctx, FREObject[] passedArgs) {

			try{

				// The context is stored before the async init starts, so pushes that arrive during
				// registration can be dispatched instead of stored.
				freContext = ctx;

				MelrerelManager.mContext = ctx.getActivity();

				// Argument 0 is the SDK key and argument 1 the secret; the current activity's
				// class name is passed to initAsync twice, along with false.
				String setAppSDKKey = passedArgs[0].getAsString();
				String setAppSecretKey = passedArgs[1].getAsString();
				String setAppDefaultActivityClass = ctx.getActivity().getComponentName().getClassName();

				// execute() starts initAsync, and call returns null without waiting; the
				// registration result arrives later through the observer methods below.
				new initAsync(ctx.getActivity(), setAppSDKKey, setAppSecretKey,setAppDefaultActivityClass, false,
						setAppDefaultActivityClass, this).execute();

			}catch(Exception e){
				Log.e(TAG,e.getMessage());
			}

			return null;
		}



		@Override
		public void onRegistrationCompleted() {
			Log.d(TAG,  "INIT_FUNCTION:onRegistrationCompleted");
		}

		@Override
		public void onRegistrationFailure() {
			Log.e(TAG,"INIT_FUNCTION:onRegistrationFailure");
		}

		private static final String  ON_REGISTRATION_COMPLETED 	 	= "onRegistrationCompleted";
		private static final String  ON_REGISTRATION_FAILURE			= "onRegistrationFailure";
		private static final String  ON_GEO_REGISTRATION_FAILURE 		= "onGeoRegistrationFailure";
		private static final String  ON_MESSAGES_UPDATE_COMPLETED 	= "onMessagesUpdateCompleted";

		@Override
		public void onGeoRegistrationFailure() {
		}

		@Override
		public void onMessagesUpdateCompleted() {
		}

	}



	public static class OnDeactivate implements FREFunction{

		@Override
		public FREObject call(FREContext ctx, FREObject[] freObjects) {
			// Stops the SDK session and leaves the static context as it was.
			Melrerel.onStop();
			return null;
		}


	}


	public static class OnActivate implements FREFunction {

		@Override
		public FREObject call(FREContext ctx, FREObject[] passedArgs) {
			// Refreshing the static context here keeps push dispatch pointed at the context that
			// is currently calling into the extension.
			freContext = ctx;
			Melrerel.onStart();
			return null;
		}

	}



	/**
	 * Returns the push that ApxAnePushIntentService stored while no context was set, then resets
	 * the stored value so a later call does not return the same push again.
	 */
	public static class GetLastPushNotification implements FREFunction {

		@Override
		public FREObject call(FREContext ctx, FREObject[] passedArgs) {

			FREObject lastPush = null;

			try{

				/* INIT THE MELREREL MANAGER */
				MelrerelManager.setmContext(ctx.getActivity());
				/* GET THE PUSH FOR LAST TIME */
				String lastPushNotification = MelrerelManager.getSharedPreferences().getString(ApxAnePushIntentService.APX_LAST_PUSH_PREFS_KEY, "");
				// With no saved push, the default passed to getString is wrapped instead; on any
				// exception lastPush stays null, null is returned and the stored value is not
				// reset.
				lastPush = FREObject.newObject(lastPushNotification);

				//clean it
				MelrerelManager.setConfiguration(ApxAnePushIntentService.APX_LAST_PUSH_PREFS_KEY, "");

			}catch(Exception ex){
				ex.printStackTrace();
			}

			return lastPush;
		}


	}


	@Override
	public void dispose() {


	}


}
