/*
 * Renders each RechargeValueData as one grid cell whose look comes from its DiscountData view
 * config. Each cell holds two layouts: when the config has a non-empty image, the image variant
 * with banner, title and content is shown and the plain one hidden; otherwise the plain
 * title-and-content variant is shown. Both branches set both visibilities, so a recycled cell
 * never shows the two variants at once.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.http.model.DiscountData;
import com.brivevex.http.model.RechargeValueData;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ******************************************

 * @文件名称 : RechargeListGrideAdapter.java

 * @文件描述 : 充值值列表适配器

 *******************************************
 */
public class RechargeListGrideAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context curContext;

	// 数据源
	private List<RechargeValueData> mDataModels;

	public RechargeListGrideAdapter(Context curContext) {
		mInflater = LayoutInflater.from(curContext);
		this.mDataModels = new ArrayList<RechargeValueData>();
		this.curContext = curContext;
	}

	/**
	 * 设置绑定数据
	 * 
	 * @param list
	 */
	public void setData(List<RechargeValueData> list) {
		// Keeps the caller's list by reference; a null list makes getCount throw.
		this.mDataModels = list;
	}

	@Override
	public int getCount() {
		return mDataModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; clicks are resolved by the parent adapter's listener
		// from its own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	String decimalSuffix = ".00";

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The config is read first because it drives both the branch chosen and every text set
		// below.
		DiscountData view_config = mDataModels.get(position).getView_config();

		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.a_rs_cz_listview_gv,
					null);
			holder.img_ll = (LinearLayout) convertView.findViewById(R.id.img_ll);
			holder.no_img_ll = (LinearLayout) convertView.findViewById(R.id.no_img_ll);
			holder.title_img = (ImageView) convertView.findViewById(R.id.title_img);
			holder.banner_tv = (TextView) convertView.findViewById(R.id.banner_tv);
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			
			holder.title_tv1 = (TextView) convertView.findViewById(R.id.title_tv1);
			holder.content_tv1 = (TextView) convertView.findViewById(R.id.content_tv1);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// An empty or missing image string selects the plain variant, e.g. "" falls to the else
		// branch.
		if(StringUtils.isNotEmpty(view_config.getImg())){
			ImageUtil.displayDefaultImage(view_config.getImg(), holder.title_img);
			holder.banner_tv.setText(view_config.getBanner() );
			holder.title_tv.setText(view_config.getTitle() );
			holder.content_tv.setText(view_config.getContent());
			
			holder.img_ll.setVisibility(View.VISIBLE);
			holder.no_img_ll.setVisibility(View.GONE);
			
			// The banner color is built from the first three entries of getRgb as red, green and
			// blue, each expected in 0 to 255; for example {255, 0, 0} gives pure red, and an
			// array shorter than three throws.
			holder.banner_tv.setTextColor(Color.rgb(view_config.getRgb()[0], view_config.getRgb()[1], view_config.getRgb()[2]));
		}else{

			// Only the plain variant's views are filled here, so the image variant's views keep
			// their older text while hidden.
			holder.content_tv1.setText(view_config.getContent());
			holder.title_tv1.setText(view_config.getTitle());
			
			holder.img_ll.setVisibility(View.GONE);
			holder.no_img_ll.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds both variants' views: the first group belongs to img_ll and the suffixed title_tv1 and
	 * content_tv1 to no_img_ll.
	 */
	private class ViewHolder {
		LinearLayout img_ll;
		LinearLayout no_img_ll;
		
		ImageView title_img;
		TextView banner_tv;
		TextView title_tv;
		TextView content_tv;
		
		TextView title_tv1;
		TextView content_tv1;
	}

}
