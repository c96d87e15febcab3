/*
 * Builds a real screen to reach its MaxTextureSizeLinearLayout root, the WebView's parent, and
 * draws it once with a software canvas and once with a fake hardware one. The recorded limits go
 * to the TextureLimits statics, which outlive a test, so the software test resets them to 0 first.
 */
package com.gartano.acupressurediseasepoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens' layout root records the texture limits of a hardware canvas on its first draw.
 */
@RunWith(RobolectricTestRunner.class)
public class MaxTextureSizeLinearLayoutTest
{
	private static Canvas hardwareCanvas()
	{
		// A 10 by 10 bitmap backs the canvas, while the overrides claim hardware acceleration and
		// limits of 4096 by 2048.
		return new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
		{
			@Override
			public boolean isHardwareAccelerated()
			{
				return true;
			}

			@Override
			public int getMaximumBitmapWidth()
			{
				return 4096;
			}

			@Override
			public int getMaximumBitmapHeight()
			{
				return 2048;
			}
		};
	}

	private static MaxTextureSizeLinearLayout screenRoot()
	{
		Html148344 screen = Robolectric.setupActivity(Html148344.class);
		return (MaxTextureSizeLinearLayout) screen.findViewById(R.id.webView1).getParent();
	}

	@Test
	public void softwareDrawRecordsNothingAndStopsDrawing()
	{
		TextureLimits.maxBitmapWidth = 0;
		TextureLimits.maxBitmapHeight = 0;
		MaxTextureSizeLinearLayout root = screenRoot();
		assertFalse(root.willNotDraw());
		root.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		// After one draw the layout stops drawing itself, whether or not it recorded anything.
		assertTrue(root.willNotDraw());
		assertEquals(0, TextureLimits.maxBitmapWidth);
		assertEquals(0, TextureLimits.maxBitmapHeight);
	}

	@Test
	public void hardwareDrawRecordsTheLimits()
	{
		MaxTextureSizeLinearLayout root = screenRoot();
		// A real hardware canvas draws children through RecordingCanvas; the layout's own onDraw is
		// what takes the limits.
		root.onDraw(hardwareCanvas());
		assertTrue(root.willNotDraw());
		// The values come from the fake canvas, not from any device.
		assertEquals(4096, TextureLimits.maxBitmapWidth);
		assertEquals(2048, TextureLimits.maxBitmapHeight);
	}
}
