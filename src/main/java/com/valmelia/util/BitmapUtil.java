/*
 * Writes a Bitmap as a PNG file, creating the folder if needed, and reports success.
 */
package com.valmelia.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	/**把图片保存为dir下的PNG文件*/
	public static boolean saveBitmap2file_png(Bitmap bitmap, String dir, String fileName) {
		File folder = new File(dir);
		// If the folder can't be created, opening the stream throws and the method returns false.
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
			// PNG is lossless, so the quality value 100 has no effect.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			MyLog.i("保存图片失败：" + e);
			return false;
		}
	}
}
