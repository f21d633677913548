/*
 * Shows goods categories as cells holding a square image and a title, recycling cells through a
 * ViewHolder kept in the view's tag. The image side is computed once in the constructor from the
 * screen width. setConvertView applies that size to every cell before loading the thumbnail. A tap
 * on a cell passes its GoodsTypeData to the GoodsTypeClick callback, if one has been set.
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
import com.brivevex.http.model.GoodsTypeData;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class GoodsTypeGridAdapter extends BaseAdapter {

    /* 上下文对象 */
    private Context curContext;

    /* 布局加载对象 */
    private LayoutInflater mInflater;

    public static DisplayImageOptions options;

    private List<GoodsTypeData> mDataModels;
    private GoodsTypeClick goodsTypeClick;

    private int imageSize = 0;

    public GoodsTypeGridAdapter(Context context) {
        super();
        mInflater = LayoutInflater.from(context);
        mDataModels = new ArrayList<GoodsTypeData>();
        curContext = context;
        // Takes the screen width minus 131 dp and divides it by 3 with integer division; on a 1080
        // px screen where dpToPx(131) gives 393, each image is 229 px square. The value stays
        // fixed for the adapter's lifetime.
        imageSize = (CommonUtil.getScreenWidth()-CommonUtil.dpToPx(131))/3;
    }

    /**
     * Keeps the caller's list by reference without redrawing, so call notifyDataSetChanged
     * afterwards.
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
            view = mInflater.inflate(R.layout.goods_type_grid_adapter, null);
            holder.img_iv = (ImageView)view.findViewById(R.id.img_iv);
            holder.goodsname_tv = (TextView)view.findViewById(R.id.goodsname_tv);
            holder.root_ll = (LinearLayout)view.findViewById(R.id.root_ll);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        setConvertView(position, holder, mDataModels.get(position));
        return view;
    }

    private void setConvertView(final int position, ViewHolder holder, final GoodsTypeData entity) {
        holder.goodsname_tv.setText(entity.getTitle());

        // The params are changed in place and then set back, so the image view lays out again at
        // the computed square size.
        ViewGroup.LayoutParams layoutParams = holder.img_iv.getLayoutParams();
        layoutParams.height = imageSize;
        layoutParams.width = imageSize;
        holder.img_iv.setLayoutParams(layoutParams);

        ImageUtil.displayDefaultImage(entity.getThumb(),holder.img_iv);
        holder.root_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so a callback set after the cells are drawn still works; with
                // none set, taps do nothing.
                if(goodsTypeClick!=null){
                    goodsTypeClick.typeClick(entity);
                }
            }
        });
    }

    public void setGoodsTypeClick(GoodsTypeClick click){
        goodsTypeClick = click;
    }
    public interface GoodsTypeClick{
        void typeClick(GoodsTypeData data);
    }
    // ListView中的控件
    private class ViewHolder {
        ImageView img_iv;
        TextView goodsname_tv;
        LinearLayout root_ll;
    }
}
