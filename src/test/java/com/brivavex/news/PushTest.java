/*
 * Tests of push: registration at start, a pushed message becoming a notification and a list entry,
 * and an offline start. GCMRegistrar.register makes up the id, and Host.runStartedServices plays
 * the broadcasts out by running the app's GCMIntentService. Each test therefore sends or starts
 * something and then runs services before checking.
 */
package com.brivavex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavex.news.pages.NotificationPageActivity;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		NewsServer.start();
		Host.network(true);
	}

	@Test
	public void registrationReachesTheServerAndMarksTheDevice() throws Exception {
		// Recordings are counted first, as they may hold requests from earlier tests; only entries
		// from index before on are checked.
		int before = NewsServer.recorded("RegisterDevice").size();
		Robolectric.buildActivity(HomePage.class).setup();
		Host.runStartedServices();

		List<Map<String, String>> devices = NewsServer.recorded("RegisterDevice");
		assertEquals(before + 1, devices.size());
		// The server must receive the very id the registrar stored, with status 0, and the device
		// must then be marked as registered on the server.
		assertEquals(GCMRegistrar.getRegistrationId(app), devices.get(before).get("deviceid"));
		assertEquals("0", devices.get(before).get("status"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void aMessageWithAReadmoreLinkIsListedAndOpensItsPage() throws Exception {
		// This link names news item 501 in its query, and the page opened from the list later
		// shows text ending in 501.
		push("Health news", "http://newsportal.example/health-readmore.php?id=501");
		// getSavedIntent reads the intent inside the notification's PendingIntent, which shows
		// where a tap would go without tapping.
		Intent open = shadowOf(lastNotification().contentIntent).getSavedIntent();
		assertEquals(NotificationPageActivity.class.getName(), open.getComponent().getClassName());

		NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		ListView lvNotification = (ListView) list.findViewById(R.id.lvNotification);
		// Exactly one row is expected, because the pushed message is the only notification in this
		// test's database.
		assertEquals(1, lvNotification.getAdapter().getCount());
		lvNotification.performItemClick(null, 0, 0);
		NotificationPageActivity page = Robolectric.buildActivity(NotificationPageActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("पिंपरी-चिंचवड विशेष बातमी",
				((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("सूचना वृत्त 501",
				((TextView) page.findViewById(R.id.tvDetails)).getText().toString().trim());
	}

	@Test
	public void aLinkThatNamesNoNewsOpensThePageThroughHome() throws Exception {
		push("Contact", "http://newsportal.example/contact.php");
		Intent open = shadowOf(lastNotification().contentIntent).getSavedIntent();
		// A link with no news id goes to HomePage, which gets the whole link as its URL extra.
		assertEquals(HomePage.class.getName(), open.getComponent().getClassName());
		assertEquals("http://newsportal.example/contact.php", open.getStringExtra("URL"));
	}

	@Test
	public void anOfflineStartShowsTheErrorAndRegistersNothing() throws Exception {
		Host.network(false);
		int before = NewsServer.recorded("RegisterDevice").size();
		Robolectric.buildActivity(HomePage.class).setup();
		Host.runStartedServices();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet Connection Error", shadowOf(dialog).getTitle().toString());
		assertEquals(before, NewsServer.recorded("RegisterDevice").size());
		// No id was stored, so getRegistrationId gives its default, the empty string.
		assertEquals("", GCMRegistrar.getRegistrationId(app));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
	}

	private void push(String message, String link) throws Exception {
		// setPackage limits the broadcast to this app's receivers, so runStartedServices can
		// deliver it and run the service that it starts.
		app.sendBroadcast(new Intent(GCMRegistrar.ACTION_RECEIVE).setPackage(app.getPackageName())
				.putExtra("message", message).putExtra("link", link));
		Host.runStartedServices();
	}

	private Notification lastNotification() {
		// Fails unless exactly one notification was posted in the test.
		List<Notification> all = shadowOf((NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, all.size());
		return all.get(0);
	}
}
