/*
 * Lists purchase records, one row per MyCostDetailSaleData, showing the store name, the sale
 * amount followed by the common_y string, and the sale date. getView recycles rows through a
 * ViewHolder kept in the view's tag, and setConvertView binds the fields and a row click listener.
 * A tap passes the row's item to the ItemClick callback set with setItemClick. setData swaps the
 * list without redrawing, so the caller calls notifyDataSetChanged.
 */
package com.brivevex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.MyCostDetailSaleData;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ConsumptionRecordAdapter extends BaseAdapter {

    /* 上下文对象 */
    private Context curContext;

    /* 布局加载对象 */
    private LayoutInflater mInflater;

    public static DisplayImageOptions options;

    private List<MyCostDetailSaleData> mDataModels;
    private ItemClick itemClick;

    public ConsumptionRecordAdapter(Context context) {
        super();
        mInflater = LayoutInflater.from(context);
        mDataModels = new ArrayList<MyCostDetailSaleData>();
        curContext = context;
    }

    /**
     * Stores the caller's list by reference; a null list makes getCount throw.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.consumption_record_adapter, null);
            holder.cardname_tv = (TextView)view.findViewById(R.id.cardname_tv);
            holder.cost_tv = (TextView)view.findViewById(R.id.cost_tv);
            holder.time_tv = (TextView)view.findViewById(R.id.time_tv);
            holder.root_ll = (LinearLayout)view.findViewById(R.id.root_ll);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        setConvertView(position, holder, mDataModels.get(position));
        return view;
    }

    /**
     * entity must not be null; for a store named Mall and an amount of 12.5, the first two fields
     * read "-Mall:" and "12.5" followed by the common_y text.
     */
    private void setConvertView(final int position, ViewHolder holder, final MyCostDetailSaleData entity) {
        holder.cardname_tv.setText("-"+entity.getStorename()+":");
        holder.cost_tv.setText(entity.getSaleamount()+curContext.getResources().getString(R.string.common_y));
        holder.time_tv.setText(entity.getSaledate());
        holder.root_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback field is read at click time, so a callback set after the rows are
                // drawn still receives taps; with none set, a tap does nothing.
                if(itemClick!=null){
                    itemClick.onItemClick(entity);
                }
            }
        });
    }

    // ListView中的控件
    private class ViewHolder {
        TextView cardname_tv;
        TextView cost_tv;
        TextView time_tv;
        LinearLayout root_ll;
    }

    /**
     * Replaces any earlier callback; passing null turns tap handling off.
     */
    public void setItemClick(ItemClick entity){
        itemClick = entity;
    }

    public interface ItemClick{
        void onItemClick(MyCostDetailSaleData data);
    }
}
