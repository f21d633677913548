/*
 * Shows the details of one sale record. onCreate reads the record and an optional currency from
 * the launching intent, and the card number and phone from the cached member info. It then calls
 * queryData, which asks the server for the sale detail on a background thread. mHandler runs on
 * the activity thread and fills the views from the reply. The worker thread writes
 * hiPayCostRecordDetailResponse and errorMsg before it posts message 0 or -1, and the handler
 * reads them only after a message arrives. data, cardno and phone must be set before queryData
 * runs, because the request is built from them.
 */
package com.brivevex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.HiPayCostRecordDataSalelistData;
import com.brivevex.http.model.HiPayCostRecordDetailCurrencyListData;
import com.brivevex.http.model.HiPayCostRecordDetailPromotionsData;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.HiPayCostRecordDetailResponse;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class HiPayCostRecordDetailActivity extends BaseMainActivity {

	private LinearLayout currencylist_ll;
	private LinearLayout promotions_ll;
	private LinearLayout promotions_contain_ll;
	private LinearLayout receiveencourage_ll;
	private LinearLayout pay_ll;
	
	private String cardno;
	private String phone;
	/**
	 * Sale record passed in under the extra "hiPayCostRecordDataSalelistData". It supplies
	 * storeid, posno and billid for the request, and the bill and POS labels after a successful
	 * reply. If it is null, the worker thread throws NullPointerException when it builds the
	 * parameters.
	 */
	private HiPayCostRecordDataSalelistData data;
	/**
	 * Optional. It is sent only when non-empty, so a missing extra just leaves the "currency" key
	 * out of the request.
	 */
	private String currency;
	
	private TextView storename_tv;
	private TextView actuallypaid_top_tv;
	private TextView receiveencourage_tv;
	private TextView saleamount_tv;
	private TextView actuallypaid_tv;
	private TextView dealtime_tv;
	private TextView remark_tv;
	
	private TextView direction_tv;
	private TextView actuallypaid_desc_tv;
	
	private TextView billid_tv;
	private TextView posno_tv;
	
	/**
	 * Latest server reply. The worker thread replaces it and mHandler reads it on message 0. The
	 * first instance exists only to give the worker thread something to lock on.
	 */
	private HiPayCostRecordDetailResponse hiPayCostRecordDetailResponse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_hipay_cost_record_detail);
		setTitle(R.string.consumption_xq_title);
		
		data = (HiPayCostRecordDataSalelistData) getIntent().getSerializableExtra("hiPayCostRecordDataSalelistData");
		currency = getIntent().getStringExtra("currency");
		
		currencylist_ll = (LinearLayout)findViewById(R.id.currencylist_ll);
		promotions_ll = (LinearLayout)findViewById(R.id.promotions_ll);
		promotions_contain_ll = (LinearLayout)findViewById(R.id.promotions_contain_ll);
		receiveencourage_ll = (LinearLayout)findViewById(R.id.receiveencourage_ll);
		pay_ll = (LinearLayout)findViewById(R.id.pay_ll);
		
		storename_tv = (TextView)findViewById(R.id.storename_tv);
		actuallypaid_top_tv = (TextView)findViewById(R.id.actuallypaid_top_tv);
		receiveencourage_tv = (TextView)findViewById(R.id.receiveencourage_tv);
		saleamount_tv = (TextView)findViewById(R.id.saleamount_tv);
		actuallypaid_tv = (TextView)findViewById(R.id.actuallypaid_tv);
		dealtime_tv = (TextView)findViewById(R.id.dealtime_tv);
		remark_tv = (TextView)findViewById(R.id.remark_tv);
		direction_tv = (TextView)findViewById(R.id.direction_tv);
		actuallypaid_desc_tv = (TextView)findViewById(R.id.actuallypaid_desc_tv);
		
		billid_tv = (TextView)findViewById(R.id.billid_tv);
		posno_tv = (TextView)findViewById(R.id.posno_tv);
		
		// cardno and phone are read once here and sent with every query, so they must be assigned
		// before queryData is called below.
		UserData userData = (UserData) SharedPreferencesUtil.getObject("memberinfo");
		cardno = userData.getMembercardData().getVipcode();
		phone = userData.getMembercardData().getPhone();
		
		queryData(true);
	}
	
	/**
	 * The request runs on a new thread and its outcome is posted to mHandler: 0 when error is "0",
	 * otherwise -1 with errorMsg set. showLoading only decides whether the spinner appears. An
	 * HttpApiException also posts -1, with errorMsg set to the exception's message.
	 */
	protected void queryData(boolean showLoading) {
		if(showLoading){
			ShowLoading();
		}
		
		// synchronized needs a non-null monitor, so the field gets a placeholder before the first
		// request. Later calls lock on whatever reply the previous request stored.
		if(hiPayCostRecordDetailResponse == null){
			hiPayCostRecordDetailResponse = new HiPayCostRecordDetailResponse();
		}
		
		new Thread(){
			
			@Override
			public void run() {
				super.run();
				synchronized (hiPayCostRecordDetailResponse) {
					Map<String,String> params=new HashMap<String, String>(); 
					params.put("cardno", cardno);
					params.put("phone", phone);
					// The parameter is only added when StringUtils.isNotEmpty accepts the value.
					// Otherwise the server receives no "currency" key at all.
					if(StringUtils.isNotEmpty(currency))
					params.put("currency", currency);
					params.put("storeid", data.getStoreid());
					params.put("posno", data.getPosno());
					params.put("billid", data.getBillid());
					
					
					CommonRequest request = new CommonRequest("gold_incentive/getsaledetail/DJEHBSUAAY", params, HiPayCostRecordDetailResponse.class);
					try {
						hiPayCostRecordDetailResponse = (HiPayCostRecordDetailResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (hiPayCostRecordDetailResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							errorMsg = hiPayCostRecordDetailResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		}.start();
	}
	
	/**
	 * Every message first hides the loading spinner, even when queryData was called with
	 * showLoading false.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case 0:
				storename_tv.setText(hiPayCostRecordDetailResponse.getData().getStorename());
				actuallypaid_top_tv.setText(hiPayCostRecordDetailResponse.getData().getActuallyPaid());
				saleamount_tv.setText(hiPayCostRecordDetailResponse.getData().getSaleamount());
				// The reward row appears only when the value is non-empty and parses to a negative
				// number. For example, "-2.50" shows the row, while "3.00" or "" leave it as the
				// layout defines it. Text that is not numeric makes Double.parseDouble throw
				// NumberFormatException.
				if(StringUtils.isNotEmpty(hiPayCostRecordDetailResponse.getData().getReceiveEncourage())&&Double.parseDouble(hiPayCostRecordDetailResponse.getData().getReceiveEncourage())<0){
					receiveencourage_tv.setText(hiPayCostRecordDetailResponse.getData().getReceiveEncourage());
					receiveencourage_ll.setVisibility(View.VISIBLE);
				}
				dealtime_tv.setText(hiPayCostRecordDetailResponse.getData().getDealTime());
				// An empty remark leaves remark_tv with its layout text.
				if(StringUtils.isNotEmpty(hiPayCostRecordDetailResponse.getData().getRemark())){
					remark_tv.setText(hiPayCostRecordDetailResponse.getData().getRemark());
				}
				// Direction "1" gets the payment labels and shows pay_ll. Any other value gets the
				// refund labels and hides pay_ll. The same getActuallyPaid amount fills both the
				// top amount and the labelled amount.
				if(hiPayCostRecordDetailResponse.getData().getDirection().equals("1")){
					direction_tv.setText(getStringByStrId(R.string.common_fkfs));
					actuallypaid_desc_tv.setText(getStringByStrId(R.string.common_sfje));
					pay_ll.setVisibility(View.VISIBLE);
				}else{
					direction_tv.setText(getStringByStrId(R.string.common_tkfs));
					actuallypaid_desc_tv.setText(getStringByStrId(R.string.common_tkje));
					pay_ll.setVisibility(View.GONE);
				}
				actuallypaid_tv.setText(hiPayCostRecordDetailResponse.getData().getActuallyPaid());
				
				// Each currency entry inflates one row holding its name and amount, appended in
				// list order. Rows are added, never cleared, so each successful reply appends
				// after any rows already present.
				if(hiPayCostRecordDetailResponse.getData().getCurrencyList() != null){
					for(HiPayCostRecordDetailCurrencyListData hiPayCostRecordDetailCurrencyListData: hiPayCostRecordDetailResponse.getData().getCurrencyList()){
						View item_cosumptionrecord = LayoutInflater.from(mContext).inflate(R.layout.activity_hipay_cost_record_detail_item, null);
						TextView payname_tv = (TextView)item_cosumptionrecord.findViewById(R.id.payname_tv);
						TextView paymoney_tv = (TextView)item_cosumptionrecord.findViewById(R.id.paymoney_tv);
						payname_tv.setText(hiPayCostRecordDetailCurrencyListData.getCurrencyname());
						paymoney_tv.setText(hiPayCostRecordDetailCurrencyListData.getSaleamount());
						currencylist_ll.addView(item_cosumptionrecord);
					}
				}
				
				// The promotions block is made visible only when there is at least one promotion.
				// A null or empty list leaves it as the layout defines it.
				if(hiPayCostRecordDetailResponse.getData().getPromotions() != null && hiPayCostRecordDetailResponse.getData().getPromotions().size() > 0){
					for(HiPayCostRecordDetailPromotionsData hiPayCostRecordDetailPromotionsData: hiPayCostRecordDetailResponse.getData().getPromotions()){
						View item_cosumptionrecord = LayoutInflater.from(mContext).inflate(R.layout.activity_hipay_cost_record_detail_item, null);
						TextView payname_tv = (TextView)item_cosumptionrecord.findViewById(R.id.payname_tv);
						TextView paymoney_tv = (TextView)item_cosumptionrecord.findViewById(R.id.paymoney_tv);
						payname_tv.setText(hiPayCostRecordDetailPromotionsData.getPromotionItem());
						paymoney_tv.setText(hiPayCostRecordDetailPromotionsData.getPromotionValue());
						promotions_ll.addView(item_cosumptionrecord);
					}
					promotions_contain_ll.setVisibility(View.VISIBLE);
				}
				
				// The bill number and POS number come from the intent record, not from the server
				// reply.
				billid_tv.setText(data.getBillid());
				posno_tv.setText(data.getPosno());
				
				break;

			// errorMsg holds either the server's message or the exception message, as set by the
			// worker thread.
			case -1:
				showMsg(errorMsg);
				break;
			}
		};
	};
	
}
