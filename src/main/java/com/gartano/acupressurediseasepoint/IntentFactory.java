package com.gartano.acupressurediseasepoint;

import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * Gives the URIs that the screens start other apps with.
 */
public class IntentFactory
{
	/**
	 * The URI that the intent is started with; handOff names the hand-off (5432 dial, sms, market;
	 * 5418 mail, map; 5383 video), which leaves the URI as it is.
	 */
	public static Uri prepareUri(Uri uri, int handOff)
	{
		return uri;
	}

	/**
	 * In the open-links-outside mode, the URI given to another app: the data of an intent: URI,
	 * any other URI as it is.
	 */
	public static Uri toExternalUri(Uri uri) throws URISyntaxException
	{
		if ("intent".equals(uri.getScheme()))
		{
			return Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).getData();
		}
		return uri;
	}
}
