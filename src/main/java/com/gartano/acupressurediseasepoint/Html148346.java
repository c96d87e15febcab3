/*
 * Shows one web page in a WebView, loaded from an asset page named by an intent extra, from a
 * configured URL, or from saved state. PageWebViewClient sorts link clicks by URI scheme: it sends
 * some schemes to external apps and lets the WebView load the rest. It records the last link in
 * lastUrl, so a later about:blank navigation can replay that link. A load failure on the current
 * page swaps it for about:blank and, while the activity is resumed, offers a retry dialog.
 * ChromeWebClient answers geolocation prompts; when it asks for runtime permissions, it parks the
 * callback in pendingGeoCallback and pendingGeoOrigin until onRequestPermissionsResult answers it.
 * The page callbacks share currentUrl, isLoading, isResumed and refreshItem with the menu and
 * lifecycle methods.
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

public class Html148346 extends AndromoActivity {

	/**
	 * Static, so every instance of this activity uses the same reachability checker.
	 */
	private static ParentReachability parentChecker = new ParentReachability();    

	/**
	 * Assigned in onCreate; onSaveInstanceState and onKeyDown use it without a null check, so they
	 * rely on onCreate having run.
	 */
	WebView webView;
	/**
	 * -1 marks "not yet resolved"; onCreate resolves it only while it still holds this value.
	 */
	int themeId = -1;
	/**
	 * URL of the last page that started loading, not counting about:blank. The error handler
	 * compares failures against it, and the Retry button and the refresh item reload it.
	 */
	private String currentUrl;
	/**
	 * Set by onResume and cleared by onPause; the load-error dialog is shown only while this is
	 * true.
	 */
	private boolean isResumed;
	private int lastErrorCode = -1;
	/**
	 * While false, sms and smsto links take the launchExternalIntent branch and the general
	 * external-app branch of handleUrlScheme is never reached.
	 */
	private boolean externalAppsEnabled = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it because the
	 * menu can be built after a load has already begun.
	 */
	private boolean isLoading = false;
	MenuItem refreshItem;
	/**
	 * While false, onCreate leaves WebView geolocation off and every geolocation prompt is denied
	 * at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One switch that drives built-in zoom, zoom support, overview mode and wide viewport
	 * together.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Request code that ties onRequestPermissionsResult back to the geolocation request.
	 */
	private static final int GEOLOCATION_PERMISSION_REQUEST_CODE = 1;
	private static String[] locationPermissions = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};
	/**
	 * Holds the callback and origin of a geolocation prompt that is waiting for a permission
	 * answer; a newer prompt overwrites an older one.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
    
    /**
     * Calls a public no-argument WebView method by reflection; a null webView, a missing method or
     * an exception inside the call all end as a silent no-op.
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
     * Expands the refresh item's action view while a page loads; onPageFinished collapses it
     * again.
     */
    protected final void updateMenuItemIcon() {
    	
    	if(refreshItem != null) {
    		android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
    	}
    }    

    @Override
    protected String getActivityTitleForAnalytics() {
    	return getString(R.string.Html148346_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
    	return "HTML Archive";
    }

    @Override
	public String[] getParentClassNamesArray() {
    	return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected boolean isParentReachable() {
    	return parentChecker.isReachable(this, "material");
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
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
    	return false;
    }    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // themeId is resolved only on the first creation, while it still holds the -1
        // default.
        if(themeId == -1) {
        	// Resolving only from the -1 sentinel keeps any value already set from being
        	// overwritten.
        	themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Html148346_activity_title);

    	// The cookie sync manager must exist before onPause, onResume and onPageFinished call
    	// getInstance on it.
    	CookieSyncManager.createInstance(this);

    	webView = findViewById(R.id.webView1);
    	webView.setWebChromeClient(new ChromeWebClient());
        if(geolocationEnabled) {  
        	webView.getSettings().setGeolocationEnabled(true);
        }
    	webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  

	    webView.getSettings().setLightTouchEnabled(true);

	    // Enable database
	    webView.getSettings().setDatabaseEnabled(true);
	    // With this package the path becomes
	    // /data/data/com.gartano.acupressurediseasepoint/databases/.
	    String databasePath = "/data/data/" + getPackageName() + "/databases/";
	    webView.getSettings().setDatabasePath(databasePath);

		// Enable HTML5 localStorage
		webView.getSettings().setDomStorageEnabled(true);

		// Android 5.0 (SDK 21)
    	if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

			// Allow mixed content (http & https).
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

			// Enable 3rd party cookies
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}

		// Enable NPAPI plugins (Android 2.2+)
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
	    	webView.getSettings().setPluginState(android.webkit.WebSettings.PluginState.ON);
	    }

	    // Enable pinch-to-zoom without onscreen zoom controls
	    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
	    // Display controls stay off even with zoom on, so zooming is by pinch only.
	    webView.getSettings().setDisplayZoomControls(false);
	    webView.getSettings().setSupportZoom(zoomEnabled);
	    
	    // Enable auto-fit content to screen
	    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
	    webView.getSettings().setUseWideViewPort(zoomEnabled);

	    // Register callback for file downloads
	    webView.setDownloadListener(new DownloadListener() {
 
	    	// Hands the download URL to any app that can view its MIME type; if no such app
	    	// exists, the URL is opened through ExternalIntents instead.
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
	    
	    // Check if a page name was specified
	    Intent intent = getIntent();
 	    // Stays empty when there is no intent; the extra can also be null, and the check below
 	    // treats both the same way.
 	    String assetPage = "";
        if(intent != null) {
        	assetPage = intent.getStringExtra("com.gartano.acupressurediseasepoint.NAVIGATION_PAGE");
        }
	    
	    // Request the page
	    String url = "";
	    // Saved WebView state is restored only when no page extra was given; a page extra always
	    // wins over saved state.
	    if((assetPage == null) || assetPage.equals("")) {
		    
	    	if (savedInstanceState != null) {
		    	webView.restoreState(savedInstanceState);
		    	
		    } else {	    	
		    	url = getString(R.string.Html148346_webview_content);
	    		webView.loadUrl(url);
		    }
	    	
	    } else {
  		  url = "file:///android_asset/" + "Html148346" + assetPage;
		  webView.loadUrl(url);
	    }
        
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }
    
    private final class ChromeWebClient extends WebChromeClient {

    	@Override
    	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
    		// Provide some extra storage space.
    		quotaUpdater.updateQuota(estimatedSize * 2);
    	}
    	
    	@Override 
    	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

    		if(!geolocationEnabled) {    		
        		// The third argument, false, means the denial is not remembered, so the page can
        		// prompt again later.
        		callback.invoke(origin, false, false);
        		return;
    		}
    		
    		// Both fine and coarse location must already be granted to answer yes without asking.
    		if((android.support.v4.content.ContextCompat.checkSelfPermission(Html148346.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) 
    			 && (android.support.v4.content.ContextCompat.checkSelfPermission(Html148346.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
	    			//If we already have access to location, no need to check again.
	    			callback.invoke(origin, true, false);	    				    		
	    		
	    	} else {
	        	
	    		// Keep track of current callback
	    		pendingGeoCallback = callback;
		    	pendingGeoOrigin = origin;    		
	            	
	            // If the user refused before, an explanation dialog is shown first; otherwise
	            // permissions are requested directly.
	            if(ActivityCompat.shouldShowRequestPermissionRationale(Html148346.this, Manifest.permission.ACCESS_FINE_LOCATION)
	            		|| ActivityCompat.shouldShowRequestPermissionRationale(Html148346.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
	            		
	            	String alertMessage = getString(R.string.location_permission_request);
	            		
	    		    // If the user has previously denied or dismissed the permission request, show a "rationale" message.
        		    DialogInterface.OnClickListener alertClickListener = new DialogInterface.OnClickListener() {
        	            public void onClick(DialogInterface dialog, int which) {
        	                switch (which) {
    	                    
    	                    case DialogInterface.BUTTON_POSITIVE:
    	                    	// The user's answer comes back through onRequestPermissionsResult,
    	                    	// which invokes the pending callback.
    	                    	ActivityCompat.requestPermissions(Html148346.this, locationPermissions, GEOLOCATION_PERMISSION_REQUEST_CODE);        	                        	
    	                		break;    	                        
        	                    
        	                case DialogInterface.BUTTON_NEGATIVE:        	                        	
    	            	    	// Choosing Cancel denies the pending prompt right away.
    	            	    	pendingGeoCallback.invoke(pendingGeoOrigin, false, false);   	                        	
        	                	break;        	                        
        	                }
        	            }
        	        };
        	        
        	        DialogInterface.OnCancelListener alertCancelListener = new DialogInterface.OnCancelListener() {
        	            public void onCancel(DialogInterface dialog) {
        	            	// Dismissing the dialog with back or a tap outside also denies the
        	            	// prompt, so the page still gets an answer.
        	            	pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
        	            }                    
        	        };
        	        
        	        // Display the location permission explanation
        			new android.support.v7.app.AlertDialog.Builder(Html148346.this)
        					.setMessage(alertMessage)
        					.setPositiveButton(android.R.string.ok, alertClickListener)
        					.setNegativeButton(android.R.string.cancel, alertClickListener)
        					.setOnCancelListener(alertCancelListener)
        					.create()
        					.show();
        			
	            		
	            } else {
	                // Request permission for current location
	    			ActivityCompat.requestPermissions(Html148346.this, locationPermissions, GEOLOCATION_PERMISSION_REQUEST_CODE);	    				    				
	            }	            	
    		}
    	}
    }
    
    private final class PageWebViewClient extends WebViewClient {

    	/**
    	 * Last URL handled by handleUrlScheme. An about:blank navigation replays it, either by
    	 * dispatching its scheme again or by reloading it.
    	 */
    	String lastUrl = "";

    	/**
    	 * Ignores failures whose URL differs from currentUrl, such as failing sub-resources, so
    	 * only a failure of the page itself blanks the view. The URL must match exactly.
    	 */
    	private void handleLoadError(final WebView view, String failUrl) {

			if ((currentUrl == null) || !currentUrl.equals(failUrl)) {
				return;
			}

			// Blanks the page even when no dialog will be shown. onPageStarted leaves currentUrl
			// unchanged for about:blank, so Retry can still reload the failed page. onPageFinished
			// then clears history, so back does not return to it.
			view.loadUrl("about:blank");

			if (!isResumed || isFinishing()) {
				// Only show the dialog while the activity is in the foreground
				return;
			}

			android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Html148346.this);
			builder.setTitle("No Internet connection");
			builder.setMessage("Please check your connection and try again.");
			builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (currentUrl != null) {
						// Retry reads currentUrl when tapped, not when the dialog was built.
						view.loadUrl(currentUrl);
					}
				}

			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.create().show();
	    }

    	/**
    	 * Records lastUrl before launching, so the URI is remembered even if the launch fails; a
    	 * failMessageResId of 0 makes the failure silent. Callers here ignore the returned
    	 * boolean.
    	 */
    	private boolean startIntentWithFallback(String action, Uri uri, int failMessageResId) {
			lastUrl = uri.toString();
    		try {
        		Intent i = new Intent(action, uri);
                startActivity(i);
				return true;

    		} catch (Exception e) {
    			if (failMessageResId != 0) {
					Toast.makeText(getApplicationContext(), failMessageResId, Toast.LENGTH_SHORT).show();
				}

				return false;
    		}
    	}

		/**
		 * Like startIntentWithFallback, but builds the intent through ExternalIntents for the
		 * given scheme and always shows a toast on failure.
		 */
		private boolean launchExternalIntent(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent i = ExternalIntents.createIntent(uri, scheme);
				startActivity(i);
				return true;

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Returning true stops the WebView from loading the URI; returning false lets it load. The
		 * checks run in order: app URIs first, then the fixed external schemes. Next comes the
		 * external-app catch-all, and only after that the webkit asset, about:blank and plain URL
		 * cases.
		 */
		private boolean handleUrlScheme(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			if (UriUtils.isAppUri(uri)) {
				if (!ExternalIntents.openAppUri(Html148346.this, uri)) {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
							Toast.LENGTH_SHORT).show();
				}
				// lastUrl is recorded even when opening failed, so an about:blank replay retries
				// this URI.
				lastUrl = uri.toString();
				return true;

			} else if ("tel".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;

			} else if (!externalAppsEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;

			} else if ("mailto".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;

			} else if ("geo".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;

			} else if ("market".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;

			} else if ("vnd.youtube".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;

			} else if (externalAppsEnabled) {
				Uri relaunchUri = null;
				String relaunchUrl = null;
				try {
					if (UriUtils.shouldLoadInWebView(uri)) {
						// Data URIs are left to the WebView
						lastUrl = url;
						return false;
					}

					// Build a URI to relaunch the same link externally
					relaunchUri = IntentFactory.toExternalUri(uri);
					relaunchUrl = relaunchUri.toString();

					// Open the link in an external app
					try {
						ExternalIntents.openUrl(view.getContext(), relaunchUrl);
					} catch (ActivityNotFoundException ex) {
						//Display error message
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					lastUrl = relaunchUrl;
					return true;

				} catch (Exception e) {
					//Display error message
					Uri errUri = null;
					String errUrl = null;

					if (UriUtils.shouldLoadInWebView(uri)) {
						errUrl = UriUtils.toDisplayString(uri);

						//Trim data URI for the error message
						errUrl = UriUtils.shorten(errUrl);

					} else if (relaunchUri != null) {
						errUri = relaunchUri;
						errUrl = UriUtils.toDisplayString(relaunchUri);

					} else {
						errUrl = UriUtils.toDisplayString(uri);
					}

					Toast.makeText(
							getApplicationContext(),
							getString(R.string.failed_to_open_url, errUrl),
							Toast.LENGTH_SHORT).show();

					if (errUri != null) {
						lastUrl = relaunchUrl;
					} else {
						lastUrl = url;
					}

					return true;
				}

			} else if ("file:///android_asset/webkit/".equals(url)) {
				return false;

			} else {
				// Replays the previous link. If lastUrl was a tel: link, for example, its scheme
				// matches the list below and handleUrlScheme sends it to the dialer again. An
				// ordinary http URL is simply reloaded instead.
				if ("about:blank".equalsIgnoreCase(url)) {
					boolean isExternalAppScheme = false;
					Uri lastUri = Uri.parse(lastUrl);
					if (lastUri != null) {
						String lastScheme = lastUri.getScheme();
						if ("andromo".equals(lastScheme)
								|| "tel".equals(lastScheme)
								|| "mailto".equals(lastScheme)
								|| "geo".equals(lastScheme)
								|| "market".equals(lastScheme)
								|| "vnd.youtube".equals(lastScheme)
								|| "sms".equals(lastScheme)
								|| "smsto".equals(lastScheme)) {
							isExternalAppScheme = true;
						}
					}

					if (isExternalAppScheme) {
						// Handle last external app scheme here
						handleUrlScheme(view, lastUri);
					} else {
						//Reload page
						view.loadUrl(lastUrl);
					}
					return true;
				}

				// Any other URL is recorded and left to the WebView to load.
				lastUrl = url;
				return false;
			}
		}
    	
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		// Null or empty URLs are blocked, and lastUrl records them as they are.
    		if(url==null || url.equals("")) {
    			lastUrl = url;
    			return true;
    		}

    		Uri uri = Uri.parse(url);
			return handleUrlScheme(view, uri);
    	} 
    	
    	/**
    	 * API 24+ variant; it passes the request URI through the same scheme routing as the string
    	 * version.
    	 */
    	@TargetApi(Build.VERSION_CODES.N)
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    		return this.handleUrlScheme(view, request.getUrl());
    	}    	
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skipping about:blank keeps currentUrl on the real page that refresh and Retry should
            // reload.
            if ( !url.equals("about:blank") ) {
                currentUrl = url;            
            }
            isLoading = true;
            updateMenuItemIcon();
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
        	isLoading = false;        	
            if(refreshItem != null)
            	android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            
            // Writes cookies to storage after every finished page.
            CookieSyncManager.getInstance().sync();
            
            // Clearing history here drops the failed page from the back stack once the error blank
            // page finishes loading.
            if (url.equals("about:blank")) {
            	view.clearHistory();
            }
        }
        
        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {  
            return super.shouldInterceptRequest(view, url);
        }  

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
			// Every reported failure, including failures of sub-resources, passes through
			// handleLoadError, which discards those not matching currentUrl.
			handleLoadError(view, failingUrl);
        }

        /**
         * API 24+ variant; it extracts the failing URL and filters it the same way.
         */
        @TargetApi(Build.VERSION_CODES.N)
    	@Override
        public void onReceivedError(final WebView view, final WebResourceRequest request, WebResourceError error) {
            int rcCode = error.getErrorCode();
            String failingUrl = request.getUrl().toString();
			handleLoadError(view, failingUrl);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
        // Loads currentUrl instead of calling reload, because after a load error the WebView shows
        // about:blank and reload would only reload the blank page. reload is used only when no
        // page has started yet.
        case R.id.refresh:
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
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView, and sync stops below; onResume restarts both.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        isResumed = true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
       super.onSaveInstanceState(outState);
       // Pairs with restoreState in onCreate, which runs only when no page extra is given.
       webView.saveState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Back steps through the WebView's history first and leaves the activity only when there is
       // no earlier page.
       if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
          webView.goBack();
          return true;
       }
       return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.webview_options_menu, menu);
    	// If a load began before the menu existed, the refresh item is expanded now to match the
    	// loading state.
    	refreshItem = menu.findItem(R.id.refresh);
        if(isLoading)
        	updateMenuItemIcon();
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
    	// Call ad loading method
    	AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.CONTENT);	
    }    
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers only the request this class made, and only while a prompt is pending; any other
        // result goes to the superclass.
        if (requestCode == GEOLOCATION_PERMISSION_REQUEST_CODE && pendingGeoCallback != null && pendingGeoOrigin != null) {

        	boolean allPermissionsGranted = true;
        	// An empty result array, as when the request is interrupted, counts as a denial, and
        	// any one denied permission denies the whole prompt.
        	if(grantResults.length > 0) {                		
        		for(int gr: grantResults) {
        			if(gr != android.content.pm.PackageManager.PERMISSION_GRANTED) {
        				allPermissionsGranted = false;
        				break;
        			}
        		}
        		
        	} else {
				allPermissionsGranted = false;
        	}
        	
        	pendingGeoCallback.invoke(pendingGeoOrigin, allPermissionsGranted, false);
        	// Clearing the pending fields makes a later result with the same code go to the
        	// superclass instead of invoking a spent callback.
        	pendingGeoCallback = null;
        	pendingGeoOrigin = null;
        	
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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
