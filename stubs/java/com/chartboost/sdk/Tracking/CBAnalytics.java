/*
 * Stand-in for Chartboost's purchase tracking (an ad service): logs what it is given under the tag
 * "CBAnalytics".
 */
package com.chartboost.sdk.Tracking;

import android.util.Log;

public class CBAnalytics {

	public static void trackInAppGooglePlayPurchaseEvent(String title, String description, String price, String currency, String productID, String purchaseData, String purchaseSignature) {
		Log.i("CBAnalytics", "trackInAppGooglePlayPurchaseEvent(" + title + ", " + description + ", " + price + ", " + currency + ", " + productID + ", " + purchaseData + ", " + purchaseSignature + ")");
	}
}
