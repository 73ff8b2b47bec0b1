/*
 * MainActivity is the cocos2d-x host activity, and it connects the native game to Android
 * services: WebView panels, the opening movie, banner, interstitial, native and rewarded ads, the
 * rating dialog, analytics and in-app billing. Most public static methods are entry points for
 * native code. They reach the instance through the static `activity` field set in onCreate, and
 * they post their UI work with runOnUiThread. Billing runs as three parallel stores (main, side
 * story, bonus story), each with its own IabHelper, SKU list, details map and request code. The
 * flow for each store is: set up the helper, query the inventory, consume owned items, load the
 * SKU details, then launch purchases. Each purchase carries a payload that is saved in
 * SharedPreferences and checked when the result comes back. Results go back to the game through
 * the native methods declared at the end, which live in the library loaded by the static block.
 */
package jp.co.welrovan.game;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Tracking.CBAnalytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.liveops.IgawLiveOps;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.DialogManager;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.welrovan.ad.AdGenerationHelper;
import jp.co.welrovan.ad.AdmobInterstitialHelper;
import jp.co.welrovan.ad.AdmobNativeHelper;
import jp.co.welrovan.ad.AdmobRewardVideoHelper;
import jp.co.welrovan.ad.BaseHelper;
import jp.co.welrovan.ad.ChartboostHelper;
import jp.co.welrovan.ad.MovieAdFinishListener;
import jp.co.welrovan.deceptionfianceeenglish.R;
import jp.co.moregames.InAppBilling.utils.IabException;
import jp.co.moregames.InAppBilling.utils.IabHelper;
import jp.co.moregames.InAppBilling.utils.IabResult;
import jp.co.moregames.InAppBilling.utils.Inventory;
import jp.co.moregames.InAppBilling.utils.Purchase;
import jp.co.moregames.InAppBilling.utils.SkuDetails;

