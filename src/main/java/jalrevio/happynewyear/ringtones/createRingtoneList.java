/*
 * Static file helpers for external storage: creating the Ringtones folder and copying a raw
 * resource stream into a file there, each skipping work that is already done.
 */
package jalrevio.happynewyear.ringtones;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class createRingtoneList {
	public static String fullPath;
	
	/**
	 * mkdir creates only the last path level, and fullPath keeps the folder path from the most
	 * recent call.
	 */
	public static void createSDcardFolder(String folder){
		// create the directory if not exit
			fullPath = Environment.getExternalStorageDirectory()+"/"+folder;
			File ringtoneFolder = new File(fullPath);
			if(!ringtoneFolder.exists()){
				ringtoneFolder.mkdir();
			}
	}

	public static void copyRingtonesToSDcard(InputStream ringtone, String ringtone_path) 
																	throws IOException{
		// An existing file is left untouched, so a tone is copied once and later sets reuse that
		// copy.
		if(isFileExist(ringtone_path)==false){
			// output to write the ringtone
			FileOutputStream out = new FileOutputStream(ringtone_path);
			// buf is the buffer to read
			byte[] buff = new byte[1024];
			int read = 0;//number of read byte
			try {
				// The stream is copied in chunks of up to 1024 bytes until read returns no more; a
				// 2500-byte tone is written as 1024, 1024 and 452 bytes.
				while((read = ringtone.read(buff))>0){
					out.write(buff, 0, read);
				}
			} finally {
				ringtone.close();
				out.close();
			}
		}
	}

	public static boolean isDirectory(String directory_path){
		File f = new File(directory_path);
	    return f.isDirectory() ;
	}

	public static boolean isFileExist(String file_path){
		File file = new File(file_path);
		return file.exists();
	}

	public static void deleteFile(String file_path){
		File file = new File(file_path);
		file.delete();
	}
}
