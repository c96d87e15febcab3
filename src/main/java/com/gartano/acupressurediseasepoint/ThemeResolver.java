package com.gartano.acupressurediseasepoint;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Resolves the theme that the manifest gives an activity.
 */
public class ThemeResolver
{
	public static int resolve(Activity activity)
	{
		try
		{
			return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return 0;
		}
	}
}
