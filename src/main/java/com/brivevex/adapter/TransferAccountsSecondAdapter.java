/*
 * Adapts a list of CommonData items for a list widget using the transfer_accounts_second_adapter
 * layout. getView inflates a row only when no recycled view is given; otherwise it takes the
 * holder back from the row tag. getCommonData reports which item in the current list is flagged as
 * selected.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.CommonData;

import java.util.ArrayList;
import java.util.List;

public class TransferAccountsSecondAdapter extends BaseAdapter {

	private List<CommonData> mDataModels;// 定义数据集
	private TransferAccountsSecondAdapter thisObj = this;
	private LayoutInflater mInflater;
	public static DisplayImageOptions options;
	private Context curContext;
	public TransferAccountsSecondAdapter(Context context) {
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
		// Holds the caller's list itself, so later edits to it show only after the widget is
		// notified. A null list makes getCount throw.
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

		// A holder is tagged onto each new row so recycled rows can recover it without inflating
		// again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.transfer_accounts_second_adapter, null);
			convertView.setTag(holder);
		}else{
			 holder = (ViewHolder) convertView.getTag();
		}
		setConvertView(position, holder, mDataModels.get(position));
		return convertView;
	}

	/**
	 * Walks every item and overwrites the result each time it meets a selected one, so the last
	 * selected item wins. Returns null when nothing is selected.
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

	}

}
