package com.gartano.acupressurediseasepoint;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the interstitial of an ad network, none of which is part of this build: it never
 * has an ad, so InterstitialHelperBase.showAd runs the caller's action at once.
 */
public class InterstitialHelper extends InterstitialHelperBase
{
	@Override
	protected boolean isAvailable()
	{
		return false;
	}

	@Override
	protected boolean canShow(Activity activity)
	{
		return false;
	}

	@Override
	protected boolean canLoad(Context context)
	{
		return false;
	}

	@Override
	protected int getState()
	{
		return ActionTiming.AFTER_SHOW;
	}

	@Override
	protected void load()
	{
	}

	@Override
	protected boolean loadAndShow(Activity activity)
	{
		return false;
	}
}
