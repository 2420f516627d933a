/*
 * Drives the screens reached from the main menu by clicking a menu row and then building the
 * activity from the intent that click started. Each test begins with the "Option" preferences
 * cleared and a fresh Main, so the option defaults are known. The tests cover options being saved
 * by OK but not by back, the About text, and the media lists. For the media lists they check that
 * a list fills from its folder, and that clicking an item starts a view intent for its file.
 */
package com.SelreNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Options, About, and the saved photos and local video lists, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	/**
	 * A new Main is created before each test; open clicks this activity's list and reads the
	 * intent it started.
	 */
	private Main main;

	@Before
	public void start() {
		// Clears the preferences file named Option before Main starts, so choices saved by an
		// earlier test do not carry over into the default checks.
		RuntimeEnvironment.getApplication().getSharedPreferences("Option", Context.MODE_PRIVATE).edit().clear().commit();
		main = Robolectric.setupActivity(Main.class);
	}

	/**
	 * Row numbers follow the menu order checked in MainTest: 3 saved photos, 4 local video, 5
	 * Option, 6 About. setup takes the built activity through create, start and resume.
	 */
	private <T extends Activity> T open(Class<T> screen, int row) {
		shadowOf((ListView) main.findViewById(R.id.main_list)).performItemClick(row);
		return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Serves check boxes and radio buttons alike, since both are CompoundButton.
	 */
	private boolean checked(Activity activity, int id) {
		return ((android.widget.CompoundButton) activity.findViewById(id)).isChecked();
	}

	@Test
	public void optionsShowSavedValuesOkSavesAndBackDoesNot() {
		AcOption options = open(AcOption.class, 5);
		assertTrue(checked(options, R.id.option_auto));
		assertFalse(checked(options, R.id.option_audio) || checked(options, R.id.option_fit_center)
				|| checked(options, R.id.option_alarm));
		assertTrue(checked(options, R.id.option_alarm_once) && checked(options, R.id.option_play_fast));

		((CheckBox) options.findViewById(R.id.option_auto)).setChecked(false);
		((CheckBox) options.findViewById(R.id.option_audio)).setChecked(true);
		((CheckBox) options.findViewById(R.id.option_fit_center)).setChecked(true);
		((CheckBox) options.findViewById(R.id.option_alarm)).setChecked(true);
		((RadioButton) options.findViewById(R.id.option_alarm_loop)).setChecked(true);
		((RadioButton) options.findViewById(R.id.option_play_smooth)).setChecked(true);
		// OK must finish the screen and store every changed choice. The loop and smooth radios are
		// both stored as RECYCLE, in AlarmType and play_style.
		options.findViewById(R.id.option_ok).performClick();
		assertTrue(options.isFinishing());
		OptionInfo saved = Option.Read(main);
		assertFalse(saved.IsAuto);
		assertTrue(saved.IsAudio && saved.IsScaleFitCenter && saved.IsAlarm);
		assertEquals(OptionInfo.RECYCLE, saved.AlarmType);
		assertEquals(OptionInfo.RECYCLE, saved.play_style);

		// Reopening must show the values just saved, which shows the screen reads them back.
		options = open(AcOption.class, 5);
		assertFalse(checked(options, R.id.option_auto));
		assertTrue(checked(options, R.id.option_alarm_loop) && checked(options, R.id.option_play_smooth));
		((CheckBox) options.findViewById(R.id.option_audio)).setChecked(false);
		// Back finishes without saving, so the audio box unchecked just before is dropped and
		// IsAudio stays true.
		options.onBackPressed();
		assertTrue(options.isFinishing());
		assertTrue(Option.Read(main).IsAudio);
	}

	@Test
	public void aboutShowsNameAndVersion() {
		About about = open(About.class, 6);
		// The text is the app name, a newline, and the same version string MainTest finds in
		// StreamData.
		assertEquals("SelreNix Viewer\nVersion 1.0.0", ((TextView) about.findViewById(R.id.about_text)).getText().toString());
	}

	@Test
	public void savedPhotosListPicturesWithThumbnailsAndOpenThem() throws Exception {
		// Writes a real 8 by 8 PNG so the list has an image it can decode into a thumbnail.
		File folder = new File(StreamData.ALBUM_PATH);
		folder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(folder, "shot.png"));
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		MediaList photos = open(MediaList.class, 3);
		ListView list = (ListView) photos.findViewById(R.id.main_list);
		assertEquals(1, list.getAdapter().getCount());
		MediaListItem item = (MediaListItem) list.getAdapter().getItem(0);
		assertEquals("shot.png", item.fileName);
		assertNotNull(item.bmp);
		// A photo click must start a view intent that carries the file URI and an image MIME type.
		shadowOf(list).performItemClick(0);
		Intent view = shadowOf(photos).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(folder, "shot.png")), view.getData());
		assertEquals("image/*", view.getType());
	}

	@Test
	public void localVideoListsRecordingsAndAMissingFolderIsEmpty() throws Exception {
		File folder = new File(Config.ReadyVideo);
		// Opened before the folder is created, the video list must be empty rather than fail.
		assertEquals(0, ((ListView) open(MediaList.class, 4).findViewById(R.id.main_list)).getAdapter().getCount());

		folder.mkdirs();
		// An empty file is enough, since only the name is listed. Unlike a photo, no thumbnail is
		// made, so bmp stays null.
		new FileOutputStream(new File(folder, "rec.avi")).close();
		MediaList videos = open(MediaList.class, 4);
		ListView list = (ListView) videos.findViewById(R.id.main_list);
		assertEquals(1, list.getAdapter().getCount());
		MediaListItem item = (MediaListItem) list.getAdapter().getItem(0);
		assertEquals("rec.avi", item.fileName);
		assertNull(item.bmp);
		shadowOf(list).performItemClick(0);
		assertEquals("video/*", shadowOf(videos).getNextStartedActivity().getType());
	}
}
