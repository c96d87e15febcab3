package com.gartano.acupressurediseasepoint;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the screens: sets their content, shows the action bar with Up to the start screen (the
 * manifest's parentActivityName) and tells AdLoader which screen is in front.
 */
public abstract class AndromoActivity extends Activity
{
	protected abstract void setContentView();
	protected abstract boolean isToolbarEnabled();
	protected abstract boolean isParentReachable();
	protected abstract boolean isDetailActivity();
	protected abstract boolean getHandleCustomWindowColor();
	protected abstract String getActivityTypeForAnalytics();
	protected abstract String getActivityTitleForAnalytics();
	public abstract String[] getParentClassNamesArray();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView();

		ActionBar actionBar = getActionBar();
		if (actionBar != null)
		{
			if (isToolbarEnabled())
			{
				actionBar.show();
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			}
			else
			{
				actionBar.hide();
			}
		}
	}

	protected void setToolbarTitle(int titleId)
	{
		setTitle(titleId);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AdLoader.setFrontScreen(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		AdLoader.clearFrontScreen(this);
	}

	/**
	 * Called by AdLoader some time after an interstitial action has run, on the screen in front.
	 */
	public void onDelayedAdLoad()
	{
	}

	/**
	 * Whether a screen is one of the start screen's entries, so that Up can lead back there. One
	 * instance is shared by all instances of a screen and remembers the answer per key.
	 */
	public static class ParentReachability
	{
		private final Map<String, Boolean> answers = new HashMap<String, Boolean>();

		public boolean isReachable(AndromoActivity activity, String key)
		{
			Boolean reachable = answers.get(key);
			if (reachable == null)
			{
				reachable = Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
				answers.put(key, reachable);
			}
			return reachable;
		}
	}
}
