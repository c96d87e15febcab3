package com.gartano.acupressurediseasepoint;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Starts the app's own screens from andromo links, and other apps from the screens' links and the
 * store link.
 */
public class ExternalIntents
{
	static final String NAVIGATION_PAGE = "com.gartano.acupressurediseasepoint.NAVIGATION_PAGE";

	static final int PLAY_STORE = 0;
	static final int AMAZON_STORE = 1;
	static final int ALTERNATE_STORE = 2;

	/** The store that this build is for. */
	static final int BUILD_STORE = PLAY_STORE;

	/**
	 * andromo://Screen/path starts the screen class Screen of this package, which loads path from
	 * its assets. False when there is no such screen.
	 */
	public static boolean openAppUri(Activity activity, Uri uri)
	{
		String screen = uri.getHost();
		if (screen == null)
			return false;
		Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + screen);
		intent.putExtra(NAVIGATION_PAGE, uri.getEncodedPath());
		try
		{
			activity.startActivity(intent);
			return true;
		}
		catch (ActivityNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * Views the URL in another app. ActivityNotFoundException reaches the caller.
	 */
	public static void openUrl(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The intent for an SMS link: ACTION_SENDTO for smsto, ACTION_VIEW for sms.
	 */
	public static Intent createIntent(Uri uri, String scheme)
	{
		return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
	}

	public static boolean isAmazonBuild()
	{
		return BUILD_STORE == AMAZON_STORE;
	}

	public static boolean isAlternateStoreBuild()
	{
		return BUILD_STORE == ALTERNATE_STORE;
	}

	/**
	 * The Amazon store query for a Play store sublink: "details?id=P" gives "android?p=P";
	 * "search?q=Q", "developer?id=Q" and "dev?id=Q" give "android?s=Q"; anything else "".
	 */
	public static String toAmazonQuery(String sublink)
	{
		if (sublink.startsWith("details?id="))
			return "android?p=" + sublink.substring("details?id=".length());
		String[] searches = {"search?q=", "developer?id=", "dev?id="};
		for (String search : searches)
		{
			if (sublink.startsWith(search))
				return "android?s=" + sublink.substring(search.length());
		}
		return "";
	}

	/**
	 * The alternate store's URL for the sublink, or null when this build names no such store.
	 */
	public static String getAlternateStoreUrl(Context context, String sublink)
	{
		String base = context.getString(R.string.alternate_store_url);
		if (base.length() == 0)
			return null;
		return base + sublink;
	}

	/**
	 * Views appUrl, else webUrl, else tells that the store link could not be opened.
	 */
	public static void openWithFallback(Context context, String appUrl, String webUrl)
	{
		try
		{
			openUrl(context, appUrl);
		}
		catch (ActivityNotFoundException e)
		{
			try
			{
				openUrl(context, webUrl);
			}
			catch (ActivityNotFoundException e2)
			{
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
