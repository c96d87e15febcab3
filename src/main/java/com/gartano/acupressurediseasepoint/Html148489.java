/*
 * Hosts a WebView screen that shows bundled or configured HTML pages and handles its links,
 * geolocation prompts, load errors, downloads and a refresh action. onCreate sets up the WebView
 * and attaches ChromeClient and PageClient. PageClient.routeUrl decides for each URL whether the
 * WebView loads it or an intent opens it, and records the URL in lastRequestedUrl. onPageStarted
 * keeps lastUrl, which refresh and error retry reload. ChromeClient parks a geolocation callback
 * in pendingGeoCallback and pendingGeoOrigin while runtime permission is requested, and
 * onRequestPermissionsResult completes it. The lifecycle methods pause and resume the WebView and
 * cookie syncing, and toggle resumed, which controls whether the error dialog is shown.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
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
import java.lang.reflect.Method;

public class Html148489 extends AndromoActivity {

    /**
     * Set by onCreateOptionsMenu, so it stays null until the menu is built; every animation call
     * checks it for null first.
     */
    MenuItem refreshItem;
    WebView webView;
    /**
     * Last non-blank URL a page started loading. onLoadFailed compares a failing URL against it,
     * and refresh and the Retry button reload it.
     */
    private String lastUrl;
    /**
     * True between onResume and onPause; the no-connection dialog is shown only while this holds.
     */
    private boolean resumed;
    /**
     * The value -1 means no theme has been resolved yet; onCreate resolves it.
     */
    int themeId = -1;
    private int requestCode = -1;
    /**
     * With this false, sms and smsto links go through startExternalIntent, and the routeUrl branch
     * for external apps is never taken.
     */
    private boolean openExternalApps = false;

    /**
     * True from onPageStarted until onPageFinished. It lets onCreateOptionsMenu restart the
     * refresh animation when the menu is built during a load.
     */
    private boolean loadingPage = false;
    /**
     * Controls both the WebView geolocation setting and the answer to prompts. While it is false,
     * every page prompt is denied.
     */
    private boolean geolocationEnabled = false;

    /**
     * Drives five zoom and viewport settings in onCreate at once.
     */
    private boolean zoomEnabled = true;


    /**
     * Both permissions are requested together with request code 1, and onRequestPermissionsResult
     * matches on that code.
     */
    private static String[] LOCATION_PERMISSIONS = { android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION };
    /**
     * Holds the WebView's callback while a permission request is outstanding, because the user's
     * answer arrives later in another method.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;


    // Calls a no-argument WebView method by name, ignoring failures
    private void invokeWebViewMethod(String methodName) {
        if( webView != null ) {
            try {
                // getMethod finds public methods only, including inherited ones. If the runtime
                // lacks the method, the call is skipped silently. onPause and onResume use this.
                Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            } catch(NoSuchMethodException e) {
            } catch(IllegalAccessException e) {
            } catch(InvocationTargetException e) {
            }
        }
    }

    /**
     * The expanded action view of the refresh item serves as the loading indicator; onPageFinished
     * collapses it again.
     */
    protected final void startRefreshAnimation() {
        if(refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    private final class ChromeClient extends WebChromeClient {
        @Override
        public final void onExceededDatabaseQuota(String url, String ds, long quota, long estimatedDatabaseSize, long total, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size. For example, an estimate of 1,000,000 bytes yields
            // a quota of 2,000,000.
            quotaUpdater.updateQuota(estimatedDatabaseSize * 2L);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if(geolocationEnabled) {
                // If both permissions are already granted, the origin is allowed at once. The
                // final false means the choice is not retained.
                if( android.support.v4.content.ContextCompat.checkSelfPermission(Html148489.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Html148489.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {
                    callback.invoke(origin, true, false);
                } else {
                    // Stored before any dialog or request, because the answer is delivered
                    // asynchronously.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;

                    // A rationale dialog appears first when the system asks for one. OK then
                    // requests the permissions, while Cancel or dismissing the dialog denies the
                    // origin.
                    if( ActivityCompat.shouldShowRequestPermissionRationale(Html148489.this, android.Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html148489.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) ) {
                        String message = getString(R.string.location_permission_request);
                        final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch(which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html148489.this, LOCATION_PERMISSIONS, 1);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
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
                        new android.support.v7.app.AlertDialog.Builder(Html148489.this).
                                setMessage(message).
                                setPositiveButton(android.R.string.ok, clickListener).
                                setNegativeButton(android.R.string.cancel, clickListener).
                                setOnCancelListener(cancelListener).
                                create().
                                show();
                    } else {
                        // No rationale is needed, so the system permission prompt is shown
                        // directly.
                        ActivityCompat.requestPermissions(Html148489.this, LOCATION_PERMISSIONS, 1);
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 1 while a callback is pending. Every other result goes to the
        // superclass.
        if( requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null ) {
            boolean location = false;
            // Location is allowed only if the array is non-empty and every entry is granted. For
            // example, {GRANTED, DENIED} gives false, and an empty array also gives false.
            if( grantResults.length > 0 ) {
                location = true;
                for( int i : grantResults ) {
                    if( i != PackageManager.PERMISSION_GRANTED ) {
                        location = false;
                        break;
                    }
                }
            }

            pendingGeoCallback.invoke(pendingGeoOrigin, location, false);
            // Cleared so that a later result cannot invoke the same callback again.
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private final class PageClient extends WebViewClient {
        /**
         * Last URL that was routed or handed to an intent. When about:blank is requested, it is
         * used to re-route or reload.
         */
        String lastRequestedUrl = "";


        /**
         * Returns true when the URL is handled outside the WebView, and false to let the WebView
         * load it. The checks run in order: app URIs, tel, sms (only when openExternalApps is
         * false), mailto, geo, market, vnd.youtube, the external-apps branch, the asset base,
         * about:blank and then the default.
         */
        private boolean routeUrl(WebView view, Uri uri) {
            final String scheme = uri.getScheme();
            final String urlString = uri.toString();
            // App URIs are always consumed. When ExternalIntents.openAppUri returns false, only a
            // toast reports the failure.
            if( UriUtils.isAppUri(uri) ) {
                if( !ExternalIntents.openAppUri(Html148489.this, uri) ) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastRequestedUrl = uri.toString();
                return true;
            } else if("tel".equals(scheme)) {
                // The URL is converted by UriUtils.toDialUri and opened with ACTION_DIAL. This
                // only opens the dialer and does not place the call.
                Uri telUri = IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432);
                startIntentOrToast(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);
                return true;
            } else if( !openExternalApps && ("sms".equals(scheme) || "smsto".equals(scheme)) ) {
                // The scheme-specific number is passed on to IntentFactory.prepareUri unchanged.
                // The return value of startExternalIntent is ignored, so the link counts as
                // handled either way.
                startExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if("mailto".equals(scheme) ) {
                startIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if("geo".equals(scheme) ) {
                startIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if("market".equals(scheme) ) {
                startIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if("vnd.youtube".equals(scheme) ) {
                startIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if( openExternalApps ) {
                Uri fallbackUri = null;
                String fallbackUrl = null;

                try {
                    // URLs that UriUtils.shouldLoadInWebView accepts stay in the WebView. Any
                    // other URL is converted by IntentFactory.toExternalUri and opened outside the
                    // app.
                    if(UriUtils.shouldLoadInWebView(uri)) {
                        lastRequestedUrl = urlString;
                        return false;
                    }

                    fallbackUri = IntentFactory.toExternalUri(uri);
                    fallbackUrl = fallbackUri.toString();
                    try {
                        ExternalIntents.openUrl(view.getContext(), fallbackUrl);
                    } catch(ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastRequestedUrl = fallbackUrl;
                    return true;

                } catch(Exception e) {
                    if(UriUtils.shouldLoadInWebView(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.shorten(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    } else if( fallbackUri != null ) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(fallbackUri)), Toast.LENGTH_SHORT).show();
                        lastRequestedUrl = fallbackUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }
                    lastRequestedUrl = urlString;
                    return true;
                }
            } else if("file:///android_asset/webkit/".equals(urlString)) {
                return false;
            } else if("about:blank".equalsIgnoreCase(urlString)) {
                // Blank page after an external link: retry the last requested URL
                Uri lastUri = Uri.parse(lastRequestedUrl);
                // The scheme list mirrors the cases handled above. A blank page that follows one
                // of those links re-routes it to its handler instead of loading it in the WebView.
                boolean routed = false;
                if( lastUri != null ) {
                    String lastScheme = lastUri.getScheme();
                    if("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
                        routed = true;
                    }
                }
                if(routed) {
                    routeUrl(view, lastUri);
                    return true;
                } else {
                    // For any other scheme, the last requested URL is loaded again in the WebView,
                    // and the blank page itself is consumed.
                    view.loadUrl(lastRequestedUrl);
                    return true;
                }
            } else {
                // A plain web or file URL is recorded and loaded by the WebView.
                lastRequestedUrl = urlString;
                return false;
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Overload for API 24 and later. Both overloads share routeUrl.
            return routeUrl(view, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed without loading, and it is still recorded as the
            // last requested URL.
            if( url == null || url.equals("") ) {
                lastRequestedUrl = url;
                return true;
            }

            return routeUrl(view, Uri.parse(url));
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            // Defers to the default behaviour, so no request is intercepted.
            return super.shouldInterceptRequest(webView, url);
        }

        /**
         * Records the URI first, then starts the intent from ExternalIntents.createIntent. Any
         * exception leads to a toast and a return of false.
         */
        private boolean startExternalIntent(Uri uri, String scheme) {
            lastRequestedUrl = uri.toString();
            try {
                Intent intent = ExternalIntents.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch(Exception e) {
            }
            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            return false;
        }

        /**
         * Same pattern with a plain action intent. An errMsg of 0 suppresses the toast on failure.
         */
        private boolean startIntentOrToast(String action, Uri uri, int errMsg) {
            lastRequestedUrl = uri.toString();
            try {
                Intent i = new Intent(action, uri);
                startActivity(i);
                return true;
            } catch(Exception e) {
            }

            if( errMsg != 0 ) {
                Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        private void onLoadFailed(final WebView view, String url) {
            // Only a failure of the page whose load last started (lastUrl) reacts here, so errors
            // on other URLs are ignored. Loading about:blank does not overwrite lastUrl, because
            // onPageStarted skips it.
            if( lastUrl != null && lastUrl.equals(url) ) {
                view.loadUrl("about:blank");
                // The dialog is built only while the activity is resumed and not finishing, so no
                // dialog is shown for a window that is paused or going away.
                if( resumed && !isFinishing() ) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html148489.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");

                    DialogInterface.OnClickListener okcl = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry reloads lastUrl as it is when the button is pressed, not as it
                            // was when the dialog opened.
                            if(lastUrl != null) {
                                view.loadUrl(lastUrl);
                            }
                        }
                    };
                    builder.setPositiveButton("Retry", okcl);
                    DialogInterface.OnClickListener cancelcl = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                    builder.setNegativeButton("Cancel", cancelcl);
                    android.support.v7.app.AlertDialog ad = builder.create();
                    ad.show();

                }
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            // Both error overloads pass the failing URL on to onLoadFailed.
            String url = request.getUrl().toString();
            onLoadFailed(view, url);
        }

        @Override
        public final void onReceivedError(final WebView view, int errorCode, String errorMsg, String url) {
            onLoadFailed(view, url);
        }


        @Override
        public final void onLoadResource(WebView webView, String s) {
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            loadingPage = false;
            if(refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            // Flushes cookies to storage after each finished page.
            CookieSyncManager.getInstance().sync();
            if(url.equals("about:blank")) {
                // Clearing history on the blank page stops the back key from stepping back into
                // the page that failed.
                view.clearHistory();
            }
        }
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skipping about:blank keeps lastUrl pointing at the real page, so refresh and retry
            // can reload it.
            if( !url.equals("about:blank")) {
                Html148489.this.lastUrl = url;
            }
            loadingPage = true;
            startRefreshAnimation();
        }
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
    protected String getActivityTypeForAnalytics() {
        // Label reported to analytics for this type of screen.
        return "HTML Archive";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is looked up only if no value has been set yet.
        if(themeId == -1) {
            // Skipped when a theme id has already been set, which is any value other than -1.
            themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Html148489_activity_title);

        // Must run before any CookieSyncManager.getInstance call, which onPageFinished, onPause
        // and onResume make.
        android.webkit.CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        // The clients are attached before any loadUrl call below, so the first page already goes
        // through routeUrl.
        webView.setWebChromeClient(new ChromeClient());
        if( geolocationEnabled ) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database storage is placed under the app's own data directory.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content and third-party cookies are configured only on Lollipop and later,
            // where these APIs exist.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Built-in pinch zoom without the on-screen zoom buttons. Overview mode and wide viewport
        // follow the same flag.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Offers the download to an app that views its MIME type. If no such app exists,
                // ExternalIntents.openUrl receives the URL instead.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch(ActivityNotFoundException e) {
                    ExternalIntents.openUrl(Html148489.this.webView.getContext(), url);
                }
            }
        });

        String nextPage = "";
        Intent intent = getIntent();
        if(intent != null) {
            // The extra may be null; the check below treats null and "" alike.
            nextPage = intent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
        }
        if( nextPage != null && !nextPage.equals("") ) {
            String nextUrl = "file:///android_asset/Html148489" + nextPage;
            webView.loadUrl(nextUrl);
        } else {
            // Saved WebView state is restored only when no navigation page was requested;
            // otherwise the content URL from resources is loaded.
            if(savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html148489_webview_content));
            }
        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), com.gartano.acupressurediseasepoint.ads.AdConfig.CONTENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and leaves the activity only when no page remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        refreshItem = menu.findItem(R.id.refresh);
        // If a page is already loading when the menu appears, the animation resumes at once.
        if(loadingPage) {
            startRefreshAnimation();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();

        if(itemId == R.id.refresh) {
            if(webView != null) {
                // Loads lastUrl rather than calling reload, so after an error the real page comes
                // back instead of the blank one.
                if(lastUrl != null) {
                    webView.loadUrl(lastUrl);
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
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Reloads the content ad into the same layout that onCreate uses.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), com.gartano.acupressurediseasepoint.ads.AdConfig.CONTENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        // Cookie syncing stops while paused and restarts in onResume.
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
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
        // The activity state is saved first, then the WebView state.
        super.onSaveInstanceState(outState);
        // The WebView history saved here is what onCreate's restoreState reads back.
        webView.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setContentView() {
        // This layout must contain webView1 and contentAdLayout, which onCreate looks up.
        setContentView(R.layout.webview_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent class names come from an array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }


    /**
     * A single checker is shared by all instances of this activity.
     */
    private static ParentReachability parentChecker = new ParentReachability();

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html148489_activity_title);
    }
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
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
