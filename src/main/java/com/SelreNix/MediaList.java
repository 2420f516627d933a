/*
 * Lists the regular files of the folder named by the FOLDER extra, sorted by path. For image types
 * it builds a 96x96 thumbnail of each file once in onCreate, and other types show a fixed video
 * icon. Items are built only once, so files added later appear only when the screen is opened
 * again, and the tap handler reuses the TYPE extra as the MIME type of the view intent.
 */
package com.SelreNix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Saved photos or local video: the files of one folder, a tap opens one with ACTION_VIEW.
 */
public class MediaList extends Activity {
	/**
	 * The caller must set both extras: TYPE is read with startsWith and FOLDER is passed to File.
	 */
	public static final String FOLDER = "folder";
	public static final String TYPE = "type";
	private ArrayList<MediaListItem> items = new ArrayList<MediaListItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Only the prefix decides, so any type beginning with "image" gets thumbnails.
		boolean pictures = getIntent().getStringExtra(TYPE).startsWith("image");
		// listFiles returns null for a folder that is missing or cannot be read, and the list then
		// stays empty.
		File[] files = new File(getIntent().getStringExtra(FOLDER)).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				// Subfolders are skipped.
				if (file.isFile()) {
					MediaListItem item = new MediaListItem();
					item.fileName = file.getName();
					// description holds the full path, which the click handler turns back into a
					// file URI.
					item.description = file.getPath();
					if (pictures) {
						// extractThumbnail scales the decoded bitmap and crops it from the center
						// to 96x96.
						item.bmp = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.getPath()), 96, 96);
					}
					items.add(item);
				}
			}
		}
		ListView list = (ListView) findViewById(R.id.main_list);
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows reuse the main menu's item layout: tv holds the file name and img holds the
				// thumbnail or icon.
				View view = getLayoutInflater().inflate(R.layout.main_category_list_item, parent, false);
				MediaListItem item = items.get(position);
				((TextView) view.findViewById(R.id.tv)).setText(item.fileName);
				ImageView img = (ImageView) view.findViewById(R.id.img);
				if (item.bmp != null) {
					img.setImageBitmap(item.bmp);
				} else {
					img.setImageResource(R.drawable.main_category_video);
				}
				return view;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The same TYPE extra becomes the MIME type, so the viewer is chosen for the kind
				// of list that is shown.
				intent.setDataAndType(Uri.fromFile(new File(items.get(position).description)), getIntent().getStringExtra(TYPE));
				startActivity(intent);
			}
		});
	}
}
