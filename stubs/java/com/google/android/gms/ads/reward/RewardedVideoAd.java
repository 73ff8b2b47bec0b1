/*
 * Stand-in for AdMob's rewarded video (an ad service): it loads as AdRequest plays it; show posts
 * opened, the reward, then closed.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

	private RewardedVideoAdListener listener;
	private String adUnitId;
	private boolean loaded;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		this.adUnitId = adUnitId;
		request.load(adUnitId, new AdRequest.Loaded() {
			@Override
			public void onLoaded(boolean ok) {
				if (listener == null) return;
				loaded = ok;
				if (ok) listener.onRewardedVideoAdLoaded();
				else listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			}
		});
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		Log.i("AdMob", "show rewarded video " + adUnitId);
		AdRequest.MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) return;
				listener.onRewardedVideoAdOpened();
				// The reward is fixed at "reward" × 1 and comes between opened and closed in one
				// task; AdMob passes the ad unit's configured reward as the user watches.
				listener.onRewarded(new RewardItem() {
					public String getType() {
						return "reward";
					}

					public int getAmount() {
						return 1;
					}
				});
				listener.onRewardedVideoAdClosed();
			}
		});
	}

	public void resume(Context context) {
	}

	public void pause(Context context) {
	}

	public void destroy(Context context) {
		listener = null;
		loaded = false;
	}
}
