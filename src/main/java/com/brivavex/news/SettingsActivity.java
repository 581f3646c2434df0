/*
 * Shows one switch bound to the default SharedPreferences key "ANIMATION". It reads the stored
 * value when the screen opens and writes each change back.
 */
package com.brivavex.news;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;

/**
 * The "ANIMATION" switch that HomePage reads; on until the user turns it off.
 */
public class SettingsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		GlobalData.initToolBar(this, "Settings");
		final SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(this);
		CompoundButton animation = findViewById(R.id.swAnimation);
		// The default of true means a fresh install shows the switch on before any value is
		// stored.
		animation.setChecked(pf.getBoolean("ANIMATION", true));
		animation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// apply writes in the background, so the listener never blocks the UI thread on
				// disk.
				pf.edit().putBoolean("ANIMATION", isChecked).apply();
			}
		});
	}
}
