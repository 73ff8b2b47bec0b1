/*
 * Stand-in for the AppLovin SDK (an ad service): initialising it is logged under the tag
 * "AppLovin".
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {

	public static void initializeSdk(Context context) {
		Log.i("AppLovin", "initializeSdk(" + context.getPackageName() + ")");
	}
}
