/*
 * Tests of the sign-in form's submit button. A filled form reaches the server's RegisterUser and
 * opens HomePage, an unreachable server gives a toast and keeps the form open, and empty or short
 * input is refused with a toast.
 */
package com.brivavex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

	@Before
	public void setUp() {
		NewsServer.start();
		Host.network(true);
	}

	@Test
	public void submitRegistersTheUserAndOpensHome() throws Exception {
		final SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.etEmail)).setText("reader@example.com");
		((EditText) activity.findViewById(R.id.etMobile)).setText("9876543210");
		// Registrations are counted first, so the new one is found at index before, whatever
		// earlier tests left.
		int before = NewsServer.recorded("RegisterUser").size();
		activity.findViewById(R.id.btSubmit).performClick();
		// The activity finishes only after the reply, so the test waits on isFinishing.
		Host.idleUntil(() -> activity.isFinishing());

		assertEquals(HomePage.class.getName(), shadowOf(activity).getNextStartedActivity()
				.getComponent().getClassName());
		List<Map<String, String>> users = NewsServer.recorded("RegisterUser");
		assertEquals(before + 1, users.size());
		assertEquals("reader@example.com", users.get(before).get("email"));
		assertEquals("9876543210", users.get(before).get("mobile"));
	}

	@Test
	public void aRegistrationThatCannotReachTheServerSaysSoAndStays() throws Exception {
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.etEmail)).setText("reader@example.com");
		// The server is made unreachable after setup, so only the submit's request meets the
		// closed port.
		Host.serverUnreachable();
		activity.findViewById(R.id.btSubmit).performClick();
		Host.idleUntil(() -> ShadowToast.getLatestToast() != null);

		// This toast uses the custom layout, so its text is read from textToast rather than from
		// getTextOfLatestToast.
		assertEquals("No response from server, Please try again or try after some time",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToast))
						.getText().toString());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void anEmptyFormOrAShortNumberIsAnsweredByAToast() {
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		// With both fields empty the first message shows. A 5-digit mobile number then fails the
		// 10-digit check, even though email is still empty.
		activity.findViewById(R.id.btSubmit).performClick();
		assertEquals("Please enter mobile number or email", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.etMobile)).setText("98765");
		activity.findViewById(R.id.btSubmit).performClick();
		assertEquals("Please enter valide 10 digit mobile number", ShadowToast.getTextOfLatestToast());
		// Neither refused submit starts an activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
