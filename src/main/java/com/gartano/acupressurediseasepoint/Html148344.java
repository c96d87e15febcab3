/*
 * Shows HTML content in a WebView inside a toolbar activity, loading either a page from the app's
 * assets or a start URL from resources, and places a content ad below it. AppWebViewClient records
 * the current page and a loading flag, sends non-web links such as phone, mail, map and app links
 * to outside apps through routeUrl, and replaces a failed page with about:blank before offering a
 * retry dialog. AppWebChromeClient handles geolocation prompts with runtime location permissions;
 * it parks the WebView callback in geoCallback and geoOrigin until a dialog or
 * onRequestPermissionsResult answers it. The onPause and onResume methods pause and resume the
 * WebView and cookie syncing, and they flip the resumed flag that handleLoadError checks before it
 * shows its dialog.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gartano.acupressurediseasepoint.ads.AdConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html148344 extends AndromoActivity {
    /**
     * Assigned in onCreate and null before that; onKeyDown, onSaveInstanceState and
     * onOptionsItemSelected's caller all run after onCreate, while invokeWebViewMethod checks for
     * null itself.
     */
    WebView webView;
    private int unusedCode = -1;
    /**
     * Stays -1 until onCreate resolves the theme with ThemeResolver.
     */
    int themeId = -1;
    /**
     * Null until onCreateOptionsMenu builds the menu, so every use of it first checks for null.
     */
    MenuItem refreshItem;

    // Calls a WebView lifecycle method (e.g. onPause/onResume) by reflection
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                // getMethod finds only a public method with no parameters; if the lookup or the
                // call throws, the exception is swallowed and the call does nothing.
                Method lifecycleMethod = WebView.class.getMethod(methodName);
                lifecycleMethod.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    protected String getActivityTypeForAnalytics()
    {
        return "HTML Archive";
    }

    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Html148344_activity_title);
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    /**
     * Static, so every instance of this activity shares one checker.
     */
    private static AndromoActivity.ParentReachability parentChecker = new AndromoActivity.ParentReachability();

    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }
    protected boolean isDetailActivity() { return false; }
    protected boolean getHandleCustomWindowColor() { return false; }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    /**
     * Expanding the refresh item's action view marks that a page is loading, and onPageFinished
     * collapses it again; if the menu is not built yet, onCreateOptionsMenu repeats the call.
     */
    protected final void updateRefreshItem() {
        if(refreshItem == null) {
            return;
        }
        android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
    }
    /**
     * When false, routeUrl skips its external-links branch and handles sms and smsto links itself.
     */
    private boolean externalLinksMode = false;
    private boolean loading = false;
    /**
     * While false, the chrome client denies every geolocation prompt and onCreate leaves WebView
     * geolocation off.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the zoom, overview and wide-viewport settings together in onCreate.
     */
    private boolean zoomEnabled = true;

    private final class AppWebChromeClient extends WebChromeClient {
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, so a database that estimates 5 MB gets a 10 MB
            // quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if(!geolocationEnabled) {
                // Denies the prompt, and the false retain flag means the WebView asks again on the
                // next request.
                callback.invoke(origin, false, false);
                return;
            }

            // Access is granted at once only when both fine and coarse location are already held;
            // if either is missing, the code goes on to ask.
            if(android.support.v4.content.ContextCompat.checkSelfPermission(Html148344.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                android.support.v4.content.ContextCompat.checkSelfPermission(Html148344.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                callback.invoke(origin, true, false);
                return;
            }
            // Kept in fields because the answer comes later, from a dialog button or from
            // onRequestPermissionsResult; a second prompt before that answer replaces the first
            // one.
            geoCallback = callback;
            geoOrigin = origin;
            // If no rationale is needed for either permission, the request goes straight out with
            // code 1, which onRequestPermissionsResult matches on.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(Html148344.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Html148344.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ActivityCompat.requestPermissions(Html148344.this, locationPermissions, 1);
                return;
            }
            final String message = Html148344.this.getString(R.string.location_permission_request);
            final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK asks for the permissions, and Cancel denies the pending origin; the
                    // cancel listener below handles dismissal by back or by touching outside, so
                    // the WebView callback is answered on every path except the permission request
                    // itself.
                    switch(which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Html148344.this, locationPermissions, 1);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            geoCallback.invoke(geoOrigin, false, false);
                            break;
                    }
                }
            };
            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    geoCallback.invoke(geoOrigin, false, false);
                }
            };
            new android.support.v7.app.AlertDialog.Builder(Html148344.this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, clickListener)
                .setNegativeButton(android.R.string.cancel, clickListener)
                .setOnCancelListener(cancelListener)
                .create()
                .show();
        }
    }

    private final class AppWebViewClient extends WebViewClient {
        public void onLoadResource(WebView view, final String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clears the loading flag that onCreateOptionsMenu reads and collapses the refresh
            // action view.
            loading = false;
            if(Html148344.this.refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(Html148344.this.refreshItem);
            }
            // Pushes pending cookie changes to storage after each page.
            CookieSyncManager.getInstance().sync();

            // about:blank is the placeholder that handleLoadError loads. Clearing the history
            // means onKeyDown then finds no page to go back to, so Back leaves the activity.
            if (url.equals("about:blank")) {
                view.clearHistory();
                return;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is never stored, so Refresh and Retry reload the page that failed rather
            // than the placeholder.
            if (!url.equals("about:blank"))
                currentUrl = url;

            loading = true;
            // Expands the refresh item if the menu already exists.
            Html148344.this.updateRefreshItem();
            return;
        }

        final public void onReceivedError(final WebView view, final int errorCode, final String description, final String failedUrl) {
            // Older callback, fired for main-page errors; it shares handling with the
            // request-based overload below.
            handleLoadError(view, failedUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        final public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            error.getErrorCode();
            // This overload also fires for sub-resources, but handleLoadError acts only when the
            // failed URL equals currentUrl, so a broken image on a working page is ignored.
            handleLoadError(view, request.getUrl().toString());
        }

        final public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, java.lang.String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        final public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            return routeUrl(view, uri);
        }

        /**
         * The last URL routed or launched; an about:blank request goes back to it.
         */
        String lastUrl = "";
        public boolean shouldOverrideUrlLoading(final WebView view, final String urlString) {
            // A null or empty URL is recorded and the load is cancelled by returning true.
            if ((urlString == null) || (urlString.equals(""))) {
                lastUrl = urlString;
                return true;
            }
            Uri uri = Uri.parse(urlString);
            return routeUrl(view, uri);
        }

        private void handleLoadError(final WebView view, String failedUrl) {
            // Ignores failures of anything other than the page currently shown.
            if(currentUrl == null || !currentUrl.equals(failedUrl)) {
                return;
            }
            // Loading the placeholder leaves currentUrl unchanged, because onPageStarted skips
            // about:blank.
            view.loadUrl("about:blank");

            // The placeholder is still loaded while paused; only the dialog is skipped.
            if(!(resumed && !isFinishing())) { // we don't want to call dialog.show() if activity is paused or finished
                return;
            }

            // Retry loads currentUrl again, which was kept through the switch to about:blank;
            // Cancel only closes the dialog.
            android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(Html148344.this);
            adb.setTitle("No Internet connection");
            adb.setMessage("Please check your connection and try again.");
            adb.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if(currentUrl != null)
                    {
                        view.loadUrl(currentUrl);
                    }
                }
            });
            adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });adb.create().show();
        }

        /**
         * Returns true when the WebView must not load the URI because it was handled here, and
         * false to let the WebView load it. Checks run in order: app URIs, tel, sms or smsto
         * outside external mode, mailto, geo, market and the video scheme, then external mode, the
         * asset root, about:blank, and finally plain loading. For example, "tel:123" goes to the
         * dialer and returns true even when no dialer exists, because the result of
         * launchActionIntent is ignored and only a toast reports the failure.
         */
        private boolean routeUrl(final WebView view, Uri currentUri)
        {
            String scheme = currentUri.getScheme();
            String url = currentUri.toString();

            if(UriUtils.isAppUri(currentUri)) {
                // A failed app-URI launch only shows a toast; the WebView still does not load the
                // link.
                if(!ExternalIntents.openAppUri(Html148344.this, currentUri)) {
                    Toast.makeText(Html148344.this.getApplicationContext(),
                        getString(R.string.failed_to_open_url, UriUtils.toDisplayString(currentUri)),
                        Toast.LENGTH_SHORT).show();
                }
                lastUrl = currentUri.toString();
                return true;
            }

            if ("tel".equals(scheme)) { // Dial a phone number
                launchActionIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(currentUri), 5432), R.string.dialer_not_available);
                return true;
            }

            if(!externalLinksMode) { // sms is handled by external scheme logic
                if ("sms".equals(scheme) || "smsto".equals(scheme)) { // Send an SMS
                    launchUriIntent(IntentFactory.prepareUri(currentUri, 5432), scheme);
                    return true;
                }
            }

            if ("mailto".equals(scheme)) {
                launchActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(currentUri, 5418), R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(scheme)) {
                launchActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(currentUri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }

            if("market".equals(scheme)) {
                launchActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(currentUri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }

            if("vnd.youtube".equals(scheme)) {
                launchActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(currentUri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // In external mode, URIs that UriUtils says belong in the WebView load there, and
            // every other URI is converted with IntentFactory.toExternalUri and handed to
            // ExternalIntents.openUrl.
            if(externalLinksMode) {
                Uri pickerUri = null;
                String pickerUrl = null;
                try {
                    if(UriUtils.shouldLoadInWebView(currentUri)) {
                        lastUrl = url;
                        return false;
                    }

                    pickerUri = IntentFactory.toExternalUri(currentUri);
                    pickerUrl = pickerUri.toString();

                    try {
                        ExternalIntents.openUrl(view.getContext(), pickerUrl);
                    }
                    catch(android.content.ActivityNotFoundException e) {
                        Toast.makeText(Html148344.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = pickerUrl;
                    return true;
                }
                catch(Exception e) {
                    if(UriUtils.shouldLoadInWebView(currentUri)) {
                        Toast.makeText(Html148344.this.getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.shorten(UriUtils.toDisplayString(currentUri))),
                            Toast.LENGTH_SHORT).show();
                        lastUrl = url;
                    }
                    else {
                        if(pickerUri != null) {
                            Toast.makeText(Html148344.this.getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(pickerUri)), Toast.LENGTH_SHORT).show();
                            lastUrl = pickerUrl;
                        }
                        else {
                            Toast.makeText(Html148344.this.getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(currentUri)), Toast.LENGTH_SHORT).show();
                            lastUrl = url;
                        }
                    }
                    return true;
                }
            }

            // The asset web root always loads in the WebView.
            if (url.equals("file:///android_asset/webkit/")) {
                return false;
            }
            // A request for about:blank replays lastUrl. If lastUrl used one of the handled
            // schemes, it is routed again, so a blank request after a mailto link reopens the mail
            // intent; otherwise lastUrl is reloaded in the WebView.
            if("about:blank".equalsIgnoreCase(url)) {
                Uri backUri = Uri.parse(lastUrl);
                if (backUri != null) {
                    scheme = backUri.getScheme();
                }

                if("andromo".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme)) {
                    routeUrl(view, backUri);
                }
                else {
                    view.loadUrl(lastUrl);
                }
                return true;
            }

            // Any other URL is recorded and left for the WebView to load.
            lastUrl = url;

            return false;
        }

        private boolean launchActionIntent(String action, Uri uri, int msgId) {
            // Records the URI before launching, so lastUrl points at it even when no app can
            // handle it.
            lastUrl = uri.toString();
            try {
                Intent i = new Intent(action, uri);
                Html148344.this.startActivity(i);

                return true;
            } catch (Exception e) {
                // A message id of 0 hides the toast; any exception from startActivity counts as a
                // failure.
                if(msgId != 0) {
                    Toast.makeText(Html148344.this.getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        private boolean launchUriIntent(final Uri uri, String schemeString)
        {
            lastUrl = uri.toString();
            try {
                // ExternalIntents builds the intent from both the URI and its scheme, so sms and
                // smsto each get their own form.
                Intent intent = ExternalIntents.createIntent(uri, schemeString);
                Html148344.this.startActivity(intent);

                return true;
            } catch (Exception e) {
                Toast.makeText(Html148344.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    /**
     * Set in onPageStarted; read by handleLoadError, the Retry button and Refresh.
     */
    private String currentUrl;
    /**
     * True only between onResume and onPause; handleLoadError uses it to avoid showing a dialog on
     * a paused activity.
     */
    private boolean resumed;

    /**
     * The activity state and the WebView state are written; onCreate restores the WebView only when
     * no navigation page was passed in.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requested together under code 1; the result counts as granted only when every entry is
     * granted.
     */
    private static String locationPermissions[] = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result with an empty grantResults array, which happens when the request is
        // interrupted, counts as denied. Clearing the fields afterwards means a later code-1
        // result with no pending prompt falls through to super.
        if(requestCode == 1 && geoCallback != null && geoOrigin != null) {
            boolean granted = false;
            if(grantResults.length > 0) {
                granted = true;
                for(int g : grantResults) {
                    if(g != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            geoCallback.invoke(geoOrigin, granted, false);
            geoCallback = null;
            geoOrigin = null;
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // themeId starts at -1, so the theme is resolved once, on first creation.
        if (themeId == -1)
        {
            themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Html148344_activity_title);

        // Must run before onPageFinished, onPause and onResume call
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);

        // Find and show a WebView
        this.webView = findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new AppWebChromeClient());
        if (geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }

        // Start a WebViewClient
        this.webView.setWebViewClient(new AppWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Places WebView databases under this app's own data directory, built from the package
        // name.
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);

        // Mixed-content and third-party-cookie settings are applied only from Lollipop on.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        this.webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Built-in zoom follows zoomEnabled, but the on-screen buttons stay hidden, so zooming is
        // by gesture only.
        this.webView.getSettings().setDisplayZoomControls(false);

        this.webView.getSettings().setSupportZoom(zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are handed to a viewer for their MIME type; if no activity accepts that, the
        // URL is opened through ExternalIntents instead.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                }
                catch(ActivityNotFoundException e) {
                    ExternalIntents.openUrl(webView.getContext(), url);
                }
            }
        });

        String navPageName = "";
        Intent intent = getIntent();
        if(intent != null) {
            navPageName = intent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
        }
        if( navPageName == null || navPageName.equals("")) {
            if(savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            }
            else {
                webView.loadUrl(getString(R.string.Html148344_webview_content));
            }
        }
        else {
            final String urlStartPath = "file:///android_asset/Html148344";
            final String startUrl = urlStartPath + navPageName;
            webView.loadUrl(startUrl);
        }

        // onDelayedAdLoad loads into the same layout again.
        LinearLayout contentAd = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAd, AdConfig.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        // If a page started loading before the menu existed, the onPageStarted call found
        // refreshItem null, so the expanded state is applied here.
        if(loading) {
            updateRefreshItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAd = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAd, AdConfig.CONTENT);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled;
        // Back walks the WebView history first and leaves the activity only when
        // there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack()))
        {
            this.webView.goBack();
            handled = true;
        }
        else
        {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        switch (item.getItemId())
        {
            // Loads currentUrl instead of reloading, so after an error it returns to the failed
            // page rather than the about:blank placeholder; reload is used only before any page
            // has started.
            case R.id.refresh:
                if (this.webView != null)
                {
                    if (this.currentUrl != null)
                        this.webView.loadUrl(this.currentUrl);
                    else
                        this.webView.reload();
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    protected void onPause()
    {
        super.onPause();
        // The WebView is paused, cookie syncing stops, and resumed is cleared, so any load error
        // after this point skips the dialog.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    protected void onResume()
    {
        super.onResume();
        // Mirrors onPause; resumed becomes true again, so load-error dialogs can show.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }
}
