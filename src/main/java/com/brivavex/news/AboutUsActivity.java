/*
 * Shows the about screen: a fixed layout under a toolbar titled with the app's name, set up
 * through GlobalData.
 */
package com.brivavex.news;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The app's name and a short text about it.
 */
public class AboutUsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		GlobalData.initToolBar(this, getString(R.string.app_name));
	}
}
