/*
 * Posts a status update through TwitterApp and reports each outcome as a toast. If an access token
 * is already held, updateStatus posts its argument at once. If not, it starts authorization, and
 * the listener's onComplete later posts mStatus, the text given to the constructor, not the
 * argument. The token is reset after every post attempt, whether it succeeds or fails, so the next
 * update has to authorize again.
 */
package org.quatevan.demo.twitter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.renvavan.sticker.twitter.TwitterApp;

public class TwitterShare {

	private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

	private TwitterApp mTwitter;
	private Context mContext;
	/**
	 * Read only in the login-complete path.
	 */
	private String mStatus;

	public TwitterShare(Activity atv, String status) {
		// Used as the context for every toast.
		this.mContext = atv.getBaseContext();
		mTwitter = new TwitterApp(atv, CONSUMER_KEY, CONSUMER_SECRET);
		this.mStatus = status;
	}

	public void updateStatus(String status) {
		// The listener must be set before authorize so the login result reaches onComplete or
		// onError.
		mTwitter.setListener(mTwLoginDialogListener);

		if (mTwitter.hasAccessToken()) {
			try {
				mTwitter.updateStatus(status);
				postAsToast(FROM.TWITTER_POST, MESSAGE.SUCCESS);
			} catch (Exception e) {
				// A duplicate is recognised only by the word "duplicate" in the exception message;
				// any other failure, even one with no message, shows the failed toast.
				if (String.valueOf(e.getMessage()).contains("duplicate")) {
					postAsToast(FROM.TWITTER_POST, MESSAGE.DUPLICATE);
				} else {
					postAsToast(FROM.TWITTER_POST, MESSAGE.FAILED);
				}
				e.printStackTrace();
			}
			mTwitter.resetAccessToken();
		} else {
			// The post happens later, in the listener, if the login succeeds.
			mTwitter.authorize();
		}
	}

	//=================================================================================================
	private TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
		@Override
		public void onError(String value) {
			postAsToast(FROM.TWITTER_LOGIN, MESSAGE.FAILED);
			Log.e("TWITTER", value);
			mTwitter.resetAccessToken();
		}

		@Override
		public void onComplete(String value) {
			try {
				// Writes the login result value to standard output.
				System.out.println("value=" + value);
				mTwitter.updateStatus(mStatus);
				postAsToast(FROM.TWITTER_POST, MESSAGE.SUCCESS);
			} catch (Exception e) {
				if (String.valueOf(e.getMessage()).contains("duplicate")) {
					postAsToast(FROM.TWITTER_POST, MESSAGE.DUPLICATE);
				} else {
					postAsToast(FROM.TWITTER_POST, MESSAGE.FAILED);
				}
				e.printStackTrace();
			}
			mTwitter.resetAccessToken();
		}
	};

	//=================================================================================================
	private enum FROM {
		TWITTER_POST, TWITTER_LOGIN
	}

	private enum MESSAGE {
		SUCCESS, DUPLICATE, FAILED, CANCELLED
	}

	/**
	 * Pairs with no entry show nothing; for example, TWITTER_LOGIN with DUPLICATE falls through to
	 * default.
	 */
	private void postAsToast(FROM twitterPost, MESSAGE success) {
		switch (twitterPost) {
		case TWITTER_POST:
			switch (success) {
			case SUCCESS:
				Toast.makeText(mContext, "Posted Successfully",
						Toast.LENGTH_LONG).show();
				break;
			case DUPLICATE:
				Toast.makeText(mContext,
						"Posting Failed because of duplicate message...",
						Toast.LENGTH_LONG).show();
				break;
			case FAILED:
				Toast.makeText(mContext, "Posting Failed", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
			break;
		case TWITTER_LOGIN:
			switch (success) {
			case SUCCESS:
				Toast.makeText(mContext, "Login Successful", Toast.LENGTH_LONG)
						.show();
				break;
			case FAILED:
				Toast.makeText(mContext, "Login Failed", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
