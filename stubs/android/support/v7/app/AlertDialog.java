package android.support.v7.app;

import android.content.Context;

/**
 * Stand-in: the support library's unshrunk name of c.
 */
public class AlertDialog extends c
{
	AlertDialog(android.app.AlertDialog dialog)
	{
		super(dialog);
	}

	public static class Builder extends c.a_2
	{
		public Builder(Context context)
		{
			super(context);
		}
	}
}
