/*
 * Stand-in for the Ad Generation SDK's listener (an ad service).
 */
package com.socdm.d.adgeneration;

public abstract class ADGListener {

	public abstract void onReceiveAd();

	public void onFailedToReceiveAd() {
	}
}
