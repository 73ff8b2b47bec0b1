/*
 * Stand-in for AdMob's reward item (an ad service).
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {

	String getType();

	int getAmount();
}
