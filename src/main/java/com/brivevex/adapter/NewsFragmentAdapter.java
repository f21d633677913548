/*
 * Supplies a list view with one news row per HomeNewaloneListData. Each row shows a cover image
 * sized to a fixed height-to-width ratio, plus title, description, keywords and three count
 * fields. getView inflates or recycles a row with its views cached in a ViewHolder on the tag.
 * setConvertView then resizes and loads the cover, fills the texts and binds a click on the root
 * layout. The cover height depends only on a width computed once in the constructor, so every row
 * gets the same height.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.HomeNewaloneListData;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<HomeNewaloneListData> mDataModels;
    private NewsFragmentAdapter thisObj = this;
    private Context curContext;
    private int screentWidth = 0;
    private double img_iv_proportion = 0.42517;//高宽比例
    public static DisplayImageOptions options;
    public NewsFragmentAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDataModels = new ArrayList<HomeNewaloneListData>();
        this.curContext = context;
        // On a 1080-pixel screen where dpToPx(40) gives 120, this gives 960 pixels.
        screentWidth = CommonUtil.getScreenWidth()-CommonUtil.dpToPx(40);//两边一样
    }

    /**
     * Stored by reference, not copied; the caller refreshes with notifyDataSetChanged, and a null
     * list makes getCount throw.
     */
    public void setData(List<HomeNewaloneListData> mDataModels) {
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
            convertView = mInflater.inflate(R.layout.news_fragment_adapter, null);
            holder.img_iv = (ImageView)convertView.findViewById(R.id.img_iv);
            holder.titile_tv = (TextView)convertView.findViewById(R.id.titile_tv);
            holder.desc_tv = (TextView)convertView.findViewById(R.id.desc_tv);
            holder.keyword_tv = (TextView)convertView.findViewById(R.id.keyword_tv);
            holder.pl_tv = (TextView)convertView.findViewById(R.id.pl_tv);
            holder.dz_tv = (TextView)convertView.findViewById(R.id.dz_tv);
            holder.ll_tv = (TextView)convertView.findViewById(R.id.ll_tv);
            holder.root_ll = (LinearLayout)convertView.findViewById(R.id.root_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setConvertView(position, holder, mDataModels.get(position));
        // Set again on every getView call; it returns false, so it consumes no touch event and
        // normal touch handling continues.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        return convertView;
    }



    private void setConvertView(final int parent,
                                final ViewHolder holder,
                                final HomeNewaloneListData entity) {
        //封面
        ViewGroup.LayoutParams params = holder.img_iv.getLayoutParams();
        // Height is width times ratio, truncated: 960 × 0.42517 = 408.16, which gives 408 pixels.
        // The same LayoutParams object is changed and then set back so the view lays out again
        // with the new height.
        params.height =(int)(screentWidth*img_iv_proportion);
        holder.img_iv.setLayoutParams(params);
        // The cover is loaded only after its size is set, with the entity's thumb value passed to
        // ImageUtil.
        ImageUtil.displayDefaultImage(entity.getThumb(),holder.img_iv);
        holder.titile_tv.setText(entity.getTitle());
        holder.desc_tv.setText(entity.getDescription());
        holder.keyword_tv.setText(entity.getKeywords());
        holder.pl_tv.setText(entity.getCount());
        holder.dz_tv.setText(entity.getPraises());
        holder.ll_tv.setText(entity.getNum());

        // Set again on every bind so a recycled row reports its current entity; the callback is
        // read when the click happens, and if it is null the click is ignored.
        holder.root_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClick != null){
                    onItemClick.click(entity);
                }
            }
        });
    }


    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void click(HomeNewaloneListData data);
    }

    private class ViewHolder {
        public TextView titile_tv;
        public ImageView img_iv;
        public TextView desc_tv;
        public TextView keyword_tv;
        public TextView pl_tv;
        public TextView dz_tv;
        public TextView ll_tv;
        public LinearLayout root_ll;
    }

}
