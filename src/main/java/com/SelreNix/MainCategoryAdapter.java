/*
 * Supplies the rows of the main category menu, each built from an icon and a label taken at the
 * same index of two parallel resource arrays.
 */
package com.SelreNix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MainCategoryAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;  
	/**
	 * Must keep the same length and order as stringList: getCount uses this array's length (7), so
	 * an extra icon would index past the end of stringList.
	 */
	private int[] imageList = new int[]{R.drawable.main_category_live,
	                                    R.drawable.main_category_device,
		                                R.drawable.main_category_video,
	                                    R.drawable.main_category_image,
	                                    R.drawable.main_category_video,
	                                    R.drawable.main_category_option,
	                                    R.drawable.main_category_about
	                                    };
	
	private int[] stringList = new int[]{R.string.mainLivepreview,
										R.string.mainDevicelist,
										R.string.mainsearch,
										R.string.mainSavedphotos,
										R.string.localVideo,
										R.string.Main_Option,
										R.string.mainAbout};
	
	public MainCategoryAdapter(Context con){
		context = con;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return imageList.length;
	}

	/**
	 * Every position gives null here and id 0 below, so rows can only be told apart by position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call; convertView is not reused.
		View view = inflater.inflate(R.layout.main_category_list_item, null);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(stringList[position]);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		img.setImageResource(imageList[position]);
		return view;
	}

	
}
