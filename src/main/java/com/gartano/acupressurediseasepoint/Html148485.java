/*
 * Shows bundled HTML content in a WebView inside an activity that has a toolbar, a refresh menu
 * item and an ad area. onCreate sets up the view and chooses what to load: first an asset page
 * named by an extra on the launch intent, then the state saved in the Bundle, and otherwise the
 * URL held in a string resource. The inner PageClient records the page being loaded in currentUrl
 * and sets the loading flag that drives the refresh item. It sends links with schemes such as tel,
 * mailto, geo and market to other apps, and when a page fails it puts about:blank in its place and
 * offers a retry dialog. ChromeClient answers geolocation prompts from pages, holding the callback
 * in geoCallback and geoOrigin until onRequestPermissionsResult or a dialog gives the answer.
 */
package com.gartano.acupressurediseasepoint;

import android.Manifest.permission;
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
import java.lang.reflect.Method;

/**
 * Activity laid out from webview_main by setContentView; all page behaviour comes from the two
 * inner clients attached in onCreate.
 */
public class Html148485 extends AndromoActivity {
    WebView webView;
    MenuItem refreshItem;
    /**
     * -1 means not yet resolved; onCreate fills it from ThemeResolver when it still holds -1.
     */
    int themeId = -1;
    /**
     * URL of the last page started, other than about:blank; refresh reloads it, and load errors
     * are matched against it.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; the connection error dialog is shown only while it holds.
     */
    private boolean resumed;

    private int savedIndex = -1;

    /**
     * When true, links that UriUtils does not keep in the WebView are opened in outside apps, and
     * sms links skip their own branch and take that path instead.
     */
    private boolean openExternally = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished, so onCreateOptionsMenu can show the
     * refresh state for a load that began before the menu existed.
     */
    private boolean loading = false;
    /**
     * Controls both the WebView geolocation setting in onCreate and the prompt handling in
     * ChromeClient; while it is false, every origin is refused.
     */
    private boolean geolocationEnabled = false;
    /**
     * Applied in onCreate to zoom support, the built-in controls, overview mode and the wide
     * viewport.
     */
    private boolean zoomEnabled = true;

