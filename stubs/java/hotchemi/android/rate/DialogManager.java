/*
 * Replacement for the rating-dialog library's dialog (written here from its callers; the served
 * release lacks setCustomText). Review is the negative button (-2), decline the positive (-1),
 * later the neutral (-3); each reports its which to the listener.
 */
package hotchemi.android.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class DialogManager {

	private static String title = "Rate this app";
	private static String message = "If you enjoy this app, would you mind taking a moment to rate it?";
	private static String yesText = "Rate it now";
	private static String laterText = "Remind me later";
	private static String noText = "No, thanks";

	public static void setCustomText(String title, String message, String yes, String later, String no) {
		DialogManager.title = title;
		DialogManager.message = message;
		DialogManager.yesText = yes;
		DialogManager.laterText = later;
		DialogManager.noText = no;
	}

	static AlertDialog create(final Context context, final AppRate appRate) {
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
					context.startActivity(store);
				}
				appRate.answered(which);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
			.setNegativeButton(yesText, onClick)
			.setPositiveButton(noText, onClick);
		if (appRate.showNeutralButton) builder.setNeutralButton(laterText, onClick);
		return builder.create();
	}
}
