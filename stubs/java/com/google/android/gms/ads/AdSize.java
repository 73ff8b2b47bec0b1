/*
 * Stand-in for AdMob's ad size (an ad service).
 */
package com.google.android.gms.ads;

/**
 * Only two fixed sizes here; AdMob also defines LEADERBOARD, SMART_BANNER and more.
 */
public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidthInPixels(android.content.Context context) {
		return (int) (width * context.getResources().getDisplayMetrics().density);
	}

	public int getHeightInPixels(android.content.Context context) {
		return (int) (height * context.getResources().getDisplayMetrics().density);
	}
}
