/*
 * Binds cart-related goods to a list or grid. Each row shows a square thumbnail, a title and a
 * price. Tapping the thumbnail or the title opens WebviewActivity on the goods page for that row's
 * id. Rows are inflated once and reused through a ViewHolder stored as the view tag, and
 * setConvertView refills them on every getView call. Rows whose id equals a fixed marker string
 * keep their place in the list but are drawn invisible. Data arrives through setData, which swaps
 * the list without a redraw, or through addData, which appends and redraws.
 */
package com.brivevex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.activity.WebviewActivity;
import com.brivevex.application.MyApplication;
import com.brivevex.http.model.ShoppingCartGoodsRelationData;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车商品适配器
 */
public class ShoppingCartAdapter extends BaseAdapter {
    public static DisplayImageOptions options;

    private LayoutInflater mInflater;

    private List<ShoppingCartGoodsRelationData> mDataModels;

    private Context curContext;

    private int screenWidth = 0;

    private ShoppingCartAdapter thisObj = this;

    public ShoppingCartAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDataModels = new ArrayList<>();
        curContext = context;
        screenWidth = CommonUtil.getScreenWidth();
    }


    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must trigger
     * the redraw. The passed list object is used directly from then on.
     */
    public void setData(List<ShoppingCartGoodsRelationData> items) {
        this.mDataModels = items;
    }

    /**
     * Appends to the current list, first creating one if setData left it null, and then redraws.
     */
    public void addData(List<ShoppingCartGoodsRelationData> models) {
        if (mDataModels == null) {
            mDataModels = new ArrayList<>();
        }
        this.mDataModels.addAll(models);
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout_* attributes from the XML are
            // not applied against the list.
            convertView = mInflater.inflate(R.layout.shopping_cart_adapter, null);

            holder.root_ll = (LinearLayout)convertView.findViewById(R.id.root_ll);

            holder.img_iv = (ImageView)convertView.findViewById(R.id.img_iv);
            holder.title_tv = (TextView)convertView.findViewById(R.id.title_tv);
            holder.money_tv = (TextView)convertView.findViewById(R.id.money_tv);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setConvertView(position , holder , mDataModels.get(position));
        return convertView;
    }

    private void setConvertView(final int position , ViewHolder holder , final ShoppingCartGoodsRelationData entity) {
        ViewGroup.LayoutParams layoutParams = holder.img_iv.getLayoutParams();
        // The thumbnail is made square at half the screen width minus 150 px. On a 1080 px screen
        // that is 540 - 150 = 390 px per side.
        layoutParams.width = screenWidth / 2 - 150;
        layoutParams.height = screenWidth / 2 - 150;
        holder.img_iv.setLayoutParams(layoutParams);


        holder.title_tv.setText(entity.getTitle());
        holder.money_tv.setText(curContext.getResources().getString(R.string.common_money) + entity.getDo_eshop_price());

        ImageUtil.displayGoodsImage(entity.getThumb(), holder.img_iv);


        // 占位数据，隐藏显示
        if (entity.getId().equals("abc123abc123")) {
            holder.img_iv.setVisibility(View.INVISIBLE);
            holder.title_tv.setVisibility(View.INVISIBLE);
            ((LinearLayout)holder.money_tv.getParent()).setVisibility(View.INVISIBLE);
        } else {
            // Visibility is restored explicitly because a recycled view may come from a hidden
            // marker row.
            holder.img_iv.setVisibility(View.VISIBLE);
            holder.title_tv.setVisibility(View.VISIBLE);
            ((LinearLayout)holder.money_tv.getParent()).setVisibility(View.VISIBLE);
        }


        // The title and image listeners build the same intent. curContext must be an Activity for
        // the startActivityForResult cast, and that Activity receives the result under request
        // code 121.
        holder.title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(curContext, WebviewActivity.class);
                intent.putExtra("title","");
                // The page URL is the web base from getWebviewUrl with the show path prefix,
                // followed by the row's id.
                intent.putExtra("url", MyApplication.getIns().getWebviewUrl("app/eshop/show?id=") + entity.getId());
                ((Activity)curContext).startActivityForResult(intent , 121);
            }
        });

        holder.img_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(curContext, WebviewActivity.class);
                intent.putExtra("title","");
                intent.putExtra("url", MyApplication.getIns().getWebviewUrl("app/eshop/show?id=") + entity.getId());
                ((Activity)curContext).startActivityForResult(intent , 121);
            }
        });
    }

    private class ViewHolder {
        LinearLayout root_ll;

        ImageView img_iv;
        TextView title_tv;
        TextView money_tv;
    }
}
