/*
 * Shows web pages as full-screen overlays stacked in one root layout per activity, each with a
 * close button, and manages a loading spinner and back navigation. loadurl posts to the UI thread,
 * creates the root on first use in an activity, adds a new overlay, mutes background music and
 * starts loading. The page client shows the spinner when a page starts and dismisses it when the
 * page finishes or fails. goBack steps back through web history or, when none is left, tears down
 * every overlay the same way the close button does. The static flags is_show and is_show_req are
 * shared by all these paths.
 */
package jp.co.welrovan.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import jp.co.welrovan.deceptionfianceeenglish.R;

public class RecmWebView {
	/**
	 * Created and attached on the first load in each activity, then reused. Every later overlay is
	 * added inside it.
	 */
	static FrameLayout mRootView = null;
	/**
	 * True from the moment loadurl's runnable adds an overlay until the close button or goBack
	 * tears them all down. goBack does nothing while it is false.
	 */
	public static boolean is_show = false;
	/**
	 * Set by showProgress and by goBack's navigation, and cleared only by dismissProgress. While
	 * it is set, goBack ignores back presses so that a load in progress is not stacked with
	 * another.
	 */
	private static boolean is_show_req = false;

	/**
	 * Returns true when it consumed the back press. It returns false when no overlay is shown or a
	 * load is pending, leaving the caller to handle the press.
	 */
	public static boolean goBack()
	{
		Log.i("RecmWebView","goBack() is_show = "+is_show+" is_show_req="+is_show_req );

		if( is_show_req==true || is_show == false )
			return false;

		WebView web_view = (WebView)mRootView.findViewById( R.id.view_recm_web_view );
		if( web_view.canGoBack()==true )
		{
			// The flag is set before navigating, so a second press before the previous page
			// finishes or fails is refused.
			is_show_req = true;
			web_view.goBack();
		}
		else
		{
			// With no history left, this performs the same teardown as the close button, with the
			// spinner dismissed first.
			is_show = false;
			dismissProgress();
			destroyWebViews();
			mRootView.removeAllViews();
			MainActivity.enableBGMSound(true);
		}
		return true;
	}

	/** Destroys the web view of every overlay stacked in mRootView. */
	private static void destroyWebViews()
	{
		// Destroys each view while the overlays are still children. Calling removeAllViews first
		// would leave nothing to iterate. The null check skips any child that has no web view.
		for( int i=0; i<mRootView.getChildCount(); i++ )
		{
			WebView web_view = (WebView)mRootView.getChildAt(i).findViewById( R.id.view_recm_web_view );
			if(web_view!=null)
				web_view.destroy();
		}
	}

