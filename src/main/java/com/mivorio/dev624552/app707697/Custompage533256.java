/*
 * Shows a configured WebView page inside the app's toolbar activity, choosing its first content
 * from an intent extra, saved state or a string resource. Each navigation goes through
 * shouldOverrideUri, which sends special schemes and, when openExternally is set, outside links to
 * other apps, and records lastUrl so a later about:blank can be replayed. The chrome client
 * answers geolocation prompts, keeping the callback and origin in fields until
 * onRequestPermissionsResult delivers the answer. The page callbacks track currentUrl and
 * pageLoading, which drive the refresh action view, and a failed main-page load swaps in
 * about:blank and offers a retry dialog.
 */
package com.mivorio.dev624552.app707697;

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
import android.widget.Toast;

import com.mivorio.dev624552.app707697.ads.AdConfig;

import java.lang.reflect.InvocationTargetException;

public class Custompage533256 extends MivorioActivity {
	/**
	 * Static, so every instance of this activity shares it; here only isParentReachable queries
	 * it.
	 */
	private static MivorioActivity.FeatureChecker featureChecker = new MivorioActivity.FeatureChecker();

	/**
	 * Both location permissions go out in one request with request code 1, the code that
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = new String[] { 
		android.Manifest.permission.ACCESS_FINE_LOCATION,
		android.Manifest.permission.ACCESS_COARSE_LOCATION
	};
	
	WebView webView;
	/**
	 * A value of -1 means not yet resolved; onCreate fills it once.
	 */
	int themeId = -1;
	private int cachedWindowFlag = -1;
	/**
	 * While true, shouldOverrideUri opens every link that UriUtils.shouldLoadInWebView rejects in
	 * another app. The sms and smsto branch is also skipped, so those links fall through to the
	 * external block.
	 */
	private boolean openExternally = true;
	MenuItem refreshMenuItem;
	/**
	 * True from onPageStarted until onPageFinished, so a menu built mid-load can still start the
	 * refresh animation.
	 */
	private boolean pageLoading = false;
	/**
	 * The last URL other than about:blank reported by onPageStarted. It is the target of refresh
	 * and retry, and handleLoadError uses it to tell a main-page failure from a subresource one.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; the error dialog is only shown while it is true.
	 */
	private boolean resumed;
	private boolean geolocationEnabled = false;
	/**
	 * Drives all four zoom and viewport settings in onCreate.
	 */
	private boolean zoomEnabled = true;
    /**
     * The pending geolocation request, held while the rationale dialog or the system permission
     * request is open, and cleared once onRequestPermissionsResult answers it.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
	
	// Calls a no-argument WebView method by name, ignoring it if unavailable
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				// getMethod with no parameter types finds only a public zero-argument method.
				// InvocationTargetException is swallowed too, so an exception thrown inside the
				// WebView method is dropped as well.
				WebView.class.getMethod(name).invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage533256_activity_title);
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
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Parent navigation is reachable only when featureChecker reports "material" enabled for
		// this context.
		return featureChecker.isEnabled(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	
		// The guard keeps a theme id that was already set.
		if (themeId == -1)
			themeId = AppUtils.getThemeId(this);			
        
		setToolbarTitle(R.string.Custompage533256_activity_title);
		
		// Must run before the CookieSyncManager.getInstance calls in onPause, onResume and
		// onPageFinished, because getInstance throws IllegalStateException if createInstance was
		// never called.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient());
        
        // The chrome client checks the same flag and denies every prompt when it is false.
        if (geolocationEnabled) {
        	webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        
        webView.getSettings().setDatabaseEnabled(true);
        // Built from the package name; for a package a.b the path is /data/data/a.b/databases/.
        String databasePath = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);

        webView.getSettings().setDomStorageEnabled(true);
        
        // Both calls need API 21. Compatibility mode lets some insecure subresources load on HTTPS
        // pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	 webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        	 CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // Display controls are forced off, so pinch zoom works without on-screen buttons whenever
        // zoomEnabled is set.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        webView.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {

                // A download is handed to any app that can view the URL with its MIME type. If
                // none exists, the ActivityNotFoundException leads to ExternalLinkHelper.openUrl
                // instead.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
					return;
				} catch (ActivityNotFoundException e) {
	                ExternalLinkHelper.openUrl(webView.getContext(), url);
					return;
				}
            }
        });
        
        String navigationPage = "";
        Intent launchIntent = getIntent();
        if (launchIntent != null) {
        	navigationPage = launchIntent.getStringExtra("com.mivorio.dev624552.app707697.NAVIGATION_PAGE");
        }
        
        if (navigationPage != null && !navigationPage.equals("")) {
        	String pageUrl = "file:///android_asset/Custompage533256" + navigationPage;
        	webView.loadUrl(pageUrl);
        } else
        if (savedInstanceState != null) {
        	webView.restoreState(savedInstanceState);
        } else {
			// The string resource is passed to loadUrl as the URL itself.
			String content = getString(R.string.Custompage533256_webview_content);
	        webView.loadUrl(content);
        }
		
 		// onDelayedAdLoad repeats this call into the same layout.
 		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Stores the WebView back and forward list in the bundle that onCreate later hands to
		// restoreState. It is skipped when onRenderProcessGone has nulled the view.
		if (webView != null)
			webView.saveState(savedInstanceState);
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
	public void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		// Cleared after the WebView and cookie sync are paused, so a load error that arrives while
		// paused shows no dialog.
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history while it has entries. After that, or once the
        // view is destroyed, default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override 
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
    	
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
    protected void setContentView() {
    	setContentView(R.layout.webview_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept so the page callbacks can expand and collapse its action view later.
        refreshMenuItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
        	startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    protected final void startRefreshAnimation() {
        // Does nothing before the options menu exists; onCreateOptionsMenu then catches up by
        // checking pageLoading.
        if (refreshMenuItem != null) {
        	android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
        }
    }  
    
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	int itemId = item.getItemId(); 
    	if (itemId == R.id.refresh) {
    		if (webView != null) {
    			// Loading currentUrl instead of calling reload retries the failed page after
    			// handleLoadError swapped in about:blank, because currentUrl skips about:blank.
    			if (currentUrl != null)
    				webView.loadUrl(currentUrl);
    			else
    				webView.reload();
    		}
    		return true;
    	}
    	
    	return super.onOptionsItemSelected(item);
    }

	final class PageChromeClient extends WebChromeClient {
        
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The quota grows to twice the estimate with no cap; a 5 MB estimate gives a 10 MB
            // quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }
        
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        	// There are three outcomes: the flag is off, so deny; both permissions are already
        	// held, so grant (the last false means the grant isn't remembered); otherwise ask the
        	// user.
        	if (geolocationEnabled) {
        		if ((android.support.v4.content.ContextCompat.checkSelfPermission(Custompage533256.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
	        				&& (android.support.v4.content.ContextCompat.checkSelfPermission(Custompage533256.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
    				callback.invoke(origin, true, false);
        		} else {
                	// Saved because the answer arrives later, from a dialog button or
                	// onRequestPermissionsResult.
                	geoCallback = callback;
                	geoOrigin = origin;
                	
        	        // Without a rationale to show, the request goes straight to the system.
        	        // Otherwise an explanation dialog comes first: OK triggers the request, while
        	        // Cancel or dismissing the dialog denies.
        	        if (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage533256.this, 
        	        		android.Manifest.permission.ACCESS_FINE_LOCATION) &&
        	        		!ActivityCompat.shouldShowRequestPermissionRationale(Custompage533256.this, 
        	        		android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                   		ActivityCompat.requestPermissions(Custompage533256.this,
           						locationPermissions,
       		                     1);
        	        } else {
        	        	String msg = getString(R.string.location_permission_request);
        	        	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        	        		public void onClick(DialogInterface dialog, int which) {
        	        			switch (which) {
        	        			case DialogInterface.BUTTON_POSITIVE:
        	                		ActivityCompat.requestPermissions(Custompage533256.this,
        	                				locationPermissions,
        	        				             1);
        	        				return;
        	        			case DialogInterface.BUTTON_NEGATIVE:
        	        				// Cancel and back-dismiss both deny through the stored
        	        				// callback but leave the fields set; only the result path
        	        				// clears them.
        	        				geoCallback.invoke(geoOrigin, false, false);
        	        				return;
        	        			}
        	        		}
        	        	};
        	        	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
        				        geoCallback.invoke(geoOrigin, false, false);
							}
        	        	};
        	        	
        	            new android.support.v7.app.AlertDialog.Builder(Custompage533256.this)
        	            .setMessage(msg)
        	            .setPositiveButton(android.R.string.ok, listener)
        	            .setNegativeButton(android.R.string.cancel, listener)
        	            .setOnCancelListener(cancelListener)
        	            .create().show();
        	        }
        		}
        	} else {
        		callback.invoke(origin, false, false);
        	}
        }
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
	    switch (requestCode) {
		    case 1: {
		        // Code 1 results with no pending geolocation prompt go to super.
		        if (geoCallback != null && geoOrigin != null) {
			        // if request is cancelled, the result arrays are empty.
		        	boolean fine = grantResults.length > 0;
			        for (int result: grantResults) {
						if (result != PackageManager.PERMISSION_GRANTED) {
			            	fine = false;
			            	break;
			            }
			        }
			        
			        geoCallback.invoke(geoOrigin, fine, false);
		        	// Cleared so a later code 1 result without a new prompt falls through to
		        	// super.
		        	geoCallback = null;
		        	geoOrigin = null;
		        } else {
		    	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		        }
		        return;
			}
		    default:
		    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }	    
	}
	
    private boolean openUriWithAction(String action, Uri uri, int errorMessageId) {
		// lastUrl is recorded before the attempt, so the about:blank branch of shouldOverrideUri
		// can replay this link. An errorMessageId of 0 suppresses the failure toast.
		lastUrl = uri.toString();
		try {
        	Intent intent = new Intent(action, uri);
			Custompage533256.this.startActivity(intent);
	    	return true;
    	} catch (Exception e) {
	        if (errorMessageId != 0) {
	            Toast.makeText(Custompage533256.this.getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
	        }
	    	return false;
    	}
    }
    
    
	private String lastUrl = "";

    /**
     * Like openUriWithAction, but ExternalLinkHelper.createIntent builds the intent from the
     * scheme, and a failure always shows the generic toast.
     */
    private boolean openIntentUri(Uri uri, String scheme) {
		lastUrl = uri.toString();
		try {
			Intent intent = ExternalLinkHelper.createIntent(uri, scheme);
			Custompage533256.this.startActivity(intent);
	    	return true;
    	} catch (Exception e) {
    		Toast.makeText(Custompage533256.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
	    	return false;
    	}
    }
    
    /**
     * Returns true when this activity handled the link and the WebView must not load it, and false
     * to let the WebView load it. Checks run in order: app URIs, tel, sms, mailto, geo, market,
     * vnd.youtube, the external block, then about:blank.
     */
    private boolean shouldOverrideUri(final WebView view, Uri uri) {
		String scheme = uri.getScheme();
		final String url = uri.toString();

		if (UriUtils.isAppUri(uri)) {
			if (!ExternalLinkHelper.openAppUri(Custompage533256.this, uri)) {
	    		Toast.makeText(Custompage533256.this.getApplicationContext(), Custompage533256.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
			}
	    	lastUrl = uri.toString();
			return true;
		}

		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		if ("tel".equals(scheme)) {
			openUriWithAction(Intent.ACTION_DIAL, IntentFactory.buildUri(UriUtils.toPhoneUri(uri), 5432), R.string.dialer_not_available);
			return true;
		}
		if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
			openIntentUri(IntentFactory.buildUri(uri, 5432), scheme);
			return true;
		}
		if ("mailto".equals(scheme)) {
			openUriWithAction(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_email_clients_configured);
			return true;
		}
		if ("geo".equals(scheme)) {
			openUriWithAction(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5418), R.string.no_app_found_to_open_map_location);
			return true;
		}
		if ("market".equals(scheme)) {
			openUriWithAction(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5432), R.string.no_app_found_to_open_market_link);
			return true;
		}
		if ("vnd.youtube".equals(scheme)) {
			openUriWithAction(Intent.ACTION_VIEW, IntentFactory.buildUri(uri, 5383), R.string.no_app_found_to_open_url);
			return true;
		}
		// URIs accepted by UriUtils.shouldLoadInWebView stay in the WebView; others are converted
		// by IntentFactory.toExternalUri and opened outside. Any exception lands on the toasts
		// below, and the method still returns true.
		if (openExternally) {    
			Uri newUri = null;
			String newUrl = null;
			try {
				if (UriUtils.shouldLoadInWebView(uri)) {
					lastUrl = url;
					return false;
				}
				newUri = IntentFactory.toExternalUri(uri);
				newUrl = newUri.toString();

				try {
					ExternalLinkHelper.openUrl(view.getContext(), newUrl);
				} catch (ActivityNotFoundException e) {
		    		Toast.makeText(Custompage533256.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				}
				
				lastUrl = newUrl;
				return true;
			} catch (Exception e) {
			}
			// Reached only after an exception. A non-null newUri means conversion succeeded but
			// opening failed, so the toast names the converted URI and lastUrl records it.
			if (UriUtils.shouldLoadInWebView(uri)) {
	    		Toast.makeText(Custompage533256.this.getApplicationContext(), Custompage533256.this.getString(R.string.failed_to_open_url, UriUtils.shortenForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
			} else
			if (newUri != null) {
	    		Toast.makeText(Custompage533256.this.getApplicationContext(), Custompage533256.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(newUri)), Toast.LENGTH_SHORT).show();
				lastUrl = newUrl;
				return true;
			} else {
	    		Toast.makeText(Custompage533256.this.getApplicationContext(), Custompage533256.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
			}
			lastUrl = url;
			return true;
		}
		
		// Reached only when openExternally is false; this asset URL loads in the WebView.
		if ("file:///android_asset/webkit/".equals(url)) {
			return false;
		}
		// Instead of showing a blank page, the WebView replays lastUrl. A listed special scheme
		// goes back through shouldOverrideUri, so lastUrl "tel:123" opens the dialer again; any
		// other URL is reloaded.
		if ("about:blank".equalsIgnoreCase(url)) {
			uri = Uri.parse(lastUrl);
			boolean redirectToLast = false;
			if (uri != null) {
				scheme = uri.getScheme();
				if ("mivorio".equals(scheme) ||
					"tel".equals(scheme) ||
					"mailto".equals(scheme) ||
					"geo".equals(scheme) ||
					"market".equals(scheme) ||
					"vnd.youtube".equals(scheme) ||
					"sms".equals(scheme) ||
					"smsto".equals(scheme)
					) {
					redirectToLast = true;
				}
			}
			if (redirectToLast) {
				shouldOverrideUri(view, uri);
			} else {
				view.loadUrl(lastUrl);
			}
			return true;
		}
		
		// Any other URL is recorded and loaded by the WebView itself.
		lastUrl = url;

		return false;
	}
    

	final class PageWebViewClient extends WebViewClient {
	   @Override
	   public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// A null or empty URL is swallowed: returning true stops any load.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
			
			return shouldOverrideUri(view, Uri.parse(url));
	    }
	   
	   /**
	    * The API 24 variant takes its Uri from the request; both overloads share
	    * shouldOverrideUri.
	    */
	   @TargetApi(Build.VERSION_CODES.N)
	   @Override
	   public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		   return shouldOverrideUri(view, request.getUrl());
	   }

	   @Override
	   public WebResourceResponse shouldInterceptRequest(WebView view, String url) {	

	       return super.shouldInterceptRequest(view, url);
	   }
	   
	   @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    // about:blank is skipped, so after an error swap currentUrl still names the failed
		    // page.
		    if (!url.equals("about:blank"))
				currentUrl = url;		    	
	    	pageLoading = true;
	    	startRefreshAnimation();
	   }
	   
