/*
 * Shows balance rows, each with the item's image, its currency name and its balance followed by a
 * suffix string. getMyCostDataBalance reads back an item whose selected flag is set. This adapter
 * only reads that flag, so the result reflects whatever the caller sets on the items. setData only
 * swaps the list, so the caller must notify the adapter.
 */
package com.brivevex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.MyCostDataBalance;
import com.brivevex.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AvailabelAmountAdapter extends BaseAdapter {

	public static DisplayImageOptions options;

	private LayoutInflater mInflater;

	private List<MyCostDataBalance> mDataModels;

	/**
	 * Needed to look up the common_y string appended to each balance.
	 */
	private Context curContext;

	public AvailabelAmountAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mDataModels = new ArrayList<MyCostDataBalance>();
		curContext = context;
	}

	public void setData(List<MyCostDataBalance> mDataModels) {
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

	private class ViewHolder {
		ImageView cardimg_iv;
		TextView cardname_tv;
		TextView cardmoney_tv;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.available_amount_adapter, null);
			holder.cardimg_iv = (ImageView) convertView.findViewById(R.id.cardimg_iv);
			holder.cardname_tv = (TextView) convertView.findViewById(R.id.cardname_tv);
			holder.cardmoney_tv = (TextView) convertView.findViewById(R.id.cardmoney_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyCostDataBalance entity = mDataModels.get(position);
		setConvertView(position, holder, entity);
		return convertView;
	}

	private void setConvertView(final int position, ViewHolder holder, final MyCostDataBalance entity) {
		ImageUtil.displayDefaultImage(entity.getPic(), holder.cardimg_iv);
		holder.cardname_tv.setText(entity.getCurrencyname());
		// The balance is concatenated as given: "12.50" is shown as "12.50" followed by the
		// common_y text.
		holder.cardmoney_tv.setText(entity.getBalance() + curContext.getResources().getString(R.string.common_y));
	}

	/**
	 * Returns the last selected item in list order, or null if none is selected.
	 */
	public MyCostDataBalance getMyCostDataBalance() {
		MyCostDataBalance entity = null;
		for (MyCostDataBalance item : mDataModels) {
			if (item.isSelected()) {
				entity = item;
			}
		}
		return entity;
	}
}
