/*
 * Shows a WebView screen that loads a bundled asset page named by the launching intent, a restored
 * state, or a default page from resources. It also routes each link click either into the WebView
 * or out to another app according to the URI scheme. AppWebViewClient keeps two pieces of state:
 * lastPageUrl, the last real page started, which the refresh item and the retry dialog reload, and
 * lastUrl, the last URL it routed, which it replays when about:blank is requested. AppChromeClient
 * parks a geolocation callback and origin in fields until onRequestPermissionsResult answers them
 * under request code 1. onResume and onPause forward to the WebView, start and stop cookie sync,
 * and set the resumed flag that gates the error dialog.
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

public class Html148381 extends AndromoActivity {
    /**
     * Shared by every instance and consulted only by isParentReachable.
     */
    private static ParentReachability helper = new ParentReachability();

    /**
     * -1 means no theme has been resolved yet, so onCreate resolves it at most once per instance.
     */
    int themeId = -1;

    private int pendingIndex = -1;
    /**
     * While this is false, sms and smsto links go to launchUriIntent and the external-open branch
     * of handleUrlOverride never runs, so plain web links load inside the WebView.
     */
    private boolean openExternally = false;
    /**
     * Set true by onPageStarted and false by onPageFinished, so onCreateOptionsMenu can update a
     * refresh item that is created after a load has already begun.
     */
    private boolean loading = false;
    MenuItem refreshItem;
    WebView webView;
    /**
     * Never set to about:blank, so after a load error it still holds the failed page for refresh
     * and retry.
     */
    private String lastPageUrl;
    /**
     * True only between onResume and onPause, so the connection dialog is never built while the
     * activity is in the background.
     */
    private boolean resumed;

    /**
     * While false, the geolocation setting is never enabled and every page prompt for location is
     * denied at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives built-in zoom, zoom support, overview mode and wide viewport together.
     */
    private boolean zoomControlsEnabled = true;

    /**
     * Fine and coarse location are requested together, and the result counts as success only if
     * both are granted.
     */
    private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Pending permission answer: callback and origin are set together before a request and cleared
     * together after the result is delivered.
     */
    private GeolocationPermissions.Callback geolocationCallback = null;
    private String geolocationOrigin = null;

    /**
     * Looks up a public no-argument WebView method by name and calls it. A missing method or a
     * failing call is ignored, and nothing happens before onCreate has assigned webView.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }

    /**
     * Does nothing until onCreateOptionsMenu has captured the refresh item, which is why
     * onCreateOptionsMenu repeats the call when a load is already in progress.
     */
    protected final void updateRefreshItem() {
        if (this.refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html148381_activity_title);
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
        // Reachability is decided by the shared helper for the "material" key.
        return helper.isReachable(this, "material");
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
        if (this.themeId == -1) {
            this.themeId = ThemeResolver.resolve(this);
        }
        this.setToolbarTitle(R.string.Html148381_activity_title);

        // Creates the cookie sync instance that onResume, onPause and onPageFinished later fetch
        // with getInstance, so this must run before any of them.
        CookieSyncManager.createInstance(this);

        this.webView = this.findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new AppChromeClient());
        // Geolocation is switched on only when the flag allows it, matching the deny-all branch in
        // AppChromeClient.
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new AppWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Web databases are stored under this app's own data directory, built from the package
        // name.
        this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);

        // Mixed-content mode and third-party cookies are set only on Lollipop and later, where
        // these settings exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        this.webView.getSettings().setBuiltInZoomControls(zoomControlsEnabled);
        // Pinch zoom stays available, but the on-screen zoom buttons are hidden.
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(zoomControlsEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(zoomControlsEnabled);
        this.webView.getSettings().setUseWideViewPort(zoomControlsEnabled);

        // Downloads are handed to whatever app views that URL and MIME type. If none exists, the
        // URL is opened through ExternalIntents instead.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                final Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    ExternalIntents.openUrl(webView.getContext(), url);
                }
            }
        });

        // The start page is chosen in priority order: a navigation extra, then saved WebView
        // state, then the default page string.
        String startPage = "";

        Intent intent = this.getIntent();
        if (intent != null) {
            startPage = intent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
        }

        if (startPage != null && !startPage.equals("")) {
            String url = "file:///android_asset/Html148381" + startPage;
            this.webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            // Saved state is used only when no navigation extra is present, so an explicit page
            // always wins over the restored history.
            this.webView.restoreState(savedInstanceState);
        } else {
            this.webView.loadUrl(this.getString(R.string.Html148381_webview_content));
        }

        // The content ad is requested here, and again from onDelayedAdLoad, into the same layout.
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        // The refresh item is captured so page callbacks can update it; a load already in progress
        // is reflected right away.
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.loading) {
            this.updateRefreshItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through WebView history, and only leaves the screen when
        // there is nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                if (this.webView != null) {

                    // Refresh loads lastPageUrl instead of calling reload, because after an error
                    // the WebView shows about:blank and reload would only repeat the blank page.
                    if (lastPageUrl != null) {
                        webView.loadUrl(lastPageUrl);
                    } else {

                        this.webView.reload();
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
        this.invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handled here only for request code 1 with a pending callback and origin; any other
        // result goes to the superclass.
        if ((requestCode == 1) && (this.geolocationCallback != null) && (this.geolocationOrigin != null)) {
            // An empty result, as when the request is interrupted, counts as denial. For example,
            // grants [GRANTED, DENIED] give false.
            boolean success = (grantResults.length > 0);
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    success = false;
                    break;
                }
            }

            // The answer is passed with retain set to false, so the page is asked again next time.
            // The fields are then cleared so a later result cannot reuse them.
            this.geolocationCallback.invoke(this.geolocationOrigin, success, false);
            this.geolocationCallback = null;
            this.geolocationOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the WebView back/forward list into the bundle that onCreate passes to
        // restoreState.
        super.onSaveInstanceState(outState);
        this.webView.saveState(outState);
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

        this.setContentView(R.layout.webview_main);
    }

    private final class AppChromeClient extends WebChromeClient {

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the size the page estimated it needs; for example, an estimate of 5 MB
            // yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // Location is granted at once only when both fine and coarse permissions are
                // already held.
                int fineLocationGranted = android.support.v4.content.ContextCompat.checkSelfPermission(Html148381.this, Manifest.permission.ACCESS_FINE_LOCATION);
                int coarseLocationGranted = android.support.v4.content.ContextCompat.checkSelfPermission(Html148381.this, Manifest.permission.ACCESS_COARSE_LOCATION);

                if ((fineLocationGranted == PackageManager.PERMISSION_GRANTED) && (coarseLocationGranted == PackageManager.PERMISSION_GRANTED)) {
                    callback.invoke(origin, true, false);
                    return;
                }

                // Callback and origin are stored before any request, so onRequestPermissionsResult
                // or the dialog can answer them later.
                geolocationCallback = callback;
                geolocationOrigin = origin;
                // If the system says a rationale should be shown for either permission, an
                // explanation dialog comes before the request.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(Html148381.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(Html148381.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (!showRationale) {
                    ActivityCompat.requestPermissions(Html148381.this, locationPermissions, 1);
                } else {
                    String message = Html148381.this.getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Negative denies the pending request; positive makes the real
                            // permission request, whose answer arrives in
                            // onRequestPermissionsResult.
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    geolocationCallback.invoke(geolocationOrigin, false, false);
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html148381.this, locationPermissions, 1);
                                    break;
                            }
                        }
                    };
                    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing the dialog without choosing a button also denies
                            // location.
                            geolocationCallback.invoke(geolocationOrigin, false, false);
                        }
                    };

                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html148381.this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).setOnCancelListener(onCancelListener);
                    android.support.v7.app.AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } else {
                // With geolocation disabled, every prompt is denied without asking the user.
                callback.invoke(origin, false, false);
            }
        }
    }

    private final class AppWebViewClient extends WebViewClient {
        /**
         * The URL most recently routed by the override logic, including ones sent to other apps;
         * the about:blank case replays it.
         */
        String lastUrl = "";

        private void handleLoadError(final WebView webView, String url) {
            // Acts only when the failing URL is the current page, not a sub-resource. It then
            // swaps in about:blank, which onPageStarted does not record, so lastPageUrl stays
            // available for Retry.
            if ((lastPageUrl != null) && lastPageUrl.equals(url)) {

                webView.loadUrl("about:blank");
                // The dialog is shown only while the activity is resumed and not finishing.
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html148381.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (lastPageUrl != null) {
                                webView.loadUrl(lastPageUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    android.support.v7.app.AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            // Cookies are flushed to storage after every finished page.
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                // Clearing history on the blank error page leaves nothing for canGoBack, so the
                // back key then leaves the screen.
                view.clearHistory();
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so that refresh and retry target the page that failed.
            if (!url.equals("about:blank")) {
                lastPageUrl = url;
            }
            // The refresh item is updated after loading is set, because onCreateOptionsMenu checks
            // the same flag.
            loading = true;
            updateRefreshItem();
        }

        private boolean launchUriIntent(Uri uri, String scheme) {

            // lastUrl is recorded before the launch, so an about:blank replay can reroute it even
            // if the launch fails.
            lastUrl = uri.toString();

            try {
                Intent intent = ExternalIntents.createIntent(uri, scheme);
                Html148381.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                // If building or starting the intent fails, the user gets a toast and false is
                // returned.
                Toast.makeText(Html148381.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The older callback supplies the failing URL directly; the newer one below takes it
            // from the request. Both funnel into the same current-page check.
            this.handleLoadError(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            this.handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Returns true when the link is handled here, so the WebView does not load it, and false
         * to let the WebView load it. The checks run in order: internal links, then known schemes,
         * then the openExternally path, then asset and blank URLs, then the default.
         */
        private boolean handleUrlOverride(WebView view, Uri uri) {

            String scheme = uri.getScheme();
            String url = uri.toString();

            // Internal links always count as handled; a failure to open one only shows a toast.
            if (UriUtils.isAppUri(uri)) {

                if (!ExternalIntents.openAppUri(Html148381.this, uri)) {
                    Toast.makeText(Html148381.this.getApplicationContext(),
                            Html148381.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {

                // tel links open the dialer with the number already filled in rather than placing
                // a call.
                this.startActionIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if ((!openExternally) && ("sms".equals(scheme) || "smsto".equals(scheme))) {

                this.launchUriIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {

                this.startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {

                this.startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {

                this.startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {

                this.startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (openExternally) {

                Uri externalUri = null;
                String externalUrl = null;
                try {
                    // lastUrl is recorded before returning false, so the WebView itself loads this
                    // URL.
                    if (UriUtils.shouldLoadInWebView(uri)) {

                        lastUrl = url;
                        return false;
                    }

                    externalUri = IntentFactory.toExternalUri(uri);
                    externalUrl = externalUri.toString();

                    try {
                        ExternalIntents.openUrl(view.getContext(), externalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Html148381.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = externalUrl;
                    return true;
                } catch (Exception e) {
                    // fall through and report the failure below
                }

                // After a failure the toast depends on how far it got: a WebView URL gets a
                // shortened text, a converted URL its own text, and anything else the original
                // URI.
                if (UriUtils.shouldLoadInWebView(uri)) {

                    Toast.makeText(Html148381.this.getApplicationContext(),
                            Html148381.this.getString(R.string.failed_to_open_url, UriUtils.shorten(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                } else if (externalUri != null) {

                    Toast.makeText(Html148381.this.getApplicationContext(),
                            Html148381.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
                    lastUrl = externalUrl;
                    return true;
                } else {

                    Toast.makeText(Html148381.this.getApplicationContext(),
                            Html148381.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = url;
                return true;
            } else if ("file:///android_asset/webkit/".equals(url)) {

                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {

                Uri lastUri = Uri.parse(lastUrl);
                boolean validScheme = false;
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    if ("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme)
                            || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
                            || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
                        validScheme = true;
                    }
                }

                if (validScheme) {

                    this.handleUrlOverride(view, lastUri);
                    return true;
                }
                view.loadUrl(lastUrl);
                return true;
            } else {

                // Ordinary URLs are recorded and left for the WebView to load.
                lastUrl = url;
                return false;
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer platforms pass a request object; its URL goes through the same routing as the
            // string form below.
            return this.handleUrlOverride(view, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is swallowed, but still recorded as lastUrl.
            if ((url == null) || url.equals("")) {

                lastUrl = url;
                return true;
            } else {
                return this.handleUrlOverride(view, Uri.parse(url));
            }
        }

        private boolean startActionIntent(String action, Uri data, int noDefaultAppToOpenUriErrorStringKey) {

            // lastUrl is recorded before starting the intent, for the same about:blank replay.
            lastUrl = data.toString();

            try {
                Intent intent = new Intent(action, data);
                Html148381.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                // A string key of 0 suppresses the toast, so failures are silent for callers that
                // pass no message.
                if (noDefaultAppToOpenUriErrorStringKey != 0) {
                    Toast.makeText(Html148381.this.getApplicationContext(), noDefaultAppToOpenUriErrorStringKey, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }
    }
}
