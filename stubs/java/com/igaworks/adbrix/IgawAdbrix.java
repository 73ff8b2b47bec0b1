/*
 * Stand-in for IGAWorks' adbrix (a hosted service): each call is logged under the tag "IGAWorks".
 */
package com.igaworks.adbrix;

import android.util.Log;

public class IgawAdbrix {

	public static void buy(String productId) {
		Log.i("IGAWorks", "buy(" + productId + ")");
	}
}
