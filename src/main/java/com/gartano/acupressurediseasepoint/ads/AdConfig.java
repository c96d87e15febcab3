package com.gartano.acupressurediseasepoint.ads;

/**
 * The ad placements of the screens.
 */
public enum AdConfig
{
	CONTENT
}
