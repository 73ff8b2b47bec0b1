/*
 * Wraps one AdMob interstitial: init creates it and starts a load, closing a shown ad triggers the
 * next load, and show does nothing until a load has finished. init must come first, because the
 * reload and show paths use the ad it creates.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialHelper extends BaseHelper {

	private static final String TAG = "AdmobInterstitial";

	private final Activity activity;
	private InterstitialAd interstitialAd;

	public AdmobInterstitialHelper(Activity activity) {
		this.activity = activity;
	}

	public void initAdmobInterstatial(String unitId) {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(unitId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.i(TAG, "onAdFailedToLoad " + errorCode);
			}

			@Override
			public void onAdClosed() {
				// Reloading on close keeps an ad ready for the next show.
				forceReloadAdmobInterstatial();
			}
		});
		forceReloadAdmobInterstatial();
	}

	public boolean isReadyAdmobInterstatial() {
		return interstitialAd != null && interstitialAd.isLoaded();
	}

	public void forceReloadAdmobInterstatial() {
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public void showAdmobInterstatial() {
		if (isReadyAdmobInterstatial()) interstitialAd.show();
	}
}
