package com.gartano.acupressurediseasepoint;

/**
 * The audio playback states that InterstitialHelperBase.AudioServiceReceiver is told of.
 */
public class AudioPlaybackService
{
	public enum State
	{
		Preparing, Stopped, Paused, Playing
	}
}
