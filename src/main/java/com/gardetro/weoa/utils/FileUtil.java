/*
 * Deletes a file or a whole directory tree, children first.
 */
package com.gardetro.weoa.utils;

import java.io.File;

public class FileUtil {

	/**
	 * 删除文件，目录则连同其中的文件一起删除
	 */
	public static boolean deleteFile(File file) {
		// Children go first because a directory must be empty to delete; only the top-level result
		// is returned.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		return file.delete();
	}
}
