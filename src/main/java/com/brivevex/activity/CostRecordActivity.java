/*
 * Lists spending records between a start and an end date, fetched page by page from the server. On
 * creation it asks for the server time on a worker thread, and the handler fills the end field
 * with that day and the start field with the day before. Tapping a date field opens
 * CommonDateActivity, and onActivityResult keeps the picked date only if start stays not after
 * end. The search button copies the shown dates into startDate and endDate and calls queryData.
 * Worker threads report to mHandler with what codes -1 (error), 0 (records) and 2 (server time),
 * and tapping a record opens CostRecordDetailActivity.
 */
package com.brivevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.adapter.CostRecordAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CostRecordSaleData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.CostRecordResponse;
import com.brivevex.http.response.ServerTimeResponse;
import com.brivevex.view.RefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CostRecordActivity extends BaseMainActivity implements
		View.OnClickListener
{
	/**
	 * Replaced by the parsed reply inside queryServertime and read on the main thread when message
	 * 2 arrives.
	 */
	private ServerTimeResponse serverTimeResponse;
	private TextView notice_tv;
	private TextView starttime_tv;
	private TextView endtime_tv;
	/**
	 * Bounds sent as dateS and dateE; they stay empty until the search button copies the shown
	 * field texts into them.
	 */
	private String startDate="";
	private String endDate="";
	private RefreshListView refreshlistview;
	/**
	 * Request codes that let onActivityResult tell a start-date pick from an end-date pick.
	 */
	private static final int START=1000;
	private static final int END=1001;
	private CostRecordAdapter adapter;
	/**
	 * Holds the latest page of records; the handler reads its sale list when message 0 arrives.
	 */
	private CostRecordResponse response;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_cost_record);
		setTitle(R.string.cost_record_title);
		notice_tv = (TextView) innerView.findViewById(R.id.notice_tv);
		refreshlistview = (RefreshListView) innerView
				.findViewById(R.id.refreshlistview);
		starttime_tv = (TextView) innerView.findViewById(R.id.starttime_tv);
		endtime_tv = (TextView) innerView.findViewById(R.id.endtime_tv);
		innerView.findViewById(R.id.starttime_tv).setOnClickListener(this);
		innerView.findViewById(R.id.endtime_tv).setOnClickListener(this);
		innerView.findViewById(R.id.search_btn).setOnClickListener(this);

		// Fills both date fields from the server clock so a search can run without picking dates
		// first.
		queryServertime();
		refreshlistview.setLoadingMoreFlag(false);
		refreshlistview.setOnRefreshListener(mOnRefershListener);
	}

	/**
	 * Pulling up raises pageIndex and reruns queryData with the same date bounds; pulling down
	 * does nothing.
	 */
	private RefreshListView.OnRefreshListener mOnRefershListener = new RefreshListView.OnRefreshListener()
	{

		@Override
		public void onLoadingMore()
		{
			pageIndex++;
			queryData();
		}

		@Override
		public void onDownPullRefresh()
		{
		}
	};

	/**
	 * Fetches the server time off the main thread. An error code other than "0" or an
	 * HttpApiException sets errorMsg and posts -1; success posts 2.
	 */
	protected void queryServertime()
	{
		if (serverTimeResponse == null)
		{
			serverTimeResponse = new ServerTimeResponse();
		}
		new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				synchronized (serverTimeResponse)
				{
					Map<String, String> params = new HashMap<String, String>();
					CommonRequest commonRequest = new CommonRequest(
							"xlapp/getServertime/DJEHBSUAAY", params, ServerTimeResponse.class);
					try
					{

						serverTimeResponse = (ServerTimeResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(
										commonRequest);

						if (serverTimeResponse.getError().equals("0"))
						{

							mHandler.sendEmptyMessage(2);
						}
						else
						{

							errorMsg = serverTimeResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					}
					catch (HttpApiException e)
					{
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);

						e.printStackTrace();
					}

				}
			}

		}.start();

	}
	
	
	/**
	 * 上下拉添加数据
	 * 
	 */
	protected void queryData()
	{
		// The dialog shown here is dismissed by the handler, which calls hideLoading for every
		// message it receives.
		ShowLoading();
		if (response == null)
		{
			response = new CostRecordResponse();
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
					// Dates go as the yyyy-MM-dd text shown in the fields, and the page number as
					// a decimal string.
					params.put("dateS", startDate);
					params.put("dateE", endDate);
					params.put("page", String.valueOf(pageIndex));
					CommonRequest commonRequest = new CommonRequest(
							"xlapp/GetSaleMast/DJEHBSUAAY", params, CostRecordResponse.class);
					try
					{

						response = (CostRecordResponse) DefaultHttpApiClient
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
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);

						e.printStackTrace();
					}

				}
			}

		}.start();

	}
	
	/**
	 * Runs on the main thread, so all view updates from the worker threads are routed through here
	 * by message code.
	 */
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
				// An empty sale list shows notice_tv and hides the list. Otherwise a new
				// CostRecordAdapter, holding only this response's sales, is set on the list in
				// place of the previous one.
				if(response.getData().getSale().size()==0)
				{
					notice_tv.setVisibility(View.VISIBLE);
					refreshlistview.setVisibility(View.INVISIBLE);
				}
				else 
				{
					notice_tv.setVisibility(View.GONE);
					refreshlistview.setVisibility(View.VISIBLE);
					adapter = new CostRecordAdapter(mContext);
					adapter.setData(response.getData().getSale());
					refreshlistview.setAdapter(adapter);
					adapter.setOnItemClick(onItemClick);
				}
				break;
			case 2:
				// The value is passed to new Date as epoch milliseconds; subtracting 86,400,000 ms
				// (24 × 60 × 60 × 1000) steps back exactly one day.
				long servertime=serverTimeResponse.getServertime();
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
				endtime_tv.setText(sdf.format(new Date(servertime)));
				starttime_tv.setText(sdf.format(new Date(servertime-86400000)));//显示一天前的日期
				break;
			default:
				break;
			}

		};
	};
	
	
	/**
	 * Passes the tapped record under the key "costRecordSaleData", the same key the detail screen
	 * reads in its onCreate.
	 */
	private CostRecordAdapter.OnItemClick onItemClick=new CostRecordAdapter.OnItemClick()
	{
		
		@Override
		public void click(CostRecordSaleData data)
		{
			Intent intent=new Intent(CostRecordActivity.this,CostRecordDetailActivity.class);
			intent.putExtra("costRecordSaleData", data);
			startActivityForResult(intent, FINISH_CODE);
		}
	};

	@Override
	public void onClick(View arg0)
	{
		Intent intent=new Intent();
		switch (arg0.getId())
		{
		case R.id.starttime_tv:
			intent.setClass(CostRecordActivity.this, CommonDateActivity.class);
			// Hands the current text over as the default so the picker opens on the date already
			// shown.
			intent.putExtra("defaultdatestr", starttime_tv.getText().toString());
			intent.putExtra("showChinese", true);
			startActivityForResult(intent, START);
			break;
		case R.id.endtime_tv:
			intent.setClass(CostRecordActivity.this, CommonDateActivity.class);
			intent.putExtra("defaultdatestr", endtime_tv.getText().toString());
			intent.putExtra("showChinese", true);
			startActivityForResult(intent, END);
			break;
		case R.id.search_btn:
			// Search requires both fields non-empty and a start not after the end. If parsing
			// throws, the order check is skipped and the search still runs.
			if(starttime_tv.getText().toString().equals(""))
			{
				showMsg(R.string.common_qxzqssj);
				return;
			}
			if(endtime_tv.getText().toString().equals(""))
			{
				showMsg(R.string.common_qxzjssj);
				return;
			}
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			
			try
			{
				Date startdate = sdf.parse(starttime_tv.getText().toString());
				Date enddate = sdf.parse(endtime_tv.getText().toString());
				if (startdate.getTime() > enddate.getTime())
				{
					showMsg(R.string.cost_record_ksrqbndyjsrq);
					return;

				}
			}
			catch (Exception e)
			{

			}
			
			// The bounds used by queryData and by later paging change only here, after the checks
			// have passed.
			startDate=starttime_tv.getText().toString();
			endDate=endtime_tv.getText().toString();
			queryData();
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		/**
		 * 选择开始时间  
		 */
		if (requestCode == START && resultCode == RESULT_OK)
		{
			// With no end date shown, the picked start is taken as is. Otherwise it is kept only
			// if it is not later than the end; for example, end day 10 with a picked start of day
			// 12 shows an error and leaves the old start.
			if (endtime_tv.getText().toString().equals(""))
			{
				
				starttime_tv.setText(data.getStringExtra("datestr"));
			}
			else
			{
				String typedate = endtime_tv.getText().toString();
				Date enddate;
				Date startdate;
				try
				{
					enddate = sdf.parse(typedate);
					startdate = sdf.parse(data.getStringExtra("datestr"));
					
					if (startdate.getTime() > enddate.getTime())
					{
						showMsg(R.string.common_qssjbndyjssj);
					}
					else
					{
						starttime_tv.setText(data.getStringExtra("datestr"));
					}
					
				}
				catch (ParseException e)
				{
					// A date that fails to parse leaves the start field unchanged.
					e.printStackTrace();
				}
				
			}
			
		}
		/**
		 * 选择结束时间  
		 */
		if (requestCode == END && resultCode == RESULT_OK)
		{
			// Mirrors the start case: a picked end is kept only when the shown start is empty or
			// not after it.
			if (starttime_tv.getText().toString().equals(""))
			{
				
				endtime_tv.setText(data.getStringExtra("datestr"));
			}
			else
			{
				String typedate = starttime_tv.getText().toString();
				Date startdate;
				Date enddate;
				try
				{
					startdate = sdf.parse(typedate);
					enddate = sdf.parse(data.getStringExtra("datestr"));
					
					// An end date earlier than the start is rejected.
					if (startdate.getTime() > enddate.getTime())
					{
						showMsg(R.string.common_qssjbndyjssj);
						
					}
					else
					{
						endtime_tv.setText(data.getStringExtra("datestr"));
					}
					
				}
				catch (ParseException e)
				{
					// A date that fails to parse leaves the end field unchanged.
					e.printStackTrace();
				}
				
			}

		}
		
	}
	

}
