/*
 * Tests the review popup and local push notifications through Robolectric shadows. The popup test
 * counts showReviewPopup calls and checks the dialog's texts and button layout. It then presses
 * each button through answer, resetting the review status between presses. The push test schedules
 * two alarms, cancels one by its key, fires the other by hand, and checks both the notification it
 * posts and the intent that notification launches.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.List;

import jp.co.welrovan.deceptionfianceeenglish.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

public class ReviewAndLocalPushTest extends GameTest {

	/** Shows the popup, presses the button, and returns the GA action that was sent. */
	String answer(int button) {
		MainActivity.showReviewPopup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		List<String> hits = log("GoogleAnalytics");
		String hit = hits.get(hits.size() - 1);
		// Cuts the event action out of the newest hit, from just past "&ea=" (4 characters) to the
		// next comma: a hit holding "&ea=abc, &ec=x" gives "abc".
		return hit.substring(hit.indexOf("&ea=") + 4, hit.indexOf(',', hit.indexOf("&ea=")));
	}

	@Test
	public void reviewPopupShowsAfterFiveLaunchesAndReportsEachButton() {
		MainActivity.updateReviewMessage("Enjoying it?", "Please review", "Review", "Later", "No");
		// The first four calls show nothing; the popup appears on the fifth.
		for (int i = 0; i < 4; i++) MainActivity.showReviewPopup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(MainActivity.isShowingReviewPopup());
		MainActivity.showReviewPopup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Enjoying it?", shadowOf(dialog).getTitle().toString());
		assertEquals("Please review", shadowOf(dialog).getMessage().toString());
		// The test pins a crossed layout: "Review" sits on BUTTON_NEGATIVE and "No" on
		// BUTTON_POSITIVE, so below, NEGATIVE reviews and POSITIVE declines.
		assertEquals("Review", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		assertTrue(MainActivity.isShowingReviewPopup());

		assertEquals("レビュー投稿（レビューする）", answer(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		assertFalse(MainActivity.isShowingReviewPopup());
		// resetReviewStatus makes the popup due again at once, without five more calls, so each
		// button can be tried in turn.
		MainActivity.resetReviewStatus();
		assertTrue(MainActivity.isShowingReviewPopup());
		assertEquals("レビュー投稿（断る）", answer(DialogInterface.BUTTON_POSITIVE));
		assertFalse(MainActivity.isShowingReviewPopup());
		MainActivity.resetReviewStatus();
		assertEquals("レビュー投稿（後で）", answer(DialogInterface.BUTTON_NEUTRAL));
		assertFalse(MainActivity.isShowingReviewPopup());
	}

	@Test
	public void localPushFiresANotificationThatOpensTheGame() throws Exception {
		long now = System.currentTimeMillis();
		// Delays are in seconds: 60 gives a trigger near now + 60000 ms, which is checked below to
		// within 5000 ms.
		MainActivity.RequestLocalPush(60, "Come back", "daily");
		MainActivity.RequestLocalPush(120, "New story", "weekly");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		assertEquals(2, alarms.getScheduledAlarms().size());
		MainActivity.CancelLocalPush("weekly");
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertTrue(Math.abs(alarm.getTriggerAtMs() - (now + 60000)) < 5000);

		// Sending the PendingIntent fires the alarm at once; idle then lets the main looper run
		// what it delivered before the notifications are read.
		alarm.operation.send();
		idle();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		assertEquals(1, notifications.size());
		Notification notification = notifications.get(0);
		assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.push_icon, notification.getSmallIcon().getResId());
		// getSavedIntent recovers the intent wrapped in the PendingIntent, so its target and
		// extras can be checked.
		Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals("Come back", launch.getStringExtra(MainActivity.onLaunchFromMessage));
	}
}
