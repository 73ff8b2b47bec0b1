/*
 * Stand-in for the Ad Generation SDK's ad view (an ad service): a plain block of the frame's size;
 * start posts "received" on the main looper, or a failure for an empty location id.
 */
package com.socdm.d.adgeneration;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

public class ADG extends FrameLayout {

	public enum AdFrameSize {
		SP(320, 50), RECT(300, 250);

		final int width;
		final int height;

		AdFrameSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private String locationId;
	private AdFrameSize adFrameSize = AdFrameSize.SP;
	private ADGListener listener;
	private boolean started;

	public ADG(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public void setAdFrameSize(AdFrameSize adFrameSize) {
		this.adFrameSize = adFrameSize;
	}

	public void setAdListener(ADGListener listener) {
		this.listener = listener;
	}

	/**
	 * No ad is requested in this stub: an empty location id always gives onFailedToReceiveAd and
	 * any other id onReceiveAd, unlike the SDK, which fetches an ad from its service.
	 */
	public void start() {
		Log.i("ADG", "start(" + locationId + ")");
		started = true;
		main.post(new Runnable() {
			public void run() {
				if (!started || listener == null) return;
				if (TextUtils.isEmpty(locationId)) listener.onFailedToReceiveAd();
				else listener.onReceiveAd();
			}
		});
	}

	public void stop() {
		Log.i("ADG", "stop(" + locationId + ")");
		started = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adFrameSize.width * density), (int) (adFrameSize.height * density));
	}
}
