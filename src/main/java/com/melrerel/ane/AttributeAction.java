/*
 * Native functions for an AIR extension that read and change notification settings, quiet time and
 * device details through the Melrerel SDK. Most calls return null at once and deliver their answer
 * later as a status event, whose code is one of the action constants and whose level is the
 * payload string. isPushEnabled instead returns its value directly. Quiet-time work runs off the
 * main thread in QuietTimeAsync, which takes an action word and two strings and uses the same word
 * to choose the event it sends. Push opt-out goes to OptOutActions, which gets its result back
 * through the OptOutCallback interface.
 */
package com.melrerel.ane;

import android.os.AsyncTask;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;
import com.melrerel.asyncs.optout.OptOutCallback;
import com.melrerel.asyncs.optout.OptOutInvocationClass;

import java.util.ArrayList;

import org.json.JSONObject;

public class AttributeAction {
    /**
     * Each value is sent as the event code of the matching reply, so renaming one changes what the
     * listening side receives.
     */
    public static final String ANE_ACTION_IS_PUSH_ENABLED = "GET_PUSH";
    public static final String ANE_ACTION_SET_PUSH_ENABLED = "SET_PUSH";
    public static final String ANE_ACTION_SET_SOUND_ENABLED = "SET_SOUND";
    public static final String ANE_ACTION_IS_SOUND_ENABLED = "GET_SOUND";
    public static final String ANE_ACTION_SET_INBOX_ENABLED = "SET_INBOX";
    public static final String ANE_ACTION_IS_INBOX_ENABLED = "GET_INBOX";
    public static final String ANE_ACTION_SET_BADGE_ENABLED = "SET_BADGE";
    public static final String ANE_ACTION_IS_BADGE_ENABLED = "GET_BADGE";
    public static final String ANE_ACTION_GET_DEVICE_INFO = "GET_DEVICE_INFO";
    public static final String ANE_ACTION_GET_QUIET_TIME = "GET_QUIET_TIME";
    public static final String ANE_ACTION_ENABLE_QUIET_TIME = "SET_QUIET_TIME";
    public static final String ANE_ACTION_DISABLE_QUIET_TIME = "REMOVE_QUIET_TIME";
    private static final String OPT_OUT_PUSH = "pushToken";

    public static class GetDeviceInfo implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            try {
                // The JSON text is sent as the event level. Any exception is only printed, and the
                // caller then gets no event.
                freContext.dispatchStatusEventAsync(ANE_ACTION_GET_DEVICE_INFO, getDeviceInfo());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        private String getDeviceInfo() {
            // Keys are filled in order. If one put throws, the rest are skipped and the partial
            // object is still returned. A null value leaves its key out, because JSONObject.put
            // removes the mapping for null.
            JSONObject deviceInfo = new JSONObject();
            try {
                deviceInfo.put("timeZone", Melrerel.getDeviceCountry());
                deviceInfo.put("applicationID", Melrerel.getMelrerelAppID());
                deviceInfo.put("osVersion", Build.VERSION.RELEASE);
                deviceInfo.put("locale", Melrerel.getDeviceLocale());
                deviceInfo.put("sdkVersion", Melrerel.getDeviceSdkVersion());
                deviceInfo.put("osName", "Android");
                deviceInfo.put("udid", MelrerelManager.getAppUDIDHashed());
                deviceInfo.put("hardwareType", Build.MODEL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return deviceInfo.toString();
        }
    }

    public static class GetQuietTime implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            try {
                QuietTimeAsync quietTimeTask = new QuietTimeAsync(freContext);
                // The arguments are the action word and then two strings. For get, the two strings
                // are the custom field names to look up, not times.
                quietTimeTask.execute("get", "startQuietTime", "endQuietTime");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }
    }

    public static class DisableQuietTime implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            try {
                QuietTimeAsync quietTimeTask = new QuietTimeAsync(freContext);
                // The two empty strings fill the slots that doInBackground reads, since it indexes
                // exactly three parameters.
                quietTimeTask.execute("remove", "", "");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }
    }

    public static class EnableQuietTime implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            try {
                // Both times are read as strings and passed on unchanged. With fewer than two
                // arguments this throws and is caught, so no task starts and no event is sent.
                String fromTime = freObjects[0].getAsString();
                String toTime = freObjects[1].getAsString();

