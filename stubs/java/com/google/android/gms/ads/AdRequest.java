/*
 * Stand-in for AdMob's ad request (an ad service). Loading is played here for every ad format: it
 * posts "loaded" on the main looper, or fails for an empty ad unit id.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class AdRequest {

	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	public static final Handler MAIN = new Handler(Looper.getMainLooper());

	private AdRequest() {
	}

	public static class Builder {
		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}

	public interface Loaded {
		void onLoaded(boolean loaded);
	}

	public void load(final String adUnitId, final Loaded loaded) {
		Log.i("AdMob", "load(" + adUnitId + ")");
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				loaded.onLoaded(!TextUtils.isEmpty(adUnitId));
			}
		});
	}
}
