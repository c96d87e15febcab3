package com.gartano.acupressurediseasepoint;

/**
 * The largest bitmap size that a hardware accelerated canvas takes, recorded by
 * MaxTextureSizeLinearLayout; 0 until then.
 */
public class TextureLimits
{
	public static int maxBitmapWidth;
	public static int maxBitmapHeight;
}
