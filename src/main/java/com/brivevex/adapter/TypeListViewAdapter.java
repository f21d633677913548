/*
 * Lays out goods two per row. Each element of the data set is a list of TypeListData records, and
 * getView binds one such list into one row. After the ViewHolder is created or recovered from the
 * recycled row's tag, setConvertView passes the first record to initOne and either the second
 * record or null to initTow. Both cells get square images of one computed size and a sold-out
 * overlay driven by inventory. Each also gets one of three price panels and a click handler that
 * forwards its record to the ClickListener.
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
import com.brivevex.application.MyApplication;
import com.brivevex.http.model.TypeListData;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeListViewAdapter extends BaseAdapter {

	/**
	 * Each inner list is one row, so getCount counts rows, not records. For records held as lists
	 * of 2, 2 and 1 it returns 3.
	 */
	private List<List<TypeListData>> mDataModels;// 定义数据集

	private LayoutInflater mInflater;
	private int imageSize = 0;
	public static DisplayImageOptions options;
	private Context curContext;
	public TypeListViewAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.mDataModels = new ArrayList<List<TypeListData>>();
		this.curContext = context;
		// Same sizing as a two-column grid: for a 1080 px width and dpToPx(30) returning 90, each
		// image side is (1080-90)/2 = 495 px.
		imageSize = (CommonUtil.getScreenWidth()-CommonUtil.dpToPx(30))/2;
	}

	/**
	 * 设置数据
	 * 
	 * @param list
	 */
	public void setData(List<List<TypeListData>> list) {
		this.mDataModels = list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getCount() {
		return this.mDataModels.size();
	}

	@Override
	public Object getItem(int itemId) {
		// Returns the whole inner list for the row, not a single record.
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
			convertView = this.mInflater.inflate(R.layout.type_list_grid_adapter, null);
			holder.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);
			holder.jfdh_tv = (TextView) convertView.findViewById(R.id.jfdh_tv);
			holder.jfdh_tv1 = (TextView) convertView.findViewById(R.id.jfdh_tv1);
			holder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
			holder.goodsname_tv = (TextView) convertView.findViewById(R.id.goodsname_tv);
			holder.saleempt_ll = (LinearLayout) convertView.findViewById(R.id.saleempt_ll);
			holder.root_ll = (RelativeLayout) convertView.findViewById(R.id.root_ll);
			holder.img_iv1 = (ImageView) convertView.findViewById(R.id.img_iv1);
			holder.money_tv1 = (TextView) convertView.findViewById(R.id.money_tv1);
			holder.goodsname_tv1 = (TextView) convertView.findViewById(R.id.goodsname_tv1);
			holder.saleempt_ll1 = (LinearLayout) convertView.findViewById(R.id.saleempt_ll1);
			holder.root_ll1 = (RelativeLayout) convertView.findViewById(R.id.root_ll1);
			holder.discount_yes_ll = (LinearLayout) convertView.findViewById(R.id.discount_yes_ll);
			holder.discount_yes_ll1 = (LinearLayout) convertView.findViewById(R.id.discount_yes_ll1);
			holder.discount_no_ll = (LinearLayout) convertView.findViewById(R.id.discount_no_ll);
			holder.discount_no_ll1 = (LinearLayout) convertView.findViewById(R.id.discount_no_ll1);
			holder.jfdh_yes_ll = (LinearLayout) convertView.findViewById(R.id.jfdh_yes_ll);
			holder.jfdh_yes_ll1 = (LinearLayout) convertView.findViewById(R.id.jfdh_yes_ll1);
			convertView.setTag(holder);
		}else{
			 holder = (ViewHolder) convertView.getTag();
		}
		setConvertView(position, holder, mDataModels.get(position));
		return convertView;
	}

	/**
	 * The inner list must hold at least one record, since get(0) is called unconditionally. Only a
	 * size of exactly 2 fills the second cell. A size of 1, or of 3 or more, hides it, and records
	 * past the second are never shown.
	 */
	private void setConvertView(final int position, final ViewHolder holder, final List<TypeListData> list){
		
		initOne(holder,list.get(0));
		if(list.size() == 2){
			initTow(holder,list.get(1));
		}else{
			initTow(holder,null);
		}
		
	}
	
	/**
	 * Binds the right-hand cell; a null entity means the row carries only one record.
	 */
	private void initTow(ViewHolder holder, final TypeListData entity){
		if(entity == null){
			// INVISIBLE rather than GONE keeps the empty cell's space in the layout.
			holder.root_ll1.setVisibility(View.INVISIBLE);
		}else{
			// Needed because a recycled row may have had its second cell hidden by an earlier
			// one-record row.
			holder.root_ll1.setVisibility(View.VISIBLE);
			holder.goodsname_tv1.setText(entity.getDo_title());
			ViewGroup.LayoutParams param = holder.img_iv1.getLayoutParams();
			param.height = imageSize;
			param.width =  imageSize;
			holder.img_iv1.setLayoutParams(param);
			ImageUtil.displayGoodsImage(entity.getThumb(), holder.img_iv1);
			holder.money_tv1.setText(entity.getDo_eshop_price());
			
			// Inventory below 1 shows the overlay. Both branches set visibility so a recycled row
			// drops the previous record's state.
			if(entity.getInventory() < 1 ){
				holder.saleempt_ll1.setVisibility(View.VISIBLE);
			}else{
				holder.saleempt_ll1.setVisibility(View.GONE);
			}
			// Exactly one of three panels is left visible. It is the points panel when is_point is
			// "1", otherwise the discount-yes panel when is_preferential is "1", otherwise the
			// discount-no panel. Points are checked first, so a record with both flags set to "1"
			// shows points.
			if(StringUtils.isNotEmpty(entity.getIs_point()) && "1".equals(entity.getIs_point())){
		        holder.discount_yes_ll1.setVisibility(View.GONE);
				holder.discount_no_ll1.setVisibility(View.GONE);
				holder.jfdh_yes_ll1.setVisibility(View.VISIBLE);
				// The label is the common_point string resource followed by the point price, read
				// through the application instance.
				holder.jfdh_tv1.setText(MyApplication.getIns().getResources().getString(R.string.common_point)+entity.getPoint_price());
			}else{
				if(entity.getIs_preferential()!=null && entity.getIs_preferential().equals("1")){
					holder.discount_yes_ll1.setVisibility(View.VISIBLE);
					holder.discount_no_ll1.setVisibility(View.GONE);
					holder.jfdh_yes_ll1.setVisibility(View.GONE);
				}else{
					holder.discount_yes_ll1.setVisibility(View.GONE);
					holder.discount_no_ll1.setVisibility(View.VISIBLE);
					holder.jfdh_yes_ll1.setVisibility(View.GONE);
				}
			}
		    // Rebound on each bind so the recycled row reports its current record. The listener
		    // field is read only at tap time.
		    holder.root_ll1.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View arg0) {
					if(clickListener != null){
						clickListener.clickBtn(entity);
					}
				}
			});
		}
		
	}
	
	/**
	 * Binds the left-hand cell with the same steps as initTow but with no hidden case. A null
	 * entity here would throw at the first getter.
	 */
	private void initOne(ViewHolder holder, final TypeListData entity){
		holder.goodsname_tv.setText(entity.getDo_title());
		ViewGroup.LayoutParams param = holder.img_iv.getLayoutParams();
		param.height = imageSize;
		param.width =  imageSize;
		holder.img_iv.setLayoutParams(param);
		ImageUtil.displayGoodsImage(entity.getThumb(), holder.img_iv);
		holder.money_tv.setText(entity.getDo_eshop_price());
		
		if(entity.getInventory() < 1 ){
			holder.saleempt_ll.setVisibility(View.VISIBLE);
		}else{
			holder.saleempt_ll.setVisibility(View.GONE);
		}
		// The same three-way choice as the right-hand cell: points first, then is_preferential
		// "1", then the no-discount panel.
		if(StringUtils.isNotEmpty(entity.getIs_point()) && "1".equals(entity.getIs_point())){
	        holder.discount_yes_ll.setVisibility(View.GONE);
			holder.discount_no_ll.setVisibility(View.GONE);
			holder.jfdh_yes_ll.setVisibility(View.VISIBLE);
			holder.jfdh_tv.setText(MyApplication.getIns().getResources().getString(R.string.common_point)+entity.getPoint_price());
		}else{
			if(entity.getIs_preferential()!=null && entity.getIs_preferential().equals("1")){
				holder.discount_yes_ll.setVisibility(View.VISIBLE);
				holder.discount_no_ll.setVisibility(View.GONE);
				holder.jfdh_yes_ll.setVisibility(View.GONE);
			}else{
				holder.discount_yes_ll.setVisibility(View.GONE);
				holder.discount_no_ll.setVisibility(View.VISIBLE);
				holder.jfdh_yes_ll.setVisibility(View.GONE);
			}
		}
	    // Replaced on every bind so the tap reports this row's record; with no ClickListener set,
	    // taps are ignored.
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
	 * Callback that receives the record of whichever cell, left or right, was tapped.
	 */
	public interface ClickListener{
		
		public void clickBtn(TypeListData data);
	}
	
	/**
	 * Fields ending in 1 belong to the right-hand cell and mirror the unsuffixed left-hand ones.
	 */
	private class ViewHolder {
		ImageView img_iv;
		TextView money_tv;
		TextView jfdh_tv;
		TextView goodsname_tv;
		LinearLayout saleempt_ll;
		RelativeLayout root_ll;
		
		ImageView img_iv1;
		TextView money_tv1;
		TextView jfdh_tv1;
		TextView goodsname_tv1;
		LinearLayout saleempt_ll1;
		RelativeLayout root_ll1;
		
		LinearLayout discount_yes_ll;
		LinearLayout discount_yes_ll1;
		LinearLayout discount_no_ll;
		LinearLayout discount_no_ll1;
		LinearLayout jfdh_yes_ll;
		LinearLayout jfdh_yes_ll1;
	}

}
