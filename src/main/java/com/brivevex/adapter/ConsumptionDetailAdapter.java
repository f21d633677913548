/*
 * Shows a list of card balances, one row per MyCostDataBalance, with single-choice selection by
 * id. getView reuses rows through a ViewHolder stored as the view's tag. setConvertView fills each
 * row and wires both the row and its checkbox to setSelected, which flags the matching id and
 * redraws. Callers pass data with setData, call notifyDataSetChanged themselves, and read the
 * choice back with getSlected.
 */
package com.brivevex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.MyCostDataBalance;
import com.brivevex.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ConsumptionDetailAdapter extends BaseAdapter {

    /* 上下文对象 */
    private Context curContext;

    /* 布局加载对象 */
    private LayoutInflater mInflater;

    public static DisplayImageOptions options;

    private List<MyCostDataBalance> mDataModels;

    /**
     * Starts with an empty list, so getCount returns 0 before setData is called.
     */
    public ConsumptionDetailAdapter(Context context) {
        super();
        mInflater = LayoutInflater.from(context);
        mDataModels = new ArrayList<MyCostDataBalance>();
        curContext = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, and does not notify the list view, so the caller
     * must call notifyDataSetChanged; a null list makes getCount throw.
     */
    public void setData(List<MyCostDataBalance> dataModels) {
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
        // With no row to recycle, a layout is inflated and its child views are looked up once and
        // kept in the tag; recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.consumption_detail_adapter, null);
            holder.carc_iv = (ImageView)view.findViewById(R.id.carc_iv);
            holder.checkbox_btn = (ImageView)view.findViewById(R.id.checkbox_btn);
            holder.cardname_tv = (TextView)view.findViewById(R.id.cardname_tv);
            holder.carcnum_tv = (TextView)view.findViewById(R.id.carcnum_tv);
            holder.money_tv = (TextView)view.findViewById(R.id.money_tv);
            holder.root_rl = (LinearLayout)view.findViewById(R.id.root_rl);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        setConvertView(position, holder, mDataModels.get(position));
        return view;
    }

    private void setConvertView(final int position, ViewHolder holder, final MyCostDataBalance entity) {
        // A null item leaves the row's views as they were bound for the previous item.
        if(entity==null){
            return;
        }

        ImageUtil.displayDefaultImage(entity.getPic(),holder.carc_iv);
        holder.cardname_tv.setText(entity.getCurrencyname()+"：");
        holder.carcnum_tv.setText(entity.getCard_num());
        holder.money_tv.setText(curContext.getResources().getString(R.string.common_money)+entity.getBalance());
        // 币种 5 和 10 不可选中
        if(entity.getCurrency().equals("5")||entity.getCurrency().equals("10")){
            holder.checkbox_btn.setVisibility(View.GONE);
        }else{
            holder.checkbox_btn.setVisibility(View.VISIBLE);
        }
        // Both states are set explicitly because a recycled row may still carry the previous
        // item's selected state.
        if(entity.isSelected()){
            holder.checkbox_btn.setSelected(true);
        }else{
            holder.checkbox_btn.setSelected(false);
        }
        holder.root_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same currency check guards both listeners, so a row for "5" or "10" cannot
                // be selected by a tap on the row either.
                if(entity.getCurrency().equals("5")||entity.getCurrency().equals("10")){
                    return;
                }
                setSelected(entity);
            }
        });
        holder.checkbox_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(entity.getCurrency().equals("5")||entity.getCurrency().equals("10")){
                    return;
                }
                setSelected(entity);
            }
        });
    }

    /**
     * Selects every item whose id equals the clicked item's id, clears all others, then redraws;
     * with ids 1, 2 and 3, a click on 2 leaves only 2 selected. getId must not be null.
     */
    private void setSelected(MyCostDataBalance entity){
        for(MyCostDataBalance data:mDataModels){
            if(data.getId().equals(entity.getId())){
                data.setSelected(true);
            }else{
                data.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Scans the whole list and returns the last selected item, or null when none is selected or
     * the list is empty.
     */
    public MyCostDataBalance getSlected(){
        MyCostDataBalance entity = null;
        for(MyCostDataBalance data:mDataModels){
            if(data.isSelected()){
                entity = data;
            }
        }
        return entity;
    }
    // ListView中的控件
    private class ViewHolder {
        ImageView carc_iv;//卡
        ImageView checkbox_btn;//选中按钮
        TextView cardname_tv;//卡类型
        TextView carcnum_tv;//卡号
        TextView money_tv;//金额
        LinearLayout root_rl;
    }
}
