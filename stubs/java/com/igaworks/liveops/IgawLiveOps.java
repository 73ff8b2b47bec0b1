/*
 * Stand-in for IGAWorks' LiveOps (a hosted push service): each call is logged under the tag
 * "IGAWorks".
 */
package com.igaworks.liveops;

import android.content.Context;
import android.util.Log;

public class IgawLiveOps {

	public static void initialize(Context context) {
		Log.i("IGAWorks", "LiveOps.initialize()");
	}

	public static void setNotificationIconStyle(Context context, String smallIcon, String largeIcon, int color) {
		Log.i("IGAWorks", "LiveOps.setNotificationIconStyle(" + smallIcon + ", " + largeIcon + ", " + Integer.toHexString(color) + ")");
	}

	public static void resume(Context context) {
		Log.i("IGAWorks", "LiveOps.resume()");
	}
}
