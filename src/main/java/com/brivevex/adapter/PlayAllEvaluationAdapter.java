/*
 * Supplies a list view with one row per CommonData item, and each row shows only the item's
 * getComName value in username_tv. Rows are inflated once, with the TextView cached in a
 * ViewHolder on the tag. Every getView call rebinds that text by position.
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
import com.brivevex.http.model.CommonData;
import com.brivevex.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayAllEvaluationAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<CommonData> mDataModels;
    private int imageSize = 0;
    private Context curContext;
    public static DisplayImageOptions options;
    public PlayAllEvaluationAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDataModels = new ArrayList<CommonData>();
        this.curContext = context;
        // Half of the screen width after subtracting 30 dp, truncated by integer division: with a
        // 1080-pixel screen and dpToPx(30) giving 90, this is (1080 − 90) / 2 = 495.
        imageSize = (CommonUtil.getScreenWidth()-CommonUtil.dpToPx(30)) / 2;
    }

    /**
     * Stored by reference, without copying; the view shows changes only after the caller calls
     * notifyDataSetChanged, and a null list makes getCount throw.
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
        // The lookup runs once per inflated row; a recycled row gets its holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.play_all_evaluation_adapter, null);
            holder.username_tv = (TextView) convertView.findViewById(R.id.username_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setConvertView(position, holder, mDataModels.get(position));
        return convertView;
    }

    private void setConvertView(final int parent,
                                final ViewHolder holder,
                                final CommonData entity) {
        holder.username_tv.setText(entity.getComName());

    }

    private class ViewHolder {
        public TextView username_tv;
    }

}
