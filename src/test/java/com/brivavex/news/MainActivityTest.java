/*
 * Tests of MainActivity, each run after NewsServer.start() with the network online. NAME and URL
 * extras forward it to NewsPageActivity, its buttons open a page or a list, and an advert is
 * downloaded and shown on the first start of a day only.
 */
package com.brivavex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.brivavex.news.database.BeanCategory;
import com.brivavex.news.pages.NewsListActivity;
import com.brivavex.news.pages.NewsPageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		NewsServer.start();
		Host.network(true);
	}

	@Test
	public void nameAndUrlExtrasOpenTheNewsPageOnThatUrl() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("NAME", "Contact").putExtra("URL", GlobalData.urlContact);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		// The forwarded intent is built into a real NewsPageActivity to check that URL reaches the
		// WebView and NAME reaches the action bar.
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsPageActivity.class.getName(), page.getComponent().getClassName());

		NewsPageActivity activity = Robolectric.buildActivity(NewsPageActivity.class, page).setup().get();
		WebView wvPage = (WebView) activity.findViewById(R.id.wvPage);
		assertEquals(GlobalData.urlContact, shadowOf(wvPage).getLastLoadedUrl());
		assertEquals("Contact", activity.getSupportActionBar().getTitle());
	}

	@Test
	public void pageAndOperationButtonsReachTheirScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btMainpage).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsPageActivity.class.getName(), page.getComponent().getClassName());
		// Unlike the home grid, which passes a BeanCategory, this button passes the URL as a plain
		// string extra.
		assertEquals(GlobalData.urlMainpage, page.getStringExtra("URL"));

		main.findViewById(R.id.btRashi).performClick();
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsListActivity.class.getName(), list.getComponent().getClassName());
		BeanCategory bean = (BeanCategory) list.getSerializableExtra(GlobalData.BUNDLE_CATEGORY);
		assertEquals("GetSpecial", bean.getServiceName());
		assertEquals(2, bean.getCatId());
	}

	@Test
	public void theAdvertShowsOnceADay() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The progress bar turning GONE marks the end of the advert fetch; the frame, image and
		// cached file are checked only after that.
		Host.idleUntil(() -> main.pbProgress.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.flImageDownload).getVisibility());
		assertEquals(View.VISIBLE, main.ivImageDownload.getVisibility());
		assertNotNull(main.ivImageDownload.getDrawable());
		// The advert's URL is read from the same /news-data.json resource under key
		// GetAdvertiseUrl.php, so the test follows whatever the data names.
		String url = new JSONObject(new String(NewsServer.class.getResourceAsStream("/news-data.json")
				.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("GetAdvertiseUrl.php").getString("url");
		// The image must be a non-empty file in the cache dir, named as getFileNameFromURL derives
		// it from that URL.
		assertTrue(new File(main.getCacheDir(), GlobalData.getFileNameFromURL(url)).length() > 0);

		// A second start on the same day must keep the frame GONE, so the once-a-day record has to
		// outlast the first activity.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// An always-true condition makes idleUntil run exactly one idle, which lets the work
		// posted by the start run.
		Host.idleUntil(() -> true);
		assertEquals(View.GONE, again.findViewById(R.id.flImageDownload).getVisibility());
	}
}
