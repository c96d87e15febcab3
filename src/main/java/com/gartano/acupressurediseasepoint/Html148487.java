/*
 * Hosts one WebView screen. On start it loads a bundled asset page named by the launching intent,
 * or else restores saved state, or else loads a default URL from resources. Link clicks go through
 * an override handler that sends phone, SMS, mail, map, store and video schemes to other apps as
 * intents and keeps ordinary pages in the view. The activity and its two inner clients share
 * fields: lastUrl and loading are written by the page callbacks and read by the refresh menu and
 * the error dialog, and resumed decides whether the error dialog may appear. A page's location
 * request parks its callback and origin in fields until the runtime permission result arrives, and
 * cookie sync plus WebView pause/resume follow the activity lifecycle.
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
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.gartano.acupressurediseasepoint.ads.AdConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html148487 extends AndromoActivity
{
    WebView webView;
    MenuItem refreshItem;
    /**
     * -1 means no theme resolved yet; onCreate resolves it through ThemeResolver only while it
     * still holds -1.
     */
    int themeId = -1;
    /**
     * Holds the last URL a page started loading, never about:blank. Refresh and Retry reload it,
     * and showConnectionError compares failing URLs against it.
     */
    private String lastUrl;
    /**
     * True between onResume and onPause; showConnectionError builds its dialog only while this is
     * set.
     */
    private boolean resumed;
    private int pendingCode = -1;
    /**
     * When true, links that are not internal leave the WebView for another app instead of loading
     * in place, and sms/smsto links skip their dedicated branch.
     */
    private boolean openExternally = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished, so a menu created mid-load can still
     * show the loading state.
     */
    private boolean loading = false;
    /**
     * When false, onCreate leaves geolocation off and the chrome client denies every origin at
     * once.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives built-in zoom, zoom support, overview mode and wide viewport together.
     */
    private boolean zoomEnabled = true;
    /**
     * Both permissions are requested together with request code 1, the code
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Set together with geoOrigin before a permission request and cleared together after the
     * result, so both being non-null means a prompt is waiting for an answer.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * Shared by all instances; isParentReachable queries it with the "material" key.
     */
    private static AndromoActivity.ParentReachability activityHelper = new AndromoActivity.ParentReachability();

    /**
     * Looks up a public no-argument WebView method by name and invokes it, so a method missing on
     * the running platform is skipped instead of failing. All reflection errors are swallowed, and
     * nothing happens while webView is null.
     */
    private void invokeWebViewMethod(String methodName) {
        if (this.webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(this.webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Acts only once onCreateOptionsMenu has stored refreshItem; before that, the loading flag
     * carries the state until the menu exists.
     */
    protected final void showRefreshProgress(){
        if (this.refreshItem != null){
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The guard keeps any value already set from being overwritten.
        if (this.themeId == -1) {
            this.themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Html148487_activity_title);

        // The cookie sync manager must exist before onResume, onPause and onPageFinished call
        // getInstance on it.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new AppChromeClient());
        if (this.geolocationEnabled){
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new AppWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases go under the app's own data directory, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookies are set only from Lollipop on, where those
        // calls exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(android.webkit.WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        // With this and zoomEnabled set, pinch zoom works but the on-screen zoom buttons stay
        // hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(this.zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // Downloads never go through the WebView. The URL and mime type are offered to any app
        // that can view them, and if none matches, the bare URL goes to ExternalIntents.openUrl.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent browse = new Intent(Intent.ACTION_VIEW);
                browse.setDataAndType(Uri.parse(url), mimetype);
                try
                {
                    startActivity(browse);
                }
                catch (ActivityNotFoundException e)
                {
                    ExternalIntents.openUrl(webView.getContext(), url);
                }
            }
        });

        String navPage = "";
        Intent callingIntent = getIntent();
        if (callingIntent != null){
            // getStringExtra returns null when the extra is absent, so the next test checks for
            // both null and empty.
            navPage = callingIntent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
        }
        if (navPage != null && !navPage.equals("")){
            String assetPath = "file:///android_asset/Html148487";
            String url = assetPath + navPage;
            this.webView.loadUrl(url);
        } else if (savedInstanceState != null){
            // Saved history is restored only when no navigation page was requested, so an explicit
            // page always wins.
            this.webView.restoreState(savedInstanceState);
        } else {
            this.webView.loadUrl(this.getString(R.string.Html148487_webview_content));
        }

        // onDelayedAdLoad makes the same call into the same layout.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept so the page callbacks can switch the refresh item's progress state later.
        this.refreshItem = menu.findItem(R.id.refresh);
        // A load may start before the menu exists, so the current state is replayed here.
        if (this.loading) {
            showRefreshProgress();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        // Back first walks the WebView's history and falls through to the activity only when none
        // is left. Because onPageFinished clears history on about:blank, back after a connection
        // error leaves the screen.
        if (code == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(code, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh){
            if (this.webView != null){
                // lastUrl is used instead of reload because after an error the view shows
                // about:blank, which reload would simply reload again. lastUrl never holds
                // about:blank.
                if (this.lastUrl != null){
                    this.webView.loadUrl(this.lastUrl);
                } else {
                    this.webView.reload();
                }
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Pauses the WebView through reflection and stops cookie sync; clearing resumed stops
        // error dialogs from appearing while paused.
        this.invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only code 1 with a parked callback and origin is handled here; anything else goes to the
        // superclass.
        if (requestCode == 1 && this.geoCallback != null && geoOrigin != null){
            // granted starts true only if at least one result came back, so an empty array counts
            // as denial. Results of [GRANTED, DENIED] give false.
            boolean granted = (grantResults.length > 0);
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            // The last argument, false, asks WebView not to retain the decision, so the page is
            // asked again on its next request.
            this.geoCallback.invoke(this.geoOrigin, granted, false);
            // Both fields are cleared so a later result with code 1 is not applied to a stale
            // prompt.
            this.geoCallback = null;
            this.geoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        this.invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        // The WebView history stored here is what onCreate restores when no navigation extra is
        // present.
        super.onSaveInstanceState(outState);
        this.webView.saveState(outState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return this.getString(R.string.Html148487_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        // Fixed type label reported to analytics for this screen.
        return "HTML Archive";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    private final class AppChromeClient extends WebChromeClient{
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater){
            // Grants twice the page's estimate regardless of the current quota; an estimate of 5
            // MB gives a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }


        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (Html148487.this.geolocationEnabled){
                // If both location permissions are already granted, the origin is allowed at once
                // without asking.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html148487.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        android.support.v4.content.ContextCompat.checkSelfPermission(Html148487.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    // The callback and origin are parked so the permission result, which arrives
                    // later in another method, can answer the page.
                    Html148487.this.geoCallback = callback;
                    Html148487.this.geoOrigin = origin;
                    // An explanation dialog is shown first only when the system says the user
                    // should see a rationale for either permission; otherwise the request goes
                    // straight out.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html148487.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Html148487.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String message = Html148487.this.getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener requestAndroidPermission = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                              // Cancel denies the origin, while OK starts the permission request
                              // whose answer reaches onRequestPermissionsResult.
                              switch (which){
                                  case DialogInterface.BUTTON_NEGATIVE:
                                      Html148487.this.geoCallback.invoke(Html148487.this.geoOrigin, false, false);
                                      break;
                                  case DialogInterface.BUTTON_POSITIVE:
                                      ActivityCompat.requestPermissions(Html148487.this, Html148487.locationPermissions, 1);
                                      break;
                                  default:
                                      break;
                              }
                            }
                        };
                        // Dismissing the dialog without pressing a button also denies the origin.
                        DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Html148487.this.geoCallback.invoke(Html148487.this.geoOrigin, false, false);
                            }
                        };

                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html148487.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, requestAndroidPermission)
                                .setNegativeButton(android.R.string.cancel, requestAndroidPermission)
                                .setOnCancelListener(onCancel);
                        builder.create().show();
                    } else {
                        ActivityCompat.requestPermissions(Html148487.this, Html148487.locationPermissions, 1);
                    }
                }
            } else {
                // With geolocation disabled, every origin is denied without touching runtime
                // permissions.
                callback.invoke(origin, false, false);
            }
        }
    }

    private final class AppWebViewClient extends WebViewClient {

        /**
         * Records the last URL the override handler accepted or handed off, including non-web
         * schemes. The about:blank branch uses it to replay or reload.
         */
        String lastLoadedUrl = "";

        private void showConnectionError(final WebView view, String failingUrl){
            // Only a failure of the page recorded in lastUrl blanks the view; failures reported
            // for any other URL are ignored.
            if (Html148487.this.lastUrl != null && Html148487.this.lastUrl.equals(failingUrl)){
                // The failed page is replaced with a blank one; since about:blank is never stored
                // in lastUrl, Retry and Refresh still target the failed page.
                view.loadUrl("about:blank");

                // The dialog is skipped while the activity is paused or finishing, so no window is
                // shown for a screen that is going away.
                if (Html148487.this.resumed && !Html148487.this.isFinishing()){
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html148487.this);
                    builder.setTitle("No Internet connection");

                    builder.setMessage("Please check your connection and try again.");

                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Retry reloads lastUrl, the failed page, rather than the blank page
                            // now showing.
                            if (Html148487.this.lastUrl != null){
                                view.loadUrl(Html148487.this.lastUrl);
                            }
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }
            }
        }

        /**
         * Records the URI, then builds the intent through ExternalIntents.createIntent and starts
         * it. Any exception becomes a short toast and a false result.
         */
        private boolean launchUri(Uri uri, String scheme){
            this.lastLoadedUrl = uri.toString();

            boolean res;
            Intent intent;
            try
            {
                intent = ExternalIntents.createIntent(uri, scheme);
                startActivity(intent);
                res = true;
            }
            catch (Exception ex)
            {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                res = false;
            }
            return res;
        }

        /**
         * Same pattern as launchUri, but with a fixed intent action; an errorMessageId of 0
         * suppresses the toast.
         */
        private boolean launchIntentWithFallback(String intentAction, Uri uri, int errorMessageId){
            this.lastLoadedUrl = uri.toString();

            boolean res;
            Intent intent;
            try
            {
                intent = new Intent(intentAction, uri);
                startActivity(intent);
                res = true;
            }
            catch (Exception ex)
            {
                if (errorMessageId != 0){
                    Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
                res = false;
            }
            return res;
        }

        /**
         * Returns true when the WebView must not load the URI itself, and false to let it load.
         * Checks run in order: action URIs, tel, sms/smsto, mailto, geo, market, vnd.youtube, then
         * either the external-open or the in-view branch. Every hand-off branch returns true even
         * when the launch fails, so these schemes are never rendered in the view.
         */
        private boolean handleUrlOverride(WebView view, Uri uri){
            String scheme = uri.getScheme();
            String url = uri.toString();
            boolean res = false;
            if (UriUtils.isAppUri(uri)){
                // UriUtils decides which URIs are action URIs; failing to open one gives a toast
                // that names it.
                boolean handled = ExternalIntents.openAppUri(Html148487.this, uri);
                if (!handled){
                    Toast.makeText(getApplicationContext(), Html148487.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                this.lastLoadedUrl = uri.toString();
                res = true;
            } else
            {
                if ("tel".equals(scheme)){
                    // tel links are turned into dial URIs and sent with ACTION_DIAL, so the dialer
                    // opens with the number instead of calling.
                    Uri targetUri = IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432);
                    launchIntentWithFallback(Intent.ACTION_DIAL, targetUri, R.string.dialer_not_available);
                    res = true;
                } else
                {
                    // With openExternally set, sms and smsto links skip this branch and reach the
                    // external-open branch below.
                    if (!Html148487.this.openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))){
                        Uri targetUri = IntentFactory.prepareUri(uri, 5432);
                        launchUri(targetUri, scheme);
                        res = true;
                    } else
                    {
                        if ("mailto".equals(scheme)){
                            Uri targetUri = IntentFactory.prepareUri(uri, 5418);
                            launchIntentWithFallback(Intent.ACTION_VIEW, targetUri, R.string.no_email_clients_configured);
                            res = true;
                        } else
                        {
                            if ("geo".equals(scheme)){
                                Uri targetUri = IntentFactory.prepareUri(uri, 5418);
                                launchIntentWithFallback(Intent.ACTION_VIEW, targetUri, R.string.no_app_found_to_open_map_location);
                                res = true;
                            } else
                            {
                                if ("market".equals(scheme)){
                                    Uri targetUri = IntentFactory.prepareUri(uri, 5432);
                                    launchIntentWithFallback(Intent.ACTION_VIEW, targetUri, R.string.no_app_found_to_open_market_link);
                                    res = true;
                                } else
                                {
                                    if ("vnd.youtube".equals(scheme)){
                                        Uri targetUri = IntentFactory.prepareUri(uri, 5383);
                                        launchIntentWithFallback(Intent.ACTION_VIEW, targetUri, R.string.no_app_found_to_open_url);
                                        res = true;
                                    } else
                                    {
                                        if (Html148487.this.openExternally){
                                            Uri externalUri = null;
                                            String externalUrl = null;
                                            try {
                                                // Internal URIs still load in the WebView even when
                                                // links open externally.
                                                if (UriUtils.shouldLoadInWebView(uri)){
                                                    this.lastLoadedUrl = url;
                                                    res = false;
                                                } else {
                                                    // Other URIs are converted by
                                                    // IntentFactory.toExternalUri and opened in another
                                                    // app; a missing handler only gives a toast.
                                                    externalUri = IntentFactory.toExternalUri(uri);
                                                    externalUrl = externalUri.toString();
                                                    try {
                                                        ExternalIntents.openUrl(view.getContext(), externalUrl);
                                                    } catch (ActivityNotFoundException ex){
                                                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();   
                                                    }
                                                    this.lastLoadedUrl = externalUrl;
                                                    res = true;
                                                }
                                            } catch (Exception e){
                                                // Any exception ends with a toast and a true result.
                                                // For example, if toExternalUri throws, externalUri
                                                // stays null, the toast names the original URI, and
                                                // the block below sets lastLoadedUrl to that URL and
                                                // returns true.
                                                if (UriUtils.shouldLoadInWebView(uri)){
                                                    Toast.makeText(getApplicationContext(), Html148487.this.getString(R.string.failed_to_open_url, UriUtils.shorten(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    if (externalUri != null){
                                                        Toast.makeText(getApplicationContext(), Html148487.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
                                                        this.lastLoadedUrl = externalUrl;
                                                        res = true;
                                                    } else {
                                                        Toast.makeText(getApplicationContext(), Html148487.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                                // This makes the catch path always return true, so a
                                                // URL that failed to open is not loaded in the view.
                                                if (!res){
                                                    this.lastLoadedUrl = url;
                                                    res = true;
                                                }
                                            }
                                        } else
                                        {
                                            // This exact asset base URL loads normally and leaves
                                            // lastLoadedUrl unchanged.
                                            if ("file:///android_asset/webkit/".equals(url)){
                                                res = false;
                                            } else 
                                            {
                                                // A navigation to about:blank never replaces content
                                                // this way. If the last accepted URL used a hand-off
                                                // scheme, the hand-off is replayed; otherwise the
                                                // last URL is loaded again. With lastLoadedUrl
                                                // "tel:123", the scheme is tel, so the dialer is
                                                // opened again.
                                                if ("about:blank".equalsIgnoreCase(url)){
                                                    Uri lastUri = Uri.parse(this.lastLoadedUrl);
                                                    boolean knownScheme = false;
                                                    if (lastUri != null){
                                                        // schemes that are handed off to other apps
                                                        String lastScheme = lastUri.getScheme();
                                                        knownScheme = "andromo".equals(lastScheme) || "tel".equals(lastScheme)
                                                                || "mailto".equals(lastScheme) || "geo".equals(lastScheme)
                                                                || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
                                                                || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                                                    }
                                                    if (knownScheme){
                                                        handleUrlOverride(view, lastUri);
                                                        res = true;
                                                    } else {
                                                        view.loadUrl(this.lastLoadedUrl);
                                                        res = true;
                                                    }
                                                } else{
                                                    // Ordinary URLs are recorded and left to the WebView
                                                    // to load.
                                                    this.lastLoadedUrl = url;
                                                    res = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return res;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Loading ends here. Cookies are flushed so they persist, and after the blank error
            // page all history is dropped, so back does not return to it.
            Html148487.this.loading = false;
            if (refreshItem != null){
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")){
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is kept out of lastUrl so Refresh and Retry target the real page.
            if (!url.equals("about:blank")){
                Html148487.this.lastUrl = url;
            }
            Html148487.this.loading = true;
            showRefreshProgress();
        }

        /**
         * On API 24 and later this overload is called; both overloads funnel into
         * handleUrlOverride.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            return handleUrlOverride(view, uri);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri;
            boolean res;
            // A null or empty URL is swallowed by returning true, and the value is recorded as it
            // came.
            if (url != null && !url.equals("")){
                uri = Uri.parse(url);
                res = handleUrlOverride(view, uri);
            } else {
                this.lastLoadedUrl = url;
                res = true;
            }
            return res;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Callback used by older platforms; it reports only failures of the main page.
            showConnectionError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            // On newer platforms this fires for any failed resource; showConnectionError filters
            // by lastUrl, so only a failure of the main page reacts.
            showConnectionError(view, request.getUrl().toString());
        }

       
    }
}
