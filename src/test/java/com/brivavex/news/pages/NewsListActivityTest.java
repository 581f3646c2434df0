/*
 * Tests of the news list and the pager it opens. open() builds a NewsListActivity for a category
 * found by name in AllCategories. Rows arrive after the server replies, are stored in TableNews,
 * and more are requested at the bottom. The pager shows one page per loaded row and fetches more
 * near the end. Failures come from Host.serverUnreachable and are undone by NewsServer.start.
 */
package com.brivavex.news.pages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavex.news.GlobalData;
import com.brivavex.news.Host;
import com.brivavex.news.R;
import com.brivavex.news.database.AllCategories;
import com.brivavex.news.database.BeanCategory;
import com.brivavex.news.database.TableNews;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedList;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

	@Before
	public void setUp() {
		NewsServer.start();
		Host.network(true);
	}

	@Test
	public void aListIsFetchedStoredAndShownAndTheBottomAsksForTheNextPage() throws Exception {
		final NewsListActivity activity = open(GlobalData.namePune);
		final ListView list = (ListView) activity.findViewById(R.id.lvNews);
		// The first page holds 10 rows, and all 10 are also stored under the category's name.
		Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		assertEquals(10, new TableNews(activity).selectAll(GlobalData.namePune).size());
		assertEquals("2026-12-12 09:30:00", row(list, 0).getAsString("DATE"));

		// onScroll is called directly. First visible 0, 10 visible and 10 in total puts the last
		// row in view, which counts as the bottom. The next page adds 2 rows, 12 in all, and the
		// first new one has ID 111.
		activity.onScroll(list, 0, 10, 10);
		Host.idleUntil(() -> list.getAdapter().getCount() == 12);
		assertEquals("111", row(list, 10).getAsString("ID"));
	}

	@Test
	public void aSpecialSectionAsksForItsOwnCategory() throws Exception {
		// The Rashi section brings its own single row, ID 303, not the Pune rows.
		ListView list = shownList(open(GlobalData.nameRashi));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("303", row(list, 0).getAsString("ID"));
	}

	@Test
	public void theStoredRowsAreShownWhenTheServerFails() throws Exception {
		ContentValues stored = new ContentValues();
		stored.put("CAT_NAME", GlobalData.namePune);
		stored.put("TITLE", "Kept from yesterday");
		stored.put("NOTI_FLAG", "0");
		LinkedList<ContentValues> rows = new LinkedList<ContentValues>();
		rows.add(stored);
		new TableNews(RuntimeEnvironment.getApplication()).insertAll(rows);
		// The stored row has only category, title and flag. With the server unreachable, the
		// failed fetch leaves the list showing just that row.
		Host.serverUnreachable();

		ListView list = shownList(open(GlobalData.namePune));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Kept from yesterday", row(list, 0).getAsString("TITLE"));
	}

	@Test
	public void thePagerOpensAtTheTappedRowWithItsTabs() throws Exception {
		NewsPagerActivity pager = pagerAtRow(3).setup().get();
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
		// The tabs view holds one strip whose children are the tabs, so a child's index is its
		// page's index.
		ViewGroup strip = (ViewGroup) ((ViewGroup) pager.findViewById(R.id.tabs)).getChildAt(0);
		// Tapping row 3 opens the pager at item 3, with one tab per loaded row and the current tab
		// drawn in primary_light.
		assertEquals(3, viewPager.getCurrentItem());
		assertEquals(10, strip.getChildCount());
		assertEquals(pager.getResources().getColor(R.color.primary_light),
				((ColorDrawable) strip.getChildAt(3).getBackground()).getColor());

		strip.getChildAt(5).performClick();
		assertEquals(5, viewPager.getCurrentItem());
	}

	@Test
	public void aFailedPageFetchKeepsThePagesAndTheNextTryLoadsMore() throws Exception {
		final ViewPager viewPager = (ViewPager) pagerAtRow(3).setup().get().findViewById(R.id.pager);
		Host.serverUnreachable();
		// Item 8 of 10 is near enough the end to start a fetch of more rows, which fails here.
		viewPager.setCurrentItem(8);
		// The dialog closing marks the end of the failed fetch, and all 10 pages must remain.
		Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(10, viewPager.getAdapter().getCount());

		NewsServer.start();
		// Stepping back to 7 and on to 8 again triggers a second fetch, which now reaches the
		// server and brings the count to 12 pages.
		viewPager.setCurrentItem(7);
		viewPager.setCurrentItem(8);
		Host.idleUntil(() -> viewPager.getAdapter().getCount() == 12);
	}

	@Test
	public void aRecreatedPagerStillShowsAndSharesItsRow() throws Exception {
		NewsPagerActivity pager = pagerAtRow(3).setup().recreate().get();
		String title = new TableNews(pager).selectAll(GlobalData.namePune).get(3).getAsString("TITLE");
		int shown = 0;
		// The fragment manager may hold pages next to the shown one. Only the current page's
		// fragment has its menu visible, so exactly one fragment must match.
		for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
			if (fragment.isMenuVisible()) {
				assertEquals(title, ((TextView) fragment.getView().findViewById(R.id.tvTitle)).getText().toString());
				shown++;
			}
		}
		assertEquals(1, shown);
		shadowOf(pager).clickMenuItem(R.id.menu_share);
		Intent share = shadowOf(pager).getNextStartedActivity();
		// Share's subject is the current row's title, so recreation must keep row 3 current.
		assertEquals(title, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT))
				.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/**
	 * Opens the Pune list, waits for its rows and taps the given position. The controller is
	 * returned unbuilt, so each test chooses setup() or setup().recreate().
	 */
	private static ActivityController<NewsPagerActivity> pagerAtRow(int position) throws Exception {
		NewsListActivity activity = open(GlobalData.namePune);
		shownList(activity).performItemClick(null, position, position);
		return Robolectric.buildActivity(NewsPagerActivity.class,
				shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Passes the same BeanCategory that AllCategories holds, so the list gets its real service
	 * name and id; an unknown name fails the test.
	 */
	private static NewsListActivity open(String name) {
		for (BeanCategory bean : AllCategories.getCategories()) {
			if (bean.getName().equals(name)) {
				Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)
						.putExtra(GlobalData.BUNDLE_CATEGORY, bean);
				return Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
			}
		}
		throw new AssertionError(name);
	}

	/** The activity's news list, once its first reply has set the adapter. */
	private static ListView shownList(NewsListActivity activity) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.lvNews);
		Host.idleUntil(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Casts the adapter item, since the list's adapter holds ContentValues rows.
	 */
	private static ContentValues row(ListView list, int position) {
		return (ContentValues) list.getAdapter().getItem(position);
	}
}
