/*
 * Shows one flash sale item fetched by the "id" extra, with a countdown that moves between sale
 * states. queryData fetches on a background thread into the shared response field, then sends
 * message 0 to mHandler, which fills the views and loads the HTML description. Message 0 also sets
 * goodstype from the sale times and starts runnable on handler. runnable subtracts one second from
 * remaining_time and sends message 2 each second, and message 2 redraws the countdown or switches
 * state when it drops below zero. onDestroy removes runnable so the ticks stop once the screen is
 * gone.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.brivevex.R;
import com.brivevex.http.api.DefaultStringHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.GoodsDetailCommentData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.SeckillGoodsDetailResponse;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 秒杀商品详情页面
 */
@SuppressLint({ "HandlerLeak", "SetJavaScriptEnabled" })
public class SeckillGoodsDetailActivity extends BaseMainActivity implements View.OnClickListener {
	private String id;

	private ImageView goodsimg_iv, nickhead_iv;
	private TextView currentprice_tv, realy_tv, end_tv, endtime_tv, title_tv, sellcount_tv, nickname_tv, nickcommont_tv, limitcount_tv;
	private Button buy_btn;
	private SeckillGoodsDetailResponse response;

	private WebView detail_wv;
	private LinearLayout evaluate_ll;
	private String typename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置子P的布局
		setContent(R.layout.activity_seckill_goods_detail);
		setTitle(R.string.goods_detail_title);

		id = getIntent().getStringExtra("id");

