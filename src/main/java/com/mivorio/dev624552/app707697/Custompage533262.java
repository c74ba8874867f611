/*
 * Shows one in-app web page inside a WebView. onCreate configures the view, attaches
 * PageViewClient for navigation and load errors and ChromeClient for database quota and
 * geolocation prompts, then loads an asset page named by an intent extra, else a saved state, else
 * a URL from a string resource. PageViewClient sends each navigation through handleUrl, which
 * hands app links and special schemes to other activities by intent and either loads the rest or
 * passes it on externally. Both clients share activity fields: currentUrl and loading drive the
 * refresh item and the retry dialog, while geoCallback and geoOrigin hold a pending geolocation
 * prompt until onRequestPermissionsResult answers it under request code 1. Pause and resume are
 * forwarded to the WebView and to cookie syncing.
 */
package com.mivorio.dev624552.app707697;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Custompage533262 extends MivorioActivity {
    private int lastIndex = -1;
    /**
     * -1 means the theme is not resolved yet; onCreate fills it from AppUtils only while it still
     * holds -1.
     */
    int themeId = -1;
    MenuItem refreshItem;
    WebView webView;
    /**
     * When true, handleUrl asks UriUtils.shouldLoadInWebView about any URL not claimed by the
     * earlier scheme checks and opens the others outside the app; sms and smsto links then take
     * that external path too.
     */
    private boolean handleSchemesExternally = true;
    /**
     * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it so a menu
     * built during a load still starts the refresh animation.
     */
    private boolean loading = false;
    /**
     * Last non-blank URL whose load started; refresh and handleErrorPage both depend on it still
     * naming the real page after the view has moved to about:blank.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; handleErrorPage shows its dialog only while this is true.
     */
    private boolean resumed;
    /**
     * With false, onCreate leaves WebView geolocation off and ChromeClient denies every prompt at
     * once.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives five zoom-related settings in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Requested together under request code 1, the code onRequestPermissionsResult checks before
     * answering the stored prompt.
     */
    private static String[] LOCATION_PERMISSIONS = new String[] {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Set together by ChromeClient when a permission request must be made;
     * onRequestPermissionsResult answers the callback and then clears both.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    /**
     * Shared static checker; isParentReachable consults it on each call.
     */
    private static MivorioActivity.FeatureChecker featureChecker = new MivorioActivity.FeatureChecker();

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage533262_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Parent navigation is offered only when the "material" feature check passes for this
        // activity.
        return featureChecker.isEnabled(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (themeId == -1) {
            themeId = AppUtils.getThemeId(this);
        }

        setToolbarTitle(R.string.Custompage533262_activity_title);

        // CookieSyncManager.getInstance throws unless createInstance has run, so this must precede
        // onResume, onPause and onPageFinished, which all call getInstance.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());

        // Geolocation is switched on in WebView settings only when the flag allows it;
        // ChromeClient checks the same flag before asking for permissions.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new PageViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // The database path is built from the package name, so package p gives
        // /data/data/p/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

        webView.getSettings().setDomStorageEnabled(true);

        // Mixed content modes and third-party cookie control exist only from Lollipop on, so older
        // versions skip both calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Built-in zoom allows pinch gestures while display controls stay off, so no on-screen
        // zoom buttons appear; overview mode and wide viewport follow the same flag.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);


        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are handed to whichever app views the URL with its MIME type; when
                // none exists, the bare URL goes to ExternalLinkHelper instead.
                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    ExternalLinkHelper.openUrl(webView.getContext(), url);
                }
            }
        });

        // Starts empty but getStringExtra can return null, so the check below rejects both null
        // and empty before building an asset URL.
        String initialPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            initialPage = intent.getStringExtra("com.mivorio.dev624552.app707697.NAVIGATION_PAGE");
        }
        if (initialPage != null && !initialPage.equals("")) {
            String url = "file:///android_asset/Custompage533262" + initialPage;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            // A saved state is restored only when no navigation extra names a page; otherwise the
            // extra wins even after recreation.
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Custompage533262_webview_content));
        }

        // The same banner load runs again in onDelayedAdLoad.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // Kept so page callbacks can expand and collapse its action view later.
        refreshItem = menu.findItem(R.id.refresh);

        if (loading) {
            startRefreshAnimation();
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Does nothing before the menu exists, which is why onCreateOptionsMenu replays it when a load
     * is already running.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back walks the WebView history first; the activity handles the key only when there is no
        // history or no view, as after the render process is lost.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	if (item.getItemId() == R.id.refresh) {
    		if (webView != null) {
	    		// Loading currentUrl instead of reload matters after an error: the view then shows
	    		// about:blank, but currentUrl still names the failed page, so refresh retries it.
	    		if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
	    		} else {
	    			webView.reload();
	    		}
    		}
    		return true;
    	} else {
    		return super.onOptionsItemSelected(item);
    	}
    	
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView onPause is called by name through reflection; it and onResume are skipped
        // silently where the method is not found.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the geolocation request with code 1 and a pending callback is handled here; any
        // other result goes to the superclass.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            boolean granted = false;
            // Granted only if every entry is granted; an empty array, as after a cancelled
            // request, leaves false. For [GRANTED, DENIED] the loop sets true, then false on the
            // second entry and stops.
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                    granted = true;
                }
            }

            // Retain is false, so the WebView prompts again next time; clearing both fields keeps
            // a later result from answering a stale prompt.
            geoCallback.invoke(geoOrigin, granted, false);
            geoCallback = null;
            geoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // The state saved here is what onCreate restores when it gets a bundle and no
            // navigation extra.
            webView.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override public String[] getParentClassNamesArray() {
        Resources resources = getResources();
        // Parent activity class names come from a string array resource rather than from code.
        return resources.getStringArray(R.array.activity_000_classes);
    }

    /**
     * If available then invoke the named no-argument
     * WebView method.
     */
    private void invokeWebViewMethod(String methodName) {
        // InvocationTargetException is dropped too, so an exception thrown inside the called
        // WebView method is also swallowed.
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     *  Handles page navigation, special URL schemes and load errors.
     */
    final class PageViewClient extends WebViewClient {
        /**
         * Last URL this client handled, opened or let load; the about:blank branch uses it to
         * return, and openIntentWithFallback and openExternalUri update it before starting an
         * activity.
         */
        String lastUrl = "";

        /**
         * Returns true when the navigation is consumed and the WebView must not load it, false to
         * let it load. The checks run in a fixed order, so app URIs and the dial, mail, map, store
         * and video schemes are handled before the external-handling flag is consulted.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlAsString = uri.toString();

            // App links open a screen of this app.
            if (UriUtils.isAppUri(uri)) {
                if (!ExternalLinkHelper.openAppUri(Custompage533262.this, uri)) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT);
                    toast.show();
                }
                lastUrl = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                // The phone URI is normalised, then passed through IntentFactory.buildUri;
                // ACTION_DIAL opens the dialer with the number without placing a call.
                Uri dataUri = IntentFactory.buildUri(UriUtils.toPhoneUri(uri), 5432);
                openIntentWithFallback(Intent.ACTION_DIAL, dataUri, R.string.dialer_not_available);
                return true;
            }

            // Handle per the next two scheme types only if not handling
            // externally.
            if (!handleSchemesExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                uri = IntentFactory.buildUri(uri, 5432);
                openExternalUri(uri, scheme);
                return true;
            }

            if ("mailto".equals(scheme)) {
                uri = IntentFactory.buildUri(uri, 5418);
                openIntentWithFallback(Intent.ACTION_VIEW, uri, R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(scheme)) {
                uri = IntentFactory.buildUri(uri, 5418);
                openIntentWithFallback(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_map_location);
                return true;
            }

            if ("market".equals(scheme)) {
                uri = IntentFactory.buildUri(uri, 5432);
                openIntentWithFallback(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(scheme)) {
                uri = IntentFactory.buildUri(uri, 5383);
                openIntentWithFallback(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_url);
                return true;
            }

            // With this flag true (its declared value), every remaining URL leaves the app unless
            // UriUtils.shouldLoadInWebView keeps it, so the asset and about:blank checks below are
            // reached only when the flag is false.
            if (handleSchemesExternally) {
                Uri externalUri = null;
                String externalUrl = null;
                try {
                    // URLs that UriUtils keeps are recorded and left to the WebView; everything
                    // else is rewritten by IntentFactory and opened outside the app.
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        lastUrl = urlAsString;
                        return false;
                    }
                    externalUri = IntentFactory.toExternalUri(uri);
                    externalUrl = externalUri.toString();
                    try {
                        ExternalLinkHelper.openUrl(view.getContext(), externalUrl);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    lastUrl = externalUrl;
                    return true;
                } catch (Exception e2) {
                    // Any exception lands here, and the message shows as much as was reached: the
                    // shortened original if it was meant for the WebView, the rewritten URI if one
                    // was built, else the original.
                    String message = null;
                    String failedUrl = urlAsString;
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        message = getString(R.string.failed_to_open_url,
                                UriUtils.shortenForDisplay(UriUtils.toDisplayString(uri)));
                    } else if (externalUri != null) {
                        // Only show the scheme (or authority) of the rewritten URI.
                        message = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri));
                        failedUrl = externalUrl;
                    } else {
                        message = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
                    }
                    Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                    toast.show();
                    lastUrl = failedUrl;
                    return true;
                }
            }

            // This asset directory URL is always loaded by the WebView and is not recorded in
            // lastUrl.
            if ("file:///android_asset/webkit/".equals(urlAsString)) {
                return false;
            }

            if ("about:blank".equalsIgnoreCase(urlAsString)) {
                // A blank page returns to the last URL; if that URL used one
                // of the special schemes it is handled again instead of loaded.
                Uri goBackUri = Uri.parse(lastUrl);
                if (goBackUri != null) {
                    String lastUrlScheme = goBackUri.getScheme();
                    // For example, if lastUrl is a tel: URI, the blank page reopens the dialer
                    // through handleUrl instead of trying to load tel: in the WebView.
                    boolean navigate = (
                            "mivorio".equals(lastUrlScheme) ||
                            "tel".equals(lastUrlScheme) ||
                            "mailto".equals(lastUrlScheme) ||
                            "geo".equals(lastUrlScheme) ||
                            "market".equals(lastUrlScheme) ||
                            "vnd.youtube".equals(lastUrlScheme) ||
                            "sms".equals(lastUrlScheme) ||
                            "smsto".equals(lastUrlScheme)
                            );
                    if (navigate) {
                        handleUrl(view, goBackUri);
                    } else {
                        view.loadUrl(lastUrl);
                    }
                } else {
                    // Back to the previous URL
                    view.loadUrl(lastUrl);
                }
                return true;
            }

            // Let the WebView load the URL itself and remember it.
            lastUrl = urlAsString;
            return false;
        }

        /**
         * lastUrl is set before the attempt, so the about:blank branch later sees the special
         * scheme even if no app opened it. Any exception becomes the toast, and a resource id of 0
         * suppresses it; handleUrl ignores the result and consumes the URL either way.
         */
        private boolean openIntentWithFallback(String action, Uri dataUri, int errorResourceIdFallback) {
            lastUrl = dataUri.toString();
            try {
                Intent intent = new Intent(action, dataUri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorResourceIdFallback != 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), errorResourceIdFallback, Toast.LENGTH_SHORT);
                    toast.show();
                }
                return false;
            }
        }

        /**
         * Same shape as openIntentWithFallback, but ExternalLinkHelper builds the intent from the
         * URI and scheme, and the toast text is fixed.
         */
        private boolean openExternalUri(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = ExternalLinkHelper.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast toast = Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT);
                toast.show();
                return false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed, so nothing loads, and lastUrl takes that value.
            if (url != null && !url.equals("")) {
                return handleUrl(view, Uri.parse(url));

            } else {
                lastUrl = url;
                return true;
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url)
        {
        }

        /**
         * Only an error for the page in currentUrl acts; failures of other URLs on the page are
         * ignored. The page is replaced with about:blank, and the dialog appears only while the
         * activity is resumed and not finishing.
         */
        private void handleErrorPage(final WebView view, String url) {
            if (currentUrl != null && currentUrl.equals(url)) {
                view.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage533262.this);

                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                        public void onClick(DialogInterface dialog, int which) {
                                // Retry reloads currentUrl, which still names the failed page
                                // because onPageStarted does not record about:blank.
                                if (currentUrl != null) {
                                    view.loadUrl(currentUrl);
                                }
                            }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                       });

                    builder.create().show();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleErrorPage(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            handleErrorPage(view, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true reports the lost renderer as handled, so the app process is not
            // ended; with the field null, the back key, refresh, state saving and reflective
            // lifecycle calls all skip the view.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // about:blank is never recorded, so refresh and Retry keep pointing at the real page
            // after an error.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            startRefreshAnimation();
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            loading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            // Cookies are flushed after each finished page.
            CookieSyncManager.getInstance().sync();

            // Once the blank error page finishes, the back list is cleared, so canGoBack is false
            // and the back key leaves the activity.
            if(url.equals("about:blank")) {
                view.clearHistory();
            }
        }
    }

    final class ChromeClient extends WebChromeClient
    {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
            // Grants twice the page's estimate, so an estimatedSize of 5 MB raises the quota to 10
            // MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // Both location permissions must already be held to allow the origin at once;
                // otherwise the prompt is stored and answered later.
                if (ContextCompat.checkSelfPermission(Custompage533262.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Custompage533262.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    geoCallback = callback;
                    geoOrigin = origin;

                    // When the system says a rationale is due, a dialog explains it first: OK
                    // requests the permissions under code 1, while Cancel or dismissing the dialog
                    // denies the stored prompt.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage533262.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Custompage533262.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String rationale = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener rationaleListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                switch (i) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Custompage533262.this, LOCATION_PERMISSIONS, 1);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };
                        android.support.v7.app.AlertDialog.Builder rationaleDialog = new android.support.v7.app.AlertDialog.Builder(Custompage533262.this);
                        rationaleDialog.setMessage(rationale)
                                .setPositiveButton(android.R.string.ok, rationaleListener)
                                .setNegativeButton(android.R.string.cancel, rationaleListener)
                                .setOnCancelListener(cancelListener)
                                .create()
                                .show();
                    } else {
                        // Without a rationale the permissions are requested straight away, and
                        // onRequestPermissionsResult answers the stored prompt.
                        ActivityCompat.requestPermissions(Custompage533262.this, LOCATION_PERMISSIONS, 1);
                    }
                }
            } else {
                // With geolocation disabled every origin is denied, and retain false keeps the
                // answer from being remembered.
                callback.invoke(origin, false, false);
            }
        }
    }
}
