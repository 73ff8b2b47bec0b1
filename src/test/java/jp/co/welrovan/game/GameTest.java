/*
 * Base for the Robolectric tests of MainActivity. Before each test it grants the two network
 * permissions and builds the activity, then keeps its controller and instance for subclasses to
 * drive and inspect. The static block runs once, when the class loads, before any activity is
 * built. Tests read effects from ShadowLog: log(tag) drains the main looper first, and game()
 * reads the cocos2dcpp tag.
 */
package jp.co.welrovan.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.IPackageHandler;
import com.adjust.sdk.IRequestHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts MainActivity as Android does; game() is what the game (the cocos2dcpp stand-in) received. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	static {
		// Adjust's packages stay on this machine: they are queued and logged, never sent.
		AdjustFactory.setRequestHandler(new IRequestHandler() {
			public void init(IPackageHandler packageHandler) {
			}

			public void sendPackage(ActivityPackage activityPackage, int queueSize) {
			}

			public void teardown() {
			}
		});
	}

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startGame() {
		// Normal permissions are granted at install.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		// setup() takes the activity through create, start, postCreate, resume and visible before
		// the test body runs.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static List<String> log(String tag) {
		// Without this idle, work that the stubs post to the main looper would not yet have
		// logged.
		idle();
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	protected static List<String> game() {
		return log("cocos2dcpp");
	}
}
