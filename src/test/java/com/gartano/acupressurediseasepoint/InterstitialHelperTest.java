/*
 * Subclasses InterstitialHelperBase with a fake whose ad availability is fixed and which records
 * "show" and "action" in order. The tests drive it with onHostPaused and onHostResumed to check
 * when the pending action runs for each ActionTiming value. The last test ties this to AdLoader:
 * after an action runs, the screen in front has its content ad reloaded once the delay has passed.
 */
package com.gartano.acupressurediseasepoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * When InterstitialHelperBase runs a pending action, and the delayed ad load that follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperTest
{
	/** An interstitial whose ad shows or not, at the timing given. */
	private static class TimedInterstitial extends InterstitialHelperBase
	{
		final int state;
		final boolean adShows;
		final List<String> events = new ArrayList<String>();

		TimedInterstitial(int state, boolean adShows)
		{
			this.state = state;
			this.adShows = adShows;
		}

		protected boolean isAvailable() { return adShows; }
		protected boolean canShow(Activity activity) { return adShows; }
		protected boolean canLoad(Context context) { return adShows; }
		protected int getState() { return state; }
		protected void load() { }

		/**
		 * Records the show even when no ad appears, so the event order shows whether the action
		 * ran before or after it.
		 */
		protected boolean loadAndShow(Activity activity)
		{
			events.add("show");
			return adShows;
		}

		void show(Activity activity)
		{
			showAd(activity, new Runnable()
			{
				public void run()
				{
					events.add("action");
				}
			});
		}
	}

	/**
	 * A plain Activity, not a screen, so it never becomes AdLoader's front screen.
	 */
	private final Activity host = Robolectric.setupActivity(Activity.class);

	@Test
	public void actionRunsOnceAtTheChosenTime()
	{
		TimedInterstitial before = new TimedInterstitial(ActionTiming.BEFORE_SHOW, true);
		before.show(host);
		before.onHostPaused();
		before.onHostResumed();
		assertEquals("[action, show]", before.events.toString());

		TimedInterstitial after = new TimedInterstitial(ActionTiming.AFTER_SHOW, true);
		after.show(host);
		after.onHostPaused();
		assertEquals("[show, action]", after.events.toString());

		// ON_PAUSE: a resume alone does not run the action, the first pause does, and a second
		// pause runs it no more.
		TimedInterstitial onPause = new TimedInterstitial(ActionTiming.ON_PAUSE, true);
		onPause.show(host);
		onPause.onHostResumed();
		assertEquals("[show]", onPause.events.toString());
		onPause.onHostPaused();
		onPause.onHostPaused();
		assertEquals("[show, action]", onPause.events.toString());

		// ON_PAUSE_OR_RESUME: across a resume and a pause the action still runs only once.
		TimedInterstitial onResume = new TimedInterstitial(ActionTiming.ON_PAUSE_OR_RESUME, true);
		onResume.show(host);
		onResume.onHostResumed();
		onResume.onHostPaused();
		assertEquals("[show, action]", onResume.events.toString());
	}

	@Test
	public void actionRunsAtOnceWhenNoAdShows()
	{
		TimedInterstitial noAd = new TimedInterstitial(ActionTiming.ON_PAUSE, false);
		noAd.show(host);
		// With no ad, the action runs at once despite ON_PAUSE, and a later pause does not repeat
		// it.
		assertEquals("[show, action]", noAd.events.toString());
		noAd.onHostPaused();
		assertEquals("[show, action]", noAd.events.toString());
	}

	@Test
	public void delayedAdLoadReloadsTheContentAdOfTheScreenInFront()
	{
		Html148344 screen = Robolectric.setupActivity(Html148344.class);
		LinearLayout contentAd = (LinearLayout) screen.findViewById(R.id.contentAdLayout);
		// A child view and VISIBLE make the reload observable, since AdLoader.loadAd empties the
		// slot and hides it.
		contentAd.addView(new View(screen));
		contentAd.setVisibility(View.VISIBLE);

		new TimedInterstitial(ActionTiming.AFTER_SHOW, false).show(host);
		// The reload is delayed, so right after the action the slot is untouched; idling the main
		// looper for DELAYED_LOAD_MILLIS runs it.
		assertEquals(View.VISIBLE, contentAd.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(AdLoader.DELAYED_LOAD_MILLIS));
		assertEquals(View.GONE, contentAd.getVisibility());
		assertEquals(0, contentAd.getChildCount());
	}
}
