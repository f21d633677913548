/*
 * Binds a list of sale records to rows of the cost_record_adapter layout. setData swaps in the
 * caller's list and the adapter shows an empty list until then. getView reuses recycled rows
 * through a ViewHolder kept as the row's tag and rebinds both texts and the click listener on each
 * call.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.http.model.CostRecordSaleData;

import java.util.ArrayList;
import java.util.List;

/**
 * In-store sale records: each row shows the bill date and the company code, and a tap hands its
 * record to the OnItemClick callback.
 */
public class CostRecordAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<CostRecordSaleData> mDataModels;
    /**
     * Stays null until setOnItemClick is called; taps are ignored while it is null.
     */
    private OnItemClick onItemClick;

    public CostRecordAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDataModels = new ArrayList<CostRecordSaleData>();
    }

    /**
     * Keeps the caller's list itself. The list view redraws only after notifyDataSetChanged.
     */
    public void setData(List<CostRecordSaleData> mDataModels) {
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
        // The position doubles as the row id, so ids follow list order rather than the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when no recycled view is offered; its views are kept in the
        // holder so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.cost_record_adapter, null);
            holder.root_ll = (LinearLayout) convertView.findViewById(R.id.root_ll);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CostRecordSaleData entity = mDataModels.get(position);
        holder.time_tv.setText(entity.getBillDate());
        holder.name_tv.setText(entity.getComCode());
        // Set on every bind, so a recycled row reports the record it now shows.
        holder.root_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so one set after the rows were bound still
                // receives taps.
                if (onItemClick != null) {
                    onItemClick.click(entity);
                }
            }
        });
        return convertView;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void click(CostRecordSaleData data);
    }

    private class ViewHolder {
        public LinearLayout root_ll;
        public TextView time_tv;
        public TextView name_tv;
    }
}
