/*
 * Binds a list of delivery addresses. Each row shows the contact name, the phone, the full address
 * and a marker for the default address. getView reuses rows through a ViewHolder kept in the view
 * tag, and setConvertView fills them. A tap on a row goes to the BtnOnclick listener registered
 * through setBtnOnclick.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.ReceiptAddressData;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressAdapter extends BaseAdapter
{
	/**
	 * 默认图片
	 */
	public static DisplayImageOptions options;
	private LayoutInflater mInflater;
	/**
	 * 结果集
	 */
	private List<ReceiptAddressData> mDataModels;
	private Context curContext;
	private SelectAddressAdapter thisObj = this;
	private String type = "0";
	private BtnOnclick btnOnclick;

	public SelectAddressAdapter(Context mContext)
	{
		mInflater = LayoutInflater.from(mContext);
		mDataModels = new ArrayList<ReceiptAddressData>();
		this.curContext = mContext;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * Keeps the caller's list as it is and does not refresh, so call notifyDataSetChanged
	 * afterwards. The list must not be null, because getCount reads its size.
	 */
	public void setData(List<ReceiptAddressData> mDatas)
	{
		mDataModels = mDatas;
	}

	@Override
	public int getCount()
	{
		return mDataModels.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDataModels.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view;
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.select_address_adapter, null);
			holder.receiptaddress_tv = (TextView) view.findViewById(R.id.receiptaddress_tv);
			holder.phone_tv = (TextView) view.findViewById(R.id.phone_tv);
			holder.detailaddress_tv = (TextView) view.findViewById(R.id.detailaddress_tv);
			holder.root_ll = (LinearLayout) view.findViewById(R.id.root_ll);
			holder.default_tv = (TextView) view.findViewById(R.id.default_tv);
			view.setTag(holder);
		} else
		{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		ReceiptAddressData entity = mDataModels.get(position);
		setConvertView(position, holder, entity);
		return view;
	}

	private void setConvertView(int position, ViewHolder holder, final ReceiptAddressData entity)
	{
		if (entity.getSet_default() == 1)
		{
			//设为默认地址
			holder.default_tv.setVisibility(View.VISIBLE);
		} else
		{
			// INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not
			// they hold the default address.
			holder.default_tv.setVisibility(View.INVISIBLE);
		}
		holder.receiptaddress_tv.setText(entity.getContact_name());
		holder.phone_tv.setText(entity.getTel());
		// Area and detailed content are joined with no separator between them.
		holder.detailaddress_tv.setText(entity.getArea() + entity.getContent());
		// The listener is set again on every bind, so a recycled row reports the entry it now
		// shows. The null check lets rows be tapped before any listener is registered.
		holder.root_ll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (btnOnclick != null)
				{
					btnOnclick.setDefaultClick(entity);
				}
			}
		});
	}

	public void setBtnOnclick(BtnOnclick btnOnclick)
	{
		this.btnOnclick = btnOnclick;
	}

	/**
	 * Callbacks for row actions; a row tap in this adapter calls setDefaultClick with the tapped
	 * entry.
	 */
	public interface BtnOnclick
	{
		void editClick(ReceiptAddressData entity);

		void deleteClick(ReceiptAddressData entity);

		void setDefaultClick(ReceiptAddressData entity);
	}

	private class ViewHolder
	{
		TextView receiptaddress_tv;
		TextView phone_tv;
		TextView detailaddress_tv;
		TextView default_tv;
		LinearLayout root_ll;
	}
}
