/*
 * Binds a list of StoreListData records to the rows of a list widget, one row per record. The
 * caller passes records in through setData. The widget then calls getCount, getItem and getView
 * for each visible position. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag. setConvertView then fills the row's image and two text fields from the record at that
 * position.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.StoreListData;
import com.brivevex.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list, so getCount returns 0 until setData is called.
	 */
	private List<StoreListData> mDataModels;// 定义数据集

	private LayoutInflater mInflater;
	public static DisplayImageOptions options;
	private Context curContext;
	public StoreListAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.mDataModels = new ArrayList<StoreListData>();
		this.curContext = context;
	}

	/**
	 * 设置数据
	 * 
	 * @param list
	 */
	public void setData(List<StoreListData> list) {
		// Keeps the caller's list by reference rather than copying it. The list must not be null,
		// because getCount calls size on it. The widget must be notified afterwards for new rows
		// to show.
		this.mDataModels = list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getCount() {
		return this.mDataModels.size();
	}

	@Override
	public Object getItem(int itemId) {
		return this.mDataModels.get(itemId);
	}

	@Override
	public long getItemId(int id) {
		// The position doubles as the row id, so ids run from 0 to getCount()-1.
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A row is inflated and its children looked up only when no recycled row is supplied;
		// otherwise the cached holder is read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.storelist_adapter, null);
			holder.img_iv = (ImageView) convertView.findViewById(R.id.storelist_img);
			holder.money_tv = (TextView) convertView.findViewById(R.id.storelist_tv);
			holder.goodsname_tv = (TextView) convertView.findViewById(R.id.storelist_tv1);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		setConvertView(position, holder, mDataModels.get(position));
		return convertView;
	}

	private void setConvertView(final int position, final ViewHolder holder, final StoreListData entity){
		
		// Goods count and total sales share one text field, separated by five carriage-return
		// characters; money_tv receives the title, not a price.
		holder.goodsname_tv.setText("商品数量:"+entity.getGoodsNum()+"\r\r\r\r\r总销量:"+entity.getGoodsVolume());
		ImageUtil.displayCustomImage(entity.getThumb(), holder.img_iv,0,0,0);
		holder.money_tv.setText(entity.getTitle());
	
	}

	private class ViewHolder {
		ImageView img_iv;
		TextView money_tv;
		TextView goodsname_tv;
	}

}
