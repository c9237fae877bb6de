/*
 * Stand-in for the push SDK (see README): runs one piece of the SDK's work off the main thread
 * and hands its result to a callback on the main thread.
 */
package com.melrerel.asyncs;

import android.os.AsyncTask;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class BackgroundCall<T> extends AsyncTask<Void, Void, T> {

	private final Supplier<T> work;
	private final Consumer<T> callback;

	private BackgroundCall(Supplier<T> work, Consumer<T> callback) {
		this.work = work;
		this.callback = callback;
	}

	public static <T> void run(Supplier<T> work, Consumer<T> callback) {
		new BackgroundCall<T>(work, callback).execute();
	}

	@Override
	protected T doInBackground(Void... none) {
		return work.get();
	}

	@Override
	protected void onPostExecute(T result) {
		callback.accept(result);
	}
}
