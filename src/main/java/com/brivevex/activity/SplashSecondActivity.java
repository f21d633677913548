/*
 * Shows a splash screen and then opens either the home screen or the guide screen. onCreate binds
 * the views, starts a background token check for logged-in users, shows a cached advert image or
 * the default picture, and starts a background fetch of home-screen data into
 * SharedPreferencesUtil. onStart runs a timer thread that either counts down or waits, then calls
 * init. init posts GO_HOME or GO_GUIDE to myhandler, which runs on the main thread and starts the
 * next activity. The skip button and the advert click set jumflag, which stops the timer thread
 * from navigating a second time.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.StartData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.CheckTokenResponse;
import com.brivevex.http.response.HomeCommonResponse;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity whose background threads never touch views directly: they post messages to myhandler,
 * and it updates the views.
 */
@SuppressLint("HandlerLeak")
public class SplashSecondActivity extends Activity {
    /**
     * Passed as the time argument of every GO_HOME and GO_GUIDE post.
     */
    private static final long TIME = 2000;
    /**
     * Delay in milliseconds before init on the first run, which leads to the guide screen.
     */
    private static final int	sleepTime	= 2000;
    private static final int	GO_HOME	= 1001;
    private static final int	GO_GUIDE = 2001;
    private static final int	GO_TIME = 3001;
    /**
     * Countdown start: the loop posts 5, 4, 3, 2, 1, 0, which is six ticks about one second apart.
     */
    private static final int JS_TIME = 5;

    private Context mContext;
    private RelativeLayout rootLayout;
    private ImageView img_iv;
    private ImageView img_iv1;
    private LinearLayout jump_btn;
    private TextView time_tv;
    // 是否是第一次进入,默认不是
    private boolean isFirstIn = false;

    private CheckTokenResponse checkTokenResponse;
    private DiskCache diskCache;

    /**
     * Kept only so onDestroy can recycle the decoded default image.
     */
    private Bitmap mBgBitmap1 = null;

    /**
     * The timer thread started in onStart and interrupted in onStop.
     */
    private Thread thread;

