/*
 * Shows HTML pages in a single WebView and hands links with non-web schemes to other apps. The
 * page is either a bundled asset page named by the launching Intent, restored state, or a default
 * URL. onCreate configures the WebView and attaches two inner clients. The chrome client handles
 * database quota and geolocation prompts, and the view client handles URL routing, load progress
 * and errors. Both clients write the activity's currentUrl, isLoading and pending geolocation
 * fields, which the refresh menu, the back key and the permission callback later read. Lifecycle
 * callbacks forward pause and resume to the WebView by reflection and start or stop cookie
 * syncing, and a failed main-page load is replaced by about:blank with a retry dialog.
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
import java.lang.reflect.Method;

public class Html148393 extends AndromoActivity {
  /**
   * Static, so one helper is shared by every instance of this activity; isParentReachable queries
   * it with the key "material".
   */
  private static AndromoActivity.ParentReachability parentHelper = new AndromoActivity.ParentReachability();

  /**
   * -1 marks the theme as not yet resolved; onCreate replaces it once and never resolves it again
   * while it holds another value.
   */
  int themeId = -1;

  WebView webView;
  MenuItem refreshItem;

  /**
   * Set true in onResume and false in onPause; showConnectionError shows its retry dialog only
   * while this is true.
   */
  private boolean isResumed;
  /**
   * URL of the last page that started loading other than about:blank; refresh and retry reload it,
   * and showConnectionError compares failing URLs with it.
   */
  private String currentUrl;

  private int pendingRequestCode = -1;

  // Set this to true if you want to use custom scheme handling instead of standard handling for all non-http[s] schemes
  private boolean useCustomSchemeHandling = false;

  /** @noinspection FieldCanBeLocal*/
  private boolean isLoading = false;

  /** @noinspection FieldCanBeLocal*/
  private boolean geolocationEnabled = false;

  /** @noinspection FieldCanBeLocal*/
  private boolean zoomControlsEnabled = true;

  /** @noinspection FieldCanBeLocal*/
  private GeolocationPermissions.Callback pendingGeoCallback = null;

  /** @noinspection FieldCanBeLocal*/
  private String pendingGeoOrigin = null;

  /**
   * Requested together under request code 1, the same code onRequestPermissionsResult checks
   * before answering a pending geolocation prompt.
   */
  private static String[] locationPermissions = {
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
  };

  // Calls a no-argument WebView method by name, ignoring any failure
  private void callWebViewMethod(String methodName) {
    if (webView != null) {
      try {
        // getMethod finds only public methods, inherited ones included; a name missing on the
        // running platform raises NoSuchMethodException, which is caught, so the call silently
        // does nothing.
        Method method = WebView.class.getMethod(methodName);
        method.invoke(webView);
      } catch (NoSuchMethodException e) {
        // Ignore
      } catch (IllegalAccessException e) {
        // Ignore
      } catch (InvocationTargetException e) {
        // Ignore
      }
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Html148393_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "HTML Archive";
  }

  @Override
  public String[] getParentClassNamesArray() {
    // The possible parent activities come from a string-array resource rather than being fixed in
    // code.
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isParentReachable() {
    return parentHelper.isReachable(this, "material");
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
    // themeId is resolved only once, while it still holds its initial value of -1.
    if (themeId == -1) {
      themeId = ThemeResolver.resolve(this);
    }

    setToolbarTitle(R.string.Html148393_activity_title);

    // Must run before the CookieSyncManager.getInstance calls in onResume, onPause and
    // onPageFinished, because getInstance throws IllegalStateException until an instance exists.
    CookieSyncManager.createInstance(this);

    webView = findViewById(R.id.webView1);

    webView.setWebChromeClient(new HtmlChromeClient());

    if (geolocationEnabled) {
      webView.getSettings().setGeolocationEnabled(true);
    }

    webView.setWebViewClient(new HtmlWebViewClient());

    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLightTouchEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    // Databases are kept under the app's private data directory, built from the package name.
    webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");

    // Enable local storage for HTML5 and WebView
    webView.getSettings().setDomStorageEnabled(true);

    // Enable mixed content on Lollipop and higher
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Compatibility mode lets a secure page load some insecure subresources, and third-party
      // cookies are accepted for this WebView only.
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    // Enable plug-ins on API 8+
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
      // ECLAIR_MR1 is API 7, so the strict comparison limits this to API 8 and above.
      webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    // All zoom settings follow zoomControlsEnabled together, but the on-screen zoom buttons stay
    // hidden, so only pinch zoom is offered.
    webView.getSettings().setBuiltInZoomControls(zoomControlsEnabled);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(zoomControlsEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomControlsEnabled);
    webView.getSettings().setUseWideViewPort(zoomControlsEnabled);

    // Downloads are not saved here; the URL and MIME type go to another app through ACTION_VIEW,
    // and ExternalIntents.openUrl is tried when no activity matches the typed intent.
    webView.setDownloadListener(new DownloadListener() {
      public void onDownloadStart(String url, String userAgent,
                                  String contentDisposition, String mimetype,
                                  long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mimetype);
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException e) {
          ExternalIntents.openUrl(webView.getContext(), url);
        }
      }
    });

    String archivePage = "";

    // Look for desired URL from calling Intent
    Intent intent = getIntent();
    if (intent != null) {
      // getStringExtra yields null when the extra is absent, which is why the test below checks
      // for null as well as for an empty string.
      archivePage = intent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
    }

    if (archivePage != null && !archivePage.equals("")) {
      String archiveUrl = "file:///android_asset/Html148393" + archivePage;
      // A navigation page from the Intent takes priority over saved state, and saved state takes
      // priority over the default URL.
      webView.loadUrl(archiveUrl);
    } else if (savedInstanceState != null) {
      // Restore instance state
      webView.restoreState(savedInstanceState);
    } else {
      // Load the default URL
      webView.loadUrl(getString(R.string.Html148393_webview_content));
    }

    // Show ad
    AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.webview_main);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.webview_options_menu, menu);
    // Kept so the view client can expand and collapse the item; if a page was already loading
    // before the menu existed, the item is expanded at once to catch up.
    refreshItem = menu.findItem(R.id.refresh);
    if (isLoading) {
      updateRefreshItem();
    }
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Expands the refresh item's action view while a page loads, and onPageFinished collapses it; it
   * does nothing before the options menu has been created.
   */
  protected final void updateRefreshItem() {
    if (refreshItem != null) {
      android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
    }
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    // When the base class signals a delayed ad load, the ad is loaded again into the same
    // container that onCreate uses.
    AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back first walks the WebView history, and the activity handles the key only once no earlier
    // page remains.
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
          // currentUrl is preferred to reload because, after an error has replaced the page with
          // about:blank, reload would only reload the blank page, while currentUrl still names the
          // page that failed.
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
    // The WebView is paused and cookie syncing stops while the activity is in the background;
    // onResume reverses both steps.
    callWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();
    isResumed = false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only request code 1 with a stored callback and origin is handled here, and any other result
    // goes to the base class.
    if ((requestCode == 1) && (pendingGeoCallback != null) && (pendingGeoOrigin != null)) {
      boolean granted = false;
      // An empty result array, as when the request is interrupted, counts as denied, and a single
      // denied permission denies the whole request; for example, {GRANTED, DENIED} gives false.
      if (grantResults.length > 0) {
        granted = true;
        for (int p : grantResults) {
          if (p != PackageManager.PERMISSION_GRANTED) {
            granted = false;
            break;
          }
        }
      }
      // The third argument false tells the WebView not to retain the decision, so the origin is
      // asked again next time.
      pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
      // Both fields are cleared so that a later permission result cannot answer the same prompt a
      // second time.
      pendingGeoCallback = null;
      pendingGeoOrigin = null;
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    callWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    isResumed = true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The activity and WebView state are written to outState. onCreate restores the WebView only
    // when the Intent supplies no navigation page.
    super.onSaveInstanceState(outState);
    // Saved WebView state is used by onCreate only when the Intent supplies no navigation page.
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

  /**
   * Supplies the database quota and geolocation behaviour for the WebView, and shares the pending
   * geolocation fields with onRequestPermissionsResult.
   */
  private final class HtmlChromeClient extends WebChromeClient {
    /**
     * @noinspection deprecation
     */
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
      // Grant twice the estimated database size
      quotaUpdater.updateQuota(estimatedSize * 2);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
      // When geolocation is off, every origin is denied at once without touching the runtime
      // permissions.
      if (geolocationEnabled) {
        // Check if we have permissions from manifest and, if not, ask for missing permissions
        if ((android.support.v4.content.ContextCompat.checkSelfPermission(Html148393.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
            (android.support.v4.content.ContextCompat.checkSelfPermission(Html148393.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
          // Both location permissions are already held, so the origin is allowed without any
          // prompt and the decision is not retained.
          callback.invoke(origin, true, false);
        } else {
          // Stored because the system permission request is asynchronous;
          // onRequestPermissionsResult answers this callback once the user decides.
          pendingGeoCallback = callback;
          pendingGeoOrigin = origin;
          // When no rationale is needed, permissions are requested directly; otherwise a dialog
          // explains the reason first and requests them only after OK.
          if (!ActivityCompat.shouldShowRequestPermissionRationale(Html148393.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
              !ActivityCompat.shouldShowRequestPermissionRationale(Html148393.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ActivityCompat.requestPermissions(Html148393.this, locationPermissions, 1);
          } else {
            String message = getString(R.string.location_permission_request);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // OK leads to the system request, while Cancel, like dismissing the dialog, denies
                // the origin without retaining the decision.
                switch (which) {
                  case DialogInterface.BUTTON_POSITIVE:
                    // User clicked OK button
                    ActivityCompat.requestPermissions(Html148393.this, locationPermissions, 1);
                    break;
                  case DialogInterface.BUTTON_NEGATIVE:
                    // User clicked Cancel button
                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                    break;
                }
              }
            };
            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
              }
            };
            new android.support.v7.app.AlertDialog.Builder(Html148393.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
          }
        }
      } else {
        callback.invoke(origin, false, false);
      }
    }
  }

  /**
   * Routes each navigation: external schemes go to other apps, and the rest are left to the
   * WebView. It also tracks load progress for the refresh item and turns failed main-page loads
   * into a blank page and a retry prompt.
   */
  private final class HtmlWebViewClient extends WebViewClient {

    /**
     * Last URL that was routed or handed off, starting empty; a request for about:blank reopens or
     * re-dispatches it.
     */
    String lastUrl = "";

    /**
     * lastUrl is recorded before the attempt, so it changes even when starting the activity fails.
     * Any exception, not only a missing app, produces the toast, unless the message id is 0, and
     * the method returns whether an activity started.
     */
    private boolean startIntentWithFallback(String action, Uri uri, int fallbackMessageId) {
      lastUrl = uri.toString();
      try {
        Intent intent = new Intent(action, uri);
        startActivity(intent);
        return true;
      } catch (Exception e) {
        if (fallbackMessageId != 0) {
          Toast.makeText(getApplicationContext(), fallbackMessageId, Toast.LENGTH_SHORT).show();
        }
      }
      return false;
    }

    /**
     * Same contract as startIntentWithFallback, except that the intent is built by
     * ExternalIntents.createIntent from the URI and its source scheme, and a failure always shows
     * the generic no-app message.
     */
    private boolean launchUriIntent(Uri uri, String sourceScheme) {
      lastUrl = uri.toString();
      try {
        Intent intent = ExternalIntents.createIntent(uri, sourceScheme);

        // Launch the intent
        startActivity(intent);
        return true;
      } catch (Exception e) {
        // Process any general exception
        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
      }
      return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // API 24 and above deliver a request object; older platforms call the String overload, and
      // both end in handleUrl.
      return handleUrl(view, request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // A null or empty URL is consumed by returning true, so the WebView never tries to load it.
      if (url == null || url.equals("")) {
        lastUrl = url;
        return true;
      }

      return handleUrl(view, Uri.parse(url));
    }

    /**
     * Returns true when the URL has been dealt with here and false when the WebView should load it
     * itself. The checks run in a fixed order: app URIs, tel, sms and smsto, mailto, geo, market,
     * vnd.youtube, then custom handling, then the special asset and about:blank cases.
     */
    private boolean handleUrl(WebView view, Uri uri) {
      String scheme = uri.getScheme();
      String uriString = uri.toString();

      // App URIs are always consumed, even when opening fails, so the WebView never navigates to
      // them.
      if (UriUtils.isAppUri(uri)) {
        if (!ExternalIntents.openAppUri(Html148393.this, uri)) {
          Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
        }
        lastUrl = uri.toString();
        return true;
      }

      if ("tel".equals(scheme)) {
        // tel links open the dialer with ACTION_DIAL after conversion to a dial URI, so the user
        // still has to confirm the call.
        startIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
        return true;
      }

      // SMS schemes are sent here only while custom handling is off; with it on, they fall through
      // to the custom branch below.
      if (!useCustomSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
        launchUriIntent(IntentFactory.prepareUri(uri, 5432), scheme);
        return true;
      }

      if ("mailto".equals(scheme)) {
        startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
        return true;
      } else if ("geo".equals(scheme)) {
        startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
        return true;
      } else if ("market".equals(scheme)) {
        startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
        return true;
      } else if ("vnd.youtube".equals(scheme)) {
        startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
        return true;
      }

      // This branch returns true on every path except the one where shouldLoadInWebView accepts
      // the URI in the try block.
      if (useCustomSchemeHandling) {
        String externalUrl = null;
        Uri externalUri = null;

        try {
          if (UriUtils.shouldLoadInWebView(uri)) {
            // Let the WebView load this URL itself
            lastUrl = uriString;
            return false;
          }

          // externalUri is assigned before openUrl is called, so a non-null value in the fallback
          // below shows that the conversion succeeded and a later step failed.
          externalUri = IntentFactory.toExternalUri(uri);
          externalUrl = externalUri.toString();
          try {
            ExternalIntents.openUrl(view.getContext(), externalUrl);
          } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
          }

          lastUrl = externalUrl;
          return true;
        } catch (Exception e) {
          // Fall through and report the failure
        }

        // The failure toast names whichever URI is most informative: the shortened original for
        // WebView-loadable URIs, the converted URI when it exists, and the original otherwise.
        if (UriUtils.shouldLoadInWebView(uri)) {
          Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.shorten(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
        } else if (externalUri != null) {
          Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
          lastUrl = externalUrl;
          return true;
        } else {
          Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
        }
        lastUrl = uriString;
        return true;
      }

      // This bundled asset URL is always left for the WebView to load.
      if (("file:///android_asset/webkit/").equals(uriString)) {
        return false;
      } else if ("about:blank".equalsIgnoreCase(uriString)) {
        // Reopen the last URL, handing known external schemes back to handleUrl
        Uri lastUri = Uri.parse(lastUrl);
        boolean knownScheme = false;
        if (lastUri != null) {
          String lastScheme = lastUri.getScheme();
          knownScheme = "andromo".equals(lastScheme) ||
                  "tel".equals(lastScheme) ||
                  "mailto".equals(lastScheme) ||
                  "geo".equals(lastScheme) ||
                  "market".equals(lastScheme) ||
                  "vnd.youtube".equals(lastScheme) ||
                  "sms".equals(lastScheme) ||
                  "smsto".equals(lastScheme);
        }
        if (knownScheme) {
          handleUrl(view, lastUri);
          return true;
        }
        // For ordinary pages, the blank request is replaced by reloading the last URL in the
        // WebView.
        view.loadUrl(lastUrl);
        return true;
      }

      // Any other URL is recorded and left for the WebView to load.
      lastUrl = uriString;
      return false;
    }

    /** @noinspection deprecation*/
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      // Loading has ended, so the refresh item collapses and cookies are flushed after each page.
      isLoading = false;
      if (refreshItem != null) {
        android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
      }
      CookieSyncManager.getInstance().sync();
      // If the page that is finished loading is about:blank, clear history so back arrow doesn't return here
      if (url.equals("about:blank")) {
        view.clearHistory();
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      // about:blank is skipped so that currentUrl keeps naming the real page after an error has
      // blanked the view, which keeps refresh and retry pointed at it.
      if (!url.equals("about:blank")) {
        currentUrl = url;
      }
      isLoading = true;
      updateRefreshItem();
    }

    // Deprecated single implementation of onReceivedError
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // The older single-form error callback reports the failing URL directly.
      showConnectionError(view, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      error.getErrorCode();
      // Always call other implementation
      showConnectionError(view, request.getUrl().toString());
    }

    // If the current page failed, blank the view and offer to retry
    private void showConnectionError(final WebView view, String failingUrl) {
      // Only a failure of the page being shown counts; when a subresource fails, for example an
      // image on that page, its URL differs from currentUrl and nothing happens.
      if (currentUrl != null && currentUrl.equals(failingUrl)) {
        // Loading about:blank does not overwrite currentUrl, because onPageStarted skips it, and
        // onPageFinished clears the history so back cannot return to the blank page.
        view.loadUrl("about:blank");
        // The page is blanked in every case, but the dialog is shown only while the activity is
        // resumed and not finishing.
        if (isResumed && !isFinishing()) {
          android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html148393.this);
          builder.setTitle("No Internet connection");
          builder.setMessage("Please check your connection and try again.");
          builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              if (currentUrl != null) {
                // Retry reloads the page that failed, which currentUrl still holds because the
                // blank page never replaced it.
                view.loadUrl(currentUrl);
              }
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
  }
}
