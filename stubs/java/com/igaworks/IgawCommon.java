/*
 * Stand-in for IGAWorks' analytics SDK (a hosted service): each call is logged under the tag
 * "IGAWorks".
 */
package com.igaworks;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class IgawCommon {

	public static void autoSessionTracking(Application application) {
		Log.i("IGAWorks", "autoSessionTracking(" + application.getPackageName() + ")");
	}

	public static void setUserId(Context context, String userId) {
		Log.i("IGAWorks", "setUserId(" + userId + ")");
	}

	public static void startSession(Context context) {
		Log.i("IGAWorks", "startSession()");
	}

	public static void endSession() {
		Log.i("IGAWorks", "endSession()");
	}
}