		goodsimg_iv = (ImageView) innerView.findViewById(R.id.goodsimg_iv);
		currentprice_tv = (TextView) innerView.findViewById(R.id.currentprice_tv);
		end_tv = (TextView) innerView.findViewById(R.id.end_tv);
		endtime_tv = (TextView) innerView.findViewById(R.id.endtime_tv);
		sellcount_tv = (TextView) innerView.findViewById(R.id.sellcount_tv);
		title_tv = (TextView) innerView.findViewById(R.id.title_tv);
		limitcount_tv = (TextView) innerView.findViewById(R.id.limitcount_tv);
		nickhead_iv = (ImageView) innerView.findViewById(R.id.nickhead_iv);
		nickname_tv = (TextView) innerView.findViewById(R.id.nickname_tv);
		nickcommont_tv = (TextView) innerView.findViewById(R.id.nickcommont_tv);
		realy_tv = (TextView) innerView.findViewById(R.id.realy_tv);
		evaluate_ll = (LinearLayout) innerView.findViewById(R.id.evaluate_ll);
		detail_wv = (WebView) innerView.findViewById(R.id.detail_wv);
		buy_btn = (Button) innerView.findViewById(R.id.buy_btn);
		innerView.findViewById(R.id.viewall_btn).setOnClickListener(this);
		buy_btn.setOnClickListener(this);
		queryData(0);
	}

	@Override
	protected void onDestroy() {
		// Without this, runnable would keep posting itself every second after the activity is
		// destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case 0:
				// The width and height limits below are set again each time the data is shown; the
				// image URL comes from the data payload.
				ImageUtil.displayDefaultImage(response.getData().getPro_img(), goodsimg_iv);
				goodsimg_iv.setMaxWidth(CommonUtil.getScreenWidth());
				goodsimg_iv.setMaxHeight(CommonUtil.getScreenWidth() * 5);

				currentprice_tv.setText(response.getData().getPrice());
				realy_tv.setText(getStringByStrId(R.string.common_money) + response.getData().getOri_price());

				realy_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				title_tv.setText(response.getData().getPro_title());
				// The limit row is shown only for a positive limit, so a limit of 0 hides the
				// whole parent row.
				if (response.getData().getLimit() > 0) {
					limitcount_tv.setText(response.getData().getLimit() + "");
					((LinearLayout) limitcount_tv.getParent()).setVisibility(View.VISIBLE);
				} else {
					((LinearLayout) limitcount_tv.getParent()).setVisibility(View.GONE);
				}
				sellcount_tv.setText(getStringByStrId(R.string.goods_detail_zl) + response.getData().getSold() + getStringByStrId(R.string.goods_detail_j));
				if (response.getData().isFinished()) {
					buy_btn.setVisibility(View.GONE);
				} else {
					buy_btn.setVisibility(View.VISIBLE);
				}
				GoodsDetailCommentData commentData = response.getData().getGoods().getCommentEntity();
				if (commentData != null) {
					ImageUtil.displayHeadImage(commentData.getHeadimgurl(), nickhead_iv);
					nickname_tv.setText(commentData.getNickname());
					nickcommont_tv.setText(commentData.getContent());
					evaluate_ll.setVisibility(View.VISIBLE);
				} else {
					evaluate_ll.setVisibility(View.GONE);
				}

				initGoodsDetailParams();

				// 分别获取当前时间、开始时间和结束时间
				Date date_now = new Date();
				// The server's start and end times are in seconds and are multiplied by 1000L to
				// compare with the millisecond clock: a start of 1000 gives 1,000,000 ms.
				long nowTime = date_now.getTime();
				long startTime = response.getData().getDate_start() * 1000L;
				long endTime = response.getData().getDate_end() * 1000L;
				// The finished flag is checked before any time, so it gives state 0 even while the
				// sale window is still open.
				if (response.getData().isFinished()) {
					typename = getStringByStrId(R.string.goods_detail_ymg);
					endtime_tv.setVisibility(View.GONE);
					goodstype = 0;
				} else if (nowTime < startTime) {
					typename = getStringByStrId(R.string.goods_detail_jlksjs);
					remaining_time = startTime - nowTime;
					goodstype = 1;
				} else if (nowTime < endTime) {
					typename = getStringByStrId(R.string.goods_detail_jljsjs);
					remaining_time = endTime - nowTime;
					goodstype = 2;
				} else {
					typename = getStringByStrId(R.string.goods_detail_hdyjs);
					goodstype = 3;
				}

				end_tv.setText(typename);
				end_tv.setVisibility(View.VISIBLE);
				endtime_tv.setVisibility(View.VISIBLE);
				if (goodstype == 0) {
					buy_btn.setBackgroundResource(R.drawable.btn_grey24);
					buy_btn.setText(getStringByStrId(R.string.goods_detail_ymg));
					buy_btn.setClickable(false);
					endtime_tv.setVisibility(View.GONE);
					end_tv.setVisibility(View.GONE);
				} else if (goodstype == 1) {
					buy_btn.setBackgroundResource(R.drawable.btn_grey24);
					buy_btn.setText(getStringByStrId(R.string.common_ljqg));
					buy_btn.setClickable(false);
					// Both running states post runnable with no delay, and runnable subtracts 1000
					// before its first message. With 5500 ms left, the first display is 4500 ms,
					// shown as "00 : 00 : 04".
					handler.postDelayed(runnable, 0);
				} else if (goodstype == 2) {
					buy_btn.setBackgroundResource(R.drawable.btn_red1);
					buy_btn.setText(getStringByStrId(R.string.common_ljqg));
					buy_btn.setClickable(true);
					handler.postDelayed(runnable, 0);
				} else if (goodstype == 3) {
					buy_btn.setBackgroundResource(R.drawable.btn_grey24);
					buy_btn.setText(getStringByStrId(R.string.goods_detail_hdyjs));
					buy_btn.setClickable(false);
					endtime_tv.setVisibility(View.GONE);
					end_tv.setVisibility(View.GONE);
				}
				break;
			case 2:
				// Zero still counts as time left; only a negative value triggers a state change on
				// this tick.
				if (remaining_time >= 0) {
					end_tv.setText(typename);
					endtime_tv.setText(computingTime(remaining_time));
				} else {// 到达开始时间的处理
					if (goodstype == 1) {
						// 开始倒计时结束，改为距结束时间倒计时，再处理button的值
						remaining_time = (response.getData().getDate_end() - response.getData().getDate_start()) * 1000L;
						typename = getStringByStrId(R.string.goods_detail_jljsjs);
						goodstype = 2;
						end_tv.setText(typename);
						endtime_tv.setText(computingTime(remaining_time));

						buy_btn.setBackgroundResource(R.drawable.btn_red1);
						buy_btn.setText(getStringByStrId(R.string.common_ljqg));
						buy_btn.setClickable(true);
					} else {
						// Reached when state 2 runs out, or for any other state whose
						// remaining_time goes negative. Removing runnable here stops the ticks, so
						// the ended text is not overwritten.
						handler.removeCallbacks(runnable);
						typename = getStringByStrId(R.string.goods_detail_hdyjs);
						goodstype = 3;
						end_tv.setText(typename);
						endtime_tv.setVisibility(View.GONE);
						buy_btn.setBackgroundResource(R.drawable.btn_grey24);
						buy_btn.setText(typename);
						buy_btn.setClickable(false);
					}
				}
				break;
			case -1:
				showMsg(errorMsg);
				break;
			default:
				break;
			}
		}
	};
	// A plain Handler on the main thread that is used only as a one-second timer for runnable.
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// handler自带方法实现定时器
			remaining_time -= 1000;
			// Re-posting before sending the message keeps the ticks one second apart, whatever
			// message 2 does.
			handler.postDelayed(this, 1000);
			mHandler.sendEmptyMessage(2);
		}
	};

	public void queryData(final int type) {
		ShowLoading();
		// A placeholder response gives the synchronized block a non-null lock the first time; the
		// field is then replaced by the parsed result.
		if (response == null) {
			response = new SeckillGoodsDetailResponse();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (response) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("id", id);
					CommonRequest request = new CommonRequest("eshop_seckill/killCondata/DJEHBSUAAY", params, SeckillGoodsDetailResponse.class);
					try {
						response = (SeckillGoodsDetailResponse) DefaultStringHttpApiClient.getDefaulRestApiClient().execute(request);
						if (response.getError().equals("0")) {
							// type picks which message succeeds: 0 triggers the full view fill,
							// and 1 sends a message that mHandler's switch has no case for.
							if (type == 0) {
								mHandler.sendEmptyMessage(0);
							} else if (type == 1) {
								mHandler.sendEmptyMessage(1);
							}

						} else {
							errorMsg = response.getMsg();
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

	// remaining_time and goodstype are read and written by message 0, message 2 and runnable, all
	// of which run on the main thread.
	private long remaining_time = 0, goodstype = 0;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.viewall_btn:
			// Guards against a tap before the first fetch has filled response.
			if (response == null || response.getData() == null) {
				return;
			}
			intent.setClass(mContext, AllEvaluationActivity.class);
			// Passes the id of the nested goods record, not the seckill id this screen was opened
			// with, to the review list.
			intent.putExtra("id", response.getData().getGoods().getId());
			startActivityForResult(intent, 121);
			break;
		case R.id.buy_btn:
			break;
		default:
			break;
		}
	}

	// 初始化商品详情网页内容
	private void initGoodsDetailParams() {
		// Reads the description from the seckills part of the response, not from data, and wraps
		// it in a full page before loading.
		String html = getContent(response.getSeckills().getContent());
		detail_wv.getSettings().setJavaScriptEnabled(true);
		// The "Android" name must match the object name used by the script inside getContent.
		detail_wv.addJavascriptInterface(new InJavaScriptLocalObj(), "Android");
		detail_wv.setWebChromeClient(new MyWebChromeClient1());
		// A null base URL with inline data means relative links in the description have no base to
		// resolve against.
		detail_wv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	/**
	 * 供网页调用的图片查看接口
	 */
	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showImage(String img, List<String> imgList) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {

				}
			});
		}
	}

	// js 的警告框
	class MyWebChromeClient1 extends WebChromeClient {
		/**
		 * Returning true tells the WebView the alert is handled here, so it shows no dialog of its
		 * own and the message appears only as a toast.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

			Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			return true;
		}
	}

	private String getContent(String html) {
		// Builds a page with a fixed, unzoomable viewport and images at full width. Its script
		// stores every image's src in imageArray and adds a click handler to each image. On a
		// click, the handler finds the first index whose src matches and calls Android.showImage
		// with that index and the array.
		return " <html>" + "  \t<head> " + " \t\t<meta name=\"viewport\" content=\"width=device-width," + "initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" " + "/>" + "  \t</head>"
				+ "  \t<style type=\"text/css\">" + "  \t\timg{width:100%;}" + "  \t</style>" + "  \t<body>" + "   \t<div style=\"background-color: #fff;padding: 0px 5px; font-size: 14px;\" class=\"clearfix\">  " + html + " \t</div>" + "  \t</body>"
				+ "      <script type='text/javascript'>" + "      \tvar objs = document.getElementsByTagName('img');" + "      \tvar imageArray=new Array();"
				+ "           for(var i=0;i<objs.length;i++){" + "                imageArray[i] = objs[i].src;" + "                var imgaa = objs[i];"
				+ "                imgaa.onclick=function(){" + "           \t\tfor(var j=0;j<imageArray.length;j++){" + "           \t\t\tif(imageArray[j]==this.src){" + "           \t\t\t\tAndroid.showImage(j,imageArray);" + "           \t\t\t\tbreak;"
				+ "           \t\t\t}" + "           \t\t}" + "      \t    }" + "           };" + "      </script>" + "   </html> " + "";
	}

	/**
	 * 传入毫秒计算时间
	 * 
	 * @return 时间字符串
	 */
	private String computingTime(long millis) {
		// Splits millis into days, hours, minutes and seconds by subtracting each whole unit in
		// turn. 90,061,000 ms gives 1 day, 1 h, 1 min, 1 s, shown as "1天     01 : 01 : 01".
		int dayTime = (int) (millis / (24 * 60 * 60 * 1000));
		millis -= dayTime * 24L * 60 * 60 * 1000;
		int hourTime = (int) (millis / (60 * 60 * 1000));
		millis -= hourTime * 60 * 60 * 1000;
		int minuteTime = (int) (millis / (60 * 1000));
		millis -= minuteTime * 60 * 1000;
		int secondTime = (int) (millis / 1000);
		String hour = null;
		String minute = null;
		String second = null;
		if (hourTime < 10) {
			hour = ("0" + hourTime);
		} else {
			hour = ("" + hourTime);
		}
		if (minuteTime < 10) {
			minute = ("0" + minuteTime);
		} else {
			minute = ("" + minuteTime);
		}
		if (secondTime < 10) {
			second = ("0" + secondTime);
		} else {
			second = ("" + secondTime);
		}
		// Days are shown only when there is at least one, so less than a day shows only "hh : mm :
		// ss".
		if (dayTime == 0) {
			return hour + " : " + minute + " : " + second;
		} else {
			return dayTime + "天" + "     " + hour + " : " + minute + " : " + second;
		}
	}

}
