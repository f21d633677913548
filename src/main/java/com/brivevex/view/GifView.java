package com.brivevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * ImageView that plays an animated GIF read from the net (decoded and animated by Glide).
 */
public class GifView extends ImageView {

	public GifView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Downloads the GIF at url in the background and plays it here once it is read. */
	public void readGifFormNet(String url) {
		Glide.with(getContext()).asGif().load(url).into(this);
	}
}
