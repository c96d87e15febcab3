package com.gartano.acupressurediseasepoint;

/**
 * When InterstitialHelperBase runs a caller's pending action, as chosen by its getState().
 */
public class ActionTiming
{
	public static final int BEFORE_SHOW = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_PAUSE = 2;
	public static final int ON_PAUSE_OR_RESUME = 3;
}
