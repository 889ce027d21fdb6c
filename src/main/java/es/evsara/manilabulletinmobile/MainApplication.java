/*
 * Runs at app start, after TiApplication's own setup. It installs AssetCryptImpl as the asset
 * reader and registers the generated bindings of the three script modules so require can find
 * them. Then it lets the Twitter and garbage-collector modules do their start-up work with the
 * application.
 */
package es.evsara.manilabulletinmobile;

import com.evsara.urlconnection.xconnectionGeneratedBindings;
import com.valvatix.twitter.TwitterModule;
import com.valvatix.twitter.twitterGeneratedBindings;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;

import prakash.garbagecollector.GarbagecollectorModule;
import prakash.garbagecollector.garbagecollectorGeneratedBindings;

/**
 * The app's start: registers the asset reader and the modules' bindings.
 */
public class MainApplication extends TiApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());
		xconnectionGeneratedBindings.init();
		twitterGeneratedBindings.init();
		garbagecollectorGeneratedBindings.init();
		TwitterModule.onAppCreate(this);
		GarbagecollectorModule.onAppCreate(this);
	}
}
