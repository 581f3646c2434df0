/*
 * Robolectric tests of the home screen, each run after NewsServer.start() with every network
 * marked connected. They cover the breaking-news ticker's HTML, where the grid cells and menu
 * items lead, and the grid animation setting. Each click is checked through the intent it starts,
 * read with next(). Since that call pops started intents one at a time, each click needs exactly
 * one next() before the following click, or later checks read the wrong intent.
 */
package com.brivavex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.brivavex.news.database.BeanCategory;
import com.brivavex.news.pages.NewsListActivity;
import com.brivavex.news.pages.NewsPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	@Before
	public void setUp() {
		NewsServer.start();
		Host.network(true);
	}

	@Test
	public void tickerIsFilledFromGetBreaking() throws Exception {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		final WebView ticker = (WebView) home.findViewById(R.id.wvBreakingNews);
		// The ticker is filled only after background work, so the test pumps the main looper until
		// the WebView's shadow has recorded a loadDataWithBaseURL call.
		Host.idleUntil(() -> shadowOf(ticker).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(ticker).getLastLoadDataWithBaseURL().data;
		// The items must arrive joined in one marquee: the first item at the start, the closing
		// tags at the end, and the & and the apostrophe written as &amp; and &#39;.
		assertTrue(html, html.startsWith("<marquee scrollamount='2'>Metro Line 3 opens in Pune today."));
		assertTrue(html, html.contains("Rain &amp; thunder"));
		assertTrue(html, html.endsWith("Parliament&#39;s winter session begins.</marquee></center>"));
	}

	@Test
	public void gridOpensNotificationsPagesAndNewsLists() {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gvCategory);
		// Cells are found by name, so only position 0, the notifications cell, is fixed, and a
		// reordered grid still passes.
		int mainpage = indexOf(grid, GlobalData.nameMainpage);
		int pune = indexOf(grid, GlobalData.namePune);
		// The same index is passed as position and id, as the item listener may read either.
		grid.performItemClick(null, 0, 0);
		assertEquals(NotificationActivity.class.getName(), next(home).getComponent().getClassName());
		grid.performItemClick(null, mainpage, mainpage);
		Intent page = next(home);
		assertEquals(NewsPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(GlobalData.urlMainpage, ((BeanCategory) page
				.getSerializableExtra(GlobalData.BUNDLE_CATEGORY)).getServiceName());
		grid.performItemClick(null, pune, pune);
		Intent list = next(home);
		assertEquals(NewsListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(0, ((BeanCategory) list.getSerializableExtra(GlobalData.BUNDLE_CATEGORY)).getCatId());
	}

	@Test
	public void theAnimationSettingTurnsTheGridAnimationOff() {
		// create() alone is enough to build the grid's adapter. A second HomePage is built after
		// the switch is clicked, because the setting is read when the activity is created.
		HomePage home = Robolectric.buildActivity(HomePage.class).create().get();
		GridView grid = (GridView) home.findViewById(R.id.gvCategory);
		assertNotNull(grid.getAdapter().getView(0, null, grid).getAnimation());

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// One click must turn animation off, so the setting starts on by default, and the choice
		// has to outlast SettingsActivity.
		settings.findViewById(R.id.swAnimation).performClick();
		home = Robolectric.buildActivity(HomePage.class).create().get();
		grid = (GridView) home.findViewById(R.id.gvCategory);
		assertNull(grid.getAdapter().getView(0, null, grid).getAnimation());
	}

	@Test
	public void menuItemsReachTheirScreens() {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.menu_about);
		assertEquals(AboutUsActivity.class.getName(), next(home).getComponent().getClassName());
		shadowOf(home).clickMenuItem(R.id.menu_contact);
		Intent contact = next(home);
		assertEquals(GlobalData.urlContact, ((BeanCategory) contact
				.getSerializableExtra(GlobalData.BUNDLE_CATEGORY)).getServiceName());
		shadowOf(home).clickMenuItem(R.id.menu_share);
		Intent share = next(home);
		// Share goes through a chooser, so the text is in the wrapped EXTRA_INTENT, not in the
		// chooser intent.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(home.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(home).clickMenuItem(R.id.menu_setting);
		assertEquals(SettingsActivity.class.getName(), next(home).getComponent().getClassName());
	}

	/**
	 * Linear scan by BeanCategory name; a missing name fails the test with that name as the
	 * message instead of returning -1.
	 */
	private static int indexOf(GridView grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((BeanCategory) grid.getAdapter().getItem(i)).getName().equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name);
	}

	private static Intent next(HomePage home) {
		return shadowOf(home).getNextStartedActivity();
	}
}
