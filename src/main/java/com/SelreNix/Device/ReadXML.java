package com.SelreNix.Device;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads back what SaveRecord wrote. An empty or unreadable file gives the records read so far,
 * so an empty file gives an empty list.
 */
public class ReadXML {
	/**
	 * Each record's Index is its position in the returned list, counted from 0.
	 */
	public static ArrayList<Record> ReadoutXML(InputStream in) {
		ArrayList<Record> list = new ArrayList<Record>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "Record".equals(parser.getName())) {
					String[] v = new String[SaveRecord.FIELDS.length];
					for (int i = 0; i < v.length; i++) {
						String value = parser.getAttributeValue(null, SaveRecord.FIELDS[i]);
						// A missing attribute becomes "", so a Record read here never holds null
						// values.
						v[i] = value == null ? "" : value;
					}
					// Arguments follow FIELDS order: address, port, name, user, password, channel
					// count, current channel.
					list.add(new Record(list.size(), v[0], v[1], v[2], v[3], v[4], v[5], v[6]));
				}
			}
		} catch (Exception e) {
		}
		return list;
	}
}
