/*
 * Static helpers for app storage paths and file I/O. initPaths records the files, cache and
 * private database directory paths and creates the images and data folders; the getters return
 * null until it has run. readAsset loads a whole asset as a UTF-8 string, writeBytes replaces a
 * file's contents after creating its parent directory, and getExternalPath gives the external
 * storage root only while it is mounted.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.fenbedex.corelib.core.CoreException;
import com.fenbedex.corelib.core.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageUtils {

	private static String databasePath;
	private static String filesPath;
	private static String cachePath;
	
	public static String getCachePath() {
		return cachePath;	
	}
	
	public static String readAsset(Context context, String filePath) {
		String result = "";
		try (InputStream is = context.getResources().getAssets().open(filePath)) {
			// Sizes the buffer from available() and fills it with one read call; on any exception
			// the empty string is returned.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			result = new String(buffer, "utf-8");
		} catch (java.io.IOException e) {
			Logger.logException(e);
		} catch (Exception e) {
			Logger.logException(e);
		}
		
		return result;	
	}
	
	public static void initPaths(Context context) {
		File filesDir = context.getFilesDir();
		File cacheDir = context.getCacheDir();
		
		// prepare default directories
		if( filesDir != null ) {
			filesPath = filesDir.getAbsolutePath();
			// mkdir creates only the single folder level and quietly does nothing if the folder
			// already exists.
			new File(filesPath + "/images").mkdir();
			new File(filesPath + "/data").mkdir();
		}
			
		if (cacheDir != null) {
			cachePath = cacheDir.getAbsolutePath();
		}	
		
		// getDir creates the "database" folder if needed.
		databasePath = context.getDir("database", Context.MODE_PRIVATE).getPath();
	}
	
	/**
	 * Returns true only when the parent directories had to be created; throws CoreException when
	 * the parent path exists as a regular file rather than a directory.
	 */
	public static boolean ensureParentDir(String filePath) {
		boolean result = false;

		if (filePath != null) {
			int index = filePath.lastIndexOf(File.separator);
			if (index != -1) {
				String dirName = filePath.substring(0, index);
				File dir = new File(dirName);
				if (!dir.exists()) {
					result = dir.mkdirs();
				} else if (!dir.isDirectory()) {
					throw new CoreException("Cache dir is a file not a dir, try change your path.");
				}
			}
		}

		return result;
	}
	
	/**
	 * Returns true only after the write has completed; if the open or the write fails, the error
	 * is logged and the result is false.
	 */
	public static boolean writeBytes(byte[] data, String filePath) {
		boolean result = false;
		StorageUtils.ensureParentDir(filePath);
		FileOutputStream fos = null;
		
		try {	
			fos = new FileOutputStream(filePath);
			fos.write(data);
			result = true;
		} catch (FileNotFoundException e) {
			Logger.logException(e);
		} catch (IOException e) {
			Logger.logException(e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Logger.logException(e);
				}
			}
		}

		return result;
	}

	public static String getDatabasePath() {
		return databasePath;
	}
	
	public static String getExternalPath() {
		String result = null;

		String state = Environment.getExternalStorageState();
		// Any state other than MEDIA_MOUNTED, including read-only media, gives null.
		if( state.equals(Environment.MEDIA_MOUNTED))
			result = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		return result;
	}
	
}
