/*
 * Shows goods categories as a single-choice list of titles, recycling rows through a ViewHolder in
 * the view's tag. setConvertView styles each row from its item's selected flag. A selected row
 * gets pink text on white with the right line hidden, and any other row gets black text on
 * es_grey27 with the line shown. Tapping a title runs clickBtn, which moves the selection to that
 * item's id, redraws, and then tells the ClickListener.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.GoodsTypeData;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeListAdapter extends BaseAdapter {

    /* 上下文对象 */
    private Context curContext;

    /* 布局加载对象 */
    private LayoutInflater mInflater;

    public static DisplayImageOptions options;

    private List<GoodsTypeData> mDataModels;
    private ClickListener clickListener;

    public GoodsTypeListAdapter(Context context) {
        super();
        mInflater = LayoutInflater.from(context);
        mDataModels = new ArrayList<GoodsTypeData>();
        curContext = context;
    }

    /**
     * Stores the caller's list itself and does not redraw, so the caller calls
     * notifyDataSetChanged.
     */
    public void setData(List<GoodsTypeData> dataModels) {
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
            view = mInflater.inflate(R.layout.goods_type_list_adapter, null);
            holder.title_tv = (TextView)view.findViewById(R.id.title_tv);
            holder.rightline_v = (View)view.findViewById(R.id.rightline_v);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        setConvertView(position, holder, mDataModels.get(position));
        return view;
    }

    private void setConvertView(final int position, ViewHolder holder, final GoodsTypeData entity) {
        holder.title_tv.setText(entity.getTitle());
        // Both branches set every style because a recycled row may carry the previous item's look;
        // title_tv's parent must be a LinearLayout, or the cast throws ClassCastException.
        if(entity.isSelected()){
            holder.title_tv.setTextColor(curContext.getResources().getColor(R.color.pink2));
            ((LinearLayout)holder.title_tv.getParent()).setBackgroundColor(curContext.getResources().getColor(R.color.white));
            holder.rightline_v.setVisibility(View.INVISIBLE);
        }else{
            holder.title_tv.setTextColor(curContext.getResources().getColor(R.color.black));
            ((LinearLayout)holder.title_tv.getParent()).setBackgroundColor(curContext.getResources().getColor(R.color.es_grey27));
            holder.rightline_v.setVisibility(View.VISIBLE);
        }
        holder.title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtn(entity);
            }
        });
    }
    /**
     * Selects every item whose id equals the tapped item's id and clears all others, so with ids
     * 1, 2 and 3 a tap on 3 leaves only 3 selected. The list is redrawn before the callback runs,
     * and getId must not be null.
     */
    private void clickBtn(GoodsTypeData data){
        for(GoodsTypeData entity:mDataModels){
            if(entity.getId().equals(data.getId())){
                entity.setSelected(true);
            }else{
                entity.setSelected(false);
            }
        }
        notifyDataSetChanged();
        if(clickListener!=null){
            clickListener.clickBtn(data);
        }
    }
    public void setClickListener(ClickListener listener){
        clickListener = listener;
    }
    public interface ClickListener{
        void clickBtn(GoodsTypeData data);
    }
    // ListView中的控件
    private class ViewHolder {
        TextView title_tv;
        View rightline_v;
    }
}