import org.apache.commons.codec.binary.Base64;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends Cocos2dxActivity {
	
	static {
		// Loads the cocos2dcpp native library when the class is initialised, before any instance
		// exists. Every native method declared at the end of the class resolves against this
		// library, so calling one without it throws UnsatisfiedLinkError.
		System.loadLibrary("cocos2dcpp");
	}
	private static String _payload;
	private static String _payloadSideStory;
	private static String _payloadBonusStory;
	public final static String onLaunchFromMessage = "onLaunchFromMessage";

	/**
	 * Log tag shared by most log calls in this class.
	 */
	private static final String TAG = "DeceptionFianceeEn::";

	/**
	 * Static handle to the current instance, assigned in onCreate. Every static entry point
	 * dereferences it, so a call that arrives before onCreate has run throws NullPointerException.
	 */
	private static MainActivity activity;
	/**
	 * One spinner dialog, built in onCreate and made non-cancelable. All three billing stores show
	 * and dismiss this same instance, so a dismissal in one flow also hides a spinner started by
	 * another.
	 */
	private static ProgressDialog _progress;
	/**
	 * Request codes handed to launchPurchaseFlow. onActivityResult uses them to send a purchase
	 * result to the matching helper, so the three values must stay distinct.
	 */
	private static final int RC_REQUEST = 1001; 
	private static final int RC_REQUEST_SIDESTORY = 1002; 
	private static final int RC_REQUEST_BONUSSTORY = 1003;

	/**
	 * Slot tags for the AdGenerationHelper. initAdgRect switches on them to choose a container
	 * view and passes the same value on as the helper's tag.
	 */
	private static final int AdgAdType_rect = 1;
	private static final int AdgAdType_inter_one = 2;
	private static final int AdgAdType_inter_two = 3;
	private static final int AdgAdType_header = 4;
	private static final int AdgAdType_footer = 5;

	/**
	 * Logical width of the coordinate space the native code uses for web views. The pixel scale is
	 * windowWidth / 320, so a 1080-pixel-wide screen gives a scale of 3.375.
	 */
	private static float WEB_VIEW_CONTENT_SIZE = 320;

	/**
	 * Screen size in pixels, read once in onCreate from the default display and used to scale
	 * web-view positions.
	 */
	private static int windowWidth;
	private static int windowHeight;
	private static Resources resource;

	/**
	 * Vertical LinearLayout that holds the service web views. The negative-margin trick in
	 * ServiceRequestLocal* lets them overlap at chosen offsets.
	 */
	private static LinearLayout mWebViewRoot;
	/**
	 * Maps each native tag to its WebView. ServiceExist reads the map on the calling thread while
	 * the UI-thread runnables write it, so a concurrent map is used.
	 */
	private static ConcurrentHashMap<Integer, WebView> mWebViews;
	
	/**
	 * SKU lists for the three stores. Each get*SkuDetailsList call replaces its list, and the
	 * inventory listeners, detail queries and purchase listeners iterate over it.
	 */
	private static ArrayList<String> skuList;
	private static ArrayList<String> skuListSideStory;
	private static ArrayList<String> skuListBonusStory;
	
	private static AdGenerationHelper adGenerationHelper = null;

	/**
	 * One billing helper per store, created anew on each get*SkuDetailsList call. Purchases fail
	 * with a NullPointerException if they are launched before that call.
	 */
	private static IabHelper mHelper;
	private static IabHelper mHelperSideStory;
	private static IabHelper mHelperBonusStory;
	/**
	 * SKU details keyed by product id, filled by getAll*SkuDetails. The purchase listeners read
	 * them for Chartboost tracking; while a map is empty, that tracking is skipped.
	 */
	private static HashMap<String, SkuDetails> skuDetailsList = new HashMap<String, SkuDetails>();
	private static HashMap<String, SkuDetails> skuDetailsListSideStory = new HashMap<String, SkuDetails>();
	private static HashMap<String, SkuDetails> skuDetailsListBonusStory = new HashMap<String, SkuDetails>();

	/**
	 * Public key read from resources in onCreate and passed to every IabHelper that is created.
	 */
	private static String base64EncodedPublicKey;
	private static String GA_PROPERTY_ID;
	
	/**
	 * Stays false from onCreate until onStartedGame has configured Adjust and IGAWorks. onResume
	 * and onPause check it so that session calls are not made before those SDKs are set up.
	 */
	private static boolean isInitializedSDK_;

	public static int GENERAL_TRACKER = 0;
	
	/**
	 * Last value read by getDeviceManufacturer.
	 */
	private static String deviceManufacturer_;

	private List<String> adColonyZoneIdList;
	private List<String> maioZoneIdList;
	
	/**
	 * Lazily built Google Analytics trackers, one per TrackerName, filled by getTracker.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	public enum TrackerName {
	 APP_TRACKER, // Tracker used only in this app.
	 GLOBAL_TRACKER,
	 ECOMMERCE_TRACKER,
	}

	/**
	 * Returns the cached tracker, or creates one on first request. APP_TRACKER uses the property
	 * id from resources, GLOBAL_TRACKER and any other name use XML tracker configs, and every new
	 * tracker has advertising-id collection enabled. The method is synchronized so that two
	 * threads cannot each create a tracker for the same key.
	 */
	synchronized public Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t;
			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(GA_PROPERTY_ID);
			}
			else if (trackerId == TrackerName.GLOBAL_TRACKER) {
				t = analytics.newTracker(R.xml.global_tracker);
			}
			else {
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			}
			t.enableAdvertisingIdCollection(true);
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}

  
	/**
	 * Sends a screen-view hit on the app tracker. The screen name stays set on the tracker, so
	 * later event and social hits also carry it until another screen name is set.
	 */
	static public void sendGAScreenTracking(String screenName)
	{
		// screen params
		Tracker t = activity.getTracker(TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.setScreenName(screenName);
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Sets the screen name, then sends an event hit with the given category, action, label and
	 * value on the app tracker.
	 */
	static public void sendGAEventTracking(String screenName, String category,  String action,  String label,  int value)
	{
		// screen params
		Tracker t = activity.getTracker(TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.setScreenName(screenName);
		t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
	}

	/**
	 * Sends a social hit without setting a screen name, so it carries whatever name the last
	 * screen or event call left on the tracker.
	 */
	static public void sendGASocialTracking(String network, String action, String target)
	{
		Tracker t = activity.getTracker(TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.send(new HitBuilders.SocialBuilder().setNetwork(network).setAction(action).setTarget(target).build());
	}

	/**
	 * State of the opening movie. seekPoint holds the playback position in milliseconds, saved on
	 * pause, and old_volume holds the music-stream volume from before the movie, restored by
	 * stopOpeningMovie.
	 */
	private static VideoView mVideoView = null;
	private static LinearLayout mVideoViewRoot = null;
	private static int seekPoint = 0;
	private static int old_volume = 0;

	/**
	 * AdMob banner roots and views. The unit ids are kept in static fields so that
	 * createAdmobViews can rebuild the banners for a new activity instance.
	 */
	private static LinearLayout mAdmobHeaderViewRoot = null;
	private static LinearLayout mAdmobFooterViewRoot = null;
	private static AdView mAdmobHeaderView = null;
	private static AdView mAdmobFooterView = null;
	private static LinearLayout mAdmobRectViewRoot = null;
	private static String mAdmobHeaderUnitId = null;
	private static String mAdmobFooterUnitId = null;

	/**
	 * Interstitial helper, replaced on each initAdmobInterstatial call.
	 */
	private static AdmobInterstitialHelper mAdmobInterstitialHelper = null;
	/**
	 * Native-ad helper and its unit id. The id is kept so that createAdmobViews can re-initialise
	 * the native ad after the activity is recreated.
	 */
	public static AdmobNativeHelper admobNativeHelper = null;
	public static String admobNativeRectUnitId=null;

	/**
	 * Set when a back-key release is posted. The posted runnable calls RecmWebView.goBack only
	 * while the flag is set, then clears it.
	 */
	private boolean is_req_back_key = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Setup order matters below. `activity` must be assigned before createAdmobViews and the
		// AppRate setup. The ad layouts must be added before findViewById looks up their close
		// buttons.
		Log.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        
		// Keeps the soft keyboard hidden when the window gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// The billing key and the Analytics property id are read once here. getTracker and the
		// IabHelper constructors use the stored values later.
		base64EncodedPublicKey = getString(R.string.google_public_key);
		GA_PROPERTY_ID = getString(R.string.google_analytics_id);

        String is_test_mode = getString(R.string.adjust_is_test_mode);
        Log.i("Adjust::", "Adjust is_test_mode=" + is_test_mode);
        
		// Hands this activity to FileUtil and DebugUtil as their Context before anything else uses
		// them.
		FileUtil.setContext(this);
		DebugUtil.init(this);

		resource = getResources();
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Reads the current display size in pixels. The later scaling of web-view coordinates
		// depends on it.
		Display disp = wm.getDefaultDisplay();
		Point screenSize = new Point();
		disp.getSize(screenSize);

		// From here on the static helpers may be used, since they all go through this reference.
		activity = this;
		
		// windowWidth feeds the web-view scale factor, and windowHeight feeds the vertical
		// centring in ServiceRequestLocalCenter.
		windowWidth = screenSize.x;
		windowHeight = screenSize.y;

		{
			// addContentView stacks each new view above the cocos GL view in call order. This
			// web-view layer sits lowest, with the movie layer, the AdMob layer and the five ADG
			// layouts added over it in that order.
			int cp = ViewGroup.LayoutParams.WRAP_CONTENT;
			FrameLayout fl = new FrameLayout(activity);
			activity.addContentView(fl, new ViewGroup.LayoutParams(cp, cp));

			mWebViewRoot = new LinearLayout(activity);
			mWebViewRoot.setBackgroundColor(Color.TRANSPARENT);
			mWebViewRoot.setOrientation(LinearLayout.VERTICAL);
			mWebViewRoot.setLayoutParams(new ViewGroup.LayoutParams(cp, cp));
			fl.addView(mWebViewRoot);
		}
		
		{
			int mp = ViewGroup.LayoutParams.MATCH_PARENT;
			// Full-screen layer for the opening movie. playOpeningMovie adds its layout here and
			// stopOpeningMovie clears it.
			FrameLayout moviefl = new FrameLayout(activity);
			moviefl.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
			activity.addContentView(moviefl, new ViewGroup.LayoutParams(mp, mp));

			mVideoViewRoot = new LinearLayout(activity);
			mVideoViewRoot.setBackgroundColor(Color.TRANSPARENT);
			mVideoViewRoot.setOrientation(LinearLayout.VERTICAL);
			mVideoViewRoot.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
			moviefl.addView(mVideoViewRoot);
		}
		
		// Created after the root layout so that a ServiceRequestLocal* runnable always finds both
		// the map and the layout.
		mWebViews = new ConcurrentHashMap<Integer, WebView>();
		
		// The ADG helper is built once per activity. onResume and onPause forward to it, and
		// onDestroy calls clean on it.
		adGenerationHelper = new AdGenerationHelper(this);

		// Builds the AdMob layer. For a recreated activity, it also rebuilds the banners, rewarded
		// video and native ad from the static unit ids.
		createAdmobViews();

		{	AppRate.with(activity).setInstallDays(0).setLaunchTimes(5).setRemindInterval(3).setShowNeutralButton(true).setDebug(false)
				.setOnClickButtonListener(new OnClickButtonListener() {
					@Override
					public void onClickButton(int which) {
						Log.d(TAG, Integer.toString(which));
						String screenName = "ポップアップ";
						String category = "レビュー投稿";
						String action = "レビュー投稿（後で）";
						// Maps the button to an analytics action label: the negative button gets
						// the "will review" label, the positive button gets the "decline" label,
						// and any other button keeps the "later" label.
						if( which == DialogInterface.BUTTON_NEGATIVE ) {
							action = "レビュー投稿（レビューする）";
						}
						else if( which == DialogInterface.BUTTON_POSITIVE ) {
							action = "レビュー投稿（断る）";
						}
						MainActivity.sendGAEventTracking( screenName, category, action, "", 0);
					}
				});
		}

		// Non-cancelable indeterminate spinner shared by every billing flow through showProgress
		// and dismissProgress.
		_progress = new ProgressDialog(this);
        _progress.setCancelable(false);
		_progress.setIndeterminate(true);
		_progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		{	int mp = ViewGroup.LayoutParams.MATCH_PARENT;
			LayoutInflater inflater;
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each of the five ADG layouts is added full-screen over the content. initAdgRect
			// finds their containers by id, so these views must exist before any ADG slot is
			// initialised.
			ViewGroup adg_rect_view_root_ = (ViewGroup) inflater.inflate(R.layout.adg_rect, null);
			this.addContentView(adg_rect_view_root_, new RelativeLayout.LayoutParams(mp, mp));
		}
		{	int mp = ViewGroup.LayoutParams.MATCH_PARENT;
			LayoutInflater inflater;
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup adg_interstitial_view_root_ = (ViewGroup) inflater.inflate(R.layout.adg_interstitial_one, null);
			this.addContentView(adg_interstitial_view_root_, new RelativeLayout.LayoutParams(mp, mp));
		}
		{	int mp = ViewGroup.LayoutParams.MATCH_PARENT;
			LayoutInflater inflater;
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup adg_interstitial_view_root_ = (ViewGroup) inflater.inflate(R.layout.adg_interstitial_two, null);
			this.addContentView(adg_interstitial_view_root_, new RelativeLayout.LayoutParams(mp, mp));
		}
		{	int mp = ViewGroup.LayoutParams.MATCH_PARENT;
			LayoutInflater inflater;
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup adg_rect_view_root_ = (ViewGroup) inflater.inflate(R.layout.adg_header, null);
			this.addContentView(adg_rect_view_root_, new RelativeLayout.LayoutParams(mp, mp));
		}
		{	int mp = ViewGroup.LayoutParams.MATCH_PARENT;
			LayoutInflater inflater;
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup adg_rect_view_root_ = (ViewGroup) inflater.inflate(R.layout.adg_footer, null);
			this.addContentView(adg_rect_view_root_, new RelativeLayout.LayoutParams(mp, mp));
		}

		View.inflate(this,R.layout.adg_interstitial_one, null).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
				}});

		View.inflate(this,R.layout.adg_interstitial_two, null).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
				}});

		// The close buttons inside the two interstitial layouts hide their slot by calling
		// showAdgRect(false) with that slot's ad id. findViewById succeeds here because the
		// layouts were added above.
		Button adgInterOneClose = (Button) findViewById(R.id.adg_inter_one_close);
		adgInterOneClose.setOnClickListener(new OnClickListener(){ 
				@Override
				public void onClick(View v) {
					showAdgRect(false, activity.getString(R.string.adg_inter_one_adid), AdgAdType_inter_one);
				}
			});

		Button adgInterTwoClose = (Button) findViewById(R.id.adg_inter_two_close);
		adgInterTwoClose.setOnClickListener(new OnClickListener(){ 
				@Override
				public void onClick(View v) {
					showAdgRect(false, activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
				}
			});

		
		// The static flag outlives the activity, so it is reset here. SDK session calls resume
		// only after onStartedGame runs for this instance.
		isInitializedSDK_ = false;

        // Gives PermissionActivity this activity as its context.
        PermissionActivity.setContext(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the newest launch intent
		// instead of the original one.
		setIntent(intent);
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "onStart()");
		super.onStart();

		// The rewarded-video helper is an instance field, so it is null on a fresh instance until
		// initMovieAd (possibly from createAdmobViews) assigns it.
		if (admobRewardVideoHelper != null) admobRewardVideoHelper.start();

		ChartboostHelper.start(this);
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "onResume()");

		// Pushes the current timezone offset to native code on every resume, so a zone change made
		// while the app was paused is picked up.
		setupTimezone();

		super.onResume();
		if (adGenerationHelper != null) adGenerationHelper.resume();
		// Posts a seek back to the position saved by pauseOpeningMovie. It does nothing when no
		// movie is active.
		resumeOpeningMovie();
		
		// Adjust and IGAWorks sessions resume only after onStartedGame has initialised those SDKs.
		if(isInitializedSDK_) {
			IgawCommon.startSession(this);
			IgawLiveOps.resume(this);
	        Adjust.onResume();
		}

		ChartboostHelper.resume(this);

		if( admobNativeHelper != null ) admobNativeHelper.resume();
		if (admobRewardVideoHelper != null) admobRewardVideoHelper.resume();
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "onPause()");
		// Pause work runs before super.onPause, mirroring onResume, where super is called first.
		if (adGenerationHelper != null) adGenerationHelper.pause();
		pauseOpeningMovie();
		
		// Ends the IGAWorks session and pauses Adjust, under the same initialisation guard as
		// onResume.
		if(isInitializedSDK_) {
			IgawCommon.endSession();
	        Adjust.onPause();
		}

		ChartboostHelper.pause(this);

		if( admobNativeHelper != null ) admobNativeHelper.pause();
		if (admobRewardVideoHelper != null) admobRewardVideoHelper.pause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "--> onStop()");

		ChartboostHelper.stop(this);
		if (admobRewardVideoHelper != null) admobRewardVideoHelper.stop();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		Log.i(TAG, "--> onDestroy()");

        // Only the main-store helper is disposed and nulled here. The main consume listeners treat
        // a null mHelper as failure, so late callbacks still dismiss the spinner.
        ChartboostHelper.destroy(this);
		if (admobRewardVideoHelper != null) admobRewardVideoHelper.destroy();
        if (mHelper != null) mHelper.dispose();
        mHelper = null;

		// Assumes adGenerationHelper is non-null, which onCreate guarantees for this instance.
		adGenerationHelper.clean();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Sends the result to the helper whose request code matches. If that helper is null or
		// does not handle the result, the default activity handling runs instead.
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");
			if (requestCode == RC_REQUEST && mHelper != null) {
				if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
					super.onActivityResult(requestCode, resultCode, data);
				}
            }
            else if(requestCode == RC_REQUEST_SIDESTORY && mHelperSideStory != null ) {
				if (!mHelperSideStory.handleActivityResult(requestCode, resultCode, data)) {
					super.onActivityResult(requestCode, resultCode, data);
				}
            }
            else if(requestCode == RC_REQUEST_BONUSSTORY && mHelperBonusStory != null ) {
				if (!mHelperBonusStory.handleActivityResult(requestCode, resultCode, data)) {
					super.onActivityResult(requestCode, resultCode, data);
				}
			}
			else {
				super.onActivityResult(requestCode, resultCode, data);
			}
	}

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Log.d(TAG, "onCreateView()");
        // Requests an EGL config of 5/6/5 RGB, no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer for the cocos surface.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create a stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While RecmWebView is showing, the back key is consumed. Its release posts a history step
		// back in that view, and its press is swallowed by the next branch, so cocos never
		// receives either event.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && RecmWebView.is_show) {
			is_req_back_key = true;
			Log.i("keydown","KEYCODE_BACK=" + KeyEvent.KEYCODE_BACK + " event=" + event.getKeyCode() );
			// goBack runs on the UI thread, and the flag is cleared after the first run, so only
			// one step back is taken per posted runnable.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i("", "onKeyDown: KEYCODE_BACK");
					if (is_req_back_key) {
						RecmWebView.goBack();
						is_req_back_key = false;
					}
				}
			});
			return true;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && RecmWebView.is_show) {
			return true;
		}
		// With RecmWebView hidden, keys follow normal dispatch, including the cocos back-key
		// handling.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Adds a transparent WebView that shows assets/<load_file>.html, with left, width and height
	 * scaled by windowWidth / 320 and top used as raw pixels. For example, on a 1080-pixel-wide
	 * screen with left 10, width 300 and height 50, the view gets v_left 33, v_width 1012 and
	 * v_height 168. The value of top is passed through unchanged.
	 */
	public static void ServiceRequestLocalLeft(String load_file, float left, float top, float width, float height, int tag_id) {
		Log.d(TAG, "ServiceRequestLocalLeft:" + tag_id);
		final int l_tag_id = tag_id;
		final String l_load_file = load_file;
		final int l_left = (int)left;
		final int l_top = (int)top;
		final int l_width = (int)width;
		final int l_height = (int)height;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				WebView v = new WebView(activity);

				v.setBackgroundColor(Color.TRANSPARENT);

				// JavaScript is enabled and the scroll bars are hidden, so the page is drawn as a
				// fixed panel over the game.
				v.getSettings().setJavaScriptEnabled(true);
				v.setHorizontalScrollBarEnabled(false);
				v.setVerticalScrollBarEnabled(false);
				v.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							Log.d(TAG, "shouldOverrideUrlLoading:" + url);
							if(url.length() >= 9 && url.substring(0, 9).equals("native://")) {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("native", "http")));
								activity.startActivity(browserIntent);
								return true;
							}
							else if(url.length() >= 10 && url.substring(0, 10).equals("natives://")) {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("natives", "https")));
								activity.startActivity(browserIntent);
								return true;
							}
							else {
								return false;
							}
						}
					});

				// The divisor is a float, so the scale keeps its fraction. Pixel values are
				// truncated only in the casts that follow.
				float scale = windowWidth / WEB_VIEW_CONTENT_SIZE;
				int v_width  = (int) (l_width *scale);
				int v_height = (int) (l_height *scale);
				int v_top = l_top;
				int v_left = (int) (l_left *scale);

				Log.d(TAG, "windowWidth:" + windowWidth);
				Log.d(TAG, "windowHeight:" + windowHeight);
				Log.d(TAG, "l_width:" + l_width);
				Log.d(TAG, "l_height:" + l_height);
				Log.d(TAG, "v_width:" + v_width);
				Log.d(TAG, "v_height:" + v_height);
				Log.d(TAG, "v_top:" + v_top);
				Log.d(TAG, "v_left:" + v_left);

				// Loads the page from the APK assets. load_file must not include the ".html"
				// extension, since it is appended here.
				String url = String.format("file:///android_asset/%s.html", l_load_file);
				Log.d(TAG, "load url:" + url);
				v.loadUrl(url);
                
                // Keyed by the native tag so that ServiceExist and ServiceRemove can find this
                // view.
                mWebViews.put(l_tag_id, v);

				// In a vertical LinearLayout each child starts below the previous one. Setting the
				// previous last child's bottom margin to minus its height cancels that offset, so
				// the new view's margins count from the same top edge, and views can overlap. A
				// child that has not been laid out yet has height 0, so its margin stays 0.
				View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount() - 1);

				if(last_view != null) {
					LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)last_view.getLayoutParams();
					llp.bottomMargin = last_view.getHeight() * -1;
					last_view.setLayoutParams(llp);
				}
				
				// Size and offset come from the scaled values, and the margins place the view
				// inside the root layout.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v_width, v_height);
				lp.setMargins(v_left, v_top, 0, 0);
				v.setLayoutParams(lp);
				mWebViewRoot.addView(v);
			}
		});
	}

	public static void ServiceRequestLocalCenter(String load_file, float left, float top, float width, float height, int tag_id) {
		Log.d(TAG, "ServiceRequestLocalCenter:" + tag_id);
		final int l_tag_id = tag_id;
		final String l_load_file = load_file;
		final int l_left = (int)left;
		final int l_top = (int)top;
		final int l_width = (int)width;
		final int l_height = (int)height;
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					WebView v = new WebView(activity);

					v.setBackgroundColor(Color.TRANSPARENT);

					v.getSettings().setJavaScriptEnabled(true);
					v.setHorizontalScrollBarEnabled(false);
					v.setVerticalScrollBarEnabled(false);
					v.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								Log.d(TAG, "shouldOverrideUrlLoading:" + url);
								String s = url;
								if(url.length() >= 6 && url.substring(0, 6).equals("native")) {
									s = url.replaceFirst("native", "http");
								}
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
								activity.startActivity(browserIntent);
								return true;                
							}
						});
					float scale = windowWidth / WEB_VIEW_CONTENT_SIZE;
					int v_width  = (int) (l_width *scale);
					int v_height = (int) (l_height *scale);
					// On a 1080×1920 screen (scale 3.375) with top -25 and left 0, v_top = 960 -
					// 84.375, truncated to 875, and v_left = 0 + 33.75, truncated to 33. The extra
					// 10 logical units shift the view right.
					int v_top = (int) (windowHeight/2.0f + l_top * scale);
					int v_left = (int) (l_left * scale + 10.0f * scale);

					Log.d(TAG, "windowWidth:" + windowWidth);
					Log.d(TAG, "windowHeight:" + windowHeight);
					Log.d(TAG, "l_width:" + l_width);
					Log.d(TAG, "l_height:" + l_height);
					Log.d(TAG, "v_width:" + v_width);
					Log.d(TAG, "v_height:" + v_height);
					Log.d(TAG, "v_top:" + v_top);
					Log.d(TAG, "v_left:" + v_left);
					String url = String.format("file:///android_asset/%s.html", l_load_file);
					Log.d(TAG, "load url:" + url);
					
					v.loadUrl(url);

					mWebViews.put(l_tag_id, v);

					View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount() - 1);

					if(last_view != null) {
						LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)last_view.getLayoutParams();
						llp.bottomMargin = last_view.getHeight() * -1;
						last_view.setLayoutParams(llp);
					}
					
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v_width, v_height);
					lp.setMargins(v_left, v_top, 0, 0);
					v.setLayoutParams(lp);
					mWebViewRoot.addView(v);
				}
			});
	}

	/**
	 * Reads the map on the calling thread and returns 1 or 0 for native code. A view whose
	 * creation runnable has not run yet reports 0.
	 */
	public static int ServiceExist(int tag) {
		Log.d(TAG, "ServiceExist:" + tag);
		if(mWebViews.containsKey(tag))
			return 1;
		else
			return 0;
	}

	/**
	 * Removes the tagged view and its map entry on the UI thread. An unknown tag does nothing.
	 */
	public static void ServiceRemove(int tag) {
		Log.d(TAG, "ServiceRemove:" + tag);
		final int l_tag = tag;
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					WebView v = mWebViews.get(l_tag);
					if(v != null) {
						mWebViewRoot.removeView(v);
						mWebViews.remove(l_tag);

						// Gives the new last child its full height back by resetting its negative
						// bottom margin. Views further up keep their collapsed margins.
						View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount() - 1);
						
						if(last_view != null) {
							LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)last_view.getLayoutParams();
							llp.bottomMargin = 0;
							last_view.setLayoutParams(llp);
						}
					}
				}
			});
	}

	/**
	 * Shows a Yes/No exit dialog. Yes calls native cocosEnd, and No closes the dialog with no
	 * further effect.
	 */
	public static void showAidExit() {
		Log.i(TAG, "showAidExit()");
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(activity).setTitle("End of application").setMessage("Are you sure you want to exit the application?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,  int which) {
									activity.cocosEnd();
								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								}).show();
				}
			});
    }

	/**
	 * Before API 13 the device counts as a tablet when its screen-size class is LARGE or above;
	 * from API 13 on, when the smallest width is at least 600dp.
	 */
	public static boolean isTablet()
	{
		Context context = activity.getApplicationContext();
		Resources r = context.getResources();
		Configuration configuration = r.getConfiguration();
		boolean isTablet;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			isTablet = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		} else {
			isTablet = configuration.smallestScreenWidthDp >= 600;
		}
		Log.i(TAG, "  isTablet = " + isTablet);
		return isTablet;
	}

    /**
     * URLを開くメソッド
     * @param urlName 表示するURL
     * @param urlType 未使用
     */
	public static void goURL(String urlName, int urlType)
	{
		// urlType is not read. The URL goes to an ACTION_VIEW intent, which throws
		// ActivityNotFoundException if no app can handle it.
		Log.d(TAG, "DeceptionFianceeEn::goURL");

		final String lc_UrlName = urlName;

		// ブラウザでURLを開く
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(lc_UrlName));
				activity.startActivity(browserIntent);
			}
		});
	}
	/** 
     * 画像保存メソッド
     * @param data 画像データ
     * @param saveFilePath 保存ファイルパス
     */
	public static void saveStill(final  byte[] data, final String saveFilePath)
	{
		// The bytes are written to saveFilePath exactly as given. The public Pictures directory is
		// created here only when it is missing (one level, through mkdir), and its path is not
		// joined to saveFilePath. Write errors are logged, not thrown.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// ストレージのパスを取得
                File savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				File saveFile = new File(saveFilePath);

				// ディレクトリが無い場合は生成
				if(!savePath.exists()) {
					savePath.mkdir();
				}

				// 画像を保存
				try (FileOutputStream fos = new FileOutputStream(saveFile)) {
					fos.write(data);
				} catch (Exception e) {
					Log.e("Debug", e.getMessage());
				}
			}
		});
	} 

	/**
	 * Unlike goURL, this starts the intent directly on the calling thread.
	 */
	public static void launchUrl(String path){

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
		activity.startActivity(i);
	}

	public static void showReviewPopup()
	{
		// monitor records a launch with AppRate on the calling thread each time this is called.
		// The dialog is then shown on the UI thread only if the launch and day conditions set in
		// onCreate are met.
		AppRate.with(activity).monitor();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "showReviewPopup()");
				AppRate.showRateDialogIfMeetsConditions(activity);
			}
		});
	}

	static boolean show;
	/**
	 * Returns whether AppRate's conditions for showing the dialog are met, not whether a dialog is
	 * currently visible. The result is also stored in the static field `show`.
	 */
	public static boolean isShowingReviewPopup()
	{
		show = AppRate.with(activity).shouldShowRateDialog();
		return show;
	}

    ////////////////////////////////////////////////////////////////////////////////////
    //オープニング動画
    ////////////////////////////////////////////////////////////////////////////////////
	public static void playOpeningMovie(int i_isEnableSkip, float volume, int lang)
	{
		// Any non-zero value enables skip on tap. The lang argument is not read: the English raw
		// resource is played in every case.
		final boolean isEnableSkip = (i_isEnableSkip != 0);
		activity.runOnUiThread(new Runnable() {
				public void run() {
					int mp = ViewGroup.LayoutParams.MATCH_PARENT;
					// Inflates the movie layout into the full-screen movie layer added in
					// onCreate, above the web-view layer.
					FrameLayout fl = (FrameLayout)activity.getLayoutInflater().inflate(R.layout.movie_layout, null);

					fl.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
					mVideoViewRoot.addView(fl);

                    mVideoView	= (VideoView) fl.findViewById(R.id.movie_videoView);

					int raw_movie = R.raw.opening_movie_en;
					String filepath = "android.resource://" + activity.getPackageName() + "/" + raw_movie;
					Log.i(TAG, "filepath = " + filepath + " isEnableSkip: " + isEnableSkip);

					fl.setBackgroundColor(Color.TRANSPARENT);

					AudioManager manager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
					// Scales the music stream for the movie. For example, with old_volume 10 and
					// volume 0.5 the stream is set to 5; the cast truncates, so 0.55 × 10 also
					// gives 5. stopOpeningMovie restores old_volume.
					old_volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
					manager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (old_volume * volume), 0);

					// Places the video surface above the GL surface so that it is not hidden
					// behind the game.
					mVideoView.setZOrderMediaOverlay(true);
					mVideoView.setVideoPath(filepath);
					mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							// Playback starts once the media is prepared, so the layout is visible
							// before the first frame.
							mVideoView.start();
						}
						});

					mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// Natural completion stops the movie and then tells native code, the
							// same path the skip tap uses.
							stopOpeningMovie();
							activity.openingMovieEnd();
						}
						});

					if(isEnableSkip)
					{
                        LinearLayout ll = (LinearLayout) fl.findViewById(R.id.movie_frame);
						// The frame is made clickable so that the tap reaches the listener during
						// playback.
						ll.setClickable(true);
						ll.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v){
									Log.i(TAG, "  onClick");
									stopOpeningMovie();
									activity.openingMovieEnd();
								}
							});
					}
				}
			});
	}

	/**
	 * Restores the saved music volume, stops playback and drops the VideoView, resets the seek
	 * point and clears the movie layer. Both completion and skip call this before openingMovieEnd.
	 */
	public static void stopOpeningMovie()
	{
		activity.runOnUiThread(new Runnable() {
				public void run() {

					AudioManager manager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
					manager.setStreamVolume(AudioManager.STREAM_MUSIC, old_volume, 0);

					if( mVideoView != null )
					{
						mVideoView.setZOrderMediaOverlay(false);
						mVideoView.stopPlayback();
						mVideoView = null;
					}

					seekPoint = 0;
					mVideoViewRoot.removeAllViews();
				}
			});
	}

	public static void pauseOpeningMovie()
	{
		activity.runOnUiThread(new Runnable() {
				public void run() {
					if( mVideoView != null )
					{
						// Saves the position in milliseconds so that resumeOpeningMovie can seek
						// back to it after the activity returns.
						seekPoint = mVideoView.getCurrentPosition();
					}
				}
			});
	}

	public static void resumeOpeningMovie()
	{
		activity.runOnUiThread(new Runnable() {
				public void run() {
					if( mVideoView != null )
					{
						// Seeks to the saved position. It does not restart playback itself.
						mVideoView.seekTo(seekPoint);
					}
				}
			});
	}

	//////////////////////////////////////////////////////////////
	//  Adgeneration
	//////////////////////////////////////////////////////////////
	static void initAdgRect(final String location_id, final int tag)
    {
		// Chooses a container by slot tag. The rectangle slot and both interstitial slots use
		// initRectangle, the header and footer use the banner initialisers, and an unknown tag or
		// a null helper does nothing.
		Log.i("Adgeneration", "initAdgRect() location_id = " + location_id);
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if( adGenerationHelper != null ) {
						switch( tag ) {
						case AdgAdType_rect: {
							RelativeLayout ad_container = (RelativeLayout) activity.findViewById(R.id.adg_rect);
							adGenerationHelper.initRectangle(location_id, ad_container, tag);
						} break;
						case AdgAdType_inter_one: {
							RelativeLayout ad_container = (RelativeLayout) activity.findViewById(R.id.adg_inter_one);
							adGenerationHelper.initRectangle(location_id, ad_container, tag);
						} break;
						case AdgAdType_inter_two: {
							RelativeLayout ad_container = (RelativeLayout) activity.findViewById(R.id.adg_inter_two);
							adGenerationHelper.initRectangle(location_id, ad_container, tag);
						} break;
						case AdgAdType_header: {
							RelativeLayout ad_container = (RelativeLayout) activity.findViewById(R.id.adg_header);
							adGenerationHelper.initBannerHeader(location_id, ad_container, tag);
						} break;
						case AdgAdType_footer: {
							RelativeLayout ad_container = (RelativeLayout) activity.findViewById(R.id.adg_footer);
							adGenerationHelper.initBannerFooter(location_id, ad_container, tag);
						} break;
						}
					}
				}
			});
    }

	/**
	 * Shows or hides a slot through the helper on the UI thread. The location id and tag must
	 * match those used in initAdgRect.
	 */
	static void showAdgRect(final boolean isShow, final String location_id, final int tag)
    {
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if( adGenerationHelper != null ) {
						adGenerationHelper.showRectangle(isShow, location_id, tag);
					}
				}
			});
    }
	
    ////////////////////////////////////////////////////////////////////////////////////
    //ローカルプッシュ
    ////////////////////////////////////////////////////////////////////////////////////
	/**
	 * プッシュ通知を登録します
	 * @param pushTimeSec プッシュ通知を発火させるまでの秒数
	 * @param message アラーム到着時に表示するメッセージ
	 * @param label プッシュ通知のラベル
	 */
	public static void RequestLocalPush(int pushTimeSec, String message, String label) {

		// Schedules a notification pushTimeSec seconds from now. For example, 3600 adds 3,600,000
		// ms to the current epoch time. The multiplication is done in int before widening to long,
		// so values above 2147483 seconds wrap.
		Date date = new Date();

		long time = date.getTime();

		time += pushTimeSec * 1000;

		Log.i(TAG, "scheduleLocalNotification::" + new Date(time));

		// The label keys the notification, so CancelLocalPush must receive the same label to
		// cancel it.
		LocalPushManager.getInstance(activity).setLocalPush(label, message, time);
	}

	/**
	 * アラームを解除します
	 * @param label プッシュ通知のラベル
	 */
	public static void CancelLocalPush(String label)
	{
		LocalPushManager.getInstance(activity).resetLocalPush(label);
	}

	/**
     * バージョンコードを取得します
     */
    public static int getVersionCode() {
        PackageManager pm = activity.getPackageManager();

        int versionCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo( activity.getPackageName(), 0 );
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

	public static void resetReviewStatus()
	{
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "resetReviewStatus()");
					// Clears AppRate's stored agree flag so that the rating dialog can become
					// eligible again.
					AppRate.with(activity).clearAgreeShowDialog();
				}
			});
	}

	/**
	 * Each ADG header/footer wrapper posts to the UI thread, and showAdgRect posts once more, so
	 * the change takes effect on a later pass of the UI loop. The ad id comes from string
	 * resources.
	 */
	public static void showAdgenerationHeader()
    {
		Log.i(TAG, "showAdgenerationHeader()");
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showAdgRect(true, activity.getString(R.string.adg_banner_header_adid), AdgAdType_header);
				}
			});
    }
	public static void hideAdgenerationHeader()
	{
		Log.i(TAG, "hideAdgenerationHeader()");
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showAdgRect(false, activity.getString(R.string.adg_banner_header_adid), AdgAdType_header);
				}
			});
	}

	public static void showAdgenerationFooter()
    {
		Log.i(TAG, "showAdgenerationFooter()");
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showAdgRect(true, activity.getString(R.string.adg_banner_footer_adid), AdgAdType_footer);
				}
			});
    }
	public static void hideAdgenerationFooter()
    {
		Log.i(TAG, "hideAdgenerationFooter()");
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showAdgRect(false, activity.getString(R.string.adg_banner_footer_adid), AdgAdType_footer);
				}
			});
    }

	/**
	 * Initialises only the second interstitial slot, using its resource ad id.
	 * showAdgenerationInterstatial then shows the same slot.
	 */
	public static void initAdgenerationInterstatial()
    {
		Log.i(TAG, "initAdgenerationInterstatial()");
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initAdgRect(activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
				}
			});
    }

	public static void showAdgenerationInterstatial()
    {
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showAdgRect(true, activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
				}
			});
    }

	//////////////////////////////////////////////////////////////
	//  Admob
	//////////////////////////////////////////////////////////////
	private static void createAdmobViews() {
		// Adds a full-screen transparent layer with three overlapping roots. The header root holds
		// a centred top banner, the footer root a bottom banner and the rect root the native ad,
		// anchored bottom-centre.
		int mp = ViewGroup.LayoutParams.MATCH_PARENT;
		FrameLayout admobfl = new FrameLayout(activity);
		admobfl.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
		activity.addContentView(admobfl, new ViewGroup.LayoutParams(mp, mp));

		mAdmobHeaderViewRoot = new LinearLayout(activity);
		mAdmobHeaderViewRoot.setBackgroundColor(Color.TRANSPARENT);
		mAdmobHeaderViewRoot.setOrientation(LinearLayout.VERTICAL);
		mAdmobHeaderViewRoot.setGravity(Gravity.CENTER|Gravity.TOP);
		mAdmobHeaderViewRoot.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
		admobfl.addView(mAdmobHeaderViewRoot);

		mAdmobFooterViewRoot = new LinearLayout(activity);
		mAdmobFooterViewRoot.setBackgroundColor(Color.TRANSPARENT);
		mAdmobFooterViewRoot.setOrientation(LinearLayout.VERTICAL);
		mAdmobFooterViewRoot.setGravity(Gravity.CENTER|Gravity.BOTTOM);
		mAdmobFooterViewRoot.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
		admobfl.addView(mAdmobFooterViewRoot);

		mAdmobRectViewRoot = new LinearLayout(activity);
		mAdmobRectViewRoot.setBackgroundColor(Color.TRANSPARENT);
		mAdmobRectViewRoot.setOrientation(LinearLayout.VERTICAL);
		mAdmobRectViewRoot.setGravity(Gravity.CENTER|Gravity.BOTTOM);
		mAdmobRectViewRoot.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
		admobfl.addView(mAdmobRectViewRoot);
		
		// The unit ids are static and so outlive the activity. The old AdView belongs to the
		// previous activity's layout, so its reference is cleared first; showAdmobHeader then
		// builds a new one instead of only making the old one visible.
		if(mAdmobHeaderUnitId != null) {
			mAdmobHeaderView = null;
			showAdmobHeader(mAdmobHeaderUnitId);
		}

		if(mAdmobFooterUnitId != null) {
			mAdmobFooterView = null;
			showAdmobFooter(mAdmobFooterUnitId);
		}

        //リワード動画広告の再初期化
		if(admobRewardVideoUnitId != null) {
			initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Admob, admobRewardVideoUnitId, admobRewardedVideoRetryTimerExpires);
		}
		
		if( admobNativeRectUnitId != null ) {
			initAdmobNativeAd(admobNativeRectUnitId);
		}
	}

	/**
	 * The first call creates a standard BANNER AdView, adds it to the header root and loads an ad.
	 * Later calls only make the existing view visible, so a different unit id is stored but not
	 * loaded until the view is rebuilt.
	 */
	public static void showAdmobHeader(final String unitID) {
		Log.i(TAG, "showAdmobHeader()");
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdmobHeaderUnitId = unitID;
					if(mAdmobHeaderView != null) {
						mAdmobHeaderView.setVisibility(View.VISIBLE);
					}
					else {
						mAdmobHeaderView = new AdView(activity);
						mAdmobHeaderView.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
						mAdmobHeaderView.setAdSize(AdSize.BANNER);
						mAdmobHeaderView.setAdUnitId(unitID);
						mAdmobHeaderView.setVisibility(View.VISIBLE);
						mAdmobHeaderViewRoot.addView(mAdmobHeaderView);

						{
							AdRequest adRequest = new AdRequest.Builder().build();

							mAdmobHeaderView.loadAd(adRequest);
						}
					}
				}
			});
	}

	/**
	 * INVISIBLE hides the banner but keeps the view and its loaded ad, so the next show does not
	 * reload it.
	 */
	public static void hideAdmobHeader() {
		Log.i(TAG, "hideAdmobHeader()");
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(mAdmobHeaderView != null)
						mAdmobHeaderView.setVisibility(View.INVISIBLE);
				}
			});
	}

	/**
	 * Same behaviour as showAdmobHeader, for the bottom-anchored footer root.
	 */
	public static void showAdmobFooter(final String unitID) {
		Log.i(TAG, "showAdmobFooter()");
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdmobFooterUnitId = unitID;
					if(mAdmobFooterView != null) {
						mAdmobFooterView.setVisibility(View.VISIBLE);
					}
					else {
						mAdmobFooterView = new AdView(activity);
						mAdmobFooterView.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
						mAdmobFooterView.setAdSize(AdSize.BANNER);
						mAdmobFooterView.setAdUnitId(unitID);
						mAdmobFooterView.setVisibility(View.VISIBLE);
						mAdmobFooterViewRoot.addView(mAdmobFooterView);

						{
							AdRequest adRequest = new AdRequest.Builder().build();

							mAdmobFooterView.loadAd(adRequest);
						}
					}
				}
			});
	}

	public static void hideAdmobFooter() {
		Log.i(TAG, "hideAdmobFooter()");
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(mAdmobFooterView != null)
						mAdmobFooterView.setVisibility(View.INVISIBLE);
				}
			});
	}

	/**
	 * Initialises the AppLovin SDK, then replaces any earlier interstitial helper with a new one
	 * for this unit id.
	 */
	public static void initAdmobInterstatial(final String unitID) {
		Log.i(TAG, "initAdmobInterstatial()");
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppLovinSdk.initializeSdk( activity );
					mAdmobInterstitialHelper = new AdmobInterstitialHelper(activity);
					mAdmobInterstitialHelper.initAdmobInterstatial(unitID);
				}
			});
	}

	/**
	 * Evaluated on the calling thread. It returns false until the posted init runnable has created
	 * the helper.
	 */
	public static boolean isReadyAdmobInterstatial() {
		return (mAdmobInterstitialHelper == null) ? false : mAdmobInterstitialHelper.isReadyAdmobInterstatial();
	}

	public static void forceReloadAdmobInterstatial() {
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(mAdmobInterstitialHelper != null)
						mAdmobInterstitialHelper.forceReloadAdmobInterstatial();
				}
			});
	}

	public static void showAdmobInterstatial() {
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(mAdmobInterstitialHelper != null)
						mAdmobInterstitialHelper.showAdmobInterstatial();
				}
			});
	}

	/**
	 * Stores the unit id for rebuilds, then creates a helper that places the ad inside the rect
	 * root.
	 */
	public static void initAdmobNativeAd(final String unit_id)
	{
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					admobNativeRectUnitId = unit_id;
					admobNativeHelper = new AdmobNativeHelper(activity);
					admobNativeHelper.init(unit_id, mAdmobRectViewRoot);
				}
			});
	}

	/**
	 * The null check runs on the calling thread, so a show requested before the init runnable has
	 * run is dropped.
	 */
	public static void showAdmobNativeAd()
	{
		if( admobNativeHelper != null ) {
			activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					admobNativeHelper.show();
					}
				});
		}
	}

	static public void hideAdmobNativeAd()
	{
		if( admobNativeHelper != null ) {
			activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						admobNativeHelper.hide();
					}
				});
		}
	}

	//////////////////////////////////////////////////////////////
	//  IN_APP_CHARAGE
	//////////////////////////////////////////////////////////////
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Main-store inventory result. Each owned SKU from skuList is queued for consumption. If
		// its payload matches the stored one, native code is told the purchase succeeded and
		// Chartboost is informed. Otherwise the stored payload is cleared and native code is told
		// it failed. A failed query only dismisses the spinner.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "DeceptionFianceeEn::Query inventory finished.");
			if (result.isFailure()) {
				Log.d(TAG, "DeceptionFianceeEn::Query inventory finished. failure");
				dismissProgress();
			} else {
				ArrayList<Purchase> billed = new ArrayList<Purchase>();
				Log.d(TAG, "DeceptionFianceeEn::Query inventory was successful.");

				for(String sku: skuList) {
					Log.d(TAG, "DeceptionFianceeEn::before request comsume:" + sku);

					Purchase purchase = inventory.getPurchase(sku);

					Log.d(TAG, "DeceptionFianceeEn::before request comsume:" + purchase);

					if (purchase != null) {
						Log.d(TAG, "DeceptionFianceeEn::We have purchase. Consuming it." + sku);

						// Every owned purchase is queued for consumption, whether its payload
						// matched or not.
						billed.add(purchase);
						if (verifyDeveloperPayload(purchase) == true){
							Log.d(TAG, "DeceptionFianceeEn::server_update::valid payload");
							onFinishedPurchase(true, sku);
															
							Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
							try {
								Log.d(TAG, "########## Send it to Chartboost PIT ###########");

								SkuDetails skuDetails = inventory.getSkuDetails(sku);

								if (skuDetails != null && purchase != null) {
									String originalJson = purchase.getOriginalJson();
									// An empty signature is replaced with the literal "test"
									// before being sent to Chartboost.
									String signature = TextUtils.isEmpty(purchase.getSignature()) ? "test" : purchase.getSignature();
									if (TextUtils.isEmpty(signature)) {
										signature = "test";
									}
									if (skuDetails != null) {
										// The currency is passed as "JPY" whatever currency the
										// price string shows.
										CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getPrice(),"JPY", purchase.getSku(), originalJson, signature);
									}
								}
							}
							catch(Exception e){
								Log.d(TAG, e.getMessage());
							}

						}
						else {
							Log.d(TAG, "DeceptionFianceeEn::server_update::invalid payload");

							SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
							SharedPreferences.Editor edit = pref.edit();
							// An empty stored payload means a later check for this SKU succeeds
							// only if the developer payload is also empty.
							edit.putString(sku + "payload", "");
							edit.commit();
							
							onFinishedPurchase(false, sku);
						}
					}
				}

				// The spinner stays up until the batch consume finishes. getAllSkuDetails then
				// dismisses it and reports the product list to native code.
				showProgress("", "処理中...");
				mHelper.consumeAsync(billed, mConsumeMultiFinishedListener);
				getAllSkuDetails();
			}
		}
	};

	static IabHelper.QueryInventoryFinishedListener mGotSideStoryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "DeceptionFianceeEn::Query inventory finished.");
			if (result.isFailure()) {
				Log.d(TAG, "DeceptionFianceeEn::Query inventory finished. failure");
				dismissProgress();
				// Unlike the main store, a failed side-story query also calls the native product
				// callback with nulls, so the game still gets a reply.
				onSuccessGetSideStoryProductId(null,null,null,null);
			} else {
				ArrayList<Purchase> billed = new ArrayList<Purchase>();
				Log.d(TAG, "DeceptionFianceeEn::Query inventory was successful.");

				// Same per-SKU steps as the main-store listener, using the side-story list,
				// verifier and native callbacks.
				for(String sku: skuListSideStory) {
					Log.d(TAG, "DeceptionFianceeEn::before request comsume:" + sku);

					Purchase purchase = inventory.getPurchase(sku);

					Log.d(TAG, "DeceptionFianceeEn::before request comsume:" + purchase);

					if (purchase != null) {
						Log.d(TAG, "DeceptionFianceeEn::We have purchase. Consuming it." + sku);

						billed.add(purchase);
						if (verifyDeveloperSideStoryPayload(purchase) == true){
							Log.d(TAG, "DeceptionFianceeEn::server_update::valid payload");
							onFinishedSideStoryPurchase(true, sku);
							Log.d(TAG, "DeceptionFianceeEn::onFinishedSideStoryPurchase::");
															
							Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
							try {
								Log.d(TAG, "########## Send it to Chartboost PIT ###########");

								SkuDetails skuDetails = inventory.getSkuDetails(sku);

								if (skuDetails != null && purchase != null) {
									String originalJson = purchase.getOriginalJson();
									String signature = TextUtils.isEmpty(purchase.getSignature()) ? "test" : purchase.getSignature();
									if (TextUtils.isEmpty(signature)) {
										signature = "test";
									}
									if (skuDetails != null) {
										CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getPrice(),"JPY", purchase.getSku(), originalJson, signature);
									}
								}
							}
							catch(Exception e){
								Log.d(TAG, e.getMessage());
							}

						}
						else {
							Log.d(TAG, "DeceptionFianceeEn::server_update::invalid payload");

							SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
							SharedPreferences.Editor edit = pref.edit();
							edit.putString(sku + "payload", "");
							edit.commit();
							
							onFinishedSideStoryPurchase(false, sku);
						}
					}
				}

				showProgress("", "処理中...");
				// Consumes all owned side-story purchases in one batch, then loads the side-story
				// SKU details.
				mHelperSideStory.consumeAsync(billed, mSideStoryConsumeMultiFinishedListener);
				getAllSideStorySkuDetails();
			}
		}
	};

	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Single-purchase consume callback. Success and failure both just dismiss the spinner; the
		// result is only logged.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "DeceptionFianceeEn::Consumption finished. Purchase: " + purchase + ", result: " + result);
			if( !result.isFailure() && mHelper != null ){
				Log.d(TAG, "DeceptionFianceeEn::End consumption flow.");
				dismissProgress();
			}
			else {
				Log.d(TAG, "DeceptionFianceeEn::End consumption flow. failure");
				dismissProgress();
			}
		}
	};

	static IabHelper.OnConsumeFinishedListener mSideStoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "DeceptionFianceeEn::Consumption finished. Purchase: " + purchase + ", result: " + result);
			if( !result.isFailure() && mHelperSideStory != null ){
				Log.d(TAG, "DeceptionFianceeEn::End consumption flow.");
				dismissProgress();
			}
			else {
				Log.d(TAG, "DeceptionFianceeEn::End consumption flow. failure");
				dismissProgress();
			}
		}
	};

	static IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		// Reports failure at the first failed result, or once mHelper has been disposed in
		// onDestroy. An empty results list, for example when nothing was owned, takes the success
		// path. Both paths only dismiss the spinner.
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
			Log.d(TAG, "DeceptionFianceeEn::Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());
			{
				for(IabResult r: results) {
					 if( r.isFailure() || mHelper == null ) {
						 Log.d(TAG, "DeceptionFianceeEn::End consumption flow. failure");
						 dismissProgress();
						 return;
					 }
				}
			}

			Log.d(TAG, "DeceptionFianceeEn::End consumption flow.");
			dismissProgress();
		}
	};

	static IabHelper.OnConsumeMultiFinishedListener mSideStoryConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
			Log.d(TAG, "DeceptionFianceeEn::Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());
			{
				for(IabResult r: results) {
					 if( r.isFailure() || mHelperSideStory == null ) {
						 Log.d(TAG, "DeceptionFianceeEn::End consumption flow. failure");
						 dismissProgress();
						 return;
					 }
				}
			}

			Log.d(TAG, "DeceptionFianceeEn::End consumption flow.");
			dismissProgress();
		}
	};
	
	static IabHelper.QueryInventoryFinishedListener mGotBonusStoryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Bonus-store inventory listener with the same steps as the main store. As in the main
		// store, a failed query only dismisses the spinner and does not call the native product
		// callback.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "DeceptionFianceeEn::Query inventory finished.");
			if (result.isFailure()) {
				Log.d(TAG, "DeceptionFianceeEn::Query inventory finished. failure");
				dismissProgress();
			} else {
				ArrayList<Purchase> billed = new ArrayList<Purchase>();
				Log.d(TAG, "DeceptionFianceeEn::Query inventory was successful.");

				for(String sku: skuListBonusStory) {
					Log.d(TAG, "DeceptionFianceeEn::before request comsume:" + sku);

					Purchase purchase = inventory.getPurchase(sku);

					Log.d(TAG, "DeceptionFianceeEn::before request comsume:" + purchase);

					if (purchase != null) {
						Log.d(TAG, "DeceptionFianceeEn::We have purchase. Consuming it." + sku);

						billed.add(purchase);
						if (verifyDeveloperBonusStoryPayload(purchase) == true){
							Log.d(TAG, "DeceptionFianceeEn::server_update::valid payload");
							onFinishedBonusStoryPurchase(true, sku);
                            Log.d(TAG, "DeceptionFianceeEn::onFinishedBonusStoryPurchase::");
															
							Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
							try {
								Log.d(TAG, "########## Send it to Chartboost PIT ###########");

								SkuDetails skuDetails = inventory.getSkuDetails(sku);

								if (skuDetails != null && purchase != null) {
									String originalJson = purchase.getOriginalJson();
									String signature = TextUtils.isEmpty(purchase.getSignature()) ? "test" : purchase.getSignature();
									if (TextUtils.isEmpty(signature)) {
										signature = "test";
									}
									if (skuDetails != null) {
										CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getPrice(),"JPY", purchase.getSku(), originalJson, signature);
									}
								}
							}
							catch(Exception e){
								Log.d(TAG, e.getMessage());
							}

						}
						else {
							Log.d(TAG, "DeceptionFianceeEn::server_update::invalid payload");

							SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
							SharedPreferences.Editor edit = pref.edit();
							edit.putString(sku + "payload", "");
							edit.commit();
							
							onFinishedBonusStoryPurchase(false, sku);
						}
					}
				}

				showProgress("", "処理中...");
				// Consumes the owned bonus purchases in one batch, then loads the bonus SKU
				// details.
				mHelperBonusStory.consumeAsync(billed, mBonusStoryConsumeMultiFinishedListener);
				getAllBonusStorySkuDetails();
			}
		}
	};

	static IabHelper.OnConsumeFinishedListener mBonusStoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "DeceptionFianceeEn::Consumption finished. Purchase: " + purchase + ", result: " + result);
			if( !result.isFailure() && mHelperBonusStory != null ){
				Log.d(TAG, "DeceptionFianceeEn::End consumption flow.");
				dismissProgress();
			}
			else {
				Log.d(TAG, "DeceptionFianceeEn::End consumption flow. failure");
				dismissProgress();
			}
		}
	};

	static IabHelper.OnConsumeMultiFinishedListener mBonusStoryConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
			Log.d(TAG, "DeceptionFianceeEn::Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());
			{
				for(IabResult r: results) {
					 if( r.isFailure() || mHelperBonusStory == null ) {
						 Log.d(TAG, "DeceptionFianceeEn::End consumption flow. failure");
						 dismissProgress();
						 return;
					 }
				}
			}

			Log.d(TAG, "DeceptionFianceeEn::End consumption flow.");
			dismissProgress();
		}
	};

	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Handles a main-store purchase result. A failed result does nothing here, so no spinner
		// is shown and no native call is made. On success, a SKU that is not in skuList is ignored
		// as well.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if( result.isFailure() ) {
			}
			else
			{
				for(String sku: skuList) {
					if(purchase.getSku().equals(sku)) {
						showProgress("", "処理中...");
						// Consumption starts before the payload check, so the item is consumed
						// even when verification then reports failure to native code.
						mHelper.consumeAsync(purchase, mConsumeFinishedListener);
						
						if (verifyDeveloperPayload(purchase)) {
							Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
							try {
								Log.d(TAG, "########## Send it to Chartboost PIT ###########");

								// Reads the details cached by getAllSkuDetails. Chartboost
								// tracking is skipped when they are missing.
								SkuDetails skuDetails = skuDetailsList.get(sku);

								if (skuDetails != null && purchase != null) {
									String originalJson = purchase.getOriginalJson();
									String signature = TextUtils.isEmpty(purchase.getSignature()) ? "test" : purchase.getSignature();
									if (TextUtils.isEmpty(signature)) {
										signature = "test";
									}
									if (skuDetails != null) {
										CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getPrice(),"JPY", purchase.getSku(), originalJson, signature);
									}
								}
							}
							catch(Exception e){
								Log.d(TAG, e.getMessage());
							}
							
							onFinishedPurchase(true, sku);
							// After native code is told of the success, the purchase is reported
							// to IGAWorks Adbrix and then to Adjust.
							IgawAdbrix.buy(sku);
							
							// Looks up the Adjust token and price for this SKU. A SKU without a
							// mapping yields null, and no Adjust revenue event is sent.
							AdjustPurchaseEvent adjustPurchaseEvent = AdjustPurchaseEvent.getPurchaseEvent(sku);
							if(adjustPurchaseEvent != null) {
								AdjustEvent adjustEvent = new AdjustEvent(adjustPurchaseEvent.getAdjustToken());
								adjustEvent.setRevenue(adjustPurchaseEvent.getPrice(), "JPY");
								Adjust.trackEvent(adjustEvent);
							}
						}
						else {
							onFinishedPurchase(false, sku);
						}
					}
				}
			}
		}
	};
	
	static IabHelper.OnIabPurchaseFinishedListener mSideStoryPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Side-story purchase result. It follows the main-store listener, using the side-story
		// helper, details map, Adjust mapping and native callbacks.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if( result.isFailure() ) {
			}
			else
			{
				for(String sku: skuListSideStory) {
					if(purchase.getSku().equals(sku)) {
						showProgress("", "処理中...");
						mHelperSideStory.consumeAsync(purchase, mSideStoryConsumeFinishedListener);
						
						// Checks against the same preference key, SKU plus "payload", that
						// verifyDeveloperSideStoryPayload reads.
						if (verifyDeveloperPayload(purchase)) {
							Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
							try {
								Log.d(TAG, "########## Send it to Chartboost PIT ###########");

								SkuDetails skuDetails = skuDetailsListSideStory.get(sku);

								if (skuDetails != null && purchase != null) {
									String originalJson = purchase.getOriginalJson();
									String signature = TextUtils.isEmpty(purchase.getSignature()) ? "test" : purchase.getSignature();
									if (TextUtils.isEmpty(signature)) {
										signature = "test";
									}
									if (skuDetails != null) {
										CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getPrice(),"JPY", purchase.getSku(), originalJson, signature);
									}
								}
							}
							catch(Exception e){
								Log.d(TAG, e.getMessage());
							}
							
							onFinishedSideStoryPurchase(true, sku);
							IgawAdbrix.buy(sku);
							Log.i(TAG, "OnIabPurchaseFinishedListener::");

							AdjustPurchaseEvent adjustPurchaseEvent = AdjustPurchaseEvent.getSideStoryPurchaseEvent(sku);
							if(adjustPurchaseEvent != null) {
								AdjustEvent adjustEvent = new AdjustEvent(adjustPurchaseEvent.getAdjustToken());
								adjustEvent.setRevenue(adjustPurchaseEvent.getPrice(), "JPY");
								Adjust.trackEvent(adjustEvent);
							}
						}
						else {
							onFinishedSideStoryPurchase(false, sku);
						}
					}
				}
			}
		}
	};
	
	static IabHelper.OnIabPurchaseFinishedListener mBonusStoryPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// Same flow as the other purchase listeners, written with the condition inverted: a
			// failed result leaves the block with no action.
			if( result.isFailure() == false )
			{
                Log.d(TAG, "[Bonus]onIabPurchaseFinished. result.isFailure()=" + result.isFailure());
				for(String sku: skuListBonusStory) {
					if(purchase.getSku().equals(sku)) {
						showProgress("", "処理中...");
						mHelperBonusStory.consumeAsync(purchase, mBonusStoryConsumeFinishedListener);
						
						if (verifyDeveloperPayload(purchase)) {
							Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
							try {
								Log.d(TAG, "########## Send it to Chartboost PIT ###########");

								SkuDetails skuDetails = skuDetailsListBonusStory.get(sku);

								if (skuDetails != null && purchase != null) {
									String originalJson = purchase.getOriginalJson();
									String signature = TextUtils.isEmpty(purchase.getSignature()) ? "test" : purchase.getSignature();
									if (TextUtils.isEmpty(signature)) {
										signature = "test";
									}
									if (skuDetails != null) {
										CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getPrice(),"JPY", purchase.getSku(), originalJson, signature);
									}
								}
							}
							catch(Exception e){
								Log.d(TAG, e.getMessage());
							}
							
							onFinishedBonusStoryPurchase(true, sku);
							IgawAdbrix.buy(sku);
							Log.i(TAG, "OnIabPurchaseFinishedListener::");

							AdjustPurchaseEvent adjustPurchaseEvent = AdjustPurchaseEvent.getBonusStoryPurchaseEvent(sku);
							if(adjustPurchaseEvent != null) {
								AdjustEvent adjustEvent = new AdjustEvent(adjustPurchaseEvent.getAdjustToken());
								adjustEvent.setRevenue(adjustPurchaseEvent.getPrice(), "JPY");
								Adjust.trackEvent(adjustEvent);
							}
						}
						else {
							onFinishedBonusStoryPurchase(false, sku);
						}
					}
				}
			}
		}
	};
	
	/**
	 * Starts the main store. It copies the SKU array into a new skuList and creates a new
	 * IabHelper. Setup runs asynchronously; on success the inventory query continues in
	 * mGotInventoryListener, and on failure only the spinner is dismissed.
	 */
	public static void getSkuDetailsList(final String[] list) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// showProgress(title) posts again to the UI thread, so the spinner appears on a
				// later pass of the UI loop.
				showProgress("");

				skuList = new ArrayList<String>();
				
				int size = list.length;
				for(int i=0; i<size; i++) {
					skuList.add(list[i]);
				}

				mHelper = new IabHelper(activity, base64EncodedPublicKey);
				mHelper.enableDebugLogging(false);

				Log.d(TAG, "DeceptionFianceeEn::Starting setup.");
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d(TAG, "DeceptionFianceeEn::Setup finished.");
						
						if (!result.isSuccess()) {
							dismissProgress();
						}
						else {
							mHelper.queryInventoryAsync(mGotInventoryListener);
						}
					}
				});
			}
		});
	}
	
	/**
	 * Starts the side-story store, with the same sequence as getSkuDetailsList using the
	 * side-story list and helper.
	 */
	public static void getSideStorySkuDetailsList(final String[] list) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgress("");

				skuListSideStory = new ArrayList<String>();
				
				int size = list.length;
				for(int i=0; i<size; i++) {
					skuListSideStory.add(list[i]);
				}

				mHelperSideStory = new IabHelper(activity, base64EncodedPublicKey);
				mHelperSideStory.enableDebugLogging(false);

				Log.d(TAG, "DeceptionFianceeEn::Starting setup.");
				mHelperSideStory.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d(TAG, "DeceptionFianceeEn::Setup finished.");
						
						if (!result.isSuccess()) {
							dismissProgress();
						}
						else {
							mHelperSideStory.queryInventoryAsync(mGotSideStoryInventoryListener);
						}
					}
				});
			}
		});	
	}
	
	/**
	 * Queries product details for every SKU in skuList and passes parallel arrays of id, title,
	 * description and price to native code. The result is all-or-nothing: the first SKU without
	 * details stops the loop, and nothing is reported.
	 */
	public static void getAllSkuDetails() {
		Thread getProductsThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "DeceptionFianceeEn::getAllSkuDetails:start");
				boolean availableProduct = false;
				Inventory productDetails = null;
				try {
					// The first argument, true, asks the helper to include SKU details as well as
					// purchases.
					productDetails = mHelper.queryInventory( true, skuList );
					availableProduct = true;
				} catch (IabException e) {
					Log.d(TAG, "DeceptionFianceeEn::getAllSkuDetails:IabException");
					e.printStackTrace();
					availableProduct = false;
				}
				if( productDetails != null && availableProduct) {
					int size = skuList.size();
					Log.d(TAG, "DeceptionFianceeEn::getAllSkuDetails::" + size);
					String productIDs[] = new String[size];
					String title[] = new String[size];
					String desc[] = new String[size];
					String price[] = new String[size];
					int p = 0;
					for(int i=0; i<size; i++) {
						// For example, with skuList [a, b, c] where b has no details, the loop
						// breaks at index 1 and the filled arrays are discarded. Before a break, p
						// equals i, so the arrays stay aligned.
						if(productDetails.hasDetails(skuList.get(i)) == false) {
							availableProduct = false;
							break;
						}

						SkuDetails skuDetails = productDetails.getSkuDetails(skuList.get(i));
						// Caches the details for the purchase listener's Chartboost tracking.
						skuDetailsList.put(skuDetails.getSku(), skuDetails);

						price[p] = skuDetails.getPrice();
						productIDs[p] = skuDetails.getSku();
						title[p] = skuDetails.getTitle();
						desc[p] = skuDetails.getDescription();

						p++;

						Log.d(TAG, "DeceptionFianceeEn::getAllSkuDetails::price:" + skuDetails.getPrice());
						Log.d(TAG, "DeceptionFianceeEn::getAllSkuDetails::productID:" + skuDetails.getSku());
						Log.d(TAG, "DeceptionFianceeEn::getAllSkuDetails::title:" + skuDetails.getTitle());
						Log.d(TAG, "DeceptionFianceeEn::getAllSkuDetails::desc:" + skuDetails.getDescription());
					}

					if( availableProduct == false ) {
					}
					else {
						dismissProgress();
						onSuccessGetProductId(productIDs,title,desc,price);
					}
				}
				else {
					availableProduct = false;
				}
				// A failed query or a missing SKU only dismisses the spinner for the main store.
				// The side and bonus variants also send nulls to native code.
				if( availableProduct == false ) {
					dismissProgress();
				}
			}
		});
		
		getProductsThread.run();
	}

	/**
	 * Side-story details query, with the same all-or-nothing rule as getAllSkuDetails. On any
	 * failure, native code receives null arrays.
	 */
	public static void getAllSideStorySkuDetails() {
		Thread getProductsThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "DeceptionFianceeEn::getAllSkuDetails:start");
				boolean availableProduct = false;
				Inventory productDetails = null;
				try {
					productDetails = mHelperSideStory.queryInventory( true, skuListSideStory );
					availableProduct = true;
				} catch (IabException e) {
					Log.d(TAG, "DeceptionFianceeEn::getAllSkuDetails:IabException");
					e.printStackTrace();
					availableProduct = false;
				}
				if( productDetails != null && availableProduct) {
					int size = skuListSideStory.size();
					Log.d(TAG, "DeceptionFianceeEn::getAllSkuDetails::" + size);
					String productIDs[] = new String[size];
					String title[] = new String[size];
					String desc[] = new String[size];
					String price[] = new String[size];
					int p = 0;
					for(int i=0; i<size; i++) {
						if(productDetails.hasDetails(skuListSideStory.get(i)) == false) {
							availableProduct = false;
							break;
						}

						SkuDetails skuDetails = productDetails.getSkuDetails(skuListSideStory.get(i));
						skuDetailsListSideStory.put(skuDetails.getSku(), skuDetails);

						price[p] = skuDetails.getPrice();
						productIDs[p] = skuDetails.getSku();
						title[p] = skuDetails.getTitle();
						desc[p] = skuDetails.getDescription();

						p++;

						Log.d(TAG, "DeceptionFianceeEn::getAllSideStorySkuDetails::price:" + skuDetails.getPrice());
						Log.d(TAG, "DeceptionFianceeEn::getAllSideStorySkuDetails::productID:" + skuDetails.getSku());
						Log.d(TAG, "DeceptionFianceeEn::getAllSideStorySkuDetails::title:" + skuDetails.getTitle());
						Log.d(TAG, "DeceptionFianceeEn::getAllSideStorySkuDetails::desc:" + skuDetails.getDescription());
					}

					if( availableProduct == false ) {
					}
					else {
						dismissProgress();
						onSuccessGetSideStoryProductId(productIDs,title,desc,price);
					}
				}
				else {
					availableProduct = false;
				}
				if( availableProduct == false ) {
					dismissProgress();
					onSuccessGetSideStoryProductId(null,null,null,null);
				}
			}
		});
		getProductsThread.run();
	}
	
	/**
	 * Starts the bonus store, with the same sequence as the other two stores. Debug logging is
	 * enabled on this helper.
	 */
	public static void getBonusStorySkuDetailsList(final String[] list) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgress("");

				skuListBonusStory = new ArrayList<String>();
				
				int size = list.length;
				for(int i=0; i<size; i++) {
					skuListBonusStory.add(list[i]);
				}

				mHelperBonusStory = new IabHelper(activity, base64EncodedPublicKey);
				mHelperBonusStory.enableDebugLogging(true);

				Log.d(TAG, "DeceptionFianceeEn::Starting setup.");
				mHelperBonusStory.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d(TAG, "DeceptionFianceeEn::Setup finished.");
						
						if (!result.isSuccess()) {
							dismissProgress();
						}
						else {
							mHelperBonusStory.queryInventoryAsync(mGotBonusStoryInventoryListener);
						}
					}
				});
			}
		});	
	}
	
	/**
	 * Bonus-store details query, with the same rules as the side-story variant, including the null
	 * callback on failure.
	 */
	public static void getAllBonusStorySkuDetails() {
		Thread getProductsThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "DeceptionFianceeEn::getAllSkuDetails:start");
				boolean availableProduct = false;
				Inventory productDetails = null;
				try {
					productDetails = mHelperBonusStory.queryInventory( true, skuListBonusStory );
					availableProduct = true;
				} catch (IabException e) {
					Log.d(TAG, "DeceptionFianceeEn::getAllSkuDetails:IabException");
					e.printStackTrace();
					availableProduct = false;
				}
				if( productDetails != null && availableProduct) {
					int size = skuListBonusStory.size();
					Log.d(TAG, "DeceptionFianceeEn::getAllSkuDetails::" + size);
					String productIDs[] = new String[size];
					String title[] = new String[size];
					String desc[] = new String[size];
					String price[] = new String[size];
					int p = 0;
					for(int i=0; i<size; i++) {
						if(productDetails.hasDetails(skuListBonusStory.get(i)) == false) {
							availableProduct = false;
							break;
						}

						SkuDetails skuDetails = productDetails.getSkuDetails(skuListBonusStory.get(i));
						skuDetailsListBonusStory.put(skuDetails.getSku(), skuDetails);

						price[p] = skuDetails.getPrice();
						productIDs[p] = skuDetails.getSku();
						title[p] = skuDetails.getTitle();
						desc[p] = skuDetails.getDescription();

						p++;

						Log.d(TAG, "DeceptionFianceeEn::getAllBonusStorySkuDetails::price:" + skuDetails.getPrice());
						Log.d(TAG, "DeceptionFianceeEn::getAllBonusStorySkuDetails::productID:" + skuDetails.getSku());
						Log.d(TAG, "DeceptionFianceeEn::getAllBonusStorySkuDetails::title:" + skuDetails.getTitle());
						Log.d(TAG, "DeceptionFianceeEn::getAllBonusStorySkuDetails::desc:" + skuDetails.getDescription());
					}

					if( availableProduct == false ) {
					}
					else {
						dismissProgress();
						onSuccessGetBonusStoryProductId(productIDs,title,desc,price);
					}
				}
				else {
					availableProduct = false;
				}
				if( availableProduct == false ) {
					dismissProgress();
					onSuccessGetBonusStoryProductId(null,null,null,null);
				}
			}
		});
		getProductsThread.run();
	}
	
	public static void purchaseProductId(final String productId) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// createPayload stores the payload before the flow starts, so the listener can
				// check it. onPurchase is called right after the flow is launched, before any
				// result arrives. mHelper must already be set up by getSkuDetailsList.
				mHelper.launchPurchaseFlow(activity, productId, RC_REQUEST, mPurchaseFinishedListener, createPayload(productId));
				onPurchase(productId);
			}
		});
	}
	
	public static void purchaseSideStoryProductId(final String productId) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Side-story purchase on its own request code, which routes the result through
				// onActivityResult to mHelperSideStory.
				mHelperSideStory.launchPurchaseFlow(activity, productId, RC_REQUEST_SIDESTORY, mSideStoryPurchaseFinishedListener, createPayload(productId));
				onSideStoryPurchase(productId);
			}
		});
	}
	
	public static void purchaseBonusStoryProductId(final String productId) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Bonus purchase on its own request code, which routes the result to
				// mHelperBonusStory.
				mHelperBonusStory.launchPurchaseFlow(activity, productId, RC_REQUEST_BONUSSTORY, mBonusStoryPurchaseFinishedListener, createPayload(productId));
				onBonusStoryPurchase(productId);
			}
		});
	}
	
	/**
	 * Builds the developer payload from the current time: a timestamp with milliseconds and zone
	 * is MD5-hashed and Base64-encoded. If MD5 is unavailable, the raw timestamp is used instead.
	 * The result is stored under productId + "payload", so each new purchase of a SKU overwrites
	 * the earlier value.
	 */
	static String createPayload(String productId) {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd(EE)HH:mm:ss.SSSzz");
		String time = df.format(date);

		String payload = time;

		try {
			MessageDigest messageDigest;
			messageDigest = MessageDigest.getInstance("MD5");
			byte[] inputBytes = time.getBytes();
			byte[] digestBytes = messageDigest.digest(inputBytes);
			// MD5 yields 16 bytes, which Base64 encodes as 24 characters ending in "==".
			byte[] encodeBytes = Base64.encodeBase64(digestBytes);
			payload = new String(encodeBytes, "UTF-8");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(productId + "payload", payload);
		edit.commit();
		
		return payload;
	}
	
	/**
	 * Compares the purchase's developer payload with the value stored for its SKU. A SKU with
	 * nothing stored is compared against "".
	 */
	static boolean verifyDeveloperPayload(Purchase p) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		String lc_payload = pref.getString(p.getSku() + "payload", "");
		
		String payload = p.getDeveloperPayload();
		return payload.equals(lc_payload);
	}
	
	/**
	 * Same check and same preference key as verifyDeveloperPayload.
	 */
	static boolean verifyDeveloperSideStoryPayload(Purchase p) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		String lc_payload = pref.getString(p.getSku() + "payload", "");
		
		String payload = p.getDeveloperPayload();
		return payload.equals(lc_payload);
	}
	
	/**
	 * Same check and same preference key as verifyDeveloperPayload.
	 */
	static boolean verifyDeveloperBonusStoryPayload(Purchase p) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		String lc_payload = pref.getString(p.getSku() + "payload", "");
		
		String payload = p.getDeveloperPayload();
		return payload.equals(lc_payload);
	}

	/**
	 * Shows the shared spinner with the title and a default loading message. It posts to the UI
	 * thread, and the overload it calls posts again.
	 */
	protected static void showProgress(final String title) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgress(title, "ロード中...");
			}
		});
	}
	
	/**
	 * Sets the title and message, then shows the shared dialog on the UI thread. Calling it again
	 * while the dialog is showing only updates the text.
	 */
	protected static void showProgress(final String title, final String pMessage) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		        _progress.setTitle(title);           
		        _progress.setMessage(pMessage);           
		        _progress.show();		
			}
		});
	}
	
	 /**
	  * Runs on the calling thread rather than being posted. It cancels the dialog only if it is
	  * currently showing.
	  */
	 protected static void dismissProgress() {
		 if( _progress.isShowing() )
				_progress.cancel();
	 }
	 
	 /**
	  * Opens the mail composer with a mailto: URI for the address, and passes the subject and body
	  * as intent extras.
	  */
	 public static void sendMail(final String address, final String subject, final String text) {
		 activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:" + address));
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent.putExtra(Intent.EXTRA_TEXT, text);
				activity.startActivity(intent);
			}
		});
	 }	

	//////////////////////////////////////////////////////////////
	//  リワード動画広告表示
	//////////////////////////////////////////////////////////////
	private static String admobRewardVideoUnitId = null;
	/**
	 * Retry timer and unit id are kept in static fields so that createAdmobViews can re-initialise
	 * the rewarded video for a new activity instance.
	 */
	private static int admobRewardedVideoRetryTimerExpires = 0;
	/**
	 * Per-instance helper. onStart, onResume, onPause, onStop and onDestroy forward to it when it
	 * is set.
	 */
	private AdmobRewardVideoHelper admobRewardVideoHelper = null;
	/**
	 * Acts only for the direct-init AdMob combination; any other combination is ignored. It stores
	 * the id and timer, builds a new helper, and sends finish events to native
	 * onAdmobRewardVideoFinished. End-card closes are ignored.
	 */
	public static void initMovieAd(int init_target, int movie_type, String id_str, int retryTimerExpires) {
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(init_target == BaseHelper.AD_MOVIE_INIT_DIRECT && movie_type == BaseHelper.AD_MOVIE_TYPE_Admob) {
						admobRewardVideoUnitId = id_str;
						admobRewardedVideoRetryTimerExpires = retryTimerExpires;
						activity.admobRewardVideoHelper = new AdmobRewardVideoHelper();
						activity.admobRewardVideoHelper.init(id_str, retryTimerExpires, activity, new MovieAdFinishListener() {
							@Override
							public void onAdFinished( boolean isShown, int req_code) {
								onAdmobRewardVideoFinished(isShown, req_code);
							}
							@Override
							public void onCloseEndCard() {
							}
						});
					}
				}
			});
	}

	/**
	 * Returns -1 while no helper exists; otherwise it returns the helper's own state value.
	 */
	public static int getAdmobRewardVideoState() { return (activity.admobRewardVideoHelper == null) ? -1 : activity.admobRewardVideoHelper.getState(); }
	public static boolean isReadyAdmobRewardVideo() {
		return (activity.admobRewardVideoHelper == null) ? false : activity.admobRewardVideoHelper.isReady();
	}
	/**
	 * Without a helper, native code is told at once that no ad was shown, so the game's finish
	 * callback still fires.
	 */
	public static void showAdmobRewardVideo(final int req_code) {
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(activity.admobRewardVideoHelper == null) {
						onAdmobRewardVideoFinished(false, req_code);
					}
					else {
						activity.admobRewardVideoHelper.show(req_code);
					}
				}
			});
	}

	//////////////////////////////////////////////////////////////
	//  AdColony
	//////////////////////////////////////////////////////////////
	public static int getAdColonyState(int req_code) {
		return -1;
	}

	public static boolean isReadyAdColony(int req_code) {
		return false;
	}

	public static void showAdColony(int req_code) {
	}

	//////////////////////////////////////////////////////////////
	//  maio
	//////////////////////////////////////////////////////////////
	public static int getMaioState(int req_code) {
		return -1;
	}

	public static boolean isReadyMaio(int req_code) {
		return false;
	}

	public static void showMaio(int req_code) {
	}

	//////////////////////////////////////////////////////////////
	//  vungle
	//////////////////////////////////////////////////////////////
	public static int getVungleState() {
		return -1;
	}

	public static boolean isReadyVungle() {
		return false;
	}

	public static void showVungle(int req_code) {
	}

	//////////////////////////////////////////////////////////////
	//  smaad:
	//////////////////////////////////////////////////////////////
	public static int getSmaadState(int req_code) {
		return -1;
	}

	public static boolean isReadySmaad(int req_code) {
		return false;
	}

	public static void showSmaad(int req_code) {
	}

	/**
	 * Loads the URL in RecmWebView. While its is_show flag is set, dispatchKeyEvent turns the back
	 * key into history navigation.
	 */
	public static void showRecmWebView(String url) {
		RecmWebView.loadurl(activity, url);
	}

    //////////////////////////////////////////////////////////////
    //Chartboost
    //////////////////////////////////////////////////////////////
    ChartboostHelper mChartboostHelper = null;
    /**
     * Creates the helper and sends its finish and end-card events to the native onCBAdFinished and
     * onCBCloseEndCard.
     */
    public void initCB(){
        mChartboostHelper = new ChartboostHelper();
        mChartboostHelper.init(activity, new MovieAdFinishListener(){
            @Override
            public void onAdFinished(boolean isShown, int req_code)
            {
                onCBAdFinished(isShown, req_code);
            }
            @Override
            public void onCloseEndCard()
            {
                onCBCloseEndCard();
            }
        });
    }
    /**
     * req_code is ignored here. State and readiness are read for the rewarded-movie location id
     * from resources.
     */
    public static int getCBMovieState(int req_code){
        return (activity.mChartboostHelper == null) ? -1 : activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_reward_movie));
    }
    public static boolean isReadyCBMovie(int req_code){
        return (activity.mChartboostHelper == null) ? false : activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_reward_movie));
    }
    /**
     * If the helper is missing or the movie is not ready, native code is told at once that nothing
     * was shown; otherwise the movie is shown with req_code.
     */
    public static void showCBMovie(final int req_code){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.mChartboostHelper == null){
                    onCBAdFinished(false, req_code);
                }else if(activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_reward_movie))){
                    activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_reward_movie), req_code);
                }else{
                    onCBAdFinished(false, req_code);
                }
            }
        });
    }
    // スタートアップインタースティシャル
    static int getCBInterstitialState(){
        return (activity.mChartboostHelper == null) ? -1 : activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_startup_interstitial));
    }
    public static boolean isReadyCBInterstitial(){
        return (activity.mChartboostHelper == null) ? false : activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_startup_interstitial));
    }
    public static void showCBInterstitial(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.mChartboostHelper != null && activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_startup_interstitial))){
                    activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_startup_interstitial),0);
                }
            }
        });
    }
    // ストーリー終了後インタースティシャル
    public static int getCBStoryEndInterstitialMovieState(){
        return (activity.mChartboostHelper == null) ? -1 : activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_admob_location));
    }
    public static boolean isReadyCBStoryEndInterstitial(){
        return (activity.mChartboostHelper == null) ? false : activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_admob_location));
    }
    public static void showCBStoryEndInterstitial(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.mChartboostHelper != null && activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_admob_location))){
                    activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_admob_location),0);
                }
            }
        });
    }
    /**
     * Asks Chartboost to pre-cache the rewarded movie, so a later ready check can succeed.
     */
    public static void cacheCBMovie(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.mChartboostHelper != null){
                    activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_reward_movie));
                }
            }
        });
    }
    /**
     * Pre-caches the startup interstitial location.
     */
    public static void cacheCBInterstitial(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.mChartboostHelper != null){
                    activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_startup_interstitial));
                }
            }
        });
    }
    /**
     * Pre-caches the story-end interstitial location.
     */
    public static void cacheCBStoryEndInterstitial(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.mChartboostHelper != null){
                    activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_admob_location));
                }
            }
        });
    }
    //ここまでChartboost

	//////////////////////////////////////////////////////////////
	//  Time Zone
	//////////////////////////////////////////////////////////////
	void setupTimezone() {
         // The raw offset excludes daylight saving. For UTC+9 it is 32,400,000 ms, which becomes
         // 540 minutes passed to native setTimezoneOffset; UTC-5 gives -300.
         TimeZone timezone = TimeZone.getDefault();
         long raw_offset = timezone.getRawOffset();
		Log.i("-------------", "-------------------------");
		Log.i("-------------", "timezone.getRawOffset()");
		Log.i("-------------", "  " + raw_offset + "[ms]");
		Log.i("-------------", "  " + (raw_offset/1000L) + "[sec]");
		Log.i("-------------", "  " + (raw_offset/1000L/60L) + "[min]");
		Log.i("-------------", "  " + (raw_offset/1000L/60L/60L) + "[hour]");
		setTimezoneOffset((int) (raw_offset/1000L/60L));
    }
	
	/**
	 * Shows four language choices from resources. The title is chosen by lang: 1, 2 and 3 select
	 * titles 2 to 4, and any other value keeps title 1. The tapped index, 0 to 3, goes to native
	 * onSelectedLanguage.
	 */
	public static void showSelectLangListView(final int lang) {
		activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final CharSequence[] items = { 
						activity.getString(R.string.lang_select_1),
						activity.getString(R.string.lang_select_2),
						activity.getString(R.string.lang_select_3),
						activity.getString(R.string.lang_select_4)
					};
				
					AlertDialog.Builder listDlg = new AlertDialog.Builder(activity);
					int list_title = R.string.lang_select_list_title_1;
					switch(lang) {
					case 1: list_title = R.string.lang_select_list_title_2; break; 
					case 2: list_title = R.string.lang_select_list_title_3; break; 
					case 3: list_title = R.string.lang_select_list_title_4; break; 
					}
					listDlg.setTitle(activity.getString(list_title));  
					
					listDlg.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Log.i("SelectLang", "  onclick: which=" + which);
								onSelectedLanguage(which);
							}
						});
				
					// Not cancelable, so the dialog closes only through a selection.
					listDlg.setCancelable( false ); /* disable. back key */
					listDlg.create().show();
				}
			});
	}

	/**
	 * Sets the custom title, message and button texts on AppRate's DialogManager for the rating
	 * dialog.
	 */
	public static void updateReviewMessage(String title, String message, String yes_mes, String late_mes, String no_mes){
		DialogManager.setCustomText(title, message, yes_mes, late_mes, no_mes);
	}
	
	/**
	 * Initialises Adjust and IGAWorks, then sets isInitializedSDK_ so the lifecycle session calls
	 * begin, and tells native code. It runs on the calling thread.
	 */
	public static void onStartedGame() {

		String appToken = activity.getString(R.string.adjust_token);
		
		String environment;
		
		// Only the exact resource string "false" selects production; any other value, including
		// "FALSE", uses the sandbox.
		if(activity.getString(R.string.adjust_is_test_mode).equals("false")) {
			environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }
        else {
			environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        }
		
		AdjustConfig config = new AdjustConfig(MainApplication.getInstance(), appToken, environment);
		config.setLogLevel(LogLevel.VERBOSE);
		Adjust.onCreate(config);
		
        // Adjust.onResume is called here because the activity's onResume skipped it while the SDK
        // was not yet initialised.
        Adjust.onResume();

		IgawCommon.autoSessionTracking(MainApplication.getInstance());
		
		// The IGAWorks user id is the URL-encoded UUID from FileUtil. If encoding fails, the raw
		// UUID is used.
		String uuid = FileUtil.createUUID();
		String encodedResult = uuid;
		try {
			encodedResult = URLEncoder.encode(uuid, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		IgawCommon.setUserId(activity, encodedResult);
        IgawCommon.startSession(activity);
        IgawLiveOps.initialize(activity);
        // Sets the LiveOps notification icons and an ARGB accent colour.
        IgawLiveOps.setNotificationIconStyle(activity.getApplicationContext(), "push_icon", "ic_launcher", 0xffe90f0f);
        IgawLiveOps.resume(activity);
        
        isInitializedSDK_ = true;
        onInitializedSDK();
	}
	
	public static String getDeviceManufacturer() {
		// Reads Build.MANUFACTURER, caches it, logs it with the brand and model, and returns it.
		deviceManufacturer_ = Build.MANUFACTURER;
		Log.d(TAG, "Manufacturer: " + deviceManufacturer_);
		Log.d(TAG, "Brand: " + Build.BRAND);
		Log.d(TAG, "Model: " + Build.MODEL);
		return deviceManufacturer_;
	}
	
	// JNI for java
	public static native void enableBGMSound(boolean enable);
	/**
	 * Callbacks into the native library loaded by the static block. They run on whichever thread
	 * the calling Java code uses, such as the UI thread for the posted runnables.
	 */
	public static native void onSuccessGetProductId(String[] productList, String[] titleList, String[] descList, String[] priceList);
	public static native void onFinishedPurchase(Boolean success, String sku);
	public static native void onPurchase(String sku);
	public static native void setTimezoneOffset(int minute);
	public static native void onAdmobRewardVideoFinished(boolean success, int req_code);
	public static native void onSuccessGetSideStoryProductId(String[] productList, String[] titleList, String[] descList, String[] priceList);
	public static native void onFinishedSideStoryPurchase(Boolean success, String sku);
	public static native void onSideStoryPurchase(String sku);
	public static native void onSuccessGetBonusStoryProductId(String[] productList, String[] titleList, String[] descList, String[] priceList);
	public static native void onFinishedBonusStoryPurchase(Boolean success, String sku);
	public static native void onBonusStoryPurchase(String sku);
	
	public static native void onSelectedLanguage(int selected_language);

    public static native void onCBAdFinished(boolean success, int req_code);
    public static native void onCBCloseEndCard();
    public static native void onInitializedSDK();

	/**
	 * Instance-bound native callbacks. cocosEnd is called from the exit dialog, and
	 * openingMovieEnd when the opening movie completes or is skipped.
	 */
	public native void cocosEnd();
	public native void openingMovieEnd();
	public native void showAfterBanner(boolean enable);
	public native void addTicket(int num);
	public native void keyBackEvent();
    
}
