/*
 * Hosts a single in-app web page in a WebView. It configures the page, loads its start content and
 * shows a content banner. Links are sent through PageWebViewClient.handleUrlLoading, which either
 * lets the WebView load them or hands them to other apps by scheme. Load errors swap in a blank
 * page and offer a retry of currentUrl. currentUrl, lastUrl and pageLoading are shared between the
 * activity, its menu and the two client classes. Location requests from the page wait in
 * pendingGeoCallback and pendingGeoOrigin until the runtime permission result arrives in
 * onRequestPermissionsResult.
 */
package com.mivorio.dev624552.app707697;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev624552.app707697.ads.AdConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage533260 extends MivorioActivity {

    /**
     * Requested together under request code 1; the same code is checked in
     * onRequestPermissionsResult to find the matching result.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static FeatureChecker featureChecker = new FeatureChecker();
    WebView webView;
    MenuItem refreshItem;

    /**
     * Last real page URL from onPageStarted, never "about:blank"; retry and refresh both reload
     * it.
     */
    private String currentUrl;
    /**
     * True only between onResume and onPause; the retry dialog is not shown while false.
     */
    private boolean resumed;

    /**
     * -1 means no theme has been chosen yet; onCreate then asks AppUtils for one.
     */
    int themeId = -1;
    private int defaultRequestCode = -1;
    /**
     * Picks which branch of handleUrlLoading runs after the fixed-scheme checks; the alternative
     * branch only runs when this is false.
     */
    private boolean useNativeUrlHandling = true;
    /**
     * Set in onPageStarted and cleared in onPageFinished, so onCreateOptionsMenu can show the
     * loading state for a load that began before the menu existed.
     */
    private boolean pageLoading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;

    /**
     * Held while a runtime permission request is open, so the page's location prompt can be
     * answered once the user decides.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Builds the WebView setup in order: the cookie sync manager first, then the clients, settings
     * and download handling, and only then the first load, so every setting is in place before any
     * page is requested.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (themeId == -1) {
            themeId = AppUtils.getThemeId(this);
        }

        setToolbarTitle(R.string.Custompage533260_activity_title);

        // Must be created before onResume, onPause and onPageFinished call
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1); //this webView is defined in the layout
        webView.setWebChromeClient(new PageChromeClient());

        // Location is only turned on in the WebView when the activity flag allows it, matching the
        // check in onGeolocationPermissionsShowPrompt.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new PageWebViewClient());

        // Pages may open windows from script without a user gesture.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        // Enable HTML5 Support
        webView.getSettings().setDatabaseEnabled(true);
        String databasePath = "/data/data/" + this.getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);
        webView.getSettings().setDomStorageEnabled(true);

        // On Lollipop and later, mixed http/https content follows compatibility mode and
        // third-party cookies are accepted for this WebView.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Set Zoom options
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        // One flag drives pinch zoom, zoom support, overview mode and wide viewport together,
        // while the on-screen zoom buttons stay hidden either way.
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Handle Downloads
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Hands the download URL with its MIME type to any app that can view it; if none
                // can, the URL goes to ExternalLinkHelper.openUrl instead.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException antfe) {
                    ExternalLinkHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        // Start content is chosen in order: an asset page from the intent extra, then saved
        // WebView history, then the default URL string resource.
        String page = "";
        Intent intent = getIntent();
        if (intent != null) {
            page = intent.getStringExtra("com.mivorio.dev624552.app707697.NAVIGATION_PAGE");
        }

        if (page != null && !page.equals("")) {
            String url = "file:///android_asset/Custompage533260" + page;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Custompage533260_webview_content));
        }

        // The banner is requested on every create, whichever content was loaded.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage533260_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * The parent screen is reachable only when the "material" feature is enabled.
     */
    @Override
    protected boolean isParentReachable() {
        return featureChecker.isEnabled(this, "material");
    }

    /**
     * WebView.onResume is called by name through callWebViewMethod, and cookie syncing restarts;
     * resumed becomes true only after both.
     */
    @Override
    public void onResume() {
        super.onResume();
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    /**
     * Mirrors onResume: the WebView is paused and cookie syncing stops before resumed is cleared.
     */
    @Override
    public void onPause() {
        super.onPause();
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Let the back key navigate the WebView history first
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // webView is null after the render process is gone. In that case no web history is saved
        // and the next launch loads the default content.
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // refreshItem is kept so page-load callbacks can expand or collapse its action view later.
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        // Catches up on a load that started before the menu existed.
        if (pageLoading) {
            updateRefreshIcon();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Requests the same content banner as onCreate.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    /**
     * Expands the refresh item's action view as the loading state; it is a no-op until the options
     * menu has been created.
     */
    protected final void updateRefreshIcon() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Reloads currentUrl rather than calling plain reload. After an error the WebView
            // shows "about:blank", and reload would only reload that blank page.
            case R.id.refresh: {
                if (webView != null) {
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with another request code, or with no pending location prompt, go to the
        // superclass untouched.
        if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        boolean allAllowed = true;
        // All results must be granted. An empty result array is treated as a denial too, so the
        // page always gets an answer.
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allAllowed = false;
                    break;
                }
            }
        } else {
            allAllowed = false;
        }

        // The page is answered once and the pending pair is cleared; the false argument means the
        // decision is not remembered.
        pendingGeoCallback.invoke(pendingGeoOrigin, allAllowed, false);
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
    }

    /**
     * Routes navigation and tracks page state for the activity. lastUrl holds the last URL this
     * client dealt with, and the about:blank case in handleUrlLoading replays it.
     */
    final class PageWebViewClient extends WebViewClient {

        // ==========================================================================================
        // Members

        String lastUrl = "";

        // ==========================================================================================
        // Class Methods

        /**
         * Displays in dialog requesting a re-try in case of a connectivity problem.
         *
         * @param view       The WebView to perform a retry action on.
         * @param retryUrl   The URL to re-try.
         */
        private void showRetryDialog(final WebView view, String retryUrl) {
            // Check to make sure we can re-try this URL
            if (currentUrl != null && currentUrl.equals(retryUrl)) {
                // Replace contents of WebView to prevent blank webpage
                view.loadUrl("about:blank");

                // By this point the blank page has already replaced the failed one, even when no
                // dialog follows.
                if (!resumed || isFinishing()) {
                    // Don't show dialog if we're not resumed or we're finishing
                    return;
                }

                // Show a dialog to retry later
                android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(Custompage533260.this);
                // The dialog is only built when the failing URL equals currentUrl. An error for
                // some other resource on the page, such as an image, therefore shows nothing.
                dialogBuilder.setTitle("No Internet connection");
                dialogBuilder.setMessage("Please check your connection and try again.");
                dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Attempt to reload current URL if it exists
                        if (currentUrl != null) {
                            view.loadUrl(currentUrl);
                        }
                    }
                });
                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Retry loads currentUrl again, which onPageStarted never overwrites with the
                // blank page.
                dialogBuilder.create().show();
            }
        }

        /**
         * Opens a Uri in an external activity, displaying a message if no app found.
         */
        private boolean launchUriIntent(Uri uri, String scheme) {
            // lastUrl is recorded before the launch is tried, so it changes even if no app can
            // take the intent.
            lastUrl = uri.toString();

            try {
                Intent intent = ExternalLinkHelper.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * Returns true when the WebView must not load the URI itself. App URIs come first, then a
         * fixed list of schemes sent to other apps, then one of two branches chosen by
         * useNativeUrlHandling.
         */
        private boolean handleUrlLoading(final WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String uriString = uri.toString();

            // App URIs never load in the WebView; if they cannot be opened, a toast shows their
            // display form.
            if (UriUtils.isAppUri(uri)) {
                if (!ExternalLinkHelper.openAppUri(Custompage533260.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            }

            // Phone links always open the dialer. Text-message links are only launched here when
            // native handling is off; otherwise they go through the native branch below.
            if ("tel".equals(scheme)) {
                launchIntentOrToast(Intent.ACTION_DIAL, IntentFactory.buildUri(UriUtils.toPhoneUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!useNativeUrlHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // The sms or smsto scheme is passed on as well, so the helper can build an intent
                // for it.
                launchUriIntent(IntentFactory.buildUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchIntentOrToast(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntentOrToast(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchIntentOrToast(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntentOrToast(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;

            } else if (useNativeUrlHandling) {
                // Declared outside the try so the catch block can tell how far the attempt got
                // before it failed.
                String fallbackUrlString = null;
                Uri fallbackUri = null;
                try {
                    // URIs the WebView should show load in place, returning false; anything else
                    // is turned into an external URI and opened outside.
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        lastUrl = uriString;
                        return false;
                    }

                    // If this conversion throws, fallbackUri is still null, and the catch block
                    // reports the original URI.
                    fallbackUri = IntentFactory.toExternalUri(uri);
                    fallbackUrlString = fallbackUri.toString();

                    try {
                        ExternalLinkHelper.openUrl(view.getContext(), fallbackUrlString);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = fallbackUrlString;
                    return true;

                } catch (Exception e) {
                    // On failure, a toast explains it and the method returns true, so the WebView
                    // does not load the URI. The one exception is when the external URI was
                    // already built, which returns early with lastUrl set to it.
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.shortenForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();

                    } else if (fallbackUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(fallbackUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = fallbackUrlString;
                        return true;

                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }

                    // Control falls through to the final return true, so the failed URI is not
                    // loaded.
                    lastUrl = uriString;
                }

            } else {
                // This asset address is always left to the WebView.
                if ("file:///android_asset/webkit/".equals(uriString)) {
                    return false;
                } else if ("about:blank".equalsIgnoreCase(uriString)) {

                    // A blank page here is swapped for whatever lastUrl points at. If lastUrl used
                    // one of the externally handled schemes, handleUrlLoading runs again on it;
                    // otherwise it loads in the WebView.
                    boolean redundantScheme = false;
                    Uri lastUrlUri = Uri.parse(lastUrl);
                    if (lastUrlUri != null) {
                        redundantScheme = "mivorio".equals(lastUrlUri.getScheme()) || "tel".equals(lastUrlUri.getScheme()) || "mailto".equals(lastUrlUri.getScheme())
                                || "geo".equals(lastUrlUri.getScheme()) || "market".equals(lastUrlUri.getScheme()) || "vnd.youtube".equals(lastUrlUri.getScheme())
                                || "sms".equals(lastUrlUri.getScheme()) || "smsto".equals(lastUrlUri.getScheme());
                    }

                    if (redundantScheme) {
                        // The last URL has a scheme handled above, so handle it again
                        handleUrlLoading(view, lastUrlUri);
                    } else {
                        // Loads lastUrl as given, whether it is a web page or some other URL.
                        view.loadUrl(lastUrl);
                    }

                } else {
                    // Other URLs load normally in the WebView and become lastUrl.
                    lastUrl = uriString;
                    return false;
                }
            }

            // Reached after branches that handled the URI themselves, so the WebView's own load is
            // cancelled.
            return true;
        }
        /**
         * Returns true if an activity started. On any exception it shows the given message, unless
         * messageId is 0, and returns false.
         */
        private boolean launchIntentOrToast(String action, Uri uri, int messageId) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (messageId != 0) {
                    Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        // ==========================================================================================
        // Overrides

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload can fire for subresources too; showRetryDialog filters those out by
            // comparing with currentUrl.
            String url = request.getUrl().toString();
            showRetryDialog(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older callback form, routed to the same retry logic.
            showRetryDialog(view, failingUrl);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The WebView's render process crashed
            if (webView != null) {
                // The dead WebView is destroyed and the field nulled. Every later use of webView
                // in this class checks for null first.
                webView.destroy();
                webView = null;
            }
            // Returning true tells the system the app has dealt with the crash, so the app process
            // is not killed with the renderer.
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            return handleUrlLoading(view, uri);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
            // A null or empty URL is cancelled without a load, and lastUrl is set to that same
            // value.
            if (urlString == null || urlString.equals("")) {
                lastUrl = urlString;
                return true;
            }

            Uri uri = Uri.parse(urlString);
            return handleUrlLoading(view, uri);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Loading ends here, so the refresh action view collapses back to its idle state.
            pageLoading = false;

            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }

            // Cookies are flushed after each finished page, on top of the sync started in
            // onResume.
            CookieSyncManager.getInstance().sync();

            // Keep the blank placeholder page out of the history
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // We don't want "about:blank" saved to the "currentUrl" variable.
            // This prevents "retry" functionality from correctly refreshing a page
            // due to the WebView content being replaced with a blank HTML page when showing the retry dialog.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            // Marks the load and expands the refresh item, which onPageFinished collapses again.
            pageLoading = true;
            updateRefreshIcon();
        }
    }

    /**
     * Answers page requests for location and gives the WebView database more storage when it runs
     * out.
     */
    final class PageChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so OR-ing the checks stays
                // 0 only when both are granted. For example, 0 | 0 | -1 = -1 makes the code ask.
                int allowed = PackageManager.PERMISSION_GRANTED;

                // Check if we have permission to use fine location
                allowed |= android.support.v4.content.ContextCompat.checkSelfPermission(Custompage533260.this, Manifest.permission.ACCESS_FINE_LOCATION);

                // Check if we have permission to use coarse location
                allowed |= android.support.v4.content.ContextCompat.checkSelfPermission(Custompage533260.this, Manifest.permission.ACCESS_COARSE_LOCATION);

                // Check if we have permission to use location
                if (allowed == PackageManager.PERMISSION_GRANTED) {
                    // Both permissions are already held, so access is granted at once without
                    // being remembered.
                    callback.invoke(origin, true, false);
                } else {
                    // The callback is stored before asking, because the answer arrives later in
                    // onRequestPermissionsResult or in the dialog listeners.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;

                    // Check if we should show a permission rationale
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage533260.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Custompage533260.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        // When the system advises a rationale, a dialog explains it first. OK
                        // starts the request with code 1, while Cancel or dismissing the dialog
                        // denies the page.
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Show a location permissions dialog
                                        ActivityCompat.requestPermissions(Custompage533260.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        new android.support.v7.app.AlertDialog.Builder(Custompage533260.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, onClickListener)
                                .setNegativeButton(android.R.string.cancel, onClickListener)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    }
                                })
                                .create()
                                .show();

                    } else {
                        // No permission rationale, show the permissions dialog without any text
                        ActivityCompat.requestPermissions(Custompage533260.this, locationPermissions, 1);
                    }
                }
            } else {
                // With location disabled for this activity, every prompt is denied.
                callback.invoke(origin, false, false);
            }
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The quota is set to twice the estimated size. For example, an estimate of 5 MB gives
            // a new quota of 10 MB.
            quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
        }
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it on the current WebView.
     * Nothing happens if the WebView is null or the method cannot be found or called.
     */
    private void callWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                // Calls the WebView's own method of that name, e.g. onPause() or onResume()
                Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }
}
