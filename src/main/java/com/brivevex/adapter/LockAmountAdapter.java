/*
 * Supplies a list view with one row per LockAmountData entry, and each row shows the entry's
 * amount, business date, estimated thaw date and business type as text. Rows are inflated once and
 * then recycled, with their four TextViews cached in a ViewHolder stored in the row tag.
 * setConvertView rewrites every field on each bind, so no value from a reused row is left behind.
 * The data arrives through setData and is read by position only.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.LockAmountData;

import java.util.ArrayList;
import java.util.List;

public class LockAmountAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<LockAmountData> mDataModels;
    private String leve = "";
    private LockAmountAdapter thisObj = this;
    private Context curContext;
    public static DisplayImageOptions options;
    public LockAmountAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDataModels = new ArrayList<LockAmountData>();
        this.curContext = context;
    }

    /**
     * Stores the caller's list by reference, without copying or refreshing; the caller calls
     * notifyDataSetChanged afterwards, and a null list makes getCount throw.
     */
    public void setData(List<LockAmountData> mDataModels) {
        this.mDataModels = mDataModels;
    }

    public void setLeve(String leve){this.leve = leve;}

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a freshly inflated row needs its views looked up; a recycled row gets the same
        // holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lock_amount_adapter, null);
            holder.time_start_tv = (TextView)convertView.findViewById(R.id.time_start_tv);
            holder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
            holder.time_end_tv = (TextView) convertView.findViewById(R.id.time_end_tv);
            holder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setConvertView(position, holder, mDataModels.get(position));
        return convertView;
    }

    private void setConvertView(final int parent,
                                final ViewHolder holder,
                                final LockAmountData data) {
        // All four fields are set on every call, which keeps recycled rows from showing old
        // values.
        holder.money_tv.setText(data.getAmount());
        holder.time_start_tv.setText(data.getBizDate());
        holder.time_end_tv.setText(data.getThawEstimate());
        holder.type_tv.setText(data.getBizType());
    }


    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void click(LockAmountData data);
    }

    private class ViewHolder {
        public TextView time_start_tv;
        public TextView money_tv;
        public TextView time_end_tv;
        public TextView type_tv;
    }

}
