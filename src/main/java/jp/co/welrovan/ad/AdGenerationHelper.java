/*
 * Keeps one Ad Generation view per integer tag and adds each view at index 0 of the container
 * passed to init. The three public init methods differ only in frame size, rectangle or SP, and
 * all go through init. init replaces any earlier view under the same tag, then records the new
 * view and its container in two SparseArrays keyed by that tag. showRectangle toggles the recorded
 * container, and resume, pause and clean walk every recorded view to start, stop or detach it.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGListener;

/**
 * Ad Generation: one ad view per tag, kept in the container it was given. Showing or hiding a tag
 * shows or hides its container; a tag that was never initialised is ignored.
 */
public class AdGenerationHelper extends BaseHelper {

	private static final String TAG = "Adgeneration";

	private final Activity activity;
	private final SparseArray<ADG> ads = new SparseArray<ADG>();
	private final SparseArray<ViewGroup> containers = new SparseArray<ViewGroup>();

	public AdGenerationHelper(Activity activity) {
		this.activity = activity;
	}

	public void initRectangle(String locationId, RelativeLayout container, int tag) {
		init(locationId, container, tag, ADG.AdFrameSize.RECT);
	}

	public void initBannerHeader(String locationId, RelativeLayout container, int tag) {
		init(locationId, container, tag, ADG.AdFrameSize.SP);
	}

	public void initBannerFooter(String locationId, RelativeLayout container, int tag) {
		init(locationId, container, tag, ADG.AdFrameSize.SP);
	}

	private void init(final String locationId, ViewGroup container, int tag, ADG.AdFrameSize size) {
		// Re-initialising a tag stops its old view and removes it from the container recorded with
		// it, which may differ from the new one.
		ADG old = ads.get(tag);
		if (old != null) {
			old.stop();
			containers.get(tag).removeView(old);
		}
		ADG adg = new ADG(activity);
		adg.setLocationId(locationId);
		adg.setAdFrameSize(size);
		adg.setAdListener(new ADGListener() {
			@Override
			public void onReceiveAd() {
				Log.i(TAG, "onReceiveAd " + locationId);
			}

			@Override
			public void onFailedToReceiveAd() {
				Log.i(TAG, "onFailedToReceiveAd " + locationId);
			}
		});
		// Index 0 makes the ad the container's first child, drawn beneath any children already
		// there.
		container.addView(adg, 0);
		ads.put(tag, adg);
		containers.put(tag, container);
		adg.start();
	}

	public void showRectangle(boolean isShow, String locationId, int tag) {
		ViewGroup container = containers.get(tag);
		if (container == null) return;
		Log.i(TAG, "showRectangle(" + isShow + ", " + locationId + ")");
		container.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void resume() {
		for (int i = 0; i < ads.size(); i++) ads.valueAt(i).start();
	}

	public void pause() {
		for (int i = 0; i < ads.size(); i++) ads.valueAt(i).stop();
	}

	public void clean() {
		pause();
		// Both arrays are written together under the same tags, so valueAt(i) pairs each view with
		// its own container.
		for (int i = 0; i < ads.size(); i++) containers.valueAt(i).removeView(ads.valueAt(i));
		ads.clear();
		containers.clear();
	}
}
