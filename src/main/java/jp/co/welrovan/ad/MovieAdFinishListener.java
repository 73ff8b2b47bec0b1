/*
 * Callbacks through which the movie ad helpers report to the game.
 */
package jp.co.welrovan.ad;

public interface MovieAdFinishListener {

	void onAdFinished(boolean isShown, int req_code);

	void onCloseEndCard();
}
