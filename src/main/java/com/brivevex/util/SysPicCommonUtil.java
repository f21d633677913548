/*
 * Decodes a local image file, scaled down by a power of two so that it stays at least the
 * requested size where possible, which saves memory. It returns null when the file cannot be
 * decoded.
 */
package com.brivevex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 本地图片读取
 */
public class SysPicCommonUtil {

	/**
	 * 按目标宽高缩小采样读取本地图片，读不出时返回null
	 */
	public static Bitmap getBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass, with inJustDecodeBounds set, only fills outWidth and outHeight and
		// allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			// Example: for a 4000x3000 image and a 500x500 request, the halves are 2000x1500; 1
			// and 2 pass the test (1500/2 = 750), 4 fails (1500/4 = 375), so inSampleSize is 4 and
			// the result is 1000x750.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
