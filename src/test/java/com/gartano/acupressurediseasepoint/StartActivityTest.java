/*
 * Opens the start screen with Robolectric and checks its list: the titles in the adapter, a tap on
 * a screen entry starting that screen, the store entry falling back as apps get installed, and
 * ExternalIntents.toAmazonQuery turning store sublinks into queries.
 */
package com.gartano.acupressurediseasepoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start screen's entries, and the store link that its last entry opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest
{
	/**
	 * The part shared by the market and web store links.
	 */
	private static final String DETAILS = "details?id=com.gartano.acupressurediseasepoint";

	private StartActivity start;
	private ListView list;

	@Before
	public void openStartScreen()
	{
		// Lets an unresolvable intent fail, which the store test relies on to see the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		start = Robolectric.setupActivity(StartActivity.class);
		list = start.getListView();
	}

	@Test
	public void listsTheEntriesByTitle()
	{
		// 19 screens at positions 0 to 18, then the store entry at 19.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("Archive 1", list.getAdapter().getItem(0));
		assertEquals("Archive 19", list.getAdapter().getItem(18));
		assertEquals("Store", list.getAdapter().getItem(19));
	}

	@Test
	public void tappingAScreenEntryOpensIt()
	{
		// Position 6 is the seventh entry, Html148393, which is also SCREENS[6].
		shadowOf(list).performItemClick(6);
		assertEquals(Html148393.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storeEntryOpensTheStoreAppElseItsPageElseTellsWhyNot() throws Exception
	{
		shadowOf(list).performItemClick(19);
		// With no app able to view either link nothing starts and a toast explains why.
		assertNull(shadowOf(start).getNextStartedActivity());
		assertEquals(start.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());

		ScreenTestBase.installApp(Intent.ACTION_VIEW, "http", null);
		shadowOf(list).performItemClick(19);
		// With only a web viewer installed, the web page of the same details link opens.
		assertEquals("http://play.google.com/store/apps/" + DETAILS, shadowOf(start).getNextStartedActivity().getDataString());

		ScreenTestBase.installApp(Intent.ACTION_VIEW, "market", null);
		shadowOf(list).performItemClick(19);
		// The http viewer is still installed here, so getting the market link shows it is tried
		// first.
		assertEquals("market://" + DETAILS, shadowOf(start).getNextStartedActivity().getDataString());
	}

	@Test
	public void amazonQueryFollowsTheSublinksKind()
	{
		// details?id becomes p=, search, developer and dev become s=, and any other sublink gives
		// an empty query.
		assertEquals("android?p=org.example.app", ExternalIntents.toAmazonQuery("details?id=org.example.app"));
		assertEquals("android?s=points", ExternalIntents.toAmazonQuery("search?q=points"));
		assertEquals("android?s=Maker", ExternalIntents.toAmazonQuery("developer?id=Maker"));
		assertEquals("android?s=Maker", ExternalIntents.toAmazonQuery("dev?id=Maker"));
		assertEquals("", ExternalIntents.toAmazonQuery("collection/topselling_free"));
	}
}
