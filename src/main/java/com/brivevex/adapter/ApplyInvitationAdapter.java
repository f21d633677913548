/*
 * Lists join requests, each showing the applicant's name, the time and refuse/agree buttons. The
 * adapter takes no action itself: each button hands the row's item to the OnItemClick listener
 * registered through setOnItemClick. Taps are ignored until a listener is set. setData only swaps
 * the list, so the caller must notify the adapter to redraw.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.ApplyInvitationData;

import java.util.ArrayList;
import java.util.List;

public class ApplyInvitationAdapter extends BaseAdapter {

	private String leve="";

	public static DisplayImageOptions options;

	private ApplyInvitationAdapter thisObj = this;

	private LayoutInflater mInflater;

	private List<ApplyInvitationData> mDataModels;

	private Context curContext;

	public void setData(List<ApplyInvitationData> mDataModels) {
		this.mDataModels = mDataModels;
	}

	public void setLeve(String level) {
		leve = level;
	}

	public ApplyInvitationAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mDataModels = new ArrayList<ApplyInvitationData>();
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

	private class ViewHolder {
		TextView name_tv;
		TextView time_tv;
		Button refuse_btn;
		Button agree_btn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.apply_invatation_adapter, null);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.refuse_btn = (Button) convertView.findViewById(R.id.refuse_btn);
			holder.agree_btn = (Button) convertView.findViewById(R.id.agree_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ApplyInvitationData entity = mDataModels.get(position);
		setConvertView(position, holder, entity);
		return convertView;
	}

	private void setConvertView(final int position, ViewHolder holder, final ApplyInvitationData entity) {
		holder.name_tv.setText(entity.getJoin_name());
		holder.time_tv.setText(entity.getInputtime());

		// Listeners are set again on every bind, so a recycled row's buttons act on the item now
		// shown, not on the one the row first held.
		holder.refuse_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClick != null) onItemClick.refuse(entity);
			}
		});
		holder.agree_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClick != null) onItemClick.agree(entity);
			}
		});
	}

	/**
	 * Callbacks that receive the tapped row's item; refuse and agree are fired by the matching
	 * buttons.
	 */
	public interface OnItemClick {
		 void refuse(ApplyInvitationData entity);

		 void agree(ApplyInvitationData entity);
	}

	/**
	 * Null until setOnItemClick is called; both button handlers check for that before calling it.
	 */
	private OnItemClick onItemClick;

	public void setOnItemClick(OnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}
}
