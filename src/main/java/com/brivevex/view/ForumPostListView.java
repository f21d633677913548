/*
 * Lets the user reorder rows by dragging a row's handle while a separate floating view follows the
 * finger. A down over the handle records the list's screen offset, auto-scroll zones in the top
 * and bottom thirds, and the starting row. onTouchEvent passes moves to touchActionMove, which
 * either updates directly or starts a self-reposting loop (runnable, mHandler, moveModul) that
 * also scrolls near the edges. The hovered row is shifted with setY to open a gap; on release it
 * settles, animated or not, and the adapter's changePosttion gets the start and target indices.
 * These paths share moveFlag, handlerFlag, the index fields and a copy of the latest event.
 */
package com.brivevex.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.brivevex.R;
import com.brivevex.adapter.ForumPostAdapter;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint({"InflateParams", "ClickableViewAccessibility", "HandlerLeak"})
public class ForumPostListView extends ListView {
    private static final int step = 1;
    // 移动标志，true为正在移动
    public boolean moveFlag = false;
    // 移动控件的高度
    public float moveHeight = 200;
    // 触摸使界面开始出移动状态的对象下标
    public int moveIndex = 0;
    // 实时下标
    public int currentMoveIndex = 0;
    // 实时下标的上一个
    public int prevMoveIndex = 0;
    // 实时Y坐标的上一个
    public float prevListViewMoveY = 0;
    // 实时的主窗口上一个y
    public float prevMainMoveY = 0;
    // 上限
    public float topLimit = 0;
    // 下限
    public float bottomLimit = 0;
    // 上折线
    public float topMoveLimit = 0;
    // 下折线
    public float bottomMoveLimit = 0;
    // 摸下去的时候,这个View的Y坐标和列表位置真正Y坐标(e.getRawY())的差值
    private float dragOffset = 0;
    // 初次落点
    private float startRawY = 0;

    // 是否停止手动更新ListView
    private boolean handlerFlag = false;

    // 当前移动时间
    public float moveTime = 200;
    // 移动迭代初始值
    public float moveSpeed = 3;
    // 为true时触摸交给ListView处理
    public boolean upMoveFlag = false;
    // 上下移动 定长
    public float itemMoveDistance = 0;
    // 移动尺寸
    public float viewMoveDistance = 0;
    // 当前指定窗口的偏移量
    public float windowParams_Y = 0;
    public float windowParams_Y_offset = 0;

    // Unwrapped from HeaderViewListAdapter when headers exist, so changePosttion receives indices
    // without the header offset.
    public ForumPostAdapter adapter;
    // Floating view that follows the finger; it must be set through setMoveView before any touch
    // reaches the list, since onInterceptTouchEvent sets its background and visibility.
    public View moveView;

    // 更新Handler
    Handler handler = new Handler();

