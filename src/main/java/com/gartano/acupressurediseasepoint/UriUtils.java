package com.gartano.acupressurediseasepoint;

import android.net.Uri;

/**
 * Tells the screens what kind of link a URI is and how to show it to a person.
 */
public class UriUtils
{
	static final int MAX_DISPLAY_LENGTH = 100;

	/**
	 * True for the app's own andromo scheme, whose links open the app's screens.
	 */
	public static boolean isAppUri(Uri uri)
	{
		return "andromo".equals(uri.getScheme());
	}

	/**
	 * The URI as a person reads it, with its escapes decoded.
	 */
	public static String toDisplayString(Uri uri)
	{
		return Uri.decode(uri.toString());
	}

	/**
	 * Cuts a long display text, such as that of a data: URI, to a fixed length with an ellipsis.
	 */
	public static String shorten(String text)
	{
		if (text.length() <= MAX_DISPLAY_LENGTH)
			return text;
		return text.substring(0, MAX_DISPLAY_LENGTH - 1) + "\u2026";
	}

	/**
	 * A tel URI rebuilt from its number alone, for ACTION_DIAL.
	 */
	public static Uri toDialUri(Uri uri)
	{
		return Uri.fromParts("tel", uri.getSchemeSpecificPart(), null);
	}

	/**
	 * In the open-links-outside mode, whether the WebView still loads the URI itself: local
	 * content, file: and data:.
	 */
	public static boolean shouldLoadInWebView(Uri uri)
	{
		String scheme = uri.getScheme();
		return "file".equals(scheme) || "data".equals(scheme);
	}
}