	   @Override
	   public void onPageFinished(WebView view, String url) {
		   pageLoading = false;
		    if (refreshMenuItem != null) {
	        	android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
		    }
	    	// Flushes cookies to storage after each page.
	    	CookieSyncManager.getInstance().sync();
	    	// clearHistory empties the whole back and forward list, not just the blank entry.
	    	if (url.equals("about:blank")) {
	    		view.clearHistory(); // remove about:blank from history
	    	}
	   }
	   
	   @Override
		public boolean onRenderProcessGone (WebView view, RenderProcessGoneDetail detail) {
		   if (webView != null) {
			   webView.destroy();
			   webView = null;
		   }
		   return true;
	   }
	   
	   @Override
	   public void onReceivedError(WebView view, int errorCode, String description, String url) {
		   // Both error overloads pass the failing URL to handleLoadError. The request-based one
		   // also fires for subresources, and the currentUrl comparison filters those out.
		   handleLoadError(view, url);
	   }
	   
	   @TargetApi(Build.VERSION_CODES.N)
	   @Override
	    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		   handleLoadError(view, request.getUrl().toString());
	   }

		private void handleLoadError(final WebView view, String url) {	
			// Only a failure of the page in currentUrl counts. The dialog is skipped while paused
			// or finishing, and Retry reloads currentUrl, which the about:blank load leaves
			// unchanged.
			if (currentUrl != null && currentUrl.equals(url)) {
				view.loadUrl("about:blank");
				if (resumed) {
					if (!isFinishing()) {
						android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage533256.this);
						builder.setTitle("No Internet connection").setMessage("Please check your connection and try again.").setPositiveButton("Retry", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface di, int i) {
								if (currentUrl != null) {
									view.loadUrl(currentUrl);
								}
							}
						});
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface di, int i) {
								di.dismiss();
							}
						});
						builder.create().show();
					}
				}
			}
		}
	   
	   @Override
	   public void onLoadResource(WebView view, String url) {	      
	   }
   }

}
