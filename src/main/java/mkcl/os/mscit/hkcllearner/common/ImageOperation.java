/*
 * Downloads a URL to a named file in the .Learner folder on external storage, writing first to a
 * ".part" file beside it. Only a read that reaches the end of the stream renames that file over
 * the target, so a failed download leaves any earlier copy untouched.
 */
package mkcl.os.mscit.hkcllearner.common;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageOperation {

	public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

	/** Downloads the url into SDCARD/.Learner/fileName, which only a whole download replaces; runs off the main thread. */
	public static void downLoadImage(String url, String fileName) {
		File folder = new File(SDCARD + ".Learner/");
		// The partial file sits in the same folder, so the rename below stays within one
		// directory.
		File part = new File(folder, fileName + ".part");
		try {
			folder.mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream inputStream = connection.getInputStream(); FileOutputStream outputStream = new FileOutputStream(part)) {
				byte[] buffer = new byte[4096];
				int length;
				while ((length = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, length);
				}
			} finally {
				connection.disconnect();
			}
			// Reached only after the whole body was written and both streams were closed by the
			// try block.
			part.renameTo(new File(folder, fileName));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, from connecting through reading, removes the partial file and leaves
			// the target file as it was.
			part.delete();
		}
	}
}
