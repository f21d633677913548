package com.brivevex.carousel;

import android.content.Context;
import android.widget.ImageView;

import com.brivevex.util.ImageUtil;

/**
 * Makes the image views that CycleViewPager pages through.
 */
public class ViewFactory {

	/** An ImageView filling its page, loading the image at url. */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageUtil.displayDefaultImage(url, imageView);
		return imageView;
	}
}
