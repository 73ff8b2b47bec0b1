/*
 * Records at init whether the app is debuggable, read from the FLAG_DEBUGGABLE bit of its
 * application flags, and logs the result.
 */
package jp.co.welrovan.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class DebugUtil {

	private static final String TAG = "DeceptionFianceeEn::";

	private static boolean debuggable;

	public static void init(Context context) {
		debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		Log.i(TAG, "DebugUtil debuggable=" + debuggable);
	}
}
