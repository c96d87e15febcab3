/*
 * Shows a packaged HTML page in a WebView inside a toolbar activity, and decides for each link the
 * page follows whether it loads in place or is handed to another app. onCreate configures the
 * WebView, attaches PageWebViewClient and ChromeWebViewClient, and picks the start page from an
 * intent extra, saved state or a string resource. PageWebViewClient keeps currentUrl and lastUrl
 * up to date as pages start and links are handled, drives the loading flag and the refresh menu
 * item, and turns load errors on the current page into a retry dialog. ChromeWebViewClient answers
 * geolocation prompts, parking the callback in geoCallback and geoOrigin until
 * onRequestPermissionsResult completes it.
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
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gartano.acupressurediseasepoint.ads.AdConfig;

import java.lang.reflect.InvocationTargetException;

public class Html148484 extends AndromoActivity {
	WebView webView;
	int themeId = -1;
	MenuItem refreshItem;

	/**
	 * Last non-blank URL a page started loading; refresh and the error dialog's Retry reload it,
	 * and showErrorDialog reacts only to errors on this URL.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; the error dialog is not shown while this is false.
	 */
	private boolean resumed;
	private int pendingRequestCode = -1;
	/**
	 * When false, sms and smsto links go to launchIntent and the general custom-scheme branch of
	 * handleUrlLoading is skipped.
	 */
	private boolean customSchemeHandling = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished, so onCreateOptionsMenu can catch up if
	 * the menu is built while a page is loading.
	 */
	private boolean loading = false;
	private boolean geolocationEnabled = false;
	/**
	 * One flag drives built-in zoom, zoom support, overview mode and wide viewport together.
	 */
	private boolean zoomEnabled = true;

	/**
	 * Looks up a public no-argument WebView method by name and invokes it reflectively; lookup and
	 * invocation failures are swallowed, and a null webView makes the call a no-op.
	 */
	private void callWebViewMethod(String name) {
		if (webView != null) {
			try {
				WebView.class.getMethod(name).invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	/**
	 * Does nothing until onCreateOptionsMenu has stored refreshItem; called when a page starts and
	 * when the menu is built during a load.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html148484_activity_title);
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
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * Static, so one checker is shared by every instance of this activity.
	 */
	private static ParentReachability parentChecker = new ParentReachability();

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -1 marks the theme as not yet resolved, so the resolver runs at most once per instance.
		if (themeId == -1) {
			themeId = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Html148484_activity_title);
		// The CookieSyncManager instance must exist before onResume, onPause and onPageFinished
		// call getInstance on it.
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);

		webView.setWebChromeClient(new ChromeWebViewClient());

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new PageWebViewClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");

		webView.getSettings().setDomStorageEnabled(true);

		// Mixed-content mode and third-party cookies are set only on API 21 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Pinch zoom follows zoomEnabled, but the on-screen zoom buttons are always hidden.
		webView.getSettings().setDisplayZoomControls(false);

		webView.getSettings().setSupportZoom(zoomEnabled);

		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// The WebView never saves downloads itself; the URL and reported MIME type go to any app
		// that can view them, and ExternalIntents.openUrl is the fallback.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Attempt to open the download using an external viewer.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					// Failed to launch intent, so fall back to opening the
					// plain URL.
					ExternalIntents.openUrl(webView.getContext(), url);
				}
			}
		});

		String navigationPage = "";
		Intent thisIntent = getIntent();
		if (thisIntent != null) {
			navigationPage = thisIntent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
		}

		if ((navigationPage != null) && (!navigationPage.equals(""))) {
			String basePath = "file:///android_asset/Html148484";
			String webViewUrl = basePath + navigationPage;
            webView.loadUrl(webViewUrl);
		} else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
		} else {			
            webView.loadUrl(getString(R.string.Html148484_webview_content));
		}

		// Set up ads.
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		// Ads are loaded here and again when onDelayedAdLoad fires.
		AdLoader.loadAd(this, adLayout, AdConfig.CONTENT);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// Kept so page callbacks can update the item; if a load began before the menu existed,
		// updateRefreshItem applies it now.
		refreshItem = menu.findItem(R.id.refresh);
		if (loading) {
			updateRefreshItem();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Load the ads into the content ad layout.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks the WebView history first; only with no history left does the
		// activity handle it.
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
				if (webView != null) {
					// currentUrl is used rather than reload() because after an error the WebView
					// shows about:blank; reload() is used only before any page has started.
					if (currentUrl != null) {
						webView.loadUrl(currentUrl);
					} else {
						webView.reload();
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The WebView and cookie sync are paused while in the background, and clearing resumed
		// keeps error dialogs off a paused activity.
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	/**
	 * Both requestPermissions calls use request code 1, which onRequestPermissionsResult checks
	 * for.
	 */
	private static String[] locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission counts as granted only if every result is granted; an empty result array, as
		// from a cancelled request, denies. The pending callback and origin are cleared so a later
		// result cannot answer the same prompt twice.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			boolean granted = true;
			if (grantResults.length > 0) {
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			} else {
				granted = false;
			}
			geoCallback.invoke(geoOrigin, granted, false);
			geoCallback = null;
			geoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the WebView history, which onCreate restores only when no navigation extra is
		// given.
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

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	private class PageWebViewClient extends WebViewClient {
		/**
		 * Errors on any URL other than currentUrl, such as a failing image or script, are ignored
		 * so they don't blank the page. Otherwise the page is replaced with about:blank, whose
		 * history onPageFinished clears, and the dialog appears only while resumed and not
		 * finishing; Retry still has the real URL because onPageStarted skips about:blank.
		 */
		private void showErrorDialog(final WebView view, String url) {
			if ((currentUrl == null) || (!currentUrl.equals(url))) {
				return;
			}
			view.loadUrl("about:blank");
			if (!resumed || isFinishing()) {
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(Html148484.this);
			builder
                    .setTitle("No Internet connection")
                    .setMessage("Please check your connection and try again.")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
		}

		/**
		 * Records the URI as lastUrl before launching so an about:blank navigation can resend it;
		 * any launch failure shows the given message unless it is 0 and returns false.
		 */
		private boolean startIntent(String action, Uri uri, int noHandlerErrorMessageRes) {
			lastUrl = uri.toString();
			try {
				Intent i = new Intent(action, uri);
				startActivity(i);
				return true;
			} catch (Exception e) {
				if (noHandlerErrorMessageRes != 0) {
					Toast.makeText(getApplicationContext(), noHandlerErrorMessageRes, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		/**
		 * Like startIntent, but the intent comes from ExternalIntents.createIntent with the
		 * scheme, and failure always shows the generic no-app message.
		 */
		private boolean launchIntent(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = ExternalIntents.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		/**
		 * Last URL handled by handleUrlLoading; the about:blank branch uses it to go back. Starts
		 * empty.
		 */
		String lastUrl = "";

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Loading ends and cookies are flushed; after the error page, clearing history drops
			// the whole back list, so the back key leaves instead of stepping through the failed
			// page.
			loading = false;
			if (Html148484.this.refreshItem != null) {
				MenuItemCompat.collapseActionView(Html148484.this.refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so currentUrl keeps the real page for refresh and retry.
			if (!url.equals("about:blank")) {
				Html148484.this.currentUrl = url;
			}
			loading = true;
			updateRefreshItem();
		}

		@Override
		public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
			// Older error callback, reporting only main-frame failures by URL.
			showErrorDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			// The request URL may be a subresource, which showErrorDialog filters out by comparing
			// it with currentUrl.
			showErrorDialog(view, request.getUrl().toString());
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// The request URI goes straight to handleUrlLoading; the string overload below first
			// turns away null or empty URLs.
			return handleUrlLoading(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading (WebView view, String url)
		{
			// A null or empty URL is recorded and its load is blocked.
			if ((url == null) || (url.equals(""))) {
				lastUrl = url;
				return true;
			}

			return handleUrlLoading(view, Uri.parse(url));
		}

		/**
		 * Returns true when the URL was handled here or blocked, false to let the WebView load it.
		 * Checks run in order: URIs that open externally, then fixed schemes by name, then custom
		 * handling if enabled, then special URLs, and finally a normal in-place load.
		 */
		private boolean handleUrlLoading(final WebView view, Uri uri) {
			final String scheme = uri.getScheme();
			final String url = uri.toString();

			if (UriUtils.isAppUri(uri)) {
				if (!ExternalIntents.openAppUri(Html148484.this, uri)) {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
							Toast.LENGTH_SHORT
					).show();
				}
				lastUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// The tel URI is cleaned before dialing, and true is returned even with no dialer,
				// so the page never navigates to the tel URL itself.
				startIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!customSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchIntent(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (customSchemeHandling) {
				Uri externalUri = null;
				String externalUrl = null;
				try {
					// Web links are loaded in the WebView.
					if (UriUtils.shouldLoadInWebView(uri)) {
						lastUrl = url;
						return false;
					}

					externalUri = IntentFactory.toExternalUri(uri);
					externalUrl = externalUri.toString();
					try {
						ExternalIntents.openUrl(view.getContext(), externalUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(
								getApplicationContext(),
								R.string.no_app_found_to_open_url,
								Toast.LENGTH_SHORT
						).show();
					}
					lastUrl = externalUrl;
					return true;
				} catch (Exception e) {
				}

				if (UriUtils.shouldLoadInWebView(uri)) {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.shorten(UriUtils.toDisplayString(uri))),
							Toast.LENGTH_SHORT
					).show();
				} else if (externalUri != null) {
					final String openUrl = UriUtils.toDisplayString(externalUri);
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.failed_to_open_url, openUrl),
							Toast.LENGTH_SHORT
					).show();
					lastUrl = externalUrl;
					return true;
				} else {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
							Toast.LENGTH_SHORT
					).show();
				}
				lastUrl = url;
				return true;
			} else if ("file:///android_asset/webkit/".equals(url)) {
				// Requests for this URL are ignored.
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				// Go back to the last URL; externally handled schemes are
				// passed through this method again.
				Uri lastUri = Uri.parse(lastUrl);
				boolean external = false;
				if (lastUri != null) {
					String lastScheme = lastUri.getScheme();
					if ("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme)
							|| "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
							|| "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
						external = true;
					}
				}
				if (external) {
					handleUrlLoading(view, lastUri);
					return true;
				}
				view.loadUrl(lastUrl);
				return true;
			} else {
				// Any other URL is remembered as lastUrl and loaded by the WebView.
				lastUrl = url;
				return false;
			}
		}
	}

	private class ChromeWebViewClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
										 long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Each time the quota runs out it is raised to twice the estimated size; an estimate
			// of 5 MB gives a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// Disabled geolocation is denied at once; with both location permissions already held
			// it is allowed at once. Otherwise the callback is parked, a rationale dialog is shown
			// if the system asks for one, or the permissions are requested directly, and the
			// answer arrives in onRequestPermissionsResult.
			if (geolocationEnabled) {
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Html148484.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& android.support.v4.content.ContextCompat.checkSelfPermission(Html148484.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					geoCallback = callback;
					geoOrigin = origin;
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html148484.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html148484.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String rationale = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_NEGATIVE:
										// Declining in the rationale dialog denies the prompt;
										// accepting moves on to the system permission request.
										geoCallback.invoke(geoOrigin, false, false);
										break;
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html148484.this, locationPermissions, 1);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Dismissing the rationale dialog without choosing also denies the
								// prompt.
								geoCallback.invoke(geoOrigin, false, false);
							}
						};
						new AlertDialog.Builder(Html148484.this)
								.setMessage(rationale)
								.setPositiveButton(android.R.string.ok, dialogListener)
								.setNegativeButton(android.R.string.cancel, dialogListener)
								.setOnCancelListener(cancelListener)
								.create()
								.show();
					} else {
						ActivityCompat.requestPermissions(Html148484.this, locationPermissions, 1);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}
}
