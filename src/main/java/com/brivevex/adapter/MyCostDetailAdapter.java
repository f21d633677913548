/*
 * Binds card spending records to rows of the my_cost_detail_adapter layout. setData swaps in the
 * caller's list, and the adapter shows an empty list until then. getView reuses recycled rows
 * through a ViewHolder kept as the row's tag, so only new rows are inflated and searched for their
 * three text views.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.http.model.MyCostDetailSaleData;

import java.util.ArrayList;
import java.util.List;

/**
 * Card spending detail: each row shows the store, the date and the amount of one spending.
 */
public class MyCostDetailAdapter extends BaseAdapter {
    private Context curContext;
    private LayoutInflater mInflater;
    private List<MyCostDetailSaleData> mDataModels;

    public MyCostDetailAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDataModels = new ArrayList<MyCostDetailSaleData>();
        // Kept only to read the common_y string when binding amounts.
        curContext = context;
    }

    /**
     * Keeps the caller's list itself. The list view redraws only after notifyDataSetChanged.
     */
    public void setData(List<MyCostDetailSaleData> dataModels) {
        mDataModels = dataModels;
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
        // The position doubles as the row id, so ids follow list order rather than the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.my_cost_detail_adapter, null);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCostDetailSaleData entity = mDataModels.get(position);
        holder.name_tv.setText(entity.getStorename());
        holder.time_tv.setText(entity.getSaledate());
        // The amount is shown exactly as received, with no scaling or rounding, unlike
        // CouponAdapter; e.g. an amount of 12.5 shows as 12.5 followed by the common_y text.
        holder.money_tv.setText(entity.getSaleamount() + curContext.getResources().getString(R.string.common_y));
        return convertView;
    }

    private class ViewHolder {
        TextView name_tv;
        TextView time_tv;
        TextView money_tv;
    }
}
