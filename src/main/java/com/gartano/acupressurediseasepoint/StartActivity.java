/*
 * Lists the entries from two resource arrays and, on a tap, hands the launch to the interstitial
 * helper, which decides when it runs. Resume and pause are forwarded to the helper so that it can
 * run an action it held for those moments.
 */
package com.gartano.acupressurediseasepoint;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start screen: lists the app's entries by title and opens the one tapped, through the
 * interstitial helper.
 */
public class StartActivity extends ListActivity
{
	private String[] classNames;
	private InterstitialHelperBase interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// An item's position indexes both this array and the titles array, so the two arrays must
		// list the entries in the same order.
		classNames = getResources().getStringArray(R.array.activity_000_classes);
		String[] titles = getResources().getStringArray(R.array.activity_000_titles);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));

		interstitial = new InterstitialHelper();
		interstitial.onActivityReady(this);
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id)
	{
		final String className = classNames[position];
		interstitial.showAd(this, new Runnable()
		{
			@Override
			public void run()
			{
				// The market entry is not a screen: it runs through its own runIntent instead of
				// being started by class name.
				if (Market321280.class.getName().equals(className))
					new Market321280().runIntent(StartActivity.this);
				else
					startActivity(new Intent().setClassName(StartActivity.this, className));
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		interstitial.onHostResumed();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		interstitial.onHostPaused();
	}
}