    /**
     * Both location permissions are requested together with request code 1, the code
     * onRequestPermissionsResult checks for.
     */
    private static String[] locationPermissions = { permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION };
    /**
     * Pending geolocation answer, set when a permission request or the rationale dialog is started
     * and cleared after onRequestPermissionsResult invokes it.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static ParentReachability parentChecker = new ParentReachability();

    // Calls a no-argument WebView method by name, ignoring it if unavailable
    private void invokeWebViewMethod(String methodName) {
        if(webView != null) {
            try {
                // getMethod finds only public methods with that exact name and no parameters; if
                // the method is missing the call does nothing, and errors thrown inside it are
                // swallowed too.
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch(NoSuchMethodException nsme) {
            } catch(IllegalAccessException iae) {
            } catch(InvocationTargetException ite) {
            }
        }
    }

    /**
     * Does nothing until the options menu has been built, because refreshItem is null before that;
     * onCreateOptionsMenu then uses loading to catch up.
     */
    protected final void showRefreshing() {
        if(refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html148485_activity_title);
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
        return parentChecker.isReachable(this, "material");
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
        // The field starts at -1, so the theme is resolved on the first creation.
        if(themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Html148485_activity_title);

        // Must run before onResume and onPause call CookieSyncManager.getInstance for startSync
        // and stopSync.
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        if(geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database files go in the app's own data directory, a path built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode and third-party cookies need API 21, so older devices keep their
        // default behaviour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // Pinch zoom follows zoomEnabled, while the on-screen zoom buttons stay hidden in every
        // case.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // A download is handed to any app that can view the URL with its MIME type; if no app
        // matches, the URL is opened through ExternalIntents instead.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(viewIntent);
                } catch(ActivityNotFoundException anfe) {
                    ExternalIntents.openUrl(webView.getContext(), url);
                }
            }
        });

        // getStringExtra returns null when the extra is absent, which is why the test below checks
        // for both null and empty.
        String navigationPage = "";
        Intent startIntent = getIntent();
        if(startIntent != null) {
            navigationPage = startIntent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
        }
        if(navigationPage != null && !navigationPage.equals("")) {
            String pageUrl = "file:///android_asset/Html148485" + navigationPage;
            webView.loadUrl(pageUrl);
        } else if(savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html148485_webview_content));
        }

        // The same ad load runs again in onDelayedAdLoad.
        LinearLayout adsLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adsLayout, AdConfig.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // Kept so the page callbacks can expand and collapse it; if a load is already under way,
        // its state is shown at once.
        refreshItem = menu.findItem(R.id.refresh);
        if(loading) {
            showRefreshing();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adsLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adsLayout, AdConfig.CONTENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history while there is any; on the first page the key
        // goes to the activity, which then closes as usual.
        return (keyCode == android.view.KeyEvent.KEYCODE_BACK && webView.canGoBack()) ? onBackPress() : super.onKeyDown(keyCode, event);
    }

    private boolean onBackPress() {
        webView.goBack();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch(item.getItemId()) {
            case R.id.refresh:
                if(webView != null) {
                    // Loading currentUrl instead of calling reload() requests the last real page
                    // again, even after an error has put about:blank in its place.
                    if(currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.reload();
                    }
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    protected void onPause() {
        super.onPause();
        // Pauses the WebView through reflection and stops cookie syncing; setting resumed to false
        // blocks error dialogs until onResume.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers only a geolocation request that is still pending; any other request code goes to
        // the superclass.
        if(requestCode == 1 && geoCallback != null && geoOrigin != null) {
            boolean allPermissions = true;
            // An empty result array, which Android delivers when the request is interrupted,
            // counts as a denial.
            if(grantResults.length > 0) {
                for(int result : grantResults) {
                    if(result != PackageManager.PERMISSION_GRANTED) {
                        allPermissions = false;
                        break;
                    }
                }
            } else {
                allPermissions = false;
            }
            // The final false tells WebView not to remember this answer, so the origin is asked
            // again next time.
            geoCallback.invoke(geoOrigin, allPermissions, false);
            // Cleared so a later result cannot reuse a callback that has already been answered.
            geoCallback = null;
            geoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the WebView history for the restore branch in onCreate.
        webView.saveState(savedInstanceState);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    private final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the size the page estimated; for example, an estimate of 5 MB gives a
            // 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if(geolocationEnabled) {
                // Both fine and coarse location must already be granted for the page to get an
                // immediate yes.
                if(android.support.v4.content.ContextCompat.checkSelfPermission(Html148485.this, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Html148485.this, permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    // Stored so that onRequestPermissionsResult or the dialog below can answer
                    // later.
                    geoCallback = callback;
                    geoOrigin = origin;
                    boolean doRequest = false;
                    // If the system says no rationale is needed for either permission, the request
                    // is made directly; otherwise a dialog explains the reason first.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(Html148485.this, permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Html148485.this, permission.ACCESS_COARSE_LOCATION)) {
                        doRequest = true;
                    }
                    if(doRequest) {
                        ActivityCompat.requestPermissions(Html148485.this, locationPermissions, 1);
                    } else {
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK asks the system for both permissions, and Cancel refuses the
                                // stored origin.
                                switch(which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html148485.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        // Dismissing the dialog with Back or a touch outside it also counts as a
                        // refusal.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html148485.this);
                        builder.setMessage(message)
                               .setPositiveButton(android.R.string.ok, confirmListener)
                               .setNegativeButton(android.R.string.cancel, confirmListener)
                               .setOnCancelListener(cancelListener);
                        builder.create().show();
                    }
                }
            } else {
                // With geolocation turned off, every origin is refused without asking the user.
                callback.invoke(origin, false, false);
            }
        }
    }

    private final class PageClient extends WebViewClient {
        /**
         * Last URL loaded or handed off; when the WebView is sent to about:blank, it decides what
         * to replay.
         */
        String lastUrl = "";

        /**
         * Acts only when the failure belongs to the page being shown, so a failed image or script
         * leaves the page alone. The page is replaced by about:blank, whose history onPageFinished
         * clears, and the dialog appears only while the activity is resumed and not finishing.
         */
        private void handleLoadError(final WebView view, String failingUrl) {
            if(currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                if(resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder alertBuilder = null;
                    alertBuilder = new android.support.v7.app.AlertDialog.Builder(Html148485.this);
                    alertBuilder.setTitle("No Internet connection");
                    alertBuilder.setMessage("Please check your connection and try again.");
                    alertBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(currentUrl != null) {
                                // Retry loads currentUrl, which onPageStarted did not overwrite
                                // with about:blank.
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertBuilder.create().show();
                }
            }
        }

        /**
         * Returns true when the link was handled outside the WebView, and false to let the WebView
         * load it. Most branches record lastUrl so that a later navigation to about:blank can
         * replay that link.
         */
        private boolean handleUrlOverride(WebView view, Uri pageUri) {
            String urlScheme = pageUri.getScheme();
            String url = pageUri.toString();

            // A failure to open an app URI only shows a toast; the link still counts as handled.
            if(UriUtils.isAppUri(pageUri)) {
                if(!ExternalIntents.openAppUri(Html148485.this, pageUri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(pageUri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = pageUri.toString();
                return true;
            } else if("tel".equals(urlScheme)) {
                launchIntentWithToast(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(pageUri), 5432), R.string.dialer_not_available);
                return true;
            } else if(!openExternally && ("sms".equals(urlScheme) || "smsto".equals(urlScheme))) {
                launchUriIntent(IntentFactory.prepareUri(pageUri, 5432), urlScheme);
                return true;
            } else if("mailto".equals(urlScheme)) {
                launchIntentWithToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(pageUri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if("geo".equals(urlScheme)) {
                launchIntentWithToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(pageUri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if("market".equals(urlScheme)) {
                launchIntentWithToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(pageUri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if("vnd.youtube".equals(urlScheme)) {
                launchIntentWithToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(pageUri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if(openExternally) {
                String webUrl = null;
                Uri webUri = null;
                try {
                    if(UriUtils.shouldLoadInWebView(pageUri)) {
                        lastUrl = url;
                        return false;
                    }
                    webUri = IntentFactory.toExternalUri(pageUri);
                    webUrl = webUri.toString();
                    try {
                        ExternalIntents.openUrl(view.getContext(), webUrl);
                    } catch(ActivityNotFoundException anfe) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = webUrl;
                    return true;
                }
                catch(Exception e) {
                }
                if(UriUtils.shouldLoadInWebView(pageUri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.shorten(UriUtils.toDisplayString(pageUri))), Toast.LENGTH_SHORT).show();
                } else {
                    if(webUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(webUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = webUrl;
                        return true;
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(pageUri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = url;
                return true;
            } else if("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else if("about:blank".equalsIgnoreCase(url)) {
                Uri lastUri = Uri.parse(lastUrl);
                boolean respond = false;
                if(lastUri != null) {
                    String lastUriScheme = lastUri.getScheme();
                    respond = "andromo".equals(lastUriScheme) || "tel".equals(lastUriScheme) || "mailto".equals(lastUriScheme) || "geo".equals(lastUriScheme) || "market".equals(lastUriScheme) || "vnd.youtube".equals(lastUriScheme) || "sms".equals(lastUriScheme) || "smsto".equals(lastUriScheme);
                }
                if(respond) {
                    handleUrlOverride(view, lastUri);
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            } else {
                // Ordinary links load in place and become lastUrl.
                lastUrl = url;
                return false;
            }
        }

        /**
         * lastUrl is set before the launch, so it is recorded even when no app handles the intent;
         * a messageRes of 0 means no toast is shown.
         */
        private boolean launchIntentWithToast(String action, Uri uri, int messageRes) {
            lastUrl = uri.toString();
            try {
                Intent launchIntent = new Intent(action, uri);
                startActivity(launchIntent);
                return true;
            } catch(Exception e) {
                if(messageRes != 0) {
                    Toast.makeText(getApplicationContext(), messageRes, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * The intent is built by ExternalIntents from the URI and its scheme; any failure shows a
         * generic toast and returns false.
         */
        private boolean launchUriIntent(Uri newUri, String urlScheme) {
            lastUrl = newUri.toString();
            try {
                Intent launchIntent = ExternalIntents.createIntent(newUri, urlScheme);
                startActivity(launchIntent);

                return true;
            } catch(Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        public void onPageFinished(WebView view, String url) {
            // Ends the refresh state and saves cookies; on about:blank it clears history so Back
            // cannot return to the failed page.
            loading = false;
            if(refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            if(url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so that currentUrl keeps the page to retry or refresh.
            if(!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            showRefreshing();
        }

        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            // The older callback receives the URL directly, while the newer one below takes it
            // from the request; both pass through handleLoadError, which ignores failed
            // subresources.
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            String failingUrl = request.getUrl().toString();
            handleLoadError(view, failingUrl);
        }

        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The newer callback already has a Uri, so no parsing is needed.
            return handleUrlOverride(view, request.getUrl());
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;

            // A null or empty URL is consumed without loading anything and stored as lastUrl.
            if(url != null && !url.equals("")) {
                result = handleUrlOverride(view, Uri.parse(url));
            } else {
                lastUrl = url;
                result = true;
            }
            return result;
        }
    }
}
