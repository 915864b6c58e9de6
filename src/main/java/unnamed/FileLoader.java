/*
 * Loads one text file as UTF-8, falling back to a bundled asset when the file is missing or empty,
 * and reports the outcome through the overridable onLoaded and onLoadFailed hooks. load copies the
 * whole stream into an in-memory buffer, sets loaded, then passes the decoded text and whether the
 * asset was used to onLoaded. loadDelayed runs load later through a DelayedLoadTask on the
 * TaskExecutor. writeString and writeBytes create the parent directory if needed and then
 * overwrite or append to the same filePath that load reads.
 */
package unnamed;

import com.fenbedex.corelib.core.CoreObject;
import com.fenbedex.corelib.core.Logger;
import com.fenbedex.corelib.core.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileLoader {

	protected String filePath, assetName;
	protected boolean loaded;

	public FileLoader(String filePath, String assetName) {
		this.filePath = filePath;
		this.assetName = assetName;
		loaded = false;
	}
	
	/**
	 * Returns true only when it had to create the missing directory; a null path, a path with no
	 * separator, or an existing directory all give false.
	 */
	private boolean ensureParentDir(String filePath) {
		boolean result = false;

		if (filePath != null) {
			int index = filePath.lastIndexOf(File.separator);
			if (index != -1) {
				String dirName = filePath.substring(0, index);
				File dir = new File(dirName);
				if (!dir.exists()) {
					result = dir.mkdirs();
				}
			}
		}

		return result;
	}

	protected void onLoaded(String data, boolean isFromAsset) {						
	}

	protected void onLoadFailed() {						
	}
	
	final void load() {
		InputStream is = null; 
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		boolean isFromAsset = false;
		
		try {	
			File file = new File(filePath);
			// An empty file counts as absent: a zero-length file at filePath with assetName set is
			// read from assets instead, and with no assetName nothing is read.
			if( file.exists() && file.length() > 0) {
				is = new FileInputStream(filePath);
			} else if( assetName != null ) {
				is = CoreObject.appContext.getAssets().open(assetName);
				isFromAsset = true;
			}
			
			if( is != null ) {
				byte[] buffer = new byte[1024];  
				int read = 0;
	            // Copies in 1024-byte chunks until read returns -1 at end of stream.
	            while ((read = is.read(buffer)) != -1) {
	                out.write(buffer, 0, read);
	            }
	            loaded = true;
	            onLoaded( new String(bos.toByteArray(), "utf-8"), isFromAsset);
			}
        } catch (FileNotFoundException ex) {
        	Logger.logException(ex);
        } catch (Exception ex) {
        	Logger.logException(ex);
		} finally {
			// Also runs when neither the file nor an asset was available, since the stream stays
			// null and loaded stays false.
			if( !loaded	) {
				onLoadFailed();
			}
			
			if( is != null ) {
				try {
	                is.close();  
	            } catch(IOException e) {            
	            	Logger.logException(e);
	            }
			}
			
			// Both streams are in-memory, so a failure while closing them is ignored.
			try {
                out.close();  
                bos.close(); 
            } catch(IOException e) {            
            }
		}
	}
	
	public void loadDelayed(int time) {
		TaskExecutor.getInstance().schedule(new DelayedLoadTask(this, time));	
	}
	
	public void writeString(String data) {
		if (data != null) {
			// Encodes with the platform default charset; a null string writes nothing.
			writeBytes(data.getBytes());
		}
	}

	public void writeBytes(byte[] data) {
		writeBytes(data, false);
	}
	
	public void writeBytes(byte[] data, boolean append) {
		// The directory result is not checked; if the open or the write fails, the error is logged
		// and not rethrown.
		ensureParentDir(filePath);
		
		try (FileOutputStream fostream = new FileOutputStream(filePath, append)) {
			fostream.write(data);
    	} catch (FileNotFoundException e) {
    		Logger.error(e.toString());					
    	} catch (IOException e) {
    		Logger.error(e.toString());					
    	}
	}
}
