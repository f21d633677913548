/*
 * Holds one content view between a header above it and a footer below it, and turns vertical drags
 * at the content's edges into a refresh or a load-more. onInterceptTouchEvent records where the
 * touch went down and, on each move, asks startPull whether the drag has passed the touch slop
 * toward an edge the content can't scroll past. Once it has, the rest of the gesture goes to
 * onTouchEvent, which scrolls this whole layout. A release past the header or footer height holds
 * that part in view, sets refreshing and calls the listener. From then on every touch is ignored
 * until the caller calls onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.brivevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivevex.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载的容器。
 * A vertical LinearLayout that puts a header above its content (top margin -headerHeight) and a
 * footer below it. Pulling down when the visible content is at its top shows the header and, past
 * its height, fires OnHeaderRefreshListener; pulling up when the content is at its end shows the
 * footer and fires OnFooterRefreshListener. The pull is drawn by scrolling this view.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Which edge the current gesture pulls. startPull sets it, and it goes back to PULL_NONE when
	 * a short pull springs back or a refresh completes.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private View headerView;
	private ProgressBar headerProgress;
	private TextView headerState;
	private TextView headerTime;
	/**
	 * Measured once in init. It is both the pull distance that arms a refresh and the scroll
	 * offset held while refreshing.
	 */
	private int headerHeight;
	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	/**
	 * Stays 0, with footerView null, unless the view is inflated from XML and onFinishInflate
	 * runs, so a view built in code never gets a footer and never pulls up.
	 */
	private int footerHeight;

	private boolean refreshAble = true;
	private boolean loadMoreAble = true;
	/**
	 * True from the release that starts a refresh until the matching complete call. While it is
	 * set, startPull refuses and onTouchEvent drops every event.
	 */
	private boolean refreshing = false;
	private int pullState = PULL_NONE;
	private int touchSlop;
	/**
	 * Where the gesture went down, measured against touchSlop.
	 */
	private float downY;
	/**
	 * The finger position already turned into scroll, so each move applies only the change since
	 * then.
	 */
	private float lastY;

	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// A drag shorter than this, such as finger jitter, never starts a pull.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerView = LayoutInflater.from(context).inflate(R.layout.refreshlistview_header, this, false);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.refreshlistview_header_pb);
		headerState = (TextView) headerView.findViewById(R.id.refreshlistview_header_state);
		headerTime = (TextView) headerView.findViewById(R.id.refreshlistview_header_time);
		// A spec of 0 is UNSPECIFIED in both directions, which gives the header's natural height
		// before any layout pass.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A negative top margin equal to its own height parks the header just above the top edge,
		// hidden until this layout scrolls to a negative y.
		lp.topMargin = -headerHeight;
		// Index 0 keeps the header before the XML children, which are added after the constructor
		// runs.
		addView(headerView, 0, lp);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Done here rather than in init so that the footer is added after the XML children and
		// ends up last.
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.refreshlistview_footer, this, false);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.refreshlistview_footer_pb);
		footerText = (TextView) footerView.findViewById(R.id.refreshlistview_footer_text);
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
		resetFooter();
	}

	public void setRefreshAble(boolean able) {
		refreshAble = able;
	}

	public void setLoadMoreAble(boolean able) {
		loadMoreAble = able;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	/** Shows the current time as the last refresh time in the header. */
	public void setLastRefresh() {
		// Uses the device clock and the default locale and time zone.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		headerTime.setText(getResources().getString(R.string.refreshlistview_last, time));
	}

	/** 下拉刷新完成 */
	public void onHeaderRefreshComplete() {
		refreshing = false;
		pullState = PULL_NONE;
		scrollTo(0, 0);
		headerProgress.setVisibility(View.GONE);
		headerState.setText(R.string.refreshlistview_pull);
	}

	/** 上拉加载完成 */
	public void onFooterRefreshComplete() {
		refreshing = false;
		pullState = PULL_NONE;
		scrollTo(0, 0);
		resetFooter();
	}

	private void resetFooter() {
		// Footer fields are null for a view never inflated from XML, and onFooterRefreshComplete
		// reaches this as well.
		if (footerView != null) {
			footerProgress.setVisibility(View.GONE);
			footerText.setText(R.string.pull_to_refresh_from_bottom_pull_label);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down is recorded here because a child usually takes it, and this is then the
			// only place this layout sees it.
			downY = e.getY();
			lastY = downY;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once startPull picks a direction, returning true takes the rest of the gesture away
			// from the child, and later moves arrive at onTouchEvent.
			return startPull(e);
		default:
			break;
		}
		return false;
	}

	/** Decides on a move whether this gesture pulls the header down or the footer up. */
	private boolean startPull(MotionEvent e) {
		float dy = e.getY() - downY;
		// Example: with a slop of 8 px, a move 5 px from the down point returns false and the
		// child keeps scrolling.
		if (refreshing || Math.abs(dy) < touchSlop) {
			return false;
		}
		View target = findScrollTarget(getContent());
		// canScrollVertically(-1) being false means the target is at its top. With no content at
		// all, the pull is allowed.
		if (dy > 0 && refreshAble && (target == null || !target.canScrollVertically(-1))) {
			pullState = PULL_DOWN;
		} else if (dy < 0 && loadMoreAble && footerView != null
				&& (target == null || !target.canScrollVertically(1))) {
			pullState = PULL_UP;
		} else {
			return false;
		}
		// Restarting from the current point keeps the slop distance from jumping the header into
		// view.
		lastY = e.getY();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (refreshing) {
			return false;
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child took the touch: keep the gesture to watch for a pull.
			downY = e.getY();
			lastY = downY;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullState == PULL_NONE) {
				// Its answer is ignored: returning true keeps the moves coming until a direction
				// is picked.
				startPull(e);
				return true;
			}
			// The pull follows the finger at half speed.
			int offset = getScrollY() - (int) ((e.getY() - lastY) / 2);
			// lastY advances by twice the scroll actually applied, so the remainder lost to
			// integer truncation carries over. Example: at scrollY 0 a 5 px move gives offset -2
			// and lastY += 4, which leaves 1 px for the next move.
			lastY += (getScrollY() - offset) * 2;
			if (pullState == PULL_DOWN) {
				// Clamped so that moving the finger back only closes the header and never scrolls
				// toward the footer.
				offset = Math.min(offset, 0);
				headerState.setText(-offset >= headerHeight ? R.string.refreshlistview_release
						: R.string.refreshlistview_pull);
			} else {
				offset = Math.max(offset, 0);
				footerText.setText(offset >= footerHeight ? R.string.pull_to_refresh_from_bottom_release_label
						: R.string.pull_to_refresh_from_bottom_pull_label);
			}
			scrollTo(0, offset);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Example: with a header height of 120, a release at scrollY -130 starts a refresh,
			// while one at -100 springs back.
			if (pullState == PULL_DOWN && -getScrollY() >= headerHeight) {
				headerRefreshing();
			} else if (pullState == PULL_UP && getScrollY() >= footerHeight) {
				footerRefreshing();
			} else {
				pullState = PULL_NONE;
				// Clearing pullState lets the next gesture choose its direction again.
				scrollTo(0, 0);
			}
			return true;
		default:
			return true;
		}
	}

	private void headerRefreshing() {
		refreshing = true;
		// Holds the header exactly in view, even if it was pulled further.
		scrollTo(0, -headerHeight);
		headerProgress.setVisibility(View.VISIBLE);
		headerState.setText(R.string.refreshlistview_refreshing);
		if (onHeaderRefreshListener != null) {
			// Called on the touch thread. The listener must later call onHeaderRefreshComplete, or
			// touches stay blocked.
			onHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		refreshing = true;
		// Holds the footer exactly in view while loading.
		scrollTo(0, footerHeight);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
		if (onFooterRefreshListener != null) {
			onFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/** The first visible child that is neither header nor footer. */
	private View getContent() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Header and footer are skipped by identity, and only a VISIBLE child counts as
			// content.
			if (child != headerView && child != footerView && child.getVisibility() == View.VISIBLE) {
				return child;
			}
		}
		return null;
	}

	/** The view that decides whether the content is at its top or end: the first visible list or scroll view inside it. */
	private View findScrollTarget(View view) {
		// A list or scroll view is returned as it is, because its canScrollVertically follows its
		// rows. A null passes through.
		if (view == null || view instanceof AbsListView || view instanceof ScrollView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE) {
					View target = findScrollTarget(child);
					// Depth first: the first visible descendant that is a list or scroll view wins
					// over the group that holds it.
					if (target instanceof AbsListView || target instanceof ScrollView) {
						return target;
					}
				}
			}
		}
		// With no such descendant, the view itself decides through its own canScrollVertically.
		return view;
	}

	public interface OnHeaderRefreshListener {
		/**
		 * Called once per refresh, from the release in onTouchEvent.
		 */
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		/**
		 * Called once per load-more, from the release in onTouchEvent.
		 */
		void onFooterRefresh(PullToRefreshView view);
	}
}
