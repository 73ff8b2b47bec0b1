/*
 * Stand-in for AdMob's interstitial (an ad service): it loads as AdRequest plays it; show posts
 * opened, then closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest request) {
		request.load(adUnitId, new AdRequest.Loaded() {
			@Override
			public void onLoaded(boolean ok) {
				loaded = ok;
				if (ok) adListener.onAdLoaded();
				else adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			}
		});
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		Log.i("AdMob", "show interstitial " + adUnitId);
		// Opened and closed arrive together in one posted task; AdMob reports closed only when the
		// user dismisses the ad.
		AdRequest.MAIN.post(new Runnable() {
			@Override
			public void run() {
				adListener.onAdOpened();
				adListener.onAdClosed();
			}
		});
	}
}
