package com.brivevex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivevex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：a wheel of strings. The selected entry is drawn large in the middle, its neighbours
 * smaller and fainter above and below; the list wraps around. Dragging turns the wheel; on
 * release it stops on the entry nearest the middle and, if that entry changed, tells the
 * onSelectListener.
 */
public class CommonDatePickerView extends View {

	/** Entries drawn on each side of the selected one. */
	private static final int SIDE_COUNT = 3;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected = 0;
	private Paint mPaint;
	private int mColorText;
	private float mMaxTextSize;
	private float mMinTextSize;
	/** Distance between two entries. */
	private float mItemHeight;
	private float mMoveLen = 0;
	private float mLastDownY;
	private int mSelectedAtDown;
	private onSelectListener mSelectListener;

	public CommonDatePickerView(Context context) {
		this(context, null);
	}

	public CommonDatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mColorText = getResources().getColor(R.color.black2);
		mPaint.setColor(mColorText);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<String> datas) {
		mDataList = new ArrayList<String>(datas);
		if (mCurrentSelected >= mDataList.size()) {
			mCurrentSelected = mDataList.isEmpty() ? 0 : mDataList.size() - 1;
		}
		mMoveLen = 0;
		invalidate();
	}

	/** Selects the entry equal to text; an unknown text leaves the selection as it is. */
	public void setCurrentSelected(String text) {
		int index = mDataList.indexOf(text);
		if (index >= 0) {
			mCurrentSelected = index;
			mMoveLen = 0;
			invalidate();
		}
	}

	/** Replaces the entries, then selects text. */
	public void setCurrentSelected(List<String> datas, String text) {
		setData(datas);
		setCurrentSelected(text);
	}

	/** The selected entry ("" when there is none). */
	public String getDate() {
		if (mDataList.isEmpty()) {
			return "";
		}
		return mDataList.get(mCurrentSelected);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mItemHeight = h / (2f * SIDE_COUNT + 1);
		mMaxTextSize = mItemHeight * 0.6f;
		mMinTextSize = mMaxTextSize * 0.6f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = mDataList.size();
		if (size == 0 || mItemHeight <= 0) {
			return;
		}
		drawItem(canvas, mCurrentSelected, mMoveLen);
		for (int i = 1; i <= SIDE_COUNT && i < size; i++) {
			drawItem(canvas, ((mCurrentSelected - i) % size + size) % size, mMoveLen - i * mItemHeight);
			drawItem(canvas, (mCurrentSelected + i) % size, mMoveLen + i * mItemHeight);
		}
	}

	/** Draws an entry offset from the middle; it shrinks and fades with the offset. */
	private void drawItem(Canvas canvas, int index, float offset) {
		float scale = Math.max(0f, 1f - Math.abs(offset) / (mItemHeight * (SIDE_COUNT + 1)));
		mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
		mPaint.setAlpha((int) (60 + 195 * scale));
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		float baseline = getHeight() / 2f + offset - (fm.bottom + fm.top) / 2f;
		canvas.drawText(mDataList.get(index), getWidth() / 2f, baseline, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList.isEmpty() || mItemHeight <= 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			mLastDownY = event.getY();
			mSelectedAtDown = mCurrentSelected;
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			int size = mDataList.size();
			// Moving down brings the previous entries to the middle, moving up the next ones.
			while (mMoveLen > mItemHeight / 2) {
				mMoveLen -= mItemHeight;
				mCurrentSelected = (mCurrentSelected - 1 + size) % size;
			}
			while (mMoveLen < -mItemHeight / 2) {
				mMoveLen += mItemHeight;
				mCurrentSelected = (mCurrentSelected + 1) % size;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMoveLen = 0;
			invalidate();
			if (mCurrentSelected != mSelectedAtDown && mSelectListener != null) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		default:
			break;
		}
		return true;
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
