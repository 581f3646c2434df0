/*
 * A JUnit test that doubles as a program: main runs it through JUnitCore, prints each failure's
 * trace, and exits with 0 on success or 1 otherwise. The test finds the launcher activity through
 * the package manager rather than by class, and passes it the same launch intent.
 */
package com.brivavex.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.GridView;

import com.brivavex.news.database.BeanCategory;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;

/**
 * The start: runs the app as Android would, under Robolectric, its host here. The stand-in server
 * of stubs/ comes up, the launcher activity is created and resumed, Skip is pressed, and the home
 * screen that follows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		// JUnitCore honours @RunWith, so the test still runs under Robolectric when started from
		// main.
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		NewsServer.start();
		Host.network(true);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first launcher activity listed; if none is declared, it throws
		// IndexOutOfBoundsException.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		Activity signIn = Robolectric.buildActivity((Class<Activity>) Class
				.forName(launcher.activityInfo.name), launch).setup().get();
		// The launcher must have a btSkip view; otherwise findViewById returns null and the click
		// throws.
		signIn.findViewById(R.id.btSkip).performClick();
		// HomePage is built from the very intent that Skip started, so that intent's extras reach
		// HomePage.
		final HomePage home = Robolectric.buildActivity(HomePage.class,
				shadowOf(signIn).getNextStartedActivity()).setup().get();
		// Runs the services that HomePage's start set going, such as push registration, before the
		// ticker wait.
		Host.runStartedServices();
		final WebView ticker = (WebView) home.findViewById(R.id.wvBreakingNews);
		Host.idleUntil(() -> shadowOf(ticker).getLastLoadDataWithBaseURL() != null);

		System.out.println("Title: " + home.getSupportActionBar().getTitle());
		GridView grid = (GridView) home.findViewById(R.id.gvCategory);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			System.out.println("Section " + i + ": "
					+ ((BeanCategory) grid.getAdapter().getItem(i)).getName());
		}
		System.out.println("Ticker: " + shadowOf(ticker).getLastLoadDataWithBaseURL().data);
	}
}
