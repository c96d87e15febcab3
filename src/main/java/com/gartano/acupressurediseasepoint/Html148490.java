/*
 * Shows bundled HTML content in a WebView and decides, for each navigation, whether the page loads
 * in place or is handed to another app. WebViewClientImpl sends app URIs and tel, sms, mailto,
 * geo, market and vnd.youtube links to intents, and keeps lastUrl so that a blank-page navigation
 * can re-fire or reload the last target. onPageStarted records currentUrl, and the error dialog,
 * its Retry button and the Refresh menu item all reload that URL. Geolocation prompts from pages
 * are parked in pendingCallback and pendingOrigin until onRequestPermissionsResult answers them
 * under request code 1. onResume and onPause toggle the resumed flag, and the error dialog is
 * shown only while it is set.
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
 * Activity that hosts one WebView, configures it in onCreate, and ties its loading state to the
 * toolbar refresh item and to the activity lifecycle.
 */
public class Html148490 extends AndromoActivity
{
    /**
     * Whether the activity is currently resumed.
     */
    private boolean resumed = false;

    /**
     * The "Refresh" toolbar menu item, for making the progress animation
     */
    MenuItem refreshItem;

    /**
     * WebView to show the content.
     */
    WebView webView;

    /**
     * The URL of the most recent page load, other than "about:blank".
     */
    private String currentUrl;

    /**
     * Whether we are currently loading a page.
     */
    private boolean pageLoading = false;

    /**
     * Whether links are handed to external apps instead of the WebView.
     */
    private boolean openExternally = false;

    /**
     * Gates both the WebView geolocation setting in onCreate and the prompt handling in
     * WebChromeClientImpl; while false, every origin's location request is denied without asking
     * the user.
     */
    private boolean geolocationEnabled = false;

    /**
     * Drives the built-in zoom, zoom support, overview mode and wide viewport settings in
     * onCreate; the on-screen zoom buttons stay hidden either way.
     */
    private boolean zoomEnabled = true;

