/*
 * A reusable dialog with a title, optional image, optional explanatory text, an optional list and
 * two button layouts, configured by setters after it is shown. onCreate binds the views and routes
 * every button and the backdrop to one onClick, where either confirm button runs the BtnClick
 * callback, if any, and then dismisses, while cancel and the backdrop dismiss silently.
 * setBtnVisibility picks between the cancel-plus-confirm0 pair and the single confirm1 button, and
 * setRightBtnText labels both confirm buttons so the text holds whichever is shown. List height is
 * capped by setListViewHeightBasedOnChildren at two thirds of the screen height less 100dp.
 */
package com.brivevex.progressbar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.util.CommonUtil;

public class CommonDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * @Fields listview :ListView
     */
    private ListView listview;

    /**
     * @Fields title_tv : TextView
     */
    private TextView title_tv;

    /**
     * @Fields container_ll : LinearLayout
     */
    private LinearLayout container_ll;

    /**
     * @Fields cancle_btn : Button
     */
    private Button cancle_btn;

    /**
     * @Fields confirm0_btn : Button
     */
    private Button confirm0_btn;

    /**
     * @Fields confirm1_btn : Button
     */
    private Button confirm1_btn;

    /**
     * @Fields container_tv : TextView
     */
    private TextView container_tv;

    /**
     * @Fields parent_fl : FrameLayout
     */
    private FrameLayout parent_fl;

    /**
     * @Fields titleimg_iv : ImageView
     */
    private ImageView titleimg_iv;

    Context context;

    /**
     * @param context
     */
    public CommonDialog(Context context) {
        super(context);
    }

    /**
     * @param context
     * @param theme
     */
    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);

        setCancelable(true);
        // 自定义Dialog布局关键代码

        listview = (ListView) findViewById(R.id.listview);
        container_ll = (LinearLayout) findViewById(R.id.container_ll);
        cancle_btn = (Button) findViewById(R.id.cancle_btn);
        confirm0_btn = (Button) findViewById(R.id.confirm0_btn);
        confirm1_btn = (Button) findViewById(R.id.confirm1_btn);
        parent_fl = (FrameLayout) findViewById(R.id.parent_fl);

        title_tv = (TextView) findViewById(R.id.title_tv);
        container_tv = (TextView) findViewById(R.id.container_tv);
        titleimg_iv = (ImageView) findViewById(R.id.titleimg_iv);

        cancle_btn.setOnClickListener(this);
        confirm0_btn.setOnClickListener(this);
        confirm1_btn.setOnClickListener(this);
        parent_fl.setOnClickListener(this);
        // center_ll's id matches no case in onClick, so taps on it are consumed and never reach
        // parent_fl's dismiss case.
        findViewById(R.id.center_ll).setOnClickListener(this);

    }

    /**以一个图片作为对话框详情*/
    public void showTitleImage() {
        titleimg_iv.setVisibility(View.VISIBLE);
    }

    /**设置对话框的数据源列表*/
    public void setAdapter(BaseAdapter adapter) {
        // listview is bound in onCreate, so this must follow show(); the container is made visible
        // before the list is sized.
        container_ll.setVisibility(View.VISIBLE);
        listview.setAdapter(adapter);
        setListViewHeightBasedOnChildren(listview);
    }

    /**根据列表的值设置对话框显示的大小*/
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) gives each row an UNSPECIFIED spec, so the sum is of natural row
            // heights, and dividers are added once between each pair of rows.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) container_ll.getLayoutParams();
        // The cap uses integer division: on a 1920-pixel screen with dpToPx(100) returning 300, mh
        // is 1920/3*2 - 300 = 980, so rows summing to 608 pixels keep 608 while 1200 is cut to
        // 980.
        int mh = CommonUtil.getScreenHeight() / 3 * 2 - CommonUtil.dpToPx(100);// 除去上下的else,剩余的屏幕高度
        if (totalHeight > mh) {
            p.height = mh;
        } else {
            p.height = totalHeight;
        }

        container_ll.setLayoutParams(p);
    }

    /**直接设置对话框显示的大小*/
    public void setHeight(int height) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int mh = display.getHeight();
        // Same clamp as the list sizing is not used here: a requested height is limited to the
        // display height less 430, so a 1080-pixel display allows at most 650.
        int max = mh - 230 - 200;// 除去上下的else,剩余的屏幕高度

        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) container_ll.getLayoutParams();
        if (height > max) {
            p.height = max;
        } else {
            p.height = height;
        }

        container_ll.setLayoutParams(p);
    }

    public interface BtnClick {

        abstract void onConfirm();
    }

    private BtnClick btnClick;

    /**传入接口，用来处理回调方法*/
    public void setBtnClick(BtnClick btnClick) {
        this.btnClick = btnClick;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_btn:
                this.dismiss();
                break;
            case R.id.confirm0_btn:
                // Both confirm buttons behave alike; dismissal follows the callback and happens
                // even when no callback is set.
                if (btnClick != null) {
                    btnClick.onConfirm();
                }
                this.dismiss();
                break;
            case R.id.confirm1_btn:
                if (btnClick != null) {
                    btnClick.onConfirm();
                }
                this.dismiss();
                break;
            case R.id.parent_fl:
                this.dismiss();
                break;
        }
    }

    public void setBtnVisibility(int position) {
        // Only ever makes buttons visible and never hides any: 0 adds cancel and confirm0, any
        // other value adds confirm1, and calling with both values leaves all three showing.
        if (position == 0) {
            cancle_btn.setVisibility(View.VISIBLE);
            confirm0_btn.setVisibility(View.VISIBLE);
        } else {
            confirm1_btn.setVisibility(View.VISIBLE);
        }
    }

    /**用来设置对话框TextView显示的标题*/
    public void setTitle(String string) {
        // A String argument binds to this overload rather than Dialog.setTitle(CharSequence), so
        // the text lands in title_tv, not the window title; other CharSequence types still reach
        // Dialog's version.
        title_tv.setText(string);
    }

    /**用来设置对话框TextView显示的标题*/
    @Override
    public void setTitle(int title) {
        // Overrides Dialog.setTitle(int) to fill title_tv, resolving the id through
        // MyApplication's resources rather than the dialog's own context.
        title_tv.setText(MyApplication.getIns().getResources().getString(title));
    }

    /**添加说明*/
    public void setContainer(String string) {
        // container_tv is made visible only here, so the explanatory text appears only once one of
        // these setters is called.
        container_tv.setVisibility(View.VISIBLE);
        container_tv.setText(string);
    }

    /**添加说明*/
    public void setContainer(int id) {
        container_tv.setVisibility(View.VISIBLE);
        container_tv.setText(MyApplication.getIns().getResources().getString(id));
    }

    /**用来设置左边Button显示的文字*/
    public void setLeftBtnText(int leftBtnText) {
        cancle_btn.setText(MyApplication.getIns().getResources().getString(leftBtnText));
    }

    /**用来设置右边Button显示的文字*/
    public void setRightBtnText(int rightBtnText) {
        confirm0_btn.setText(MyApplication.getIns().getResources().getString(rightBtnText));
        confirm1_btn.setText(MyApplication.getIns().getResources().getString(rightBtnText));
    }
}
