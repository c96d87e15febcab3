package com.gartano.acupressurediseasepoint;

import android.content.Context;
import android.widget.Toast;

public class Market321280
{
    public void runIntent(Context context)
	{
		Context appContext = context.getApplicationContext();
    	
		String sublink = appContext.getResources().getString(R.string.Market321280_sublink);
		
    	if (ExternalIntents.isAmazonBuild())
    	{
    		String amazonQuery = ExternalIntents.toAmazonQuery(sublink);
    		// An empty query means the sublink could not be converted, so the user gets a toast
    		// instead of a broken link.
    		if (amazonQuery.length() > 0)
    		{
				String amazonApp = "amzn://apps/" + amazonQuery;
				String amazonWeb = "http://www.amazon.com/gp/mas/dl/" + amazonQuery;
				
				ExternalIntents.openWithFallback(context, amazonApp, amazonWeb);
    		}
    		else
    		{
    			Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
    		}
    	}
    	else if (ExternalIntents.isAlternateStoreBuild())
    	{
    		String alternateStoreUrl = ExternalIntents.getAlternateStoreUrl(context, sublink);
    		// A null or empty store URL opens nothing and shows no message; a non-empty one serves
    		// as both app and fallback target.
    		if (alternateStoreUrl != null && !alternateStoreUrl.equals(""))
    		{
    			ExternalIntents.openWithFallback(context, alternateStoreUrl, alternateStoreUrl);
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
