/*
 * Tests the Twitter module through script calls: once signed in, it posts the text given, and
 * misuse throws a RhinoException back to the caller.
 */
package com.valvatix.twitter;

import static es.evsara.manilabulletinmobile.Example.eval;
import static es.evsara.manilabulletinmobile.Example.require;
import static es.evsara.manilabulletinmobile.Example.startActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.streetobjects.android.twitter.Twitter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwitterModuleTest {

	@Test
	public void sendTweetPostsOnceSignedIn() throws Exception {
		startActivity();
		Scriptable twitter = require("com.valvatix.twitter.TwitterModule");
		eval(twitter, "m.initializeTwitter('key', 'secret')");
		eval(twitter, "m.sendTweet('Morning edition is out')");
		List<String> tweets = Twitter.getTweets();
		// Only the last post is checked, since the list may also hold posts from other calls.
		assertEquals("Morning edition is out", tweets.get(tweets.size() - 1));
	}

	@Test
	public void misuseThrowsToTheScript() throws Exception {
		startActivity();
		Scriptable twitter = require("com.valvatix.twitter.TwitterModule");
		assertThrows(RhinoException.class, () -> eval(twitter, "m.sendTweet('too early')"));
		// sendTweet before initializeTwitter throws, and so does initializeTwitter with one
		// argument instead of two.
		assertThrows(RhinoException.class, () -> eval(twitter, "m.initializeTwitter('key only')"));
	}
}
