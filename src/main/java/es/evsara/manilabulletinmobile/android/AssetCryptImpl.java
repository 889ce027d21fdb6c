/*
 * Serves the app's bundled script sources to the Titanium runtime by path. A fixed table maps each
 * script path to an offset and length within one shared byte block. readAsset looks the path up
 * and hands that slice to TiVerify's filterDataInRange, found by reflection, then builds a String
 * from the bytes it returns. Both static tables are built once, at class load.
 */
package es.evsara.manilabulletinmobile.android;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	/**
	 * ISO-8859-1 maps each char from U+0000 to U+00FF to exactly one byte, so char positions in
	 * the source string line up with the byte offsets held in each Range.
	 */
	private static final byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();

	/**
	 * Shared by every instance and wrapped unmodifiable, so lookups in readAsset can never alter
	 * the table.
	 */
	private static final Map<String, AssetCryptImpl.Range> assets = initAssets();

	// The app's packed script data. This build holds none of it, so every known asset reads as
	// the empty result of a failed read.
	private static String initAssetsBytes() {
		return "";
	}

	/**
	 * The ranges sit end to end with no gaps: each offset equals the previous offset plus its
	 * length, e.g. 0 + 4768 = 4768 for the second entry and 4768 + 1696 = 6464 for the third, and
	 * the last one ends at 295280 + 2736 = 298016. An entry added or resized here must shift every
	 * later offset to keep this.
	 */
	private static Map<String, AssetCryptImpl.Range> initAssets() {
		HashMap<String, AssetCryptImpl.Range> assets = new HashMap<String, AssetCryptImpl.Range>();
		// Keys are matched exactly as written, relative and without a leading slash, so "/app.js"
		// or "./app.js" would not be found.
		assets.put("utils/platformQuery.js", new AssetCryptImpl.Range( 0, 4768 ));
		assets.put("modules/reader_digital_android.js", new AssetCryptImpl.Range( 4768, 1696 ));
		assets.put("modules/connectionAPI/Utils.js", new AssetCryptImpl.Range( 6464, 1360 ));
		assets.put("utils/preload.js", new AssetCryptImpl.Range( 7824, 512 ));
		assets.put("utils/advertise.js", new AssetCryptImpl.Range( 8336, 224 ));
		assets.put("ui/ui.js", new AssetCryptImpl.Range( 8560, 1824 ));
		assets.put("modules/connectionAPI/StoreOutSQL.js", new AssetCryptImpl.Range( 10384, 2128 ));
		assets.put("modules/library.js", new AssetCryptImpl.Range( 12512, 9088 ));
		assets.put("modules/previewGenerator.js", new AssetCryptImpl.Range( 21600, 6288 ));
		assets.put("modules/reader_pdf.js", new AssetCryptImpl.Range( 27888, 21888 ));
		assets.put("utils/oauth/oauth.js", new AssetCryptImpl.Range( 49776, 6912 ));
		assets.put("utils/download.js", new AssetCryptImpl.Range( 56688, 17776 ));
		assets.put("modules/kiosk.js", new AssetCryptImpl.Range( 74464, 15680 ));
		assets.put("utils/mail.js", new AssetCryptImpl.Range( 90144, 464 ));
		assets.put("modules/advertise/dobleClick.js", new AssetCryptImpl.Range( 90608, 960 ));
		assets.put("modules/advertise/ios/adMob.js", new AssetCryptImpl.Range( 91568, 1056 ));
		assets.put("modules/library_layouts.js", new AssetCryptImpl.Range( 92624, 3072 ));
		assets.put("utils/ios_progress_view.js", new AssetCryptImpl.Range( 95696, 2400 ));
		assets.put("utils/text.js", new AssetCryptImpl.Range( 98096, 544 ));
		assets.put("utils/imageList.js", new AssetCryptImpl.Range( 98640, 4240 ));
		assets.put("utils/in_apps.js", new AssetCryptImpl.Range( 102880, 3968 ));
		assets.put("utils/oauth/oauth_adapter.js", new AssetCryptImpl.Range( 106848, 5216 ));
		assets.put("utils/analytics_google.js", new AssetCryptImpl.Range( 112064, 432 ));
		assets.put("app.js", new AssetCryptImpl.Range( 112496, 1952 ));
		assets.put("utils/subscriptions.js", new AssetCryptImpl.Range( 114448, 12448 ));
		assets.put("modules/interactiveItems.js", new AssetCryptImpl.Range( 126896, 5456 ));
		assets.put("modules/connectionAPI/StoreOutEvents.js", new AssetCryptImpl.Range( 132352, 864 ));
		assets.put("utils/analytics_evsara.js", new AssetCryptImpl.Range( 133216, 3616 ));
		assets.put("utils/facebook.js", new AssetCryptImpl.Range( 136832, 1152 ));
		assets.put("utils/date.js", new AssetCryptImpl.Range( 137984, 1456 ));
		assets.put("utils/messages.js", new AssetCryptImpl.Range( 139440, 1632 ));
		assets.put("utils/base.js", new AssetCryptImpl.Range( 141072, 1856 ));
		assets.put("modules/advertise/android/adMob.js", new AssetCryptImpl.Range( 142928, 1088 ));
		assets.put("conf/conf.js", new AssetCryptImpl.Range( 144016, 4960 ));
		assets.put("modules/connectionAPI/StoreOutURL.js", new AssetCryptImpl.Range( 148976, 2112 ));
		assets.put("modules/connectionAPI.js", new AssetCryptImpl.Range( 151088, 12368 ));
		assets.put("modules/reader_digital.js", new AssetCryptImpl.Range( 163456, 8832 ));
		assets.put("utils/oauth/sha1.js", new AssetCryptImpl.Range( 172288, 2368 ));
		assets.put("utils/ios_newsstand.js", new AssetCryptImpl.Range( 174656, 400 ));
		assets.put("utils/garbage_collector.js", new AssetCryptImpl.Range( 175056, 224 ));
		assets.put("utils/log.js", new AssetCryptImpl.Range( 175280, 768 ));
		assets.put("utils/in_apps_google.js", new AssetCryptImpl.Range( 176048, 4272 ));
		assets.put("utils/directories.js", new AssetCryptImpl.Range( 180320, 9776 ));
		assets.put("utils/intent.js", new AssetCryptImpl.Range( 190096, 352 ));
		assets.put("utils/webView.js", new AssetCryptImpl.Range( 190448, 3616 ));
		assets.put("modules/debug.js", new AssetCryptImpl.Range( 194064, 784 ));
		assets.put("modules/connectionAPI/StoreOut.js", new AssetCryptImpl.Range( 194848, 19200 ));
		assets.put("modules/options.js", new AssetCryptImpl.Range( 214048, 21376 ));
		assets.put("utils/in_apps_amazon.js", new AssetCryptImpl.Range( 235424, 3232 ));
		assets.put("modules/connectionAPI/WebViewWindow.js", new AssetCryptImpl.Range( 238656, 960 ));
		assets.put("modules/reader_digital_ios.js", new AssetCryptImpl.Range( 239616, 1776 ));
		assets.put("utils/reader_utils.js", new AssetCryptImpl.Range( 241392, 672 ));
		assets.put("modules/connectionAPI/header.js", new AssetCryptImpl.Range( 242064, 368 ));
		assets.put("utils/in_apps_itunes.js", new AssetCryptImpl.Range( 242432, 2416 ));
		assets.put("modules/kiosk_layouts.js", new AssetCryptImpl.Range( 244848, 11488 ));
		assets.put("modules/advertise/ios/interstitial.js", new AssetCryptImpl.Range( 256336, 2192 ));
		assets.put("utils/twitter.js", new AssetCryptImpl.Range( 258528, 2240 ));
		assets.put("ui/layout_scheme.js", new AssetCryptImpl.Range( 260768, 3984 ));
		assets.put("utils/loadModules.js", new AssetCryptImpl.Range( 264752, 848 ));
		assets.put("modules/reader_pdf_tron.js", new AssetCryptImpl.Range( 265600, 21808 ));
		assets.put("modules/advertise/android/interstitial.js", new AssetCryptImpl.Range( 287408, 2192 ));
		assets.put("modules/connectionAPI/login.js", new AssetCryptImpl.Range( 289600, 5680 ));
		assets.put("utils/database/database.js", new AssetCryptImpl.Range( 295280, 2736 ));

		// Once wrapped, later put calls throw UnsupportedOperationException, so the table can only
		// be changed inside this method.
		return Collections.unmodifiableMap(assets);
	}

	@Override
	public String readAsset(String path) {
		// An unknown path gives null. A known path whose filtering fails gives an empty string
		// instead, because filterDataInRange then returns an empty array.
		AssetCryptImpl.Range range = assets.get(path);
		// new String(byte[]) decodes with the platform's default charset, not the ISO-8859-1 used
		// to build the byte block.
		return range == null ? null : new String(filterDataInRange(assetsBytes, range.offset, range.length));
	}

	// Decodes the asset bytes through Titanium's TiVerify, looked up by reflection.
	private static byte[] filterDataInRange(byte[] assetsBytes, int offset, int length) {
		// The class and method are looked up again on every read; nothing is cached between calls.
		try {
			Class<?> c = Class.forName("org.appcelerator.titanium.TiVerify");
			// getMethod finds only a public method whose parameters are exactly byte[], int, int;
			// any other signature throws NoSuchMethodException.
			Method m = c.getMethod("filterDataInRange", assetsBytes.getClass(), Integer.TYPE, Integer.TYPE);
			// The Class object is passed as the receiver, which invoke ignores only when the
			// method is static. Otherwise invoke throws, and the catch below handles it.
			return (byte[]) m.invoke(c, assetsBytes, offset, length);
		} catch (Exception e) {
			Log.e("AssetCryptImpl", "Unable to load asset data.", e);
		}
		// Returning an empty array rather than null keeps readAsset from calling new String on
		// null.
		return new byte[0];
	}

	/**
	 * Holds a start index into assetsBytes and a byte count. Its fields are set only by the
	 * constructor and read only by readAsset.
	 */
	private static class Range {
		int offset;
		int length;

		public Range(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}
	}
}
