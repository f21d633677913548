/*
 * Static helpers, many of which read the app context from MyApplication.getIns(). They cover
 * network state, input format checks, screen and version data, random digits, a download folder, a
 * device id, saving images, barcode and QR drawing, money text and single selection in CommonData
 * lists. Both code generators share one private encoder, and both network checks share one
 * connection lookup.
 */
package com.brivevex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import com.brivevex.application.MyApplication;
import com.brivevex.http.model.CommonData;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * 公共工具类
 */
public class CommonUtil {

	private static final Random RANDOM = new Random();

	/**
	 * 网络是否已连接
	 */
	public static boolean isNetConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		// False both when no network is active and when one exists but is not yet connected.
		return info != null && info.isConnected();
	}

	/**
	 * 当前连接是否为WIFI
	 */
	public static boolean isWifi() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getIns().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when the service or an active network is missing; both callers treat null as
		// offline.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 手机号码：1开头的11位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		// Needs exactly eleven digits, starting with 1 and then a digit from 3 to 9; for example,
		// 13000000000 passes, 12000000000 fails and null returns false.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 身份证号码：15位数字，或17位数字加数字或X
	 */
	public static boolean isCardNO(String card) {
		// The 18th character may be a digit, X or lowercase x, while 16 digits fail.
		return card != null && card.matches("(^\\d{15}$)|(^\\d{17}[\\dXx]$)");
	}

	/**
	 * 金额：整数或最多两位小数
	 */
	public static boolean isMoney(String money) {
		// "12", "12.5" and "12.50" pass; "12.", ".5", "1.234" and "-1" fail.
		return money != null && money.matches("^\\d+(\\.\\d{1,2})?$");
	}

	public static int getScreenWidth() {
		return MyApplication.getIns().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return MyApplication.getIns().getResources().getDisplayMetrics().heightPixels;
	}

	public static int dpToPx(float dp) {
		DisplayMetrics metrics = MyApplication.getIns().getResources().getDisplayMetrics();
		// Adds 0.5 before truncating, which rounds to the nearest pixel: 20 dp at density 2.625
		// gives 52.5 + 0.5 = 53.
		return (int) (dp * metrics.density + 0.5f);
	}

	private static PackageInfo getPackageInfo() {
		try {
			Context context = MyApplication.getIns();
			// Any lookup failure becomes null, which both version getters turn into "" or 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 版本名称
	 */
	public static String getVersion() {
		PackageInfo info = getPackageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * 版本号
	 */
	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * length位随机数字串
	 */
	public static String getRandomNumber(int length) {
		StringBuilder sb = new StringBuilder();
		// Each position is an independent digit from 0 to 9, so leading zeros occur; a length of 0
		// or less gives "".
		for (int i = 0; i < length; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * APK下载目录：有SD卡时在应用的外部文件目录下，否则在应用的文件目录下
	 */
	public static String getDownloadApkFolder() {
		Context context = MyApplication.getIns();
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		}
		if (dir == null) {
			// Reached when storage is not mounted or getExternalFilesDir returned null; if mkdirs
			// fails below, the path is still returned.
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 设备唯一标识：ANDROID_ID，取不到时为首次生成并保存的UUID
	 */
	public static String getUniqueIdentification() {
		String androidId = Settings.Secure.getString(MyApplication.getIns().getContentResolver(), Settings.Secure.ANDROID_ID);
		if (StringUtils.isNotEmpty(androidId)) {
			return androidId;
		}
		Object uuid = SharedPreferencesUtil.getObject("unique_identification");
		if (uuid == null) {
			// Removing the dashes leaves 32 hex characters; the value is saved under the key that
			// getObject reads, so later calls without an ANDROID_ID reuse it.
			uuid = UUID.randomUUID().toString().replace("-", "");
			SharedPreferencesUtil.saveObject("unique_identification", uuid);
		}
		return uuid.toString();
	}

	/**
	 * 下载网络图片并保存到系统相册
	 */
	public static void saveImageToGallery(String imageUrl) {
		if (StringUtils.isEmpty(imageUrl)) {
			return;
		}
		// Loading is asynchronous, so this method returns before the image is saved and the caller
		// gets no result.
		ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage == null) {
					return;
				}
				try {
					// The title is the current time in milliseconds plus .jpg; insert errors are
					// only printed.
					MediaStore.Images.Media.insertImage(MyApplication.getIns().getContentResolver(), loadedImage,
							System.currentTimeMillis() + ".jpg", null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 条形码(CODE_128)，displayCode为true时在下方显示内容
	 */
	public static Bitmap creatBarcode(Context context, String contents, int desiredWidth, int desiredHeight, boolean displayCode) {
		if (!displayCode) {
			return CreateOneDCode(contents, desiredWidth, desiredHeight);
		}
		int textHeight = dpToPx(20);
		// Reserves 20 dp at the bottom for the text and leaves at least 1 px for bars; at density
		// 2 with height 200, that gives a 40 px strip and 160 px of bars.
		Bitmap barcode = CreateOneDCode(contents, desiredWidth, Math.max(desiredHeight - textHeight, 1));
		if (barcode == null) {
			return null;
		}
		// The width comes from the encoded bitmap, not desiredWidth, and the height adds the strip
		// back: 160 + 40 = 200.
		Bitmap bitmap = Bitmap.createBitmap(barcode.getWidth(), barcode.getHeight() + textHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(barcode, 0, 0, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		// The text is 70 percent of the strip (28 px for 40), centred, with its baseline 30 px
		// below the bars.
		paint.setTextSize(textHeight * 0.7f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(contents, barcode.getWidth() / 2f, barcode.getHeight() + textHeight * 0.75f, paint);
		return bitmap;
	}

	/**
	 * 一维码(CODE_128)
	 */
	public static Bitmap CreateOneDCode(String content, int width, int height) {
		return encode(content, BarcodeFormat.CODE_128, width, height);
	}

	/**
	 * 二维码
	 */
	public static Bitmap create2DCoderBitmap(String content, int width, int height) {
		return encode(content, BarcodeFormat.QR_CODE, width, height);
	}

	private static Bitmap encode(String content, BarcodeFormat format, int width, int height) {
		// Empty content returns null before ZXing runs, and creatBarcode passes that null on in
		// both branches.
		if (StringUtils.isEmpty(content)) {
			return null;
		}
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, ConstUtil.DEFAULT_CHARSET);
			hints.put(EncodeHintType.MARGIN, 1);
			// ZXing may return a matrix larger than requested when the content needs more room, so
			// the real size is read back from it.
			BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Fills row by row at index y * w + x, so with w = 100 the point x 3, y 2
					// lands at 203.
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 金额千分位格式，保留两位小数，如1,234.50
	 */
	public static String getQff(double money) {
		// A new DecimalFormat is built per call, so concurrent calls share no formatter; 1234.5
		// gives 1,234.50 and 0.5 gives 0.50, with separators taken from the default locale.
		return new DecimalFormat("#,##0.00").format(money);
	}

	/**
	 * 把编码为comCode的项设为选中，其余不选中
	 */
	public static List<CommonData> setSelectedCommonDataList(List<CommonData> list, String comCode) {
		if (list == null) {
			return null;
		}
		for (CommonData data : list) {
			// Changes the list in place and returns the same list; a null comCode clears every
			// mark, and items sharing the code are all selected.
			data.setSelected(comCode != null && comCode.equals(data.getComCode()));
		}
		return list;
	}

	/**
	 * 选中的项，没有时返回null
	 */
	public static CommonData getCommonDataSelected(List<CommonData> list) {
		if (list == null) {
			return null;
		}
		for (CommonData data : list) {
			if (data.isSelected()) {
				return data;
			}
		}
		return null;
	}
}
