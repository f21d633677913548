package com.brivevex.view;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller put into a ViewPager by reflection: page changes slide over a fixed duration, or jump
 * at once while setSlideAnimation(false) is in force.
 */
public class FixedSpeedScroller extends Scroller {

	private static final int DURATION = 500;

	private boolean slideAnimation = true;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	/** false: the next page change has no slide. */
	public void setSlideAnimation(boolean slideAnimation) {
		this.slideAnimation = slideAnimation;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		startScroll(startX, startY, dx, dy, DURATION);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, slideAnimation ? DURATION : 0);
	}
}
