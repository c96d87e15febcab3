/*
 * Shows HTML content in a WebView, loading either an asset page named by an intent extra, a
 * restored WebView state or a default URL from resources. A nested WebViewClient decides for each
 * link whether another app handles it through an intent (app URIs and the tel, sms, mailto, geo,
 * market and vnd.youtube schemes) or the WebView loads it. A failed load blanks the page and
 * offers a retry dialog. A nested WebChromeClient grows database quotas and answers geolocation
 * prompts, storing the pending callback in activity fields until onRequestPermissionsResult
 * settles it. The fields lastUrl, pageLoading and resumed are written by the clients and lifecycle
 * methods and read by the refresh item and the retry dialog.
 */
package com.gartano.acupressurediseasepoint;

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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.gartano.acupressurediseasepoint.ads.AdConfig;

import java.lang.reflect.InvocationTargetException;

public class Html148374 extends AndromoActivity {

	/**
	 * Set in onCreate; the lifecycle, menu and key handlers rely on it being assigned by then.
	 */
	WebView webView;
	/**
	 * Last URL, other than about:blank, that a page load started on. Refresh and Retry reload it,
	 * and showRetryDialog compares failing URLs against it.
	 */
	private String lastUrl;
	int themeId = -1;
	private int savedIndex = -1;
	/**
	 * True between onResume and onPause; the retry dialog is only shown while it holds.
	 */
	private boolean resumed;
	/**
	 * When true, routeUrl skips its sms branch and sends URLs that do not belong in the WebView
	 * out as external intents instead of loading them.
	 */
	private boolean nativeIntentMode = false;
	MenuItem refreshItem;
	/**
	 * True from onPageStarted until onPageFinished, so a menu built mid-load can show the refresh
	 * item expanded at once.
	 */
	private boolean pageLoading = false;
	/**
	 * Gates both the WebView geolocation setting in onCreate and the prompt handler; while false,
	 * every geolocation request is denied.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * The callback and its origin are parked while a permission request or rationale dialog is
	 * open; onRequestPermissionsResult invokes and clears both.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	/**
	 * Both location permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION,
	};

	/**
	 * Calls a public no-argument WebView method by name through reflection. A missing method, a
	 * throwing call or a null webView all leave things unchanged.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				java.lang.reflect.Method m = WebView.class.getMethod(methodName);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {
				// Not available on this version; ignore
			} catch (IllegalAccessException e) {
				// Should not happen; ignore
			} catch (InvocationTargetException e) {
				// ignore
			}
		}
	}

	
	/**
	 * Expands the refresh item's action view while a page loads, and onPageFinished collapses it
	 * again. Nothing happens before the menu exists.
	 */
	protected final void invalidateRefreshItem() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	
	/**
	 * Shared by all instances; isParentReachable asks it about this activity with the "material"
	 * key.
	 */
	private static AndromoActivity.ParentReachability reachabilityChecker = new AndromoActivity.ParentReachability();
	protected boolean isParentReachable() {
		return reachabilityChecker.isReachable(this, "material");
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html148374_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean isToolbarEnabled() {return true;}

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

	/**
	 * Every WebView setting and client is applied before anything loads, so the first page already
	 * gets them. A non-empty page extra wins, then a saved WebView state, then the default content
	 * string.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// themeId is resolved only once; -1 means it has not been set yet.
		if (themeId == -1) themeId = ThemeResolver.resolve(this);
        setToolbarTitle(R.string.Html148374_activity_title);


		// The sync manager must exist before onResume, onPause and onPageFinished call getInstance
		// on it.
		CookieSyncManager.createInstance(this);
		
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new ArchiveChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		// Override link behavior
		webView.setWebViewClient(new PageWebViewClient());
		// Enable JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);		
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
        // The database path is built from the package name; for example, package "a.b" gives
        // "/data/data/a.b/databases/".
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Enable mixed content
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, and third-party
            // cookies are accepted for this WebView; both calls need Lollipop or later.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

		// Enable plugins
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
			@SuppressWarnings("deprecation")
			WebSettings.PluginState pluginState =
					android.webkit.WebSettings.PluginState.ON;
			webView.getSettings().setPluginState(pluginState);
		}

		// Zoom and viewport settings
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Pinch zoom follows zoomEnabled, but the on-screen zoom buttons are always hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		// Downloads go to any activity that can view the URL with its MIME type. If none exists,
		// the URL is opened through ExternalIntents instead.
		webView.setDownloadListener(new DownloadListener() {
		    public void onDownloadStart(String url, String userAgent,
			    String contentDisposition, String mimetype,
			    long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
		        i.setDataAndType(Uri.parse(url), mimetype);
		        try {
					startActivity(i);

		        } catch (ActivityNotFoundException e) {
					ExternalIntents.openUrl(webView.getContext(), url);
		        }
		    }
		});		
		
		// Check if a page was provided to display; if not, use the default
		String page = "";
		Intent intent = getIntent();
		if (intent != null) {
			page = intent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
		}
		// Url from parameter:
		if (page != null && !page.equals("")) {
			String pageURL = "file:///android_asset/" + "Html148374" + page;
			webView.loadUrl(pageURL);
		} else {
			// The saved state is restored only when no page extra was given, so an explicit page
			// always replaces the saved history.
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				//Url from activity definition:
				webView.loadUrl(getString(R.string.Html148374_webview_content));
			}
		}

        
		// Ads
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Repeats the ad load from onCreate into the same container.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.webview_options_menu, menu);
	    // Kept so the page callbacks can expand or collapse it. If a page is already loading when
	    // the menu is built, it is expanded at once.
	    refreshItem = menu.findItem(R.id.refresh);
	    if (this.pageLoading) invalidateRefreshItem();
	    return super.onCreateOptionsMenu(menu);
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
	    switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				if (lastUrl != null) {
					// lastUrl is preferred because after an error swaps in about:blank, reload
					// would only reload the blank page, while this requests the failed page again.
					webView.loadUrl(lastUrl);				
				} else {
					webView.reload();
				}
			}
			return true;
	    default:
            return super.onOptionsItemSelected(item);
	    }
	}

	protected void onResume() {
		super.onResume();
		// Forwards the resume to the WebView, starts cookie syncing and sets resumed so error
		// dialogs may show; onPause undoes all three.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	/**
	 * The activity state and the WebView state are saved; the restoreState
	 * call in onCreate relies on this bundle.
	 */
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		webView.saveState(state);
	}

