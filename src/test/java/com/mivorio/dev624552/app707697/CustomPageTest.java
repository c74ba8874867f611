/*
 * Drives the three web-page screens under Robolectric, reading the WebView's shadow for its loaded
 * URL, history, clients and listeners, and the activity's shadow for started intents and the
 * options menu. Each test loops over all three screens because they must behave alike, and it
 * builds page URLs from each screen's simple name. Shared Robolectric state carries across screens
 * within a test: checkActivities(true) stays on once set, and the latest dialog and toast are
 * global, so the dialog test resets them after each screen.
 */
package com.mivorio.dev624552.app707697;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The three custom page screens: pages, links, refresh, errors, back, downloads and the page's requests. */
@RunWith(RobolectricTestRunner.class)
public class CustomPageTest {
    /**
     * The extra that ExternalLinkHelper.openAppUri sets from an app link's path; a screen opened
     * with it loads that page in place of /index.html.
     */
    private static final String NAVIGATION_PAGE = "com.mivorio.dev624552.app707697.NAVIGATION_PAGE";
    private static final List<Class<? extends MivorioActivity>> SCREENS =
            Arrays.asList(Custompage533256.class, Custompage533260.class, Custompage533262.class);

    private static Activity open(Class<? extends Activity> screen) {
        // setup() runs the screen through create, start and resume, so its WebView has already
        // been told to load its first page.
        return Robolectric.buildActivity(screen, new Intent()).setup().get();
    }

    private static WebView webView(Activity screen) {
        return screen.findViewById(R.id.webView1);
    }

    private static WebViewClient client(Activity screen) {
        return shadowOf(webView(screen)).getWebViewClient();
    }

    private static String loaded(Activity screen) {
        return shadowOf(webView(screen)).getLastLoadedUrl();
    }

    private static String asset(Class<?> screen, String page) {
        return "file:///android_asset/" + screen.getSimpleName() + page;
    }

    private static Intent nextStarted(Activity screen) {
        // Each call removes the intent it returns, so the next call yields the following one or
        // null.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void noAppTakesLinks() {
        // With this on, startActivity throws ActivityNotFoundException for any intent that no
        // registered activity resolves, which is the case the screens report with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void eachScreenOpensWithItsTitleAndItsPage() {
        // The titles are listed in SCREENS order.
        String[] titles = { "Home", "About", "Contact" };
        for (int i = 0; i < SCREENS.size(); i++) {
            Class<? extends Activity> screen = SCREENS.get(i);
            Activity plain = open(screen);
            assertEquals(titles[i], plain.getTitle().toString());
            assertEquals(asset(screen, "/index.html"), loaded(plain));

            Intent toPage = new Intent().putExtra(NAVIGATION_PAGE, "/more.html");
            // The extra replaces index.html with the named page under the same asset folder.
            assertEquals(asset(screen, "/more.html"), loaded(Robolectric.buildActivity(screen, toPage).setup().get()));
        }
    }

    @Test
    public void savedWebHistoryIsRestored() {
        for (Class<? extends Activity> screen : SCREENS) {
            ActivityController<? extends Activity> first = Robolectric.buildActivity(screen, new Intent()).setup();
            shadowOf(webView(first.get())).pushEntryToHistory(asset(screen, "/index.html"));
            shadowOf(webView(first.get())).pushEntryToHistory(asset(screen, "/more.html"));
            Bundle state = new Bundle();
            // The new screen built from this Bundle must be able to go back, so the two-entry web
            // history has to survive the state save.
            first.saveInstanceState(state);

            Activity again = Robolectric.buildActivity(screen, new Intent()).setup(state).get();
            assertTrue(webView(again).canGoBack());
        }
    }

    @Test
    public void linksGoToTheAppThatTakesThem() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity page = open(screen);
            WebViewClient client = client(page);

            // tel links open the dialer with ACTION_DIAL and keep the number as the data; the
            // other schemes below use ACTION_VIEW with the link unchanged.
            assertTrue(client.shouldOverrideUrlLoading(webView(page), "tel:5551234"));
            Intent dial = nextStarted(page);
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:5551234", dial.getDataString());

