package com.brivevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView with the pull-up footer KJListViewFooter at its end, kept hidden (height 0) until
 * there is more to load.
 */
public class KJListView extends ListView {

	private KJListViewFooter footerView;

	public KJListView(Context context) {
		super(context);
		init(context);
	}

	public KJListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		footerView = new KJListViewFooter(context);
		footerView.setState(KJListViewFooter.LoadMoreState.STATE_NORMAL);
		footerView.hide();
		addFooterView(footerView, null, false);
	}
}
