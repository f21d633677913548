/*
 * Shows TypeListData goods in a grid, one cell per record, with each image forced to a square
 * sized so two fit across the screen. getView reuses recycled cells through a ViewHolder.
 * setConvertView fills in the title, price and image and toggles the sold-out overlay by
 * inventory. It also rebinds the click handler, which forwards the tapped record to the
 * ClickListener set through setClickListener.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.TypeListData;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class TypeListAdapter extends BaseAdapter {

	private List<TypeListData> mDataModels;// 定义数据集

	private LayoutInflater mInflater;
	private int imageSize = 0;
	public static DisplayImageOptions options;
	private Context curContext;
	public TypeListAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.mDataModels = new ArrayList<TypeListData>();
		this.curContext = context;
		// Screen width minus 30 dp of spacing, halved. With a 1080 px width and dpToPx(30)
		// returning 90, each side is (1080-90)/2 = 495 px.
		imageSize = (CommonUtil.getScreenWidth()-CommonUtil.dpToPx(30))/2;
	}

	/**
	 * 设置数据
	 * 
	 * @param list
	 */
	public void setData(List<TypeListData> list) {
		// Keeps the list by reference; it must not be null, because getCount calls size on it.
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

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.type_grid_adapter, null);
			holder.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);
			holder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
			holder.goodsname_tv = (TextView) convertView.findViewById(R.id.goodsname_tv);
			holder.saleempt_ll = (LinearLayout) convertView.findViewById(R.id.saleempt_ll);
			holder.root_ll = (RelativeLayout) convertView.findViewById(R.id.root_ll);
			convertView.setTag(holder);
		}else{
			 holder = (ViewHolder) convertView.getTag();
		}
		setConvertView(position, holder, mDataModels.get(position));
		return convertView;
	}

	private void setConvertView(final int position, final ViewHolder holder, final TypeListData entity){
		holder.goodsname_tv.setText(entity.getDo_title());
		// Overwrites the image's layout params with imageSize for both sides, so every cell image
		// is the same square whatever the bitmap's own size.
		ViewGroup.LayoutParams param = holder.img_iv.getLayoutParams();
		param.height = imageSize;
		param.width =  imageSize;
		holder.img_iv.setLayoutParams(param);
		ImageUtil.displayGoodsImage(entity.getThumb(), holder.img_iv);
		holder.money_tv.setText(entity.getDo_eshop_price());
		
		// An inventory of 0 or below shows the saleempt_ll overlay. The else branch is needed
		// because a recycled cell may still show the previous record's overlay.
		if(entity.getInventory() < 1 ){
			holder.saleempt_ll.setVisibility(View.VISIBLE);
		}else{
			holder.saleempt_ll.setVisibility(View.GONE);
		}
		
		// A new listener is set on each bind so a recycled cell reports its current record.
		// clickListener is read at tap time, so it may be set after binding; while it is null,
		// taps do nothing.
		holder.root_ll.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View arg0) {
				if(clickListener != null){
					clickListener.clickBtn(entity);
				}
			}
		});
		
	}

	private ClickListener clickListener;
	public void setClickListener(ClickListener lis){
		this.clickListener = lis;
	}
	
	/**
	 * Callback that receives the record of the tapped cell.
	 */
	public interface ClickListener{
		
		public void clickBtn(TypeListData data);
	}
	
	private class ViewHolder {
		ImageView img_iv;
		TextView money_tv;
		TextView goodsname_tv;
		LinearLayout saleempt_ll;
		RelativeLayout root_ll;
	}

}
