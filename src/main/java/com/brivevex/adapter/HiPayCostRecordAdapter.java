/*
 * Supplies a list view with one row per HiPayCostRecordDataSalelistData record, and each row shows
 * the record's store name, sale date and actually-paid amount. The caller hands the list in
 * through setData, and the list view then calls getCount, getItem and getView. getView inflates or
 * recycles a row, caches its views in a ViewHolder kept in the row's tag, and has setConvertView
 * fill them. A click on a row's root layout passes that row's record to the OnItemClick that was
 * last registered.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.HiPayCostRecordDataSalelistData;

import java.util.ArrayList;
import java.util.List;

public class HiPayCostRecordAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<HiPayCostRecordDataSalelistData> mDataModels;
    private HiPayCostRecordAdapter thisObj = this;
    private Context curContext;
    public static DisplayImageOptions options;
    public HiPayCostRecordAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDataModels = new ArrayList<HiPayCostRecordDataSalelistData>();
        this.curContext = context;
    }

    /**
     * The list is kept by reference, not copied, and nothing here calls notifyDataSetChanged, so
     * the caller must do that after swapping or changing it; a null list makes getCount throw.
     */
    public void setData(List<HiPayCostRecordDataSalelistData> mDataModels) {
        this.mDataModels = mDataModels;
    }

    @Override
    public int getCount() {
        return mDataModels.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // child views are looked up once and stored in the tag; a reused row skips both steps.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.hipay_cost_record_adapter, null);
            holder.root_ll = (LinearLayout) convertView.findViewById(R.id.root_ll);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setConvertView(position, holder, mDataModels.get(position));
        return convertView;
    }


    private void setConvertView(final int parent,
                                final ViewHolder holder,
                                final HiPayCostRecordDataSalelistData entity) {
        holder.name_tv.setText(entity.getStorename());
        holder.time_tv.setText(entity.getSaledate());
        holder.money_tv.setText(entity.getActuallyPaid());

        // A new listener is set on every bind, so a recycled row reports the record it shows now,
        // not the one it showed before.
        holder.root_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so setOnItemClick can be called
                // before or after rows are bound; with none set, the click is ignored.
                if(onItemClick != null) {
                    onItemClick.click(entity);
                }
            }
        });
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void click(HiPayCostRecordDataSalelistData entity);
    }

    private class ViewHolder {
        public LinearLayout root_ll;
        public TextView name_tv;
        public TextView time_tv;
        public TextView money_tv;
    }

}
