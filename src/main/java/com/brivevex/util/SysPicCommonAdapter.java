/*
 * Serves as a BaseAdapter base for item views: getView gets a SysViewHolder for the position and
 * the recycled view, lets the subclass fill it through convert, and returns the holder's view.
 */
package com.brivevex.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 公共的Adapter
 */
public abstract class SysPicCommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected LayoutInflater mInflater;
	protected final int mItemLayoutId;

	public SysPicCommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids follow positions rather than the items
		// themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SysViewHolder viewHolder = getViewHolder(position, convertView, parent);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	/**
	 * 绑定每一项的数据
	 * 
	 * @param helper
	 * @param item
	 */
	public abstract void convert(SysViewHolder helper, T item);

	/**
	 * Passes the recycled convertView, the item layout and the position on to SysViewHolder.get.
	 */
	private SysViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
		return SysViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
	}

}
