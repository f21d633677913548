/*
 * Binds review rows: the author's nickname and avatar, the text, the time, a strip of thumbnail
 * images and a five-heart rating. Each thumbnail opens ImagePagerActivity on the row's full image
 * set at the tapped index. The pager is started for a result with request code 121 from the
 * context given to the constructor, so that context has to be an Activity. setData only swaps the
 * list, so the caller must notify the adapter afterwards.
 */
package com.brivevex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.activity.ImagePagerActivity;
import com.brivevex.http.model.AllEvaluationData;
import com.brivevex.util.ImageUtil;
import com.brivevex.view.LineBreakLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AllEvaluationAdapter extends BaseAdapter {
	public static DisplayImageOptions options;

	private LayoutInflater mInflater;

	private List<AllEvaluationData> mDataModels;

	/**
	 * Used to build the viewer intent, and cast to Activity to start it.
	 */
	private Context curContext;

	public AllEvaluationAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mDataModels = new ArrayList<AllEvaluationData>();
		curContext = context;
	}

	public void setData(List<AllEvaluationData> mDataModels) {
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
		TextView username_tv;
		ImageView headimg_iv;
		TextView content_tv;
		TextView time_tv;
		LineBreakLayout container_ll;
		LinearLayout attitude_ll;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.all_evaluation_adapter, null);
			holder.username_tv = (TextView) convertView.findViewById(R.id.username_tv);
			holder.headimg_iv = (ImageView) convertView.findViewById(R.id.headimg_iv);
			holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.container_ll = (LineBreakLayout) convertView.findViewById(R.id.container_ll);
			holder.attitude_ll = (LinearLayout) convertView.findViewById(R.id.attitude_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AllEvaluationData entity = mDataModels.get(position);
		setConvertView(position, holder, entity);
		return convertView;
	}

	private void setConvertView(final int position, ViewHolder holder, final AllEvaluationData entity) {
		holder.username_tv.setText(entity.getNickname());
		ImageUtil.displayHeadImage(entity.getHeadimgurl(), holder.headimg_iv);
		holder.content_tv.setText(entity.getContent());
		holder.time_tv.setText(entity.getDo_inputtime());

		// Recycled rows still hold the previous review's thumbnails, so those are removed before
		// new ones are added.
		holder.container_ll.removeAllViews();
		if (entity.getImage() != null) {
			// A separate ArrayList copy of the URLs is captured by every thumbnail's listener and
			// sent whole as the "image_urls" extra.
			final ArrayList<String> imageList = new ArrayList<String>();
			imageList.addAll(entity.getImage());

			for (int i = 0; i < entity.getImage().size(); i++) {
				View view = mInflater.inflate(R.layout.all_evaluation_adapter_item, null);
				
				ImageView pl_iv = (ImageView) view.findViewById(R.id.pl_iv);
				// The tag carries the thumbnail's index, which the click handler parses back as
				// "image_index"; the third image opens the pager at index 2.
				pl_iv.setTag(i);
				ImageUtil.displayGoodsImage(entity.getImage().get(i), pl_iv);
				pl_iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(curContext, ImagePagerActivity.class);
						intent.putExtra("image_urls", imageList);
						intent.putExtra("image_index", Integer.parseInt(v.getTag().toString()));
						((Activity) curContext).startActivityForResult(intent, 121);
					}
				});
				holder.container_ll.addView(view);
			}
		}

		// Expects attitude_ll to hold at least five ImageView children. The attitude must be an
		// integer string: with "3", hearts 0 to 2 get heart_s and 3 to 4 get heart_k. A value of 0
		// or less leaves all five as heart_k, and a non-numeric value throws
		// NumberFormatException.
		for (int i = 0; i < 5; i++) {
			ImageView view = (ImageView) holder.attitude_ll.getChildAt(i);
			if (i < Integer.parseInt(entity.getAttitude())) {
				view.setBackgroundResource(R.drawable.heart_s);
			} else {
				view.setBackgroundResource(R.drawable.heart_k);
			}
		}
	}
}
