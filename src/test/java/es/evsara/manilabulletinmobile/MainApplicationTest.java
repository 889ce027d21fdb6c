/*
 * Checks that starting the app registered the three modules' binding classes and the asset reader.
 * No onCreate call is made here, so the test relies on the runner starting the application first.
 */
package es.evsara.manilabulletinmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evsara.urlconnection.XconnectionModulePrototype;
import com.valvatix.twitter.TwitterModulePrototype;

import org.appcelerator.kroll.runtime.rhino.KrollBindings;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prakash.garbagecollector.GarbagecollectorModulePrototype;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

	@Test
	public void startRegistersTheModulesAndTheAssetReader() {
		assertEquals(XconnectionModulePrototype.class, KrollBindings.getExternalBinding("com.evsara.urlconnection.XconnectionModule"));
		assertEquals(TwitterModulePrototype.class, KrollBindings.getExternalBinding("com.valvatix.twitter.TwitterModule"));
		assertEquals(GarbagecollectorModulePrototype.class, KrollBindings.getExternalBinding("prakash.garbagecollector.GarbagecollectorModule"));
		// A path the reader doesn't know reads as null, which sets it apart from the known app.js
		// below.
		assertNull(KrollAssetHelper.readAsset("no/such/asset.js"));
		// A known asset: its packed data isn't in this build, so the read gives its empty result.
		assertEquals("", KrollAssetHelper.readAsset("app.js"));
	}
}