    // Private copy of the latest drag event, taken with obtain so the loop in moveModul can still
    // read it after the system reuses the original; touchActionMove recycles the previous copy
    // before replacing it.
    private MotionEvent motionEvent;
    // Posted on handler with a 1 ms delay; it only sends message 0, so each tick of the drag loop
    // runs moveModul through mHandler.
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    };


    // Sends message 1, which hides the floating view.
    Runnable runnable_last = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };

    // This value is also the floating view's centring offset and the size of a row's shift; rows
    // no taller than it jump by the whole amount in one step.
    public void setMoveHeight(int height) {
        this.moveHeight = height;
    }

    // Both handlers use the looper of the thread that builds the view, so moveModul runs on that
    // thread between touch events and may change views.
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    moveModul();
                    break;
                case 1:
                    moveView.setVisibility(View.GONE);
                    break;
            }
        }
    };


    public ForumPostListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 设置移动控件
     */
    public void setMoveView(View view) {
        moveView = view;
    }

    // Finds the row under the finger, ignoring position 0 when headers exist, and tests the point
    // against that row's handle (R.id.click_area_iv) in list coordinates by adding the row's y to
    // the handle's top.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercept = false;
        boolean findFlag = false;
        int x = (int) e.getX();
        int y = (int) e.getY();
        int itemnum = pointToPosition(x, y);
        if (itemnum != AdapterView.INVALID_POSITION && !(getHeaderViewsCount() != 0 && itemnum == 0)) {
            ViewGroup item = (ViewGroup) getChildAt(itemnum - getFirstVisiblePosition());
            View dragger = item.findViewById(R.id.click_area_iv);
            int rect_x_left = dragger.getLeft();
            int rect_x_right = dragger.getLeft() + dragger.getWidth();
            int rect_y_top = (int) (dragger.getTop() + item.getY());
            int rect_y_bottom = (int) (dragger.getTop() + item.getY() + dragger.getHeight());
            // 是否触摸到拖动块
            if (e.getX() >= rect_x_left && e.getX() <= rect_x_right && e.getY() <= rect_y_bottom && e.getY() >= rect_y_top) {
                findFlag = true;
            }
            // Runs for any touch over a non-header row, not only the down, so the floating view's
            // background follows the last row touched; tags other than 0, 1 and 2 leave it
            // unchanged.
            if (dragger.getTag().toString().equals("0")) {
                moveView.setBackgroundResource(R.drawable.test_wz);
            } else if (dragger.getTag().toString().equals("1")) {
                moveView.setBackgroundResource(R.drawable.test_tp);
            } else if (dragger.getTag().toString().equals("2")) {
                moveView.setBackgroundResource(R.drawable.test_sp);
            }
        }
        // A drag starts only on a down over the handle while no drag is already running.
        if (e.getAction() == MotionEvent.ACTION_DOWN && !moveFlag && findFlag) {
            if (getHeaderViewsCount() == 0) {
                adapter = (ForumPostAdapter) getAdapter();
            } else {
                adapter = (ForumPostAdapter) ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
            }
            // (int) e.getY();这就是我们要找的y坐标
            int tempY = (int) e.getY();
            int tempX = (int) e.getX();
            // Distance from the screen top to the list top; adding it turns a list y into a raw y,
            // so every limit below is in screen coordinates.
            dragOffset = (int) (e.getRawY() - tempY);

            startRawY = e.getRawY();

            // 然后可以通过touch事件的坐标找到具体的child
            int pos = pointToPosition(tempX, tempY);

            prevListViewMoveY = (int) e.getY();
            prevMainMoveY = (int) e.getRawY();
            // From here currentMoveIndex holds the starting list position for the whole drag,
            // moveIndex the same row as an adapter index, and prevMoveIndex the row last hovered.
            currentMoveIndex = pos;
            moveIndex = pos - getHeaderViewsCount();
            // 设置上一个移动值
            prevMoveIndex = pos;

            // 设置上下拉入区域
            topLimit = dragOffset;
            // The top and bottom thirds act as auto-scroll zones; for example, a list 900 high at
            // offset 100 gives limits 100 and 1000, with fold lines at 400 and 700.
            bottomLimit = dragOffset + getHeight();
            topMoveLimit = dragOffset + getHeight() / 3;
            bottomMoveLimit = dragOffset + getHeight() / 3 * 2;

            // Repeats the header check already made for findFlag, so a drag never starts on the
            // header row.
            if ((getHeaderViewsCount() > 0 && pos != 0) || getHeaderViewsCount() == 0) {
                initMoveView(e);

                adapter.notifyDataSetChanged();
                moveFlag = true;
                motionEvent = MotionEvent.obtain(e);
                // Returning false does not intercept the down itself; the drag state set above is
                // what onTouchEvent checks.
                return false;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While dragging, each event is consumed (returns true) so ListView's own scrolling does
        // not run, unless upMoveFlag hands events back to it.
        if (moveFlag) {
            if (upMoveFlag) {
                return super.onTouchEvent(e);
            }
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:

                    touchActionMove(e);

                    break;
                // Cancel ends the drag at once without reordering: it stops the loop, hides the
                // floating view and refreshes the adapter.
                case MotionEvent.ACTION_CANCEL:
                    moveFlag = false;
                    handlerFlag = false;
                    handler.removeCallbacks(runnable);
                    moveView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    break;
                case MotionEvent.ACTION_UP:
                    moveTime = 200;
                    windowParams_Y_offset = 0;
                    // This tick cannot run, because both branches below remove it on the same
                    // thread.
                    handler.postDelayed(runnable, 1);
                    final ViewGroup item = (ViewGroup) getChildAt(prevMoveIndex - getFirstVisiblePosition());
                    float itemTop = item.getY();
                    float itemBottom = item.getY() + item.getHeight();
                    float dropY = e.getY();
                    // Finishes without animation when the finger is no longer over the hovered
                    // row, when no other row was hovered, or when the hovered row is the header at
                    // position 0.
                    if (!(dropY > itemTop && dropY < itemBottom) || (currentMoveIndex == prevMoveIndex) || (getHeaderViewsCount() != 0 && prevMoveIndex == 0)) {
                        moveFlag = false;
                        handlerFlag = false;
                        adapter.notifyDataSetChanged();
                        moveView.setVisibility(View.GONE);
                        handler.removeCallbacks(runnable);

                        // Without headers, list and adapter indices match; with headers, the
                        // target is reduced by the header count, except position 0, which is
                        // passed unchanged.
                        if ((getHeaderViewsCount() == 0) && moveIndex != prevMoveIndex) {
                            adapter.changePosttion(moveIndex, prevMoveIndex);
                        }
                        if (getHeaderViewsCount() != 0) {
                            if (prevMoveIndex == 0) {
                                adapter.changePosttion(moveIndex, prevMoveIndex);
                            } else {
                                adapter.changePosttion(moveIndex, prevMoveIndex - getHeaderViewsCount());
                            }
                        }
                    } else {
                        moveFlag = false;
                        handlerFlag = false;
                        handler.removeCallbacks(runnable);
                        // 补位移动
                        float changeVar = item.getHeight();
                        // changeBase is the inverse of the factor in moveViewAnimation: it maps
                        // the row's shift back to how far the floating view travels inside the
                        // taller row.
                        float baseVar = changeVar - moveHeight;
                        float changeBase = baseVar / moveHeight;
                        // How far the hovered row is currently shifted from its laid-out top.
                        float moveViewTravel = Math.abs(item.getY() - item.getTop());
                        float itemTravel = moveViewTravel;
                        // A lower-half drop settles below the hovered row, an upper-half drop
                        // above it; if the starting row lies on that side, the target index steps
                        // one toward it and the row animates back to its laid-out top, otherwise
                        // the row completes its shift to the full moveHeight.
                        if (dropY > itemTop + item.getHeight() / 2) {
                            if (currentMoveIndex > prevMoveIndex) {
                                // 向下拉移动（左上角）
                                prevMoveIndex = prevMoveIndex + 1;
                            } else {
                                // 向上移动（左下角）
                                itemTravel = moveHeight - itemTravel;
                            }
                        } else {
                            if (currentMoveIndex > prevMoveIndex) {
                                // 向下拉移动（右下角）
                                itemTravel = moveHeight - itemTravel;
                            } else {
                                // 向上移动（右上角）
                                prevMoveIndex = prevMoveIndex - 1;
                            }
                        }

                        // Example: a row of 300 and a moveHeight of 200 give changeBase 0.5; with
                        // itemTravel 80, the floating view travels 0.5 × 80 + 100 = 140.
                        moveViewTravel = changeBase * itemTravel + moveHeight / 2;

                        // Lower-half drops move the row up and the floating view down; upper-half
                        // drops do the reverse.
                        if (dropY > itemTop + item.getHeight() / 2) {
                            itemTravel = -itemTravel;
                        } else {
                            moveViewTravel = -moveViewTravel;
                        }
                        TranslateAnimation mAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0,
                                Animation.ABSOLUTE, moveViewTravel);
                        // Fill-after holds both views at their end positions until onAnimationEnd
                        // clears the animations; both run for 500 ms, and only the floating view's
                        // animation has a listener.
                        mAnimation.setFillAfter(true);
                        mAnimation.setDuration(500);
                        TranslateAnimation mAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0,
                                Animation.ABSOLUTE, itemTravel);
                        mAnimation2.setFillAfter(true);
                        mAnimation2.setDuration(500);

                        mAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            public void onAnimationRepeat(Animation animation) {

                            }

                            public void onAnimationEnd(Animation animation) {

                                moveView.clearAnimation();
                                moveView.setVisibility(View.GONE);
                                item.clearAnimation();

                                adapter.notifyDataSetChanged();

                                // Reordering waits until the settle animation ends and uses
                                // prevMoveIndex as adjusted above, with the same index mapping as
                                // the immediate branch.
                                if ((getHeaderViewsCount() == 0) && moveIndex != prevMoveIndex) {
                                    adapter.changePosttion(moveIndex, prevMoveIndex);
                                }
                                if (getHeaderViewsCount() != 0) {
                                    if (prevMoveIndex == 0) {
                                        adapter.changePosttion(moveIndex, prevMoveIndex);
                                    } else {
                                        adapter.changePosttion(moveIndex, prevMoveIndex - getHeaderViewsCount());
                                    }
                                }
                            }

                        });
                        moveView.startAnimation(mAnimation);
                        item.startAnimation(mAnimation2);
                    }
                    break;
            }
            return true;
        } else {
            return super.onTouchEvent(e);
        }
    }

    /**
     * 触摸移动
     *
     * @param event
     */
    private void touchActionMove(MotionEvent event) {
        // Only the newest event is kept, for the loop to read.
        motionEvent.recycle();
        motionEvent = MotionEvent.obtain(event);

        // Once the loop owns the drag, moves only refresh the stored event.
        if (handlerFlag) {
            return;
        }
        int originalTouchPos = 0;
        // Zone 1 is the top third, zone 2 the bottom third and zone 0 the middle; the start zone
        // is fixed by the down point, the current zone by this event.
        if (startRawY > topLimit && startRawY < topMoveLimit) {
            // 最上面
            originalTouchPos = 1;
        }
        if (startRawY < bottomLimit && startRawY > bottomMoveLimit) {
            // 最下面
            originalTouchPos = 2;
        }
        int nowTouchPos = 0;
        if (event.getRawY() > topLimit && event.getRawY() < topMoveLimit) {
            // 最上面
            nowTouchPos = 1;
        }
        if (event.getRawY() < bottomLimit && event.getRawY() > bottomMoveLimit) {
            // 最下面
            nowTouchPos = 2;
        }

        // 鼠标反向偏移量
        float offsetY = event.getRawY() - prevMainMoveY;

        // The loop takes over when the finger started in an edge zone and heads further toward
        // that edge, when the drag started in the middle, or when the finger has left its start
        // zone; only inward moves within the start zone are handled directly below.
        if (originalTouchPos == 1 && offsetY < 0) {
            // 上区域递减内感应
            handlerFlag = true;
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
            return;
        }
        if (originalTouchPos == 2 && offsetY > 0) {
            // 下区域递增内感应
            handlerFlag = true;
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
            return;
        }
        if (originalTouchPos == 0) {
            handlerFlag = true;
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
            return;
        }
        if (originalTouchPos != nowTouchPos) {
            handlerFlag = true;
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
            return;
        }

        // 反向偏移量不解除,避免偏移
        prevMainMoveY = event.getRawY();

        // 找到点击的Item position
        int smoothPosition = (int) event.getX();
        int cur = (int) event.getY();
        // pointToPosition returns -1 over a gap or outside the rows, and then prevMoveIndex keeps
        // the last hovered row.
        int pos = pointToPosition(smoothPosition, cur);
        ViewGroup dragView = null;
        if (pos != -1) {
            dragView = (ViewGroup) this.getChildAt(pos - getFirstVisiblePosition());
            prevMoveIndex = pos;
        }

        moveViewYd(event);
        moveViewAnimation(event, pos, dragView, 0.0f);
    }

    // One tick of the auto loop: it stops once the drag has ended, otherwise it repeats the hover
    // update for the stored event, scrolls when in an edge zone and reposts itself 1 ms later, so
    // it keeps running while the finger is still.
    private void moveModul() {
        if (!moveFlag) {
            handler.removeCallbacks(runnable);
            return;
        }

        // 鼠标反向偏移量
        float offsetY = motionEvent.getRawY() - prevMainMoveY;
        // 反向偏移量不解除,避免偏移
        prevMainMoveY = motionEvent.getRawY();

        // 找到点击的Item position
        int smoothPosition = (int) motionEvent.getX();
        int cur = (int) motionEvent.getY();
        int pos = pointToPosition(smoothPosition, cur);
        ViewGroup dragView = null;
        if (pos != -1) {
            dragView = (ViewGroup) this.getChildAt(pos - getFirstVisiblePosition());
            prevMoveIndex = pos;
        }

        moveViewYd(motionEvent);
        moveViewAnimation(motionEvent, pos, dragView, 0.0f);
        initListView(motionEvent, offsetY);

        handler.postDelayed(runnable, 1);
    }

    private void initListView(MotionEvent event, float offsetY) {
        // ListView向上滚动
        if (prevMoveIndex != -1 && event.getRawY() > topLimit && event.getRawY() < topMoveLimit) {
            int y = (int) (-(event.getRawY() - topMoveLimit + 1) / 15);
            View child = getChildAt(prevMoveIndex - getFirstVisiblePosition());
            setSelectionFromTop(prevMoveIndex, child.getTop() + y);
            ViewGroup temp = (ViewGroup) this.getChildAt(0);
            // When the starting row has scrolled above the first visible row, that row is moved up
            // by moveHeight, but only if it is not already shifted.
            if (temp.getY() == temp.getTop() && getFirstVisiblePosition() > currentMoveIndex) {
                float tempY = temp.getY() - moveHeight;
                temp.setY(tempY);
            }

        }
        // ListView向下滚动
        if (prevMoveIndex != -1 && event.getRawY() < bottomLimit && event.getRawY() > bottomMoveLimit) {
            int y = (int) (1 + (bottomMoveLimit - event.getRawY()) / 15);
            View child = getChildAt(prevMoveIndex - getFirstVisiblePosition());
            setSelectionFromTop(prevMoveIndex, child.getTop() + y);

            ViewGroup temp = (ViewGroup) this.getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            // Mirror of the top case for the last visible row, when the starting row lies below
            // it.
            if (temp.getY() == temp.getTop() && getLastVisiblePosition() < currentMoveIndex) {
                float tempY = temp.getY() + moveHeight;
                temp.setY(tempY);
            }
        }
    }

    // Shifts the hovered row with setY, relative to its laid-out top, in proportion to how far the
    // finger is into it; the starting row and position -1 are left alone, and both callers pass
    // distance 0.
    private void moveViewAnimation(MotionEvent event, int pos, ViewGroup dragView, float distance) {
        // 点到头部了?
        if (pos == 0 && (getHeaderViewsCount() == 0 ? false : true)) {
            return;
        }

        if (-1 != pos && pos != currentMoveIndex) {

            float changeVar = dragView.getHeight();
            float baseVar = changeVar - moveHeight;
            // A row no taller than moveHeight leaves the finger no room to move it gradually, so
            // it makes way by the whole moveHeight at once.
            if (baseVar <= 0) {
                dragView.setY(pos > currentMoveIndex ? dragView.getTop() - moveHeight : dragView.getTop() + moveHeight);
                return;
            }
            // For example, with a row height of 300 and a moveHeight of 200, the factor is 200 /
            // 100 = 2.
            float changeBase = moveHeight / baseVar;

            // A hovered row below the start moves up. Example: row top 600, height 300, moveHeight
            // 200 and finger at 650 give 600 - 50 × 2 = 500, and the full 200 shift is reached 100
            // px into the row.
            if (pos > currentMoveIndex) {
                // 向下动画
                float fy = dragView.getTop() - (event.getY() - distance - dragView.getTop()) * changeBase;
                dragView.setY(fy);
            } else {
                // 向上位移
                float fy = dragView.getTop() + (dragView.getTop() + changeVar - event.getY() + distance) * changeBase;
                // In the upward case the shift is 0 at the row's bottom edge and grows by
                // changeBase for each pixel the finger rises.
                dragView.setY(fy);

            }
        }
    }

    // Centres the floating view on the finger in screen coordinates, then subtracts dragOffset to
    // place it; within moveHeight/2 of either limit it stays where it was, so it does not extend
    // past the list.
    private void moveViewYd(MotionEvent event) {
        if (moveView == null) {
            return;
        } else {
            if (event.getRawY() < topLimit + moveHeight / 2 || event.getRawY() > bottomLimit - moveHeight / 2) {
                return;
            }

            int evY = (int) (event.getRawY() - moveHeight / 2);
            // While the header row is visible at the top, the floating view is kept below the
            // header's bottom edge.
            if (getFirstVisiblePosition() == 0 && getHeaderViewsCount() != 0) {
                // 虚位
                ViewGroup v2 = (ViewGroup) this.getChildAt(0);
                float vy2 = v2.getY();
                float vh2 = v2.getHeight();
                if (evY < (vy2 + vh2 + dragOffset)) {
                    evY = (int) (vy2 + vh2 + dragOffset);
                }
            }

            float fy = evY - dragOffset;
            moveView.setY(fy);
        }
    }

    // Shows the floating view centred on the down point, using the same coordinate conversion as
    // moveViewYd but without its limits.
    private void initMoveView(MotionEvent e) {
        moveView.setVisibility(View.VISIBLE);
        float fy = e.getRawY() - moveHeight / 2 - dragOffset;
        moveView.setY(fy);
    }

}
