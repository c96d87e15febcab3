/*
 * Hosts a WebView that shows bundled HTML pages or a configured start URL, and hands links with
 * non-web schemes to other apps. onCreate configures the WebView, installs UrlWebViewClient and
 * ChromeClient, then loads an asset path from the intent extra, the saved WebView state or the
 * default URL, in that order of preference. UrlWebViewClient.handleUrl decides per link whether to
 * launch an intent or let the WebView load it, tracking the routed link in lastUrl, while
 * onPageStarted keeps currentUrl for refresh and error retry. Geolocation prompts park their
 * callback in pendingGeoCallback and pendingGeoOrigin until the permission dialog or
 * onRequestPermissionsResult answers it, and the resumed flag, set by onResume and cleared by
 * onPause, decides whether the offline dialog may be shown.
 */
package com.gartano.acupressurediseasepoint;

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
import android.support.v4.content.ContextCompat;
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
import java.lang.reflect.Method;

public class Html148482 extends AndromoActivity {

	/**
	 * -1 marks the theme as unresolved; onCreate resolves it only in that case.
	 */
	int themeId = -1;

	/**
	 * Static, so one checker is shared by every instance of this activity.
	 */
	private static ParentReachability reachabilityChecker = new ParentReachability();
	/**
	 * Both location permissions are requested together with request code 1, the code
	 * onRequestPermissionsResult checks for.
	 */
	private static String[] locationPermissions = { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };

    private int pendingValue = -1;

    /**
     * While false, sms and smsto links go to openExternalUri and the catch-all external branch in
     * handleUrl is skipped, so ordinary links fall through to the WebView.
     */
    private boolean intentRedirectEnabled = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished; lets onCreateOptionsMenu show the
	 * indicator when the menu is inflated during a load.
	 */
	private boolean loading = false;
	/**
	 * While false, the WebView setting stays off and ChromeClient denies every geolocation prompt
	 * at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives all five zoom and viewport settings applied in onCreate.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Holds the WebView's geolocation callback between the prompt and the permission result.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	/**
	 * Last non-blank URL whose load started; refresh and the Retry button reload it, and
	 * handleLoadError only reacts to failures of this URL.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause.
	 */
	private boolean resumed;

	/**
	 * Null until the options menu is inflated, which is why both indicator methods check it.
	 */
	MenuItem refreshItem;
	WebView webView;

	private final class UrlWebViewClient extends WebViewClient {

		/**
		 * Last link routed by handleUrl; when the WebView lands on about:blank it is re-routed or
		 * reloaded.
		 */
		String lastUrl = "";

