/*
 * Robolectric tests of MainActivity's Chartboost and Ad Generation entry points. The Chartboost
 * tests cache and show the reward movie and two interstitial locations, checking states, readiness
 * and the order of reports to the game. The Ad Generation tests place an ad in each of five
 * containers and check their visibility, their close buttons, and the start and stop calls made
 * through the lifecycle.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.socdm.d.adgeneration.ADG;

import java.util.List;

import jp.co.welrovan.ad.BaseHelper;
import jp.co.welrovan.deceptionfianceeenglish.R;

import org.junit.Test;

public class ChartboostAndAdGenerationTest extends GameTest {

	@Test
	public void rewardMovieReportsCompletionAndEndCard() {
		// -1 is STATE_NONE, read before initCB has run.
		assertEquals(-1, MainActivity.getCBMovieState(1));
		activity.initCB();
		MainActivity.showCBMovie(1);
		// Showing before any cache reports false with the given request code.
		assertTrue(game().contains("onCBAdFinished(false, 1)"));
		MainActivity.cacheCBMovie();
		assertEquals(BaseHelper.STATE_LOADING, MainActivity.getCBMovieState(1));
		idle();
		assertEquals(BaseHelper.STATE_READY, MainActivity.getCBMovieState(1));
		assertTrue(MainActivity.isReadyCBMovie(1));
		MainActivity.showCBMovie(2);
		List<String> game = game();
		// The end card's close reaches the game before the finish, and the finish carries true
		// because the video completed.
		assertEquals(List.of("onCBCloseEndCard()", "onCBAdFinished(true, 2)"), game.subList(game.size() - 2, game.size()));
		assertFalse(MainActivity.isReadyCBMovie(2));
		// A dismissed video drops back to STATE_NONE.
		assertEquals(BaseHelper.STATE_NONE, MainActivity.getCBMovieState(2));
	}

	@Test
	public void interstitialsAreCachedAndShownByLocation() {
		activity.initCB();
		MainActivity.cacheCBInterstitial();
		idle();
		assertTrue(MainActivity.isReadyCBInterstitial());
		assertEquals(BaseHelper.STATE_READY, MainActivity.getCBInterstitialState());
		assertFalse(MainActivity.isReadyCBStoryEndInterstitial());
		MainActivity.showCBStoryEndInterstitial();
		// The story-end location was never cached, so showing it reports no finish.
		assertFalse(game().contains("onCBAdFinished(true, 0)"));
		MainActivity.showCBInterstitial();
		assertTrue(game().contains("onCBAdFinished(true, 0)"));
		assertFalse(MainActivity.isReadyCBInterstitial());
		MainActivity.cacheCBStoryEndInterstitial();
		idle();
		assertEquals(BaseHelper.STATE_READY, MainActivity.getCBStoryEndInterstitialMovieState());
		MainActivity.showCBStoryEndInterstitial();
		// The two locations are cached and shown apart, and each interstitial reports request code
		// 0.
		assertEquals(2, game().stream().filter(call -> call.equals("onCBAdFinished(true, 0)")).count());
	}

	@Test
	public void adGenerationAdsShowAndHideInTheirContainers() {
		View header = activity.findViewById(R.id.adg_header);
		MainActivity.showAdgenerationHeader();
		// Nothing is initialised yet, so showing the header leaves it gone.
		assertEquals(View.GONE, header.getVisibility());
		int[] containers = { R.id.adg_rect, R.id.adg_inter_one, R.id.adg_inter_two, R.id.adg_header, R.id.adg_footer };
		for (int tag = 1; tag <= 5; tag++) {
			// Tag n goes into containers[n - 1]: tag 1 into the rectangle, tag 4 into the header
			// and tag 5 into the footer.
			MainActivity.initAdgRect("location" + tag, tag);
			// Index 0 because the helper adds each ad as its container's first child.
			assertTrue(((ViewGroup) activity.findViewById(containers[tag - 1])).getChildAt(0) instanceof ADG);
		}
		idle();
		assertEquals(5, log("Adgeneration").stream().filter(line -> line.startsWith("onReceiveAd")).count());
		MainActivity.showAdgRect(true, "location1", 1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adg_rect).getVisibility());
		MainActivity.showAdgRect(false, "location1", 1);
		assertEquals(View.GONE, activity.findViewById(R.id.adg_rect).getVisibility());
		MainActivity.showAdgenerationHeader();
		MainActivity.showAdgenerationFooter();
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adg_footer).getVisibility());
		MainActivity.hideAdgenerationHeader();
		MainActivity.hideAdgenerationFooter();
		assertEquals(View.GONE, header.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.adg_footer).getVisibility());
		MainActivity.showAdgRect(true, "location2", 2);
		activity.findViewById(R.id.adg_inter_one_close).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.adg_inter_one).getVisibility());
		controller.pause();
		// location4 is the header's ad, under tag 4.
		assertTrue(log("ADG").contains("stop(location4)"));
		controller.resume();
		// Two starts: one when init ran and one on resume.
		assertEquals(2, log("ADG").stream().filter(line -> line.equals("start(location4)")).count());
	}

	@Test
	public void adGenerationInterstitialShowsAndCloses() {
		MainActivity.initAdgenerationInterstatial();
		MainActivity.showAdgenerationInterstatial();
		View container = activity.findViewById(R.id.adg_inter_two);
		assertEquals(View.VISIBLE, container.getVisibility());
		assertTrue(((ViewGroup) container).getChildAt(0) instanceof ADG);
		activity.findViewById(R.id.adg_inter_two_close).performClick();
		// The close button hides the whole container.
		assertEquals(View.GONE, container.getVisibility());
	}
}
