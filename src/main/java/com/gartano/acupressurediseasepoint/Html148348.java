/*
 * Shows one WebView screen whose start page comes from a navigation extra on the launching intent,
 * from a string resource on a fresh start, or from saved WebView state when the activity is
 * recreated. PageWebViewClient decides for each clicked URI whether the WebView loads it or
 * another app handles it, and records the URI in lastUrl so that a later about:blank navigation
 * can be turned back into that target. Page start and finish set pageLoading and expand or
 * collapse the refresh menu item's action view. A load error on the current page blanks the view
 * and, while the activity is resumed, offers a retry dialog. PageChromeClient parks geolocation
 * prompts in pendingGeoCallback and pendingGeoOrigin, and onRequestPermissionsResult answers and
 * clears them.
 */
package com.gartano.acupressurediseasepoint;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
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
import android.widget.Toast;

import com.gartano.acupressurediseasepoint.ads.AdConfig;

import java.lang.reflect.InvocationTargetException;

/**
 * The activity fields currentUrl, pageLoading, refreshItem, resumed and the pending geolocation
 * pair are read and written by both inner clients as well as by the activity's own callbacks.
 */
public class Html148348 extends AndromoActivity {
    /**
     * Assigned in onCreate; onKeyDown and onSaveInstanceState use it without a null check, so they
     * depend on onCreate having run.
     */
    WebView webView;
    /**
     * Holds the last URL that onPageStarted reported, other than about:blank, and stays null until
     * the first page starts. Refresh, load-error matching and the Retry button all read it.
     */
    private String currentUrl;
    /**
     * -1 marks the theme as not yet resolved, and onCreate resolves it only in that case.
     */
    int themeId = -1;
    /**
     * True between onResume and onPause; handleLoadError shows its dialog only while this is true.
     */
    private boolean resumed;
    private int unusedState = -1;
    /**
     * When true, URIs not caught by an earlier scheme check go through the external-app branch of
     * shouldOverrideUri, and sms/smsto links skip their own branch and take that path too.
     */
    private boolean externalLinks = false;
    /**
     * Static, so one checker is shared by every instance of this activity; used only by
     * isParentReachable.
     */
    private static AndromoActivity.ParentReachability parentChecker = new AndromoActivity.ParentReachability();

    /**
     * Every branch of shouldOverrideUri that returns sets lastUrl first, except the webkit-asset
     * branch and the about:blank branch, which leave it as it was.
     */
    private final class PageWebViewClient extends WebViewClient {
        String lastUrl;

        private PageWebViewClient() {
            this.lastUrl = "";
        }

