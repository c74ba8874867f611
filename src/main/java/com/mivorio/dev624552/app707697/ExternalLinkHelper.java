package com.mivorio.dev624552.app707697;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.UserManager;

public class ExternalLinkHelper {
	/**
	 * Opens the URL in the app that views it. ActivityNotFoundException reaches the caller.
	 */
	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * The intent for an sms or smsto link: sms views the conversation, smsto writes a message.
	 */
	public static Intent createIntent(Uri uri, String scheme) {
		return new Intent("sms".equals(scheme) ? Intent.ACTION_VIEW : Intent.ACTION_SENDTO, uri);
	}

	/**
	 * Opens the screen of this app that mivorio://<Screen>[/<page>] names, with <page> as its
	 * navigation page. Returns false when there is no such screen or it can't start.
	 */
	public static boolean openAppUri(Activity activity, Uri uri) {
		String screen = uri.getHost();
		try {
			ActivityInfo[] activities = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
			for (ActivityInfo info : activities) {
				if (screen != null && info.name.equalsIgnoreCase(activity.getPackageName() + "." + screen)) {
					Intent intent = new Intent().setClassName(activity, info.name);
					String page = uri.getPath();
					if (page != null && !page.equals("") && !page.equals("/")) {
						intent.putExtra("com.mivorio.dev624552.app707697.NAVIGATION_PAGE", page);
					}
					activity.startActivity(intent);
					return true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (ActivityNotFoundException e) {
		}
		return false;
	}

	/**
	 * True when this user may not set the wallpaper.
	 */
	public static boolean isRestricted() {
		UserManager users = (UserManager) MivorioApplication.getInstance().getSystemService(Context.USER_SERVICE);
		return users.hasUserRestriction(UserManager.DISALLOW_SET_WALLPAPER);
	}
}
