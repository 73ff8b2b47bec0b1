/*
 * Drives one AdMob rewarded video through the BaseHelper states: load sets LOADING, the SDK
 * listener moves it to READY or FAILED, and show moves it to SHOWING. When the video is not ready,
 * show reports false to the listener straight away. Otherwise the close callback reports whether
 * onRewarded fired and starts the next load. A failed load schedules the retry Runnable on the
 * main-thread handler; stop cancels it, and start reloads only from FAILED.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * AdMob's rewarded video: loads at init and after each show, retries a failed load after
 * retrySec seconds, and reports each show through the listener.
 */
public class AdmobRewardVideoHelper extends BaseHelper implements RewardedVideoAdListener {

	private static final String TAG = "AdmobRewardVideo";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable retry = new Runnable() {
		@Override
		public void run() {
			load();
		}
	};
	private Activity activity;
	private RewardedVideoAd rewardedVideoAd;
	private MovieAdFinishListener listener;
	private String unitId;
	private int retrySec;
	private int state = STATE_NONE;
	private int reqCode;
	private boolean rewarded;

	public void init(String unitId, int retrySec, Activity activity, MovieAdFinishListener listener) {
		this.unitId = unitId;
		this.retrySec = retrySec;
		this.activity = activity;
		this.listener = listener;
		rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
		rewardedVideoAd.setRewardedVideoAdListener(this);
		load();
	}

	private void load() {
		state = STATE_LOADING;
		rewardedVideoAd.loadAd(unitId, new AdRequest.Builder().build());
	}

	public int getState() {
		return state;
	}

	public boolean isReady() {
		// The tracked state and the SDK must both agree before a show is allowed.
		return state == STATE_READY && rewardedVideoAd.isLoaded();
	}

	public void show(int req_code) {
		if (!isReady()) {
			listener.onAdFinished(false, req_code);
			return;
		}
		reqCode = req_code;
		// Cleared for each show, so a reward from an earlier show is not reported again.
		rewarded = false;
		state = STATE_SHOWING;
		rewardedVideoAd.show();
	}

	public void start() {
		if (state == STATE_FAILED) load();
	}

	public void resume() {
		rewardedVideoAd.resume(activity);
	}

	public void pause() {
		rewardedVideoAd.pause(activity);
	}

	public void stop() {
		handler.removeCallbacks(retry);
	}

	public void destroy() {
		handler.removeCallbacks(retry);
		rewardedVideoAd.destroy(activity);
		state = STATE_NONE;
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		state = STATE_READY;
	}

	@Override
	public void onRewardedVideoAdOpened() {
	}

	@Override
	public void onRewarded(RewardItem reward) {
		Log.i(TAG, "onRewarded " + reward.getType() + " x" + reward.getAmount());
		rewarded = true;
	}

	@Override
	public void onRewardedVideoAdClosed() {
		// reqCode holds the code of the latest show, since one field serves every show.
		listener.onAdFinished(rewarded, reqCode);
		load();
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		Log.i(TAG, "onRewardedVideoAdFailedToLoad " + errorCode + ", retry in " + retrySec + "s");
		state = STATE_FAILED;
		// Multiplying by a long keeps the delay from overflowing int; retrySec 30 gives 30000 ms.
		handler.postDelayed(retry, retrySec * 1000L);
	}
}
