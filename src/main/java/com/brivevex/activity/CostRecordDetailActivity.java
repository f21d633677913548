/*
 * Shows the line items of one spending record chosen on the list screen. onCreate reads the
 * CostRecordSaleData passed under "costRecordSaleData", and queryData sends its comCode and bill
 * date from a worker thread. The handler receives -1 with errorMsg on failure or 0 on success. On
 * success it adds a title row for each sale and, under it, a content row for each item into
 * container_ll. Each content row expands or collapses on tap.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CostRecordDetailSaleData;
import com.brivevex.http.model.CostRecordDetailSaleDetailData;
import com.brivevex.http.model.CostRecordSaleData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.CostRecordDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * HandlerLeak covers the anonymous Handler subclass; InflateParams covers inflating rows with a
 * null parent.
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class CostRecordDetailActivity extends BaseMainActivity
{
	// queryData reads comCode and the bill date from this object, so the starting intent must
	// carry it.
	private CostRecordSaleData costRecordSaleData;
	private CostRecordDetailResponse response;
	private LinearLayout container_ll;
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			hideLoading();
			switch (msg.what)
			{
			case -1:
				showMsg(errorMsg);
				break;
			case 0:
				// Rows are appended in reading order: sale 1's title, its items, then sale 2's
				// title, and so on. Nothing here removes earlier rows from container_ll.
				for(int i=0;i<response.getData().getSale().size();i++)
				{
					CostRecordDetailSaleData sale=response.getData().getSale().get(i);
					LinearLayout item = (LinearLayout) LayoutInflater.from(
							mContext).inflate(
									R.layout.activity_cost_record_detail_item_title, null);
					
					TextView cardid_tv = (TextView) item.findViewById(R.id.cardid_tv);
					TextView count_tv = (TextView) item.findViewById(R.id.count_tv);
					cardid_tv.setText(sale.getNo());
					count_tv.setText(getStringByStrId(R.string.common_money)+sale.getAmt());
					
					// Only the first title hides its divider, so no line sits above the first
					// sale.
					if(i==0)
					{
						item.findViewById(R.id.lineview_v).setVisibility(View.GONE);
					}
					container_ll.addView(item);
					
					for(int j=0;j<sale.getDetail().size();j++)
					{
						CostRecordDetailSaleDetailData detailData = sale.getDetail().get(j);

						LinearLayout contentItem = (LinearLayout) LayoutInflater.from(
								mContext).inflate(
										R.layout.activity_cost_record_detail_item_content, null);
						
						TextView ordernum_tv = (TextView) contentItem.findViewById(R.id.ordernum_tv);
						TextView goodsname_tv = (TextView) contentItem.findViewById(R.id.goodsname_tv);
						TextView allprice_tv = (TextView) contentItem.findViewById(R.id.allprice_tv);
						TextView singleprice_tv = (TextView) contentItem.findViewById(R.id.singleprice_tv);
						TextView countc_tv = (TextView) contentItem.findViewById(R.id.countc_tv);
						TextView hj_tv = (TextView) contentItem.findViewById(R.id.hj_tv);
						
						// Items are numbered from 1 within each sale; the third item shows "3、".
						ordernum_tv.setText((j+1)+"、");
						goodsname_tv.setText(detailData.getSpName());
						// allprice_tv and hj_tv both show getSaleAmt(), each prefixed with the
						// common_money string.
						allprice_tv.setText(getStringByStrId(R.string.common_money)+detailData.getSaleAmt());
						singleprice_tv.setText(getStringByStrId(R.string.common_money)+detailData.getSalePrice());
						countc_tv.setText("x"+detailData.getSaleQty());
						hj_tv.setText(getStringByStrId(R.string.common_money)+detailData.getSaleAmt());
						
						// The tag holds the expand state: "0" means collapsed and "1" means
						// expanded. Each tap flips it.
						contentItem.setTag("0");
						contentItem.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View arg0)
							{
								if(arg0.getTag().toString().equals("0"))
								{
									ImageView titleimage = (ImageView) arg0.findViewById(R.id.image_btn);
									LinearLayout container = (LinearLayout) arg0;
									// Child index 1 of the row is the part shown or hidden, and
									// the arrow image switches between wallet_up and wallet_down
									// to match.
									container.getChildAt(1).setVisibility(View.VISIBLE);
									titleimage.setBackgroundDrawable(mContext
											.getResources().getDrawable(R.drawable.wallet_up));
									arg0.setTag("1");
								}
								else
								{
									ImageView titleimage = (ImageView) arg0.findViewById(R.id.image_btn);
									LinearLayout container = (LinearLayout) arg0;
									container.getChildAt(1).setVisibility(View.GONE);
									titleimage.setBackgroundDrawable(mContext
											.getResources().getDrawable(R.drawable.wallet_down));
									arg0.setTag("0");
								}
							}
						});
						container_ll.addView(contentItem);
					}
				}
				break;

			default:
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_cost_record_detail);
		setTitle(R.string.cost_record_title_detail);
		costRecordSaleData=(CostRecordSaleData) getIntent().getSerializableExtra("costRecordSaleData");
		container_ll=(LinearLayout) innerView.findViewById(R.id.container_ll);
		queryData();
	}

	
	protected void queryData()
	{
		// The handler hides this dialog on both the success and the error message.
		ShowLoading();
		if (response == null)
		{
			response = new CostRecordDetailResponse();
		}
		new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				synchronized (response)
				{
					Map<String, String> params = new HashMap<String, String>();
					// The record's company code and bill date select which detail the server
					// returns.
					params.put("comCode", costRecordSaleData.getComCode());
					params.put("date", costRecordSaleData.getBillDate());
					
					CommonRequest commonRequest = new CommonRequest(
							"xlapp/GetSaleMastDetail/DJEHBSUAAY", params, CostRecordDetailResponse.class);
					try
					{

						response = (CostRecordDetailResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(
										commonRequest);

						if (response.getError().equals("0"))
						{

							mHandler.sendEmptyMessage(0);
						}
						else
						{

							errorMsg = response.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					}
					catch (HttpApiException e)
					{

						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}

				}
			}

		}.start();

	}

}
