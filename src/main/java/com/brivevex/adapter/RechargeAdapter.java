/*
 * Shows recharge currencies as single-choice rows, each with an icon picked by currency type, a
 * name and a checkbox. The selection lives in the data objects, not the views: a tap on a row or
 * its checkbox marks that entity selected and every other one unselected by id, then redraws all
 * rows. The checkbox only mirrors isSelected during binding, and getRechargeDataData reads the
 * choice back for the caller.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.RechargeDataData;

import java.util.ArrayList;
import java.util.List;

/**
 * ******************************************

 * @文件名称 : RechargeAdapter.java

 * @文件描述 : 充值列表适配器

 *******************************************
 */
public class RechargeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context curContext;
    //图片显示配置
    public static DisplayImageOptions options;

    //数据源
    private List<RechargeDataData> mDataModels;

    private RechargeAdapter thisObj = this;

    public RechargeAdapter(Context curContext){
        mInflater = LayoutInflater.from(curContext);
        // Starts empty so getCount returns 0 until setData supplies the currency list.
        this.mDataModels = new ArrayList<RechargeDataData>();
        this.curContext = curContext;
    }

    /**
     * 设置绑定数据
     * @param pLyData
     */
    public void setData(List<RechargeDataData> pLyData){
        // Keeps the caller's list itself, so the selected flags written by setSelected land on the
        // caller's objects too.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(null == convertView){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.recharge_adapter, null);
            holder.root_ll = (LinearLayout) convertView.findViewById(R.id.root_ll);
            holder.cardimg_iv = (ImageView) convertView.findViewById(R.id.cardimg_iv);
            holder.cardname_tv = (TextView) convertView.findViewById(R.id.cardname_tv);
            holder.checkbox_btn = (ImageButton) convertView.findViewById(R.id.checkbox_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setConvertView(position,holder,mDataModels.get(position));
        return convertView;
    }

    private void setConvertView(final int position,ViewHolder holder,final RechargeDataData entity){
        // Only types "1", "2", "7" and "9" set an icon; any other type leaves the background
        // untouched, so a recycled row keeps the icon of its previous position.
        if(entity.getCurrency_type().equals("1")){//按虚拟币类型显示图标
            holder.cardimg_iv.setBackgroundResource(R.drawable.wallet_xl);
        }else if(entity.getCurrency_type().equals("2")){
            holder.cardimg_iv.setBackgroundResource(R.drawable.wallet_ms);
        }else if(entity.getCurrency_type().equals("7")){
            holder.cardimg_iv.setBackgroundResource(R.drawable.wallet_yl);
        }else if(entity.getCurrency_type().equals("9")){
            holder.cardimg_iv.setBackgroundResource(R.drawable.wallet_hdf);
        }


        holder.cardname_tv.setText(entity.getCurrency_name());
        // Both states are set explicitly so a recycled row never keeps a stale check mark.
        if(entity.isSelected()){
            holder.checkbox_btn.setSelected(true);
        }else{
            holder.checkbox_btn.setSelected(false);
        }

        // The row and the checkbox both lead to the same selection path, so tapping either has the
        // same effect.
        holder.root_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(entity);
            }
        });

        holder.checkbox_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(entity);
            }
        });
    }

    /**
     * 设置选中
     */
    private void setSelected(RechargeDataData entity){
        // Compares ids with equals rather than object identity, so every entry sharing the tapped
        // entry's id becomes selected and all others are cleared.
        for(RechargeDataData i:mDataModels){
            if(i.getId().equals(entity.getId())){
                i.setSelected(true);
            }else{
                i.setSelected(false);
            }
        }
        // Redraws every row, which is what clears the check mark on the previously selected one.
        notifyDataSetChanged();
    }

    /**
     * 获取充值选中的数据
     */
    public RechargeDataData getRechargeDataData(){
        // Returns null when nothing is selected, including for an empty list; if several entries
        // are selected, the last in list order wins because the loop never stops early.
        RechargeDataData rechargeDataData = null;
        for(RechargeDataData i:mDataModels){
            if(i.isSelected()){
                rechargeDataData = i;
            }
        }
        return rechargeDataData;
    }

    /**
     * Caches the row's child views, found once when the row is inflated.
     */
    private class ViewHolder {
        LinearLayout root_ll;
        ImageView cardimg_iv;
        TextView cardname_tv;
        ImageButton checkbox_btn;
    }
}
