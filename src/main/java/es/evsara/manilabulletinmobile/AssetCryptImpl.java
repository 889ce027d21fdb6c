/*
 * Maps a fixed set of script paths to byte ranges inside one packed byte array and returns an
 * asset's text by handing that array and the range to a method found by reflection. The lookup
 * table and the byte array are both built once, in static initializers, and never change
 * afterwards. readAsset gives null for a path not in the table, and an empty string when the
 * reflective call fails.
 */
package es.evsara.manilabulletinmobile;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

// Holds the lookup table of bundled asset ranges and the logic that reads an asset's
// bytes from the packed data.
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	/**
	 * ISO-8859-1 encodes each char as exactly one byte, so a character index in the source string
	 * equals a byte index here, which the Range offsets depend on. This field is declared above
	 * assets, so static initialization fills it first.
	 */
	private static final byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();
	private static final Map<String, Range> assets = initAssets();

	/**
	 * The app's packed script data. This build holds none of it, so every known asset reads
	 * as the empty result of a failed read.
	 */
	private static String initAssetsBytes()
	{
		return "";
	}

	/**
	 * Builds the path-to-range table. The ranges sit end to end: utils/platformQuery.js covers
	 * bytes 0 to 4768, so the next entry starts at 4768 (4768 + 1696 = 6464 for the one after),
	 * and the last entry ends at 295280 + 2736 = 298016. Keys are matched exactly, with no leading
	 * slash. The map is wrapped as unmodifiable so readers can't alter the table.
	 */
	private static Map<String, Range> initAssets()
	{
		Map<String, Range> assets = new HashMap<String, Range>();
		assets.put("utils/platformQuery.js", new Range(0, 4768));
		assets.put("modules/reader_digital_android.js", new Range(4768, 1696));
		assets.put("modules/connectionAPI/Utils.js", new Range(6464, 1360));
		assets.put("utils/preload.js", new Range(7824, 512));
		assets.put("utils/advertise.js", new Range(8336, 224));
		assets.put("ui/ui.js", new Range(8560, 1824));
		assets.put("modules/connectionAPI/StoreOutSQL.js", new Range(10384, 2128));
		assets.put("modules/library.js", new Range(12512, 9088));
		assets.put("modules/previewGenerator.js", new Range(21600, 6288));
		assets.put("modules/reader_pdf.js", new Range(27888, 21888));
		assets.put("utils/oauth/oauth.js", new Range(49776, 6912));
		assets.put("utils/download.js", new Range(56688, 17776));
		assets.put("modules/kiosk.js", new Range(74464, 15680));
		assets.put("utils/mail.js", new Range(90144, 464));
		assets.put("modules/advertise/dobleClick.js", new Range(90608, 960));
		assets.put("modules/advertise/ios/adMob.js", new Range(91568, 1056));
		assets.put("modules/library_layouts.js", new Range(92624, 3072));
		assets.put("utils/ios_progress_view.js", new Range(95696, 2400));
		assets.put("utils/text.js", new Range(98096, 544));
		assets.put("utils/imageList.js", new Range(98640, 4240));
		assets.put("utils/in_apps.js", new Range(102880, 3968));
		assets.put("utils/oauth/oauth_adapter.js", new Range(106848, 5216));
		assets.put("utils/analytics_google.js", new Range(112064, 432));
		assets.put("app.js", new Range(112496, 1952));
		assets.put("utils/subscriptions.js", new Range(114448, 12448));
		assets.put("modules/interactiveItems.js", new Range(126896, 5456));
		assets.put("modules/connectionAPI/StoreOutEvents.js", new Range(132352, 864));
		assets.put("utils/analytics_evsara.js", new Range(133216, 3616));
		assets.put("utils/facebook.js", new Range(136832, 1152));
		assets.put("utils/date.js", new Range(137984, 1456));
		assets.put("utils/messages.js", new Range(139440, 1632));
		assets.put("utils/base.js", new Range(141072, 1856));
		assets.put("modules/advertise/android/adMob.js", new Range(142928, 1088));
		assets.put("conf/conf.js", new Range(144016, 4960));
		assets.put("modules/connectionAPI/StoreOutURL.js", new Range(148976, 2112));
		assets.put("modules/connectionAPI.js", new Range(151088, 12368));
		assets.put("modules/reader_digital.js", new Range(163456, 8832));
		assets.put("utils/oauth/sha1.js", new Range(172288, 2368));
		assets.put("utils/ios_newsstand.js", new Range(174656, 400));
		assets.put("utils/garbage_collector.js", new Range(175056, 224));
		assets.put("utils/log.js", new Range(175280, 768));
		assets.put("utils/in_apps_google.js", new Range(176048, 4272));
		assets.put("utils/directories.js", new Range(180320, 9776));
		assets.put("utils/intent.js", new Range(190096, 352));
		assets.put("utils/webView.js", new Range(190448, 3616));
		assets.put("modules/debug.js", new Range(194064, 784));
		assets.put("modules/connectionAPI/StoreOut.js", new Range(194848, 19200));
		assets.put("modules/options.js", new Range(214048, 21376));
		assets.put("utils/in_apps_amazon.js", new Range(235424, 3232));
		assets.put("modules/connectionAPI/WebViewWindow.js", new Range(238656, 960));
		assets.put("modules/reader_digital_ios.js", new Range(239616, 1776));
		assets.put("utils/reader_utils.js", new Range(241392, 672));
		assets.put("modules/connectionAPI/header.js", new Range(242064, 368));
		assets.put("utils/in_apps_itunes.js", new Range(242432, 2416));
		assets.put("modules/kiosk_layouts.js", new Range(244848, 11488));
		assets.put("modules/advertise/ios/interstitial.js", new Range(256336, 2192));
		assets.put("utils/twitter.js", new Range(258528, 2240));
		assets.put("ui/layout_scheme.js", new Range(260768, 3984));
		assets.put("utils/loadModules.js", new Range(264752, 848));
		assets.put("modules/reader_pdf_tron.js", new Range(265600, 21808));
		assets.put("modules/advertise/android/interstitial.js", new Range(287408, 2192));
		assets.put("modules/connectionAPI/login.js", new Range(289600, 5680));
		assets.put("utils/database/database.js", new Range(295280, 2736));
		return Collections.unmodifiableMap(assets);
	}

	@Override
	public String readAsset(String path)
	{
		// An exact key match is required; a path that differs in case or has extra slashes finds
		// no entry.
		Range range = assets.get(path);
		// A null return means the path is unknown, which callers can tell apart from the empty
		// string produced by a failed read.
		if (range == null)
			return null;
		// new String(byte[]) decodes with the platform default charset, not with the ISO-8859-1
		// used to build the array.
		return new String(filterDataInRange(assetsBytes, range.offset, range.length));
	}

	/**
	 * Looks up a static method named filterDataInRange on org.appcelerator.titanium.TiVerify, with
	 * a byte[] and two int parameters, and calls it with the whole array plus this asset's offset
	 * and length. The offset and length are boxed to Integer for invoke.
	 */
	private static byte[] filterDataInRange(byte[] data, int offset, int length)
	{
		byte[] result;
		try {
			Class<?> assetCryptClass = Class.forName("org.appcelerator.titanium.TiVerify");
			Method filterDataInRange = assetCryptClass.getMethod("filterDataInRange",
				new Class<?>[] { data.getClass(), Integer.TYPE, Integer.TYPE });
			// The Class object is passed as the receiver. For a static method, reflection ignores
			// the receiver.
			result = (byte[])filterDataInRange.invoke(assetCryptClass,
				new Object[] { data, offset, length });

		} catch (Exception e) {
			Log.e("AssetCryptImpl", "Unable to load asset data.", e);
			// On failure an empty array is returned, so readAsset yields "" rather than null.
			result = new byte[0];
		}
		return result;
	}

	/**
	 * One table entry: the start index into assetsBytes and the number of bytes that belong to the
	 * asset.
	 */
	private static class Range {
		int offset;
		int length;
		public Range(int off, int len) {
			this.offset = off;
			this.length = len;
		}
	}
}
