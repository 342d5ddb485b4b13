/*
 * Posts a status message to Twitter through TwitterApp and shows the result as a toast. When no
 * access token is held, updateStatus starts authorisation, and the login listener then posts the
 * status that was given to the constructor. Either way, the token is reset after each post
 * attempt. Any failure whose message contains "duplicate" shows its own toast.
 */
package org.renvavan.sticker.twitter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class TwitterShare {

	private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

	private Context mContext;
	private TwitterApp mTwitter;
	private String mStatus;

	public TwitterShare(Activity atv, String status) {
		// Toasts are shown with the activity's base context rather than the activity itself.
		mContext = atv.getBaseContext();
		mTwitter = new TwitterApp(atv, CONSUMER_KEY, CONSUMER_SECRET);

		mStatus = status;
	}

	public void updateStatus(String status) {

		// The listener must be attached before authorize, because only onComplete posts the status
		// after login.
		mTwitter.setListener(mTwLoginDialogListener);

		/* If the app is already authorised, post the status directly. */
		if (mTwitter.hasAccessToken()) {
			/* Update status */
			try {
				 mTwitter.updateStatus(status);
				
				postAsToast(FROM.TWITTER_POST, MESSAGE.SUCCESS);
			} catch (Exception ex) {
				// A failure whose message contains "duplicate" has its own toast; any other, even
				// one with no message, shows the failed one.
				if(String.valueOf(ex.getMessage()).contains("duplicate"))
				{
					postAsToast(FROM.TWITTER_POST, MESSAGE.DUPLICATE);
				}
				else
				{
					postAsToast(FROM.TWITTER_POST, MESSAGE.FAILED);
				}
				
				ex.printStackTrace();
			}
			// Reached after both success and failure, so the token is cleared after every direct
			// post.
			mTwitter.resetAccessToken();
		} else {

			/* Authorize user. */
			mTwitter.authorize();
		}
	}

	/**
	 * CANCELLED has no case in postAsToast, and the login branch has none for DUPLICATE, so those
	 * combinations show no toast.
	 */
	private enum MESSAGE  {SUCCESS, DUPLICATE , FAILED, CANCELLED };
	private enum FROM  {TWITTER_POST, TWITTER_LOGIN };
	private void postAsToast(FROM source, MESSAGE msg)
	{
		switch(source)
		{
		case TWITTER_POST:

			switch(msg)
			{
			case SUCCESS:
				Toast.makeText(mContext, "Posted Successfully", Toast.LENGTH_LONG).show();
				break;
			case DUPLICATE:
				Toast.makeText(mContext, "Posting Failed because of duplicate message...", Toast.LENGTH_LONG).show();
				break;
			case FAILED:
				Toast.makeText(mContext, "Posting Failed", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		case TWITTER_LOGIN:
			switch(msg)
			{
			case SUCCESS:
				Toast.makeText(mContext, "Login Successful", Toast.LENGTH_LONG).show();
				break;
			case FAILED:
				Toast.makeText(mContext, "Login Failed", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		}

	}

	/* Do not forget to pass listener to mTwitter object */
	private TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
		@Override
		public void onError(String value) {
			postAsToast(FROM.TWITTER_LOGIN, MESSAGE.FAILED);
			Log.e("TWITTER",value);
			mTwitter.resetAccessToken();
		}

		@Override
		public void onComplete(String value) {
			 try{
			 
				 System.out.println("value="+value);
			 mTwitter.updateStatus(mStatus);
			 postAsToast(FROM.TWITTER_POST, MESSAGE.SUCCESS);
			 }
			 catch(Exception ex)
			 {
				 if(String.valueOf(ex.getMessage()).contains("duplicate"))
				 {
					 postAsToast(FROM.TWITTER_POST, MESSAGE.DUPLICATE);
				 }
				 else
				 {
					 postAsToast(FROM.TWITTER_POST, MESSAGE.FAILED);
				 }
				 ex.printStackTrace();
			 }
			 
			 mTwitter.resetAccessToken();
		}
	};


}
