/*
 * Presents a four-level address picker as a dialog: one list each for province, city, district and
 * county town, shown one at a time, with the step number in indexStept deciding which list is
 * visible and what the prev and next buttons do. Next reads the current adapter's selection, loads
 * its children into the following adapter and advances, while prev only swaps visibility back one
 * level. Views and adapters are created in onCreate, so setData must follow show(). The confirmed
 * entries reach BtnClick.onConfirm either at step 3, when the chosen district has no children, or
 * at step 4.
 */
package com.brivevex.progressbar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.adapter.AddressAdapter;
import com.brivevex.http.model.ProvCityBoroughData;

import java.util.List;

public class AddressDialog extends Dialog implements android.view.View.OnClickListener {

    private ListView provinceListview;// 省
    private ListView cityListview;// 城市
    private ListView districtListview;// 区/县
    private ListView countytownListview;// 县城镇

    private LinearLayout container_ll;

    private Button prev_btn;

    private Button next_btn;

    private FrameLayout parent_fl;

    private Context context;

    /**
     * Current level, 1 for province through 4 for county town; it starts at 1 and only onClick
     * changes it, one step at a time.
     */
    private int indexStept = 1;

    private AddressAdapter provinceAdapter;

    private AddressAdapter cityAdapter;

    private AddressAdapter districtAdapter;

    private AddressAdapter countytownAdapter;

    private List<ProvCityBoroughData> dataList;

    /**
     * Selections confirmed by next at each level; going back does not clear them, and confirming a
     * level again overwrites its field.
     */
    private ProvCityBoroughData proveceData;

    private ProvCityBoroughData cityData;

    private ProvCityBoroughData districtData;

    /**
     * Set to null when the chosen district has no children, so onConfirm can receive null in this
     * position.
     */
    private ProvCityBoroughData countytownData;

    public AddressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public AddressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public interface BtnClick {

        /**
         * Receives the four confirmed levels; countytownData is null when the selection ended at
         * step 3.
         */
        abstract void onConfirm(ProvCityBoroughData provinceData, ProvCityBoroughData cityData,
                ProvCityBoroughData districtData, ProvCityBoroughData countytownData);
    }

