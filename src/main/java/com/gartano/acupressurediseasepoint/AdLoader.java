package com.gartano.acupressurediseasepoint;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.gartano.acupressurediseasepoint.ads.AdConfig;

/**
 * Loads the screens' content ads. No ad network is part of this build: this is a stand-in that
 * leaves each ad slot empty and hidden. It keeps the screen in front, so that a delayed ad load
 * reaches it.
 */
public class AdLoader
{
	static final long DELAYED_LOAD_MILLIS = 1000;

	private static AndromoActivity frontScreen;

	public static void loadAd(Activity activity, LinearLayout adLayout, AdConfig config)
	{
		if (adLayout != null)
		{
			adLayout.removeAllViews();
			adLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * After a short delay on the main thread, calls onDelayedAdLoad() of the screen in front, if
	 * any.
	 */
	public static void scheduleDelayedAdLoad()
	{
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (frontScreen != null)
				{
					frontScreen.onDelayedAdLoad();
				}
			}
		}, DELAYED_LOAD_MILLIS);
	}

	static void setFrontScreen(AndromoActivity screen)
	{
		frontScreen = screen;
	}

	static void clearFrontScreen(AndromoActivity screen)
	{
		if (frontScreen == screen)
		{
			frontScreen = null;
		}
	}
}
