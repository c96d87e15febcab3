package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the shrunk support library's AlertDialog and its builder: hands on to the
 * platform's android.app.AlertDialog.
 */
public class c
{
	private final android.app.AlertDialog dialog;

	c(android.app.AlertDialog dialog)
	{
		this.dialog = dialog;
	}

	public void show()
	{
		dialog.show();
	}

	public static class a_2
	{
		private final Context context;
		private final android.app.AlertDialog.Builder builder;

		public a_2(Context context)
		{
			this.context = context;
			this.builder = new android.app.AlertDialog.Builder(context);
		}

		/** Sets the title. */
		public a_2 a(String title)
		{
			builder.setTitle(title);
			return this;
		}

		/** Sets the message. */
		public a_2 b(String message)
		{
			builder.setMessage(message);
			return this;
		}

		/** Sets the positive button. */
		public a_2 a(String label, DialogInterface.OnClickListener listener)
		{
			builder.setPositiveButton(label, listener);
			return this;
		}

		/** Sets the negative button. */
		public a_2 b(String label, DialogInterface.OnClickListener listener)
		{
			builder.setNegativeButton(label, listener);
			return this;
		}

		/** Sets the positive button with the platform's OK label. */
		public a_2 a(DialogInterface.OnClickListener listener)
		{
			return a(context.getString(android.R.string.ok), listener);
		}

		/** Sets the negative button with the platform's Cancel label. */
		public a_2 b(DialogInterface.OnClickListener listener)
		{
			return b(context.getString(android.R.string.cancel), listener);
		}

		public a_2 a(DialogInterface.OnCancelListener listener)
		{
			builder.setOnCancelListener(listener);
			return this;
		}

		/** Creates the dialog. */
		public c a()
		{
			return new c(builder.create());
		}
	}
}
