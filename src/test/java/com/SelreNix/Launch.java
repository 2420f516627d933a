package com.SelreNix;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's launcher activity under Robolectric and prints what its first screen shows.
 * Run by the README's start command; plain "mvn test" skips it (no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		// Asserts nothing; it fails only if Main throws while starting.
		Main main = Robolectric.setupActivity(Main.class);
		ListView list = (ListView) main.findViewById(R.id.main_list);
		System.out.println(main.getString(R.string.app_name) + " " + StreamData.versionName);
		// Rows are printed numbered from 1.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView tv = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv);
			System.out.println((i + 1) + ". " + tv.getText());
		}
	}
}
