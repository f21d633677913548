/*
 * Supplies a list view with one row per CommonData item and lets callers ask which item is marked
 * selected. Each row is the inflated play_list_adapter layout as it stands, because the holder
 * caches no views and setConvertView sets nothing, so rows differ only by position. Selection
 * lives in each item's own flag, which getSelectData reads.
 */
package com.brivevex.adapter;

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

public class PlayListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<CommonData> mDataModels;
    private PlayListAdapter thisObj = this;
    private Context curContext;
    public static DisplayImageOptions options;

    public PlayListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDataModels = new ArrayList<CommonData>();
        this.curContext = context;
    }

    /**
     * Stored by reference, so flags changed on these items are what getSelectData sees later.
     */
    public void setData(List<CommonData> mDataModels) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.play_list_adapter, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setConvertView(position, holder, mDataModels.get(position));
        return convertView;
    }

    /**
     * Scans the whole list without stopping, so if several items are selected the last one wins;
     * with none selected, or an empty list, it returns null. For flags false, true, true, the
     * third item is returned.
     */
    public CommonData getSelectData() {
        CommonData selectData = null;
        for (CommonData data : mDataModels) {
            if (data.isSelected()) {
                selectData = data;
            }

        }
        return selectData;
    }

    private void setConvertView(final int parent,
                                final ViewHolder holder,
                                final CommonData entity) {
    }

    private class ViewHolder {
    }

}
