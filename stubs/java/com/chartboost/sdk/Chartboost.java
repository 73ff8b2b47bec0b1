/*
 * Stand-in for the Chartboost SDK (an ad service): caching posts "cached" on the main looper;
 * showing posts the display, the completion and closing of a rewarded video, then the dismissal.
 * Lifecycle calls are logged under the tag "Chartboost".
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

	private static final String TAG = "Chartboost";
	private static final Handler main = new Handler(Looper.getMainLooper());
	private static final Set<String> cachedInterstitials = new HashSet<String>();
	private static final Set<String> cachedRewardedVideos = new HashSet<String>();
	private static ChartboostDelegate delegate = new ChartboostDelegate() {
	};

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.i(TAG, "startWithAppId(" + appId + ")");
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public static boolean hasInterstitial(String location) {
		return cachedInterstitials.contains(location);
	}

	public static boolean hasRewardedVideo(String location) {
		return cachedRewardedVideos.contains(location);
	}

	/**
	 * Any location caches without fail here; the real SDK loads over the network and can report a
	 * failure instead.
	 */
	public static void cacheInterstitial(final String location) {
		main.post(new Runnable() {
			public void run() {
				cachedInterstitials.add(location);
				delegate.didCacheInterstitial(location);
			}
		});
	}

	public static void cacheRewardedVideo(final String location) {
		main.post(new Runnable() {
			public void run() {
				cachedRewardedVideos.add(location);
				delegate.didCacheRewardedVideo(location);
			}
		});
	}

	public static void showInterstitial(final String location) {
		if (!cachedInterstitials.remove(location)) return;
		main.post(new Runnable() {
			public void run() {
				delegate.didDisplayInterstitial(location);
				delegate.didDismissInterstitial(location);
			}
		});
	}

	public static void showRewardedVideo(final String location) {
		if (!cachedRewardedVideos.remove(location)) return;
		// Display, completion with a fixed reward of 1, close and dismiss all come in one posted
		// task; the real SDK reports them as the user watches and closes.
		main.post(new Runnable() {
			public void run() {
				delegate.didDisplayRewardedVideo(location);
				delegate.didCompleteRewardedVideo(location, 1);
				delegate.didCloseRewardedVideo(location);
				delegate.didDismissRewardedVideo(location);
			}
		});
	}
}