		/**
		 * Failures of any URL other than currentUrl are ignored. Loading about:blank replaces the
		 * browser error page, and because onPageStarted skips about:blank, currentUrl still names
		 * the failed page for Retry.
		 */
		private void handleLoadError(final WebView webView, final String url) {
			if (currentUrl != null && currentUrl.equals(url)) {
				// try to avoid error page
				webView.loadUrl("about:blank");
				// The dialog is only shown while the activity is in the foreground; showing a
				// window for a finishing activity can fail.
				if (resumed && !isFinishing()) {
					final android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(Html148482.this);
					alertDialogBuilder.setTitle("No Internet connection");
					alertDialogBuilder.setMessage("Please check your connection and try again.");
					alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override public void onClick(final DialogInterface dialog, int which) {
							if (currentUrl != null) {
								webView.loadUrl(currentUrl);
							}
						}
					});
					alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialogBuilder.create().show();
				}
			}
		}

		/**
		 * lastUrl is recorded before the attempt, so it changes even when no app is found; any
		 * exception shows a toast and returns false.
		 */
		private boolean openExternalUri(final Uri uri, final String scheme) {
			lastUrl = uri.toString();
			try {
				final Intent intent = ExternalIntents.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception exception) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Returns true when the link is consumed and the WebView must not load it, false to let
		 * the WebView load it. Branch order matters: app URIs, then tel, sms (redirect off only),
		 * mailto, geo, market and vnd.youtube; with redirect enabled every other link ends in the
		 * external branch, so the asset, about:blank and default branches only run while it is
		 * off.
		 */
		private boolean handleUrl(final WebView webView, final Uri uri) {
			final String scheme = uri.getScheme();
			final String target = uri.toString();

			if (UriUtils.isAppUri(uri)) {
				if (!ExternalIntents.openAppUri(Html148482.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// A tel link is rewritten by UriUtils.toDialUri and opened with ACTION_DIAL; a
				// missing dialer only shows a toast, and true is still returned so the WebView
				// never loads it.
				Uri dialerUri = IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432);
				launchIntent(Intent.ACTION_DIAL, dialerUri, R.string.dialer_not_available);
				return true;
			} else if (!intentRedirectEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				Uri smsUri = IntentFactory.prepareUri(uri, 5432);
				// The result is ignored; the link counts as consumed even when no app opened it.
				openExternalUri(smsUri, scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				Uri mailUri = IntentFactory.prepareUri(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, mailUri, R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
					final Uri geoUri = IntentFactory.prepareUri(uri, 5418);
					launchIntent(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				final Uri gpUri = IntentFactory.prepareUri(uri, 5432);
				launchIntent(Intent.ACTION_VIEW, gpUri, R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				final Uri ytUri = IntentFactory.prepareUri(uri, 5383);
				launchIntent(Intent.ACTION_VIEW, ytUri, R.string.no_app_found_to_open_url);
				return true;
			} else if (intentRedirectEnabled) {
				Uri fallbackUri = null;
				try {
					if (UriUtils.shouldLoadInWebView(uri)) {
						lastUrl = target;
						return false;
					}
					fallbackUri = IntentFactory.toExternalUri(uri);
					final String fallbackUrl = fallbackUri.toString();
					try {
						ExternalIntents.openUrl(webView.getContext(), fallbackUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = fallbackUrl;
				} catch (Exception exception) {
					// Only the case with a converted URL returns early and keeps lastUrl on that
					// URL; the other two cases reset lastUrl to the original link. Every path in
					// this branch returns true.
					if (UriUtils.shouldLoadInWebView(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.shorten(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					} else if (fallbackUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(fallbackUri)), Toast.LENGTH_SHORT).show();
						lastUrl = fallbackUri.toString();
						return true;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}
					lastUrl = target;
				}
				return true;
			} else if ("file:///android_asset/webkit/".equals(target)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(target)) {
				final Uri lastUri = Uri.parse(lastUrl);
				boolean handled = false;
				if (lastUri != null) {
					String lastScheme = lastUri.getScheme();
					handled = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) ||
							"geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) ||
							"sms".equals(lastScheme) || "smsto".equals(lastScheme);
				}
				if (handled) {
					handleUrl(webView, lastUri);
				} else {
					webView.loadUrl(lastUrl);
				}
				return true;
			} else {
				// Any other link is recorded and loaded by the WebView itself.
				lastUrl = target;
				return false;
			}
		}

		/**
		 * Like openExternalUri but with an explicit intent action; an errorMessage of 0 suppresses
		 * the toast. Callers ignore the returned value.
		 */
		private boolean launchIntent(String action, Uri uri, int errorMessage) {
			lastUrl = uri.toString();
			try {
				Intent completeIntent = new Intent(action, uri);
				startActivity(completeIntent);
				return true;
			} catch (Exception exception) {
				if (errorMessage != 0) {
					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		public void onLoadResource(WebView webView, String url) {
		}

		/**
		 * Clears the loading state, flushes cookies, and after a blank page clears history so Back
		 * cannot step onto the blank page.
		 */
		public void onPageFinished(WebView webView, String url) {
			loading = false;
			hideLoadingIndicator();

			CookieSyncManager.getInstance().sync();

			if (url.equals("about:blank")) {
				webView.clearHistory();
			}
		}

		/**
		 * about:blank is skipped so currentUrl keeps naming the page the user actually wanted.
		 */
		public void onPageStarted(WebView webView, String url, Bitmap favicon) {
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			showLoadingIndicator();
		}

		/**
		 * Pre-N callback; both overloads funnel into handleLoadError with the failing URL.
		 */
		public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			handleLoadError(webView, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			// The request may be for any resource; handleLoadError only acts when it matches
			// currentUrl.
			handleLoadError(webView, request.getUrl().toString());
		}

		public WebResourceResponse shouldInterceptRequest(WebView view, java.lang.String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
			final Uri uri = request.getUrl();
			return handleUrl(webView, uri);
		}

		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// A null or empty URL is consumed without loading, and lastUrl takes that value.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
			return handleUrl(webView, Uri.parse(url));
		}

	}

	private final class ChromeClient extends WebChromeClient {

		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size; an estimate of 5 MB yields a 10 MB quota.
			quotaUpdater.updateQuota(2 * estimatedDatabaseSize);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				if (ContextCompat.checkSelfPermission(Html148482.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(Html148482.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
					// Grants access for this request without asking the WebView to remember it.
					callback.invoke(origin, true, false);
				} else {
					// Stored first because the answer arrives later, from the rationale dialog or
					// onRequestPermissionsResult.
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
					// If a rationale is due, a dialog explains the need first: OK requests the
					// permissions, while Cancel or dismissing denies the origin at once.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html148482.this, "android.permission.ACCESS_FINE_LOCATION") ||
							ActivityCompat.shouldShowRequestPermissionRationale(Html148482.this, "android.permission.ACCESS_COARSE_LOCATION")) {
						final String message = getString(R.string.location_permission_request);

						final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html148482.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										break;
								}
							}
						};

						final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};

						new android.support.v7.app.AlertDialog.Builder(Html148482.this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener)
								.setOnCancelListener(cancelListener)
								.create()
								.show();
					} else {
						ActivityCompat.requestPermissions(Html148482.this, locationPermissions, 1);
					}
				}
			} else {
				// Geolocation turned off: every origin is denied immediately.
				callback.invoke(origin, false, false);
			}
		}

	}

	/**
	 * Calls a public no-argument WebView method by name through reflection; a missing method or a
	 * failing call is swallowed, and nothing happens while webView is null.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException ignore) {
			} catch (InvocationTargetException ignore) {
			}
		}
	}

	/**
	 * Expanding the refresh item's action view serves as the loading indicator;
	 * hideLoadingIndicator collapses it.
	 */
	protected final void showLoadingIndicator() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	private void hideLoadingIndicator() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html148482_activity_title);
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
	
	@Override 
	protected boolean isParentReachable() {
		// Delegates to the shared checker with the "material" key.
		return reachabilityChecker.isReachable(this, "material");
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
	public void onCreate(Bundle state) {
		super.onCreate(state);

		// themeId is resolved once per instance; a preset value other than -1 is kept.
		if (themeId == -1) {
			themeId = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Html148482_activity_title);

		// Creates the CookieSyncManager instance that onPageFinished, onPause and onResume later
		// fetch with getInstance.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());

		if (geolocationEnabled) {
    		webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new UrlWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Database files go under this app's own data directory, built from its package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// Mixed content and third-party cookies are only configured on Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads are offered to an app via ACTION_VIEW with the server's MIME type; if none can
		// handle it, the URL is opened as a plain link.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException exception) {
					ExternalIntents.openUrl(webView.getContext(), url);
				}
			}
		});

		// getStringExtra yields null when the extra is absent, which the check below treats like
		// an empty path.
		String htmlPath = "";
		Intent intent = getIntent();
		if (intent != null) {
			htmlPath = intent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
		}

		if (htmlPath == null || htmlPath.equals("")) {
			if (state != null) {
				webView.restoreState(state);
			} else {
				webView.loadUrl(getString(R.string.Html148482_webview_content));
			}
		} else {
			String url = "file:///android_asset/Html148482" + htmlPath;
			webView.loadUrl(url);
		}

		/* Load ad */
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		if (loading) {
			showLoadingIndicator();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
	}

	@Override 
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and only leaves the activity when there is nothing
		// to go back to.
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
					if (currentUrl != null) {
						webView.loadUrl(currentUrl);
					} else {
						webView.reload();
					}
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override 
	protected void onPause() {
		super.onPause();

		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();

		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The result counts as granted only if it is non-empty and every entry is granted:
		// [GRANTED, DENIED] gives false, and an empty array from a cancelled request gives false.
		// The pending pair is cleared afterwards so it cannot be answered twice.
		if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean granted = grantResults.length > 0;
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					granted = false;
					break;
				}
			}
			pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();

		resumed = true;
	}

	@Override public void onSaveInstanceState(Bundle state) {
		// The activity and WebView state are saved here. onCreate restores the WebView solely when
		// no navigation page was passed in the intent.
		super.onSaveInstanceState(state);
		webView.saveState(state);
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
		// The layout must provide webView1 and contentAdLayout, which onCreate looks up.
		setContentView(R.layout.webview_main);
	}

}
