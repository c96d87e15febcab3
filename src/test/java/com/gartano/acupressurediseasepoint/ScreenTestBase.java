/*
 * Gives parameterized Robolectric tests one run per name in SCREENS: the runner hands each name to
 * the constructor, openScreen launches that activity, and open stores the controller, the
 * activity, its webView1 WebView, that view's client and the expected asset page for the tests to
 * read. With checkActivities on, starting an intent that nothing resolves throws, so installApp
 * registers a fake app with an intent filter to make an intent resolvable, and nextStartedActivity
 * reads what the screen launched.
 */
package com.gartano.acupressurediseasepoint;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Runs a test class over all 19 screens, each opened as the app opens it, with only the apps that
 * a test installs able to take an intent.
 */
public abstract class ScreenTestBase
{
	static final String PACKAGE = "com.gartano.acupressurediseasepoint";

	/** The screens that the start screen lists (activity_000_classes), each its own code. */
	static final String[] SCREENS = {
			"Html148344", "Html148346", "Html148347", "Html148348", "Html148374",
			"Html148381", "Html148393", "Html148397", "Html148481", "Html148482",
			"Html148483", "Html148484", "Html148485", "Html148486", "Html148487",
			"Html148488", "Html148489", "Html148490", "Html148491"
	};

	/**
	 * The name pattern {0} labels each run with its screen name, so a failing run shows which
	 * screen it was.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> screens()
	{
		// Each row is a one-element array because the constructor takes a single String.
		List<Object[]> screens = new ArrayList<Object[]>();
		for (String name : SCREENS)
			screens.add(new Object[] {name});
		return screens;
	}

	final String name;
	ActivityController<? extends AndromoActivity> controller;
	AndromoActivity screen;
	WebView webView;
	WebViewClient client;
	String page;

	ScreenTestBase(String name)
	{
		this.name = name;
	}

	@Before
	public void openScreen()
	{
		// Makes startActivity throw ActivityNotFoundException when no installed activity matches,
		// as a device would, instead of recording the intent anyway.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// No navigation page and no saved state gives a fresh start of the screen.
		open(null, null);
	}

	@SuppressWarnings("unchecked")
	void open(String navigationPage, Bundle savedState)
	{
		// The target is the screen's class by name, e.g.
		// com.gartano.acupressurediseasepoint.Html148393.
		Intent intent = new Intent().setClassName(PACKAGE, PACKAGE + "." + name);
		if (navigationPage != null)
			intent.putExtra(PACKAGE + ".NAVIGATION_PAGE", navigationPage);
		try
		{
			// The cast is unchecked because Class.forName returns Class<?>; a name that is not a
			// class ends in the AssertionError below, so the run fails.
			Class<? extends AndromoActivity> type = (Class<? extends AndromoActivity>) Class.forName(PACKAGE + "." + name);
			controller = Robolectric.buildActivity(type, intent);
			// setup drives the activity through create, start and resume to visible; the Bundle
			// form also hands it saved state to restore from.
			if (savedState == null)
				controller.setup();
			else
				controller.setup(savedState);
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
		screen = controller.get();
		webView = (WebView) screen.findViewById(R.id.webView1);
		// Read after setup, so it is the client the screen installed on the view.
		client = shadowOf(webView).getWebViewClient();
		page = "file:///android_asset/" + name + "/index.html";
	}

	/** Installs an app that takes intents of the action for URIs of the scheme and, if given, the MIME type. */
	static void installApp(String action, String scheme, String mimeType) throws Exception
	{
		// For ACTION_VIEW and "market" the package is org.example.market and the class is Viewer
		// plus the action's hash, with Typed when a MIME type is given, so the same combination
		// maps to the same component and addActivityIfNotPresent reuses it.
		ComponentName app = new ComponentName("org.example." + scheme.replace('.', '_'), "org.example.Viewer" + action.hashCode() + (mimeType == null ? "" : "Typed"));
		IntentFilter filter = new IntentFilter(action);
		// startActivity resolves implicit intents with the DEFAULT category, so a filter without
		// it would match nothing.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		// With a type, only intents of that type match; without one, only intents that carry no
		// type do.
		if (mimeType != null)
			filter.addDataType(mimeType);
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packageManager.addActivityIfNotPresent(app);
		packageManager.addIntentFilterForActivity(app, filter);
	}

	Intent nextStartedActivity()
	{
		// Each call removes the intent it returns and gives null once none is left.
		return shadowOf(screen).getNextStartedActivity();
	}
}
