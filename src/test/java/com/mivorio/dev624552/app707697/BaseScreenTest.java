/*
 * Opens each screen under Robolectric and checks what its base class gives it, reading results
 * from the activity shadow, the ad layout and the theme. Two statics link the tests and the
 * screens: AdLoader.resumedActivity holds the last resumed screen, and
 * InterstitialHelperBase.audioPending is set by hand.
 */
package com.mivorio.dev624552.app707697;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import adnetwork.BannerView;
import adnetwork.Interstitial;

/** What every screen has from MivorioActivity: Up, the ad banner, the detail style; the interstitial and audio receiver. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {
    /**
     * Custompage533256 must stay first because it is the screen that every other screen's Up
     * opens, and the Up test skips index 0.
     */
    private static final List<Class<? extends MivorioActivity>> SCREENS = Arrays.asList(
            Custompage533256.class, Custompage533260.class, Custompage533262.class,
            Gallery115005_Content.class, Gallery115080_Content.class);

    private static Activity open(Class<? extends Activity> screen) {
        // setup() creates, starts, resumes and shows the screen, so its onResume has made it
        // AdLoader's resumed screen.
        return Robolectric.buildActivity(screen, new Intent()).setup().get();
    }

    private static boolean showsBanner(Activity screen) {
        LinearLayout ads = screen.findViewById(R.id.contentAdLayout);
        // True only when there is exactly one child and it is a BannerView; loadBanner clears the
        // layout before adding, so reloads never stack banners.
        return ads.getChildCount() == 1 && ads.getChildAt(0) instanceof BannerView;
    }

    @Test
    public void upLeavesAScreenForTheLauncher() {
        for (Class<? extends Activity> screen : SCREENS.subList(1, SCREENS.size())) {
            Activity shown = open(screen);
            assertTrue((shown.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // The home item returns true only when the screen has an Up target; it then starts the
            // parent with FLAG_ACTIVITY_CLEAR_TOP and finishes itself.
            assertTrue(shadowOf(shown).clickMenuItem(android.R.id.home));
            Intent up = shadowOf(shown).getNextStartedActivity();
            assertEquals(Custompage533256.class.getName(), up.getComponent().getClassName());
            assertTrue(shown.isFinishing());
        }
        Activity launcher = open(Custompage533256.class);
        // The first screen gets no Up target, so the home-as-up flag stays off.
        assertEquals(0, launcher.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void everyScreenShowsABannerAndReloadsItAfterAnInterstitial() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity shown = open(screen);
            assertTrue(screen.getSimpleName(), showsBanner(shown));

            ((LinearLayout) shown.findViewById(R.id.contentAdLayout)).removeAllViews();
            // The banner was cleared by hand, and an interstitial with nothing to show must bring
            // it back on the screen that was just resumed.
            new Interstitial(false).show(() -> { });
            assertTrue(showsBanner(shown));
        }
    }

    @Test
    public void galleriesCarryThePinnedDetailStyle() {
        for (Class<? extends Activity> screen : SCREENS) {
            TypedValue pinned = new TypedValue();
            boolean styled = open(screen).getTheme().resolveAttribute(R.attr.detailPinned, pinned, true);
            // Expected true only for galleries; requiring a nonzero value as well as a resolved
            // attribute covers both an unset and a false detailPinned.
            assertEquals(screen.getSimpleName(), screen.getSimpleName().startsWith("Gallery"), styled && pinned.data != 0);
        }
    }

    @Test
    public void interstitialRunsItsActionAtOnceOrWhenTheAdEnds() {
        int[] runs = { 0 };
        Runnable action = () -> runs[0]++;

        // false means no ad was shown and the action ran at once, whether the interstitial is off
        // or is on but not yet loaded.
        assertFalse(new Interstitial(false).show(action));
        assertEquals(1, runs[0]);
        assertFalse(new Interstitial(true).show(action));
        assertEquals(2, runs[0]);

        Interstitial closed = new Interstitial(true);
        closed.onLoaded();
        // Once loaded, show returns true and holds the action until the ad closes; onShown doesn't
        // run it, and a second onClosed doesn't run it again.
        assertTrue(closed.show(action));
        closed.onShown();
        assertEquals(2, runs[0]);
        closed.onClosed();
        assertEquals(3, runs[0]);
        closed.onClosed();
        assertEquals(3, runs[0]);

        Interstitial failed = new Interstitial(true);
        failed.onLoaded();
        failed.show(action);
        // A failure after show also runs the action.
        failed.onFailed();
        assertEquals(4, runs[0]);
    }

    @Test
    public void audioReceiverEndsThePendingWaitOnPausedOnly() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // Only a Paused broadcast ends the wait; a Playing broadcast leaves audioPending set.
        InterstitialHelperBase.audioPending = true;
        receiver.onReceive(open(Custompage533256.class), new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.audioPending);
        receiver.onReceive(open(Custompage533256.class), new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.audioPending);
    }
}
