/*
 * Runs the first launch screen: on first window focus it reads "isFirstIn" from the "escar"
 * preferences. A first launch goes straight to SplashSecondActivity, and later launches fetch ad
 * data on a background thread. The worker stores the parsed StartResponse in the response field
 * and posts 0 or 1 to myhandler, which runs on the main thread. On 0 with data, the handler checks
 * the image loader's disk cache for the ad image and saves the ad under "advert" only once the
 * image is there, either already cached or just loaded. Each outcome the handler covers ends by
 * starting SplashSecondActivity and finishing.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.brivevex.R;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.StartResponse;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户引导页
 *
 */
@SuppressLint("HandlerLeak")
public class SplashFirstActivity extends Activity {

	private Context mContext;
	private StartResponse response;
	/**
	 * Used only to check whether the ad image is already cached on disk.
	 */
	private DiskCache diskCache;//universalimageloder硬盘缓存引用
	/**
	 * onWindowFocusChanged fires on every focus change, for example after a dialog closes, so this
	 * flag keeps the launch logic to one run.
	 */
	private boolean started;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//首页闪屏
		setContentView(R.layout.sys_activity_splash_first);
		mContext = this;
		//所有的图片缓存都放在diskCache里
		diskCache = ImageLoader.getInstance().getDiscCache();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// This runs on the first focus gain only. A missing "isFirstIn" key counts as a first launch, which
		// goes straight to the second splash screen without fetching an ad.
		if (hasFocus && !started) {
			started = true;
			//getSharedPreferences（）方法可以取到 SharedPreferences 对象
			SharedPreferences preferences  = getSharedPreferences("escar", Context.MODE_PRIVATE);
			if (!preferences.getBoolean("isFirstIn", true)) {
				getData();
			} else {
				Intent i = new Intent(this, SplashSecondActivity.class);
				startActivity(i);
				//结束当前这个activity
				finish();
				// Called after finish so the switch to the next screen fades instead of using the
				// default animation.
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
	}
	
	/**
	 * 获取广告的信息
	 */
	protected void getData() {
		// A fresh object gives the worker something to lock on; the worker replaces the field with
		// the parsed reply.
		response = new StartResponse();
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (response) {
					Map<String, String> parameters = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("startimg/getImg/DJEHBSUAAY", parameters, StartResponse.class);
					try {
						// Any exception, whether from the request, parsing or a null error code,
						// sends 1, so the screen still moves on.
						response = (StartResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (response.getError().equals("0")) {//如果信息返回为0
							SplashFirstActivity.this.myhandler.sendEmptyMessage(0);
						} else {
							SplashFirstActivity.this.myhandler.sendEmptyMessage(1);//结果不为0没数据
						}
					} catch (Exception e) {
						e.printStackTrace();
						SplashFirstActivity.this.myhandler.sendEmptyMessage(1);
					}
				}
			}
		}.start();
	}

	private Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (response!=null&&response.getData()!=null) {

					//判断图片在不在磁盘缓存
					if (DiskCacheUtils.findInCache(response.getData().getImg(),diskCache)!=null) {
						SharedPreferencesUtil.saveObject("advert",
								response.getData());
						Intent intent = new Intent(SplashFirstActivity.this,SplashSecondActivity.class);
						SplashFirstActivity.this.startActivity(intent);
						//结束当前这个引导页的activity
						SplashFirstActivity.this.finish();
						SplashFirstActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}else {
						//图片不在缓存中，先加载图片
						ImageUtil.displayDefaultImage(response.getData().getImg(), new ImageView(mContext), new ImageLoadingListener(){

							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
								Intent intent = new Intent(SplashFirstActivity.this,SplashSecondActivity.class);
								SplashFirstActivity.this.startActivity(intent);
								//结束当前这个引导页的activity
								SplashFirstActivity.this.finish();
								SplashFirstActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							}

							@Override
							//图片加载完成
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap arg2) {
								// Saving here, after the load, means the advert entry is written
								// only when its image is cached; cancelled or failed loads skip
								// it.
								SharedPreferencesUtil.saveObject("advert",
										response.getData());
								Intent intent = new Intent(SplashFirstActivity.this,SplashSecondActivity.class);
								SplashFirstActivity.this.startActivity(intent);
								//结束当前这个引导页的activity
								SplashFirstActivity.this.finish();
								SplashFirstActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							}

							//图片加载失败
							@Override
							public void onLoadingFailed(String arg0,
									View arg1, FailReason arg2) {
								Intent intent = new Intent(SplashFirstActivity.this,SplashSecondActivity.class);
								SplashFirstActivity.this.startActivity(intent);
								//结束当前这个引导页的activity
								SplashFirstActivity.this.finish();
								SplashFirstActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
								
							}

							@Override
							public void onLoadingStarted(String arg0, View arg1) {
								
							}
							
						});
					}
				} else {
					//没有广告数据
					Intent intent = new Intent(SplashFirstActivity.this,
							SplashSecondActivity.class);
					// This path finishes without calling overridePendingTransition, so it uses the
					// default transition.
					SplashFirstActivity.this.startActivity(intent);
					//结束当前这个引导页的activity
					SplashFirstActivity.this.finish();
				}
				break;
			// Sent for a non-"0" error code or any exception in the worker.
			case 1:
				Intent intent1 = new Intent(SplashFirstActivity.this,
						SplashSecondActivity.class);
				SplashFirstActivity.this.startActivity(intent1);
				//结束当前这个引导页的activity
				SplashFirstActivity.this.finish();
				SplashFirstActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			default:
				break;
			}
			super.handleMessage(msg);

		}
	};

}
