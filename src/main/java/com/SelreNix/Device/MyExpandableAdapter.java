/*
 * Adapts a list of saved devices to an expandable list: each Record is a group row showing its
 * ShowName, and the entries of its getChannels() are its child rows. Counts and child texts are
 * worked out from the records on every call, so a change to the list or to a record's MaxChannel
 * shows on the next redraw. Both kinds of row go through one helper that inflates a stock layout
 * or reuses the view it is given.
 */
package com.SelreNix.Device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Device list: a group a device (its name), a child a channel.
 */
public class MyExpandableAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference: adds and removes made by the caller show once it calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<Record> records;

	public MyExpandableAdapter(Context context, ArrayList<Record> records) {
		inflater = LayoutInflater.from(context);
		this.records = records;
	}

	@Override
	public int getGroupCount() {
		return records.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// getChannels() builds a new list on every call, sized by parsing MaxChannel, so a
		// MaxChannel that is not a number gives zero children.
		return records.get(groupPosition).getChannels().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return records.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return records.get(groupPosition).getChannels().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions and hasStableIds is false, so an id does not follow a device when the
		// list is reordered.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(android.R.layout.simple_expandable_list_item_1, convertView, parent, records.get(groupPosition).getSn());
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return row(android.R.layout.simple_list_item_1, convertView, parent, (String) getChild(groupPosition, childPosition));
	}

	private View row(int layout, View convertView, ViewGroup parent, String text) {
		// A recycled view is kept as it is, and only its stock text1 label is set.
		View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(text);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
