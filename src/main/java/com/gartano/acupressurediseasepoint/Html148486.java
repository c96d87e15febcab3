/*
 * Shows HTML content in a WebView inside a toolbar activity and sends links that the WebView
 * should not load to other apps through intents. onCreate configures the WebView, attaches
 * ChromeClient for storage quota and geolocation prompts and PageClient for URL routing, load
 * errors and load state, then picks the start page from an intent extra, saved state or a string
 * resource. PageClient and the activity share currentUrl, loading and resumed: onPageStarted
 * records the page and the loading flag that the refresh menu item follows, and onResume/onPause
 * decide whether an error dialog may appear. A geolocation prompt that needs runtime permission
 * parks its callback and origin until onRequestPermissionsResult answers and clears them.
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

public class Html148486 extends AndromoActivity {
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results carrying any
     * other code go to the superclass.
     */
    private static final int GEOLOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * This code and the two below are passed with a URI to IntentFactory.prepareUri in handleUrl.
     */
    private static final int VIEW_REQUEST_CODE = 5418;
    private static final int DIAL_REQUEST_CODE = 5432;
    private static final int VIDEO_REQUEST_CODE = 5383;
    /**
     * Both permissions are requested together, and the prompt handler only grants access when both
     * are already held.
     */
    private static String[] locationPermissions = {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Assigned in onCreate; onKeyDown and onSaveInstanceState use it without a null check, so they
     * rely on onCreate having run first.
     */
    WebView webView;
    int themeId = -1;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why updateRefreshItem and onPageFinished
     * check it first.
     */
    MenuItem refreshItem;
    /**
     * The last page URL that started loading other than about:blank; handleLoadError compares
     * failing URLs to it, and Retry and the refresh item reload it.
     */
    private String currentUrl;
    /**
     * Static, so one helper serves every instance of this activity.
     */
    private static ParentReachability sharedHelper = new ParentReachability();
    /**
     * True only between onResume and onPause; handleLoadError shows its dialog only while this is
     * true.
     */
    private boolean resumed;
    private int pendingState = -1;
    /**
     * Stays false in this class, so handleUrl handles sms and smsto itself and never takes the
     * external-handler branch.
     */
    private boolean useExternalHandler = false;
    /**
     * True from onPageStarted until onPageFinished, so a menu built in the middle of a load can
     * show the refresh item expanded.
     */
    private boolean loading = false;
    /**
     * Stays false in this class, so WebView geolocation is never switched on and every prompt
     * reaches the denial at the end of onGeolocationPermissionsShowPrompt.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives all five zoom and viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Holds the WebView's prompt callback while a runtime permission request or rationale dialog
     * is pending; it is cleared once the result is delivered.
     */
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;

    @Override
    protected boolean isParentReachable() {
        // The check is delegated to the shared helper with the key "material".
        return sharedHelper.isReachable(this, "material");
    }

    /**
     * Calls a public no-argument WebView method by name through reflection. A missing method, an
     * access failure or an exception thrown by the method is swallowed, so the call is
     * best-effort, and nothing happens while webView is null.
     */
    private void invokeWebViewMethod(final String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException |
                    InvocationTargetException ignored) {
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html148486_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Expands the refresh action view while a page loads; onPageFinished collapses it again.
     */
    protected final void updateRefreshItem() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 serves as the "not set" value, so the default is replaced by the activity's theme
        // resource id.
        if (this.themeId == -1)
            this.themeId = ThemeResolver.resolve(this);

        setToolbarTitle(R.string.Html148486_activity_title);
        // The sync manager must exist before onPageFinished, onPause and onResume call
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        if (geolocationEnabled)
            webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name, so the package com.example gives
        // /data/data/com.example/databases/.
        webView.getSettings().setDatabasePath("/data/data/"+this.getPackageName()+"/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and the third-party cookie setting exist only from API 21, hence the
        // version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // Built-in pinch zoom follows zoomEnabled, while the on-screen zoom buttons below are
        // always hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // WebView doesn't support file downloading, so make sure that an attempt to
        // download a file by the browser triggers another app to try to open it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, final String userAgent,
                                        final String contentDisposition, final String mimetype,
                                        final long contentLength) {
                // The URL and its MIME type go to any app that can view them; if none exists, the
                // plain URL is handed to ExternalIntents.openUrl instead.
                Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
                openFileIntent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(openFileIntent);
                } catch (final ActivityNotFoundException e) {
                    ExternalIntents.openUrl(webView.getContext(), url);
                }
            }
        });
        String navigationPage = "";
        Intent startingIntent = getIntent();
        if (startingIntent != null) {
            navigationPage = startingIntent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
        }
        // An explicit navigation page wins over restoring saved state; a null or empty extra falls
        // through to the next choice.
        if (navigationPage != null && !navigationPage.equals("")) {
            String pageUrl = "file:///android_asset/Html148486" + navigationPage;
            webView.loadUrl(pageUrl);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html148486_webview_content));
        }
        // The content ad is requested here and again whenever onDelayedAdLoad fires.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    private final class ChromeClient extends WebChromeClient {
        ChromeClient() {
            super();
        }

        @Override
        public void onExceededDatabaseQuota(final String url, final String databaseIdentifier,
                                            final long currentQuota, final long estimatedSize,
                                            final long totalUsedQuota,
                                            final WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size with no upper bound, so a 5 MB estimate yields a 10
            // MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html148486.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        && android.support.v4.content.ContextCompat.checkSelfPermission(Html148486.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    // We have access to the location services, so allow geolocation for this request and
                    // don't retain permission to geolocation for future requests.
                    callback.invoke(origin, true, false);
                } else {
                    // We don't yet have permission to access location services.  Remember the request
                    // parameters and request permission to access the location services.
                    pendingLocationCallback = callback;
                    pendingLocationOrigin = origin;

                    // The rationale dialog is shown when the system reports that the user has
                    // denied either permission before; otherwise the request goes out directly.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html148486.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Html148486.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        // Display an explanation as to why we need their location.
                        String explanation = getString(R.string.location_permission_request);

                        // One listener serves both buttons and tells them apart by the which
                        // value.
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Ask for permission again.  Android will check for a "do not ask me again".
                                        ActivityCompat.requestPermissions(Html148486.this, locationPermissions,
                                                GEOLOCATION_PERMISSION_REQUEST_CODE);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Decline this individual request, but don't retain "do not ask me again".
                                        pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };

                        DialogInterface.OnCancelListener cancelListener =
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // The onClick method of the other listener will never be invoked in the event
                                        // of a back button press, so handle it here the same way as though the
                                        // negative button had been clicked.
                                        pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                    }
                                };

                        // The dialog offers OK and Cancel; OK leads to onRequestPermissionsResult,
                        // while Cancel or a back press answers the callback at once.
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html148486.this);
                        builder.setMessage(explanation).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).
                                create().show();
                    } else {
                        // No rationale needs to be shown, so request the permission directly.
                        ActivityCompat.requestPermissions(Html148486.this, locationPermissions,
                                GEOLOCATION_PERMISSION_REQUEST_CODE);
                    }
                }
            } else {
                // Geolocation is off for this activity, so each request is refused without keeping
                // the decision.
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * lastUrl holds the most recent URL this client handled or dispatched; when the WebView later
     * navigates to about:blank, handleUrl uses it to relaunch the intent or reload the page.
     */
    private final class PageClient extends WebViewClient {
        String lastUrl = "";

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view,
                                                      final WebResourceRequest request) {
            // The request-based overload shares the same routing as the string overload.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // A null or empty URL is swallowed: returning true stops the WebView from loading it.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            return handleUrl(view, Uri.parse(url));
        }

        /**
         * Returns true when the URL was dispatched elsewhere or swallowed, and false to let the
         * WebView load it. Branch order matters: the scheme checks come before useExternalHandler,
         * so tel, mailto, geo, market and the video scheme always go to intents.
         */
        private boolean handleUrl(final WebView view, final Uri uri) {
            final String scheme = uri.getScheme();
            final String url = uri.toString();

            // lastUrl is recorded even when opening the app URI fails and only a toast is shown.
            if (UriUtils.isAppUri(uri)) {
                if (!ExternalIntents.openAppUri(Html148486.this, uri)) {
                    Toast.makeText(Html148486.this.getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
                            Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // The tel URI is rebuilt from its number before the dial intent is sent.
                Uri telUri = IntentFactory.prepareUri(UriUtils.toDialUri(uri), DIAL_REQUEST_CODE);
                // launchActionIntent stores the prepared URI in lastUrl and shows the given
                // message if no dialer is available.
                launchActionIntent(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);
                return true;
            } else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                Uri smsUri = IntentFactory.prepareUri(uri, DIAL_REQUEST_CODE);
                // The launch result is ignored; true is returned either way so the WebView never
                // tries to load an sms URI.
                launchSchemeIntent(smsUri, scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                Uri mailUri = IntentFactory.prepareUri(uri, VIEW_REQUEST_CODE);
                launchActionIntent(Intent.ACTION_VIEW, mailUri, R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                Uri mapUri = IntentFactory.prepareUri(uri, VIEW_REQUEST_CODE);
                launchActionIntent(Intent.ACTION_VIEW, mapUri, R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                Uri appUri = IntentFactory.prepareUri(uri, DIAL_REQUEST_CODE);
                launchActionIntent(Intent.ACTION_VIEW, appUri, R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                Uri videoUri = IntentFactory.prepareUri(uri, VIDEO_REQUEST_CODE);
                launchActionIntent(Intent.ACTION_VIEW, videoUri, R.string.no_app_found_to_open_url);
                return true;
            } else if (useExternalHandler) {
                Uri handledUri = null;
                try {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        // These types of URLs are left to the web view, so we just assume
                        // that loading the URL within the webview succeeds.
                        lastUrl = url;
                        return false;
                    } else {
                        handledUri = IntentFactory.toExternalUri(uri);
                        try {
                            String handledUrl = handledUri.toString();
                            try {
                                ExternalIntents.openUrl(view.getContext(), handledUrl);
                            } catch (final ActivityNotFoundException e) {
                                Toast.makeText(getApplicationContext(),
                                        R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                            }
                            lastUrl = handledUrl;
                            return true;
                        } catch (Exception e) {
                            // Fall through to the error handling below.
                        }
                    }
                } catch (Exception e) {
                    // Ignore.
                }

                // On failure, the message names the shortened original URI when it was meant for
                // the WebView, else the converted URI if conversion succeeded (which also becomes
                // lastUrl), else the original URI.
                if (UriUtils.shouldLoadInWebView(uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                            UriUtils.shorten(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                } else {
                    if (handledUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                                UriUtils.toDisplayString(handledUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = handledUri.toString();
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                                UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }
                }
                lastUrl = url;
                return true;
            } else if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                // If the last URL used one of the externally handled schemes, handle it again;
                // otherwise reload it in the webview.
                boolean relaunch = false;
                Uri lastUri = Uri.parse(lastUrl);
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    // These are the schemes routed to other apps by the branches above, plus one
                    // more app-specific scheme.
                    if ("andromo".equals(lastScheme) || "tel".equals(lastScheme) ||
                            "mailto".equals(lastScheme) || "geo".equals(lastScheme) ||
                            "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) ||
                            "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
                        relaunch = true;
                    }
                }
                if (relaunch) {
                    // The nested call's return value is ignored; the blank page itself is never
                    // loaded.
                    handleUrl(view, lastUri);
                    return true;
                } else {
                    view.loadUrl(lastUrl);
                    return true;
                }
            } else {
                // No matching schemes found, so just rely on whatever the webview would do
                // with the URL.
                lastUrl = url;
                return false;
            }
        }

        /**
         * lastUrl is set before the attempt, so a failed launch is still remembered. Any exception
         * from building or starting the intent shows a toast and returns false.
         */
        private boolean launchSchemeIntent(final Uri partialUri, final String scheme) {
            lastUrl = partialUri.toString();
            try {
                Intent intent = ExternalIntents.createIntent(partialUri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),
                        R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * Records the URI as lastUrl before starting the intent. An errorMessageRes of 0
         * suppresses the toast, though every caller here passes a message.
         */
        private boolean launchActionIntent(final String action, final Uri intentUri,
                                           final int errorMessageRes) {
            lastUrl = intentUri.toString();
            try {
                Intent intent = new Intent(action, intentUri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorMessageRes != 0) {
                    Toast.makeText(getApplicationContext(),
                            errorMessageRes, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final void onReceivedError(final WebView view, final WebResourceRequest request,
                                          final WebResourceError error) {
            error.getErrorCode();
            // Both error overloads funnel into handleLoadError with the failing URL.
            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public final void onReceivedError(final WebView view, final int errorCode, final String description,
                                          final String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        /**
         * Only a failure of the main page, where the failing URL equals currentUrl, is reported.
         * If a.html loads b.png and the image fails, b.png does not match currentUrl and the error
         * is ignored. Because onPageStarted skips about:blank, currentUrl still names the failed
         * page when Retry runs.
         */
        private void handleLoadError(final WebView view, final String failingUrl) {
            // Navigation to a different page within the same site may trigger an error
            // that we can ignore.
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                // Clear the page so that no other errors happen that may call this method
                // multiple times, potentially resulting in duplicate msgbox's.
                view.loadUrl("about:blank");

                // Only show the msgbox while the activity is in the foreground.
                if (!resumed || isFinishing()) {
                    // The page is still blanked while the activity is in the background, but no
                    // dialog is shown.
                    return;
                }

                android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(Html148486.this);
                alert.setTitle("No Internet connection");
                alert.setMessage("Please check your connection and try again.");
                alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int whichButton) {
                        if (currentUrl != null) {
                            // The WebView is now showing about:blank, so Retry reloads the page
                            // that failed.
                            view.loadUrl(currentUrl);
                        }
                    }
                });
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                alert.create().show();
            }
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(final WebView view,
                                                                final String url) {
            // Passes every request through to the default behaviour.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public final void onPageFinished(final WebView view, final String url) {
            // Clears the loading state that onPageStarted set and collapses the refresh item.
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            // Clearing history on the blank page means the back key then leaves the activity,
            // since canGoBack is false, instead of returning to earlier pages.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final void onPageStarted(WebView view, String url,
                                        Bitmap favicon) {
            // about:blank is skipped so that currentUrl keeps the failed page for Retry and
            // refresh.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            updateRefreshItem();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // If a load began before the menu existed, the refresh item is expanded as soon as it is
        // found.
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            updateRefreshItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key walks the WebView history first and falls back to the default behaviour
        // once there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Requests the content ad again into the same layout used in onCreate.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Loads currentUrl rather than calling reload(), because after an error the WebView is
        // showing about:blank; reload() is used only when no page has started yet.
        if (item.getItemId() == R.id.refresh) {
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
        // Pauses the WebView, stops cookie syncing and marks the activity as not resumed so load
        // errors raise no dialog.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();

        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView, restarts cookie syncing and allows error dialogs
        // again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();

        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the activity state and the web view state; onCreate restores the web view when no
        // navigation page is given.
        super.onSaveInstanceState(outState);
        // The WebView history is written into the same bundle that onCreate passes to
        // restoreState.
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
    public String[] getParentClassNamesArray() {
        // Parent class names are read from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only a geolocation result with a pending callback is handled here. Access is granted
        // when every result is granted and there is at least one, so an empty result array, as
        // from an interrupted request, counts as a denial.
        if (requestCode == GEOLOCATION_PERMISSION_REQUEST_CODE
                && pendingLocationCallback != null && pendingLocationOrigin != null) {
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
            pendingLocationCallback.invoke(pendingLocationOrigin, granted, false);
            // Clearing both fields afterwards means a later result cannot answer the same callback
            // twice.
            pendingLocationCallback = null;
            pendingLocationOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
