/*
 * Base activity that loads the activity_base layout, whose back area closes the screen, and helps
 * move a selected look between tab groups. Subclasses put tab content into mContentView and call
 * setSelectState on each tab click. The one-argument form compares the click with the mLastClick
 * field, which only a subclass assigns. The two-argument form takes the previous group as a
 * parameter instead.
 */
package com.brivevex.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.view.KJListView;

/**
 * 带返回标题栏和选项卡选中状态管理的基类活动
 */
public class BaseSelectImageActivity extends FragmentActivity {
    protected RelativeLayout backBtn;
    protected RelativeLayout title2;
    protected TextView leftTitle;
    protected TextView rightBtn0;
    /** 用于存放各个选项卡内容的view */
    protected FrameLayout mContentView;
    protected LayoutInflater mInflater;
    /** 上一次点击的选项卡 */
    protected ViewGroup mLastClick;

    protected Dialog progressDialog;

    protected KJListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mContentView = (FrameLayout) findViewById(R.id.base_content);
        title2 = (RelativeLayout) findViewById(R.id.gc_home_toptitle2);
        backBtn = (RelativeLayout) findViewById(R.id.gc_bacbtn);
        leftTitle = (TextView) findViewById(R.id.gc_titletext);
        rightBtn0 = (TextView) findViewById(R.id.gc_rightbtn0);
        mInflater = LayoutInflater.from(this);

        // The list view is created here but not added to any layout, so a subclass must place it
        // before it can show.
        mListView = new KJListView(this);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * 设置选项被选中
     *
     * @param viewGroup
     *            点击的整个
     */
    protected void setSelectState(ViewGroup viewGroup) {
        viewGroup.setSelected(true);
        // Only a different previous group is cleared, so clicking the same tab twice leaves it
        // selected.
        if (mLastClick != null && !mLastClick.equals(viewGroup)) {
            mLastClick.setSelected(false);
        }
        // 单个选项的点击事件
        for (int n = 0; n < viewGroup.getChildCount(); n++) {
            // Children are marked too, so selector drawables on icons and labels follow the group.
            // The previous group is cleared child by child at the same index, so it needs at least
            // as many children as the new one.
            viewGroup.getChildAt(n).setSelected(true);
            if (mLastClick != null && !mLastClick.equals(viewGroup)) {
                mLastClick.getChildAt(n).setSelected(false);
            }
        }
    }
    /**
     * 设置选项被选中，并取消传入的上一次选项的选中状态
     */
    protected void setSelectState(ViewGroup viewGroup, ViewGroup mLastClick) {
        // The parameter hides the field, so only the passed group is cleared and the mLastClick
        // field stays unchanged.
        viewGroup.setSelected(true);
        if (mLastClick != null && !mLastClick.equals(viewGroup)) {
            mLastClick.setSelected(false);
        }
        // 单个选项的点击事件
        for (int n = 0; n < viewGroup.getChildCount(); n++) {
            viewGroup.getChildAt(n).setSelected(true);
            if (mLastClick != null && !mLastClick.equals(viewGroup)) {
                mLastClick.getChildAt(n).setSelected(false);
            }
        }
    }
}
