package com.mivorio.dev624552.app707697;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

public class WallpaperHelper {
	/**
	 * True when the wallpaper can't be set directly here, so the "set as" chooser is needed.
	 */
	public static boolean requiresChooser() {
		return !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
	}

	/**
	 * True when the platform's set-wallpaper screen is there.
	 */
	public static boolean hasAlternateScreen() {
		MivorioApplication app = MivorioApplication.getInstance();
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(app.getPackageManager()) != null;
	}

	/**
	 * Opens the platform's set-wallpaper screen.
	 */
	public static void showAlternateScreen(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
