package com.brivevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brivevex.R;

/**
 * 自动换行布局：children are placed left to right and wrap to a new line when the next one no
 * longer fits the width. Children keep their own sizes; a space of linebreaklayout_space lies
 * between two children of a line and linebreaklayout_line_space between two lines.
 */
public class LineBreakLayout extends ViewGroup {

	private int space;
	private int lineSpace;

	public LineBreakLayout(Context context) {
		this(context, null);
	}

	public LineBreakLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineBreakLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		space = getResources().getDimensionPixelSize(R.dimen.linebreaklayout_space);
		lineSpace = getResources().getDimensionPixelSize(R.dimen.linebreaklayout_line_space);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		// Lines grow downwards, so a child's height is not bounded by this layout's height.
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				measureChild(child, widthMeasureSpec, childHeightSpec);
			}
		}
		int[] size = arrange(available, false);
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: Math.min(size[0] + getPaddingLeft() + getPaddingRight(),
						widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
		int height = resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		arrange(r - l - getPaddingLeft() - getPaddingRight(), true);
	}

	/**
	 * Height of all lines at the current width (the screen width before the first layout), as the
	 * layout takes when it is shown in full.
	 */
	public int getLineBreakHeight() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE && child.getMeasuredWidth() == 0) {
				child.measure(unspecified, unspecified);
			}
		}
		return arrange(width - getPaddingLeft() - getPaddingRight(), false)[1]
				+ getPaddingTop() + getPaddingBottom();
	}

	/**
	 * Goes through the measured children line by line, placing them when layout is true. Returns
	 * the widest line and the total height, without padding.
	 */
	private int[] arrange(int available, boolean layout) {
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		int maxWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + space + w > available) {
				// 换行
				y += lineHeight + lineSpace;
				x = 0;
				lineHeight = 0;
			}
			int left = x > 0 ? x + space : 0;
			if (layout) {
				child.layout(getPaddingLeft() + left, getPaddingTop() + y,
						getPaddingLeft() + left + w, getPaddingTop() + y + h);
			}
			x = left + w;
			lineHeight = Math.max(lineHeight, h);
			maxWidth = Math.max(maxWidth, x);
		}
		return new int[] { maxWidth, y + lineHeight };
	}
}
