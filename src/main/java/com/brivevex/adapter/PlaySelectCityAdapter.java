/*
 * Backs a list view with CommonData rows inflated from the play_select_city_adapter layout,
 * reusing each row through a ViewHolder stored in the view's tag; getView inflates or recycles a
 * row and then passes the position, holder and entity to setConvertView for binding.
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
import com.brivevex.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ******************************************

 * @文件名称 : PlaySelectCityAdapter.java

 *******************************************
 */
public class PlaySelectCityAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context curContext;
    //图片显示配置
    public static DisplayImageOptions options;
    private int imageSize = 0;//设置图片大小;

    //数据源
    private List<CommonData> mDataModels;
    public PlaySelectCityAdapter(Context curContext){
        mInflater = LayoutInflater.from(curContext);
        // Starts with an empty list so getCount returns 0 before setData is called instead of
        // failing on a null list.
        this.mDataModels = new ArrayList<CommonData>();
        this.curContext = curContext;
        // Half the screen width left after a 30dp margin. For example, a 1080px screen with
        // dpToPx(30) = 90 gives (1080 - 90) / 2 = 495. The division drops any fraction.
        imageSize = ( CommonUtil.getScreenWidth() - CommonUtil.dpToPx(30))/2 ;
    }



    /**
     * 设置绑定数据
     * @param pLyData
     */
    public void setData(List<CommonData> pLyData){
        // Keeps the caller's list itself rather than a copy, so later changes to it appear after
        // notifyDataSetChanged; passing null makes getCount throw a NullPointerException.
        this.mDataModels = pLyData;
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
        // The id is just the position, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when the list view offers no recycled one; the holder travels in
        // the tag so a reused row gets it back without another lookup.
        if(null == convertView){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.play_select_city_adapter, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setConvertView(position,holder,mDataModels.get(position));
        return convertView;
    }

    private void setConvertView(final int position,ViewHolder holder,CommonData entity){
    }

    private class ViewHolder {
    }
}