	protected void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		// If it wasn't the Back key or there's no web page history, early exit 
		return super.onKeyDown(keyCode, event);
	}
	
    public void onBackPressed() {
        super.onBackPressed();
    }
	
    /**
     * Handles the page's database quota requests and geolocation prompts.
     */
    private final class ArchiveChromeClient extends WebChromeClient {
				
		/**
		 * The new quota is always twice the estimated size, whatever the current quota; for
		 * example, an estimate of 5 MB gives a 10 MB quota.
		 */
		@Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,long
				currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)  {
				//double the estimated size
				long newQuota = estimatedSize * 2;
				//call the quota updater with the new value
				quotaUpdater.updateQuota(newQuota);
		}		
		
		/**
		 * There are three outcomes: deny at once when geolocation is off, grant at once when both
		 * permissions are held, or otherwise park the callback and ask the user. The final false
		 * passed to invoke means the WebView does not retain the decision.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if (!geolocationEnabled) {
				// Geolocation JS access disabled in settings
				callback.invoke(origin, false, false);
				return;
			}
			// Check if both permissions already granted
			if (android.support.v4.content.ContextCompat.checkSelfPermission(Html148374.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& android.support.v4.content.ContextCompat.checkSelfPermission(Html148374.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				callback.invoke(origin, true, false);
				return;
			}
			// Store the callback so the activity can grant/deny after the user responds
			pendingGeoCallback = callback;
			pendingGeoOrigin = origin;
			boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(Html148374.this, Manifest.permission.ACCESS_FINE_LOCATION)
					|| ActivityCompat.shouldShowRequestPermissionRationale(Html148374.this, Manifest.permission.ACCESS_COARSE_LOCATION);
			if (showRationale) {
				String rationale = getString(R.string.location_permission_request);
				android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						// OK starts the system permission request; Cancel or dismissing the dialog
						// denies the origin directly, without asking the system.
						if (which == android.content.DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Html148374.this, locationPermissions, 1);
						} else if (which == android.content.DialogInterface.BUTTON_NEGATIVE) {
							pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
						}
					}
				};
				new android.support.v7.app.AlertDialog.Builder(Html148374.this)
					.setMessage(rationale)
					.setPositiveButton(android.R.string.ok, listener)
					.setNegativeButton(android.R.string.cancel, listener)
					.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(android.content.DialogInterface dialog) {
							pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
						}
					})
					.create().show();
			} else {
				ActivityCompat.requestPermissions(Html148374.this, locationPermissions, 1);
			}
		}
    }

    /**
     * Access is granted only if at least one result exists and every result is PERMISSION_GRANTED,
     * so an empty array counts as denied. For example, fine granted and coarse denied gives false.
     * Other request codes, or no parked callback, go to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
	        boolean granted = false;
	        if (grantResults.length > 0) {
		        granted = true;
		        for (int result : grantResults) {
			        if (result != PackageManager.PERMISSION_GRANTED) {
				        granted = false;
				        break;
			        }
		        }
	        }
	        pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
	        pendingGeoCallback = null;
	        pendingGeoOrigin = null;
	        return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Tracks page-load state and decides for each URL whether the WebView or another app handles
     * it.
     */
    private final class PageWebViewClient extends WebViewClient {
    	
    	// Last URL routed by this client
    	String currentUrl = "";

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
        public void onPageFinished(WebView view, String url) {
			// Loading ends here: the refresh item is collapsed and cookies are synced. Clearing
			// history on about:blank keeps the blank error page out of Back navigation.
			pageLoading = false;
			if (refreshItem != null) android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);        	
        	CookieSyncManager.getInstance().sync();
        	if (url.equals("about:blank")) {
        		view.clearHistory();
        	}
        }

		@Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so lastUrl keeps pointing at the failed page that Refresh and
			// Retry reload.
			if (!url.equals("about:blank")) lastUrl = url;
			pageLoading = true;
			invalidateRefreshItem();
        }

		private void showRetryDialog(final WebView view, String failingUrl) {
			// Only reacts when the failing URL equals lastUrl, the URL the top-level load started
			// on, so failing subresources with other URLs are ignored. The page is then replaced
			// by about:blank, and the dialog appears only while the activity is resumed and not
			// finishing.
			if (lastUrl != null && lastUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");
				if (resumed && !isFinishing()) {
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html148374.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (lastUrl != null) view.loadUrl(lastUrl);
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}

		@Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showRetryDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			showRetryDialog(view, request.getUrl().toString());
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Both overloads end in routeUrl. The String form first consumes a null or empty URL
			// by returning true, so nothing loads.
			return routeUrl(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)  {
			if (url == null || url.equals("")) {
				currentUrl = url;
				return true;
			}
			return routeUrl(view, Uri.parse(url));
		}

		/**
		 * Returns true when the URL is handled here and the WebView loads nothing, or false to let
		 * the WebView load it. The checks run in order: app URIs, fixed schemes, the
		 * nativeIntentMode branch, the webkit asset page and about:blank, and finally a normal
		 * load. currentUrl records the last routed URL for the about:blank case.
		 */
		private boolean routeUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String urlStr = uri.toString();
			if (UriUtils.isAppUri(uri)) {
 				if (!ExternalIntents.openAppUri(Html148374.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
 				}
				currentUrl = uri.toString();
				return true;
			}
			if ("tel".equals(scheme)) {
				// The tel URI is converted to dial form and sent with ACTION_DIAL, which opens the
				// dialer without placing a call.
				Uri telUri = IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432);
				launchIntentWithFallback(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);
				return true;
			}
			// In nativeIntentMode, sms and smsto links skip this branch and go through the intent
			// handling below.
			if (!nativeIntentMode && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				Uri smsUri = IntentFactory.prepareUri(uri, 5432);
				startIntentForUri(smsUri, scheme);
				return true;
			}
			if ("mailto".equals(scheme)) {
				Uri mailUri = IntentFactory.prepareUri(uri, 5418);
				launchIntentWithFallback(Intent.ACTION_VIEW, mailUri, R.string.no_email_clients_configured);
				return true;
			}
			if ("geo".equals(scheme)) {
				Uri geoUri = IntentFactory.prepareUri(uri, 5418);
				launchIntentWithFallback(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);
				return true;
			}
			if ("market".equals(scheme)) {
				Uri marketUri = IntentFactory.prepareUri(uri, 5432);
				launchIntentWithFallback(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
				return true;
			}
			if ("vnd.youtube".equals(scheme)) {
				Uri ytUri = IntentFactory.prepareUri(uri, 5383);
				launchIntentWithFallback(Intent.ACTION_VIEW, ytUri, R.string.no_app_found_to_open_url);
				return true;
			}
            // URLs that UriUtils assigns to the WebView load there; others are converted and
            // opened externally. If anything in the try throws, apart from a missing handler app,
            // a failure toast follows and the URL is still consumed.
            if (nativeIntentMode) {
            	// Attempt to parse Intent URLs and open in default browser or matching app
            	Uri intentUri = null;
            	String intentUriStr = null;
            	try {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        currentUrl = urlStr;
                        return false;
                    }
                    // Parse Intent URLs and open in default browser or matching app
                    intentUri = IntentFactory.toExternalUri(uri);                	
                    intentUriStr = intentUri.toString();
	                try {
	                    ExternalIntents.openUrl(view.getContext(), intentUriStr);
	                } catch (ActivityNotFoundException e) {
	                    Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
	                }
	                currentUrl = intentUriStr;
                    return true;
                } catch (Exception e) {
                	// Fall through to the error toast
                }
            	// Which URI the toast names depends on how far the try got: the shortened original
            	// for WebView URLs, the converted URI if conversion succeeded, otherwise the
            	// original.
            	if (UriUtils.shouldLoadInWebView(uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.shorten(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
	            } else if (intentUri != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri)), Toast.LENGTH_SHORT).show();
                    currentUrl = intentUriStr;
                    return true;
            	} else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
            	}
                currentUrl = urlStr;
                return true;
            }
			// Let the WebView load the webkit asset page itself
			if ("file:///android_asset/webkit/".equals(urlStr)) {
				return false;
			}
            // Handle 'about:blank' loads
            if ("about:blank".equalsIgnoreCase(urlStr)) {
            	Uri navUri = Uri.parse(currentUrl);
            	boolean isSupported = false;
            	if (navUri != null) {
	            	String navScheme = navUri.getScheme();
	            	if ("andromo".equals(navScheme) || "tel".equals(navScheme) || "mailto".equals(navScheme) || 
	            			"geo".equals(navScheme) || "market".equals(navScheme) || "vnd.youtube".equals(navScheme)
	            			|| "sms".equals(navScheme) || "smsto".equals(navScheme)) { 
	            		isSupported = true;
	            	}
            	}
             if (isSupported) {
		             routeUrl(view, navUri);
	             } else {
		             view.loadUrl(currentUrl);
	             }
             return true;
            }
			currentUrl = urlStr;
			return false;
		}

		/**
		 * currentUrl is recorded before launching, so the about:blank case sees this URI even if
		 * the launch fails. Any exception shows noAppMessage, unless it is 0, and returns false;
		 * callers ignore the result and still return true.
		 */
		private boolean launchIntentWithFallback(String action, Uri uri, int noAppMessage) {
			currentUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (noAppMessage != 0) {
					Toast.makeText(getApplicationContext(), noAppMessage, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		/**
		 * Builds the intent through ExternalIntents.createIntent for the sms and smsto schemes; on
		 * any exception it shows the generic no-app toast and returns false.
		 */
		private boolean startIntentForUri(Uri baseUri, String scheme) {
			currentUrl = baseUri.toString();
			try {
				Intent intent = ExternalIntents.createIntent(baseUri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
	}
	
}
