/*
 * Footer row for a load-more list: it inflates a layout holding a content area, a progress bar and
 * a hint text. Its methods switch the hint and spinner by LoadMoreState, collapse or restore the
 * content height, and adjust the bottom margin. Callers drive every change; it keeps no state
 * beyond the views it looks up.
 */
package com.brivevex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevex.R;

/**
 * 上拉加载：底部样式
 */
public class KJListViewFooter extends LinearLayout {

    private View contentView;
    private View progressBar;
    private TextView hintView;

    public KJListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so its layout params are set explicitly after it is added, to
        // fill the width.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sys_pagination_listview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = moreView.findViewById(R.id.pagination_footer_content);
        progressBar = moreView.findViewById(R.id.pagination_footer_progressbar);
        hintView = (TextView) moreView.findViewById(R.id.pagination_footer_hint_textview);
    }

    public void setState(LoadMoreState state) {
        // The spinner is hidden first and only the loading state shows it again; STATE_NORMAL or
        // any other value, including null, shows the pull label.
        progressBar.setVisibility(View.INVISIBLE);
        if (state == LoadMoreState.STATE_READY) {
            hintView.setText(getResources().getString(R.string.pull_to_refresh_from_bottom_release_label));
        } else if (state == LoadMoreState.STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
            hintView.setText(getResources().getString(R.string.pull_to_refresh_from_bottom_refreshing_label));
        } else {
            hintView.setText(getResources().getString(R.string.pull_to_refresh_from_bottom_pull_label));
        }
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored, so the margin never drops below 0.
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    public enum LoadMoreState {
        STATE_NORMAL, STATE_READY, STATE_LOADING
    }

    /**
     * normal status
     */
    public void normal() {
        hintView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(GONE);
    }

    /**
     * loading status
     */
    public void loading() {
        hintView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * hide footer
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // A zero height collapses the content while the footer stays in the list; show restores
        // wrap_content.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    /**
     * show footer
     */
    public void show() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

}
