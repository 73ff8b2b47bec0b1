/*
 * Replacement for the rating-dialog library (written here from its callers; the served release
 * lacks setShowNeutralButton). It keeps the install date, the launch count, the date of the last
 * "later" and whether the user still agrees to be asked, in the preferences file "app_rate".
 */
package hotchemi.android.rate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class AppRate {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	private static final String INSTALL_DATE = "install_date";
	private static final String LAUNCH_TIMES = "launch_times";
	private static final String REMIND_DATE = "remind_date";
	private static final String AGREE_SHOW_DIALOG = "agree_show_dialog";

	private static AppRate singleton;

	private Context context;
	private int installDays = 10;
	private int launchTimes = 10;
	private int remindInterval = 1;
	boolean showNeutralButton = true;
	private boolean debug;
	private OnClickButtonListener listener;

	public static AppRate with(Context context) {
		if (singleton == null) singleton = new AppRate();
		singleton.context = context.getApplicationContext();
		return singleton;
	}

	private SharedPreferences preferences() {
		return context.getSharedPreferences("app_rate", Context.MODE_PRIVATE);
	}

	public AppRate setInstallDays(int installDays) {
		this.installDays = installDays;
		return this;
	}

	public AppRate setLaunchTimes(int launchTimes) {
		this.launchTimes = launchTimes;
		return this;
	}

	public AppRate setRemindInterval(int remindInterval) {
		this.remindInterval = remindInterval;
		return this;
	}

	public AppRate setShowNeutralButton(boolean showNeutralButton) {
		this.showNeutralButton = showNeutralButton;
		return this;
	}

	public AppRate setDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public AppRate setOnClickButtonListener(OnClickButtonListener listener) {
		this.listener = listener;
		return this;
	}

	/** Counts a launch; the first one also keeps the install date. */
	public void monitor() {
		SharedPreferences pref = preferences();
		SharedPreferences.Editor edit = pref.edit();
		if (!pref.contains(INSTALL_DATE)) edit.putLong(INSTALL_DATE, System.currentTimeMillis());
		edit.putInt(LAUNCH_TIMES, pref.getInt(LAUNCH_TIMES, 0) + 1).apply();
	}

	public boolean shouldShowRateDialog() {
		SharedPreferences pref = preferences();
		long now = System.currentTimeMillis();
		return pref.getBoolean(AGREE_SHOW_DIALOG, true)
			&& pref.getInt(LAUNCH_TIMES, 0) >= launchTimes
			&& now - pref.getLong(INSTALL_DATE, now) >= installDays * DAY_MILLIS
			&& now - pref.getLong(REMIND_DATE, 0) >= remindInterval * DAY_MILLIS;
	}

	public static boolean showRateDialogIfMeetsConditions(Activity activity) {
		boolean show = singleton.debug || singleton.shouldShowRateDialog();
		if (show) DialogManager.create(activity, singleton).show();
		return show;
	}

	public void clearAgreeShowDialog() {
		preferences().edit().remove(AGREE_SHOW_DIALOG).apply();
	}

	void answered(int which) {
		if (which == DialogInterface.BUTTON_NEUTRAL) preferences().edit().putLong(REMIND_DATE, System.currentTimeMillis()).apply();
		else preferences().edit().putBoolean(AGREE_SHOW_DIALOG, false).apply();
		if (listener != null) listener.onClickButton(which);
	}
}
