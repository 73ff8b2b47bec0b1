/*
 * Schedules and cancels local notifications through AlarmManager. Each call builds a broadcast
 * PendingIntent to LocalPushReceiver whose data URI carries the label and whose extra carries the
 * message. getInstance returns a new manager each time, holding the application context.
 */
package jp.co.welrovan.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Local push notifications: one alarm per label, fired to LocalPushReceiver.
 */
public class LocalPushManager {

	private static final String TAG = "DeceptionFianceeEn::";
	static final String ACTION = "jp.co.welrovan.game.LOCAL_PUSH";
	static final String EXTRA_MESSAGE = "message";

	private final Context context;

	private LocalPushManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static LocalPushManager getInstance(Context context) {
		return new LocalPushManager(context);
	}

	public void setLocalPush(String label, String message, long timeMillis) {
		Log.i(TAG, "setLocalPush(" + label + ") at " + timeMillis);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP reads timeMillis as wall-clock time and wakes the device; setting the same
		// label again replaces the earlier alarm, because the PendingIntents match.
		alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent(label, message));
	}

	public void resetLocalPush(String label) {
		Log.i(TAG, "resetLocalPush(" + label + ")");
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// A null message still matches the scheduled intent, as extras play no part in the match.
		PendingIntent pendingIntent = pendingIntent(label, null);
		alarmManager.cancel(pendingIntent);
		// Cancelling the PendingIntent as well removes it from the system, not just the alarm.
		pendingIntent.cancel();
	}

	/** The label is the intent's data, so each label has its own alarm. */
	private PendingIntent pendingIntent(String label, String message) {
		Intent intent = new Intent(context, LocalPushReceiver.class);
		intent.setAction(ACTION);
		intent.setData(Uri.fromParts("localpush", label, null));
		intent.putExtra(EXTRA_MESSAGE, message);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
