/*
 * Runs per screen name through ScreenTestBase, which sets up the screen, its WebView, the
 * WebViewClient it installed and the page it first loads. Each test drives the client, the menu,
 * the keys or the WebView's listeners directly, then checks what the WebView loaded, what activity
 * started or which dialog shows.
 */
package com.gartano.acupressurediseasepoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;

/**
 * The screens' own jobs: opening their page, load errors, refresh, Back, location, downloads and Up.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreenTest extends ScreenTestBase
{
	public ScreenTest(String name)
	{
		super(name);
	}

	@Test
	public void opensWithTitleAndItsPage() throws Exception
	{
		// The title resource is found by the screen's name plus _activity_title, so each screen
		// needs such a string.
		int titleId = screen.getResources().getIdentifier(name + "_activity_title", "string", PACKAGE);
		ActionBar actionBar = screen.getActionBar();
		assertEquals(screen.getString(titleId), actionBar.getTitle());
		assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());
		// AssetManager.open throws if the screen's index.html asset is absent, which fails the
		// test.
		InputStream asset = screen.getAssets().open(name + "/index.html");
		asset.close();
	}

	@Test
	public void opensTheNavigationPageOrTheSavedState()
	{
		// A navigation page path is loaded from the screen's asset folder: /page2.html becomes
		// page2.html under the screen's name.
		open("/page2.html", null);
		assertEquals("file:///android_asset/" + name + "/page2.html", shadowOf(webView).getLastLoadedUrl());

		String visited = "file:///android_asset/" + name + "/visited.html";
		shadowOf(webView).pushEntryToHistory(visited);
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// With a saved state and no navigation page, the screen restores its WebView history
		// instead of its first page, so the last entry pushed is what loads.
		open(null, state);
		assertEquals(visited, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void loadErrorOfThePageInViewOffersRetry()
	{
		String failed = "http://example.org/archive.html";
		client.onPageStarted(webView, failed, null);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP. An error for a URL other than the page that
		// started, such as an image, is ignored: no blank page and no dialog.
		client.onReceivedError(webView, -2, "host lookup", "http://example.org/other.png");
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// An error for the started page replaces it with about:blank and offers Retry, which loads
		// the failed URL again once the main looper has run.
		client.onReceivedError(webView, -2, "host lookup", failed);
		assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("No Internet connection", shadowOf(dialog).getTitle());
		assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(failed, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void loadErrorWhilePausedShowsNoDialog()
	{
		String failed = "http://example.org/archive.html";
		client.onPageStarted(webView, failed, null);
		controller.pause();
		// While the screen is paused the page is still blanked, but no dialog is raised.
		client.onReceivedError(webView, -2, "host lookup", failed);
		assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void refreshShowsProgressAndReloadsTheCurrentPage()
	{
		MenuItem refresh = shadowOf(screen).getOptionsMenu().findItem(R.id.refresh);
		String current = "file:///android_asset/" + name + "/other.html";
		client.onPageStarted(webView, current, null);
		// The refresh item's expanded action view serves as the progress sign, open from
		// onPageStarted until onPageFinished.
		assertTrue(refresh.isActionViewExpanded());
		client.onPageFinished(webView, current);
		assertFalse(refresh.isActionViewExpanded());

		assertTrue(shadowOf(screen).clickMenuItem(R.id.refresh));
		// Refresh reloads the page that last started, not the first page.
		assertEquals(current, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void backWalksTheHistoryBeforeLeaving()
	{
		// Back first steps back in the WebView history; only when no history is left does it
		// finish the screen. Both key down and key up are sent.
		shadowOf(webView).setCanGoBack(true);
		pressBack();
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(screen.isFinishing());

		shadowOf(webView).setCanGoBack(false);
		pressBack();
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertTrue(screen.isFinishing());
	}

	private void pressBack()
	{
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void locationPromptIsDenied()
	{
		final Object[] answer = new Object[3];
		shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://example.org", new GeolocationPermissions.Callback()
		{
			@Override
			public void invoke(String origin, boolean allow, boolean retain)
			{
				answer[0] = origin;
				answer[1] = allow;
				answer[2] = retain;
			}
		});
		// The prompt is answered at once for the same origin, denied and not remembered.
		assertEquals("http://example.org", answer[0]);
		assertEquals(false, answer[1]);
		assertEquals(false, answer[2]);
	}

	@Test
	public void downloadGoesToAnAppForItsTypeElseOpensAsALink() throws Exception
	{
		// With only a generic http viewer the download is sent as a plain link without a type;
		// once an app takes application/pdf, the intent carries that type.
		installApp(Intent.ACTION_VIEW, "http", null);
		DownloadListener downloads = shadowOf(webView).getDownloadListener();
		String url = "http://example.org/points.pdf";
		downloads.onDownloadStart(url, "agent", "attachment", "application/pdf", 100);
		Intent link = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(url, link.getDataString());
		assertNull(link.getType());

		installApp(Intent.ACTION_VIEW, "http", "application/pdf");
		downloads.onDownloadStart(url, "agent", "attachment", "application/pdf", 100);
		Intent typed = nextStartedActivity();
		assertEquals(url, typed.getDataString());
		assertEquals("application/pdf", typed.getType());
	}

	@Test
	public void upLeadsToTheStartScreen()
	{
		// The platform navigates Up to the manifest's parent, which Robolectric does not carry out.
		assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
		// Up is handled, and the parent that the manifest names is StartActivity.
		assertEquals(StartActivity.class.getName(), screen.getParentActivityIntent().getComponent().getClassName());
	}
}
