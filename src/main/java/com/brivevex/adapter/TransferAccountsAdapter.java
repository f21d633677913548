/*
 * Adapts a list of CommonData items for a list widget, inflating a transfer_accounts_adapter row
 * per item. getView reuses recycled rows through a ViewHolder stored in the row tag. setData swaps
 * in the list, and getCommonData scans that same list for the item flagged as selected.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.CommonData;

import java.util.ArrayList;
import java.util.List;

public class TransferAccountsAdapter extends BaseAdapter {

	private List<CommonData> mDataModels;// 定义数据集
	private TransferAccountsAdapter thisObj = this;
	private LayoutInflater mInflater;
	public static DisplayImageOptions options;
	private Context curContext;
	public TransferAccountsAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.mDataModels = new ArrayList<CommonData>();
		this.curContext = context;
	}

	/**
	 * 设置数据
	 * 
	 * @param list
	 */
	public void setData(List<CommonData> list) {
		// Stores the caller's list itself, not a copy. It must not be null, since getCount sizes
		// it and getCommonData iterates it.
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
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Inflation and the photo lookup happen only for a new row; a recycled row brings its
		// holder back through its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.transfer_accounts_adapter, null);
			holder.cover_user_photo = (ImageView) convertView.findViewById(R.id.cover_user_photo);
			convertView.setTag(holder);
		}else{
			 holder = (ViewHolder) convertView.getTag();
		}
		setConvertView(position, holder, mDataModels.get(position));
		return convertView;
	}

	/**
	 * Returns the last item whose isSelected is true after scanning the whole list, or null when
	 * none is selected or the list is empty. For flags false, true, true it returns the third
	 * item.
	 */
	public CommonData getCommonData(){
		CommonData entity = null;
		for(CommonData data:mDataModels){
			if(data.isSelected()){
				entity = data;
			}
		}
		return entity;
	}

	private void setConvertView(int position, ViewHolder holder, CommonData entity){


	}


	private class ViewHolder {
		ImageView cover_user_photo;
	}

}
