package com.brivevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivevex.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滑到底部加载更多的ListView。
 * The refresh header is the list's first header row, hidden by a negative top padding of
 * headerViewHeight. Pull-down and load-more are both off until setRefreshFlag /
 * setLoadingMoreFlag turn them on.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final int DOWN_PULL_REFRESH = 0; // 下拉刷新
	private static final int RELEASE_REFRESH = 1; // 松开刷新
	private static final int REFRESHING = 2; // 正在刷新

	/** 0 pull to refresh, 1 release to refresh, 2 refreshing (header fully shown). */
	public int currentState = DOWN_PULL_REFRESH;
	/** Height of the refresh header in pixels. */
	public int headerViewHeight;

	private View headerView;
	private ProgressBar headerProgress;
	private TextView headerState;
	private TextView headerTime;
	private View footerView;
	private int footerViewHeight;

	private boolean refreshFlag = false;
	private boolean loadingMoreFlag = false;
	private boolean isLoadingMore = false;
	private boolean pulling = false;
	private int downY = -1;

	private OnRefreshListener onRefreshListener;
	private OnScrollMoveListener onScrollMoveListener;
	private OnDispatchTouchEventListener onDispatchTouchEventListener;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerView = LayoutInflater.from(context).inflate(R.layout.refreshlistview_header, null);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.refreshlistview_header_pb);
		headerState = (TextView) headerView.findViewById(R.id.refreshlistview_header_state);
		headerTime = (TextView) headerView.findViewById(R.id.refreshlistview_header_time);
		headerView.measure(0, 0);
		headerViewHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerViewHeight, 0, 0);
		addHeaderView(headerView, null, false);

		footerView = LayoutInflater.from(context).inflate(R.layout.refreshlistview_footer, null);
		footerView.measure(0, 0);
		footerViewHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerViewHeight, 0, 0);
		addFooterView(footerView, null, false);

		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnScrollMoveListener(OnScrollMoveListener listener) {
		onScrollMoveListener = listener;
	}

	public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
		onDispatchTouchEventListener = listener;
	}

	/** 是否可以下拉刷新 */
	public void setRefreshFlag(boolean flag) {
		refreshFlag = flag;
	}

	/** 是否可以加载更多 */
	public void setLoadingMoreFlag(boolean flag) {
		loadingMoreFlag = flag;
	}

	/** Shows the current time as the last refresh time in the header. */
	public void setLastRefresh() {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		headerTime.setText(getResources().getString(R.string.refreshlistview_last, time));
	}

	/** 下拉刷新完成：隐藏头部 */
	public void onHeaderRefreshComplete() {
		boolean wasShown = currentState != DOWN_PULL_REFRESH || pulling;
		currentState = DOWN_PULL_REFRESH;
		pulling = false;
		headerView.setPadding(0, -headerViewHeight, 0, 0);
		refreshHeaderView();
		if (wasShown) {
			setLastRefresh();
			if (onScrollMoveListener != null) {
				onScrollMoveListener.touchRefresh(0);
			}
		}
	}

	/** 加载更多完成：隐藏底部 */
	public void onFooterComplete() {
		isLoadingMore = false;
		footerView.setPadding(0, -footerViewHeight, 0, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (onDispatchTouchEventListener != null && onDispatchTouchEventListener.dispatchTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!refreshFlag || currentState == REFRESHING) {
				break;
			}
			int y = (int) ev.getY();
			// The pull is counted from the moment the list reaches its top.
			if (downY == -1 || getFirstVisiblePosition() != 0) {
				downY = y;
				break;
			}
			int paddingTop = -headerViewHeight + (y - downY) / 2;
			if (paddingTop > -headerViewHeight) {
				pulling = true;
				headerView.setPadding(0, paddingTop, 0, 0);
				if (paddingTop > 0 && currentState == DOWN_PULL_REFRESH) {
					currentState = RELEASE_REFRESH;
					refreshHeaderView();
				} else if (paddingTop <= 0 && currentState == RELEASE_REFRESH) {
					currentState = DOWN_PULL_REFRESH;
					refreshHeaderView();
				}
				if (onScrollMoveListener != null) {
					onScrollMoveListener.touchRefresh(paddingTop + headerViewHeight);
				}
				return true;
			} else if (pulling) {
				pulling = false;
				headerView.setPadding(0, -headerViewHeight, 0, 0);
				if (onScrollMoveListener != null) {
					onScrollMoveListener.touchRefresh(0);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (pulling) {
				pulling = false;
				if (currentState == RELEASE_REFRESH) {
					currentState = REFRESHING;
					headerView.setPadding(0, 0, 0, 0);
					refreshHeaderView();
					if (onScrollMoveListener != null) {
						onScrollMoveListener.touchRefresh(headerViewHeight);
					}
					if (onRefreshListener != null) {
						onRefreshListener.onDownPullRefresh();
					}
				} else {
					headerView.setPadding(0, -headerViewHeight, 0, 0);
					if (onScrollMoveListener != null) {
						onScrollMoveListener.touchRefresh(0);
					}
				}
				// The list did not scroll during the pull, so the gesture ends here.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void refreshHeaderView() {
		switch (currentState) {
		case DOWN_PULL_REFRESH:
			headerProgress.setVisibility(View.GONE);
			headerState.setText(R.string.refreshlistview_pull);
			break;
		case RELEASE_REFRESH:
			headerProgress.setVisibility(View.GONE);
			headerState.setText(R.string.refreshlistview_release);
			break;
		case REFRESHING:
			headerProgress.setVisibility(View.VISIBLE);
			headerState.setText(R.string.refreshlistview_refreshing);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部并停下（或快速滑动）时加载更多
		if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
			if (loadingMoreFlag && !isLoadingMore && currentState != REFRESHING
					&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
					&& getLastVisiblePosition() == getCount() - 1) {
				isLoadingMore = true;
				footerView.setPadding(0, 0, 0, 0);
				setSelection(getCount() - 1);
				if (onRefreshListener != null) {
					onRefreshListener.onLoadingMore();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// While the header is pulled, the pull distance goes to touchRefresh only.
		if (onScrollMoveListener == null || getChildCount() == 0 || pulling) {
			return;
		}
		// Distance scrolled from the top of the refresh header. Past the first content row it is
		// reported as the list height, which is beyond any header.
		int distance;
		if (firstVisibleItem == 0) {
			distance = -getChildAt(0).getTop();
		} else if (firstVisibleItem == 1) {
			distance = headerView.getHeight() - getChildAt(0).getTop();
		} else {
			distance = Math.max(getHeight(), headerViewHeight);
		}
		onScrollMoveListener.moveDistance(distance);
	}

	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onDownPullRefresh();

		/** 加载更多 */
		void onLoadingMore();
	}

	public interface OnScrollMoveListener {
		/** While pulling: how far the header is pulled into view, 0 when it is hidden again. */
		void touchRefresh(int distance);

		/** On scroll: distance scrolled from the top of the list. */
		void moveDistance(int distance);
	}

	public interface OnDispatchTouchEventListener {
		/** Returns true to consume the event before the list sees it. */
		boolean dispatchTouchEvent(MotionEvent event);
	}
}
