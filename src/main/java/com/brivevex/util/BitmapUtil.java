/*
 * Downsamples an image file on decode and rewrites it as a JPEG at quality 100. Each method first
 * decodes bounds only, takes the larger integer width or height ratio against a target as
 * inSampleSize, then decodes pixels in RGB_565. One method writes to a fixed cache file and
 * returns its path. The other writes to a fixed file under a package-named folder on external
 * storage and returns a File. Because the names are fixed, each call overwrites the previous
 * output. A write failure returns null.
 */
package com.brivevex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具类（尺寸压缩）
 */
public class BitmapUtil
{
	/** @param context
	 *            Context
	 * @param fileName
	 *            要压缩的图片地址
	 * @param mWidth
	 *            最终期望压缩大小的宽
	 * @param mHeight
	 *            最终期望压缩大小的高
	 * @return 压缩后的文件地址 */
	public static String creatFile(Context context, String fileName, int mWidth, int mHeight)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);
		// 原图大小
		int pictureWidth = options.outWidth;
		int pictureHeight = options.outHeight;
		// 计算压缩比，向下取整
		int widthScale = pictureWidth / mWidth;
		int heightScale = pictureHeight / mHeight;
		// Uses the larger ratio, e.g. 3000x2000 to 800x800 gives 3 and 2, so 3. BitmapFactory
		// rounds this down to a power of two (2), and treats 0 (an image smaller than the target)
		// as 1. A target width or height of 0 throws ArithmeticException.
		options.inSampleSize = widthScale <= heightScale ? heightScale : widthScale;
		// 设置为rgb565，每个像素占2byte ,减少内存使用量
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);

		final File cacheDir = context.getExternalCacheDir();
		if (cacheDir == null)
		{
			// Without an external cache directory there is nowhere to write, so the caller gets
			// null.
			return null;
		}
		final String exImage = cacheDir.getAbsolutePath() + "/myimg.jpg";

		// If storage is not mounted, the path is still returned, but nothing was written to it.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{

			try
			{
				// 开启输出流
				FileOutputStream fos = new FileOutputStream(exImage);
				// Quality 100 means only the downsampling reduces size.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				if (fos != null)
				{
					fos.flush();
					fos.close();
				}
			}
			catch (FileNotFoundException e)
			{
				Log.e("BitmapUtil", "error1");
				e.printStackTrace();
				return null;
			}
			catch (IOException e)
			{
				Log.e("BitmapUtil", "error2");
				e.printStackTrace();
				return null;
			}

		}
		return exImage;

	}

	public static File creatFile(Context context, String fileName)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);
		// 原图大小
		int pictureWidth = options.outWidth;
		int pictureHeight = options.outHeight;
		// 计算压缩比，向下取整

		int defaultwidth = 800;
		int defaultheight = 800;
		int widthScale = pictureWidth / defaultwidth;
		int heightScale = pictureHeight / defaultheight;
		// Same rule with a fixed 800x800 target: 4000x1000 gives 5 and 1, so 5.
		options.inSampleSize = widthScale > heightScale ? widthScale : heightScale;

		// 设置为rgb565，每个像素占2byte ,减少内存使用量
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);

		// This folder is not created here. If it is missing, FileOutputStream throws
		// FileNotFoundException and null is returned.
		final String fineName = Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/MyPic2.jpg";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{

			try
			{
				// 开启输出流
				FileOutputStream fos = new FileOutputStream(fineName);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				if (fos != null)
				{
					fos.flush();
					fos.close();
				}
			}
			catch (FileNotFoundException e)
			{
				Log.e("BitmapUtil", "error1");
				e.printStackTrace();
				return null;
			}
			catch (IOException e)
			{
				Log.e("BitmapUtil", "error2");
				e.printStackTrace();
				return null;
			}

		}
		return new File(fineName);
	}

}
