/*
 * Caches the paths of the app's private files and cache directories and creates "images" and
 * "data" folders under the files directory. init must run first: before it, or when the files
 * directory is null, the derived paths begin with "null".
 */
package com.fenbedex.talkmoment;

import android.content.Context;

import java.io.File;

public class StoragePaths {
	private static String filesDirPath;

	private static String cacheDirPath;

	public static String getFilesDirPath() {
		return filesDirPath;
	}

	public static void init(Context context) {
		File filesDir = context.getFilesDir();
		File cacheDir = context.getCacheDir();
		if (filesDir != null) {
			filesDirPath = filesDir.getAbsolutePath();
			new File(filesDirPath + "/images").mkdir();
			new File(filesDirPath + "/data").mkdir();
		}
		if (cacheDir != null) {
			cacheDirPath = cacheDir.getAbsolutePath();
		}
	}

	public static String getDataDirPath() {
		return StoragePaths.getFilesDirPath() + "/data";
	}

	public static String getLocationFilePath() {
		return getDataDirPath() + "/loc.dat";
	}

}
