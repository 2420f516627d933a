/*
 * Serializes device records to a UTF-8 XML file in the order of FIELDS, one attribute per field,
 * and logs any failure instead of throwing it. FIELDS is package-visible, so the reader takes its
 * attribute names from the same array.
 */
package com.SelreNix.Device;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Writes a device list as XML: one Record element a device, its values as attributes. ReadXML
 * reads the same form back.
 */
public class SaveRecord {
	/**
	 * The order matters: the values array below and the reader's constructor arguments both follow
	 * it by index.
	 */
	static final String[] FIELDS = { "Address", "Port", "ShowName", "UserName", "Password", "MaxChannel", "CurrentC" };

	public static void saveRecordXml(String file, ArrayList<Record> list) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				XmlSerializer serializer = Xml.newSerializer();
				serializer.setOutput(out, "UTF-8");
				serializer.startDocument("UTF-8", true);
				serializer.startTag(null, "Records");
				for (Record record : list) {
					String[] values = { record.Address, record.Port, record.ShowName, record.UserName,
							record.Password, record.MaxChannel, record.CurrentC };
					serializer.startTag(null, "Record");
					for (int i = 0; i < FIELDS.length; i++) {
						// A null value is written as an empty attribute, so each written record
						// carries all seven attributes.
						serializer.attribute(null, FIELDS[i], values[i] == null ? "" : values[i]);
					}
					serializer.endTag(null, "Record");
				}
				serializer.endTag(null, "Records");
				serializer.endDocument();
			} finally {
				// The stream is closed even when serialization throws; that exception then reaches
				// the log below.
				out.close();
			}
		} catch (Exception e) {
			Log.e("SaveRecord", "cannot write " + file, e);
		}
	}
}
