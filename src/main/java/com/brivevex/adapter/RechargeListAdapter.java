/*
 * Builds a list of card groups, one row for each inner list of RechargeValueData, showing a fixed
 * icon and caption chosen by the row's position above a GridView of recharge values. Each row's
 * grid owns one RechargeListGrideAdapter, created when the row is inflated and taken back from the
 * GridView when the row is reused, then handed that row's list. A tap on a grid cell reaches the
 * OnItemClick listener with that cell's entity.
 */
package com.brivevex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.http.model.RechargeValueData;

import java.util.ArrayList;
import java.util.List;

/**
 * ******************************************

 * @文件名称 : RechargeListAdapter.java

 * @文件描述 : 充值值列表适配器

 *******************************************
 */
public class RechargeListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	// 数据源
	private List<List<RechargeValueData>> mDatas;
	private List<RechargeValueData> mList;

	/**
	 * img and str are parallel arrays indexed by row position: position 0 gets the first icon and
	 * first caption, and with four entries each, positions 0 to 3 are the only ones that resolve.
	 */
	private int img[] = new int[] { R.drawable.wallet_xl, R.drawable.wallet_ms,
			R.drawable.wallet_yl, R.drawable.wallet_hdf };

	private String str[] = new String[] { "示例卡", "美食卡", "娱乐卡", "好地方卡" };

	private Context curContext;

	public RechargeListAdapter(Context curContext) {
		mInflater = LayoutInflater.from(curContext);
		this.mDatas = new ArrayList<List<RechargeValueData>>();
		this.curContext = curContext;
	}

	/**
	 * 设置绑定数据
	 * 
	 * @param pLyData
	 */
	public void setData(List<List<RechargeValueData>> pLyData) {
		// Each inner list becomes one row, so the outer list's size is the row count.
		this.mDatas = pLyData;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; entities reach callers through the OnItemClick listener
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.a_rs_cz_listview,
					null);
			holder.a_rs_cz_listview_img = (ImageView) convertView
					.findViewById(R.id.a_rs_cz_listview_img);

			holder.a_rs_cz_listview_gv = (GridView) convertView
					.findViewById(R.id.a_rs_cz_listview_gv);

			holder.a_rs_cz_listview_tv = (TextView) convertView
					.findViewById(R.id.a_rs_cz_listview_tv);

			// The shared field gets a fresh grid adapter only for a newly inflated row; both
			// branches assign it before it is used below.
			mRechargeListGrideAdapter = new RechargeListGrideAdapter(
					curContext);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
			// On reuse the grid's existing adapter is recovered, so each row keeps one adapter
			// instead of creating another on every bind.
			mRechargeListGrideAdapter = (RechargeListGrideAdapter) holder.a_rs_cz_listview_gv
					.getAdapter();
		}
		// The field holds the current row's group only until the next getView call replaces it.
		mList = mDatas.get(position);

		// 绑定图片
		holder.a_rs_cz_listview_img.setBackgroundResource(img[position]);
		// 绑定文字
		holder.a_rs_cz_listview_tv.setText(str[position]);

		mRechargeListGrideAdapter.setData(mList);

		// Setting the adapter again on a reused row makes the GridView reload from the row's new
		// list.
		holder.a_rs_cz_listview_gv.setAdapter(mRechargeListGrideAdapter);
		// Each bind installs a listener holding this row's own list, so a cell tap resolves
		// against the correct group rather than whatever the shared field holds later.
		holder.a_rs_cz_listview_gv
				.setOnItemClickListener(new A_rs_ca_ItemClick(mList));

		return convertView;
	}

	private RechargeListGrideAdapter mRechargeListGrideAdapter;

	private class ViewHolder {
		ImageView a_rs_cz_listview_img; // 图标
		GridView a_rs_cz_listview_gv; // 子标list
		TextView a_rs_cz_listview_tv; // 文字说明
	}

	// 接口定义
	public interface OnItemClick {
		public void click(RechargeValueData entity);
	}
	
	// 接口绑定
	public void setOnItemClick(OnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}

	private OnItemClick onItemClick;

	// gv适配器配置点击侦听
	class A_rs_ca_ItemClick implements android.widget.AdapterView.OnItemClickListener {

		List<RechargeValueData> mList;

		public A_rs_ca_ItemClick(List<RechargeValueData> list) {
			mList = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			if(null!=onItemClick){
				// Skips the callback for an empty group; otherwise the grid's position indexes the
				// captured list directly.
				if (mList.size() != 0) {
					onItemClick.click(mList.get(position));
				}
			}
			
		}

	}
}
