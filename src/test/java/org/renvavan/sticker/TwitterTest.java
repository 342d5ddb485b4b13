/*
 * Starts one stub server for the class and copies its twitter4j settings into system properties
 * before any App is made. Each test then opens the create screen and taps (260, 50) to reach the
 * frame screen with the Twitter button. share presses the button and finds the WebView in the
 * sign-in dialog; signIn does the page's request over HTTP and passes the redirect to the page's
 * WebViewClient, and the outcome is read from the latest toast and from the statuses the stub
 * kept.
 */
package org.renvavan.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvavan.sticker.twitter.TwitterApp;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import twitterapi.TwitterApiStub;

/**
 * The frame screen's Twitter button signs in through the sign-in page and posts, against
 * the stub of Twitter's API that twitter4j's system properties point at.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
	private static final String TWEET = "My new sticker photo";
	private static TwitterApiStub twitter;
	private App app;

	@BeforeClass
	public static void startTwitter() throws IOException {
		twitter = TwitterApiStub.start();
		for (Map.Entry<String, String> property : twitter.twitter4jProperties().entrySet()) {
			System.setProperty(property.getKey(), property.getValue());
		}
	}

	@AfterClass
	public static void stopTwitter() {
		twitter.stop();
	}

	@Before
	public void openFrames() {
		app = new App();
		app.openCreate();
		App.tap(app.screen, 260, 50);
	}

	@After
	public void stop() {
		app.stop();
	}

	/**
	 * Depth-first through the children in index order, returning the first WebView; the loop ends
	 * at once for a view that is not a ViewGroup, and null means none was found.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = findWebView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Presses Twitter and waits for the sign-in page in its dialog. */
	private WebView share() {
		// Clears the latest dialog, so the wait below is met only by the dialog this press opens,
		// not by one left from an earlier share in the same test.
		ShadowDialog.reset();
		app.activity.findViewById(R.id.btnShareTwetter).performClick();
		App.waitUntil("the sign-in page", () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		return findWebView(dialog.getWindow().getDecorView());
	}

	/** Opens the page as the WebView would, as user, and hands it the redirect that the page answers. */
	private static void signIn(WebView page, String user) throws IOException {
		// The authorize URL the app loaded, with screen_name added so the stub signs in that user
		// rather than its default.
		HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()
				+ "&screen_name=" + user).openConnection();
		// Without following the redirect, its Location, the callback with token and verifier, can
		// be read.
		connection.setInstanceFollowRedirects(false);
		assertEquals(302, connection.getResponseCode());
		// A WebView would make this call when the redirect arrived; it is how the app's client
		// gets the verifier.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, connection.getHeaderField("Location"));
	}

	private static void waitForToast(String text) {
		App.waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void postsAndRefusesTheSamePostAgain() throws IOException {
		signIn(share(), "sticker_user");
		waitForToast("Posted Successfully");
		assertEquals(Arrays.asList(TWEET), twitter.statusesOf("sticker_user"));

		signIn(share(), "sticker_user");
		waitForToast("Posting Failed because of duplicate message...");
		assertEquals(Arrays.asList(TWEET), twitter.statusesOf("sticker_user"));
	}

	/** A sign-in kept from before, as when the app went away before it could post, posts at once. */
	@Test
	public void aKeptSignInPostsWithoutTheSignInPage() throws IOException {
		TwitterApp kept = new TwitterApp(app.activity, "key", "secret");
		kept.setListener(new TwitterApp.TwDialogListener() {
			@Override
			public void onComplete(String value) {
			}

			@Override
			public void onError(String value) {
			}
		});
		kept.authorize();
		App.waitUntil("the sign-in page", () -> ShadowDialog.getLatestDialog() != null);
		signIn(findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "kept_user");
		App.waitUntil("the kept sign-in", kept::hasAccessToken);

		ShadowDialog.reset();
		app.activity.findViewById(R.id.btnShareTwetter).performClick();
		waitForToast("Posted Successfully");
		// With the dialogs reset before the press, null shows the post went out without a sign-in
		// page.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(Arrays.asList(TWEET), twitter.statusesOf("kept_user"));
	}

	@Test
	public void aRefusedSignInShowsLoginFailed() {
		WebView page = share();
		// A callback carrying denied and no verifier, the way a refused sign-in comes back.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, TwitterApp.CALLBACK_URL + "?denied=1");
		waitForToast("Login Failed");
	}
}
