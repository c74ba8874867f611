/*
 * Takes the launch intent the package manager gives for the app, starts Custompage533256 with it,
 * then prints and asserts what the first screen shows: its title, the URL its WebView loaded last,
 * and whether the ad layout holds exactly one BannerView. The output is printed before the
 * asserts, so it appears even when one of them fails.
 */
package com.mivorio.dev624552.app707697;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adnetwork.BannerView;

/**
 * Starts the app as the phone's launcher would and prints what its first screen shows. The README's
 * start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheHomePage() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivorio.dev624552.app707697");
        Custompage533256 screen = Robolectric.buildActivity(Custompage533256.class, launch).setup().get();

        String page = shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl();
        LinearLayout ads = screen.findViewById(R.id.contentAdLayout);
        // Any layout other than a single BannerView child counts as no banner.
        boolean banner = ads.getChildCount() == 1 && ads.getChildAt(0) instanceof BannerView;
        System.out.println("Screen: " + screen.getTitle());
        System.out.println("Page loaded: " + page);
        System.out.println("Ad banner shown: " + banner);

        assertEquals(Custompage533256.class.getName(), launch.getComponent().getClassName());
        assertEquals("Home", screen.getTitle().toString());
        assertEquals("file:///android_asset/Custompage533256/index.html", page);
        assertTrue(banner);
    }
}
