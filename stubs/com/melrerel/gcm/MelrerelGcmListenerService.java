/*
 * Stand-in for the push SDK's push service (see README). A push arrives as an Intent whose
 * extras are the payload and, under "from", its sender; the service hands them to
 * onMessageReceived, which shows the push's text "p" as a notification.
 */
package com.melrerel.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class MelrerelGcmListenerService extends Service {

	private static final String CHANNEL_ID = "melrerel_push";
	private static final String SENDER = "from";
	private static final String TEXT = "p";

	private static int lastNotificationId;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle data = intent.getExtras() == null ? new Bundle() : intent.getExtras();
		String from = data.getString(SENDER);
		data.remove(SENDER);
		onMessageReceived(from, data);
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	/** A push without text shows nothing. */
	public void onMessageReceived(String from, Bundle data) {
		String text = data.getString(TEXT);
		if (text == null) {
			return;
		}
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.createNotificationChannel(
				new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
				.setContentText(text)
				.setAutoCancel(true)
				.build();
		manager.notify(++lastNotificationId, notification);
	}
}
