/*
 * Saves bitmaps as JPEG files in an AndroidImage folder and cuts bitmaps to a centred square.
 * getStorageDirectory picks the root: external storage when it is mounted, otherwise the
 * application's cache directory. savaBitmap creates that folder if needed and then writes the
 * file.
 */
package com.brivevex.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.brivevex.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具类
 */
public class FileUtils {

	private static final String FOLDER_NAME = "/AndroidImage";

	/**
	 * 图片保存目录：有SD卡时在SD卡根目录下，否则在应用缓存目录下
	 */
	public static String getStorageDirectory() {
		String root = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				? Environment.getExternalStorageDirectory().getPath()
				: MyApplication.getIns().getCacheDir().getPath();
		return root + FOLDER_NAME;
	}

	/**
	 * 把图片以JPEG保存到图片保存目录下的fileName
	 */
	public static void savaBitmap(String fileName, Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			return;
		}
		File folder = new File(getStorageDirectory());
		if (!folder.exists()) {
			// If the folder cannot be created, the FileOutputStream below throws
			// FileNotFoundException, which reaches the caller as an IOException.
			folder.mkdirs();
		}
		File file = new File(folder, fileName);
		FileOutputStream fos = new FileOutputStream(file);
		try {
			// Quality 100 is the highest JPEG quality; the finally block closes the stream even if
			// compress or flush throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} finally {
			fos.close();
		}
	}

	/**
	 * 从图片中间裁出正方形
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Example: a 400x300 bitmap gives side 300, retX 50 and retY 0, so columns 50 to 349 are
		// kept.
		int wh = w > h ? h : w;
		int retX = w > h ? (w - h) / 2 : 0;
		int retY = w > h ? 0 : (h - w) / 2;
		return Bitmap.createBitmap(bitmap, retX, retY, wh, wh, null, false);
	}
}
