/*
 * Hosts a WebView that shows bundled HTML pages, either a page named by the launching intent's
 * extra or a default page from resources, with an ad area below it. PageClient decides for each
 * navigation whether the WebView loads the link itself or hands it to another app, and records the
 * last handled URL in lastUrl so a later about:blank navigation can replay it. Load errors switch
 * the view to about:blank and offer a retry of currentUrl, which keeps pointing at the last real
 * page. ChromeClient answers geolocation prompts, holding the WebView callback in geoCallback and
 * geoOrigin until a permission result or the rationale dialog settles it. Lifecycle methods pause
 * and resume the WebView and cookie syncing and track resumed, which decides whether the error
 * dialog may appear.
 */
package com.gartano.acupressurediseasepoint;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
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

public class Html148397 extends AndromoActivity {
	int themeId = -1;
	
	WebView webView;
	/**
	 * Last non-blank URL a page started loading; refresh and the error dialog's Retry reload it,
	 * and showConnectionError reacts only to failures of this exact URL.
	 */
	private String currentUrl;
	MenuItem refreshItem;
	
	private int lastRequestId = -1;
	/**
	 * Stays false in the shown code, so sms and smsto links go through openExternalUri and the
	 * branch that sends other links to outside apps is not taken.
	 */
	private boolean useExternalApps = false;
	/**
	 * True from onPageStarted to onPageFinished; onCreateOptionsMenu reads it to start the refresh
	 * indicator when the menu is built in the middle of a load.
	 */
	private boolean pageLoading = false;
	/**
	 * True between onResume and onPause; showConnectionError shows no dialog while it is false.
	 */
	private boolean resumed;
	/**
	 * While false, geolocation is never switched on in the WebView settings and every page prompt
	 * is denied at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives the five zoom and viewport settings applied in onCreate.
	 */
	private boolean zoomEnabled = true;
	
	private static String[] LOCATION_PERMISSIONS = {
			android.Manifest.permission.ACCESS_FINE_LOCATION,
			android.Manifest.permission.ACCESS_COARSE_LOCATION
	};
	/**
	 * Static, so one checker is shared by every instance of this activity.
	 */
	private static AndromoActivity.ParentReachability parentChecker = new AndromoActivity.ParentReachability();
	/**
	 * Must match the code tested in onRequestPermissionsResult, or the pending geolocation
	 * callback is never answered.
	 */
	private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
	/**
	 * Pending geolocation answer, set while a permission request or rationale dialog is open;
	 * onRequestPermissionsResult invokes it and resets both fields to null.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;


	/**
	 * Routes each navigation and load error for the WebView; its methods share lastUrl and the
	 * activity's currentUrl and pageLoading.
	 */
	private final class PageClient extends WebViewClient {
		
		/**
		 * Starts empty; handleUrlOverride updates it in most branches, and its about:blank branch
		 * parses it again to replay that link.
		 */
		String lastUrl = "";
		
		@Override
		public final void onLoadResource(WebView view, String url) {
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			// Clearing pageLoading and collapsing the refresh item undoes what onPageStarted and
			// updateRefreshItem set.
			pageLoading = false;
			if (refreshItem != null) android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);

			CookieSyncManager.getInstance().sync();
			
			// After the error placeholder loads, history is cleared, so onKeyDown finds canGoBack
			// false and the back key leaves the activity instead of returning to the failed page.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Don't set currentUrl if the about:blank page is being loaded;
			// used for error messages
			if (!(url.equals("about:blank"))) {
				currentUrl = url;
			}

			// If the menu does not exist yet, refreshItem is null and onCreateOptionsMenu repeats
			// this step once the item is found.
			pageLoading = true;
			updateRefreshItem();
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Both onReceivedError overloads only pass the failing URL on; showConnectionError
			// decides whether it matters.
			showConnectionError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			showConnectionError(view, request.getUrl().toString());
		}
		
