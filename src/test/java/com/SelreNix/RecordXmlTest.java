/*
 * Writes device records with SaveRecord and reads them back with ReadXML, comparing all saved
 * fields in order. It also checks that an empty file reads as no records. Finally, it checks that
 * starting Main with both record files deleted leaves the shared history and playback lists empty.
 */
package com.SelreNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.SelreNix.Device.ReadXML;
import com.SelreNix.Device.Record;
import com.SelreNix.Device.SaveRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordXmlTest {
	@Test
	public void savedRecordsReadBackInOrderAndEmptyOrMissingFileGivesNone() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		File file = new File(dir, "records.xml");
		// The first record's name and password hold &, <, > and a double quote, which must survive
		// being written to XML and read back. The second record has an empty user name and
		// password.
		List<Record> records = Arrays.asList(new Record(0, "127.0.0.10", "8000", "Gate & <Yard>", "admin", "p\"w", "4", "2"),
				new Record(1, "SN123", "101", "Cam B", "", "", "32", "0"));
		SaveRecord.saveRecordXml(file.getPath(), new ArrayList<Record>(records));
		// Compared as joined field strings, so each field of each record, and the order of the
		// records, must match.
		assertEquals(fields(records), fields(read(file)));

		// Truncating the file to zero bytes must make ReadoutXML return an empty list rather than
		// throw.
		new FileOutputStream(file).close();
		assertEquals(0, read(file).size());

		// Filling the static lists first shows that Main's startup replaces them; with both files
		// deleted, the lists it loads must be empty.
		StreamData.myHistoryRecList = new ArrayList<Record>(records);
		StreamData.myPlaybacksRecList = new ArrayList<Record>(records);
		new File(dir, "History.xml").delete();
		new File(dir, "Playbacks.xml").delete();
		Robolectric.buildActivity(Main.class).setup();
		assertTrue(StreamData.myHistoryRecList.isEmpty());
		assertTrue(StreamData.myPlaybacksRecList.isEmpty());
	}

	/**
	 * The finally block closes the stream even when parsing throws.
	 */
	private static List<Record> read(File file) throws Exception {
		FileInputStream in = new FileInputStream(file);
		try {
			return ReadXML.ReadoutXML(in);
		} finally {
			in.close();
		}
	}

	/** All seven saved fields of each record. */
	private static List<String> fields(List<Record> records) {
		List<String> out = new ArrayList<String>();
		for (Record r : records) {
			out.add(r.Address + "|" + r.Port + "|" + r.ShowName + "|" + r.UserName + "|" + r.Password + "|"
					+ r.MaxChannel + "|" + r.CurrentC);
		}
		return out;
	}
}
