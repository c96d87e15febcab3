/*
 * Hosts a WebView that shows bundled HTML pages, or a default content address, and decides for
 * every link whether the WebView loads it or another app opens it. The inner LinkWebViewClient
 * turns link schemes into intents. It also tracks the current and last URLs, and shows a retry
 * prompt when the main page fails. The inner PermissionChromeClient answers page location
 * requests, holding the WebView callback in fields until runtime permission results arrive in
 * onRequestPermissionsResult. Lifecycle methods pause and resume the WebView and cookie syncing,
 * and keep the resumed flag that gates the retry prompt.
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

public class Html148481 extends AndromoActivity {
    /**
     * Both location permissions are always requested together under request code 1, which
     * onRequestPermissionsResult matches to find the pending location answer.
     */
    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * True between onResume and onPause; the retry prompt is only built while this holds, so
     * nothing is shown for a backgrounded activity.
     */
    private boolean resumed;
    /**
     * Address of the last page that started loading, excluding about:blank; the retry check, the
     * Retry button and the refresh item all reload this.
     */
    private String currentUrl;

    // Help determine if parent Activity is reachable or not.
    private static AndromoActivity.ParentReachability helper = new AndromoActivity.ParentReachability();

    private final class LinkWebViewClient extends WebViewClient {
        /**
         * Most recent URL handled by handleUrl, starting empty; kept so that reaching about:blank
         * can replay it instead of leaving a blank screen.
         */
        String lastUrl = "";

        private void showRetryDialog(final WebView view, String retryUrl) {
            if ((currentUrl != null) && currentUrl.equals(retryUrl)) {
                view.loadUrl("about:blank");
                // Skipped when paused or finishing, though the page has already been blanked.
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html148481.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Reloads the page the Retry button refers to, which is currentUrl at
                            // click time rather than retryUrl.
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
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

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            showRetryDialog(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showRetryDialog(view, failingUrl);
        }

        /**
         * Records the URL before trying, so a later blank page can replay it even when launching
         * failed. Any exception while building or starting the intent becomes a toast and a false
         * result; the callers in handleUrl ignore that result.
         */
        private boolean launchIntent(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = ExternalIntents.createIntent(uri, scheme);
                startActivity(intent);
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

        /**
         * Same pattern with a plain action intent; passing 0 for errorMessageRes reports failure
         * only through the false return, with no toast.
         */
        private boolean launchUrlIntent(String action, Uri uri, int errorMessageRes) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
            } catch (Exception ex) {
                if (errorMessageRes != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageRes, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
            return true;
        }

        /**
         * Returns true when the link was consumed here and false to let the WebView load it.
         * Branches are tested in order: app links first, then special schemes, then the
         * external-browser mode, and finally in-app loading with the about:blank replay.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();

            // App links are always consumed, even when opening fails; the failure only shows a
            // toast.
            if (UriUtils.isAppUri(uri)) {
                if (!ExternalIntents.openAppUri(Html148481.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // tel links open the dialer with the number through ACTION_DIAL, which does not
                // place the call.
                launchUrlIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 0x1538), R.string.dialer_not_available);
                return true;
            } else if ((!openExternally) && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchIntent(IntentFactory.prepareUri(uri, 0x1538), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchUrlIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchUrlIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchUrlIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 0x1538), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchUrlIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 0x1507), R.string.no_app_found_to_open_url);
                return true;
            } else if (openExternally) {
                Uri defaultBrowserUri = null;
                String defaultBrowserUrl = null;
                try {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        // Let the WebView load this link itself.
                        lastUrl = url;
                        return false;
                    } else {
                        // If building the browser URI throws, defaultBrowserUri stays null, and
                        // the catch below then falls back to showing the original uri.
                        defaultBrowserUri = IntentFactory.toExternalUri(uri);
                        defaultBrowserUrl = defaultBrowserUri.toString();
                        try {
                            ExternalIntents.openUrl(view.getContext(), defaultBrowserUrl);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = defaultBrowserUrl;
                        return true;
                    }
                } catch (Exception ex) {
                    // Opening the link outside the app failed - report it.
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.shorten(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                        lastUrl = url;
                        return true;
                    } else {
                        if ((defaultBrowserUri != null)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(defaultBrowserUri)), Toast.LENGTH_SHORT).show();
                            lastUrl = defaultBrowserUrl;
                            return true;
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                            lastUrl = url;
                            return true;
                        }
                    }
                }
            } else {
                // This exact asset URL loads in the WebView without updating lastUrl.
                if ("file:///android_asset/webkit/".equals(url)) {
                    return false;
                } if ("about:blank".equalsIgnoreCase(url)) {
                    // Reached a blank page - retry the last URL, handing non-web schemes back to handleUrl.
                    Uri lastUri = Uri.parse(lastUrl);
                    if (lastUri != null) {
                        scheme = lastUri.getScheme();
                    }
                    boolean handleLastUrl = "andromo".equals(scheme) || "tel".equals(scheme)
                            || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme)
                            || "sms".equals(scheme) || "smsto".equals(scheme);
                    if (handleLastUrl) {
                        handleUrl(view, lastUri);
                    } else {
                        view.loadUrl(lastUrl);
                    }
                    // The blank navigation itself is always consumed.
                    return true;
                } else {
                    // Any other link loads in the WebView and becomes the replay target.
                    lastUrl = url;
                    return false;
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Request-based entry point; delegates straight to handleUrl with the request's Uri.
            return handleUrl(view, request.getUrl());
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed and stored as lastUrl without being parsed or
            // loaded.
            if ((url == null) || url.equals("")) {
                lastUrl = url;
                return true;
            }

            return handleUrl(view, Uri.parse(url));
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clearing loading means a menu created after this point will not be put back into the
            // refresh-progress state.
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            // Pushes cookies from this page load to storage; the sync manager was created in
            // onCreate.
            CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank")) {
                // Clear the history so back does not return to the blank page.
                view.clearHistory();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The blank page used after errors is skipped, so currentUrl keeps pointing at the
            // real page.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            // Setting loading lets onCreateOptionsMenu replay showRefreshProgress if the menu is
            // built after the page starts.
            loading = true;
            showRefreshProgress();
        }
    }

    /**
     * Starts false; it selects between the external-browser branch and the in-app branch of
     * handleUrl, and gates the sms branch.
     */
    private boolean openExternally = false;
    private boolean loading = false;
    /**
     * Used twice: onCreate enables WebView geolocation only when this is set, and the location
     * prompt denies every origin outright when it is false.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives five zoom and viewport settings in onCreate; the on-screen zoom buttons are
     * hidden regardless.
     */
    private boolean zoomControls = true;

    WebView webView;
    /**
     * -1 means no theme has been resolved yet; onCreate fills it in only then.
     */
    int themeId = -1;

    private int requestCode = -1;
    /**
     * The WebView callback and origin for a location prompt still awaiting an answer; both are set
     * together and cleared together after the permission result.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    private final class PermissionChromeClient extends WebChromeClient {
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the page's estimate. For example, an estimated size of 5 MB is answered
            // with a quota of 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // Both fine and coarse permission must be held; if either is missing, the callback
                // is parked in fields and a request is made.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html148481.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || android.support.v4.content.ContextCompat.checkSelfPermission(Html148481.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    geoCallback = callback;
                    geoOrigin = origin;

                    // When the system advises a rationale, a prompt comes first, and only its
                    // positive answer triggers the permission request.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html148481.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Html148481.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        String msg = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // A positive answer starts the request, whose result later reaches
                                // onRequestPermissionsResult. A negative answer denies the origin
                                // at once, and the final false means the choice is not remembered.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html148481.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        // Cancelling also denies the origin, so the page is not left waiting for
                        // an answer.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html148481.this)
                                .setMessage(msg)
                                .setPositiveButton(android.R.string.ok, handler)
                                .setNegativeButton(android.R.string.cancel, handler)
                                .setOnCancelListener(cancelListener);
                        builder.create().show();
                    } else {
                        ActivityCompat.requestPermissions(Html148481.this, locationPermissions, 1);
                    }
                } else {
                    // With both permissions already held, the origin is allowed for this request
                    // only, since the final false means it is not remembered.
                    callback.invoke(origin, true, false);
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Finds a no-argument WebView method by name through reflection and calls it. A missing method
     * or an exception during the call is silently ignored, and nothing happens when webView is
     * null.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
        // Pauses the WebView and cookie syncing, and clears resumed so that load errors arriving
        // while paused do not produce a prompt.
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView, restarts cookie syncing and sets resumed again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return helper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html148481_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Null until onCreateOptionsMenu runs, so both refresh-state calls check it first.
     */
    MenuItem refreshItem;

    protected final void showRefreshProgress() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.webview_options_menu, menu);
        // Pages can start before the menu exists, so the loading flag is replayed here.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            showRefreshProgress();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                // Refresh prefers currentUrl, which never holds about:blank, so after an error it
                // retries the real page; reload is used only when no page has started yet.
                if (webView != null) {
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

    /**
     * Rejects any path with a ".." segment, splitting on either slash or backslash, and rejects a
     * null path. For example, "/a/../b.html" splits into "", "a", "..", "b.html", so it returns
     * false; "/index.html" returns true.
     */
    private static boolean isAssetPage(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Html148481_activity_title);
        // The sync manager instance must exist before getInstance is called in onResume, onPause
        // and onPageFinished; onCreate always runs before those.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        // Both clients are attached before any load, so the first page already passes through
        // handleUrl and the error handling.
        webView.setWebChromeClient(new PermissionChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new LinkWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database storage for pages is placed under the app's own data directory, built from the
        // package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomControls);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomControls);
        webView.getSettings().setLoadWithOverviewMode(zoomControls);
        webView.getSettings().setUseWideViewPort(zoomControls);
        // A download is offered to any app that can view the URL with its MIME type; if none
        // exists, the URL goes to ExternalIntents.openUrl instead.
        webView.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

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
        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
        }

        // Load order: a valid navigation page first, then saved WebView state, then the default
        // content string. A page rejected by isAssetPage falls through to the next choice.
        if ((navigationPage != null) && !navigationPage.equals("")
                && isAssetPage("file:///android_asset/Html148481" + navigationPage)) {
            String url = "file:///android_asset/Html148481" + navigationPage;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            // Restore state if available
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html148481_webview_content));
        }
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handled here only for request code 1 with a prompt still pending; anything else goes to
        // the superclass.
        if ((requestCode == 1)
                && (geoCallback != null) && (geoOrigin != null)) {
            boolean allowed = false;
            // An empty result array counts as denied, and one denial denies the whole request. For
            // example, GRANTED followed by DENIED gives false.
            if (grantResults.length > 0) {
                allowed = true;
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        allowed = false;
                        break;
                    }
                }
            }
            geoCallback.invoke(geoOrigin, allowed, false);
            // The pending fields are cleared so that a later result cannot answer the same prompt
            // twice.
            geoCallback = null;
            geoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the WebView's history and page state into the bundle that onCreate restores when
        // no navigation page is given.
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView's history first and leaves the activity only when there
        // is no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // WebView is configured to navigate back to previous page.
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // A delayed ad load reuses the same layout and CONTENT settings as the load at the end of
        // onCreate.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }
}
