/*
 * Reads the canvas's maximum bitmap width and height into TextureLimits' static fields. It then
 * stops drawing itself, so later draws cost nothing. Both constructors turn drawing on, because a
 * LinearLayout otherwise skips onDraw.
 */
package com.gartano.acupressurediseasepoint;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Records the maximum bitmap size of a hardware accelerated canvas on its first draw.
 */

public class MaxTextureSizeLinearLayout extends LinearLayout
{
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

        // make sure onDraw() gets called
        this.setWillNotDraw(false);
	}

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Same reason as the two-argument constructor: without this, onDraw would never run.
        this.setWillNotDraw(false);
    }

	@Override
	public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Only hardware-accelerated canvases on API 14 and later are read. A software canvas
        // leaves the limits unchanged, yet still ends further drawing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated())
        {
            TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
        }

        // Turning drawing back off after the first pass makes this a one-time measurement.
        this.setWillNotDraw(true);
	}
}