    /**
     * Requested together under request code 1; onRequestPermissionsResult allows the page's
     * request only if every entry is granted.
     */
    private static String[] locationPermissions = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }

    /**
     * Holds a WebView geolocation request while the runtime permission flow runs; both are set
     * before asking and cleared once the result is delivered, and a second prompt before that
     * result replaces the first.
     */
    private GeolocationPermissions.Callback pendingCallback = null;
    private String pendingOrigin = null;

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    /**
     * Invoke a WebView lifecycle method (onResume, onPause) via reflection.
     */
    private void invokeWebViewMethod(String method) {
        // Skipped while webView is unassigned, which is the case before onCreate has run.
        if (webView != null) {
            try {
                // Looks up a public no-argument WebView method by name; lookup, access and
                // invocation failures are all swallowed, so a failed call leaves that lifecycle
                // step undone without an error.
                WebView.class.getMethod(method).invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
            }
        }
    }

    /**
     * Fixed category string reported to analytics for this screen.
     */
    protected String getActivityTypeForAnalytics()
    {
        return "HTML Archive";
    }

    protected String getActivityTitleForAnalytics()
    {
        // The analytics title is the same string resource that onCreate uses for the toolbar
        // title.
        return getString (R.string.Html148490_activity_title);
    }

    protected boolean isDetailActivity()
    {
        return false;
    }

    protected boolean isToolbarEnabled() { return true; }

    /**
     * Answers storage quota requests and page geolocation prompts for the WebView.
     */
    private final class WebChromeClientImpl extends WebChromeClient
    {
        @Override
        public void onExceededDatabaseQuota (String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
            // Grants twice the estimated size and ignores the current and total quotas; for
            // example, an estimate of 5 MB yields a 10 MB quota.
            long newQuota = estimatedSize * 2;
            quotaUpdater.updateQuota(newQuota);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
        {
            // Check whether the geolocation is enabled
            if (!geolocationEnabled) {
                // Disabled by configuration
                callback.invoke(origin, false, false);
                return;
            }

            // Check whether the permission is already granted
            if (android.support.v4.content.ContextCompat.checkSelfPermission(Html148490.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED &&
                android.support.v4.content.ContextCompat.checkSelfPermission(Html148490.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                // Already have the permission, simply permit this request.
                callback.invoke(origin, true, false);
                return;
            }

            // Store the callback and origin for use later
            pendingCallback = callback;
            // Saved before any dialog or system request, because the answer arrives later in a
            // listener or in onRequestPermissionsResult.
            pendingOrigin = origin;

            // Start a request to get the permission needed from the user.
            if (ActivityCompat.shouldShowRequestPermissionRationale(Html148490.this, "android.permission.ACCESS_FINE_LOCATION") ||
                ActivityCompat.shouldShowRequestPermissionRationale(Html148490.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                // Show a rationale first
                String msg = getString(R.string.location_permission_request);
                // One listener serves both buttons: Cancel denies the pending request at once,
                // while OK starts the system request, whose result is handled in
                // onRequestPermissionsResult.
                DialogInterface.OnClickListener dialogButtonListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int button) {
                        switch (button) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                pendingCallback.invoke(pendingOrigin, false, false);
                                break;

                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Html148490.this, locationPermissions, 1);
                                break;
                        }
                    }
                };

                // Show the dialog
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    // Dismissing the rationale with Back or an outside tap counts as a denial, so
                    // the page still receives an answer.
                    public void onCancel(DialogInterface dialog) {
                        pendingCallback.invoke(pendingOrigin, false, false);
                    }
                };
                // The rationale dialog is shown only when the system reports that a rationale is
                // due for either permission.
                android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(Html148490.this)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, dialogButtonListener)
                        .setNegativeButton(android.R.string.cancel, dialogButtonListener)
                        .setOnCancelListener(cancelListener)
                        .create();
                dialog.show();
            } else {
                // No rationale needed. Request the permissions.
                ActivityCompat.requestPermissions(Html148490.this, locationPermissions, 1);
            }
        }
    }

    /**
     * Handles only request code 1 while a geolocation request is pending; any other code goes to
     * the superclass. Results count as granted only when the array is non-empty and every entry is
     * granted, so {GRANTED, DENIED} gives false and an empty array, as from an interrupted
     * request, also gives false. The pending pair is then cleared.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && pendingCallback != null && pendingOrigin != null) {
            boolean permitted = false;
            if (grantResults.length > 0) {
                permitted = true;
                for (int granted : grantResults) {
                    if (granted != PackageManager.PERMISSION_GRANTED) {
                        permitted = false;
                        break;
                    }
                }
            }

            pendingCallback.invoke(pendingOrigin, permitted, false);
            pendingCallback = null;
            pendingOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Decides per navigation whether the WebView loads a URL, and keeps lastUrl for replaying the
     * last target.
     */
    private final class WebViewClientImpl extends WebViewClient
    {
        /**
         * Records lastUrl before trying, so a later blank-page navigation can re-dispatch it even
         * when the launch fails; any exception shows a toast and returns false.
         */
        private boolean launchIntent(final Uri uri, final String intentScheme)
        {
            lastUrl = uri.toString();
            try
            {
                final Intent intent = ExternalIntents.createIntent(uri, intentScheme);
                startActivity(intent);
                return true;
            }
            catch (Exception ex)
            {
                Toast.makeText (getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading (final WebView view, final String urlAsString)
        {
            // A null or empty URL is recorded and swallowed: returning true means nothing loads.
            if (urlAsString == null || urlAsString.equals(""))
            {
                lastUrl = urlAsString;
                return true;
            }
            return shouldOverrideUri(view, Uri.parse(urlAsString));
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            // Newer overload, used from API 24; both overloads share the same decision path.
            return shouldOverrideUri(view, request.getUrl());
        }

        /**
         * A resource id of 0 makes a failed launch silent; otherwise it behaves like launchIntent,
         * including recording lastUrl first.
         */
        private boolean launchAction(String action, Uri uri, int errorMsgTextResId)
        {
            lastUrl = uri.toString();
            try {
                final Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                if (errorMsgTextResId != 0) {
                    Toast.makeText (getApplicationContext(), errorMsgTextResId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Checks run in a fixed order: app URIs, then tel, sms, mailto, geo, market and
         * vnd.youtube, then the openExternally branch. Returning true keeps the WebView from
         * loading the URI; returning false lets it load in place.
         */
        private boolean shouldOverrideUri(WebView view, Uri uri)
        {
            final String uriScheme = uri.getScheme();
            final String fullUrl = uri.toString();
            if (UriUtils.isAppUri(uri)) {
                // A failed app URI only shows a toast; the navigation is still consumed.
                if (!ExternalIntents.openAppUri(Html148490.this, uri)) {
                    Toast.makeText (getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            }

            if ("tel".equals(uriScheme)) {
                // Handle phone numbers
                Uri telUri = UriUtils.toDialUri(uri);
                telUri = IntentFactory.prepareUri(telUri, 5432);
                launchAction(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);
                return true;
            }
            // SMS links are routed here only when openExternally is false; otherwise they fall
            // through to the openExternally branch below.
            if (!openExternally && ("sms".equals(uriScheme) || "smsto".equals(uriScheme))) {
                // Handle sms
                launchIntent(IntentFactory.prepareUri(uri, 5432), uriScheme);
                return true;
            }
            if ("mailto".equals(uriScheme)) {
                // Mail URL. These are normally "mailto:<email-address>"
                 launchAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(uriScheme)) {
                launchAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(uriScheme)) {
                launchAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(uriScheme)) {
                launchAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // In external mode, anything that UriUtils does not keep in the WebView is converted
            // and opened in another app.
            if (openExternally) {
                // Open external URLs in the browser.
                String safeUrl = null;
                Uri safeUri = null;
                try
                {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        lastUrl = fullUrl;
                        return false;
                    }
                    // A missing handler only shows a toast; the link still counts as handled and
                    // lastUrl takes the converted URL.
                    safeUri = IntentFactory.toExternalUri(uri);
                    safeUrl = safeUri.toString();
                    try {
                        ExternalIntents.openUrl(view.getContext(), safeUrl);
                    }
                    catch (ActivityNotFoundException ex) {
                        Toast.makeText(
                                getApplicationContext(),
                                R.string.no_app_found_to_open_url,
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                    lastUrl = safeUrl;
                    return true;
                }
                catch (Exception e)
                {
                    // Any other failure selects one of three toasts: the shortened original URL if
                    // it belonged in the WebView, the converted URI if conversion succeeded,
                    // otherwise the original URI; every path returns true, so nothing loads.
                    if (UriUtils.shouldLoadInWebView(uri))
                    {
                        Toast.makeText (getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.shorten(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    }
                    else if (safeUri != null)
                    {
                        Toast.makeText (getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(safeUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = safeUrl;
                        return true;
                    }
                    else
                    {
                        Toast.makeText (getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = fullUrl;
                    return true;
                }
            }
            else
            {
                // This internal asset URL always loads in place, and lastUrl is left unchanged.
                if ("file:///android_asset/webkit/".equals(fullUrl))
                {
                    return false;
                }
                // Re-dispatch or reload the last URL instead of showing a blank page
                if ("about:blank".equalsIgnoreCase(fullUrl))
                {
                    final Uri lastUri = Uri.parse (lastUrl);
                    if (lastUri != null)
                    {
                        final String lastUriScheme = lastUri.getScheme();
                        if ("andromo".equals(lastUriScheme) || "tel".equals(lastUriScheme) || "mailto".equals(lastUriScheme) ||
                                "geo".equals(lastUriScheme) || "market".equals(lastUriScheme) || "vnd.youtube".equals(lastUriScheme) ||
                                "sms".equals(lastUriScheme) || "smsto".equals(lastUriScheme))
                        {
                            shouldOverrideUri(view, lastUri);
                            return true;
                        }
                    }
                    view.loadUrl(lastUrl);
                    return true;
                }
                else
                {
                    // Ordinary links are recorded and loaded by the WebView itself.
                    lastUrl = fullUrl;
                    return false;
                }
            }
        }

        /**
         * The URL most recently routed by this client; it starts empty.
         */
        String lastUrl = "";

        /**
         * Show an error dialog if the specified URL was the current page.
         */
        private void showErrorIfCurrent(final WebView view, String requestUrl)
        {
            // Check we are still showing the failed resource
            // Our view might be waiting when other requests start processing
            if (currentUrl == null || !currentUrl.equals(requestUrl))
                return;

            // Replacing the failed page with about:blank leaves currentUrl unchanged, because
            // onPageStarted skips that URL, so Retry and Refresh still target the failed page. The
            // dialog is built only when the activity is resumed and not finishing, so it is never
            // attached to a background or closing activity.
            view.loadUrl ("about:blank");
            if (resumed && !isFinishing())
            {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html148490.this);
                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Retry reloads the page that failed, not the blank page now shown.
                        if (currentUrl != null)
                        {
                            view.loadUrl(currentUrl);
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dlg, int which)
                    {
                        dlg.dismiss();
                    }
                });
                android.support.v7.app.AlertDialog alert = builder.create();
                alert.show();
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            error.getErrorCode();
            // Resource errors from the request are passed on, but showErrorIfCurrent reacts only
            // when their URL matches the page being shown.
            showErrorIfCurrent(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Legacy overload feeding the same check with the failing URL.
            showErrorIfCurrent(view, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // The blank page is not recorded, so currentUrl keeps naming the real page for error
            // handling and Refresh.
            if (!url.equals("about:blank"))
            {
                currentUrl = url;
            }

            // pageLoading lets onCreateOptionsMenu start the animation when the menu is created in
            // the middle of a load.
            pageLoading = true;
            startRefreshAnimation();
        }

        @Override
        public void onPageFinished(WebView view, String urlAsString)
        {
            pageLoading = false;
            if (Html148490.this.refreshItem != null)
            {
                // Collapsing the action view stops the progress animation that
                // startRefreshAnimation began.
                android.support.v4.view.MenuItemCompat.collapseActionView(Html148490.this.refreshItem);
            }
            // Cookies are flushed after each page; this requires the CookieSyncManager instance
            // created in onCreate.
            CookieSyncManager.getInstance().sync();
            if (urlAsString.equals("about:blank"))
            {
                // Clearing history once the blank page has loaded leaves canGoBack in onKeyDown
                // with no earlier pages to step back to.
                view.clearHistory();
            }
        }

        @Override
        public void onLoadResource(WebView webView, String resourceUrl)
        {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String requestUrl)
        {
            return super.shouldInterceptRequest(webView, requestUrl);
        }
    }


    /**
     * Shared by every instance of this activity; isParentReachable delegates to it.
     */
    private static ParentReachability parentChecker = new ParentReachability();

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
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    @Override
    public String[] getParentClassNamesArray()
    {
        // Names of parent activities, read from an array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void setContentView()
    {
        // The layout must provide the webView1 and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.webview_main);
    }

    /**
     * -1 marks the theme as unresolved; onCreate resolves it once per instance.
     */
    int themeId = -1;



    /**
     * Start the progress animation in the refresh button.
     */
    protected final void startRefreshAnimation() {
        // Does nothing until onCreateOptionsMenu has set refreshItem; expanding the item's action
        // view shows the progress animation.
        if (refreshItem != null)
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
    }

    /**
     * Called when the activity is starting.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The clients are installed before any load, and the CookieSyncManager is created before
        // onResume and onPageFinished call getInstance.
        super.onCreate(savedInstanceState);

        if (themeId == -1)
        {
            themeId = ThemeResolver.resolve (this);
        }

        setToolbarTitle (R.string.Html148490_activity_title);
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new WebChromeClientImpl());
        // Geolocation is enabled in settings only when the flag allows it, matching the check in
        // the chrome client.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new WebViewClientImpl());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database path built from the package name, under the app's data directory.
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookies are set only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure content.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Plugin state is set only on versions newer than API 7.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are offered to an app that handles the URL and its MIME type; if none exists,
        // the URL is opened through ExternalIntents.
        webView.setDownloadListener (new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                }
                catch (ActivityNotFoundException e) {
                    ExternalIntents.openUrl(webView.getContext(), url);
                }
            }
        });

        String navigationPage = "";
        final Intent intent = getIntent();
        if (intent != null)
        {
            navigationPage = intent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
        }
        if (navigationPage != null && !navigationPage.equals(""))
        {
            String initialUrl = "file:///android_asset/Html148490" + navigationPage;
            webView.loadUrl (initialUrl);
        }
        else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }
        else {
            webView.loadUrl (getString(R.string.Html148490_webview_content));
        }
        // An ad is loaded into the content ad layout after the WebView is configured.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    /**
     * Called to create the toolbar menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        // refreshItem is captured here because startRefreshAnimation and onPageFinished can only
        // drive the animation once the menu exists.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        // A delayed ad load targets the same layout and configuration as the one in onCreate.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.refresh:
                if (webView != null) {
                    // currentUrl is preferred because after an error the view shows about:blank,
                    // and reload would only reload that blank page.
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    }
                    else {
                        // Falls back to reload when no page has started loading yet.
                        webView.reload();
                    }
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back moves through WebView history first, and leaves the activity only when no earlier
        // page remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown (keyCode, event);
    }

    /**
     * Pause the webview, when the activity is paused
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        // Shut down the WebView, so that any audio/video plugins stop playing
        invokeWebViewMethod("onPause");
    	
        CookieSyncManager.getInstance().stopSync();
        // Clearing the flag stops showErrorIfCurrent from opening a dialog while the activity is
        // in the background.
        resumed = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Wake up the webview (if it was shut down in onPause)
        invokeWebViewMethod("onResume");
    	
        // Cookie syncing restarts alongside the WebView, and the error dialog is allowed again.
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState (Bundle outState)
    {
        // The activity state and the WebView state are saved. onCreate restores the WebView
        // only when no navigation page extra is given.
        super.onSaveInstanceState(outState);
        // The WebView must already have been assigned by onCreate, because this call does not
        // check for null.
        webView.saveState(outState);
    }
}
