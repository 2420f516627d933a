/*
 * Shows the app name and, on a second line, the version string filled from StreamData.versionName,
 * which Main sets on start.
 */
package com.SelreNix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class About extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.about_text)).setText(getString(R.string.app_name) + "\n"
				+ getString(R.string.version, StreamData.versionName));
	}
}
