/*
 * Backs a list with one row per CommonData item, each row being the
 * consumption_record_detail_adapter layout as inflated. Rows are recycled through an empty
 * ViewHolder stored in the view's tag. setData swaps in the caller's list without redrawing, and
 * getCommonData reads back the item flagged selected.
 */
package com.brivevex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.CommonData;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ConsumptionRecordDetailAdapter extends BaseAdapter {

    /* 布局加载对象 */
    private LayoutInflater mInflater;

    public static DisplayImageOptions options;

    private List<CommonData> mDataModels;

    public ConsumptionRecordDetailAdapter(Context context) {
        super();
        mInflater = LayoutInflater.from(context);
        mDataModels = new ArrayList<CommonData>();
    }

    /**
     * Keeps the caller's list itself, so call notifyDataSetChanged afterwards; a null list makes
     * getCount throw.
     */
    public void setData(List<CommonData> dataModels) {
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
        // A new layout is inflated only when the list offers no row for recycling.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.consumption_record_detail_adapter, null);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        setConvertView(position, holder, mDataModels.get(position));
        return view;
    }

    private void setConvertView(final int position, ViewHolder holder, final CommonData entity) {
    }

    /**
     * Walks every item and returns the last one whose isSelected is true, or null if none is
     * selected or the list is empty.
     */
    public CommonData getCommonData(){
        CommonData entity = null;
        for(CommonData data:mDataModels){
            if(data.isSelected()){
                entity = data;
            }
        }
        return entity;
    }

    // ListView中的控件
    private class ViewHolder {
    }
}
