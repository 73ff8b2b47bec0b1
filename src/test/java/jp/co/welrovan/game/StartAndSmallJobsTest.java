/*
 * Covers MainActivity's start-up, its lifecycle and its smaller static entry points. Each test
 * reads effects through Robolectric: calls logged under the game's and the SDKs' tags, Google
 * Analytics hits, started intents, the latest dialog, files under getFilesDir, and the
 * configuration qualifiers.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartAndSmallJobsTest extends GameTest {

	@Test
	public void startsAndRunsItsLifecycle() {
		assertTrue(MainApplication.getInstance() != null);
		// Offsets are sent in minutes: getRawOffset is in milliseconds, so Tokyo's 32400000 ms
		// divided by 60000 gives the 540 expected below.
		assertTrue(game().contains("setTimezoneOffset(" + TimeZone.getDefault().getRawOffset() / 60000 + ")"));
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		// Pausing and resuming resends the offset, so the new default zone reaches the game
		// without restarting the activity.
		controller.pause().resume();
		assertTrue(game().contains("setTimezoneOffset(540)"));
		controller.pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}

	@Test
	public void startedGameInitialisesTheSdksWithTheInstallsUserId() throws Exception {
		MainActivity.onStartedGame();
		// The id stored in the uuid file under getFilesDir must equal what createUUID returns, and
		// that same id is what IGAWorks receives.
		String uuid = new String(Files.readAllBytes(new File(activity.getFilesDir(), "uuid").toPath()), "UTF-8");
		assertEquals(uuid, FileUtil.createUUID());
		assertTrue(log("IGAWorks").contains("setUserId(" + uuid + ")"));
		assertTrue(game().contains("onInitializedSDK()"));
		// A first Adjust entry starting with SANDBOX shows the SDK was started in its sandbox
		// environment.
		assertTrue(log("Adjust").get(0).startsWith("SANDBOX"));
		assertFalse(log("Adjust").contains("Adjust not initialized correctly"));
	}

	@Test
	public void analyticsHitsReachTheTracker() {
		MainActivity.sendGAScreenTracking("title");
		MainActivity.sendGAEventTracking("story", "cat", "act", "lab", 3);
		MainActivity.sendGASocialTracking("twitter", "share", "story1");
		String tid = "&tid=" + activity.getString(jp.co.welrovan.deceptionfianceeenglish.R.string.google_analytics_id);
		String[] hits = log("GoogleAnalytics").toArray(new String[0]);
		// There is one hit per call above, in call order, so hits[0] is the screen view and
		// hits[2] the social hit.
		assertEquals(3, hits.length);
		assertTrue(hits[0].contains("&cd=title") && hits[0].contains("&t=screenview") && hits[0].contains(tid));
		// Events also carry their first argument as the screen name under &cd, and the value 3 is
		// logged as the text "3".
		assertTrue(hits[1].contains("&cd=story") && hits[1].contains("&ea=act") && hits[1].contains("&ec=cat") && hits[1].contains("&el=lab") && hits[1].contains("&ev=3"));
		assertTrue(hits[2].contains("&sa=share") && hits[2].contains("&sn=twitter") && hits[2].contains("&st=story1"));
	}

	@Test
	public void exitDialogEndsTheGameOnlyOnYes() {
		MainActivity.showAidExit();
		// BUTTON_NEGATIVE dismisses without ending the game; only BUTTON_POSITIVE sends cocosEnd()
		// and finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(game().contains("cocosEnd()"));
		MainActivity.showAidExit();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(game().contains("cocosEnd()"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void languageListIsTitledByLanguageAndReportsThePick() {
		// The argument picks the title: 2 gives lang_select_list_title_3. A tap on the item at
		// index 3 of the four is reported back as onSelectedLanguage(3).
		MainActivity.showSelectLangListView(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals(activity.getString(jp.co.welrovan.deceptionfianceeenglish.R.string.lang_select_list_title_3), shadow.getTitle().toString());
		assertEquals(4, shadow.getItems().length);
		shadow.clickOnItem(3);
		assertTrue(game().contains("onSelectedLanguage(3)"));
	}

	@Test
	public void linksAndMailStartTheirIntents() {
		MainActivity.goURL("https://example.com/a", 0);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/a", view.getDataString());
		MainActivity.launchUrl("https://example.com/b");
		// launchUrl is checked only for the data of the intent it starts.
		assertEquals("https://example.com/b", shadowOf(activity).getNextStartedActivity().getDataString());
		MainActivity.sendMail("support@example.com", "subject", "body");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@example.com", mail.getDataString());
		assertEquals("subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("body", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void stillIsSaved() throws Exception {
		File file = new File(activity.getFilesDir(), "still.png");
		byte[] bytes = { 1, 2, 3, 4 };
		// saveStill writes the bytes unchanged to the given path, so the file reads back byte for
		// byte.
		MainActivity.saveStill(bytes, file.getPath());
		assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void deviceFacts() {
		assertFalse(MainActivity.isTablet());
		// isTablet is false under Robolectric's default qualifiers and turns true once the
		// smallest width is set to 600dp.
		RuntimeEnvironment.setQualifiers("sw600dp");
		assertTrue(MainActivity.isTablet());
		assertEquals(1, MainActivity.getVersionCode());
		assertEquals(android.os.Build.MANUFACTURER, MainActivity.getDeviceManufacturer());
	}
}
