/*
 * Checks library helpers on their own, without screens: parsing a reply's status, a SOAP call to
 * an unknown operation, date formatting, and how the news table keeps category rows apart from
 * notification rows. Only the SOAP test needs NewsServer.
 */
package com.brivavex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.widget.TextView;

import com.brivavex.news.database.TableNews;
import com.brivavex.news.webservice.JSONParser;
import com.quavavo.lib_project.CommonUtil;
import com.quavavo.lib_project.WebCommunicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.LinkedList;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	@Test
	public void aFailReplyShowsItsMessageInTheCustomToast() {
		assertFalse(JSONParser.parseResult(RuntimeEnvironment.getApplication(),
				"{\"status\":\"fail\",\"message\":\"Server busy\"}"));
		// The fail message appears in a toast built from the library's own layout, so its text is
		// read from the textToast view.
		TextView text = (TextView) ShadowToast.getLatestToast().getView()
				.findViewById(com.quavavo.lib_project.R.id.textToast);
		assertEquals("Server busy", text.getText().toString());

		// After reset, a null latest toast shows that an OK status raises no toast.
		ShadowToast.reset();
		assertTrue(JSONParser.parseResult(RuntimeEnvironment.getApplication(), "{\"status\":\"OK\"}"));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void aSoapFaultThrowsSoCallersKeepTheirFallback() throws Exception {
		NewsServer.start();
		try {
			// The call must throw IOException; returning normally reaches fail().
			WebCommunicator.setWebServiceSOAPCall(GlobalData.URL, GlobalData.SOAP,
					GlobalData.NAMESPACE, "NoSuchOperation", new String[0]);
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void datesAreShownAndOtherTextIsKept() {
		// hh is the 12-hour field, which still parses 09. The time is dropped, so 2026-12-01
		// 09:30:00 becomes 01 Dec 2026.
		assertEquals("01 Dec 2026", CommonUtil.convertToDateString("2026-12-01 09:30:00",
				"yyyy-MM-dd hh:mm:ss"));
		// Text that does not parse comes back unchanged rather than throwing.
		assertEquals("yesterday", CommonUtil.convertToDateString("yesterday", "yyyy-MM-dd hh:mm:ss"));
	}

	@Test
	public void tableNewsKeepsCategoriesAndNotificationsApart() {
		TableNews table = new TableNews(RuntimeEnvironment.getApplication());
		LinkedList<ContentValues> rows = new LinkedList<ContentValues>();
		rows.add(row("A", "news", "0"));
		rows.add(row("A", "notice", "1"));
		rows.add(row("B", "other", "0"));
		// NOTI_FLAG 1 marks a notification. selectAll("A") returns only the flag-0 row, and
		// deleteAll("A") leaves the notification row, which selectAllNotification still finds.
		table.insertAll(rows);

		assertEquals("news", table.selectAll("A").getFirst().getAsString("TITLE"));
		assertEquals(1, table.selectAll("A").size());
		table.deleteAll("A");
		assertEquals(0, table.selectAll("A").size());
		assertEquals(1, table.selectAll("B").size());
		assertEquals("notice", table.selectAllNotification().getFirst().getAsString("TITLE"));
	}

	private static ContentValues row(String category, String title, String flag) {
		ContentValues row = new ContentValues();
		row.put("CAT_NAME", category);
		row.put("TITLE", title);
		row.put("NOTI_FLAG", flag);
		return row;
	}
}
