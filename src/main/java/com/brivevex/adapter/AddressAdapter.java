/*
 * Backs a single-choice list of ProvCityBoroughData rows, each showing its text, a checkbox image
 * that mirrors the item's selected flag, and a divider. Tapping a row moves the selection by
 * rewriting the selected flags of the shared list and calling notifyDataSetChanged, after which
 * getView redraws every checkbox from those flags. getSelectData reads the choice back. setData
 * only swaps the list reference, so the caller must notify the adapter for the new items to show.
 */
package com.brivevex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.ProvCityBoroughData;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AddressAdapter extends BaseAdapter {

	/**
	 * Lets the anonymous click listener call notifyDataSetChanged on this adapter.
	 */
	private AddressAdapter thisObj = this;
	
	public static DisplayImageOptions options;

	private LayoutInflater mInflater;

	private List<ProvCityBoroughData> mDataModels;

	public AddressAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mDataModels = new ArrayList<ProvCityBoroughData>();
	}

	public void setData(List<ProvCityBoroughData> mDataModels) {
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
		TextView codename_tv;
		ImageView checkbox_btn;
		RelativeLayout click_btn;
		View line;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.address_dialog_item, null);
			holder.codename_tv = (TextView) convertView.findViewById(R.id.codename_tv);
			holder.checkbox_btn = (ImageView) convertView.findViewById(R.id.checkbox_btn);
			holder.click_btn = (RelativeLayout) convertView.findViewById(R.id.click_btn);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With an empty list or a layout lacking codename_tv, the row is returned without indexing
		// the list or filling it.
		if (mDataModels.size() == 0 || holder == null || holder.codename_tv == null) {
			return convertView;
		}
		ProvCityBoroughData entity = mDataModels.get(position);
		setConvertView(position, holder, entity);
		return convertView;
	}

	private void setConvertView(int position, final ViewHolder holder, final ProvCityBoroughData entity) {
		holder.codename_tv.setText(entity.getText());
		if (entity.isSelected()) {
			holder.checkbox_btn.setSelected(true);
		} else {
			holder.checkbox_btn.setSelected(false);
		}
		// The divider is hidden on the last row only; with three items, position 2 has no line.
		if (position == mDataModels.size() - 1) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		holder.click_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the row that is already selected changes nothing and skips the redraw.
				if (holder.checkbox_btn.isSelected()) {
					return;
				}
				for (ProvCityBoroughData item : mDataModels) {
					item.setSelected(false);
					// Items are matched by value, so every item sharing the tapped value becomes
					// selected.
					if (item.getValue().equals(entity.getValue())) {
						item.setSelected(true);
					}
				}
				thisObj.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Returns the last selected item in list order, or null when none is selected.
	 */
	public ProvCityBoroughData getSelectData() {
		ProvCityBoroughData entity = null;
		for (ProvCityBoroughData item : mDataModels) {
			if (item.isSelected()) {
				entity = item;
			}
		}
		return entity;
	}
}
