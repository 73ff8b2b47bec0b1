/*
 * Turns each alarm broadcast into a notification titled with the app's name, creating its channel
 * first on Android 8.0 and later, and posts it under an id taken from the intent's data URI.
 */
package jp.co.welrovan.game;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import jp.co.welrovan.deceptionfianceeenglish.R;

/**
 * Posts the local push set by LocalPushManager: the app's name and the message; a tap opens
 * MainActivity with the onLaunchFromMessage extra.
 */
public class LocalPushReceiver extends BroadcastReceiver {

	private static final String CHANNEL_ID = "local_push";

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra(LocalPushManager.EXTRA_MESSAGE);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent launch = new Intent(context, MainActivity.class);
		// NEW_TASK lets a receiver's context start the activity; CLEAR_TOP drops any activities
		// above an existing MainActivity.
		launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		launch.putExtra(MainActivity.onLaunchFromMessage, message);
		// Request code 0 and an intent equal apart from its extras give every notification the
		// same PendingIntent, so UPDATE_CURRENT leaves all of them carrying the latest message.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		}
		else {
			builder = new Notification.Builder(context);
		}
		Notification notification = builder.setSmallIcon(R.drawable.push_icon)
			.setContentTitle(context.getString(R.string.app_name))
			.setContentText(message)
			.setContentIntent(contentIntent)
			.setAutoCancel(true)
			.build();
		// A later push for the same label replaces its notification, because the id depends only
		// on the label's URI.
		manager.notify(intent.getData().toString().hashCode(), notification);
	}
}
