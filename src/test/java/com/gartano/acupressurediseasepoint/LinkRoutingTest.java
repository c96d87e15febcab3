/*
 * Runs once per screen name from ScreenTestBase and feeds URLs to the screen's WebViewClient
 * through route. A true result means the client took the link itself, by starting another activity
 * or by showing a toast; false leaves the WebView to load it. Apps are installed per test with
 * installApp, so each link is tried first with no handler and then with one.
 */
package com.gartano.acupressurediseasepoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * How each screen routes the links of its page: to other apps, to the app's own screens, or to its
 * WebView.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LinkRoutingTest extends ScreenTestBase
{
	public LinkRoutingTest(String name)
	{
		super(name);
	}

	private boolean route(String url)
	{
		return client.shouldOverrideUrlLoading(webView, url);
	}

	@Test
	public void telOpensTheDialerWithItsNumber() throws Exception
	{
		// With no dial app the link is still taken, and a toast says why nothing opened.
		assertTrue(route("tel:+1 555 0100"));
		assertEquals(screen.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());

		installApp(Intent.ACTION_DIAL, "tel", null);
		assertTrue(route("tel:+1 555 0100"));
		Intent dial = nextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel", dial.getData().getScheme());
		// The number keeps its plus sign and spaces, because UriUtils.toDialUri rebuilds the tel
		// URI from the scheme-specific part.
		assertEquals("+1 555 0100", dial.getData().getSchemeSpecificPart());
	}

	@Test
	public void otherAppsTakeTheirSchemesOrATellsWhyNot() throws Exception
	{
		String[][] links = {
			{"sms:5550100", Intent.ACTION_VIEW, screen.getString(R.string.no_app_found_to_open_url)},
			{"smsto:5550100", Intent.ACTION_SENDTO, screen.getString(R.string.no_app_found_to_open_url)},
			{"mailto:info@example.org", Intent.ACTION_VIEW, screen.getString(R.string.no_email_clients_configured)},
			{"geo:0,0?q=Lima", Intent.ACTION_VIEW, screen.getString(R.string.no_app_found_to_open_map_location)},
			{"market://details?id=org.example", Intent.ACTION_VIEW, screen.getString(R.string.no_app_found_to_open_market_link)},
			{"vnd.youtube:abc123", Intent.ACTION_VIEW, screen.getString(R.string.no_app_found_to_open_url)},
		};
		for (String[] link : links)
		{
			assertTrue(link[0], route(link[0]));
			assertEquals(link[0], link[2], ShadowToast.getTextOfLatestToast());
		}
		for (String[] link : links)
		{
			installApp(link[1], link[0].substring(0, link[0].indexOf(':')), null);
			assertTrue(link[0], route(link[0]));
			Intent intent = nextStartedActivity();
			assertEquals(link[0], link[1], intent.getAction());
			// The data string equals the link, so no URI is rewritten on its way to the other app.
			assertEquals(link[0], intent.getDataString());
		}
	}

	@Test
	public void andromoLinkOpensTheNamedScreenAtItsPage()
	{
		assertTrue(route("andromo://Html148346/page2.html"));
		Intent intent = nextStartedActivity();
		// openAppUri turns the host into a class of this package and passes the path, /page2.html,
		// as the navigation page; the target loads that path under its own asset folder.
		assertEquals(PACKAGE + ".Html148346", intent.getComponent().getClassName());

		Html148346 target = Robolectric.buildActivity(Html148346.class, intent).setup().get();
		WebView targetView = (WebView) target.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/Html148346/page2.html", shadowOf(targetView).getLastLoadedUrl());
	}

	@Test
	public void andromoLinkToNoScreenTellsItFailed()
	{
		assertTrue(route("andromo://Html000000/page%202.html"));
		assertNull(nextStartedActivity());
		// The toast shows the link decoded, with %20 turned into a space.
		assertEquals(screen.getString(R.string.failed_to_open_url, "andromo://Html000000/page 2.html"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webAndLocalPagesStayInTheWebView()
	{
		assertFalse(route("https://example.org/points.html"));
		assertFalse(route("file:///android_asset/" + name + "/other.html"));
		assertFalse(route("file:///android_asset/webkit/"));
		assertNull(nextStartedActivity());
	}

	@Test
	public void aboutBlankReplaysTheLastLink() throws Exception
	{
		installApp(Intent.ACTION_DIAL, "tel", null);
		route("tel:5550100");
		nextStartedActivity();
		// about:blank repeats the last link routed: a tel link starts the dialer again, while a
		// web link, which the client left to the WebView, is loaded into it.
		assertTrue(route("about:blank"));
		assertEquals("tel:5550100", nextStartedActivity().getDataString());

		route("https://example.org/points.html");
		assertTrue(route("about:blank"));
		assertEquals("https://example.org/points.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void emptyLinkIsSwallowed()
	{
		// An empty link is taken and dropped: nothing starts and the page stays as it was.
		assertTrue(route(""));
		assertNull(nextStartedActivity());
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());
	}
}
