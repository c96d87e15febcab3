/*
 * Shows an HTML page in a WebView, inside an activity with a toolbar, a refresh menu item and a
 * banner ad. onCreate sets up the WebView and installs two clients. NavigationWebViewClient sends
 * each navigation either to the WebView or to an outside app, chosen by URI scheme.
 * PermissionWebChromeClient answers a page's requests for location. Both clients share activity
 * state: currentUrl is the reload target, pageLoading and refreshItem drive the menu, resumed
 * gates the error dialog, and a pending geolocation callback and origin are carried from the
 * prompt to onRequestPermissionsResult.
 */
package com.gartano.acupressurediseasepoint;

import android.Manifest;
import android.annotation.SuppressLint;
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

import java.lang.reflect.InvocationTargetException;

public class Html148488 extends AndromoActivity {
	/**
	 * Assigned in onCreate; onKeyDown and onSaveInstanceState use it without a null check, so they
	 * rely on onCreate having run first.
	 */
	WebView webView;
	/**
	 * Set in onPageStarted for every URL except about:blank, so after a failed load is replaced by
	 * about:blank it still holds the failed URL that Retry and refresh load again.
	 */
	private String currentUrl;
    /**
     * Null until onCreateOptionsMenu runs; every use checks it first.
     */
    MenuItem refreshItem;
	/**
	 * True only between onResume and onPause; handleLoadFailure shows its dialog only while this
	 * is true.
	 */
	private boolean resumed;
	
	/**
	 * -1 marks the theme as unresolved, so onCreate resolves it only on the first pass.
	 */
	int themeId = -1;
	
