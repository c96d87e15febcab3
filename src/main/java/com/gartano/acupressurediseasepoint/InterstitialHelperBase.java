/*
 * Runs a caller's follow-up action exactly once around an interstitial ad. Subclasses supply
 * availability, loading and showing, and getState() returns the ActionTiming that says when the
 * action runs. showAd stores the Runnable. It runs before showing, after showing, or on host pause
 * or resume, and it always runs if showing fails. Every run clears it and schedules a delayed ad
 * load. Static fields hold audio state shared with AudioServiceReceiver.
 */
package com.gartano.acupressurediseasepoint;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
	static boolean receiverPending;
	
	static Context context;
	static AudioItem currentAudioItem;
	static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
	static AudioServiceReceiver audioReceiver;
	
	/**
	 * Set by showAd and consumed by runPendingAction; a second showAd before it runs replaces the
	 * earlier action.
	 */
	private Runnable pendingAction;
	
	private void runPendingAction()
	{
		// Runs the pending action and clears it
		if (pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}
	}
	
	protected abstract boolean isAvailable();
	protected abstract boolean canShow(Activity activity);
	protected abstract boolean canLoad(Context context);
	protected abstract int getState();
	protected abstract void load();
	protected abstract boolean loadAndShow(Activity activity);
	
	public InterstitialHelperBase ()
	{
		this.enabled = true;
	}
	
	boolean enabled;
	protected void onActivityReady(Activity activity)
	{
	}
	
	/**
	 * ON_PAUSE and ON_PAUSE_OR_RESUME both run the action here, whichever lifecycle event comes
	 * first; runPendingAction's clearing keeps it from running again on resume.
	 */
	protected final void onHostPaused()
	{
		if (getState() == ActionTiming.ON_PAUSE || getState() == ActionTiming.ON_PAUSE_OR_RESUME)
		{
			runPendingAction();
		}

		AdLoader.scheduleDelayedAdLoad();
	}
	
	/**
	 * Only ON_PAUSE_OR_RESUME runs here; ON_PAUSE waits for onHostPaused.
	 */
	protected final void onHostResumed()
	{
        if (getState() == ActionTiming.ON_PAUSE_OR_RESUME)
        {
        	runPendingAction();
        }

		AdLoader.scheduleDelayedAdLoad();
	}
	
	
	public final boolean showAd(Activity activity, Runnable pendingAction)
	{
		this.pendingAction = pendingAction;
		
		// Run the action before showing the ad, if requested
		if (getState() == ActionTiming.BEFORE_SHOW)
        {
        	runPendingAction();

        	AdLoader.scheduleDelayedAdLoad();
        }

    	// If loadAndShow fails, the action runs immediately whatever the timing, so the caller's
    	// flow continues even without an ad.
    	boolean result = loadAndShow(activity);

		// If showing failed or the action should run right after showing, run it now
        if (!result || getState() == ActionTiming.AFTER_SHOW)
        {
        	runPendingAction();

			AdLoader.scheduleDelayedAdLoad();
        }
        return result;
	}
	
	/**
	 * Only reacts to the Paused state, and only while receiverPending is set. It then stores the
	 * broadcast's audio item and clears the flag, so later Paused broadcasts are ignored.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent == null || !"".equals(intent.getAction()))
				return;

			String key = intent.getStringExtra("");
			AudioPlaybackService.State audioState = AudioPlaybackService.State.valueOf(key);
			
			switch (audioState)
			{
			case Preparing:
				break;

			case Stopped:
				break;

			case Paused:
				if (receiverPending)
				{
					currentAudioItem = intent.getParcelableExtra("");
					receiverPending = false;
				}
				break;

			case Playing:
				break;
				
			default:
				break;
			}
		}
	}
}
