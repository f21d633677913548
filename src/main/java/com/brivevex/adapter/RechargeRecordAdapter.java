/*
 * Shows a list of recharge records in which each row has a summary line (time and signed amount)
 * and a detail panel that opens and closes. getView inflates a row or reuses one, keeping its
 * views in a ViewHolder stored in the view tag, and setConvertView fills them from one record.
 * Tapping the summary area calls showHide. That method flips the record's showDetail flag and
 * calls notifyDataSetChanged, so every visible row is rebound with its panel shown or hidden.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.RechargeRecordData;
import com.brivevex.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public class RechargeRecordAdapter extends BaseAdapter
{
	/**
	 * 默认图片
	 */
	public static DisplayImageOptions options;
	private LayoutInflater mInflater;
	/**
	 * 结果集
	 */
	private List<RechargeRecordData> mDataModels;
	/**
	 * Used to resolve status strings and arrow drawables while rows are bound.
	 */
	private Context curContext;
	private RechargeRecordAdapter thisObj = this;

	/**
	 * Starts with an empty list, so getCount returns 0 before any data is set.
	 */
	public RechargeRecordAdapter(Context mContext)
	{
		mInflater = LayoutInflater.from(mContext);
		mDataModels = new ArrayList<RechargeRecordData>();
		this.curContext = mContext;
	}

	/**
	 * Keeps the given list itself, with no copy and no refresh. Later addData and showHide work on
	 * that same list, and the caller must call notifyDataSetChanged for the new data to show.
	 */
	public void setData(List<RechargeRecordData> mDatas)
	{
		mDataModels = mDatas;
	}

	/**
	 * Appends to the held list, creating one only if it is null, then refreshes the view. Because
	 * setData keeps the caller's list, this also grows that list.
	 */
	public void addData(List<RechargeRecordData> mDatas)
	{
		if (mDataModels == null)
		{
			mDataModels = new ArrayList<RechargeRecordData>();
		}
		mDataModels.addAll(mDatas);
		this.notifyDataSetChanged();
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
		// Inflates only when no recycled row is given. Otherwise it takes the holder saved in the
		// tag, which avoids repeating the findViewById lookups.
		if (convertView == null)
		{
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.recharge_record_adapter, null);

			holder.jt_iv = (ImageView) view.findViewById(R.id.jt_iv);
			holder.viewdetail_ll = (LinearLayout) view.findViewById(R.id.viewdetail_ll);
			holder.money_x_tv = (TextView) view.findViewById(R.id.money_x_tv);
			holder.time_x_tv = (TextView) view.findViewById(R.id.time_x_tv);
			holder.hidedetail_ll = (LinearLayout) view.findViewById(R.id.hidedetail_ll);
			holder.czje_tv = (TextView) view.findViewById(R.id.czje_tv);
			holder.sdje_tv = (TextView) view.findViewById(R.id.sdje_tv);
			holder.sfje_tv = (TextView) view.findViewById(R.id.sfje_tv);
			holder.czsj_tv = (TextView) view.findViewById(R.id.czsj_tv);
			holder.czbz_tv = (TextView) view.findViewById(R.id.czbz_tv);
			holder.jydh_tv = (TextView) view.findViewById(R.id.jydh_tv);
			holder.czfs_tv = (TextView) view.findViewById(R.id.czfs_tv);
			holder.czzt_tv = (TextView) view.findViewById(R.id.czzt_tv);
			holder.czlsh_tv = (TextView) view.findViewById(R.id.czlsh_tv);

			view.setTag(holder);
		} else
		{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		RechargeRecordData entity = mDataModels.get(position);
		// A null entry is not bound, and the row is returned as it is.
		if (entity != null)
		{
			setConvertView(position, holder, entity);
		}
		return view;
	}

	private void setConvertView(int position, ViewHolder holder, final RechargeRecordData entity)
	{
		String amount = "";
		// Amounts are formatted with two decimals and at least one integer digit, e.g. "12.5"
		// gives "12.50" and ".5" gives "0.50". An empty value stays "", and a non-numeric one
		// makes Double.valueOf throw NumberFormatException.
		if (StringUtils.isNotEmpty(entity.getRecharge_amt()))
		{
			amount = new DecimalFormat("#0.00").format(Double.valueOf(entity.getRecharge_amt()));
		}

		String pay_amount = "";
		if (StringUtils.isNotEmpty(entity.getPay_amt()))
		{
			pay_amount = new DecimalFormat("#0.00").format(Double.valueOf(entity.getPay_amt()));
		}

		holder.time_x_tv.setText(entity.getCreate_time());
		// The summary shows the recharged amount with a leading plus, e.g. "+12.50"; with no
		// amount it shows just "+".
		holder.money_x_tv.setText("+" + amount);

		holder.sdje_tv.setText(amount);
		holder.sfje_tv.setText(pay_amount);
		holder.czsj_tv.setText(entity.getCreate_time());

		String currency_type = entity.getCurrency_type();

		// Maps the currency code to a card label; codes other than 1, 2, 7 and 9 set no text on
		// this field.
		if ("1".equals(currency_type))
		{
			holder.czbz_tv.setText("兴隆卡");
		} else if ("2".equals(currency_type))
		{
			holder.czbz_tv.setText("美食卡");
		} else if ("7".equals(currency_type))
		{
			holder.czbz_tv.setText("娱乐卡");
		} else if ("9".equals(currency_type))
		{
			holder.czbz_tv.setText("好地方卡");
		}

		holder.czje_tv.setText(amount);
		holder.jydh_tv.setText(entity.getRec_no());
		holder.czlsh_tv.setText(entity.getXlkrec_no());

		// Only the two pay-type codes listed here set a label; any other value sets none.
		if ("appwxpay".equals(entity.getPay_type()))
		{
			holder.czfs_tv.setText("微信");
		} else if ("appzfbpay".equals(entity.getPay_type()))
		{
			holder.czfs_tv.setText("支付宝");
		}

		// Status codes 0 to 5 map to string resources and other codes set no text. A null status
		// throws NullPointerException at equals.
		if (entity.getRec_status().equals("0"))
		{
			holder.czzt_tv.setText(curContext.getString(R.string.common_waitpay));
		} else if (entity.getRec_status().equals("1"))
		{
			holder.czzt_tv.setText(curContext.getString(R.string.common_paysuccess));
		} else if (entity.getRec_status().equals("2"))
		{
			holder.czzt_tv.setText(curContext.getString(R.string.common_payarrite));
		} else if (entity.getRec_status().equals("3"))
		{
			holder.czzt_tv.setText(curContext.getString(R.string.common_payfaile));
		} else if (entity.getRec_status().equals("4"))
		{
			holder.czzt_tv.setText(curContext.getString(R.string.common_signfaile));
		} else if (entity.getRec_status().equals("5"))
		{
			holder.czzt_tv.setText(curContext.getString(R.string.common_returnsuccess));
		}

		// The arrow and the detail panel follow the record's own flag, so the open or closed state
		// stays with the record when rows are recycled during scrolling.
		if (entity.isShowDetail())
		{
			holder.jt_iv.setBackgroundDrawable(curContext.getResources().getDrawable(R.drawable.wallet_up));
			holder.hidedetail_ll.setVisibility(View.VISIBLE);
		} else
		{
			holder.jt_iv.setBackgroundDrawable(curContext.getResources().getDrawable(R.drawable.wallet_down));
			holder.hidedetail_ll.setVisibility(View.GONE);
		}

		// A new listener is set on each bind, so it captures the record that this possibly
		// recycled row now shows.
		holder.viewdetail_ll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showHide(entity);
			}
		});
	}

	/**
	 * Finds the first record whose rec_no equals the tapped one and sets its flag to the opposite
	 * of the tapped record's flag, e.g. a collapsed record becomes expanded. Later records with
	 * the same rec_no are left alone.
	 */
	private void showHide(RechargeRecordData entity)
	{
		for (RechargeRecordData entity1 : mDataModels)
		{
			if (entity1.getRec_no().equals(entity.getRec_no()))
			{
				if (entity.isShowDetail())
				{
					entity1.setShowDetail(false);
				} else
				{
					entity1.setShowDetail(true);
				}
				break;
			}

		}
		
		// Rebinding every row is what makes the arrow and the panel change on screen.
		thisObj.notifyDataSetChanged();
	}
	
	private class ViewHolder
	{
		ImageView jt_iv;
		LinearLayout viewdetail_ll;
		LinearLayout hidedetail_ll;
		TextView money_x_tv;
		TextView time_x_tv;

		TextView czje_tv;
		TextView sdje_tv;
		TextView sfje_tv;
		TextView czsj_tv;
		TextView czbz_tv;
		TextView jydh_tv;
		TextView czfs_tv;
		TextView czzt_tv;
		TextView czlsh_tv;
	}
}
