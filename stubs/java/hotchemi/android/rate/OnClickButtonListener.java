/*
 * Replacement for the rating-dialog library's button listener (written here from its callers;
 * the served release lacks members the code calls).
 */
package hotchemi.android.rate;

public interface OnClickButtonListener {

	void onClickButton(int which);
}
