/*
 * Wraps the Chartboost SDK for one listener: static methods forward the activity lifecycle, init
 * registers the app and a delegate, and the instance keeps a state per location in a map. cacheAd
 * and show mark a location LOADING or SHOWING. The delegate marks it READY when cached and NONE
 * when dismissed, and each dismiss reports to the listener with the request code saved by the
 * latest show. Whether a location is a rewarded video or an interstitial is decided by comparing
 * it with one string resource.
 */
package jp.co.welrovan.ad;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import java.util.HashMap;

import jp.co.welrovan.deceptionfianceeenglish.R;

/**
 * Chartboost: the reward movie at the location named chartboost_location_reward_movie, an
 * interstitial at every other location. A dismissed ad is reported through the listener.
 */
public class ChartboostHelper extends BaseHelper {

	private final HashMap<String, Integer> states = new HashMap<String, Integer>();
	private Activity activity;
	private MovieAdFinishListener listener;
	private int reqCode;
	private boolean completed;

	public static void start(Activity activity) {
		Chartboost.onStart(activity);
	}

	public static void resume(Activity activity) {
		Chartboost.onResume(activity);
	}

	public static void pause(Activity activity) {
		Chartboost.onPause(activity);
	}

	public static void stop(Activity activity) {
		Chartboost.onStop(activity);
	}

	public static void destroy(Activity activity) {
		Chartboost.onDestroy(activity);
	}

	public void init(Activity activity, MovieAdFinishListener listener) {
		this.activity = activity;
		this.listener = listener;
		Chartboost.startWithAppId(activity, activity.getString(R.string.chartboost_app_id), activity.getString(R.string.chartboost_app_signature));
		Chartboost.setDelegate(new ChartboostDelegate() {
			@Override
			public void didCacheInterstitial(String location) {
				states.put(location, STATE_READY);
			}

			@Override
			public void didDismissInterstitial(String location) {
				states.put(location, STATE_NONE);
				// A dismissed interstitial is always reported as shown.
				ChartboostHelper.this.listener.onAdFinished(true, reqCode);
			}

			@Override
			public void didCacheRewardedVideo(String location) {
				states.put(location, STATE_READY);
			}

			@Override
			public void didCompleteRewardedVideo(String location, int reward) {
				// Set only here and cleared by show, so a video dismissed before completion
				// reports false.
				completed = true;
			}

			@Override
			public void didCloseRewardedVideo(String location) {
				// Close and dismiss are reported separately, the close through onCloseEndCard.
				ChartboostHelper.this.listener.onCloseEndCard();
			}

			@Override
			public void didDismissRewardedVideo(String location) {
				states.put(location, STATE_NONE);
				ChartboostHelper.this.listener.onAdFinished(completed, reqCode);
			}
		});
		Chartboost.onCreate(activity);
	}

	private boolean isRewardMovie(String location) {
		return location.equals(activity.getString(R.string.chartboost_location_reward_movie));
	}

	public int getState(String location) {
		Integer state = states.get(location);
		// A location never cached or shown reads as STATE_NONE.
		return (state == null) ? STATE_NONE : state;
	}

	public boolean isReady(String location) {
		// Readiness comes from the SDK, not from the states map.
		return isRewardMovie(location) ? Chartboost.hasRewardedVideo(location) : Chartboost.hasInterstitial(location);
	}

	public void cacheAd(String location) {
		states.put(location, STATE_LOADING);
		if (isRewardMovie(location)) Chartboost.cacheRewardedVideo(location);
		else Chartboost.cacheInterstitial(location);
	}

	public void show(String location, int req_code) {
		reqCode = req_code;
		completed = false;
		states.put(location, STATE_SHOWING);
		if (isRewardMovie(location)) Chartboost.showRewardedVideo(location);
		else Chartboost.showInterstitial(location);
	}
}
