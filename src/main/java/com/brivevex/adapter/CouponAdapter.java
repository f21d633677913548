/*
 * Lists the coupons given to the constructor. getView reuses recycled rows through a ViewHolder
 * tag, and converts each coupon's price to a two-decimal amount followed by the common_y text. A
 * null list is replaced by an empty one, so the adapter then shows no rows.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.http.model.CouponData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Coupons of the pay-detail pop-up: each row shows the coupon's name and amount. Prices come in
 * units of 1/100, so a price of 500 shows as 5.00.
 */
public class CouponAdapter extends BaseAdapter {
    private Context curContext;
    private LayoutInflater mInflater;
    private List<CouponData> mDataModels;

    public CouponAdapter(Context context, List<CouponData> coupons) {
        mInflater = LayoutInflater.from(context);
        // A non-null list is kept as given, so later changes to it show after
        // notifyDataSetChanged.
        mDataModels = coupons != null ? coupons : new ArrayList<CouponData>();
        curContext = context;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.coupon_adapter, null);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CouponData entity = mDataModels.get(position);
        holder.name_tv.setText(entity.getTitle());
        // The price is divided by 100 and fixed at two decimals with half-up rounding, e.g. 1234
        // gives 12.34 and 7 gives 0.07.
        BigDecimal money = new BigDecimal(entity.getPrice()).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
        // The number is followed by the currency text from common_y.
        holder.money_tv.setText(money.toString() + curContext.getResources().getString(R.string.common_y));
        return convertView;
    }

    private class ViewHolder {
        TextView name_tv;
        TextView money_tv;
    }
}
