/*
 * Robolectric tests that drive MainActivity's static AdMob entry points and check the views they
 * add, the lines logged under each tag, and the calls reaching the game. They cover the header and
 * footer banners, the interstitial's load count, the native rectangle's visibility, and the reward
 * video's states and reward report. They also step the main looper's clock through the reward
 * video's 30-second retry.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import java.time.Duration;

import jp.co.welrovan.ad.BaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdmobTest extends GameTest {

	/**
	 * Searches depth-first with children in order and returns the first view of the given type, or
	 * null; when two AdViews are present, the one reached first wins.
	 */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) return type.cast(root);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void bannersShowAndHide() {
		MainActivity.showAdmobHeader("header-unit");
		MainActivity.showAdmobFooter("footer-unit");
		idle();
		AdView header = find(activity.getWindow().getDecorView(), AdView.class);
		assertEquals("header-unit", header.getAdUnitId());
		assertTrue(log("AdMob").contains("load(header-unit)"));
		MainActivity.hideAdmobHeader();
		assertEquals(View.INVISIBLE, header.getVisibility());
		MainActivity.showAdmobHeader("header-unit");
		assertEquals(View.VISIBLE, header.getVisibility());
		// The footer is found through the header's grandparent, whose second child is the footer's
		// root and holds the footer view first.
		ViewGroup footerRoot = (ViewGroup) ((ViewGroup) header.getParent().getParent()).getChildAt(1);
		AdView footer = (AdView) footerRoot.getChildAt(0);
		assertEquals("footer-unit", footer.getAdUnitId());
		MainActivity.hideAdmobFooter();
		assertEquals(View.INVISIBLE, footer.getVisibility());
	}

	@Test
	public void interstitialLoadsShowsAndReloads() {
		MainActivity.initAdmobInterstatial("inter-unit");
		assertFalse(MainActivity.isReadyAdmobInterstatial());
		idle();
		assertTrue(log("AppLovin").size() == 1);
		assertTrue(MainActivity.isReadyAdmobInterstatial());
		MainActivity.showAdmobInterstatial();
		assertFalse(MainActivity.isReadyAdmobInterstatial());
		idle();
		assertTrue(log("AdMob").contains("show interstitial inter-unit"));
		assertTrue(MainActivity.isReadyAdmobInterstatial());
		MainActivity.forceReloadAdmobInterstatial();
		// Three loads in all: one at init, one after the shown ad closed, and the forced one.
		assertEquals(3, log("AdMob").stream().filter(line -> line.equals("load(inter-unit)")).count());
	}

	@Test
	public void nativeRectangleShowsAndHides() {
		MainActivity.initAdmobNativeAd("native-unit");
		NativeExpressAdView view = find(activity.getWindow().getDecorView(), NativeExpressAdView.class);
		assertEquals(View.INVISIBLE, view.getVisibility());
		MainActivity.showAdmobNativeAd();
		assertEquals(View.VISIBLE, view.getVisibility());
		MainActivity.hideAdmobNativeAd();
		assertEquals(View.INVISIBLE, view.getVisibility());
		// Only checks that pausing and resuming with the native view in place does not throw.
		controller.pause().resume();
	}

	@Test
	public void rewardVideoRewardsTheRequest() {
		MainActivity.initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Admob, "reward-unit", 30);
		assertEquals(BaseHelper.STATE_LOADING, MainActivity.getAdmobRewardVideoState());
		assertFalse(MainActivity.isReadyAdmobRewardVideo());
		idle();
		assertEquals(BaseHelper.STATE_READY, MainActivity.getAdmobRewardVideoState());
		assertTrue(MainActivity.isReadyAdmobRewardVideo());
		MainActivity.showAdmobRewardVideo(8);
		assertTrue(game().contains("onAdmobRewardVideoFinished(true, 8)"));
		assertTrue(MainActivity.isReadyAdmobRewardVideo());
		// A second MainActivity built after the show leaves the video ready.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(MainActivity.isReadyAdmobRewardVideo());
	}

	@Test
	public void failedRewardVideoIsRetriedAndNotShown() {
		MainActivity.initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Admob, "", 30);
		idle();
		assertEquals(BaseHelper.STATE_FAILED, MainActivity.getAdmobRewardVideoState());
		MainActivity.showAdmobRewardVideo(9);
		assertTrue(game().contains("onAdmobRewardVideoFinished(false, 9)"));
		// The retry is due 30 seconds after the failure, so at 29 seconds only the first load has
		// run, and one more second brings the second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals(1, log("AdMob").stream().filter(line -> line.equals("load()")).count());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, log("AdMob").stream().filter(line -> line.equals("load()")).count());
		// The second load fails too and schedules a retry at 60 seconds; stopping the activity
		// cancels it, so a full minute passes with no load.
		controller.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(2, log("AdMob").stream().filter(line -> line.equals("load()")).count());
		controller.start();
		// start finds the state FAILED and loads at once.
		assertEquals(3, log("AdMob").stream().filter(line -> line.equals("load()")).count());
	}
}
