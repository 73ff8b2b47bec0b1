/*
 * Stand-in for AdMob's ad views (an ad service): a plain grey block of the ad's size that loads
 * as AdRequest plays it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {

	private AdSize adSize;
	private String adUnitId;

	BaseAdView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void loadAd(AdRequest request) {
		request.load(adUnitId, new AdRequest.Loaded() {
			@Override
			public void onLoaded(boolean ok) {
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adSize == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
	}

	public void resume() {
	}

	public void pause() {
	}
}
