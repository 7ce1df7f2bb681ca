/*
 * Writes a bitmap as a JPEG at quality 90 into a fixed folder on external storage, creating the
 * folder if needed and replacing any file with the same name.
 */
package com.brarerel.traveltomyhome.photo;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照图片的保存
 */
public class FileUtils {
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/traveltomyhome/";

	/** 把位图存成 SDPATH/picName.JPEG */
	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			File dir = new File(SDPATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File f = new File(SDPATH, picName + ".JPEG");
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			// Write errors are only printed; the method returns normally and the caller cannot
			// tell.
			e.printStackTrace();
		}
	}
}
