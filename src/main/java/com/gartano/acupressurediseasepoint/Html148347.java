/*
 * Shows bundled HTML pages in a WebView set up for JavaScript, storage, zoom and cookies, and
 * sends links with app or special schemes (tel, sms, mailto, geo, market, vnd.youtube) to other
 * apps through intents. GeoWebChromeClient links page geolocation requests to runtime location
 * permissions, keeping the WebView callback in pendingGeoCallback and pendingGeoOrigin until
 * onRequestPermissionsResult answers it. PageWebViewClient updates currentUrl and the loading flag
 * as pages start and finish; the refresh menu item and the connection error dialog read both.
 * lastUrl records the last link the client handled, so a later about:blank navigation can replay
 * it. Lifecycle callbacks pause and resume the WebView and cookie syncing.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gartano.acupressurediseasepoint.ads.AdConfig;

import java.lang.reflect.InvocationTargetException;

public class Html148347 extends AndromoActivity {
    /**
     * onRequestPermissionsResult treats a result as a geolocation answer only when it carries this
     * code.
     */
    private static final int LOCATION_PERMISSIONS_REQUEST_CODE = 1;

    /**
     * Both permissions are requested together, and a prompt is answered yes only if every returned
     * grant result is granted.
     */
    private static final String[] locationPermissions = new String[]{
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    /**
     * One instance shared by all instances of the activity; isParentReachable passes it this
     * activity and "material".
     */
    private static final ParentReachability andromoHelper = new ParentReachability();

    /**
     * Assigned in onCreate; onKeyDown and onSaveInstanceState use it without a null check, so they
     * rely on onCreate having run first.
     */
    WebView webView;
    /**
     * Null until onCreateOptionsMenu runs, which is why startRefreshAnimation and onPageFinished
     * check it first.
     */
    MenuItem refreshMenuItem;

    /**
     * URL of the last page whose load started, excluding about:blank; refresh reloads it and the
     * error dialog compares failing URLs against it.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; the connection error dialog is only shown while it is
     * true.
     */
    private boolean resumed;

    int themeId = -1;
    private int cachedId = -1;
    /**
     * When false, sms and smsto links go to startExternalIntent; when true, they reach the
     * intentHandling branch, which picks between the WebView and an external app.
     */
    private boolean intentHandling = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu created mid-load can still
     * start the refresh animation.
     */
    private boolean loading = false;
    /**
     * When false, onCreate leaves the WebView geolocation setting untouched and every page prompt
     * is denied at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives built-in zoom, zoom support, overview mode and wide viewport together in onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * Set while a permission request or rationale dialog is pending; onRequestPermissionsResult
     * ignores results unless both this and pendingGeoOrigin are set, and clears both after
     * answering.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Looks up a public no-argument WebView method by name through reflection and invokes it. A
     * missing method or an exception thrown inside it is swallowed, so the call quietly does
     * nothing then, and also when webView is still null.
     */
    private void callWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);

            } catch (NoSuchMethodException e) {
                // do nothing because there is no such method
            } catch (IllegalAccessException e) {
                // ignored
            } catch (InvocationTargetException e) {
                // ignored
            }
        }
    }

    /**
     * Expands the refresh item's action view; onPageFinished collapses it again, so it stays
     * expanded for the duration of a page load.
     */
    protected final void startRefreshAnimation() {
        if (refreshMenuItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html148347_activity_title);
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
    protected boolean isParentReachable() {
        return andromoHelper.isReachable(this, "material");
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
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // themeId is resolved only while it still holds the -1 sentinel.
        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Html148347_activity_title);

        // Must come before the CookieSyncManager.getInstance calls in onPause, onResume and
        // onPageFinished, which need an existing instance.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        // The chrome client answers the page's geolocation prompts and database quota requests.
        webView.setWebChromeClient(new GeoWebChromeClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // The path comes from the package name, for example
        // "/data/data/com.gartano.acupressurediseasepoint/databases/".
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

        webView.getSettings().setDomStorageEnabled(true);

        // Mixed content mode and third-party cookie acceptance only exist from API 21, so they are
        // set only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Enabling the transfer of mixed content via HTTP
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            // Allowing third-party cookies
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        // Plugin state is set only on API levels above ECLAIR_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom follows zoomEnabled while the on-screen zoom buttons stay hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are handed to any app that can view the URL with its MIME type; if none
        // exists, the URL is opened through ExternalIntents.openUrl without the type.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    ExternalIntents.openUrl(webView.getContext(), url);
                }
            }
        });

        // getStringExtra returns null when the extra is absent, so content may be null at the
        // check below.
        String content = "";

        Intent newIntent = getIntent();
        if (newIntent != null) {
            content = newIntent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
        }

        String currentTemplate = "Html148347";
        String newUrl = "file:///android_asset/" + currentTemplate + content;
        // A navigation extra takes priority over saved WebView state, and saved state takes
        // priority over the default URL resource.
        if (content != null && !content.equals("")) {
            webView.loadUrl(newUrl);
        } else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html148347_webview_content));
            }
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this same load into the same layout.
        AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // If a load began before the menu existed, onPageStarted found no item to animate, so the
        // animation is started here instead.
        refreshMenuItem = menu.findItem(R.id.refresh);
        if (loading) {
            startRefreshAnimation();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.CONTENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; only when there is none does the activity
        // handle the key.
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
                // Loading currentUrl instead of calling reload matters after an error: the view
                // then shows about:blank, but currentUrl still holds the failed page.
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
        callWebViewMethod("onPause");

        // Cookie syncing stops while paused and restarts in onResume.
        CookieSyncManager.getInstance().stopSync();

        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Anything other than a location request with a pending prompt goes to the superclass.
        if (requestCode != LOCATION_PERMISSIONS_REQUEST_CODE || pendingGeoCallback == null || pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Granted only if the array is non-empty and every entry is granted; for example {GRANTED,
        // DENIED} gives false, and an empty array also gives false.
        boolean result = false;
        if (grantResults.length > 0) {
            result = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            }
        }
        // The last argument false tells the WebView not to remember this decision, so the next
        // prompt asks again.
        pendingGeoCallback.invoke(pendingGeoOrigin, result, false);
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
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
        // The activity state is saved first, then the WebView state.
        super.onSaveInstanceState(outState);
        // onCreate restores this state only when no navigation extra was passed.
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

    private final class GeoWebChromeClient extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(
                String url,
                String databaseIdentifier,
                long quota,
                long estimatedDatabaseSize,
                long totalQuota,
                WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size; for example an estimate of 5 MB gives a 10 MB
            // quota.
            quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (!geolocationEnabled) {
                // Denied without retaining, so enabling the flag later takes effect on the next
                // prompt.
                callback.invoke(origin, false, false);
                return;
            }

            // Does the app already have permissions granted?
            if (android.support.v4.content.ContextCompat.checkSelfPermission(
                    Html148347.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && android.support.v4.content.ContextCompat.checkSelfPermission(Html148347.this,
            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // Both permissions are already held, so the page is allowed at once without a
                // system request.
                callback.invoke(origin, true, false);

            } else {

                // Stored before asking because the answer arrives later, in
                // onRequestPermissionsResult or in the dialog listeners below.
                pendingGeoCallback = callback;
                pendingGeoOrigin = origin;

                // Do we need to show a rationale UI first?
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html148347.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(
                        Html148347.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                ) {
                    String rationale = getString(R.string.location_permission_request);

                    DialogInterface.OnClickListener rationaleClickListener = new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // OK starts the system request; its result comes back through
                                    // onRequestPermissionsResult.
                                    ActivityCompat.requestPermissions(Html148347.this, locationPermissions, LOCATION_PERMISSIONS_REQUEST_CODE);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Cancel denies the page directly without a system request.
                                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    break;
                            }
                        }
                    };

                    // Dismissing the dialog by back or an outside tap also counts as a denial, so
                    // the page's geolocation call still gets an answer.
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override public void onCancel(DialogInterface dialog) {
                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                        }
                    };

                    new android.support.v7.app.AlertDialog.Builder(Html148347.this)
                            .setMessage(rationale)
                            .setPositiveButton(android.R.string.ok, rationaleClickListener)
                            .setNegativeButton(android.R.string.cancel, rationaleClickListener)
                            .setOnCancelListener(cancelListener)
                            .create()
                            .show();

                } else {
                    // Request permission now, without showing a rationale UI
                    ActivityCompat.requestPermissions(Html148347.this, locationPermissions, LOCATION_PERMISSIONS_REQUEST_CODE);
                }
            }
        }

    }

    private final class PageWebViewClient extends WebViewClient {

        /**
         * Last URL that the override logic handled or let through; an about:blank navigation
         * replays it.
         */
        String lastUrl = "";

        /**
         * Acts only when the failing URL is the page in currentUrl, so other failing URLs are
         * ignored. It swaps in about:blank, which onPageStarted does not record, so Retry still
         * reloads the failed page. The dialog is skipped when the activity is paused or finishing.
         */
        private void showConnectionErrorDialog(final WebView view, String failingUrl) {
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");

                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder dialogForConnectionError = new android.support.v7.app.AlertDialog.Builder(Html148347.this);
                    dialogForConnectionError.setTitle("No Internet connection");
                    dialogForConnectionError.setMessage("Please check your connection and try again.");
                    dialogForConnectionError.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    dialogForConnectionError.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogForConnectionError.create().show();
                }
            }
        }

        /**
         * Records the URL, then tries to start the intent; any exception, including having no
         * matching app, ends in a toast and false.
         */
        private boolean startExternalIntent(Uri url, String scheme) {
            lastUrl = url.toString();
            try {
                Intent extIntent = ExternalIntents.createIntent(url, scheme);
                startActivity(extIntent);
                return true;
            } catch (Exception e) {
                Toast.makeText(
                    getApplicationContext(),
                    R.string.no_app_found_to_open_url,
                    Toast.LENGTH_SHORT
                ).show();
            }
            return false;
        }

        /**
         * Returns true when the URL was handled here and the WebView must not load it, or false to
         * let the WebView load it. The checks run in order, so app URIs and known schemes are
         * handled before the intentHandling branch and the plain-load default.
         */
        private boolean handleUrlOverride(WebView view, Uri postUrl) {
            String scheme = postUrl.getScheme();
            String postUrlString = postUrl.toString();
            Uri intentUri;

            // App URIs return true whether or not they opened; a failure only adds a toast.
            if (UriUtils.isAppUri(postUrl)) {
                if (!ExternalIntents.openAppUri(Html148347.this, postUrl)) {
                    Toast.makeText(
                        getApplicationContext(),
                        getString(R.string.failed_to_open_url, UriUtils.toDisplayString(postUrl)),
                        Toast.LENGTH_SHORT
                    ).show();
                }
                lastUrl = postUrl.toString();

            } else if ("tel".equals(scheme)) {
                // tel links become a dial URI opened with ACTION_DIAL, which shows the number in
                // the dialer without placing the call.
                startIntentWithFallback(
                    Intent.ACTION_DIAL,
                    IntentFactory.prepareUri(UriUtils.toDialUri(postUrl), 5432),
                    R.string.dialer_not_available
                );

            } else if (!intentHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                startExternalIntent(
                    IntentFactory.prepareUri(postUrl, 5432),
                    scheme
                );

            } else if ("mailto".equals(scheme)) {
                startIntentWithFallback(
                    Intent.ACTION_VIEW,
                    IntentFactory.prepareUri(postUrl, 5418),
                    R.string.no_email_clients_configured
                );

            } else if ("geo".equals(scheme)) {
                startIntentWithFallback(
                    Intent.ACTION_VIEW,
                    IntentFactory.prepareUri(postUrl, 5418),
                    R.string.no_app_found_to_open_map_location
                );

            } else if ("market".equals(scheme)) {
                startIntentWithFallback(
                    Intent.ACTION_VIEW,
                    IntentFactory.prepareUri(postUrl, 5432),
                    R.string.no_app_found_to_open_market_link
                );

            } else if ("vnd.youtube".equals(scheme)) {
                startIntentWithFallback(
                    Intent.ACTION_VIEW,
                    IntentFactory.prepareUri(postUrl, 5383),
                    R.string.no_app_found_to_open_url
                );

            } else if (intentHandling) {
                // Reset before the try so the catch block can tell whether conversion to an
                // external URI had completed.
                intentUri = null;
                try {
                    // URLs the WebView can load are left to it, and the method returns false.
                    if (UriUtils.shouldLoadInWebView(postUrl)) {
                        lastUrl = postUrlString;
                        return false;
                    } else {
                        intentUri = IntentFactory.toExternalUri(postUrl);
                        postUrlString = intentUri.toString();
                    }
                    try {
                        ExternalIntents.openUrl(view.getContext(), postUrlString);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(
                            getApplicationContext(),
                            R.string.no_app_found_to_open_url,
                            Toast.LENGTH_SHORT
                        ).show();
                    }
                    lastUrl = postUrlString;
                } catch (Exception e) {
                    if (UriUtils.shouldLoadInWebView(postUrl)) {
                        Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.shorten(UriUtils.toDisplayString(postUrl))),
                            Toast.LENGTH_SHORT
                        ).show();
                        lastUrl = postUrl.toString();
                    } else if (intentUri != null) { /* Intent available, but failed to redirect */
                        Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri)),
                            Toast.LENGTH_SHORT
                        ).show();
                        lastUrl = postUrlString;
                    } else {
                        Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(postUrl)),
                            Toast.LENGTH_SHORT
                        ).show();
                        lastUrl = postUrl.toString();
                    }
                }
            } else if ("file:///android_asset/webkit/".equals(postUrlString)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(postUrlString)) {
                // Replays lastUrl: if its scheme is one handled externally, this method runs again
                // on it; otherwise it is loaded in the view. For example, lastUrl "mailto:a@b"
                // re-runs the mailto branch.
                Uri newUri = Uri.parse(lastUrl);
                String newScheme;
                if (newUri != null) {
                    newScheme = newUri.getScheme();
                } else {
                    newScheme = null;
                }
                boolean shouldRedirect = "andromo".equals(newScheme)
                    || "tel".equals(newScheme)
                    || "mailto".equals(newScheme)
                    || "geo".equals(newScheme)
                    || "market".equals(newScheme)
                    || "vnd.youtube".equals(newScheme)
                    || "sms".equals(newScheme)
                    || "smsto".equals(newScheme);

                if (shouldRedirect) {
                    handleUrlOverride(view, newUri);
                } else {
                    view.loadUrl(lastUrl);
                }
            } else {
                // Any other URL is recorded and loaded by the WebView itself.
                lastUrl = postUrlString;
                return false;
            }

            return true;
        }

        /**
         * Records the URL and starts an intent with the given action; any exception shows
         * fallbackMsg as a toast, unless it is 0, and returns false.
         */
        private boolean startIntentWithFallback(String action, Uri postUrl, int fallbackMsg) {
            lastUrl = postUrl.toString();
            try {
                Intent extIntent = new Intent(action, postUrl);
                startActivity(extIntent);
                return true;

            } catch (Exception e) {
                if (fallbackMsg != 0) {
                    Toast.makeText(
                        getApplicationContext(),
                        fallbackMsg,
                        Toast.LENGTH_SHORT
                    ).show();
                }
            }

            return false;
        }

        public final void onLoadResource(WebView view, String url) {
        }

        /**
         * Clears the loading state, collapses the refresh indicator and flushes cookies. Once the
         * about:blank placeholder has loaded, the back history is dropped, so back does not step
         * through the placeholder.
         */
        public final void onPageFinished(WebView view, String url) {
            loading = false;

            if (refreshMenuItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
            }

            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is excluded so currentUrl keeps the real page for refresh and Retry.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            loading = true;
            startRefreshAnimation();
        }

        /**
         * Both error overloads funnel into showConnectionErrorDialog with the failing URL as a
         * string.
         */
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showConnectionErrorDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            showConnectionErrorDialog(view, request.getUrl().toString());
        }

        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload passes the request URI straight to handleUrlOverride.
            return handleUrlOverride(view, request.getUrl());
        }

        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is recorded in lastUrl and reported as handled, so the WebView
            // does not load it.
            if (url != null && !url.equals("")) {
                return handleUrlOverride(view, Uri.parse(url));
            } else {
                lastUrl = url;
                return true;
            }
        }

    }

}
