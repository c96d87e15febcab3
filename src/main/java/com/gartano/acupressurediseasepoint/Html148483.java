/*
 * Shows a bundled HTML archive in a WebView inside a toolbar activity with ads. onCreate
 * configures the WebView settings, clients and download handling, then picks the start page: a
 * navigation extra appended to the asset base, otherwise saved WebView state, otherwise the
 * configured string resource. HtmlWebViewClient routes each link: app URIs and several fixed
 * schemes go to other activities, an optional external mode hands pages to other apps, and
 * everything else loads in place. Its currentUrl and the activity's lastPageUrl feed the
 * about:blank retry, the refresh action and the connection-error dialog. HtmlChromeClient answers
 * geolocation prompts, parking the callback in fields until onRequestPermissionsResult answers it
 * for request code 1.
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

public class Html148483 extends AndromoActivity {
    WebView webView;
    MenuItem refreshItem;
    /**
     * Holds -1 until onCreate resolves the theme, so the resolver runs at most once per instance.
     */
    int themeId = -1;
    /**
     * Last URL passed to onPageStarted other than about:blank. The refresh action reloads it, and
     * the error dialog compares it against the failing URL.
     */
    private String lastPageUrl;
    private int pendingIndex = -1;

    /**
     * When true, sms and smsto links skip their dedicated branch and go through the external-app
     * branch of handleUrl together with ordinary pages.
     */
    private boolean openInExternalApp = false;
    /**
     * True between onResume and onPause. The connection-error dialog is only shown while this is
     * set.
     */
    private boolean resumed;
    /**
     * Set by onPageStarted and cleared by onPageFinished. onCreateOptionsMenu reads it because the
     * menu can be created after a load has already begun.
     */
    private boolean loading = false;
    private boolean geolocationEnabled = false;
    /**
     * Drives built-in zoom, pinch support, overview mode and wide viewport together in onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * Pending geolocation prompt, kept while a runtime permission request is outstanding.
     * onRequestPermissionsResult answers it and then clears both fields.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    /**
     * Fine and coarse location are always requested together with request code 1, which
     * onRequestPermissionsResult matches.
     */
    private final static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Looks up a public no-argument WebView method by name and calls it reflectively. It does
     * nothing when webView is null, and a missing method, an access failure or an exception thrown
     * by the method are all ignored.
     */
    private void invokeWebViewMethod(String methodName)
    {
        if(webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e1) {
                // let's just swallow the error
            }
        }
    }

    /**
     * Expands the refresh item's action view while a page loads; onPageFinished collapses it
     * again. This is a no-op until onCreateOptionsMenu has stored the item.
     */
    protected final void updateRefreshItem() {
        if(refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html148483_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Shared by all instances. isParentReachable passes it this activity and the literal
     * "material".
     */
    private static AndromoActivity.ParentReachability navigationHelper = new AndromoActivity.ParentReachability();

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only resolves the theme when it is still at the -1 sentinel.
        if(themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Html148483_activity_title);
        // The CookieSyncManager instance is created here because onResume, onPause and
        // onPageFinished all call getInstance on it later.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new HtmlChromeClient());

        final WebSettings webSettings = webView.getSettings();

        // Geolocation is only switched on when the flag is set; prompts are then answered by
        // HtmlChromeClient.
        if(geolocationEnabled) webSettings.setGeolocationEnabled(true);
        webView.setWebViewClient(new HtmlWebViewClient());

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Places WebView databases under the app's private data directory, built from the package
        // name.
        webSettings.setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webSettings.setDomStorageEnabled(true);
        // Mixed-content mode and per-WebView third-party cookie acceptance are only set from
        // Lollipop upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }
        // On-screen zoom buttons stay hidden even when zooming is enabled, so zooming is by pinch
        // only.
        webSettings.setBuiltInZoomControls(zoomEnabled);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(zoomEnabled);
        webSettings.setLoadWithOverviewMode(zoomEnabled);
        webSettings.setUseWideViewPort(zoomEnabled);

        // Downloads are offered to any activity that views the URL with its MIME type. If none
        // exists, ExternalIntents.openUrl gets the bare URL instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    ExternalIntents.openUrl(webView.getContext(), url);
                }
            }
        });

        String pageUrl = "";
        // If activity is launched with the details page URL, load it instead of the configured URL
        Intent intent = getIntent();
        if(intent != null) {
            pageUrl = intent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
        }
        // A null extra and an empty extra are both treated as absent.
        if(pageUrl != null && !pageUrl.equals("")) {
            pageUrl = "file:///android_asset/Html148483" + pageUrl;
            webView.loadUrl(pageUrl);
        } else if(savedInstanceState != null) {
            // Pairs with saveState in onSaveInstanceState. It is only used when no navigation
            // extra was supplied.
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html148483_webview_content));
        }

        // onDelayedAdLoad repeats this same call into the same layout.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.webview_options_menu, menu);

        // Kept so updateRefreshItem and onPageFinished can expand and collapse it.
        refreshItem = menu.findItem(R.id.refresh);
        // A page is still loading: update the refresh item
        if(loading) updateRefreshItem();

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
    public boolean onKeyDown(int keyCode, KeyEvent ev)
    {
        // Back first walks the WebView history and only reaches super when there is none.
        // onPageFinished clears the history on about:blank, so back does not land on the blank
        // page.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, ev);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Refresh reloads lastPageUrl rather than the current page. After a failed load has been
        // swapped for about:blank, this retries the real page; reload() is used only before any
        // page has started.
        switch(item.getItemId()) {
            case R.id.refresh:
                if(webView != null) {
                    if(lastPageUrl != null) {
                        webView.loadUrl(lastPageUrl);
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
        // Pauses the WebView, stops cookie syncing and clears resumed, so no connection-error
        // dialog appears while paused.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a pending prompt is consumed here. Any other code, or code 1
        // with nothing pending, falls through to super.
        switch (requestCode) {
            case 1: {
                if(geoCallback != null && geoOrigin != null) {
                    boolean granted = false;
                    // Location is granted only if the results are non-empty and every entry is
                    // granted. For example, [GRANTED, DENIED] gives false, and an empty array from
                    // a cancelled request also gives false.
                    if(grantResults.length > 0) {
                        granted = true;
                        for(int r: grantResults) if(r != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            break;
                        }
                    }
                    // The last argument false tells WebView not to remember the decision, so the
                    // page will prompt again next time.
                    geoCallback.invoke(geoOrigin, granted, false);
                    // Clearing the pending prompt lets a later prompt start fresh.
                    geoCallback = null;
                    geoOrigin = null;
                    return;
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counterpart of onPause: resumes the WebView, restarts cookie syncing and re-enables the
        // error dialog.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        // The activity state is saved first, then the WebView state.
        super.onSaveInstanceState(outBundle);
        // The saved WebView state is what onCreate restores when there is no navigation extra.
        webView.saveState(outBundle);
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
     * Routes link loads and tracks currentUrl, the last URL this client handled, including URLs
     * handed to other apps. The about:blank branch of handleUrl retries or reloads it.
     */
    final private class HtmlWebViewClient extends WebViewClient {
        String currentUrl = "";

        /**
         * Returns true when the link is consumed and false to let the WebView load it. Checks run
         * in order: app URIs, fixed schemes, external mode, the webkit asset page, about:blank,
         * and finally the default.
         */
        private boolean handleUrl(WebView view, Uri url) {
            String scheme = url.getScheme();
            String urlString = url.toString();

            // Links handled inside the app
            if (UriUtils.isAppUri(url)) {
                // A failed app URI is reported with a toast but still counts as consumed.
                if(!ExternalIntents.openAppUri(Html148483.this, url)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(url)), Toast.LENGTH_SHORT).show();
                }
                currentUrl = url.toString();
                return true;
            }

            if("tel".equals(scheme)) {
                // ACTION_DIAL only prefills the dialer with the number; no call is placed.
                launchIntentForUri(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(url), 5432), R.string.dialer_not_available);
                return true;
            }
            // This branch runs only outside external mode; in external mode sms links reach the
            // branch below instead.
            if(!openInExternalApp && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                openUriWithFallback(IntentFactory.prepareUri(url, 5432), scheme);
                return true;
            }
            if("mailto".equals(scheme)) {
                launchIntentForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(url, 5418), R.string.no_email_clients_configured);
                return true;
            }
            if("geo".equals(scheme)) {
                launchIntentForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(url, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            if("market".equals(scheme)) {
                launchIntentForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(url, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            if("vnd.youtube".equals(scheme)) {
                launchIntentForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(url, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // In external mode, URLs that UriUtils says belong in the WebView still load in place.
            // All others are converted by IntentFactory and opened in another app, and any
            // exception ends in a toast with the link consumed.
            if(openInExternalApp) {
                Uri secondChanceUrl = null;
                String secondChanceUrlString = null;
                try {
                    if(UriUtils.shouldLoadInWebView(url)) {
                        currentUrl = urlString;
                        return false;
                    }

                    secondChanceUrl = IntentFactory.toExternalUri(url);
                    secondChanceUrlString = secondChanceUrl.toString();

                    try {
                        ExternalIntents.openUrl(view.getContext(), secondChanceUrlString);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    currentUrl = secondChanceUrlString;
                    return true;
                } catch(Exception ex) {
                    // If the conversion succeeded, secondChanceUrl is non-null and the toast names
                    // the converted URL. Otherwise it names the original, shortened when the URL
                    // is one meant for the WebView.
                    if(UriUtils.shouldLoadInWebView(url)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.shorten(UriUtils.toDisplayString(url))), Toast.LENGTH_SHORT).show();
                    } else if(secondChanceUrl != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(secondChanceUrl)), Toast.LENGTH_SHORT).show();
                        currentUrl = secondChanceUrlString;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(url)), Toast.LENGTH_SHORT).show();
                    }
                    currentUrl = urlString;
                    return true;
                }
            }

            // The webkit asset page is always allowed to load in place.
            if("file:///android_asset/webkit/".equals(urlString)) {
                return false;
            }

            // about:blank: retry the last URL if it had one of the handled schemes, else reload it
            if("about:blank".equalsIgnoreCase(urlString)) {
                boolean retry = false;
                // Re-entering handleUrl with the old Uri dispatches, for example, a tel link again
                // after the WebView has fallen back to about:blank. For any other scheme,
                // currentUrl is simply loaded again.
                Uri oldUrl = Uri.parse(currentUrl);
                if(oldUrl != null) {
                    String oldUrlScheme = oldUrl.getScheme();
                    retry = "andromo".equals(oldUrlScheme) || "tel".equals(oldUrlScheme) || "mailto".equals(oldUrlScheme) || "geo".equals(oldUrlScheme) || "market".equals(oldUrlScheme) || "vnd.youtube".equals(oldUrlScheme) || "sms".equals(oldUrlScheme) || "smsto".equals(oldUrlScheme);
                }
                if(retry) {
                    handleUrl(view, oldUrl);
                } else {
                    view.loadUrl(currentUrl);
                }
                return true;
            }

            // Default case: record the URL and let the WebView load it.
            currentUrl = urlString;
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed so nothing loads, and it is recorded as currentUrl.
            if(url == null || url.equals("")) {
                currentUrl = url;
                return true;
            }

            return handleUrl(view, Uri.parse(url));
        }

        /**
         * Request-based variant from API level 24; it takes the same handleUrl path.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        /**
         * Acts only when the failing URL is lastPageUrl, so errors from other URLs (such as
         * subresources) are ignored. The page is replaced with about:blank, and the dialog appears
         * only while resumed and not finishing.
         */
        private void showConnectionErrorDialog(WebView view, String failingUrl) {
            if(lastPageUrl != null && lastPageUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                if(resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder b = new android.support.v7.app.AlertDialog.Builder(Html148483.this);
                    b.setTitle("No Internet connection");
                    b.setMessage("Please check your connection and try again.");
                    b.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if(lastPageUrl != null) {
                                // Retry can reuse lastPageUrl because onPageStarted does not
                                // overwrite it with about:blank.
                                view.loadUrl(lastPageUrl);
                            }
                        }
                    });
                    b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    android.support.v7.app.AlertDialog alert = b.create();
                    alert.show();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showConnectionErrorDialog(view, failingUrl);
        }

        /**
         * Newer variant; it forwards the request URL to the same dialog logic.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            showConnectionErrorDialog(view, request.getUrl().toString());
        }

        /**
         * Records the URI as currentUrl before launching, so an about:blank fallback can retry it.
         * Any launch exception shows the given message when it is non-zero and returns false.
         */
        private boolean launchIntentForUri(String action, Uri uri, int messageResId) {
            currentUrl = uri.toString();
            try {
                Intent callIntent = new Intent(action, uri);
                startActivity(callIntent);
                return true;
            } catch(Exception ex) {
                if(messageResId != 0) {
                    Toast.makeText(getApplicationContext(), messageResId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Same pattern as launchIntentForUri, but the intent is built per scheme by
         * ExternalIntents.createIntent and failures always show the generic message.
         */
        private boolean openUriWithFallback(Uri uri, String scheme) {
            currentUrl = uri.toString();

            try {
                Intent callIntent = ExternalIntents.createIntent(uri, scheme);

                startActivity(callIntent);

                return true;
            } catch(Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();

                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so lastPageUrl keeps the real page for refresh and retry.
            if(!url.equals("about:blank")) {
                lastPageUrl = url;
            }
            // The flag is set before updateRefreshItem so a menu created mid-load also shows
            // progress.
            loading = true;
            updateRefreshItem();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading = false;
            if(refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            // Flushes cookies gathered during the load to storage.
            CookieSyncManager.getInstance().sync();

            // Keep about:blank out of the webview history
            if(url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Handles database quota growth and geolocation prompts for the WebView.
     */
    final private class HtmlChromeClient extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size; for example, an estimate of 5 MB gets a 10 MB
            // quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
            // With geolocation off, every prompt is denied. Otherwise it is allowed at once only
            // if both location permissions are already held; if not, the prompt is parked and
            // permission is requested.
            if(geolocationEnabled) {
                if(android.support.v4.content.ContextCompat.checkSelfPermission(Html148483.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        || android.support.v4.content.ContextCompat.checkSelfPermission(Html148483.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    geoCallback = callback;
                    geoOrigin = origin;
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html148483.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Html148483.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String locationPermissionRequest = getString(R.string.location_permission_request);
                        android.content.DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch(which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html148483.this, locationPermissions,
                                                1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        android.content.DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(Html148483.this)
                                .setMessage(locationPermissionRequest)
                                .setPositiveButton(android.R.string.ok, onClickListener)
                                .setNegativeButton(android.R.string.cancel, onClickListener)
                                .setOnCancelListener(onCancelListener)
                                .create()
                                .show();
                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(Html148483.this, locationPermissions,
                                1);
                    }
                } else {
                    // Both permissions are already held, so the prompt is allowed without being
                    // remembered.
                    callback.invoke(origin, true, false);
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }
}