	/**
	 * Callable from any thread, because the view work is posted to the UI thread. Each call adds
	 * another overlay on top of earlier ones without removing them.
	 */
	public static void loadurl( final Activity activity, final String url )
	{
		activity.runOnUiThread( new Runnable(){
			@Override
			public void run() {

				FrameLayout fl = (FrameLayout)activity.getLayoutInflater().inflate( R.layout.recm_web_view, null );
				// A view belongs to one activity's window, so a different activity gets a fresh
				// root. The old root stays with the old activity.
				if(mRootView==null || mRootView.getContext()!=activity)
				{
					// The spinner of an earlier activity can't be shown in this one.
					_progress = null;
					// ビューを propramatically に追加
					mRootView = new FrameLayout( activity );
					activity.addContentView(mRootView,
							new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT )
							);
				}
				mRootView.addView(fl);

				Button close_btn = (Button)fl.findViewById( R.id.btn_recm_web_view_close );
				// Closing any overlay removes and destroys all stacked overlays, not just this
				// one.
				close_btn.setOnClickListener( new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						is_show = false;
						destroyWebViews();
						mRootView.removeAllViews();
						MainActivity.enableBGMSound(true);
					}
				});

				is_show = true;
				// Music stays off until one of the teardown paths turns it back on.
				MainActivity.enableBGMSound(false);

				WebView web_view = (WebView)fl.findViewById( R.id.view_recm_web_view );
				web_view.setBackgroundColor(Color.TRANSPARENT);
				// Passing true also clears disk files, so each load fetches content again.
				web_view.clearCache( true );
				// JavaScript を有効に
				web_view.getSettings().setJavaScriptEnabled( true );
				// ウェブ コンテンツに横スクロールバーがあるか
				web_view.setHorizontalScrollBarEnabled( false );
				// ウェブ コンテンツに縦スクロールバーがあるか
				web_view.setVerticalScrollBarEnabled( false );

				// UserAgentを変える
				String ua = web_view.getSettings().getUserAgentString();
				// A user agent of "X" becomes "X;StoryApp".
				web_view.getSettings().setUserAgentString(ua+";StoryApp");

				// クライアントを設定する
				web_view.setWebViewClient( new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView webView, String url) {
						Log.w("www", "shouldOverrideUrlLoading(A): " + url);

						if (url.length()>=9 && url.substring(0, 9).equals("native://")) {
							Intent browserIntent;
							// 外部ブラウザで開く用にintentを作成
							browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url.replaceFirst("native", "http")));
							activity.startActivity(browserIntent);
						} else if (url.length() >= 10 && url.substring(0, 10).equals("natives://")) {
							Intent browserIntent;
							// 外部ブラウザで開く用にintentを作成
							browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url.replaceFirst("natives", "https")));
							activity.startActivity(browserIntent);
						} else {
							return false;
						}

						return true;
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

						String url = request.getUrl().toString();
						Log.w("www", "shouldOverrideUrlLoading(B): " + url);

						if (url.length()>=9 && url.substring(0, 9).equals("native://")) {
							Intent browserIntent;
							// 外部ブラウザで開く用にintentを作成
							browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url.replaceFirst("native", "http")));
							activity.startActivity(browserIntent);
						} else if (url.length() >= 10 && url.substring(0, 10).equals("natives://")) {
							Intent browserIntent;
							// 外部ブラウザで開く用にintentを作成
							browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url.replaceFirst("natives", "https")));
							activity.startActivity(browserIntent);
						} else {
							return false;
						}

						return true;
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);

						// Runs on every page start, including navigation triggered by goBack.
						showProgress( activity, "" , "取得中...");

					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);

						// Each end path (finish, load error, HTTP error, SSL error) dismisses the
						// spinner. This also clears is_show_req, without which goBack would keep
						// refusing.
						dismissProgress();
					}

					@Override
					public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
						super.onReceivedError(view, request, error);

						dismissProgress();
					}

					@Override
					public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
						super.onReceivedHttpError(view, request, errorResponse);

						dismissProgress();
					}

					@Override
					public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
						super.onReceivedSslError(view, handler, error);

						dismissProgress();
					}

					@Override
					public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
						super.onReceivedClientCertRequest(view, request);

					}

					@Override
					public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
						super.onReceivedHttpAuthRequest(view, handler, host, realm);

					}
				} );
				// 開く
				web_view.loadUrl( url );

			}
		});

	}

	/**
	 * Single spinner dialog, reused across calls. loadurl resets it to null when it switches to a
	 * new activity.
	 */
	private static ProgressDialog _progress = null;

	public static void showProgress(final Activity activity, final String pTitle, final String pMessage)
	{
		// Set on the caller's thread before posting. The runnable checks the flag again, so a
		// dismissProgress that runs first cancels the pending show.
		is_show_req = true;

		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if( is_show_req==true )
				{
					if (null == _progress)
					{
						_progress = new ProgressDialog(activity);
						// Not cancelable, so only dismissProgress removes the spinner.
						_progress.setCancelable(false);
						_progress.setIndeterminate(true);
						_progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					}

					// Title and message are updated only when the dialog is not already showing.
					if (_progress.isShowing() == false)
					{
						_progress.setTitle(pTitle);
						_progress.setMessage(pMessage);
						_progress.show();
					}
				}
			}
		});
	}


	//---------------------------------------------------------
	/** プログレス解除
	 */
	public static void dismissProgress()
	{
		// Runs on the caller's thread, unlike showProgress, and clears the flag even when no
		// dialog exists yet.
		is_show_req = false;
		if (_progress != null && _progress.isShowing() == true)
		{
			_progress.cancel();
		}
	}

}
