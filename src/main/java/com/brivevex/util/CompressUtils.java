/*
 * Shrinks images for upload. A sample size is derived from the file length, the image is rotated
 * to its EXIF orientation, and JPEG quality is lowered in steps of 10 until the data falls under a
 * KB limit. The result is written as "small_" plus the name into the AndroidImage folder, on
 * external storage when it is mounted and otherwise in the app cache. The batch methods pass each
 * path through the single-image method. Any decode or I/O failure yields "" instead of a path. The
 * fallback root is set only by the constructor, so construct once with a Context before relying on
 * it.
 */
package com.brivevex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩类
 */
public class CompressUtils
{

	private static final String FOLDER_NAME = "/AndroidImage";
	// 获得外存目录
	private static String mSdRootPath = Environment.getExternalStorageDirectory().getPath();
	/**
	 * Static, so the most recently constructed instance's context sets it for all callers.
	 */
	private static String mDataRootPath;

	public CompressUtils(Context context)
	{
		// 获得内存存储的目录
		mDataRootPath = context.getCacheDir().getPath();
	}

	private static String getStorageDirectory()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? mSdRootPath + FOLDER_NAME : mDataRootPath + FOLDER_NAME;
	}

	/** 压缩图片（不超过200KB），返回压缩后的路径 */
	public static String getPathAndCompressedImage(String imgStr)
	{
		// 创建文件保存路径
		String appDir = getStorageDirectory();
		// 创建目录
		File appDirFile = new File(appDir);
		if (!appDirFile.exists())
		{
			// Creates only the last folder level.
			appDirFile.mkdir();
		}
		FileOutputStream fos = null;
		try
		{
			File file = new File(imgStr);
			// 文件名
			String filename = file.getName();
			// Every "small_" is removed before the prefix is added, so "small_a.jpg" maps to
			// "small_a.jpg" and not "small_small_a.jpg".
			File myCaptureFile = new File(appDir + File.separator + "small_" + filename.replace("small_", ""));
			// 删除原来的文件
			if (myCaptureFile.exists())
			{
				myCaptureFile.delete();
			}
			int angle = getPicRotate(imgStr);
			myCaptureFile.createNewFile();
			fos = new FileOutputStream(myCaptureFile);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// True时，我们并不需要将图片load到内存中，而只需要获取到图片的边框信息就可以了
			opts.inSampleSize = getSampleSize(file, 500 * 1024);
			opts.inJustDecodeBounds = false;
			Bitmap bm = BitmapFactory.decodeFile(imgStr, opts);
			if (bm == null)
			{
				// An undecodable file returns "", and the empty output file it just created is
				// left in place.
				return "";
			}
			if (angle != 0)
			{
				// 下面的方法主要作用是把图片转一个角度，也可以放大缩小等
				Matrix m = new Matrix();
				int width = bm.getWidth();
				int height = bm.getHeight();
				m.setRotate(angle); // 旋转angle度
				// The matrix rotation makes a new bitmap, and 90 or 270 degrees swap width and
				// height.
				bm = Bitmap.createBitmap(bm, 0, 0, width, height, m, true);// 从新生成图片
			}

			// 尺寸不变压缩image.compress
			int quality = 200;// 设置压缩后图片大小为200kb
			// The second argument is a size limit in KB, not a JPEG quality.
			ByteArrayOutputStream baos = compressImage(bm, quality);

			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
			baos.flush();
			baos.close();
			bm.recycle();
			return appDir + File.separator + "small_" + filename.replace("small_", "");
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		// Reached only after an I/O exception; finally has already closed the stream.
		return "";
	}

	/** 压缩图片到指定KB以内，返回压缩后的路径 */
	public static String getPathAndCompressedImage(String imgPath, int quality)
	{
		// 创建文件保存路径
		String appDir = getStorageDirectory();
		// 创建目录
		File appDirFile = new File(appDir);
		if (!appDirFile.exists())
		{
			appDirFile.mkdir();
		}
		FileOutputStream fos = null;
		try
		{
			File file = new File(imgPath);
			// 文件名
			String filename = file.getName();
			File myCaptureFile = new File(appDir + File.separator + "small_" + filename.replace("small_", ""));
			// 删除原来的文件
			if (myCaptureFile.exists())
			{
				myCaptureFile.delete();
			}
			int angle = getPicRotate(imgPath);
			myCaptureFile.createNewFile();
			fos = new FileOutputStream(myCaptureFile);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// True时，我们并不需要将图片load到内存中，而只需要获取到图片的边框信息就可以了
			opts.inSampleSize = getSampleSize(file, 500 * 1024);
			opts.inJustDecodeBounds = false;
			Bitmap bm = BitmapFactory.decodeFile(imgPath, opts);
			if (bm == null)
			{
				return "";
			}
			if (angle != 0)
			{
				// 下面的方法主要作用是把图片转一个角度，也可以放大缩小等
				Matrix m = new Matrix();
				int width = bm.getWidth();
				int height = bm.getHeight();
				m.setRotate(angle); // 旋转angle度
				bm = Bitmap.createBitmap(bm, 0, 0, width, height, m, true);// 从新生成图片
			}

			// 尺寸不变压缩image.compress
			ByteArrayOutputStream baos = compressImage(bm, quality);

			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
			baos.flush();
			baos.close();
			bm.recycle();
			return appDir + File.separator + "small_" + filename.replace("small_", "");
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/** 尺寸不变压缩image.compress */
	private static ByteArrayOutputStream compressImage(Bitmap bm, int maxImageSize)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// 循环判断如果压缩后图片是否大于指定大小,大于继续压缩
		while (baos.toByteArray().length / 1024 > maxImageSize && options > 0)
		{
			options -= 10;// 每次都减少10
			baos.reset();// 重置baos即清空baos
			bm.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		return baos;
	}

	/**
	 *计算压缩比例：文件大小除以size，小于size时为1
	 */
	private static int getSampleSize(File file, int size)
	{
		int sampleSize = 1;
		Long length = file.length();
		// Files smaller than size keep 1, meaning no downsampling.
		if (length >= size)
		{
			// 计算比例
			sampleSize = (int) (length / size);
		}
		return sampleSize;
	}

	/**
	 *批量压缩图片传入地址list<String>返回新地址list<String>
	 */
	public static List<String> getListPathAndCompressedImage(List<String> allPath)
	{
		List<String> newAllPath = new ArrayList<String>();
		for (int i = 0; i < allPath.size(); i++)
		{
			// Output keeps input order, and a failed image appears as "".
			newAllPath.add(getPathAndCompressedImage(allPath.get(i)));
		}

		return newAllPath;
	}

	/**
	 *批量压缩图片，忽略不是图片类型，传入List返回转string
	 */
	public static String getStringPathAndCompressedImage(List<String> allPath)
	{
		String newAllPath = "";
		for (int i = 0; i < allPath.size(); i++)
		{
			// The extension runs from the last '.', or is the whole path if there is none. It is
			// compared case-sensitively, so only ".jpg" and ".png" are compressed, and every other
			// path is copied unchanged.
			String type = allPath.get(i).substring(Math.max(allPath.get(i).lastIndexOf("."), 0));
			if (".jpg".equals(type) || ".png".equals(type))
			{
				newAllPath = newAllPath + getPathAndCompressedImage(allPath.get(i)) + ",";
			}
			else
			{
				newAllPath = newAllPath + allPath.get(i) + ",";
			}
		}
		// Drops the trailing comma; an empty list gives "".
		if (newAllPath.length() != 0)
		{
			return newAllPath.substring(0, newAllPath.length() - 1);
		}
		else
		{
			return newAllPath;
		}
	}

	/**
	 * 批量压缩图片，传入逗号分隔的String返回string
	 */
	public static String getStringPathAndCompressedImage(String allPath)
	{
		String newAllPath = "";
		String[] allPathStrings = allPath.split(",");
		for (int i = 0; i < allPathStrings.length; i++)
		{
			// Unlike the List version, every piece is compressed regardless of extension.
			newAllPath = newAllPath + getPathAndCompressedImage(allPathStrings[i]) + ",";
		}
		if (newAllPath.length() != 0)
		{
			return newAllPath.substring(0, newAllPath.length() - 1);
		}
		else
		{
			return newAllPath;
		}
	}

	/** 获取照片旋转角度 */
	public static int getPicRotate(String path)
	{
		int picRotate = 0;
		try
		{
			ExifInterface exif = new ExifInterface(path);
			picRotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Maps EXIF orientation to degrees. Flipped, transposed and normal values all give 0,
			// as does a file whose EXIF cannot be read.
			switch (picRotate)
			{
			case ExifInterface.ORIENTATION_ROTATE_180:
				picRotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				picRotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				picRotate = 90;
				break;
			default:
				picRotate = 0;
				break;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return picRotate;
	}
}
