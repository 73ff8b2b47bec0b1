/*
 * Adds one AdMob native medium-rectangle view to a given root and loads it at once; show and hide
 * only flip its visibility, and resume and pause pass lifecycle calls through. Every other method
 * needs init to have run first.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * The native rectangle: its view is put into the root it is given, hidden until show().
 */
public class AdmobNativeHelper extends BaseHelper {

	private final Activity activity;
	private NativeExpressAdView adView;

	public AdmobNativeHelper(Activity activity) {
		this.activity = activity;
	}

	public void init(String unitId, ViewGroup root) {
		adView = new NativeExpressAdView(activity);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId(unitId);
		// INVISIBLE keeps the view's space in the layout while the ad loads.
		adView.setVisibility(View.INVISIBLE);
		root.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void show() {
		adView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		adView.setVisibility(View.INVISIBLE);
	}

	public void resume() {
		adView.resume();
	}

	public void pause() {
		adView.pause();
	}
}
