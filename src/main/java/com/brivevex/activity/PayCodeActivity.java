/*
 * Shows the user's payment code as a one-dimensional barcode, as a QR code and as plain text.
 * queryBarcode fetches the code on a background thread and posts message 0 or -1 to mHandler.
 * mHandler hides the loading indicator and then either draws both images or shows errorMsg. The
 * code string is also stored as each image's tag. Tapping an image opens ShowEwmTxmActivity with
 * that code, and the refresh button repeats the fetch.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.BarcodeResponse;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.StatusBarUtils;

import java.util.HashMap;

/**
 * 付款码
 * 
 */
@SuppressLint("ResourceAsColor")
public class PayCodeActivity extends BaseMainActivity implements View.OnClickListener{
	
	/**
	 * The image tags stay null until a fetch succeeds, which is how onClick tells whether an image
	 * has content yet.
	 */
	private ImageView txm_iv,ewm_iv;
	private TextView cardnum_tv;
	
	private BarcodeResponse barcodeResponse=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_pay_code);
		setTitle(R.string.home_pay_pay);
		// basemain_rl, mainbak_ll and basemainline_v come from the base activity, and this
		// restyling is skipped when basemain_rl is null.
		if (basemain_rl!=null) {
			basemain_rl.setBackgroundColor(getColorById(R.color.black_trans));
			mainbak_ll.setBackgroundResource(R.drawable.wallet_fkmds);
			basemainline_v.setVisibility(View.INVISIBLE);
		}
		txm_iv =(ImageView) innerView.findViewById(R.id.txm_iv);
		ewm_iv =(ImageView) innerView.findViewById(R.id.ewm_iv);
		cardnum_tv =(TextView) innerView.findViewById(R.id.cardnum_tv);
		txm_iv.setOnClickListener(this);
		ewm_iv.setOnClickListener(this);
		innerView.findViewById(R.id.refuse_btn).setOnClickListener(this);
		queryBarcode();
		// Any exception while tinting the status bar is swallowed, so the screen still opens.
		try {
			StatusBarUtils.setWindowStatusBarColor(this, R.color.pink2_bak);
		} catch (Exception e) {}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the loading indicator in case the activity is destroyed while a fetch is still
		// running.
		hideLoading();
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.txm_iv:
			// No tag means no code has loaded yet, so the tap does nothing.
			if (txm_iv.getTag()==null) {
				return;
			}
			Intent imgIntent = new Intent(this, ShowEwmTxmActivity.class);
			imgIntent.putExtra("num", txm_iv.getTag().toString());
			imgIntent.putExtra("type", "txm");
			startActivityForResult(imgIntent, 121);
			break;
		case R.id.ewm_iv:
			if (ewm_iv.getTag()==null) {
				return;
			}
			Intent imgIntent2 = new Intent(this, ShowEwmTxmActivity.class);
			imgIntent2.putExtra("num", ewm_iv.getTag().toString());
			imgIntent2.putExtra("type", "ewm");
			startActivityForResult(imgIntent2, 121);
			break;
		case R.id.refuse_btn:
			queryBarcode();
			break;
		}
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			hideLoading();
			switch (msg.what) {
			case 0:
				txm_iv.setImageBitmap(CommonUtil.CreateOneDCode(barcodeResponse.getData().getBarCode(), txm_iv.getWidth(), txm_iv.getHeight()));
				// Passing the view's width for both sides makes the QR bitmap square even if the
				// view is not.
				ewm_iv.setImageBitmap(CommonUtil.create2DCoderBitmap(barcodeResponse.getData().getBarCode(), ewm_iv.getWidth(), ewm_iv.getWidth()));
				txm_iv.setTag(barcodeResponse.getData().getBarCode());
				ewm_iv.setTag(barcodeResponse.getData().getBarCode());
				cardnum_tv.setText(barcodeResponse.getData().getBarCode());
				break;
			
			case -1:
				showMsg(errorMsg);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Shows the loading indicator and then requests a fresh code off the main thread. Results come
	 * back only through mHandler, because Android views may be touched only on the main thread.
	 */
	protected void queryBarcode() {
		
		ShowLoading();
		// On first use this placeholder gives the worker thread a non-null object to lock on,
		// since synchronizing on null throws.
		if (barcodeResponse == null) {
			barcodeResponse = new BarcodeResponse();
		}
		Thread rst = new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (barcodeResponse) {
					HashMap<String, String> reqParm = new HashMap<String, String>();
					CommonRequest acctReq = new CommonRequest("xlapp/xlApplyDealBarcode/DJEHBSUAAY",
							reqParm, BarcodeResponse.class);
					try {
						barcodeResponse = (BarcodeResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(acctReq);
						// An error value of "0" counts as success, and any other value takes the
						// message from getMsg.
						if (barcodeResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							errorMsg = barcodeResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}

					} catch (HttpApiException e) {

						e.printStackTrace();
						// Network failures take the same -1 path and show the exception's message.
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}

				}
			}
		};
		rst.start();
	}
}
