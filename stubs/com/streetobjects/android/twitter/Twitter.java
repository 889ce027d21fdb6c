// Stand-in for Twitter's sign-in and posting, which can't be had here: no network, signing in
// always succeeds, and a tweet goes to this stand-in's own record.
package com.streetobjects.android.twitter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Twitter {

	public interface TwitterAuthListener {
		void onAuthenticated();
	}

	private static final List<String> tweets = Collections.synchronizedList(new ArrayList<String>());

	private TwitterAuthListener authListener;

	public Twitter(Activity activity, String consumerKey, String consumerSecret) {
	}

	public void setAuthListener(TwitterAuthListener listener) {
		authListener = listener;
	}

	public void authenticate() {
		authListener.onAuthenticated();
	}

	public void tweet(String text) {
		tweets.add(text);
	}

	/** What has been posted, oldest first. */
	public static List<String> getTweets() {
		return new ArrayList<String>(tweets);
	}
}