	/**
	 * Lets onRequestPermissionsResult tell the location request apart from other requests, which
	 * it passes on to super.
	 */
	private final static int REQUEST_CODE_LOCATION_PERMISSION = 1;
	private final static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	private static AndromoActivity.ParentReachability parentChecker = new AndromoActivity.ParentReachability();
	private int lastRequestCode = -1;
	/**
	 * Private and never set to true in this class, so sms and smsto links take their own branch
	 * and the catch-all external block in handleUrlOverride is skipped.
	 */
	private boolean externalSchemeHandling = false;
	private boolean pageLoading = false;
	/**
	 * Private and never set to true here, so every location prompt is denied at once and the
	 * WebView geolocation setting is never turned on.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One flag drives four settings in onCreate: built-in zoom, zoom support, overview mode and
	 * wide viewport.
	 */
	private boolean zoomEnabled = true;
    /**
     * Holds the callback and origin while a system permission request is running;
     * onRequestPermissionsResult answers the callback and then clears both fields.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
	
	/**
	 * Calls the passed in method on the webView by reflection, ignoring any failure.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (this.webView != null) {
			try {
				// getMethod finds a public method that takes no arguments. Because the lookup is
				// by name, a WebView without that method is skipped instead of failing.
				WebView.class.getMethod(methodName).invoke(this.webView);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				// Ignore.
			}
		}
	}

	/**
	 * Called when a page starts loading, and from onCreateOptionsMenu when a load is already under
	 * way; it does nothing before the menu exists.
	 */
	protected final void updateRefreshItem() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
	}
	
	/**
	 * lastUrl records the last URL this client handled, including ones sent to outside apps, so a
	 * later about:blank navigation can replay it.
	 */
	private final class NavigationWebViewClient extends WebViewClient {
		String lastUrl = "";
		
		@SuppressWarnings("unused")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
            // A null or empty URL is consumed, so the WebView loads nothing; lastUrl takes that
            // value.
            if (urlString == null || urlString.equals("")) {
                lastUrl = urlString;
                return true;
            }

            Uri uri = Uri.parse(urlString);
			return handleUrlOverride(view, uri);
		}

		/**
		 * Both overloads go through handleUrlOverride, so old and new WebView versions behave the
		 * same.
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
		   	return handleUrlOverride(view, uri);
		}

		private boolean handleUrlOverride(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String urlString = uri.toString();

			if (UriUtils.isAppUri(uri)) {
				// The URL is consumed whether or not an app opens it; a failure only shows a toast
				// with the display URL.
				if (!ExternalIntents.openAppUri(Html148488.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}

				this.lastUrl = uri.toString();
				return true;
			}

			//Telephone scheme
			if ("tel".equals(scheme)) {
				// The tel URI is rebuilt from its number by UriUtils.toDialUri and sent with ACTION_DIAL,
				// which opens the dialer with the number filled in rather than placing a call.
				startViewIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}

			if (!externalSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				startIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			}

			//Email scheme
			if ("mailto".equals(scheme)) {
				startViewIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			
			//Map scheme
			if ("geo".equals(scheme)) {
				startViewIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			
			//Market scheme
			if ("market".equals(scheme)) {
				startViewIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			
			if ("vnd.youtube".equals(scheme)) {
				startViewIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}

			// If external scheme handling is enabled, attempt to open all unfamiliar schemes in the browser.
			if (externalSchemeHandling) {
				// Declared outside the try so the catch can see how far it got: if normalize
				// succeeded, the normalized URL is the one reported and recorded.
				Uri tempUri = null;
				String tempUrl = null;
				try {
					// Blocked schemes are left to the WebView by returning false; they are never
					// sent to the browser.
					if (UriUtils.shouldLoadInWebView(uri)) {
						lastUrl = urlString;
						return false;
					}

					tempUri = IntentFactory.toExternalUri(uri);
					tempUrl = tempUri.toString();

					try {
						ExternalIntents.openUrl(view.getContext(), tempUrl);
					} catch (ActivityNotFoundException anf) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = tempUrl;
					return true;
				} catch(Exception e) {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.shorten(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    } else if (tempUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(tempUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = tempUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = urlString;
					return true;
				}
			}

			// This exact asset directory URL always loads in the WebView and does not update
			// lastUrl.
			if ("file:///android_asset/webkit/".equals(urlString)) {
				return false;
			}

			// about:blank replays lastUrl instead. If that URL had one of the listed schemes it is
			// dispatched again, so lastUrl "tel:123" opens the dialer again; otherwise the WebView
			// loads lastUrl. The blank page itself never loads through this path.
			if ("about:blank".equalsIgnoreCase(urlString)) {
				boolean isAppLink = false;
				Uri lastUri = Uri.parse(lastUrl);
				if (lastUri != null) {
					scheme = lastUri.getScheme();
					if ("andromo".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme)
							|| "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme)
							|| "sms".equals(scheme) || "smsto".equals(scheme)) {

						isAppLink = true;
					}
				}

				if (isAppLink) {
					handleUrlOverride(view, lastUri);
				} else {
					view.loadUrl(this.lastUrl);
				}

				return true;
			}

			// Ordinary URLs are recorded and left to the WebView to load.
			this.lastUrl = urlString;
			return false;
		}

		/**
		 * lastUrl is recorded before the attempt, so a failed launch is still remembered. Any
		 * exception turns into a toast and a false return, which the callers ignore.
		 */
		private boolean startIntentForUri(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = ExternalIntents.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		
		/**
		 * errorCode is a string resource id for the toast; a value of 0 suppresses the toast.
		 */
		private boolean startViewIntent(String action, Uri uri, int errorCode) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				if (errorCode != 0) {
					Toast.makeText(getApplicationContext(), errorCode, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
		
		/**
		 * Clears the loading flag, flushes cookies, and after the about:blank placeholder
		 * finishes, clears history so that onKeyDown finds no back entry and the back key leaves
		 * the activity.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            // Relies on CookieSyncManager.createInstance having been called in onCreate.
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skips about:blank so the failure placeholder never overwrites the URL to retry.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            pageLoading = true;
			updateRefreshItem();
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
		}

		/**
		 * Acts only when the failing URL equals currentUrl, the main page, so failed sub-resources
		 * with other URLs are ignored. It replaces the page with about:blank. Only while the
		 * activity is resumed and not finishing does it offer Retry, which loads currentUrl, and
		 * Cancel, which dismisses the dialog.
		 */
		private void handleLoadFailure(final WebView view, String url) {
				if (currentUrl == null || !currentUrl.equals(url)) {
					return;
				}
				view.loadUrl("about:blank");

				if (resumed && !isFinishing()) {
					android.support.v7.app.AlertDialog.Builder dlg = new android.support.v7.app.AlertDialog.Builder(Html148488.this);
					dlg.setTitle("No Internet connection");
					dlg.setMessage("Please check your connection and try again.");
					dlg.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					});
					dlg.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dlg.create().show();
				}
		}

        /**
         * Like the older overload below, this passes the request URL to handleLoadFailure.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();

			String url = request.getUrl().toString();
			handleLoadFailure(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleLoadFailure(view, failingUrl);
		}
	}

    private final class PermissionWebChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            // If we have permission, allow access.
			if (android.support.v4.content.ContextCompat.checkSelfPermission(Html148488.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && android.support.v4.content.ContextCompat.checkSelfPermission(Html148488.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                callback.invoke(origin, true, false);
                return;
            }

            // Save callback/origin and request the permission.
            pendingGeoCallback = callback;
            pendingGeoOrigin = origin;

            // If no rationale needs to be shown, request the permission directly.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(Html148488.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(Html148488.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				ActivityCompat.requestPermissions(Html148488.this, locationPermissions, REQUEST_CODE_LOCATION_PERMISSION);
                return;
            }

            // Show a dialog asking if the user wants to share their location.
            String message = getString(R.string.location_permission_request);
            // Negative denies at once and positive starts the system request; the cancel listener
            // below also denies, so every path answers the callback.
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            break;

                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Html148488.this, locationPermissions, REQUEST_CODE_LOCATION_PERMISSION);
                            break;
                    }
                }
            };
            new android.support.v7.app.AlertDialog.Builder(Html148488.this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, onClickListener)
                    .setNegativeButton(android.R.string.cancel, onClickListener)
									.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										}
									})
                    .create().show();
		}

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size; for example, an estimate of 5 MB gives a 10 MB
            // quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }
    }
	
	@Override
	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (themeId == -1) {
			themeId = ThemeResolver.resolve(this);
		}

        setToolbarTitle(R.string.Html148488_activity_title);
		
		// Must run before the CookieSyncManager.getInstance calls in onPageFinished, onPause and
		// onResume.
		CookieSyncManager.createInstance(this);
		
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new PermissionWebChromeClient());

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new NavigationWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The database path is the app's own databases directory, built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // The mixed content mode and third-party cookies are set only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Built-in zoom follows the flag, but the on-screen zoom buttons are always hidden,
		// leaving pinch zoom.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		// Each download is first offered to any app that views its URL and MIME type; if none is
		// found, the URL opens in the browser.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength){
			    Intent i = new Intent(Intent.ACTION_VIEW);
			    i.setDataAndType(Uri.parse(url), mimeType);
			    try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					ExternalIntents.openUrl(webView.getContext(), url);
				}
			}
		});
		
		Intent callingIntent = getIntent();
		String initialPage = "";
		if (callingIntent != null) {
			initialPage = callingIntent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
		}
		if (initialPage != null && !initialPage.equals("")) {
			initialPage = "file:///android_asset/Html148488" + initialPage;
			webView.loadUrl(initialPage);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html148488_webview_content));
		}
		// The same banner load runs again in onDelayedAdLoad.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), com.gartano.acupressurediseasepoint.ads.AdConfig.CONTENT);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html148488_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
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
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.webview_options_menu, menu);

        // If a page was already loading before the menu existed, the item is updated now.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            updateRefreshItem();
        }

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), com.gartano.acupressurediseasepoint.ads.AdConfig.CONTENT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through WebView history and only then falls back to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
            case R.id.refresh:
                {
                    if (webView != null) {
                        // Uses loadUrl on currentUrl rather than reload, so after a failure that
                        // left about:blank on screen, the failed page is tried again instead of
                        // the blank one.
                        if (currentUrl != null) {
                            webView.loadUrl(currentUrl);
                        } else {
                            webView.reload();
                        }
                    }
                }

                break;
            default:
		        return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Pauses the WebView by reflection, stops cookie syncing and clears resumed, so load
		// errors after this show no dialog.
		invokeWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();
		this.resumed = false;
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Anything other than a location request with a pending callback goes to super.
        if (requestCode != REQUEST_CODE_LOCATION_PERMISSION
                || pendingGeoCallback == null
                || pendingGeoOrigin == null) {

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        boolean granted = false;
        // Granted only when there is at least one result and all of them are granted; an empty
        // array counts as denied. For example, [GRANTED, DENIED] gives false.
        if (grantResults.length > 0) {
            granted = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
        // Cleared after use so a later, unrelated result cannot answer a stale callback.
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
    }

	@Override
	protected void onResume() {
		super.onResume();

		// Mirrors onPause: resumes the WebView, restarts cookie syncing and allows the error
		// dialog again.
		invokeWebViewMethod("onResume");
		
		CookieSyncManager.getInstance().startSync();
		this.resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the WebView history into the bundle; onCreate restores it only when no page extra
		// is given.
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
