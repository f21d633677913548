/*
 * Builds the pager and the row of dots in code. showData fills both from the lists passed to
 * setData. It runs from both onCreateView and setData, and returns early while the view is absent,
 * so data may arrive before or after the view exists. A handler message loop turns the pages by
 * re-posting itself each period. restartWheel cancels and re-posts that loop whenever the period
 * or the on/off setting changes. The page-change callbacks keep currentPosition and the dot
 * colours in step, and snap off the end copies once scrolling settles.
 */
package com.brivevex.carousel;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brivevex.R;
import com.brivevex.dto.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：a Fragment paging through the given views in a ViewPager, with one dot per picture.
 * With setCycle(true) the views must hold a copy of the last picture first and a copy of the
 * first picture last: paging onto a copy jumps to the picture it copies, so the pictures go round
 * without end. setWheel(true) turns the page every setTime milliseconds while nobody drags it. A
 * tap on a page hands its ADInfo and page position to the ImageCycleViewListener.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	/**
	 * The only message the handler acts on; removeMessages(WHEAL) is not used,
	 * removeMessages(WHEEL) cancels a pending turn.
	 */
	private static final int WHEEL = 100;

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private List<View> views = new ArrayList<View>();
	/**
	 * Holds one entry per real picture, with no copies. The dots are built from this list, so with
	 * setCycle it holds two fewer items than views.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private List<View> dots = new ArrayList<View>();
	private ImageCycleViewListener mImageCycleViewListener;
	private boolean isCycle = false;
	private boolean isWheel = false;
	/**
	 * True only while the user drags. The handler then skips the turn but still re-posts, so
	 * turning resumes after release.
	 */
	private boolean isScrolling = false;
	private boolean indicatorCenter = false;
	private int time = 5000;
	/**
	 * Page position in views, copies included, updated by onPageSelected. The handler adds one to
	 * it to turn the page.
	 */
	private int currentPosition = 0;

	/**
	 * Null until onCreateView, so restartWheel does nothing before then. The wheel first starts
	 * from showData.
	 */
	private CycleViewPagerHandler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		// Gives the code-built pager an id, which Android needs to save and restore a view's
		// state.
		viewPager.setId(R.id.cycleviewpager_viewpager);
		root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		indicatorLayout = new LinearLayout(getActivity());
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The same dimension sets both the padding and each dot's size.
		int padding = getResources().getDimensionPixelSize(R.dimen.cycleviewpager_dot);
		indicatorLayout.setPadding(padding, padding, padding, padding);
		root.addView(indicatorLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, indicatorGravity()));
		viewPager.addOnPageChangeListener(this);

		handler = new CycleViewPagerHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Turns only while wheeling is on and there are at least two pages. Otherwise the
				// message is dropped and not re-posted, so the loop stays stopped until
				// restartWheel posts again.
				if (msg.what == WHEEL && isWheel && views.size() > 1 && viewPager != null) {
					if (!isScrolling) {
						// Leaves a copy first, so the animated step moves to a real neighbour. For
						// example, with 5 views, from copy 4 it jumps to 1 and the step then goes
						// to 2.
						jumpFromCopy();
						// The modulo wraps the last page back to 0 when there are no copies. For
						// example, with 3 views, position 2 goes to (2+1)%3 = 0.
						viewPager.setCurrentItem((currentPosition + 1) % views.size(), true);
					}
					// Re-posts even while dragging, which is what keeps the loop alive.
					handler.sendEmptyMessageDelayed(WHEEL, time);
				}
			}
		};
		showData();
		return root;
	}

	@Override
	public void onDestroyView() {
		if (handler != null) {
			// Drops the pending turn so the handler does not act on a destroyed view.
			handler.removeMessages(WHEEL);
		}
		super.onDestroyView();
	}

	/** 设置是否循环，在setData之前调用 */
	public void setCycle(boolean cycle) {
		isCycle = cycle;
	}

	/** 设置是否轮播 */
	public void setWheel(boolean wheel) {
		isWheel = wheel;
		// Does nothing before onCreateView, because handler is still null.
		restartWheel();
	}

	/** 设置轮播间隔（毫秒） */
	public void setTime(int time) {
		this.time = time;
		// The new period applies at once: the pending turn is cancelled and re-posted with the new
		// delay.
		restartWheel();
	}

	/** 圆点指示器居中显示 */
	public void setIndicatorCenter() {
		// The flag is kept so onCreateView picks the same gravity if it runs later.
		indicatorCenter = true;
		if (indicatorLayout != null) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
			lp.gravity = indicatorGravity();
			indicatorLayout.setLayoutParams(lp);
		}
	}

	public void setData(List<View> views, List<ADInfo> list, ImageCycleViewListener listener) {
		// Copies the lists, so later changes to the caller's lists do not change the pager. The
		// View objects themselves are shared.
		this.views = new ArrayList<View>(views);
		this.infos = new ArrayList<ADInfo>(list);
		this.mImageCycleViewListener = listener;
		showData();
	}

	private int indicatorGravity() {
		// Bottom right unless setIndicatorCenter was called.
		return Gravity.BOTTOM | (indicatorCenter ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT);
	}

	private void restartWheel() {
		if (handler != null) {
			// Removing first keeps at most one turn pending. Without it, each call would add
			// another loop.
			handler.removeMessages(WHEEL);
			if (isWheel) {
				handler.sendEmptyMessageDelayed(WHEEL, time);
			}
		}
	}

	/** Puts the data into the pager and the dots, once the view exists. */
	private void showData() {
		// Nothing to fill before onCreateView; onCreateView calls showData again.
		if (viewPager == null) {
			return;
		}
		// Clearing first keeps repeated setData calls from piling up dots.
		indicatorLayout.removeAllViews();
		dots.clear();
		int size = getResources().getDimensionPixelSize(R.dimen.cycleviewpager_dot);
		for (int i = 0; i < infos.size(); i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size / 2;
			lp.rightMargin = size / 2;
			indicatorLayout.addView(dot, lp);
			dots.add(dot);
		}
		// Hidden for zero or one picture.
		indicatorLayout.setVisibility(infos.size() > 1 ? View.VISIBLE : View.GONE);
		// A fresh adapter makes the pager read the new count.
		viewPager.setAdapter(new ViewPagerAdapter());
		// Starts on the first real picture, which sits at 1 behind the copy of the last. With two
		// or fewer views no copies are assumed, so it starts at 0.
		currentPosition = isCycle && views.size() > 2 ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		setIndicator(currentPosition);
		// New data gets a full interval before the first turn.
		restartWheel();
	}

	/** Index of the picture shown at a page position (the copies count as what they copy). */
	private int infoIndex(int position) {
		if (!isCycle || views.size() <= 2) {
			return position;
		}
		// For example, 5 views hold 3 pictures: position 0 gives 2, position 4 gives 0, and
		// positions 1 to 3 give 0 to 2.
		int count = views.size() - 2;
		if (position == 0) {
			return count - 1;
		}
		if (position == views.size() - 1) {
			return 0;
		}
		return position - 1;
	}

	private void setIndicator(int position) {
		int selected = infoIndex(position);
		for (int i = 0; i < dots.size(); i++) {
			// Builds a fresh oval for each dot: pink2 for the selected picture, es_grey23 for the
			// rest.
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.OVAL);
			drawable.setColor(getResources().getColor(
					i == selected ? R.color.pink2 : R.color.es_grey23));
			dots.get(i).setBackgroundDrawable(drawable);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		setIndicator(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Only dragging pauses the wheel; settling after release counts as not scrolling.
		isScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// Waiting for idle means the jump off a copy happens only after the animation has
			// ended.
			jumpFromCopy();
		}
	}

	/** 停在首尾的副本上时，不带动画跳到它所复制的图片 */
	private void jumpFromCopy() {
		// Uses the same condition as infoIndex, so copies are recognised the same way in both
		// places.
		if (isCycle && views.size() > 2) {
			if (currentPosition == 0) {
				// The copy of the last picture leads to the real last picture at size-2.
				viewPager.setCurrentItem(views.size() - 2, false);
			} else if (currentPosition == views.size() - 1) {
				viewPager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View v = views.get(position);
			// A view can have only one parent. It still has one when showData sets a new adapter
			// over the same views.
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position is fixed when the page is built; a copy reports the picture it
					// copies.
					int index = infoIndex(position);
					// Skips the tap when infos is shorter than the pages map to.
					if (mImageCycleViewListener != null && index >= 0 && index < infos.size()) {
						// Passes the page position, not the picture index.
						mImageCycleViewListener.onImageClick(infos.get(index), currentPosition, view);
					}
				}
			});
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/** 轮播图点击 */
	public interface ImageCycleViewListener {
		/**
		 * @param info     the picture tapped
		 * @param position its page position (with setCycle, the first picture is at 1)
		 * @param imageView the page view tapped
		 */
		void onImageClick(ADInfo info, int position, View imageView);
	}
}
