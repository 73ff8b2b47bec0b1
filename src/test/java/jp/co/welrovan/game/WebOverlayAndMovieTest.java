/*
 * Tests the recommendation web overlay, the local web panels and the opening movie by calling
 * their WebViewClients, key events and VideoView listeners directly. back() sends a whole BACK
 * press, down then up, through the activity. opened() has a client handle a URL and returns the
 * data of the activity it started instead. Panels and the movie's VideoView are found in the
 * activity's decor view.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.VideoView;

import jp.co.welrovan.deceptionfianceeenglish.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

public class WebOverlayAndMovieTest extends GameTest {

	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	String opened(WebViewClient client, WebView view, String url) {
		// A return of true means the client handled the URL itself by starting an activity, rather
		// than loading it in the WebView.
		assertTrue(client.shouldOverrideUrlLoading(view, url));
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void recommendationOverlayOpensLinksAndCloses() {
		MainActivity.showRecmWebView("https://example.com/recm");
		// Opening the overlay mutes the game's BGM; closing it, by back or by the close button,
		// turns the BGM back on.
		assertTrue(game().contains("enableBGMSound(false)"));
		WebView view = RecmWebView.mRootView.findViewById(R.id.view_recm_web_view);
		assertEquals("https://example.com/recm", shadowOf(view).getLastLoadedUrl());
		assertTrue(view.getSettings().getUserAgentString().endsWith(";StoryApp"));
		WebViewClient client = shadowOf(view).getWebViewClient();
		assertEquals("http://example.com/a", opened(client, view, "native://example.com/a"));
		assertEquals("https://example.com/b", opened(client, view, "natives://example.com/b"));
		assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/c"));

		shadowOf(view).pushEntryToHistory("https://example.com/recm");
		shadowOf(view).pushEntryToHistory("https://example.com/c");
		// While a page is still loading the back key is ignored; goBack is only called after
		// onPageFinished.
		client.onPageStarted(view, "https://example.com/c", null);
		back();
		assertEquals(0, shadowOf(view).getGoBackInvocations());
		client.onPageFinished(view, "https://example.com/c");
		back();
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		// Once the overlay's first URL has finished, the next back press closes the overlay
		// instead: it is hidden, its root is emptied and the BGM is restored.
		client.onPageFinished(view, "https://example.com/recm");
		back();
		assertFalse(RecmWebView.is_show);
		assertEquals(0, RecmWebView.mRootView.getChildCount());
		assertTrue(game().contains("enableBGMSound(true)"));

		MainActivity.showRecmWebView("https://example.com/recm");
		RecmWebView.mRootView.findViewById(R.id.btn_recm_web_view_close).performClick();
		assertEquals(0, RecmWebView.mRootView.getChildCount());
		assertEquals(2, game().stream().filter(call -> call.equals("enableBGMSound(true)")).count());
	}

	@Test
	public void recommendationOverlayOpensInARecreatedActivityEvenIfItsFirstLoadFails() {
		MainActivity.showRecmWebView("https://example.com/recm");
		WebView view = activity.findViewById(R.id.view_recm_web_view);
		shadowOf(view).getWebViewClient().onPageStarted(view, "https://example.com/recm", null);

		// recreate destroys the activity and builds a new one, which controller.get() returns and
		// the rest of the test uses.
		controller.recreate();
		activity = controller.get();
		MainActivity.showRecmWebView("https://example.com/recm");
		view = activity.findViewById(R.id.view_recm_web_view);
		assertEquals("https://example.com/recm", shadowOf(view).getLastLoadedUrl());
		WebViewClient client = shadowOf(view).getWebViewClient();
		// After an SSL error and a page start, the dialog shown once the looper idles must be
		// built on the recreated activity, not the first one.
		client.onReceivedSslError(view, new SslErrorHandler(), new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, "https://example.com/recm"));
		client.onPageStarted(view, "https://example.com/recm", null);
		idle();
		assertSame(activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	@Test
	public void localPanelsArePlacedByScaleAndRemoved() {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		// Panel coordinates are in a 320-wide layout: on a 480 px wide screen the scale is 1.5, so
		// a width of 100 becomes 150 px.
		float scale = size.x / 320f;
		MainActivity.ServiceRequestLocalLeft("left", 10, 20, 100, 50, 1);
		WebView left = AdmobTest.find(activity.getWindow().getDecorView(), WebView.class);
		assertEquals("file:///android_asset/left.html", shadowOf(left).getLastLoadedUrl());
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) left.getLayoutParams();
		assertEquals((int) (100 * scale), lp.width);
		assertEquals((int) (50 * scale), lp.height);
		assertEquals((int) (10 * scale), lp.leftMargin);
		assertEquals(20, lp.topMargin);
		WebViewClient leftClient = shadowOf(left).getWebViewClient();
		assertEquals("http://example.com/a", opened(leftClient, left, "native://example.com/a"));
		assertFalse(leftClient.shouldOverrideUrlLoading(left, "https://example.com/b"));

		MainActivity.ServiceRequestLocalCenter("center", 10, 20, 100, 50, 2);
		assertEquals(1, MainActivity.ServiceExist(2));
		WebView center = (WebView) ((LinearLayout) left.getParent()).getChildAt(1);
		lp = (LinearLayout.LayoutParams) center.getLayoutParams();
		// Centred placement uses half the screen height plus the scaled y, and the scaled x plus
		// another 10 scaled units. With a height of 800 and a scale of 1.5, that gives 400 + 30 =
		// 430 and 15 + 15 = 30.
		assertEquals((int) (size.y / 2.0f + 20 * scale), lp.topMargin);
		assertEquals((int) (10 * scale + 10.0f * scale), lp.leftMargin);
		assertEquals("https://example.com/b", opened(shadowOf(center).getWebViewClient(), center, "https://example.com/b"));

		// Panels are keyed by their last argument: removing 2 detaches the centre view and leaves
		// panel 1.
		MainActivity.ServiceRemove(2);
		assertEquals(0, MainActivity.ServiceExist(2));
		assertNull(center.getParent());
		assertEquals(1, MainActivity.ServiceExist(1));
	}

	@Test
	public void openingMoviePlaysSkipsAndRestoresVolume() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
		// The second argument scales the music stream: volume 10 times 0.5 gives 5, and the volume
		// returns to 10 when the movie ends.
		MainActivity.playOpeningMovie(0, 0.5f, 0);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		VideoView video = AdmobTest.find(activity.getWindow().getDecorView(), VideoView.class);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals("android.resource://" + activity.getPackageName() + "/" + R.raw.opening_movie_en, shadow.getVideoPath());
		shadow.getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		// The position held at pause wins: the seek to 0 made while paused is undone on resume, so
		// playback returns to 1234 ms.
		video.seekTo(1234);
		controller.pause();
		video.seekTo(0);
		controller.resume();
		assertEquals(1234, video.getCurrentPosition());
		View frame = activity.findViewById(R.id.movie_frame);
		assertFalse(frame.isClickable());
		shadow.getOnCompletionListener().onCompletion(null);
		assertTrue(game().contains("openingMovieEnd()"));
		assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertNull(activity.findViewById(R.id.movie_videoView));

		MainActivity.playOpeningMovie(1, 1.0f, 0);
		// A click on the frame skips the movie through the same end path, giving a second
		// openingMovieEnd() and removing the VideoView.
		activity.findViewById(R.id.movie_frame).performClick();
		assertEquals(2, game().stream().filter(call -> call.equals("openingMovieEnd()")).count());
		assertNull(activity.findViewById(R.id.movie_videoView));
	}
}
