/*
 * Shows a horizontal row of indicator dots in which one dot is drawn on and the rest off.
 * generateDots must run first to build the children. next and pre then step the lit dot with
 * wraparound using mCurrentIndex. move lights a given index and tracks its previous one in
 * mLastIndex, so the two stepping styles keep separate positions.
 */
package com.brivevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivevex.R;

public class SwitchDotView extends LinearLayout {
	private Context mContext;
	private int mCount = 0;
	private int mCurrentIndex = 0;
	private int mLastIndex = 0;

	public SwitchDotView(Context context) {
		super(context);
		mContext = context;
	}

	public SwitchDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void generateDots(int count) {
		removeAllViews();
		mCount = count;
		mCurrentIndex = 0;
		mLastIndex = 0;
		// With zero or one dot the row is hidden and left empty, so next and pre find no child and
		// do nothing.
		if (count > 1) {
			setVisibility(View.VISIBLE);
			for (int i = 0; i < count; i++) {
				ImageView dot = new ImageView(mContext);
				// The 5 pixel right padding spaces adjacent dots.
				dot.setPadding(0, 0, 5, 0);
				if (i == 0)
					dot.setImageResource(R.drawable.sys_switch_dot_on);
				else
					dot.setImageResource(R.drawable.sys_switch_dot_off);
				dot.setTag(i);
				addView(dot, i);
			}
		} else
			setVisibility(View.GONE);
	}

	public void next() {
		ImageView dotOff = (ImageView) getChildAt(mCurrentIndex);
		if (dotOff != null) {
			dotOff.setImageResource(R.drawable.sys_switch_dot_off);
			mCurrentIndex++;
			// With three dots, index 2 steps to 3, which exceeds 2 and wraps to 0.
			if (mCurrentIndex > mCount - 1)
				mCurrentIndex = 0;
			ImageView dotOn = (ImageView) getChildAt(mCurrentIndex);
			dotOn.setImageResource(R.drawable.sys_switch_dot_on);
		}
	}

	public void pre() {
		ImageView dotOff = (ImageView) getChildAt(mCurrentIndex);
		if (dotOff != null) {
			dotOff.setImageResource(R.drawable.sys_switch_dot_off);
			mCurrentIndex--;
			// Index 0 steps to -1 and wraps to mCount - 1.
			if (mCurrentIndex < 0)
				mCurrentIndex = mCount - 1;
			ImageView dotOn = (ImageView) getChildAt(mCurrentIndex);
			dotOn.setImageResource(R.drawable.sys_switch_dot_on);
		}
	}
	
	public void move(int index){
		ImageView dotOn = (ImageView) getChildAt(index);
		dotOn.setImageResource(R.drawable.sys_switch_dot_on);
		// Skipping when the index is unchanged keeps the dot just lit from being turned off again.
		if (index != mLastIndex) {
			ImageView dotOff = (ImageView)getChildAt(mLastIndex);
			dotOff.setImageResource(R.drawable.sys_switch_dot_off);
		}
		mLastIndex = index;
	}
}
