/*
 * Wraps a Twitter client for script use. initializeTwitter must run first, because it creates
 * mTwitter from the current activity and the consumer credentials. Without it, sendTweet
 * dereferences a null field.
 */
package com.valvatix.twitter;

import com.streetobjects.android.twitter.Twitter;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiApplication;

public class TwitterModule extends KrollModule {

	private static final String LCAT = "TwitterModule";
	private static final boolean DBG = TiConfig.LOGD;

	private Twitter mTwitter;

	// Called when the application is created.
	public static void onAppCreate(TiApplication app) {
		Log.d(LCAT, "inside onAppCreate");
	}

	public void initializeTwitter(final String consumerKey,
			final String consumerSecret) {
		Log.d(LCAT, "Initailize Twitter");
		mTwitter = new Twitter(TiApplication.getAppCurrentActivity(),
				consumerKey, consumerSecret);

	}

	public void sendTweet(final String msg) {
		Log.d(LCAT, "Msg Sending");
		// Posts the message only from the authentication callback; authenticate() is called after
		// the listener is set so the callback is in place first.
		mTwitter.setAuthListener(new Twitter.TwitterAuthListener() {
			@Override
			public void onAuthenticated() {
				try {
					mTwitter.tweet(msg);
				} catch (Exception e) {
					// Posting failures are only printed; the script receives no result or error.
					e.printStackTrace();
				}
			}
		});
		mTwitter.authenticate();

	}

}