    /**
     * Set to true once the user leaves through the skip button or the advert. The timer thread
     * then sends no more ticks and skips init.
     */
    private boolean jumflag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_activity_splash_second);
        mContext = this;
        rootLayout = (RelativeLayout) findViewById(R.id.splash_root);
        img_iv = (ImageView) findViewById(R.id.img_iv);
        img_iv1 = (ImageView) findViewById(R.id.img_iv1);
        jump_btn = (LinearLayout) findViewById(R.id.jump_btn);
        time_tv = (TextView) findViewById(R.id.time_tv);
        jump_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumflag = true;
                // Leaves for the home screen right away. Any remaining countdown iterations skip
                // both the tick and the sleep.
                myhandler.sendEmptyMessageAtTime(GO_HOME, TIME);
            }
        });

        // The token is checked only for a logged-in user. Its result affects stored login data
        // only, not where this screen goes next.
        if (MyApplication.getIns().isLogin()) {
            checkToken();
        }
        initPreload();

        // Clears any earlier home data before queryAllData saves a new response under the same
        // key.
        SharedPreferencesUtil.deleteObject("home_data"); //首页数据
        queryAllData();
    }

    private void checkToken() {
        checkTokenResponse = new CheckTokenResponse();
        // This local thread is separate from the thread field, so onStop never interrupts it.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (checkTokenResponse) {
                    Map<String, String> param = new HashMap<String, String>();
                    CommonRequest commonRequest = new CommonRequest("xl_login/checkToken/DJEHBSUAAY", param,
                            CheckTokenResponse.class);
                    try {
                        checkTokenResponse = (CheckTokenResponse)DefaultHttpApiClient.getDefaulRestApiClient().execute(
                            commonRequest);
                        // Login data is cleared only when the server reports no error and the
                        // token check returns "False". Other responses and exceptions leave the
                        // stored login as it is.
                        if (checkTokenResponse.getError().equals("0") && checkTokenResponse.getData().equals("False")) {
                            // token 已失效，清除登录信息
                            SharedPreferencesUtil.deleteObject("memberinfo");
                            SharedPreferencesUtil.deleteObject("HeaderKey");
                            SharedPreferencesUtil.deleteObject("Token");
                            SharedPreferencesUtil.deleteObject("getnewspree");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * 预装载图片
     */
    private void initPreload() {
        // An advert image is shown only if it is already in the disk cache. This step never
        // downloads it.
        diskCache = ImageLoader.getInstance().getDiscCache();
        Object object = SharedPreferencesUtil.getObject("advert");
        if (object == null) { //没有广告
            showDefaultImg();
        } else { //有广告数据
            try {
                StartData data = (StartData) object;
                if (null == DiskCacheUtils.findInCache(data.getImg(), diskCache)) {
                    showDefaultImg();
                } else {
                    ImageUtil.displayDefaultImage(data.getImg(), img_iv);
                    // onCreate runs before onStart, and only the timer thread and init assign
                    // isFirstIn, so here it still holds its initial false and the click listener
                    // is always attached.
                    if (!isFirstIn) {
                        img_iv.setTag(data.getUrl());
                        img_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Object tag = v.getTag();
                                // A tap does nothing when the advert has no URL, and the countdown
                                // keeps running.
                                if (tag != null && StringUtils.isNotEmpty(tag.toString())) {
                                    jumflag = true;
                                    goHome(tag.toString());
                                }

                            }
                        });
                    }
                }
            } catch (Exception e) {
                showDefaultImg();
            }
        }

    }

    /**
     * 显示默认广告图片
     */
    private void showDefaultImg() {
        // The decoded bitmap is stored in a field so it can be recycled in onDestroy.
        mBgBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.splash_2);
        @SuppressWarnings("deprecation")
        BitmapDrawable bgDrawable1 = new BitmapDrawable(mBgBitmap1);
        img_iv.setBackgroundDrawable(bgDrawable1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //首次进入延时后进入引导页，否则倒计时结束后进入首页
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences preferences = getSharedPreferences("escar", MODE_PRIVATE); //存取的xml文件名为escar
                    // For example, on a first install the key is missing, so this reads true and
                    // the screen waits sleepTime and then goes to the guide.
                    isFirstIn = preferences.getBoolean("isFirstIn", true);//判断否是第一次加载
                    if (!isFirstIn) { //不是第一次加载
                        for (int i = JS_TIME; i >= 0; i--) {
                            if (!jumflag) {
                                Message message = new Message();
                                Bundle data = new Bundle();
                                data.putString("time", String.valueOf(i));
                                message.setData(data);
                                message.what = GO_TIME;
                                // Ticks go through myhandler because this thread cannot update
                                // time_tv itself.
                                myhandler.sendMessage(message);
                                Thread.sleep(1000);
                            }
                        }
                        // If the user has already tapped, init is skipped so that GO_HOME is not
                        // posted twice.
                        if (!jumflag) {
                            init();
                        }
                    } else {
                        if (!jumflag) {
                            Thread.sleep(sleepTime);
                            init();
                        }
                    }
                } catch (InterruptedException e) {

                }
            }
        });
        thread.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (thread != null) {
            // The sleeping thread ends with an InterruptedException, which is caught and ignored.
            // A screen that has stopped therefore never navigates from the timer.
            thread.interrupt();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBgBitmap1 != null) {
            mBgBitmap1.recycle();
            mBgBitmap1 = null;
        }
    }

    private void init() {
        // 读取SharedPreferences中的首次进入标记
        SharedPreferences preferences = getSharedPreferences("escar",
            MODE_PRIVATE); // 存取数据
        // Reads the flag again rather than reusing the field, so the result comes straight from
        // the stored preference.
        isFirstIn = preferences.getBoolean("isFirstIn", true);// 判断是否第一次运行
        if (!isFirstIn) {
            myhandler.sendEmptyMessageAtTime(GO_HOME, TIME);
        } else {
            myhandler.sendEmptyMessageAtTime(GO_GUIDE, TIME);
        }
    }

    /**
     * Created as the activity is built on the main thread, so handleMessage runs on the UI thread.
     * Messages come from the timer thread and the skip button.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
                case GO_TIME:
                    jump_btn.setVisibility(View.VISIBLE);
                    // For example, a tick carrying "3" sets the label to "3s". The first tick also
                    // shows the skip button.
                    time_tv.setText(msg.getData().getString("time") + "s");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void goHome() {
        Intent intent1 = new Intent(SplashSecondActivity.this, EsHomeActivity.class);
        // finish closes the splash screen, so the back key does not return to it.
        startActivityForResult(intent1, 121);
        finish();
        // The default splash bitmap is recycled in onDestroy, once the activity no longer
        // shows it. It is non-null only when showDefaultImg ran.
    }

    private void goHome(String url) {
        Intent intent1 = new Intent(SplashSecondActivity.this, EsHomeActivity.class);
        // The advert's URL goes to the home screen under the extra key "weburl".
        intent1.putExtra("weburl", url);
        startActivityForResult(intent1, 121);
        finish();
    }

    private void goGuide() {
        Intent intent = new Intent(SplashSecondActivity.this, GuideActivity.class);
        startActivityForResult(intent, 121);
        // The transition override is called right after startActivityForResult, so it applies to
        // this switch to the guide.
        overridePendingTransition(R.anim.sys_zoomin, R.anim.sys_zoomout);//Activity间切换动画
        finish();
    }

    protected void queryAllData() {
        Thread allSearchThread = new Thread() {
            @Override
            public void run() {
                super.run();
                Map<String, String> param = new HashMap<String, String>();
                param.put("showin", "app");
                CommonRequest commonRequest = new CommonRequest("xlapp/eshop_index_detail/DJEHBSUAAY", param,
                    HomeCommonResponse.class);
                try {
                    HomeCommonResponse resultResponse = (HomeCommonResponse) DefaultHttpApiClient.getDefaulRestApiClient()
                        .execute(commonRequest);
                    // The "_cache" copies are saved only for a response with error "0". The banner
                    // list is saved only when the data and its banner are both present.
                    if (resultResponse.getError().equals("0")) {
                        SharedPreferencesUtil.saveObject("home_data_cache", resultResponse); //保存缓存首页数据
                        if (resultResponse.getData() != null && resultResponse.getData().getBanner() != null) {
                            SharedPreferencesUtil.saveObject("home_data_banner_cache", resultResponse.getData().getBanner().getList()); //保存缓存首页广告页
                        }
                    }
                    // The response is saved under "home_data" even when it reports an error. If
                    // the request throws, nothing is saved, and the key stays deleted from
                    // onCreate.
                    SharedPreferencesUtil.saveObject("home_data", resultResponse); //保存首页数据
                } catch (HttpApiException e) {
                    e.printStackTrace();
                }
            }
        };
        allSearchThread.start();
    }



    public Handler getMyhandler() {
        return myhandler;
    }

    public void setMyhandler(Handler myhandler) {
        // Replaces the target of all later posts, because the timer thread and the click listeners
        // read this field each time they send.
        this.myhandler = myhandler;
    }
}