    private BtnClick btnClick;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prev_btn:
                // Back from the city list hides prev_btn's RelativeLayout parent again, since step
                // 1 has no level before it; at step 1 prev does nothing.
                if (indexStept == 2) {
                    provinceListview.setVisibility(View.VISIBLE);
                    cityListview.setVisibility(View.GONE);
                    indexStept = 1;
                    RelativeLayout r = (RelativeLayout) prev_btn.getParent();
                    r.setVisibility(View.GONE);

                } else if (indexStept == 3) {
                    districtListview.setVisibility(View.GONE);
                    cityListview.setVisibility(View.VISIBLE);
                    indexStept = 2;
                } else if (indexStept == 4) {
                    countytownListview.setVisibility(View.GONE);
                    districtListview.setVisibility(View.VISIBLE);
                    indexStept = 3;

                }
                break;
            case R.id.next_btn:
                // Each step refuses to advance, showing a toast instead, until its adapter reports
                // a selection.
                if (indexStept == 1) {
                    if (provinceAdapter.getSelectData() == null) {
                        Toast.makeText(context, context.getResources().getString(R.string.address_choice),
                                Toast.LENGTH_LONG).show();
                    } else {
                        proveceData = provinceAdapter.getSelectData();
                        // The city list is rebuilt from the chosen province's children on every
                        // forward step, so going back and picking another province replaces the
                        // cities shown.
                        cityAdapter.setData(proveceData.getChildren());
                        cityAdapter.notifyDataSetChanged();
                        provinceListview.setVisibility(View.GONE);
                        cityListview.setVisibility(View.VISIBLE);
                        indexStept = 2;
                        RelativeLayout r = (RelativeLayout) prev_btn.getParent();
                        r.setVisibility(View.VISIBLE);
                    }
                } else if (indexStept == 2) {
                    if (cityAdapter.getSelectData() == null) {
                        Toast.makeText(context, context.getResources().getString(R.string.address_choice),
                                Toast.LENGTH_LONG).show();
                    } else {
                        cityData = cityAdapter.getSelectData();
                        districtAdapter.setData(cityData.getChildren());
                        districtAdapter.notifyDataSetChanged();
                        cityListview.setVisibility(View.GONE);
                        districtListview.setVisibility(View.VISIBLE);
                        indexStept = 3;
                    }
                } else if (indexStept == 3) {
                    if (districtAdapter.getSelectData() == null) {
                        Toast.makeText(context, context.getResources().getString(R.string.address_choice),
                                Toast.LENGTH_LONG).show();
                    } else {
                        districtData = districtAdapter.getSelectData();
                        // A district with a null or empty child list finishes here: the callback,
                        // if set, gets a null county town and the dialog closes without ever
                        // showing step 4.
                        if (districtData.getChildren() == null || districtData.getChildren().size() == 0) {
                            countytownData = null;
                            if (btnClick != null) {
                                btnClick.onConfirm(proveceData, cityData, districtData, countytownData);
                            }
                            dismiss();
                        } else {
                            countytownAdapter.setData(districtData.getChildren());
                            countytownAdapter.notifyDataSetChanged();
                            districtListview.setVisibility(View.GONE);
                            countytownListview.setVisibility(View.VISIBLE);
                            indexStept = 4;
                        }
                    }
                } else if (indexStept == 4) {
                    if (countytownAdapter.getSelectData() == null) {
                        Toast.makeText(context, context.getResources().getString(R.string.address_choice),
                                Toast.LENGTH_LONG).show();
                    } else {
                        countytownData = countytownAdapter.getSelectData();
                        // Final step: the callback gets all four levels, and the dialog closes
                        // whether or not a callback is set.
                        if (btnClick != null) {
                            btnClick.onConfirm(proveceData, cityData, districtData, countytownData);
                        }
                        dismiss();
                    }
                }
                break;
            // A tap on the backdrop closes the dialog without calling the callback.
            case R.id.parent_fl:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_dialog);

        setCancelable(true);

        // 自定义Dialog布局关键代码
        provinceListview = (ListView) findViewById(R.id.provincelistview);
        cityListview = (ListView) findViewById(R.id.citylistview);
        districtListview = (ListView) findViewById(R.id.districtlistview);
        countytownListview = (ListView) findViewById(R.id.countytownlistview);
        container_ll = (LinearLayout) findViewById(R.id.container_ll);
        prev_btn = (Button) findViewById(R.id.prev_btn);
        next_btn = (Button) findViewById(R.id.next_btn);
        parent_fl = (FrameLayout) findViewById(R.id.parent_fl);

        prev_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);

        parent_fl.setOnClickListener(this);
        // center_ll's id matches no case in onClick, so taps on it are consumed and do nothing
        // rather than reaching parent_fl's dismiss case.
        findViewById(R.id.center_ll).setOnClickListener(this);

        // Each level owns its own adapter; next hands a child list to the following adapter
        // instead of sharing one adapter.
        provinceAdapter = new AddressAdapter(context);
        cityAdapter = new AddressAdapter(context);
        districtAdapter = new AddressAdapter(context);
        countytownAdapter = new AddressAdapter(context);

        provinceListview.setAdapter(provinceAdapter);
        cityListview.setAdapter(cityAdapter);
        districtListview.setAdapter(districtAdapter);
        countytownListview.setAdapter(countytownAdapter);

    }

    /**
     * provinceAdapter and container_ll are null until onCreate has run, so call this after show();
     * it reveals container_ll and loads the top-level list but does not reset indexStept.
     */
    public void setData(List<ProvCityBoroughData> dataList) {
        this.dataList = dataList;
        provinceAdapter.setData(this.dataList);
        container_ll.setVisibility(View.VISIBLE);
        provinceListview.setAdapter(provinceAdapter);
        setListViewHeightBasedOnChildren(provinceListview);
        provinceAdapter.notifyDataSetChanged();
    }

    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED spec of size 0 on both axes, so each row reports
            // its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);
        totalHeight = 800;

        // The cast requires container_ll to sit inside a LinearLayout; any other parent gives
        // different params and a ClassCastException.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) container_ll.getLayoutParams();
        param.height = totalHeight;
        container_ll.setLayoutParams(param);
    }

    public void setHeight(int height) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int mh = display.getHeight();
        // The requested pixel height is clamped to the display height less 430: on a 1920-pixel
        // display a request of 1600 becomes 1490, while 900 is kept.
        int max = mh - 230 - 200;// 除去上下的else,剩余的屏幕高度

        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) container_ll.getLayoutParams();
        if (height > max) {
            p.height = max;
        } else {
            p.height = height;
        }

        container_ll.setLayoutParams(p);
    }

    public void setBtnClick(BtnClick btnClick) {
        this.btnClick = btnClick;
    }

}
