/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * its external cache directory as well. getTotalCacheSize walks both trees with getFolderSize,
 * summing file lengths, then turns the byte count into text with getFormatSize. clearAllCache
 * passes the same directories to deleteDir, which removes everything inside them but keeps the
 * directories themselves.
 */
package com.brivevex.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清除(内部缓存目录和外部缓存目录)
 */
public class DataCleanManager {

	/**
	 * 缓存总大小，如"0K"、"12.50KB"、"3.20MB"
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		// The external cache is counted only while the storage is mounted; a null from
		// getExternalCacheDir reaches getFolderSize, which counts it as 0.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	/**
	 * 清除内部缓存目录和外部缓存目录的内容
	 */
	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/**
	 * 删除目录下的所有内容，目录本身保留
	 */
	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Subdirectories are emptied first because File.delete removes only empty directories;
			// the delete below then removes the emptied directory or the file, and its result is
			// ignored.
			if (child.isDirectory()) {
				deleteDir(child);
			}
			child.delete();
		}
	}

	private static long getFolderSize(File file) {
		long size = 0;
		if (file == null) {
			return 0;
		}
		File[] fileList = file.listFiles();
		// listFiles returns null for a plain file or an unreadable directory, so such an entry
		// counts as 0 bytes.
		if (fileList == null) {
			return 0;
		}
		for (File child : fileList) {
			if (child.isDirectory()) {
				size += getFolderSize(child);
			} else {
				size += child.length();
			}
		}
		return size;
	}

	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		// Example: 512 bytes is 0.5 KB and returns "0K"; 1536 bytes is 1.5 KB and returns
		// "1.50KB".
		if (kiloByte < 1) {
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// BigDecimal is built from the Double.toString text, not the binary double, so scale 2
			// with ROUND_HALF_UP turns 3.205 into 3.21.
			return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
