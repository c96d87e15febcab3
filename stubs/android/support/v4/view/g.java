package android.support.v4.view;

import android.view.MenuItem;

/**
 * Stand-in for the shrunk support library's MenuItemCompat: hands on to the platform's MenuItem.
 */
public class g
{
	/** Collapses the item's action view. */
	public static boolean a(MenuItem item)
	{
		return item.collapseActionView();
	}

	/** Expands the item's action view. */
	public static boolean b(MenuItem item)
	{
		return item.expandActionView();
	}
}
