package com.gartano.acupressurediseasepoint;

import android.content.Context;
import android.widget.Toast;

/**
 * Opens a store link from a configured sublink, choosing the Amazon, alternate or Play store form
 * by build type.
 */
public class Market321280
{
    public void runIntent(Context context)
	{
		Context appContext = context.getApplicationContext();
    	
		String sublink = appContext.getResources().getString(R.string.Market321280_sublink);
		
    	if (ExternalIntents.isAmazonBuild())
    	{
    		String asin = ExternalIntents.toAmazonQuery(sublink);
    		// An empty result means no usable query was derived from the sublink, so the user is
    		// shown a toast instead.
    		if (asin.length() > 0)
    		{
				String amazonApp = "amzn://apps/" + asin;
				String amazonWeb = "http://www.amazon.com/gp/mas/dl/" + asin;
				
				ExternalIntents.openWithFallback(context, amazonApp, amazonWeb);
    		}
    		else
    		{
    			Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
    		}
    	}
    	else if (ExternalIntents.isAlternateStoreBuild())
    	{
    		String amazonWeb = ExternalIntents.getAlternateStoreUrl(context, sublink);
    		if (amazonWeb != null && !amazonWeb.equals(""))
    		{
    			ExternalIntents.openWithFallback(context, amazonWeb, amazonWeb);
    		}
    	}
    	else
    	{
    		String marketApp = "market://" + sublink;
    		String marketWeb = "http://play.google.com/store/";

    		if (sublink.startsWith("details?") || sublink.startsWith("developer?"))
    			marketWeb += "apps/";
    		else if (sublink.startsWith("dev?"))
    			marketWeb = "https://play.google.com/store/apps/";

            marketWeb += sublink;

            ExternalIntents.openWithFallback(context, marketApp, marketWeb);
    	}
	}
}