            for (String link : new String[] { "mailto:a@example.com", "geo:1,2", "market://details?id=x", "vnd.youtube:abc" }) {
                assertTrue(client.shouldOverrideUrlLoading(webView(page), link));
                Intent view = nextStarted(page);
                assertEquals(Intent.ACTION_VIEW, view.getAction());
                assertEquals(link, view.getDataString());
            }

            // Only the scheme is lower-cased, as Uri.normalizeScheme does; the host and path reach
            // the browser as written.
            assertTrue(client.shouldOverrideUrlLoading(webView(page), "HTTPS://example.com/a"));
            assertEquals("https://example.com/a", nextStarted(page).getDataString());

            // Asset pages return false so that the WebView loads them itself.
            assertFalse(client.shouldOverrideUrlLoading(webView(page), asset(screen, "/more.html")));
            // An empty link is consumed yet starts nothing; since the https intent was already
            // taken, the null shows that neither call started an activity.
            assertTrue(client.shouldOverrideUrlLoading(webView(page), ""));
            assertNull(nextStarted(page));
        }
    }

    @Test
    public void appLinksOpenTheNamedScreenWithItsPage() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity page = open(screen);
            // The host names an activity class in the app's package and is compared
            // case-insensitively; with no path, the intent gets no page extra.
            assertTrue(client(page).shouldOverrideUrlLoading(webView(page), "mivorio://Gallery115080_Content"));
            Intent gallery = nextStarted(page);
            assertEquals(Gallery115080_Content.class.getName(), gallery.getComponent().getClassName());
            assertFalse(gallery.hasExtra(NAVIGATION_PAGE));

            client(page).shouldOverrideUrlLoading(webView(page), "mivorio://Custompage533262/index.html");
            Intent contact = nextStarted(page);
            assertEquals(Custompage533262.class.getName(), contact.getComponent().getClassName());
            // The Uri path, leading slash included, is passed on as the page.
            assertEquals("/index.html", contact.getStringExtra(NAVIGATION_PAGE));

            // An unknown screen is still consumed: openAppUri returns false, and the toast names
            // the host.
            assertTrue(client(page).shouldOverrideUrlLoading(webView(page), "mivorio://Nowhere"));
            assertEquals("Failed to open Nowhere", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted(page));
        }
    }

    @Test
    public void linksWithNoAppToTakeThemShowTheirToast() {
        noAppTakesLinks();
        // Each link kind has its own message; vnd.youtube and https links share the generic one.
        String[][] cases = {
            { "tel:5551234", "No phone app is available." },
            { "mailto:a@example.com", "No email app is set up." },
            { "geo:1,2", "No app found to open the map location." },
            { "market://details?id=x", "No app found to open the store link." },
            { "vnd.youtube:abc", "No app found to open the link." },
            { "https://example.com/", "No app found to open the link." },
        };
        for (Class<? extends Activity> screen : SCREENS) {
            Activity page = open(screen);
            for (String[] c : cases) {
                assertTrue(client(page).shouldOverrideUrlLoading(webView(page), c[0]));
                // The link is the failure message, so a failing case names itself.
                assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void refreshReloadsTheCurrentPageAndSpinsWhileAPageLoads() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity page = open(screen);
            String other = asset(screen, "/more.html");
            // onPageStarted expands the refresh item's action view as the loading indicator, and
            // onPageFinished collapses it.
            client(page).onPageStarted(webView(page), other, null);
            MenuItem refresh = shadowOf(page).getOptionsMenu().findItem(R.id.refresh);
            assertTrue(refresh.isActionViewExpanded());
            client(page).onPageFinished(webView(page), other);
            assertFalse(refresh.isActionViewExpanded());

            // This load bypasses the client callbacks, so refresh must reload the page they last
            // reported, not the WebView's last URL.
            webView(page).loadUrl("about:blank");
            assertTrue(shadowOf(page).clickMenuItem(R.id.refresh));
            assertEquals(other, loaded(page));
        }
    }

    @Test
    public void aLoadErrorBlanksThePageAndOffersRetry() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity page = open(screen);
            String url = "https://example.com/";
            client(page).onPageStarted(webView(page), url, null);
            // An error for the page's own URL replaces it with about:blank and opens a dialog; a
            // host lookup failure is titled as a lost connection.
            client(page).onReceivedError(webView(page), WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
            assertEquals("about:blank", loaded(page));

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("No Internet connection", shadowOf(dialog).getTitle().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The reload is checked only after the main looper has run its pending work; Retry
            // loads the failed URL again.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(url, loaded(page));
            // Clears the recorded dialog so that the next screen's check sees only its own.
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void loadErrorsOfOtherUrlsOrWhilePausedShowNoDialog() {
        for (Class<? extends Activity> screen : SCREENS) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent()).setup();
            Activity page = controller.get();
            String url = "https://example.com/";
            client(page).onPageStarted(webView(page), url, null);
            // An error for another URL, such as an image on the page, leaves the loaded page
            // alone.
            client(page).onReceivedError(webView(page), WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/x.png");
            assertEquals(asset(screen, "/index.html"), loaded(page));

            // While paused, an error for the page URL still blanks the page but opens no dialog.
            controller.pause();
            client(page).onReceivedError(webView(page), WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
            assertEquals("about:blank", loaded(page));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void backGoesBackInTheWebHistoryFirst() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity page = open(screen);
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // With no history, the WebView's goBack is never called.
            page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertEquals(0, shadowOf(webView(page)).getGoBackInvocations());

            shadowOf(webView(page)).pushEntryToHistory(asset(screen, "/index.html"));
            shadowOf(webView(page)).pushEntryToHistory(asset(screen, "/more.html"));
            // With two entries, the key is consumed and the WebView goes back one step.
            assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals(1, shadowOf(webView(page)).getGoBackInvocations());
        }
    }

    @Test
    public void aDownloadGoesToAnAppForItsTypeElseToTheBrowser() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity page = open(screen);
            // Checking is still off here, so the typed intent counts as handled: ACTION_VIEW with
            // the URL and its MIME type.
            shadowOf(webView(page)).getDownloadListener().onDownloadStart("https://example.com/f.pdf", "ua", "", "application/pdf", 10);
            Intent viewer = nextStarted(page);
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals("application/pdf", viewer.getType());
            assertEquals("https://example.com/f.pdf", viewer.getDataString());
        }

        // From here on, only what is registered resolves: a browser that takes https links, and no
        // app for the unknown type.
        noAppTakesLinks();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        for (Class<? extends Activity> screen : SCREENS) {
            Activity page = open(screen);
            shadowOf(webView(page)).getDownloadListener().onDownloadStart("https://example.com/f.xyz", "ua", "", "application/x-unknown", 10);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The fallback drops the type, so the https filter, which names no MIME type, matches
            // the bare URL.
            assertNull(opened.getType());
            assertEquals("https://example.com/f.xyz", opened.getDataString());
        }
    }

    @Test
    public void locationIsRefusedStorageDoubledAndADeadRendererDropped() {
        for (Class<? extends Activity> screen : SCREENS) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent()).setup();
            Activity page = controller.get();
            WebChromeClient chrome = shadowOf(webView(page)).getWebChromeClient();

            boolean[] allowed = { true };
            // The prompt is answered by refusing the origin.
            chrome.onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> allowed[0] = allow);
            assertFalse(allowed[0]);

            long[] quota = { 0 };
            // A quota of 0 with an estimated size of 5,000,000 bytes gives a new quota of
            // 10,000,000, twice the estimate.
            chrome.onExceededDatabaseQuota("https://example.com", "db", 0, 5_000_000L, 0, q -> quota[0] = q);
            assertEquals(10_000_000L, quota[0]);

            WebView dead = webView(page);
            // Returning true tells the system the app has handled the renderer's death, so the
            // process isn't killed; the dead WebView must be destroyed.
            assertTrue(client(page).onRenderProcessGone(dead, new RenderProcessGoneDetail() {
                @Override
                public boolean didCrash() {
                    return true;
                }

                @Override
                public int rendererPriorityAtExit() {
                    return 0;
                }
            }));
            assertTrue(shadowOf(dead).wasDestroyCalled());
            // Back, refresh and the rest of the lifecycle must still run without the destroyed
            // WebView throwing.
            page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(shadowOf(page).clickMenuItem(R.id.refresh));
            controller.pause().saveInstanceState(new Bundle()).stop().destroy();
        }
    }
}
