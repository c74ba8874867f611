package com.mivorio.dev624552.app707697;

import android.net.Uri;

public class UriUtils {
	private static final int DISPLAY_LENGTH = 30;

	/**
	 * True for the app's own links, mivorio://<Screen>[/<page>].
	 */
	public static boolean isAppUri(Uri uri) {
		return "mivorio".equals(uri.getScheme());
	}

	/**
	 * The link's authority where it has one, else its scheme; for example "example.com" or "tel".
	 */
	public static String toDisplayString(Uri uri) {
		String authority = uri.getAuthority();
		return (authority != null && !authority.equals("")) ? authority : uri.getScheme();
	}

	/**
	 * A tel: Uri of the link's number.
	 */
	public static Uri toPhoneUri(Uri uri) {
		return Uri.fromParts("tel", uri.getSchemeSpecificPart(), null);
	}

	/**
	 * True for the app's own asset pages, which the WebView loads itself.
	 */
	public static boolean shouldLoadInWebView(Uri uri) {
		return uri.toString().startsWith("file:///android_asset/");
	}

	/**
	 * Cuts the text to a short display length, ending it with an ellipsis.
	 */
	public static String shortenForDisplay(String text) {
		if (text == null || text.length() <= DISPLAY_LENGTH) {
			return text;
		}
		return text.substring(0, DISPLAY_LENGTH - 1) + "\u2026";
	}
}
