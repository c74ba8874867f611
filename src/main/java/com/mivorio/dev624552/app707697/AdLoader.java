package com.mivorio.dev624552.app707697;

import android.content.Context;
import android.widget.LinearLayout;

import com.mivorio.dev624552.app707697.ads.AdConfig;

import adnetwork.BannerView;

/**
 * Puts the ad network's banners into the screens, and has the screen in front load its banner again
 * after an interstitial.
 */
public class AdLoader {
	/** The resumed screen, set and cleared by MivorioActivity. */
	static MivorioActivity resumedActivity;

	public static void loadBanner(Context context, LinearLayout layout, AdConfig.Placement placement) {
		if (layout != null) {
			layout.removeAllViews();
			layout.addView(new BannerView(context, placement.name()));
		}
	}

	public static void resumeAfterInterstitial() {
		if (resumedActivity != null) {
			resumedActivity.onDelayedAdLoad();
		}
	}
}
