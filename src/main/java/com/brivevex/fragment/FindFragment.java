/*
 * Shows a grid of nine image buttons whose pictures and target links come from a backend endpoint;
 * tapping one opens its link in WebviewActivity. initView binds the buttons and fills them from
 * the MyUrlData last saved under "my", then calls queryData. queryData fetches fresh data on a
 * worker thread into myResponse and posts 0, -1 or -2 to mHandler. On success the handler picks
 * the image variant that matches the screen width, saves it under "my", redraws the images and
 * stores each link as its button's tag, which onClick reads. The progress dialog is shown only
 * when nothing is saved yet.
 */
package com.brivevex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.activity.WebviewActivity;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.MyUrlData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.MyResponse;
import com.brivevex.progressbar.EsCustomProgressDialog;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class FindFragment extends BaseFragment implements View.OnClickListener {

	protected static final String String = null;
	private View v;

	private TextView position_tv;
	private ImageView dzdm_btn;
	private ImageView yhhd_btn;
	private ImageView xqsq_btn;
	private ImageView hyhd_btn;
	private ImageView jfsc_btn;
	private ImageView hyjlb_btn;
	private ImageView gw_btn;
	private ImageView qb_btn;
	private ImageView sh_btn;
	private MyResponse myResponse;
	private EsCustomProgressDialog esCustomProgressDialog;

	private boolean isDestroy = false;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case 0:
				MyUrlData myUrlData;
				// 按屏幕宽度选择对应尺寸的图片
				int width = CommonUtil.getScreenWidth();
				// Both bounds are inclusive. For example, a width of 1080 uses getX, 1200 or 1440
				// uses getXx, and 1600 uses getXxx.
				if (width <= 1080) {
					myUrlData = myResponse.getData().getX();
				} else if (width <= 1440) {
					myUrlData = myResponse.getData().getXx();
				} else {
					myUrlData = myResponse.getData().getXxx();
				}
				// With no variant for this width, the images and tags loaded from the cache stay
				// as they are.
				if (myUrlData == null) {
					return;
				}
				// Saved so that initView can fill the grid at once next time, and so that
				// queryData can skip the dialog.
				SharedPreferencesUtil.saveObject("my", myUrlData);
				ImageUtil.displayDefaultImage(myUrlData.getP1().getImg(),
						dzdm_btn);
				ImageUtil.displayDefaultImage(myUrlData.getP2().getImg(),
						yhhd_btn);
				ImageUtil.displayDefaultImage(myUrlData.getP3().getImg(),
						xqsq_btn);
				ImageUtil.displayDefaultImage(myUrlData.getP4().getImg(),
						hyhd_btn);
				ImageUtil.displayDefaultImage(myUrlData.getP5().getImg(),
						jfsc_btn);
				ImageUtil.displayDefaultImage(myUrlData.getP6().getImg(),
						hyjlb_btn);
				ImageUtil.displayDefaultImage(myUrlData.getP7().getImg(),
						gw_btn);
				ImageUtil.displayDefaultImage(myUrlData.getP8().getImg(),
						qb_btn);
				ImageUtil.displayDefaultImage(myUrlData.getP9().getImg(),
						sh_btn);
				// The tags hold the links that onClick opens. Pn's link goes on the same button
				// that shows Pn's image.
				dzdm_btn.setTag(myUrlData.getP1().getUrl());
				yhhd_btn.setTag(myUrlData.getP2().getUrl());
				xqsq_btn.setTag(myUrlData.getP3().getUrl());
				hyhd_btn.setTag(myUrlData.getP4().getUrl());
				jfsc_btn.setTag(myUrlData.getP5().getUrl());
				hyjlb_btn.setTag(myUrlData.getP6().getUrl());
				gw_btn.setTag(myUrlData.getP7().getUrl());
				qb_btn.setTag(myUrlData.getP8().getUrl());
				sh_btn.setTag(myUrlData.getP9().getUrl());
				break;
			case -1:
				// myResponse already holds the parsed server reply, including its message.
				Toast.makeText(mActivity, myResponse.getMsg(), Toast.LENGTH_LONG)
						.show();
				break;
			case -2:
				Toast.makeText(mActivity, (CharSequence) msg.obj, Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		v = inflater.inflate(R.layout.sys_goods_type, container, false);

		initView();
		return v;
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		position_tv = (TextView) v.findViewById(R.id.position_tv);
		// With no city name saved, the "location failed" text is shown instead.
		String position = (String) SharedPreferencesUtil.getObject("location_city_name");
		if (position == null) {
			position_tv.setText(getResources().getString(R.string.common_locationfault));
		} else {
			position_tv.setText(position);
		}
		
		
		dzdm_btn = (ImageView) v.findViewById(R.id.dzdm_btn);
		yhhd_btn = (ImageView) v.findViewById(R.id.yhhd_btn);
		xqsq_btn = (ImageView) v.findViewById(R.id.xqsq_btn);
		hyhd_btn = (ImageView) v.findViewById(R.id.hyhd_btn);
		jfsc_btn = (ImageView) v.findViewById(R.id.jfsc_btn);
		hyjlb_btn = (ImageView) v.findViewById(R.id.hyjlb_btn);
		gw_btn = (ImageView) v.findViewById(R.id.gw_btn);
		qb_btn = (ImageView) v.findViewById(R.id.qb_btn);
		sh_btn = (ImageView) v.findViewById(R.id.sh_btn);

		dzdm_btn.setOnClickListener(this);
		yhhd_btn.setOnClickListener(this);
		xqsq_btn.setOnClickListener(this);
		hyhd_btn.setOnClickListener(this);
		jfsc_btn.setOnClickListener(this);
		hyjlb_btn.setOnClickListener(this);
		gw_btn.setOnClickListener(this);
		qb_btn.setOnClickListener(this);
		sh_btn.setOnClickListener(this);

		esCustomProgressDialog = new EsCustomProgressDialog(mActivity);
		// Data saved by an earlier successful fetch fills the images and links before the network
		// answers; the handler overwrites them later.
		MyUrlData myData = (MyUrlData) SharedPreferencesUtil.getObject("my");
		if (myData != null) {
			ImageUtil.displayDefaultImage(myData.getP1().getImg(), dzdm_btn);
			ImageUtil.displayDefaultImage(myData.getP2().getImg(), yhhd_btn);
			ImageUtil.displayDefaultImage(myData.getP3().getImg(), xqsq_btn);
			ImageUtil.displayDefaultImage(myData.getP4().getImg(), hyhd_btn);
			ImageUtil.displayDefaultImage(myData.getP5().getImg(), jfsc_btn);
			ImageUtil.displayDefaultImage(myData.getP6().getImg(), hyjlb_btn);
			ImageUtil.displayDefaultImage(myData.getP7().getImg(), gw_btn);
			ImageUtil.displayDefaultImage(myData.getP8().getImg(), qb_btn);
			ImageUtil.displayDefaultImage(myData.getP9().getImg(), sh_btn);
			dzdm_btn.setTag(myData.getP1().getUrl());
			yhhd_btn.setTag(myData.getP2().getUrl());
			xqsq_btn.setTag(myData.getP3().getUrl());
			hyhd_btn.setTag(myData.getP4().getUrl());
			jfsc_btn.setTag(myData.getP5().getUrl());
			hyjlb_btn.setTag(myData.getP6().getUrl());
			gw_btn.setTag(myData.getP7().getUrl());
			qb_btn.setTag(myData.getP8().getUrl());
			sh_btn.setTag(myData.getP9().getUrl());
		}

		// Called last, so the cached images and tags are already in place when the fetch result
		// replaces them.
		queryData();
	}

	/**
	 * 从后台查询各入口的图片和链接
	 */
	public void queryData() {
		// The dialog appears only on a first run with no saved data; otherwise the cached grid is
		// shown without blocking.
		if (SharedPreferencesUtil.getObject("my") == null) {
			ShowLoading();
		}

		// A placeholder is created because the worker thread synchronizes on this field, and
		// synchronizing on null throws a NullPointerException.
		if (myResponse == null) {
			myResponse = new MyResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (myResponse) {
					Map<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("type", "android");
					final DefaultHttpApiClient client = (DefaultHttpApiClient) DefaultHttpApiClient
							.getDefaulRestApiClient();
					CommonRequest request = new CommonRequest(
							"xlapp/getFxPic/DJEHBSUAAY", paramsMap,
							MyResponse.class);
					try {
						// If HttpApiException is thrown, a message is still sent, so a dialog shown
						// for an empty cache is hidden and the error is reported.
						myResponse = (MyResponse) client.execute(request);
						// An error code of "0" means success; any other code goes to message -1.
						if (myResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							mHandler.sendEmptyMessage(-1);
						}

					} catch (HttpApiException e) {
						e.printStackTrace();
						// obtainMessage puts the exception text in msg.obj, which case -2 reads.
						mHandler.sendMessage(mHandler.obtainMessage(-2, e.getMessage()));
					}
				}
			}

		}.start();
	}

	@Override
	public void onClick(View v) {
		// A missing or empty tag means no link was loaded for that button, so the common_jqqd
		// notice is shown instead of opening a page.
		if (v.getTag() == null || v.getTag().toString().equals("")) {
			Toast.makeText(mActivity,
					mActivity.getResources().getString(R.string.common_jqqd),
					Toast.LENGTH_LONG).show();
		} else {
			Intent it = new Intent();
			it.setClass(mActivity, WebviewActivity.class);
			// The page opens with an empty title and the button's link as "url", under request
			// code 121.
			it.putExtra("title", "");
			it.putExtra("url", v.getTag().toString());
			startActivityForResult(it, 121);
		}
	}

	@Override
	public void onDestroy() {
		// The flag is set before hiding the dialog so that a later ShowLoading call will not
		// reopen it.
		isDestroy = true;
		hideLoading();
		super.onDestroy();
	}

	/**
	 * Shows the dialog only if it is not already showing and the fragment is not destroyed. Any
	 * exception is swallowed.
	 */
	public void ShowLoading() {
		try {
			if (esCustomProgressDialog == null) {
				esCustomProgressDialog = new EsCustomProgressDialog(mActivity);
			}
			if (!esCustomProgressDialog.isShowing() && !isDestroy) {
				esCustomProgressDialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Dismisses the dialog only while it is showing; any exception is swallowed.
	 */
	public void hideLoading() {
		try {
			if (esCustomProgressDialog == null) {
				esCustomProgressDialog = new EsCustomProgressDialog(mActivity);
			}
			if (esCustomProgressDialog.isShowing()) {
				esCustomProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

}
