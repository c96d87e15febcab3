/*
 * Builds dialogs through the platform android.app.AlertDialog.Builder; unlike the support
 * library's class, this AlertDialog is not a Dialog and offers only show.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog and its builder: the served one needs an AppCompat
 * theme and resources that this build has not, so this hands on to the platform's
 * android.app.AlertDialog.
 */
public class AlertDialog
{
	private final android.app.AlertDialog dialog;

	AlertDialog(android.app.AlertDialog dialog)
	{
		this.dialog = dialog;
	}

	public void show()
	{
		dialog.show();
	}

	public static class Builder
	{
		private final android.app.AlertDialog.Builder builder;

		public Builder(Context context)
		{
			this.builder = new android.app.AlertDialog.Builder(context);
		}

		public Builder setTitle(CharSequence title)
		{
			builder.setTitle(title);
			return this;
		}

		public Builder setMessage(CharSequence message)
		{
			builder.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener)
		{
			builder.setPositiveButton(text, listener);
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener)
		{
			builder.setPositiveButton(textId, listener);
			return this;
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener)
		{
			builder.setNegativeButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener)
		{
			builder.setNegativeButton(textId, listener);
			return this;
		}

		public Builder setOnCancelListener(DialogInterface.OnCancelListener listener)
		{
			builder.setOnCancelListener(listener);
			return this;
		}

		public AlertDialog create()
		{
			return new AlertDialog(builder.create());
		}
	}
}