		@Override
		public final WebResourceResponse shouldInterceptRequest (WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
		
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is recorded and the navigation cancelled by returning true;
			// anything else is parsed and decided by handleUrlOverride.
			if (url != null && !url.equals("")) {
				Uri uri = Uri.parse(url);
				return handleUrlOverride(view, uri);
			} else {
				lastUrl = url;
				return true;
			}
		}
		
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrlOverride(view, request.getUrl());
		}
		
		@SuppressWarnings("deprecation")
		private boolean handleUrlOverride (WebView view, Uri uri) {
			boolean result = false;
			
			final String scheme = uri.getScheme();
			final String url = uri.toString();

			// App URIs are consumed even when opening fails; the user then gets a toast naming the
			// link.
			if (UriUtils.isAppUri(uri)) {
				if (!ExternalIntents.openAppUri(Html148397.this, uri)) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
							Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				result = true;
			} else if ("tel".equals(scheme)) {
				// ACTION_DIAL opens the dialer with the number filled in without placing the call.
				launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				result = true;
			} else if (!useExternalApps && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				openExternalUri(IntentFactory.prepareUri(uri, 5432), scheme);
				result = true;
			} else if ("mailto".equals(scheme)) {
				launchIntent(android.content.Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				result = true;
			} else if ("geo".equals(scheme)) {
				launchIntent(android.content.Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				result = true;
			} else if ("market".equals(scheme)) {
				launchIntent(android.content.Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				result = true;
			} else if ("vnd.youtube".equals(scheme)) {
				launchIntent(android.content.Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				result = true;
			} else if (useExternalApps) {
				String externalUrl = null;
				Uri externalUri = null;

				try {
					if (UriUtils.shouldLoadInWebView(uri)) {
						lastUrl = url;
						return false;
					}

					externalUri = IntentFactory.toExternalUri(uri);
					externalUrl = externalUri.toString();
					
					try {
						ExternalIntents.openUrl(view.getContext(), externalUrl);

					} catch (android.content.ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(),
								R.string.no_app_found_to_open_url,
								Toast.LENGTH_SHORT).show();
					}
					
					lastUrl = externalUrl;
					result = true;

				} catch (Exception e) {
					if (UriUtils.shouldLoadInWebView(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.shorten(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					} else if (externalUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
						lastUrl = externalUrl;
						return true;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}

					lastUrl = url;
					result = true;
				}
			} else if (url.equals("file:///android_asset/webkit/")) {
				return false;
			} else if("about:blank".equalsIgnoreCase(url)) {
				// Could be a URI that the system does not know how to open
				
				uri = Uri.parse(lastUrl);
				// The replayed link comes from lastUrl: schemes in the list below (the intent
				// schemes above plus andromo) are dispatched again through this method, and any
				// other is loaded in the WebView; either way the about:blank load itself is
				// cancelled.
				boolean blockReloadInWebViewAndAllowIntents = false;
				if (uri != null) {
					final String s = uri.getScheme();
					if ("andromo".equals(s) || "tel".equals(s) || "mailto".equals(s) || "geo".equals(s) ||
							"market".equals(s) ||
							"vnd.youtube".equals(s) ||
							"sms".equals(s) || "smsto".equals(s)) {
						blockReloadInWebViewAndAllowIntents = true;
					}

				}
				if (blockReloadInWebViewAndAllowIntents) {
					handleUrlOverride(view, uri);
					return true;
				} else {
					view.loadUrl(lastUrl);
					return true;
				}
				
			} else {
				lastUrl = url;
				result = false;
			}
			
			return result;
		}
		
		/**
		 * Sets lastUrl before trying, so the link can be replayed even when starting the activity
		 * throws; on failure a toast appears unless toastStringId is 0.
		 */
		private boolean launchIntent(String action, Uri intentUri, int toastStringId) {
			lastUrl = intentUri.toString();
			
			try {
				Intent intent = new Intent(action, intentUri);
				startActivity(intent);
				
				return true;
				
			} catch (Exception e) {
				if (toastStringId != 0) {
					Toast.makeText(getApplicationContext(), toastStringId, Toast.LENGTH_SHORT).show();
				}
				
				return false;
			}
		}
		
		/**
		 * Like launchIntent, but the intent comes from ExternalIntents.createIntent for the given
		 * scheme, and failure always shows the generic toast.
		 */
		private boolean openExternalUri (Uri intentUri, String scheme) {
			lastUrl = intentUri.toString();
			
			try {
				Intent intent = ExternalIntents.createIntent(intentUri, scheme);
				startActivity(intent);
				return true;

			} catch (Exception e) {
				Toast.makeText(
						getApplicationContext(),
						R.string.no_app_found_to_open_url,
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		private void showConnectionError(final WebView view, final String failingUrl) {
			// Failures of other URLs are ignored, so only the page held in currentUrl triggers the
			// placeholder and dialog.
			if (currentUrl == null || !currentUrl.equals(failingUrl)) return;
			
			// Replacing the page with about:blank hides the WebView's own error page;
			// onPageStarted leaves currentUrl as it was, so Retry still targets the failed page.
			view.loadUrl("about:blank");

			// Don't show a dialog if there is no active UI
			if (!resumed || isFinishing()) return;

			android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(Html148397.this);
			alertBuilder.setTitle("No Internet connection");
			alertBuilder.setMessage("Please check your connection and try again.");
			alertBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					if (currentUrl != null) view.loadUrl(currentUrl);
				}
			});
			alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertBuilder.create().show();
		}
	}

	/**
	 * Supplies the storage quota and geolocation answers for the WebView's page.
	 */
	private final class ChromeClient extends WebChromeClient {
		private ChromeClient() {
		}

		// Grant twice the estimated size for HTML5 web storage
		@Override
		public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Example: an estimated size of 5,000,000 bytes grants a quota of 10,000,000;
			// currentQuota and totalUsedQuota are not consulted.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// The third argument false asks the WebView not to retain the answer, so later prompts
			// come back here.
			if (!geolocationEnabled) {
				callback.invoke(origin, false, false);
				return;
			}

			if (android.support.v4.content.ContextCompat.checkSelfPermission(Html148397.this, 
					android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED
					&&
					android.support.v4.content.ContextCompat.checkSelfPermission(Html148397.this, 
							android.Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
				callback.invoke(origin, true, false);
			
			} else {
				// A new prompt arriving before the previous one is answered overwrites the stored
				// callback and origin.
				geoCallback = callback;
				geoOrigin = origin;

				// When neither permission needs a rationale, the system dialog is requested
				// directly; its outcome arrives in onRequestPermissionsResult.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(Html148397.this, 
						android.Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Html148397.this, 
								android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
					ActivityCompat.requestPermissions(Html148397.this, LOCATION_PERMISSIONS, LOCATION_PERMISSION_REQUEST_CODE);
					
				} else {
					// Provide an additional rationale to the user. This would happen if the user denied the
					// request previously, but didn't check the "Don't ask again" checkbox.
					String message = getString(R.string.location_permission_request);
					DialogInterface.OnClickListener localDialogListener =
							new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(final DialogInterface dialog, final int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(
												Html148397.this,
												LOCATION_PERMISSIONS,
												LOCATION_PERMISSION_REQUEST_CODE);
										break;
										
									case DialogInterface.BUTTON_NEGATIVE:
										// Declining or cancelling the rationale dialog answers the
										// stored callback with a denial.
										geoCallback.invoke(geoOrigin, false, false);
										break;
									}
								}
							};
					final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							geoCallback.invoke(geoOrigin, false, false);					
						}
					};
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html148397.this)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, localDialogListener)
					.setNegativeButton(android.R.string.cancel, localDialogListener)
					.setOnCancelListener(cancelListener);
					builder.create().show();
				}
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html148397_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() { return "HTML Archive"; }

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
		
		// -1 marks the theme as not yet resolved. The theme is consulted only once.
		if (themeId == -1) themeId = ThemeResolver.resolve(this);
		setToolbarTitle(R.string.Html148397_activity_title);
		
		// Creates the shared CookieSyncManager that PageClient, onPause and onResume later fetch
		// with getInstance, so it must run before any of them.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		
		webView.setWebChromeClient(new ChromeClient());
		
		// Geolocation is left at the WebView default unless the flag is set.
		if (geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient(new PageClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		
		// Enable HTML 5 offline access
		webView.getSettings().setDatabaseEnabled(true);
		// Storage path built from the package name, under the app's private data directory.
		String databasePath = "/data/data/" + getPackageName()
				+ "/databases/";
		webView.getSettings().setDatabasePath(databasePath);

		// Enable HTML storage
		webView.getSettings().setDomStorageEnabled(true);

		// On Lollipop and later, mixed HTTP and HTTPS content is allowed in compatibility mode and
		// third-party cookies are accepted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Pinch zoom follows zoomEnabled while the on-screen zoom buttons stay hidden.
		webView.getSettings().setDisplayZoomControls(false);

		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Hand downloads to another app, falling back to opening the URL externally
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Offers the URL with its MIME type to any app; if none matches,
				// ExternalIntents.openUrl takes the URL instead.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);

				try {
					startActivity(i);
					
				} catch (ActivityNotFoundException e) {
					ExternalIntents.openUrl(webView.getContext(), url);
				}
			}
		});

		String navigationPage = "";
		Intent currentIntent = getIntent();
		if (currentIntent != null) navigationPage = currentIntent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
		
		if (navigationPage != null && !navigationPage.equals("")) {
			navigationPage = "file:///android_asset/Html148397" + navigationPage;
			webView.loadUrl(navigationPage);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html148397_webview_content));
		}
		
		// Clients and settings are set before this, and content is loaded just above, so the first
		// page's callbacks already reach PageClient and ChromeClient.
		setupAds();
	}
	
	/**
	 * Also called from onDelayedAdLoad, so the ad area can be filled after creation.
	 */
	private void setupAds() {
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// Kept so PageClient can expand or collapse the item as pages start and finish.
		refreshItem = menu.findItem(R.id.refresh);
		
		// Ensure that the icon spins if the page is loading
		if (pageLoading) updateRefreshItem();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		setupAds();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first and leaves the activity only when no earlier
		// page remains.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh option
		final int itemId = item.getItemId();
		if (itemId == R.id.refresh) {
			if (webView != null) {
				// Loading currentUrl instead of reloading matters after an error: the WebView then
				// shows about:blank, and reload would only repeat the placeholder.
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

		// The WebView is paused before cookie syncing stops, and resumed is cleared so no error
		// dialog opens while hidden.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results for other request codes, or with no pending prompt, go to the superclass
		// untouched.
		if (requestCode != LOCATION_PERMISSION_REQUEST_CODE || geoCallback == null || geoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		
		boolean allowed = false;
		// Access is granted only when at least one result arrived and every one is
		// PERMISSION_GRANTED; an empty array counts as a denial.
		if (grantResults.length > 0) {
			allowed = true;
			for (int result : grantResults) {
				if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
					allowed = false;
					break;
				}
			}
		}

		geoCallback.invoke(geoOrigin, allowed, false);
		geoCallback = null;
		geoOrigin = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with restoreState in onCreate, used when no navigation page extra is present.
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
	
	private void invokeWebViewMethod (String name) {
		// Used by onPause and onResume; does nothing when the WebView was never assigned.
		if (webView == null) return;
		
		// Looked up by reflection so a missing method is simply skipped
		try {
			WebView.class.getMethod(name).invoke(webView);

		} catch (NoSuchMethodException e) {
	        // No such method.
	    } catch (IllegalAccessException e) {
	        // Illegal Access.
	    } catch (InvocationTargetException e) {
	        // Invocation Target Exception.
	    }
	}
	
	/**
	 * Expanding the refresh item shows the loading indicator; onPageFinished collapses it again.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null) android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
	}
}
