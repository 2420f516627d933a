/*
 * Starts the app by filling StreamData's shared state before the menu is shown. That state is the
 * version name, the paths of the device-list and live-window XML files inside app storage, both
 * lists read from those files, and the snapshot folder; Config.ReadyVideo is also pointed at
 * external storage. A menu tap looks up TARGETS by row position and starts that screen, and the
 * two media rows pass MediaList a folder and a MIME type.
 */
package com.SelreNix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.SelreNix.Device.ReadXML;
import com.SelreNix.Device.Record;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The start: sets up what the other screens read from StreamData, then shows the main menu.
 */
public class Main extends Activity {
	/** Screen opened by each row of MainCategoryAdapter; the search row has none. */
	private static final Class<?>[] TARGETS = { Live4Preview.class, DeviceManage.class, null, MediaList.class,
			MediaList.class, AcOption.class, About.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		try {
			// If the package lookup fails, versionName keeps whatever value it had before.
			StreamData.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// The bare file names in the _1 fields become absolute paths inside getFilesDir().
		StreamData.RecordXmlname = new File(getFilesDir(), StreamData.RecordXmlname_1).getPath();
		StreamData.PlaybacksXmlname = new File(getFilesDir(), StreamData.PlaybacksXmlname_1).getPath();
		// Both lists are read before any other screen opens, so the device list and the live
		// preview start from the saved entries.
		StreamData.myHistoryRecList = read(StreamData.RecordXmlname);
		StreamData.myPlaybacksRecList = read(StreamData.PlaybacksXmlname);
		File storage = Environment.getExternalStorageDirectory();
		StreamData.ALBUM_PATH = new File(storage, "snapshot").getPath() + "/";
		Config.ReadyVideo = new File(storage, "video").getPath() + "/";

		ListView list = (ListView) findViewById(R.id.main_list);
		list.setAdapter(new MainCategoryAdapter(this));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 2 (search) has no target, so tapping it does nothing; TARGETS must stay in
				// step with the row order of MainCategoryAdapter.
				if (TARGETS[position] == null) {
					return;
				}
				Intent intent = new Intent(Main.this, TARGETS[position]);
				if (position == 3) {
					intent.putExtra(MediaList.FOLDER, StreamData.ALBUM_PATH).putExtra(MediaList.TYPE, "image/*");
				} else if (position == 4) {
					intent.putExtra(MediaList.FOLDER, Config.ReadyVideo).putExtra(MediaList.TYPE, "video/*");
				}
				startActivity(intent);
			}
		});
	}

	/** A file not yet written gives an empty list. */
	private static ArrayList<Record> read(String file) {
		// Only IOException is caught here, because ReadoutXML already swallows parse errors and
		// returns what it read; a missing file throws FileNotFoundException and so gives an empty
		// list.
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				return ReadXML.ReadoutXML(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return new ArrayList<Record>();
		}
	}
}
