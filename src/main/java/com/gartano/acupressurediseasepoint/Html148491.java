/*
 * Hosts a WebView page for this screen and decides what happens to every link, download, load
 * error and location request it raises. onCreate configures the WebView and picks the first page.
 * It loads a navigation page passed in the intent, else restores saved WebView state, else loads
 * the configured default content. HtmlWebViewClient routes each URL by scheme either to another
 * app or back into the WebView. It also tracks currentUrl and pageLoading for the refresh menu
 * item and the offline dialog. HtmlChromeClient parks a location prompt in geoCallback and
 * geoOrigin until onRequestPermissionsResult answers it under request code 1.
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

public class Html148491 extends AndromoActivity
{
	/**
	 * Both location permissions are always requested together under request code 1, and
	 * onRequestPermissionsResult grants the pending prompt only if every one of them comes back
	 * granted.
	 */
	private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION  };
	
    /**
     * Static, so one checker is shared by every instance of this activity; isParentReachable
     * always asks it about "material".
     */
    private static AndromoActivity.ParentReachability parentChecker = new AndromoActivity.ParentReachability();
	
    WebView webView;
	MenuItem refreshItem;
	/**
	 * URL of the last page that started loading, excluding about:blank. The refresh item and the
	 * offline Retry button reload it, and showOfflineDialog only reacts to errors for this exact
	 * URL.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; showOfflineDialog only builds its dialog while this is
	 * true.
	 */
	private boolean resumed;

    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public void onBackPressed()
    {
    	super.onBackPressed();
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        String[] classNames = this.getResources().getStringArray(R.array.activity_000_classes);
        return classNames;
    }


    /**
     * -1 means not yet resolved; onCreate fills it in only when it still holds -1.
     */
    int themeId = -1;
    private int unusedCode = -1;
    /**
     * While false, handleUrl sends sms and smsto links through launchExternalUri and never enters
     * its generic external-scheme branch.
     */
    private boolean externalSchemesEnabled = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so onCreateOptionsMenu can show the
     * loading state for a page that started before the menu existed.
     */
    private boolean pageLoading = false;

    /**
     * While false, onCreate leaves WebView geolocation off and HtmlChromeClient rejects every
     * location prompt at once.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * The pending location prompt, held between HtmlChromeClient asking for permission and the
     * answer arriving from the rationale dialog or onRequestPermissionsResult.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    

    @SuppressLint("SetJavaScriptEnabled")
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

        // Set theme id
        if (themeId == -1) themeId = ThemeResolver.resolve(this);

        this.setToolbarTitle(R.string.Html148491_activity_title);
        // CookieSyncManager.getInstance() requires createInstance to have run first, and onPause,
        // onResume and onPageFinished all call getInstance.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new HtmlChromeClient());

        if (geolocationEnabled)
        	webView.getSettings().setGeolocationEnabled(true);
        
        webView.setWebViewClient(new HtmlWebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Database storage goes into the app's own databases directory under its package name.
        webSettings.setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webSettings.setDomStorageEnabled(true);

        // On Lollipop and later, allow mixed content and third party cookies
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Lets pages loaded over https still load http subresources, and lets cookies from
            // other sites be stored for this WebView.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1)
        {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }

        // The single zoomEnabled flag drives pinch zoom, zoom support, overview mode and wide
        // viewport together. The on-screen zoom buttons stay hidden either way.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download is handed to whichever app can view that URL with the server's MIME type. If
        // none exists, the URL is opened by ExternalIntents.openUrl instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, final String mimetype,
                                        long contentLength) {

                final Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                }
                catch (ActivityNotFoundException ex)
                {
                    ExternalIntents.openUrl(webView.getContext(), url);
                }
            }
        });

        String startUrl = "";
        Intent intent = getIntent();
        if (intent != null) {
            startUrl = intent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
        }

        if (startUrl != null && !startUrl.equals("")) {
            startUrl = "file:///android_asset/Html148491" + startUrl;
            webView.loadUrl(startUrl);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html148491_webview_content));
        }
		
		// The ad goes into contentAdLayout; onDelayedAdLoad later loads into the same layout
		// again.
		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdConfig.CONTENT);

    }

    /**
     * Grows database quota on demand and turns page location requests into Android runtime
     * permission requests.
     */
    private final class HtmlChromeClient extends WebChromeClient
    {

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
            // Grants twice the size the page asked for, for example 10 MB for an estimated 5 MB,
            // so the next small growth does not trigger another quota request.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
        {
            // When both permissions are already held, the page gets an answer at once. Otherwise
            // the callback is stored and answered later, once the user has responded.
            if (geolocationEnabled)
            {
                // Handle Android 6 runtime permissions requirement

                if ( (android.support.v4.content.ContextCompat.checkSelfPermission(Html148491.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                     (android.support.v4.content.ContextCompat.checkSelfPermission(Html148491.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) )
                {
                    // We already have permission
                    callback.invoke(origin, true, false);
                }
                else
                {
                    // Stored before any dialog or request is shown, because the dialog listeners
                    // and onRequestPermissionsResult read these fields rather than the method
                    // parameters.
                    geoCallback = callback;
                    geoOrigin = origin;

                    // Should we show an explanation?
                    if ( ActivityCompat.shouldShowRequestPermissionRationale(Html148491.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Html148491.this, Manifest.permission.ACCESS_COARSE_LOCATION) )
                    {
                        // OK requests the permissions, while Cancel or dismissing the dialog
                        // denies the page straight away without asking the system.
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                switch (which)
                                {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The user accepted the explanation, request the permission.
                                    ActivityCompat.requestPermissions(Html148491.this, locationPermissions, 1);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    geoCallback.invoke(geoOrigin, false, false);
                                    break;
                                }
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(Html148491.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        geoCallback.invoke(geoOrigin, false, false);
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        // With no rationale needed, the system prompt is shown directly, and its
                        // answer reaches onRequestPermissionsResult with code 1.
                        ActivityCompat.requestPermissions(Html148491.this, locationPermissions, 1);
                    }
                }
            }
            else // Geolocation not enabled
            {
                // Reject the request
                callback.invoke(origin, false, false);
            }
        }

    }

    /**
     * Decides for each navigation whether the WebView loads it or another app handles it. It also
     * turns main-page load errors into an offline prompt.
     */
    private final class HtmlWebViewClient extends WebViewClient
    {

        /**
         * The last URL this client handled or let through. The about:blank branch of handleUrl
         * uses it to re-run a native-scheme link or reload the previous page.
         */
        String lastUrl = "";

        /**
         * Records the URI before trying, so it is remembered even if no app accepts it. Any
         * exception from building or starting the intent becomes a toast and a false result.
         */
        private boolean launchExternalUri(Uri uri, String scheme)
        {
            lastUrl = uri.toString();
            try
            {
                Intent i = ExternalIntents.createIntent(uri, scheme);
                startActivity(i);
                return true;
            }
            catch (Exception ex)
            {
                int messageId = R.string.no_app_found_to_open_url;
                Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * An errorToastId of 0 means fail silently. Every failure returns false, and callers in
         * handleUrl ignore that result and consume the link anyway.
         */
        private boolean startIntent(String action, Uri dataUri, int errorToastId)
        {
            lastUrl = dataUri.toString();

            try
            {
                Intent intent = new Intent(action, dataUri);
                startActivity(intent);
                return true;
            }
            catch (Exception ex)
            {
                if (errorToastId != 0)
                {
                    Toast.makeText(getApplicationContext(), errorToastId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Errors for subresources such as images arrive with a different URL and are ignored here.
         * Loading about:blank stops the broken page without changing currentUrl, because
         * onPageStarted skips about:blank, so Retry still reloads the failed page.
         */
        private void showOfflineDialog(final WebView view, String url) {
            // Only react when the failing URL is the page currently shown.
            //
            if (currentUrl != null && currentUrl.equals(url)) {
                // Prevent any further resource loading from taking place
                // on the current page
                view.loadUrl("about:blank");

                // The dialog needs a live window, so it is skipped while paused or finishing. The
                // page still stays on about:blank.
                if (resumed && !Html148491.this.isFinishing()) {
                    // If the activity is in the foreground, prompt the user
                    // to initiate reloading the view.
                    android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(Html148491.this);
                    dialogBuilder.setTitle("No Internet connection");
                    dialogBuilder.setMessage("Please check your connection and try again.");
                    dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.create().show();
                }
            }
        }

        /**
         * Returns true when the link was handled here and the WebView must not load it, or false
         * to let the WebView load it. The checks run in a fixed order: app URIs, then tel, sms and
         * smsto (only while externalSchemesEnabled is false), mailto, geo, market and vnd.youtube.
         * After those come the externalSchemesEnabled branch, the webkit asset folder,
         * about:blank, and finally ordinary loading.
         */
        private boolean handleUrl(final WebView webView, Uri uri)
        {
            String scheme = uri.getScheme();
            String urlString = uri.toString();

            if (UriUtils.isAppUri(uri))
            {
                if (!ExternalIntents.openAppUri(Html148491.this, uri)) {
                    String message = Html148491.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }

                // lastUrl is updated even when opening failed, and true is returned either way so
                // the WebView never tries to load an app URI itself.
                lastUrl = uri.toString();
                return true;
            }
            else if ("tel".equals(scheme))
            {
                // The link is turned into a dial URI and sent with ACTION_DIAL, which opens the
                // dialer with the number filled in but does not place the call.
                Uri dialUri = IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432);
                String action = Intent.ACTION_DIAL;

                startIntent(action, dialUri, R.string.dialer_not_available);

                return true;
            }
            else if (!externalSchemesEnabled && ("sms".equals(scheme) || "smsto".equals(scheme)))
            {
                Uri smsUri = IntentFactory.prepareUri(uri, 5432);
                launchExternalUri(smsUri, scheme);
                return true;
            }
            else if ("mailto".equals(scheme))
            {
                Uri mailUri = IntentFactory.prepareUri(uri, 5418);
                String action = Intent.ACTION_VIEW;
                startIntent(action, mailUri, R.string.no_email_clients_configured);
                return true;
            }
            else if ("geo".equals(scheme))
            {
                Uri mapUri = IntentFactory.prepareUri(uri, 5418);
                String action = Intent.ACTION_VIEW;
                startIntent(action, mapUri, R.string.no_app_found_to_open_map_location);
                return true;
            }
            else if ("market".equals(scheme))
            {
                Uri marketUri = IntentFactory.prepareUri(uri, 5432);
                String action = Intent.ACTION_VIEW;
                startIntent(action, marketUri, R.string.no_app_found_to_open_market_link);
                return true;
            }
            else if ("vnd.youtube".equals(scheme))
            {
            	Uri youtubeUri = IntentFactory.prepareUri(uri, 5383);
            	String action = Intent.ACTION_VIEW;
            	startIntent(action, youtubeUri, R.string.no_app_found_to_open_url);
            	return true;
            }
            else if (externalSchemesEnabled)
            {
                Uri externalUri = null;
                String externalUrl = null;

                // Links that UriUtils says belong in the WebView load normally. Everything else is
                // converted and opened outside. Inside the catch, every path ends by returning
                // true, so a link that failed to open is never loaded in the WebView.
                try
                {
                    if (UriUtils.shouldLoadInWebView(uri))
                    {
                        lastUrl = urlString;
                        return false;
                    }

                    externalUri = IntentFactory.toExternalUri(uri);
                    externalUrl = externalUri.toString();

                    try
                    {
                        ExternalIntents.openUrl(webView.getContext(), externalUrl);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        Toast.makeText(
                                getApplicationContext(),
                                R.string.no_app_found_to_open_url,
                                Toast.LENGTH_SHORT
                        ).show();
                    }

                    lastUrl = externalUrl;
                    return true;
                }
                catch (Exception ex)
                {
                    if (UriUtils.shouldLoadInWebView(uri))
                    {
                        String displayUrl = UriUtils.shorten(UriUtils.toDisplayString(uri));
                        String message = Html148491.this.getString(R.string.failed_to_open_url, displayUrl);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // A non-null externalUri means the conversion succeeded and the failure
                        // came later, so the toast names the converted address and lastUrl records
                        // it.
                        if (externalUri != null)
                        {
                            Toast.makeText(
                                getApplicationContext(),
                                Html148491.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)),
                                Toast.LENGTH_SHORT
                            ).show();
                            lastUrl = externalUrl;
                            return true;
                        }

                        Toast.makeText(
                            getApplicationContext(),
                            Html148491.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
                            Toast.LENGTH_SHORT
                        ).show();
                    }

                    lastUrl = urlString;
                    return true;
                }
            }
            else if ("file:///android_asset/webkit/".equals(urlString))
            {
                return false;
            }
            else if ("about:blank".equalsIgnoreCase(urlString))
            {
                Uri lastUri = Uri.parse(lastUrl);

                if (lastUri != null)
                {
                    String urlScheme = lastUri.getScheme();

                    boolean isNativeScheme =
                            "andromo".equals(urlScheme) ||
                            "tel".equals(urlScheme) ||
                            "mailto".equals(urlScheme) ||
                            "geo".equals(urlScheme) ||
                            "market".equals(urlScheme) ||
                            "vnd.youtube".equals(urlScheme) ||
                            "sms".equals(urlScheme) ||
                            "smsto".equals(urlScheme);

                    if (isNativeScheme)
                    {
                        handleUrl(webView, lastUri);
                        return true;
                    }
                }

                webView.loadUrl(lastUrl);
                return true;
            }
            else
            {
                lastUrl = urlString;
                return false;
            }
        }

        /**
         * Android 7.0 (API 24) and later call this overload; it feeds the request URL into the
         * same handleUrl routing.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request)
        {
            return handleUrl(webView, request.getUrl());
        }

        /**
         * Older platforms call this overload. A null or empty URL is consumed here and never
         * loaded, and it never reaches Uri.parse.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String urlString)
        {
            boolean result = false;

            if (urlString == null || urlString.equals(""))
            {
                lastUrl = urlString;
                return true;
            }

            result = handleUrl(webView, Uri.parse(urlString));

            return result;
        }

        /**
         * about:blank is left out so that the offline placeholder never replaces the page that
         * Retry and refresh should reload.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // Each page start marks loading and expands the refresh item as a busy indicator;
            // onPageFinished collapses it again.
            if (!url.equals("about:blank"))
            {
                currentUrl = url;
            }

            pageLoading = true;
            updateRefreshMenuItem();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Not used
        }

        /**
         * Both error overloads hand the failing URL to showOfflineDialog. The newer one also
         * reports subresource failures, and the currentUrl check there filters those out.
         */
        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showOfflineDialog(view, failingUrl);
        }

        @Override
        @SuppressWarnings("deprecation")
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view,url);
        }
        @Override
        @TargetApi(android.os.Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            showOfflineDialog(view, request.getUrl().toString());
        }

        /**
         * Ends the loading state, persists cookies and, for about:blank, wipes the back history.
         * After that, onKeyDown's canGoBack fails and the Back key falls through to the activity.
         */
        @Override
        public void onPageFinished(WebView webView, String url)
        {
            pageLoading = false;
            if (refreshItem != null)
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);

            CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank"))
                webView.clearHistory();
        }
    }
    
    /**
     * If a page started loading before the menu was built, the busy indicator is applied now that
     * refreshItem exists.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	getMenuInflater().inflate(R.menu.webview_options_menu, menu);
    	refreshItem = menu.findItem(R.id.refresh);

    	if (pageLoading)
    		updateRefreshMenuItem();

    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
		switch (item.getItemId()) {
	        // Loading currentUrl rather than calling reload() means refresh after an offline error
	        // fetches the failed page instead of the about:blank placeholder; reload() is used
	        // only when no page has started yet.
	        case R.id.refresh:
	        	if (webView != null)
	        	{
	        		if (currentUrl != null)
	        			webView.loadUrl(currentUrl);
	        		else
	        			webView.reload();
	        	}
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
		}
    }

    /**
     * Expanding the refresh item's action view serves as the loading indicator; refreshItem is
     * null until onCreateOptionsMenu runs, so early calls do nothing.
     */
    protected final void updateRefreshMenuItem()
    {
    	if (refreshItem != null)
    		android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
    }

    
    /**
     * Back first walks the WebView's own history and only leaves the activity once there is
     * nothing to go back to.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Pairs with webView.restoreState in onCreate, which uses this bundle only when no navigation
     * page extra is given.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    	// The activity state is saved first, then the WebView state.
    	super.onSaveInstanceState(outState);
    	webView.saveState(outState);
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it. If the method is absent
     * or fails, the call is silently skipped.
     */
    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                // IGNORE
            } catch (IllegalAccessException e) {
                // IGNORE
            } catch (InvocationTargetException e) {
                // IGNORE
            }
        }
    }

    /**
     * WebView and cookie syncing are paused along with the activity, and clearing resumed stops
     * showOfflineDialog from opening dialogs in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    /**
     * Mirrors onPause: WebView and cookie syncing restart, and resumed allows offline dialogs
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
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
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads the content ad into the same layout used by onCreate.
     */
    @Override
    public void onDelayedAdLoad()
    {
		super.onDelayedAdLoad();
		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdConfig.CONTENT);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Html148491_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "HTML Archive";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.webview_main);
    }

    /**
     * Code 1 answers the pending location prompt: granted only if the result is non-empty and
     * every entry is granted. The pending fields are then cleared so a later result cannot answer
     * the same prompt twice. Code 1 with no pending prompt, and every other code, go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (geoCallback != null && geoOrigin != null)
                {
                    if (grantResults.length > 0 && all(grantResults, PackageManager.PERMISSION_GRANTED))
                    {
                        geoCallback.invoke(geoOrigin, true, false);
                    }
                    else
                    {
                        geoCallback.invoke(geoOrigin, false, false);
                    }
                    geoCallback = null;
                    geoOrigin = null;
                }
                else
                {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Returns true for an empty array, which is why the caller checks grantResults.length > 0
     * first.
     */
    private static boolean all(int[] grantResults, int check)
    {
        for (int grantResult : grantResults) {
            if (grantResult != check) {
                return false;
            }
        }
        return true;
    }
}