        /**
         * The URI is recorded before the attempt, so even a failed launch becomes the target of a
         * later about:blank. Any exception from startActivity is caught. A toast with
         * failedAlertId is shown unless the id is 0, and the result tells whether an activity was
         * started.
         */
        private boolean launchIntent(String action, Uri uri, int failedAlertId) {
            this.lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                Html148348.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                if (failedAlertId != 0) {
                    Toast.makeText(Html148348.this.getApplicationContext(), failedAlertId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Works like launchIntent, but ExternalIntents.createIntent builds the intent from the URI
         * and its scheme, and a failure always shows the no_app_found_to_open_url toast.
         */
        private boolean openExternalUri(Uri uri, String scheme) {
            this.lastUrl = uri.toString();
            try {
                Html148348.this.startActivity(ExternalIntents.createIntent(uri, scheme));
                return true;
            } catch (Exception e) {
                Toast.makeText(Html148348.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        private boolean shouldOverrideUri(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlString = uri.toString();
            boolean isAndromoUri = UriUtils.isAppUri(uri);
            // Returns true even when opening fails, so the WebView never tries to load an app URI
            // itself.
            if (isAndromoUri) {
                if (!ExternalIntents.openAppUri(Html148348.this, uri)) {
                    Toast.makeText(Html148348.this.getApplicationContext(), Html148348.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // UriUtils.toDialUri converts the link and it is sent with the DIAL action, which
                // opens the dialer with the number filled in instead of placing the call.
                launchIntent("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!Html148348.this.externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                openExternalUri(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (Html148348.this.externalLinks) {
                // Stays null if toExternalUri throws, which lets the catch block choose
                // between the prepared and the raw URI for the message.
                Uri externalUri = null;
                try {
                    // URIs for which shouldLoadInWebView is true stay in the WebView. Any other
                    // URI is converted by toExternalUri and handed to another app.
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        this.lastUrl = urlString;
                        return false;
                    }
                    externalUri = IntentFactory.toExternalUri(uri);
                    urlString = externalUri.toString();
                    // The inner catch covers only ActivityNotFoundException; any other exception
                    // from toExternalUri or openUrl reaches the outer catch.
                    try {
                        ExternalIntents.openUrl(view.getContext(), urlString);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Html148348.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    this.lastUrl = urlString;
                    return true;
                } catch (Exception e2) {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        Toast.makeText(Html148348.this.getApplicationContext(), Html148348.this.getString(R.string.failed_to_open_url, UriUtils.shorten(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                        this.lastUrl = urlString;
                        return true;
                    } else if (externalUri != null) {
                        Toast.makeText(Html148348.this.getApplicationContext(), Html148348.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
                        this.lastUrl = urlString;
                        return true;
                    } else {
                        Toast.makeText(Html148348.this.getApplicationContext(), Html148348.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                        this.lastUrl = urlString;
                        return true;
                    }
                }
            } else if ("file:///android_asset/webkit/".equals(urlString)) {
                return false;
            } else {
                // An about:blank navigation is replaced by the last target. If lastUrl has one of
                // the listed intent schemes, it is sent through this method again; those schemes
                // are caught by the early branches, so the recursion goes only one level. For
                // example, with lastUrl "geo:0,0" the geo branch fires again. Any other lastUrl is
                // loaded in the WebView.
                if ("about:blank".equalsIgnoreCase(urlString)) {
                    Uri last = Uri.parse(this.lastUrl);
                    boolean shouldOpenLast = false;
                    if (last != null) {
                        String scheme2 = last.getScheme();
                        if ("andromo".equals(scheme2) || "tel".equals(scheme2) || "mailto".equals(scheme2) || "geo".equals(scheme2) || "market".equals(scheme2) || "vnd.youtube".equals(scheme2) || "sms".equals(scheme2) || "smsto".equals(scheme2)) {
                            shouldOpenLast = true;
                        }
                    }
                    if (shouldOpenLast) {
                        shouldOverrideUri(view, last);
                        return true;
                    }
                    view.loadUrl(this.lastUrl);
                    return true;
                }
                // Default case: the URL is remembered and the WebView loads it.
                this.lastUrl = urlString;
                return false;
            }
        }

        /**
         * Overload used from API 24; it passes the request's URI to the shared decision logic.
         */
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            return shouldOverrideUri(view, uri);
        }

        /**
         * Overload for older WebView callers. A null or empty URL is consumed by returning true,
         * so nothing loads, and lastUrl takes that value.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || url.equals("")) {
                this.lastUrl = url;
                return true;
            }
            return shouldOverrideUri(view, Uri.parse(url));
        }

        /**
         * about:blank is not stored, so after an error has blanked the view, refresh and Retry
         * still point at the real page. pageLoading lets onCreateOptionsMenu restart the animation
         * if the menu is built during a load.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!url.equals("about:blank")) {
                Html148348.this.currentUrl = url;
            }
            Html148348.this.pageLoading = true;
            Html148348.this.startRefreshAnimation();
        }

        /**
         * Collapsing the refresh item stops the animation that onPageStarted began. Cookies are
         * synced at the end of each page. When the blank page finishes loading, history is
         * cleared, so Back does not return to the blank page or to the page that failed.
         */
        public void onPageFinished(WebView view, String url) {
            Html148348.this.pageLoading = false;
            if (Html148348.this.refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(Html148348.this.refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        public void onLoadResource(WebView view, String url) {
        }

        /**
         * Both error overloads funnel into handleLoadError, which filters by URL.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            handleLoadError(view, request.getUrl().toString());
        }

        /**
         * Acts only when the failing URL equals currentUrl, so a failed image or script on a page
         * that otherwise loaded changes nothing. The view is blanked first, and the dialog is
         * shown only while the activity is resumed and not finishing. Retry reloads currentUrl,
         * which still names the failed page because onPageStarted does not store about:blank.
         */
        private void handleLoadError(final WebView view, String url) {
            if (Html148348.this.currentUrl != null && Html148348.this.currentUrl.equals(url)) {
                view.loadUrl("about:blank");
                if (Html148348.this.resumed && !Html148348.this.isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html148348.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (Html148348.this.currentUrl != null) {
                                view.loadUrl(Html148348.this.currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        /**
         * Passes the request to the default implementation, which returns null and so lets the
         * WebView fetch the resource normally.
         */
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Handles the geolocation permission prompt and the web database quota for pages in this
     * WebView.
     */
    private final class PageChromeClient extends WebChromeClient {
        private PageChromeClient() {
        }

        /**
         * With geolocation disabled every origin is denied. With both location permissions already
         * granted the origin is allowed without being remembered.
         * Otherwise the callback is parked until the permission result or the rationale dialog
         * answers it.
         */
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (Html148348.this.geolocationEnabled) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html148348.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Html148348.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                    return;
                }
                // Storing the pair overwrites any earlier prompt that has not been answered yet;
                // only the latest callback is answered later.
                Html148348.this.pendingGeoCallback = callback;
                Html148348.this.pendingGeoOrigin = origin;
                // The rationale check is true when the user has denied the permission before
                // without choosing not to be asked again. In that case a dialog explains the
                // request before asking.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html148348.this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(Html148348.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                    new android.support.v7.app.AlertDialog.Builder(Html148348.this).setMessage(Html148348.this.getString(R.string.location_permission_request)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The positive button asks the system for permission, and the result arrives in
                            // onRequestPermissionsResult with request code 1.
                            switch (whichButton) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    Html148348.this.pendingGeoCallback.invoke(Html148348.this.pendingGeoOrigin, false, false);
                                    return;
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html148348.this, Html148348.LOCATION_PERMISSIONS, 1);
                                    return;
                                default:
                                    return;
                            }
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        // This listener is attached to the Cancel button, so it receives
                        // BUTTON_NEGATIVE and denies the origin.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            switch (whichButton) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    Html148348.this.pendingGeoCallback.invoke(Html148348.this.pendingGeoOrigin, false, false);
                                    return;
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html148348.this, Html148348.LOCATION_PERMISSIONS, 1);
                                    return;
                                default:
                                    return;
                            }
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        // Dismissing the dialog with Back or by touching outside it also denies,
                        // so the page does not wait forever for an answer.
                        public void onCancel(DialogInterface dialog) {
                            Html148348.this.pendingGeoCallback.invoke(Html148348.this.pendingGeoOrigin, false, false);
                        }
                    }).create().show();
                    return;
                }
                // No explanation is needed, so the system dialog is requested directly, and its
                // result answers the parked callback.
                ActivityCompat.requestPermissions(Html148348.this, Html148348.LOCATION_PERMISSIONS, 1);
                return;
            }
            // With geolocation turned off for this screen, every origin is denied, and the denial
            // is not remembered.
            callback.invoke(origin, false, false);
        }

        /**
         * Grants twice the estimated size. For example, an estimate of 5,000,000 bytes becomes a
         * quota of 10,000,000 bytes.
         */
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(2 * estimatedDatabaseSize);
        }
    }

    /**
     * Gates both the WebView geolocation setting in onCreate and the permission handling in
     * PageChromeClient.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the five zoom and viewport settings applied in onCreate.
     */
    private boolean zoomEnabled = true;
    private boolean pageLoading = false;
    MenuItem refreshItem;
    /**
     * Set by onGeolocationPermissionsShowPrompt and cleared only by onRequestPermissionsResult
     * after that method answers it.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    /**
     * Both location permissions are requested together under request code 1, which
     * onRequestPermissionsResult matches.
     */
    private static String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * The WebView clients and settings are applied before any URL is loaded, so even the first
     * page goes through PageWebViewClient.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.themeId == -1) {
            this.themeId = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Html148348_activity_title);
        // The shared CookieSyncManager has to exist before onResume, onPause and onPageFinished
        // call getInstance on it.
        CookieSyncManager.createInstance(this);
        this.webView = findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new PageChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new PageWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Points web database storage at the app's own databases directory.
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_COMPATIBILITY_MODE is available from API 21 like the third-party
            // cookie setting.
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        // The plugin state is set only above API level 7.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // Downloads are offered to an app that can view the URL with its MIME type; if no such
        // activity exists, the URL is handed to ExternalIntents.openUrl instead.
        this.webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    Html148348.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ExternalIntents.openUrl(Html148348.this.webView.getContext(), url);
                }
            }
        });
        String startPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and the next check treats that
            // the same as an empty value.
            startPage = intent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
        }
        if (startPage == null || startPage.equals("")) {
            startPage = savedInstanceState != null ? null : getString(R.string.Html148348_webview_content);
        } else {
            startPage = "file:///android_asset/Html148348" + startPage;
        }
        if (startPage != null) {
            this.webView.loadUrl(startPage);
        } else if (savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        }
        // The same ad placement is loaded again when onDelayedAdLoad fires.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    /**
     * The layout has to contain webView1 and contentAdLayout, because onCreate looks both up by
     * id.
     */
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    /**
     * refreshItem is cached for the animation helpers; if a page is already loading when the menu
     * is built, the animation starts at once.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.pageLoading) {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Refresh reloads currentUrl rather than calling reload(), so after an error has blanked the
     * view the failed page is requested again. reload() is used only before any page has started.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                if (this.webView != null) {
                    if (this.currentUrl != null) {
                        this.webView.loadUrl(this.currentUrl);
                    } else {
                        this.webView.reload();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * This label and the activity title below are what analytics record for this screen.
     */
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html148348_activity_title);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through WebView history first and only leaves the activity
        // when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * The WebView is resumed and cookie syncing restarted before resumed becomes true, which
     * re-enables the error dialog.
     */
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    /**
     * Clearing resumed stops handleLoadError from showing its dialog while the activity is paused.
     */
    protected void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * The back/forward list is saved into the same bundle that onCreate passes to restoreState
     * when no start page is chosen.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.webView.saveState(outState);
    }

    /**
     * Does nothing until onCreateOptionsMenu has set refreshItem; onPageFinished collapses the
     * view again.
     */
    protected final void startRefreshAnimation() {
        if (this.refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    // Calls a no-argument WebView method by reflection, ignoring any failure.
    private void invokeWebViewMethod(String methodName) {
        // getMethod finds only public methods, and the three reflection failures are swallowed, so
        // a missing method leaves the WebView unchanged. Nothing is called while webView is null.
        if (this.webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(this.webView);
            } catch (InvocationTargetException e) {
            } catch (IllegalAccessException e2) {
            } catch (NoSuchMethodException e3) {
            }
        }
    }

    /**
     * Only request code 1 with a parked callback is handled here. allGranted is true only when the
     * result array is non-empty and every entry is granted: [GRANTED, DENIED] gives false, and an
     * empty array, as from an interrupted request, also counts as a denial. The pair is then
     * cleared so a later result cannot answer the same prompt twice. Every other result goes to
     * the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && this.pendingGeoCallback != null && this.pendingGeoOrigin != null) {
            boolean allGranted = false;
            if (grantResults.length > 0) {
                allGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }
            this.pendingGeoCallback.invoke(this.pendingGeoOrigin, allGranted, false);
            this.pendingGeoCallback = null;
            this.pendingGeoOrigin = null;
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Parent activity class names are read from an array resource.
     */
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Delegates to the shared static checker with the "material" argument.
     */
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }
}
