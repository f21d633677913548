/*
 * Backs a single-choice dialog list of CommonData rows, each showing a name, a checkbox image for
 * the selected flag and a divider. Tapping the row or its checkbox clears all flags in the shared
 * list and sets them on items whose comCode equals the tapped one. It then calls
 * notifyDataSetChanged so getView redraws every checkbox, and getCommonData returns the choice.
 * setData only swaps the list, so the caller must notify the adapter.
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
import com.brivevex.http.model.CommonData;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CommonDialogAdapter extends BaseAdapter {

	/**
	 * Lets the anonymous click listeners call notifyDataSetChanged on this adapter.
	 */
	private CommonDialogAdapter thisObj = this;
	
	public static DisplayImageOptions options;

	private LayoutInflater mInflater;

	private List<CommonData> mDataModels;

	public CommonDialogAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mDataModels = new ArrayList<CommonData>();
	}

	public void setData(List<CommonData> mDataModels) {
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
			convertView = mInflater.inflate(R.layout.common_dialog_item2, null);
			holder.codename_tv = (TextView) convertView.findViewById(R.id.codename_tv);
			holder.checkbox_btn = (ImageView) convertView.findViewById(R.id.checkbox_btn);
			holder.click_btn = (RelativeLayout) convertView.findViewById(R.id.click_btn);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommonData entity = mDataModels.get(position);
		setConvertView(position, holder, entity);
		return convertView;
	}

	private void setConvertView(int position, final ViewHolder holder, final CommonData entity) {
		holder.codename_tv.setText(entity.getComName());
		
		if(entity.isSelected()){
			holder.checkbox_btn.setSelected(true);
		}else{
			holder.checkbox_btn.setSelected(false);
		}
		// The divider is hidden on the last row only; with four items, position 3 has no line.
		if(position == mDataModels.size()-1){
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		holder.click_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the row that is already selected is a no-op and skips the redraw.
				if(holder.checkbox_btn.isSelected()){
					return;
				}
				for(CommonData item:mDataModels){
					item.setSelected(false);
					// Both codes must be non-null to match, so tapping an item whose comCode is
					// null clears every selection and leaves none.
					if(item.getComCode()!=null && entity.getComCode()!=null &&  item.getComCode().equals(entity.getComCode())){
						item.setSelected(true);
					}
				}
				thisObj.notifyDataSetChanged();
			}
		});
		
		// The checkbox gets the same handler, so a tap that lands on it selects the row just as a
		// tap elsewhere on the row does.
		holder.checkbox_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(holder.checkbox_btn.isSelected()){
					return;
				}
				for(CommonData item:mDataModels){
					item.setSelected(false);
					if(item!=null && item.getComCode()!=null && entity!=null && 
							entity.getComCode()!=null &&  item.getComCode().equals(entity.getComCode())){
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
	public CommonData getCommonData(){
		CommonData entity = null;
		for(CommonData item:mDataModels){
			if(item.isSelected()){
				entity = item;
			}
		}
		return entity;
	}
}
