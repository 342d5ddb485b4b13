/*
 * Each instance keeps one twitter4j client, set up with the consumer key and any access token
 * stored earlier. All network calls run on one cached thread pool shared by every instance.
 * authorize is a chain: the request token is fetched in the background, the sign-in dialog is
 * built on the main thread, and the redirect's verifier is traded for an access token back in the
 * background, which is then stored and announced. setListener must come before authorize, because
 * the listener is called without a null check.
 */
package org.renvavan.sticker.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Signs in to Twitter through OAuth and posts statuses with twitter4j. Sign-in shows Twitter's
 * page in a WebView dialog and catches the redirect to CALLBACK_URL; the access token is kept in
 * the "twitter" preferences. Network calls run off the UI thread; the listener is called on it.
 */
public class TwitterApp {
	/**
	 * Sent as the OAuth callback; a page load starting with it ends the sign-in.
	 */
	public static final String CALLBACK_URL = "sticker://twitter-callback";
	private static final String PREFERENCES = "twitter";
	private static final String ACCESS_TOKEN = "access_token";
	private static final String ACCESS_TOKEN_SECRET = "access_token_secret";
	/**
	 * Shared by all instances; a cached pool reuses idle threads and makes new ones for waiting
	 * tasks.
	 */
	private static final ExecutorService NETWORK = Executors.newCachedThreadPool();

	private final Activity activity;
	private final Twitter twitter;
	private final SharedPreferences preferences;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TwDialogListener listener;
	/**
	 * Kept from authorize for getAccessToken, which must pass the same request token along with
	 * the verifier.
	 */
	private RequestToken requestToken;

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	public TwitterApp(Activity activity, String consumerKey, String consumerSecret) {
		this.activity = activity;
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(consumerKey, consumerSecret);
		preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// A stored token means an earlier sign-in, so posting works without signing in again.
		if (hasAccessToken()) {
			twitter.setOAuthAccessToken(new AccessToken(preferences.getString(ACCESS_TOKEN, null),
					preferences.getString(ACCESS_TOKEN_SECRET, null)));
		}
	}

	public void setListener(TwDialogListener listener) {
		this.listener = listener;
	}

	public boolean hasAccessToken() {
		// Only the token is checked; the secret is always written and removed together with it.
		return preferences.getString(ACCESS_TOKEN, null) != null;
	}

	public void resetAccessToken() {
		preferences.edit().remove(ACCESS_TOKEN).remove(ACCESS_TOKEN_SECRET).commit();
		// Also drops the token from the client, not only from storage.
		twitter.setOAuthAccessToken(null);
	}

	/**
	 * Posts the status and waits for Twitter's answer; throws what twitter4j throws.
	 */
	public void updateStatus(final String status) throws Exception {
		// The caller's thread blocks on get until the pool thread has finished the post;
		// unwrapping the ExecutionException passes the pool thread's own exception on.
		try {
			NETWORK.submit(new Callable<Object>() {
				@Override
				public Object call() throws TwitterException {
					return twitter.updateStatus(status);
				}
			}).get();
		} catch (ExecutionException e) {
			throw (Exception) e.getCause();
		}
	}

	/**
	 * Gets a request token, then shows the sign-in page; onComplete follows once the access
	 * token is kept, onError on any failure.
	 */
	public void authorize() {
		NETWORK.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// This runs on a pool thread, and the dialog has to be built on the main
					// thread, which is why it is posted to handler.
					requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
					handler.post(new Runnable() {
						@Override
						public void run() {
							showSignIn(requestToken.getAuthorizationURL());
						}
					});
				} catch (Exception e) {
					fail(e);
				}
			}
		});
	}

	private void showSignIn(String url) {
		final Dialog dialog = new Dialog(activity);
		WebView webView = new WebView(activity);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Other pages, such as Twitter's sign-in form, load in the WebView as usual.
				if (!url.startsWith(CALLBACK_URL)) {
					return false;
				}
				dialog.dismiss();
				// The verifier comes from the redirect's query; the token exchange is network
				// work, so it goes back to the pool.
				final String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				NETWORK.execute(new Runnable() {
					@Override
					public void run() {
						getAccessToken(verifier);
					}
				});
				// Returning true keeps the WebView from trying to load the callback scheme.
				return true;
			}
		});
		dialog.setContentView(webView);
		dialog.show();
		webView.loadUrl(url);
	}

	private void getAccessToken(String verifier) {
		try {
			final AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
			// Stored with commit before the listener is posted, so hasAccessToken is already true
			// when onComplete runs.
			preferences.edit().putString(ACCESS_TOKEN, accessToken.getToken())
					.putString(ACCESS_TOKEN_SECRET, accessToken.getTokenSecret()).commit();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// onComplete receives the screen name carried by the access token.
					listener.onComplete(accessToken.getScreenName());
				}
			});
		} catch (Exception e) {
			fail(e);
		}
	}

	/**
	 * Reports on the main thread with the exception's message, which may be null.
	 */
	private void fail(final Exception e) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(e.getMessage());
			}
		});
	}
}
