/*
 * Lists orders under a row of tabs with a load-more footer, using entries built locally by
 * getData. Each child of topcontener_ll is a tab tagged with its index, and that index becomes
 * type. Tapping a tab restyles all tabs, rebuilds the list for that type and notifies the adapter.
 * Pulling up at the footer appends ten more entries after a two-second delay. The adapter receives
 * datalist once, so getData must keep filling that same list instance.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.adapter.MyOrderAdapter;
import com.brivevex.http.model.CommonData;
import com.brivevex.view.PullToRefreshView;
import com.brivevex.view.ScrollViewWithListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MyOrderActivity extends BaseMainActivity implements View.OnClickListener,
        PullToRefreshView.OnFooterRefreshListener {
    private LinearLayout topcontener_ll;
    private ScrollViewWithListView listview;
    private PullToRefreshView mPullToRefreshView;
    private MyOrderAdapter myOrderAdapter;
    private List<CommonData> datalist;
    private int type = 0;

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:

                    break;
                default:
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_my_order);
        setTitle(R.string.my_order_title);

        listview = (ScrollViewWithListView) innerView.findViewById(R.id.listview);

        topcontener_ll = (LinearLayout) innerView.findViewById(R.id.topcontener_ll);

        mPullToRefreshView = (PullToRefreshView) innerView.findViewById(R.id.main_pull_refresh_view);
        // Pull-down refresh is turned off; only the footer load-more is active.
        mPullToRefreshView.setRefreshAble(false);
        mPullToRefreshView.setLoadMoreAble(true);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // getData runs before the adapter is created so that datalist already exists when it is
        // handed to setData.
        getData(true);

        myOrderAdapter = new MyOrderAdapter(MyOrderActivity.this);
        myOrderAdapter.setData(datalist);
        listview.setAdapter(myOrderAdapter);

        topClick();
    }

    /**
     * Every child of topcontener_ll is cast to TextView, so the container must hold only
     * TextViews. Each tab's tag is its child index.
     */
    public void topClick() {
        for (int i = 0; i < topcontener_ll.getChildCount(); i++) {
            TextView tv = (TextView) topcontener_ll.getChildAt(i);
            tv.setTag(i);
            tv.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v;
                    // The tag stored by topClick is unboxed back to the tab index and becomes the
                    // type used in entry names.
                    int i = (int) tv.getTag();
                    type = i;
                    // 设置当前按钮的颜色
                    tv.setTextColor(getColorById(R.color.yellow1));
                    tv.setBackground(getDrawableById(R.drawable.border_singlebar_b_yellow2));
                    for (int j = 0; j < topcontener_ll.getChildCount(); j++) {
                        TextView tv2 = (TextView) topcontener_ll.getChildAt(j);
                        int tag2 = (int) tv2.getTag();
                        // Every tab except the tapped one returns to black text with no
                        // background.
                        if (tag2 != i) {
                            // 设置其他按钮的颜色
                            tv2.setTextColor(getColorById(R.color.black));
                            tv2.setBackground(null);
                        }
                    }
                    // 切换数据
                    getData(true);
                    myOrderAdapter.notifyDataSetChanged();
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            });
        }

    }

    /**
     * The list is created once and cleared in place, which preserves the instance the adapter
     * holds. Each call appends ten entries numbered from the current size. For example, with 10
     * entries and refresh false, it adds indices 10 through 19.
     */
    public void getData(boolean refresh) {
        if (datalist == null) {
            datalist = new ArrayList<CommonData>();
        }
        if (refresh) {
            datalist.clear();
        }
        int j = datalist.size();
        for (int i = j; i < j + 10; i++) {
            CommonData cd = new CommonData();
            cd.setComName("类型" + type + "名字" + i);
            datalist.add(cd);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The view posts the runnable to the main thread after 2000 ms. The list then grows, the
        // adapter is notified, and the footer's loading state ends.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(false);
                myOrderAdapter.notifyDataSetChanged();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 2000);
    }

}
