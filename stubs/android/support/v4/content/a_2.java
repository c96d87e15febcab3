package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the shrunk support library's ContextCompat: hands on to the platform's Context.
 */
public class a_2
{
	public static int checkSelfPermission(Context context, String permission)
	{
		return context.checkSelfPermission(permission);
	}
}
