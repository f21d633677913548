/*
 * Loads images into ImageView widgets through two libraries: glideHeadImageCircle uses Glide with
 * a circle crop, and the display* methods use Universal Image Loader. Each display* method turns
 * an empty uri into "", picks placeholder drawables for the loading, empty-URI and failure states,
 * and builds options with getDisplayImageOptions. It then hands off to displayImageAll or
 * displayImageHome, which skip a null view and call the ImageLoader singleton.
 */
package com.brivevex.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brivevex.R;
import com.brivevex.application.MyApplication;

public class ImageUtil {

	/**
	 * An empty uri loads the my_head drawable through the same circleCropTransform options, so the
	 * fallback is cropped round like a real photo.
	 */
	public static void glideHeadImageCircle(String uri, ImageView img) {
		RequestOptions options = RequestOptions.circleCropTransform();
		if (StringUtils.isEmpty(uri)) {
			Glide.with(MyApplication.getIns()).load(R.drawable.my_head)
					.apply(options).into(img);
		} else {
			Glide.with(MyApplication.getIns()).load(uri).apply(options)
					.into(img);
		}

	}

	/**
	 * 设置默认图片
	 */
	public static void displayCustomImage(String uri, ImageView img, final int imageOnLoading, final int imageForEmptyUri, final int imageOnFail) {
		// Null or empty input becomes "", which Universal Image Loader treats as an empty URI and
		// answers with the imageForEmptyUri drawable instead of starting a load.
		uri = StringUtils.isEmpty(uri) ? "" : uri;
		displayImageAll(uri, img, getDisplayImageOptions(imageOnLoading, imageForEmptyUri, imageOnFail));
	}

	/**
	 * 设置默认图片
	 */
	public static void displayCustomImage(String uri, ImageView img, final int imageOnLoading, final int imageForEmptyUri, final int imageOnFail, ImageLoadingListener listener) {
		uri = StringUtils.isEmpty(uri) ? "" : uri;
		displayImageAll(uri, img, getDisplayImageOptions(imageOnLoading, imageForEmptyUri, imageOnFail), listener);
	}

	/**
	 * 不设置默认图片
	 */
	public static void displayDefaultImage(String uri, ImageView img) {
		uri = StringUtils.isEmpty(uri) ? "" : uri;
		// Passing 0 for all three states leaves the view with no placeholder while loading, for an
		// empty URI or after a failure.
		displayImageAll(uri, img, getDisplayImageOptions(0, 0, 0));
	}

	/**
	 * 不设置默认图片
	 */
	public static void displayDefaultImage(String uri, ImageView img, ImageLoadingListener listener) {
		uri = StringUtils.isEmpty(uri) ? "" : uri;
		displayImageAll(uri, img, getDisplayImageOptions(0, 0, 0), listener);
	}

	/**
	 * 商品默认图片
	 */
	public static void displayGoodsImage(String uri, ImageView img) {
		uri = StringUtils.isEmpty(uri) ? "" : uri;
		displayImageAll(uri, img, getDisplayImageOptions(R.drawable.sys_img_default, R.drawable.sys_img_default, R.drawable.sys_img_default));
	}

	/**
	 * 设置默认头像方形
	 */
	public static void displayHeadImage(String uri, ImageView img) {
		uri = StringUtils.isEmpty(uri) ? "" : uri;
		// Only a failed load shows sys_img_default; while loading or for an empty URI no
		// placeholder is set.
		displayImageAll(uri, img, getDisplayImageOptions(0, 0, R.drawable.sys_img_default));
	}

	/**
	 * 设置默认头像圆形
	 */
	public static void displayHeadImageCircle(String uri, ImageView img) {
		uri = StringUtils.isEmpty(uri) ? "" : uri;
		// Empty and failed loads fall back to my_head, the drawable glideHeadImageCircle also
		// uses, while nothing is shown during loading.
		displayImageAll(uri, img, getDisplayImageOptions(0, R.drawable.my_head, R.drawable.my_head));
	}

	/**
	 * 设置首页默认图片
	 */
	public static void displayHomeImage(String uri, ImageView img, ImageLoadingListener listener) {
		uri = StringUtils.isEmpty(uri) ? "" : uri;
		displayImageAll(uri, img, getDisplayImageOptions(R.drawable.sys_pictures_no, R.drawable.sys_pictures_no, R.drawable.sys_pictures_no), listener);
	}

	/**
	 *
	 * 获取默认图片
	 *
	 * @param imageOnLoading
	 *            加载的图片
	 * @param imageForEmptyUri
	 *            图片为空的
	 * @param imageOnFail
	 *            错误的图片
	 */
	public static DisplayImageOptions getDisplayImageOptions(final int imageOnLoading, final int imageForEmptyUri, final int imageOnFail) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		// A resource id of 0 is how callers ask for no placeholder in that state.
		builder.showImageOnLoading(imageOnLoading);
		builder.showImageForEmptyUri(imageForEmptyUri);
		builder.showImageOnFail(imageOnFail);
		builder.cacheOnDisk(true);

		// RGB_565 keeps 2 bytes per pixel and drops alpha, so a 1000x1000 image takes about 2 MB
		// instead of 4 MB with ARGB_8888, and transparent areas lose their transparency.
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		// EXACTLY decodes the image scaled down to the target view size, and considerExifParams
		// rotates it by its EXIF orientation.
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.considerExifParams(true);

		return builder.build();
	}

	/**
	 * 根据传进来的DisplayImageOptions，显示图片
	 */
	private static void displayImageAll(String uri, ImageView img, DisplayImageOptions options) {
		// A null view ends the call without starting any load.
		if (img == null) {
			return;
		}
		if (uri == null) {
			uri = "";
		}
		ImageLoader.getInstance().displayImage(uri, img, options);
	}

	private static void displayImageAll(String uri, ImageView img, DisplayImageOptions options, ImageLoadingListener listener) {
		if (img == null) {
			return;
		}
		if (uri == null) {
			uri = "";
		}
		ImageLoader.getInstance().displayImage(uri, img, options, listener);
	}

	/**
	 * 设置首页默认图片
	 */
	public static void displayDefaultImageHome(String uri, ImageView img, ImageLoadingListener listener) {
		uri = StringUtils.isEmpty(uri) ? "" : uri;
		// Uses the same no-placeholder options as displayDefaultImage, routed through
		// displayImageHome, which has the same checks as the listener form of displayImageAll.
		displayImageHome(uri, img, getDisplayImageOptions(0, 0, 0), listener);
	}

	private static void displayImageHome(String uri, ImageView img, DisplayImageOptions options, ImageLoadingListener listener) {
		if (img == null) {
			return;
		}
		if (uri == null) {
			uri = "";
		}
		ImageLoader.getInstance().displayImage(uri, img, options, listener);
	}
}
