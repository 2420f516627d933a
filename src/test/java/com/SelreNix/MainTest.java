/*
 * Starts the main activity under Robolectric and checks the state and menu it builds. First it
 * checks the History and Playbacks file paths and the version string placed in StreamData. Then,
 * for each list row, it checks the row's label and which activity a click on that row starts.
 */
package com.SelreNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void menuShowsSevenRowsAndEachRowOpensItsScreen() {
		Main main = Robolectric.setupActivity(Main.class);
		// Setup must leave both record file paths inside this app's private files directory.
		assertEquals(new File(main.getFilesDir(), "History.xml").getPath(), StreamData.RecordXmlname);
		assertEquals(new File(main.getFilesDir(), "Playbacks.xml").getPath(), StreamData.PlaybacksXmlname);
		assertEquals("1.0.0", StreamData.versionName);

		ListView list = (ListView) main.findViewById(R.id.main_list);
		String[] labels = { "Live preview", "Device list", "Search", "Saved photos", "Local video", "Option", "About" };
		Class<?>[] screens = { Live4Preview.class, DeviceManage.class, null, MediaList.class, MediaList.class,
				AcOption.class, About.class };
		assertEquals(labels.length, list.getAdapter().getCount());
		for (int i = 0; i < labels.length; i++) {
			TextView tv = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv);
			assertEquals(labels[i], tv.getText().toString());
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent from its own click.
			shadowOf(list).performItemClick(i);
			Intent started = shadowOf(main).getNextStartedActivity();
			// Row 2, Search, must start no activity, so the next started intent is null. Every
			// other row must start exactly the listed activity class.
			if (screens[i] == null) {
				assertNull(started);
			} else {
				assertEquals(screens[i].getName(), started.getComponent().getClassName());
			}
		}
	}
}