                QuietTimeAsync quietTimeTask = new QuietTimeAsync(freContext);
                quietTimeTask.execute("set", fromTime, toTime);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Runs the SDK call on a background thread and reports on the main thread. doInBackground
     * stores the action word in a field so that onPostExecute, which runs after it, can choose the
     * event code.
     */
    private static class QuietTimeAsync extends AsyncTask<String, Void, String> {

        FREContext mFREContext;
        String startTimeVal;
        String endTimeVal;
        String action;

        public QuietTimeAsync(FREContext ctx) {
            this.mFREContext = ctx;
        }

        @Override
        protected String doInBackground(String... params) {
            String s = null;
            action = params[0];
            startTimeVal = params[1];
            // Three parameters are required. Fewer throws inside the task, outside the try blocks
            // of the calling functions.
            endTimeVal = params[2];

            if ("set".equals(action) || "remove".equals(action)) {
                Boolean result = Melrerel.SetQuietTime(action, startTimeVal, endTimeVal);
                // A null Boolean from the SDK becomes the text null here, not false.
                s = String.valueOf(result);
            } else if ("get".equals(action)) {
                ArrayList<String> quietTime = new ArrayList<String>();
                quietTime.add(startTimeVal);
                quietTime.add(endTimeVal);
                ArrayList<String> quietTimeResult = Melrerel.getCustomFieldsValues(quietTime);
                // Values are joined in ArrayList form; for example, two entries 22:00 and 07:00
                // give [22:00, 07:00].
                s = quietTimeResult.toString();
            }

            // An unknown action leaves s null. onPostExecute then matches none of its branches, so
            // no event is sent.
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            if ("set".equals(action)) {
                mFREContext.dispatchStatusEventAsync(ANE_ACTION_ENABLE_QUIET_TIME, result);
            }
            if ("remove".equals(action)) {
                mFREContext.dispatchStatusEventAsync(
                        ANE_ACTION_DISABLE_QUIET_TIME, result);
            }
            if ("get".equals(action)) {
                mFREContext.dispatchStatusEventAsync(
                        ANE_ACTION_GET_QUIET_TIME, result);
            }
        }
    }

    public static class isPushEnabled implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            FREObject obj = null;

            try {
                // The answer is the return value rather than an event. On failure, null is
                // returned.
                obj = FREObject.newObject(Melrerel.getPushEnableValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    public static class SetPushEnabled implements FREFunction {
        @Override
        public FREObject call(FREContext freContext, FREObject[] freObjects) {
            try {
                // getAsBool throws if the first argument is not a boolean. The catch below
                // swallows that, so no opt-out is attempted and no event follows.
                OptOutActions action = new OptOutActions(freContext, "set", freObjects[0].getAsBool());
                action.perform();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Links one opt-out request to its callback. The instance keeps the context so the result can
     * be dispatched when the SDK calls back later.
     */
    private static class OptOutActions implements OptOutCallback {

        private Boolean value;
        private FREContext mFREContext;
        private String action;

        public OptOutActions(FREContext ctx, String actionToDo, Boolean valueToSet) {
            this.mFREContext = ctx;
            this.action = actionToDo;
            this.value = valueToSet;
        }

        /**
         * Sets value to false. The get path in perform does not read value.
         */
        public OptOutActions(FREContext ctx, String actionToDo) {
            this.mFREContext = ctx;
            this.action = actionToDo;
            this.value = false;
        }

        public void perform() {
            if ("get".equals(action) && mFREContext != null) {
                // The get path answers at once with the current setting under the GET_PUSH code.
                mFREContext.dispatchStatusEventAsync(ANE_ACTION_IS_PUSH_ENABLED, String.valueOf(Melrerel.getPushEnableValue()));
            } else if ("set".equals(action)) {
                // The result arrives later through GetOptOutResult, not from this call.
                OptOutInvocationClass.pushOptOut(this, value);
            }
        }


        @Override
        public void GetOptOutResult(Melrerel.OptOutValues name, Boolean result) {

            if (mFREContext != null) {
                mFREContext.dispatchStatusEventAsync(ANE_ACTION_SET_PUSH_ENABLED, String.valueOf(result));
            }
        }

    }
}
