/*
 * Stand-in for the push SDK (see README): registers the device with the app's keys off the main
 * thread and tells the observer on the main thread how it went.
 */
package com.melrerel.asyncs;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melrerel.MelrerelManager;
import com.melrerel.MelrerelObserver;

public class initAsync extends AsyncTask<Void, Void, Boolean> {

	private static final String SECRET_KEY = "secret_key";

	private final String sdkKey;
	private final String secretKey;
	private final MelrerelObserver observer;

	/** The activity classes and the option set screens of the SDK's that this stand-in has none of. */
	public initAsync(Context context, String sdkKey, String secretKey, String defaultActivityClass,
			boolean option, String secondActivityClass, MelrerelObserver observer) {
		MelrerelManager.setmContext(context);
		this.sdkKey = sdkKey;
		this.secretKey = secretKey;
		this.observer = observer;
	}

	@Override
	protected Boolean doInBackground(Void... none) {
		if (TextUtils.isEmpty(sdkKey) || TextUtils.isEmpty(secretKey)) {
			return false;
		}
		return MelrerelManager.getSharedPreferences().edit()
				.putString(MelrerelManager.SDK_KEY, sdkKey)
				.putString(SECRET_KEY, secretKey)
				.commit();
	}

	@Override
	protected void onPostExecute(Boolean registered) {
		if (registered) {
			observer.onRegistrationCompleted();
		} else {
			observer.onRegistrationFailure();
		}
	}
}
