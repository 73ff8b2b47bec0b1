package jp.co.welrovan.ad;

/**
 * What the ad helpers share: the ids the game passes to MainActivity.initMovieAd, and the states
 * that getState() returns.
 */
public class BaseHelper {

	public static final int AD_MOVIE_INIT_DIRECT = 0;
	public static final int AD_MOVIE_TYPE_Admob = 0;

	public static final int STATE_NONE = -1;
	public static final int STATE_LOADING = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_SHOWING = 2;
	public static final int STATE_FAILED = 3;
}
