// Stand-in for the recorder vendor's streaming SDK: the storage check helper.
package com.SearchSource;

import android.os.Environment;

public class Utility {

	// True when external storage is mounted read/write.
	public static boolean isSDCardAvaible() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
