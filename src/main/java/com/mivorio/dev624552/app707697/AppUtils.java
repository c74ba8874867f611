package com.mivorio.dev624552.app707697;

import android.content.Context;

public class AppUtils {
	/**
	 * Returns the resource id of the app's theme.
	 */
	public static int getThemeId(Context context) {
		return context.getApplicationInfo().theme;
	}
}
