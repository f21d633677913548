/*
 * Clips an ImageView's drawing to a rounded rectangle covering the whole view, with the corner
 * radius read once from a dimension resource. onDraw rebuilds the path at the current width and
 * height on every draw, so size changes need no extra handling.
 */
package com.brivevex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivevex.R;

/**
 * ImageView that shows its image inside a rectangle with rounded corners
 * (radius xcroundrectimageview_radius).
 */
public class XCRoundRectImageView extends ImageView {

	/**
	 * Reused on every draw so that onDraw allocates nothing.
	 */
	private final Path path = new Path();
	private final RectF rect = new RectF();
	private float radius;

	public XCRoundRectImageView(Context context) {
		this(context, null);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		radius = getResources().getDimension(R.dimen.xcroundrectimageview_radius);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// Saving first lets restoreToCount remove the clip, so it does not apply to later drawing
		// on the same canvas.
		int save = canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
