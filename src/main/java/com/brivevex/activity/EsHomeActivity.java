/*
 * Runs the app's main screen: a bottom tab bar swaps five fragments in one container, a strong
 * shake opens a wallet page, and startup network calls drive the rest. onCreate binds the views,
 * selects tab 0, then starts the version check and the shake-button fetch on worker threads. Each
 * worker stores its response in a field and posts a message code to mHandler, which reads that
 * field on the UI thread. A successful version check leads to initMandatoryUpdate, which either
 * opens the forced-update screen or fetches home-show data and may ask for storage permission
 * before the optional update check. The accelerometer listener is registered in onResume and
 * removed in onPause.
 */
package com.brivevex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.carousel.CycleViewPager;
import com.brivevex.fragment.DiscountBuyFragment;
import com.brivevex.fragment.FindFragment;
import com.brivevex.fragment.HomeFragmentTest;
import com.brivevex.fragment.MyFragment;
import com.brivevex.fragment.ShoppingCartFragment;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.HomeButtonResponse;
import com.brivevex.http.response.HomeShowResponse;
import com.brivevex.http.response.MandatoryUpdateResponse;
import com.brivevex.progressbar.EsCustomProgressDialog;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;
import com.brivevex.util.UpdateUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 主界面
 *
 */
@SuppressLint("HandlerLeak")
public class EsHomeActivity extends FragmentActivity implements
        View.OnClickListener {
    /**
     * Request code for the forced-update screen; onActivityResult finishes this activity when that
     * screen returns RESULT_OK.
     */
    private static final int MANDATORY_UPDATE = 1001;
    /**
     * Static field pointing at the instance whose views initViews bound most recently.
     */
    public static EsHomeActivity esHomeActivity;
    /**
     * Written by the version-check thread and read on the UI thread in initMandatoryUpdate after
     * message 3 arrives.
     */
    private MandatoryUpdateResponse mandatoryUpdateResponse;
    /**
     * Tab icons and labels carry suffixes 1–4 and 6, which pair with setChioceItem indices 0–3 and
     * 6; there is no tab 5.
     */
    private ImageView btnImg1;
    private ImageView btnImg2;
    private ImageView btnImg3;
    private ImageView btnImg4;
    private ImageView btnImg6;
    private TextView btnText1;
    private TextView btnText2;
    private TextView btnText3;
    private TextView btnText4;
    private TextView btnText6;
    /**
     * Label under the centre shake button; handler case 7 replaces its text with ext3 when ext3 is
     * non-null.
     */
    private TextView homecenter_tv;
    private RelativeLayout layoutBtn1;
    private RelativeLayout layoutBtn2;
    private RelativeLayout layoutBtn3;
    private RelativeLayout layoutBtn4;
    private RelativeLayout layoutBtn6;
    private RotateAnimation animation;
    private ImageView shak_im;
    private int duration = 200;
    private int waitetime = 2000;
    /**
     * Created lazily by ShowLoading or hideLoading, so it may still be null when the handler's
     * error cases check it.
     */
    protected EsCustomProgressDialog esCustomProgressDialog;
    /**
     * Text shown in a toast by handler cases -1 and -2.
     */
    private String errorMsg;
    public static int actionBarHeight;
    // 定义Fragement页面
    public HomeFragmentTest fg1;
    /**
     * Each fg field stays null until its tab is first chosen; setChioceItem then creates and adds
     * it, and removeFragment treats a null field as the sign that any fragment of that class left
     * in the manager is a leftover.
     */
    public FindFragment fg2;
    public ShoppingCartFragment fg3;
    public MyFragment fg4;
    public DiscountBuyFragment fg6;
    // 定义碎片管理器
    FragmentManager fManager;
    /**
     * Time of the last back press that showed the exit hint; 0 means no hint shown yet.
     */
    private long exitTime = 0;
    /**
     * Filled by the queryHomeshow thread; handler case 6 reads its first-install and each-open
     * flags and URLs.
     */
    private HomeShowResponse homeShowResponse;
    /**
     * Filled by the getHomeNavtigationButton thread; read by handler case 7 and by a tap on the
     * shake button.
     */
    private HomeButtonResponse homeButtonResponse;
    private Context mContext;
    /**
     * Set in onDestroy so ShowLoading will not show the dialog once the activity is going away.
     */
    private boolean isDestroy = false;
    public View bottom_v;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * Codes: 3 version check succeeded, 5 shake detected, 6 home-show succeeded, 7 button data
     * succeeded; -1 and -2 close the dialog and toast errorMsg.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    // 关闭LoadingDialog
                    if (esCustomProgressDialog != null && esCustomProgressDialog.isShowing()) {
                        // hide() keeps the dialog object for ShowLoading to show again;
                        // hideLoading uses dismiss() instead.
                        esCustomProgressDialog.hide();
                    }
                    Toast.makeText(MyApplication.getIns(), errorMsg,
                            Toast.LENGTH_LONG).show();
                    break;
                case -2:
                    // 关闭LoadingDialog
                    if (esCustomProgressDialog != null && esCustomProgressDialog.isShowing()) {
                        esCustomProgressDialog.hide();
                    }
                    Toast.makeText(MyApplication.getIns(), errorMsg,
                            Toast.LENGTH_LONG).show();
                    break;
                case 3:// 强制更新的回调
                    initMandatoryUpdate();
                    break;

                case 5:
                    // Posted by the shake listener; opens the wallet scan-pay page in
                    // WebviewActivity with request code 121.
                    Intent intent = new Intent();
                    intent.setClass(EsHomeActivity.this, WebviewActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", MyApplication.getIns().getWebviewUrl("app/member/wallet?entry=walletScanpay"));
                    startActivityForResult(intent, 121);
                    break;

                case 6:

                    // The first-install page opens only while the "first_open" preference is
                    // unset; storing "1" sends later launches to the each-open branch. Example:
                    // firstFlag "1" and eachFlag "1" show the first-install page on the first
                    // launch and the each-open page on every launch after it.
                    if (homeShowResponse.getData().getFirstFlag().equals("1") && SharedPreferencesUtil.getObject("first_open") == null) {
                        Intent intent1 = new Intent(EsHomeActivity.this, MallActivitiesActivity.class);
                        intent1.putExtra("url", homeShowResponse.getData().getFirstInstall());
                        startActivity(intent1);
                        SharedPreferencesUtil.saveObject("first_open", "1");
                    } else if (homeShowResponse.getData().getEachFlag().equals("1")) {
                        Intent intent2 = new Intent(EsHomeActivity.this, MallActivitiesActivity.class);
                        intent2.putExtra("url", homeShowResponse.getData().getEachOpen());
                        startActivity(intent2);
                    }
                    // Runs after either page is started, so a "weburl" extra opens on top of it;
                    // nothing else in this file calls initJump.
                    initJump();
                    break;

                case 7:
                    // Glide loads the ext1 image into the centre button; ext2 is the address that
                    // button opens in onClick.
                    Glide.with(EsHomeActivity.this).load(homeButtonResponse.getData().getExt1()).into(shak_im);
                    if (homeButtonResponse.getData().getExt3() != null) {
                        homecenter_tv.setText(homeButtonResponse.getData().getExt3());
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.sys_home_container);
        fManager = getSupportFragmentManager();
        mContext = this;
        initViews();
        // 默认选中首页
        setChioceItem(0);
        // 强制更新
        mandatoryUpdate();

        // Both services are fetched here, before onResume registers the listener and before any
        // shake can call vibrate.
        mSensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Runs alongside the version check on its own thread; neither call waits for the other.
        getHomeNavtigationButton();

    }

    //test
    public void test1(View view) {
        // Opens a fixed page in WebviewActivity with an empty title; the result for request code
        // 121 goes to fg1 through onActivityResult.
        Intent intent = new Intent();
        intent.setClass(EsHomeActivity.this, WebviewActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("url", "https://webwx.mall.example/app/invite/familyexchange/index");
        startActivityForResult(intent, 121);
    }

    //test
    public void test2(View view) {
        // Same pattern as test1, with a different fixed page.
        Intent intent = new Intent();
        intent.setClass(EsHomeActivity.this, WebviewActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("url", "https://webwx.mall.example/app/invite/dzp/dzp");
        startActivityForResult(intent, 121);
    }

    //test
    public void test3(View view) {
        // Same pattern as test1, with a different fixed page.
        Intent intent = new Intent();
        intent.setClass(EsHomeActivity.this, WebviewActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("url", "https://webwx.mall.example/app/invite/integral_record");
        startActivityForResult(intent, 121);
    }

    //test
    public void test4(View view) {
        // Same pattern as test1, with a different fixed page.
        Intent intent = new Intent();
        intent.setClass(EsHomeActivity.this, WebviewActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("url", "http://webwx.mall.example/app/yeargoods");
        startActivityForResult(intent, 121);
    }

    //test
    public void test5(View view) {
        // Opens ShareActivity in web-share mode, passing the page address, image address, title
        // and description under the extra keys it reads; request code 11.
        Intent intent = new Intent();
        intent.setClass(mContext, ShareActivity.class);
        intent.putExtra("key_shart_type", ShareActivity.SHART_TYPE_WEB);
        intent.putExtra("key_web_url", "https://www.baidu.com");
        intent.putExtra("key_web_image_url", "http://img.zcool.cn/community/01690955496f930000019ae92f3a4e.jpg@2o.jpg");
        intent.putExtra("key_web_title", "测试");
        intent.putExtra("key_web_description", "");
        startActivityForResult(intent, 11);
    }

    private void initJump() {
        // Reads the "weburl" extra from the launching intent and opens it only when it is
        // non-empty.
        String weburl = getIntent().getStringExtra("weburl");
        if (StringUtils.isNotEmpty(weburl)) {
            Intent intent = new Intent();
            intent.setClass(EsHomeActivity.this, WebviewActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("url", weburl);
            startActivityForResult(intent, 121);
        }
    }

    public void clearChioce() {// 清除选择
        // Resets all five tabs to the plain icon and grey label; setChioceItem then marks only the
        // chosen tab red.
        btnImg1.setImageResource(R.drawable.sys_tab_menu1);
        btnImg2.setImageResource(R.drawable.sys_tab_menu2);
        btnImg3.setImageResource(R.drawable.sys_tab_menu3);
        btnImg4.setImageResource(R.drawable.sys_tab_menu4);
        btnImg6.setImageResource(R.drawable.sys_tab_menu6);
        btnText1.setTextColor(getResources().getColor(R.color.es_grey4));
        btnText2.setTextColor(getResources().getColor(R.color.es_grey4));
        btnText3.setTextColor(getResources().getColor(R.color.es_grey4));
        btnText4.setTextColor(getResources().getColor(R.color.es_grey4));
        btnText6.setTextColor(getResources().getColor(R.color.es_grey4));
    }

    /**
     * 显示对应的Fragment
     *
     * @param index
     */
    public void setChioceItem(int index) {
        // Runs first and commits its own transaction, dropping leftover fragments of this tab's
        // class before a new instance is added for it.
        removeFragment(index);
        FragmentTransaction fTransaction = fManager.beginTransaction();
        clearChioce();
        // Hides every fragment the manager holds except carousel ones; the chosen tab is then
        // added or shown in the same transaction, so only it stays visible.
        hideFragments(fTransaction);
        switch (index) {
            case 0:
                btnImg1.setImageResource(R.drawable.sys_tab_menu1_blue);
                btnText1.setTextColor(getResources().getColor(R.color.red));
                // The first visit to a tab creates its fragment; HomeFragmentTest receives this
                // activity in its constructor.
                if (fg1 == null) {
                    fg1 = new HomeFragmentTest(this);
                    fTransaction.add(R.id.es_home_content, fg1);
                } else {
                    // Later visits show the instance the manager holds, found by exact class
                    // rather than through fg1.
                    showFragments(0, fTransaction);
                }
                break;
            case 1: // 发现Fragement
                btnImg2.setImageResource(R.drawable.sys_tab_menu2_blue);
                btnText2.setTextColor(getResources().getColor(R.color.red));
                if (fg2 == null) {
                    fg2 = new FindFragment();
                    fTransaction.add(R.id.es_home_content, fg2);
                } else {
                    showFragments(1, fTransaction);
                }
                break;
            case 2: // 购物车Fragment
                btnImg3.setImageResource(R.drawable.sys_tab_menu3_blue);
                btnText3.setTextColor(getResources().getColor(R.color.red));
                if (fg3 == null) {
                    fg3 = new ShoppingCartFragment();
                    fTransaction.add(R.id.es_home_content, fg3);
                } else {
                    showFragments(2, fTransaction);
                }
                break;
            case 3:
                btnImg4.setImageResource(R.drawable.sys_tab_menu4_blue);
                btnText4.setTextColor(getResources().getColor(R.color.red));
                if (fg4 == null) {
                    fg4 = new MyFragment();
                    fTransaction.add(R.id.es_home_content, fg4);
                } else {
                    showFragments(3, fTransaction);
                }
                break;
            case 6:
                btnImg6.setImageResource(R.drawable.sys_tab_menu6_blue);
                btnText6.setTextColor(getResources().getColor(R.color.red));
                if (fg6 == null) {
                    fg6 = new DiscountBuyFragment();
                    fTransaction.add(R.id.es_home_content, fg6);
                } else {
                    showFragments(6, fTransaction);
                }
                break;

            // An unknown index such as 4 leaves every tab grey and every fragment hidden, yet the
            // transaction below still commits.
            default:
                break;
        }
        // commitAllowingStateLoss does not throw when state has already been saved, as it may be
        // when onResume calls this; such a change can be lost if the activity is later restored.
        fTransaction.commitAllowingStateLoss();
    }

    /**
     * Acts only for the chosen index, and only while its field is null, meaning a fragment of that
     * class in the manager was not created through this field. For each class the last match found
     * in the list is removed.
     */
    private void removeFragment(int index) {
        if (index == 0 && fg1 == null) {
            Fragment tempFragment1 = null;
            Fragment tempFragment2 = null;
            if (this.fManager.getFragments() != null) {
                for (Fragment fragment : this.fManager.getFragments()) {
                    if (fragment.getClass() == HomeFragmentTest.class) {
                        tempFragment1 = fragment;
                    }
                    // For tab 0 a CycleViewPager found in the manager is removed together with the
                    // home fragment.
                    if (fragment.getClass() == CycleViewPager.class) {
                        tempFragment2 = fragment;
                    }
                }
            }

            // 如果由于程序异常等原因，fManager中保存了，本应该被回收的Fragment，那么需要一个一个remove掉这些fragment
            if (tempFragment1 != null || tempFragment2 != null) {
                // Removes whichever of the two leftovers was found, in one transaction.
                FragmentTransaction fTransaction = fManager.beginTransaction();
                if (tempFragment1 != null) {
                    fTransaction.remove(tempFragment1);
                }

                if (tempFragment2 != null) {
                    fTransaction.remove(tempFragment2);
                }

                fTransaction.commitAllowingStateLoss();
            }
        }

        // Same leftover check for tab 1, matching FindFragment by exact class.
        if (index == 1 && fg2 == null) {
            Fragment tempFragment = null;
            if (this.fManager.getFragments() != null) {
                for (Fragment fragment : this.fManager.getFragments()) {
                    if (fragment.getClass() == FindFragment.class) {
                        tempFragment = fragment;
                    }
                }
            }

            // 如果由于程序异常等原因，fManager中保存了，本应该被回收的Fragment，那么需要一个一个remove掉这些fragment
            if (tempFragment != null) {
                FragmentTransaction fTransaction = fManager.beginTransaction();
                fTransaction.remove(tempFragment);
                fTransaction.commitAllowingStateLoss();
            }
        }

        // Same leftover check for tab 2, matching ShoppingCartFragment.
        if (index == 2 && fg3 == null) {
            Fragment tempFragment = null;
            if (this.fManager.getFragments() != null) {
                for (Fragment fragment : this.fManager.getFragments()) {
                    if (fragment.getClass() == ShoppingCartFragment.class) {
                        tempFragment = fragment;
                    }
                }
            }

            // 如果由于程序异常等原因，fManager中保存了，本应该被回收的Fragment，那么需要一个一个remove掉这些fragment
            if (tempFragment != null) {
                FragmentTransaction fTransaction = fManager.beginTransaction();
                fTransaction.remove(tempFragment);
                fTransaction.commitAllowingStateLoss();
            }
        }

        // Same leftover check for tab 3, matching MyFragment.
        if (index == 3 && fg4 == null) {
            Fragment tempFragment = null;
            if (this.fManager.getFragments() != null) {
                for (Fragment fragment : this.fManager.getFragments()) {
                    if (fragment.getClass() == MyFragment.class) {
                        tempFragment = fragment;
                    }
                }
            }

            // 如果由于程序异常等原因，fManager中保存了，本应该被回收的Fragment，那么需要一个一个remove掉这些fragment
            if (tempFragment != null) {
                FragmentTransaction fTransaction = fManager.beginTransaction();
                fTransaction.remove(tempFragment);
                fTransaction.commitAllowingStateLoss();
            }
        }

        // Same leftover check for tab 6, matching DiscountBuyFragment.
        if (index == 6 && fg6 == null) {
            Fragment tempFragment = null;
            if (this.fManager.getFragments() != null) {
                for (Fragment fragment : this.fManager.getFragments()) {
                    if (fragment.getClass() == DiscountBuyFragment.class) {
                        tempFragment = fragment;
                    }
                }
            }

            // 如果由于程序异常等原因，fManager中保存了，本应该被回收的Fragment，那么需要一个一个remove掉这些fragment
            if (tempFragment != null) {
                FragmentTransaction fTransaction = fManager.beginTransaction();
                fTransaction.remove(tempFragment);
                fTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Shows the first fragment whose exact class matches the tab, inside the caller's transaction;
     * == on getClass means subclasses never match.
     */
    private void showFragments(int index, FragmentTransaction fTransaction) {
        switch (index) {
            case 0:
                if (this.fManager.getFragments() != null) {
                    for (Fragment fragment : this.fManager.getFragments()) {
                        if (fragment.getClass() == HomeFragmentTest.class) {
                            fTransaction.show(fragment);
                            break;
                        }
                    }
                }
                break;
            case 1:
                if (this.fManager.getFragments() != null) {
                    for (Fragment fragment : this.fManager.getFragments()) {
                        if (fragment.getClass() == FindFragment.class) {
                            fTransaction.show(fragment);
                            break;
                        }
                    }
                }
                break;
            case 2:
                if (this.fManager.getFragments() != null) {
                    for (Fragment fragment : this.fManager.getFragments()) {
                        if (fragment.getClass() == ShoppingCartFragment.class) {
                            fTransaction.show(fragment);
                            break;
                        }
                    }
                }
                break;
            case 3:
                if (this.fManager.getFragments() != null) {
                    for (Fragment fragment : this.fManager.getFragments()) {
                        if (fragment.getClass() == MyFragment.class) {
                            fTransaction.show(fragment);
                            break;
                        }
                    }
                }
                break;
            case 6:
                if (this.fManager.getFragments() != null) {
                    for (Fragment fragment : this.fManager.getFragments()) {
                        if (fragment.getClass() == DiscountBuyFragment.class) {
                            fTransaction.show(fragment);
                            break;
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    private void hideFragments(FragmentTransaction fTransaction) {
        // CycleViewPager fragments are skipped, so this never changes their visibility.
        if (this.fManager.getFragments() != null) {
            for (Fragment fragment : this.fManager.getFragments()) {
                if (fragment.getClass() != CycleViewPager.class) {
                    fTransaction.hide(fragment);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.shake_btn:
                // If the button data has not loaded or the response has no data, the tap only
                // starts another fetch; the user must tap again after message 7 arrives.
                if (homeButtonResponse == null || homeButtonResponse.getData() == null) {
                    getHomeNavtigationButton();
                    return;
                }
                intent.setClass(EsHomeActivity.this, WebviewActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", homeButtonResponse.getData().getExt2());
                startActivityForResult(intent, 121);
                break;
            // Each tab layout maps to the setChioceItem index used for that tab.
            case R.id.es_home_layout1:
                setChioceItem(0);
                break;

            case R.id.es_home_layout2:
                setChioceItem(1);
                break;

            case R.id.es_home_layout3:
                setChioceItem(2);
                break;

            case R.id.es_home_layout4:
                setChioceItem(3);
                break;

            case R.id.es_home_layout6:
                setChioceItem(6);
                break;

            default:
                break;
        }
    }

    // 设置back按键功能
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms to exit. Example: a press at 10000 ms shows the
        // hint and stores 10000; a press at 11500 (gap 1500) finishes; a press at 12500 instead
        // would show the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initViews() {
        // Must run after setContentView; it also sets the static esHomeActivity field.
        esHomeActivity = EsHomeActivity.this;
        shak_im = (ImageView) findViewById(R.id.shak_im);
        btnImg1 = (ImageView) findViewById(R.id.es_home_btnimg1);
        btnImg2 = (ImageView) findViewById(R.id.es_home_btnimg2);
        btnImg3 = (ImageView) findViewById(R.id.es_home_btnimg3);
        btnImg4 = (ImageView) findViewById(R.id.es_home_btnimg4);
        btnImg6 = (ImageView) findViewById(R.id.es_home_btnimg6);
        btnText1 = (TextView) findViewById(R.id.es_home_btntext1);
        btnText2 = (TextView) findViewById(R.id.es_home_btntext2);
        btnText3 = (TextView) findViewById(R.id.es_home_btntext3);
        btnText4 = (TextView) findViewById(R.id.es_home_btntext4);
        btnText6 = (TextView) findViewById(R.id.es_home_btntext6);
        homecenter_tv = (TextView) findViewById(R.id.homecenter_tv);

        layoutBtn1 = (RelativeLayout) findViewById(R.id.es_home_layout1);
        layoutBtn2 = (RelativeLayout) findViewById(R.id.es_home_layout2);
        layoutBtn3 = (RelativeLayout) findViewById(R.id.es_home_layout3);
        layoutBtn4 = (RelativeLayout) findViewById(R.id.es_home_layout4);
        layoutBtn6 = (RelativeLayout) findViewById(R.id.es_home_layout6);
        bottom_v = findViewById(R.id.bottom_v);

        layoutBtn1.setOnClickListener(this);
        layoutBtn2.setOnClickListener(this);
        layoutBtn3.setOnClickListener(this);
        layoutBtn4.setOnClickListener(this);
        layoutBtn6.setOnClickListener(this);
        // The shake button is looked up only to attach this listener and is not kept in a field.
        findViewById(R.id.shake_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // "return_type" selects a tab on return: "1" home (0), "2" tab 3, "3" tab 2, and any other
        // value changes nothing. Any non-null value is reset to "0", so it acts once; "2" selects
        // tab 3, and the next resume finds "0" and does nothing.
        String value = (String) SharedPreferencesUtil.getObject("return_type");
        if (value != null) {
            if (value.equals("1")) {
                setChioceItem(0);
            } else if (value.equals("2")) {
                setChioceItem(3);
            } else if (value.equals("3")) {
                setChioceItem(2);
            }
            SharedPreferencesUtil.saveObject("return_type", "0");
        }
        // Listens to the accelerometer at UI rate only while visible; onPause removes the
        // listener.
        mSensorMgr.registerListener(mSensorEventListener, mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorMgr.unregisterListener(mSensorEventListener);
    }

    private void autoUpdate() {
        // Skips the check when the "autoupdate" preference is "false" or the device is not on
        // Wi-Fi; an unset preference counts as enabled. Any exception is swallowed.
        try {
            String autoupdate = (String) SharedPreferencesUtil
                    .getObject("autoupdate");
            if (autoupdate != null && autoupdate.equals("false")) {
                return;
            }
            if (!CommonUtil.isWifi()) {
                return;
            }
            UpdateUtil.getUpdateUtil().checkAutoUpdate(EsHomeActivity.this);
        } catch (Exception e) {
        }
    }

    /**
     * 强制更新
     */
    protected void mandatoryUpdate() {
        // 不管APP版本是否需要更新 都自动调用更新接口获取其它信息
        if (mandatoryUpdateResponse == null) {
            // Gives the field a non-null value before the worker thread synchronizes on it.
            mandatoryUpdateResponse = new MandatoryUpdateResponse();
        }
        // On error "0" the worker posts 3; any other error code or an HttpApiException posts
        // nothing, so neither the home-show query nor the update check runs during this launch.
        Thread workThread = new Thread() {

            @Override
            public void run() {
                super.run();
                synchronized (mandatoryUpdateResponse) {
                    Map<String, String> requestMap = new HashMap<String, String>();
                    // The version endpoint is sent client=android.
                    requestMap.put("client", "android");
                    CommonRequest request = new CommonRequest(
                            "xlclerk/getVersion/DJEHBSUAAY", requestMap,
                            MandatoryUpdateResponse.class);
                    try {
                        mandatoryUpdateResponse = (MandatoryUpdateResponse) DefaultHttpApiClient.getDefaulRestApiClient()
                                .execute(request);
                        if (mandatoryUpdateResponse.getError().equals("0")) {
                            mHandler.sendEmptyMessage(3);
                        }
                    } catch (HttpApiException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        workThread.start();
    }

    /**
     * 获取首页显示接口
     */
    protected void queryHomeshow() {
        // Same pattern as mandatoryUpdate; success posts 6. The placeholder object set here makes
        // the field non-null before the thread starts.
        if (homeShowResponse == null) {
            homeShowResponse = new HomeShowResponse();
        }
        Thread workThread = new Thread() {

            @Override
            public void run() {
                super.run();
                synchronized (homeShowResponse) {
                    HashMap<String, String> requestMap = new HashMap<String, String>();
                    CommonRequest request = new CommonRequest("xlapp/homeshow/DJEHBSUAAY",
                            requestMap, HomeShowResponse.class);
                    try {
                        homeShowResponse = (HomeShowResponse) DefaultHttpApiClient.getDefaulRestApiClient()
                                .execute(request);
                        if (homeShowResponse.getError().equals("0")) {
                            mHandler.sendEmptyMessage(6);
                        }
                    } catch (HttpApiException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        workThread.start();
    }

    /**
     * 获取底部按钮显示
     */
    protected void getHomeNavtigationButton() {
        // Same pattern again; success posts 7. onClick calls this again when the data is still
        // missing.
        if (homeButtonResponse == null) {
            homeButtonResponse = new HomeButtonResponse();
        }
        Thread workThread = new Thread() {

            @Override
            public void run() {
                super.run();
                synchronized (homeButtonResponse) {
                    HashMap<String, String> requestMap = new HashMap<String, String>();
                    CommonRequest request = new CommonRequest(
                            "xlclerk/getHomeNavtigationButton/DJEHBSUAAY",
                            requestMap, HomeButtonResponse.class);
                    try {
                        homeButtonResponse = (HomeButtonResponse) DefaultHttpApiClient.getDefaulRestApiClient()
                                .execute(request);
                        if (homeButtonResponse.getError().equals("0")) {
                            mHandler.sendEmptyMessage(7);
                        }
                    } catch (HttpApiException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        workThread.start();
    }

    // 强制更新的回调
    private void initMandatoryUpdate() {
        try {
            // Compares the installed version code with the server's ver parsed as an int. Example:
            // installed 30 and server "31" opens the update screen with type 1; server "30"
            // fetches home-show data and moves on to the update check.
            if (CommonUtil.getVersionCode() < Integer
                    .parseInt(mandatoryUpdateResponse.getData().getVer())) {
                // 跳到强制更新的页面，结果在onActivityResult中处理
                Intent updateIntent = new Intent(mContext,
                        UpdateProgressActivity.class);
                updateIntent.putExtra("mandatoryUpdateData",
                        mandatoryUpdateResponse.getData());
                updateIntent.putExtra("type", 1);
                startActivityForResult(updateIntent, MANDATORY_UPDATE);
            } else {
                queryHomeshow();
                // Below API 23 storage permission is granted at install; from 23 on it is checked
                // at runtime, and request code 1 is answered in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT < 23) {
                    autoUpdate();
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        autoUpdate();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
            }

        } catch (Exception e) {
            // Reached when ver fails to parse or the data is missing; this path skips
            // queryHomeshow and goes straight to the update or permission step.
            if (Build.VERSION.SDK_INT < 23) {
                autoUpdate();
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    autoUpdate();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        }
    }


    /**
     * 根据一个网络连接(URL)获取bitmap图像
     *
     * @param imageUri
     * @return
     */
    public Bitmap returnBitMap(final String imageUri) {
        // Opens a blocking network connection, so it must not run on the main thread, where
        // Android rejects network access. Returns null when connecting or decoding fails.
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(imageUri);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 弹出loading dialog
     **/
    public void ShowLoading() {
        // Creates the dialog on first use and shows it only when it is not already showing and the
        // activity is neither destroyed nor finishing; exceptions are swallowed.
        try {
            if (esCustomProgressDialog == null) {
                esCustomProgressDialog = new EsCustomProgressDialog(mContext);
            }
            if (!esCustomProgressDialog.isShowing() && !isDestroy && !isFinishing()) {
                esCustomProgressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 关闭loading dialog
     */
    @SuppressWarnings("deprecation")
    public void hideLoading() {
        // Creates the dialog if it is missing, so the showing check below never dereferences null,
        // then dismisses it if it is up.
        try {
            if (esCustomProgressDialog == null) {
                esCustomProgressDialog = new EsCustomProgressDialog(mContext);
            }
            if (esCustomProgressDialog.isShowing()) {
                esCustomProgressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Set before hiding the dialog so any later ShowLoading call does nothing.
        isDestroy = true;
        hideLoading();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the update screen closes this activity. Every other result goes
        // to the home fragment if it exists, which includes the 121 web page results; other tabs
        // receive nothing from here.
        if (requestCode == MANDATORY_UPDATE && resultCode == RESULT_OK) {
            finish();
        } else if (fg1 != null) {
            fg1.onActivityResult(requestCode, resultCode, data);
        }
    }

    private SensorManager mSensorMgr;
    private SensorEventListener mSensorEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            // DATA_X, DATA_Y and DATA_Z are the x, y and z slots of the accelerometer reading.
            float x = values[SensorManager.DATA_X];
            float y = values[SensorManager.DATA_Y];
            float z = values[SensorManager.DATA_Z];
            // A reading counts as strong when any axis exceeds 19 m/s² in absolute value; the
            // accelerometer includes gravity (about 9.8), so a phone lying still stays below this.
            int medumValue = 19;// 摇晃判定阈值
            if (Math.abs(x) > medumValue ||
                    Math.abs(y) > medumValue ||
                    Math.abs(z) > medumValue) {
                // A gap of 2000 ms or more since the last strong reading, or no reading yet,
                // restarts the count. Six strong readings, each within 2000 ms of the previous
                // one, raise the count 1 to 5 and then fire on the sixth.
                if (new Date().getTime() - shakeTime >= 2000 || shakeTime == 0) {
                    shakeCount = 0;
                    shakeTime = new Date().getTime();
                }
                if (shakeCount >= 5) {

                    mVibrator.vibrate(200);// 手机震动200毫秒，需要震动权限
                    // Posts message 5 so the wallet page opens on the UI thread; the count then
                    // restarts at 0.
                    Message message = new Message();
                    message.what = 5;
                    mHandler.sendMessage(message);
                    shakeCount = 0;
                } else {
                    shakeCount++;
                    shakeTime = new Date().getTime();
                }
            }
        }
    };

    private Vibrator mVibrator;
    /**
     * Touched only from the sensor callback; a shakeTime of 0 means no strong reading yet.
     */
    int shakeCount = 0;
    long shakeTime = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 comes from the storage permission requests in initMandatoryUpdate. If
        // granted, the update check runs. If denied, home-show data is fetched only when
        // homeShowResponse is still null, which happens after the catch path; on the normal path
        // queryHomeshow has already set it.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    autoUpdate();
                } else if (homeShowResponse == null) {
                    queryHomeshow();
                }
                break;
            default:
                break;
        }
    }

}
