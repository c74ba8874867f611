package com.mivorio.dev624552.app707697;

import android.net.Uri;

public class IntentFactory {
	/**
	 * Returns the Uri an intent carries for a link. The int is passed by the callers and not read.
	 */
	public static Uri buildUri(Uri uri, int code) {
		return uri;
	}

	/**
	 * Returns the link as it is handed to the browser, with its scheme in lower case.
	 */
	public static Uri toExternalUri(Uri uri) {
		return uri.normalizeScheme();
	}
}
