/*
 * Tests whether external storage is writable. It makes sure the DCIM directory exists, then
 * creates and deletes a hidden probe file there, and it returns false on any failure, including an
 * IOException.
 */
package com.dalsaria.myapp.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class SDPermission {

	public static boolean checkFsWritable() {
		String filePath = Environment.getExternalStorageDirectory().toString()
				+ "/DCIM";
		File directory = new File(filePath);
		if (!directory.isDirectory()) {
			if (!directory.mkdirs()) {
				return false;
			}
		}
		File f = new File(filePath, ".probe");
		try {
			// A probe left over from an earlier run is removed first, because createNewFile
			// returns false when the file already exists.
			if (f.exists()) {
				f.delete();
			}
			if (!f.createNewFile())
				return false;
			f.delete();
			return true;
		} catch (IOException e) {
		}
		return false;
	}
}
