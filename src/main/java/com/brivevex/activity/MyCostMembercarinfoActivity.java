/*
 * Shows a member card image pair with a live clock. onCreate chooses the top and bottom drawables
 * and a height ratio bl from the level value. It then sizes bottom_iv to the screen width minus 80
 * pixels, times bl, and starts the timer. runnable reposts itself every second on handler and
 * signals mHandler, which writes the current time as yyyy-MM-dd HH:mm:ss into time_tv. onDestroy
 * removes the pending runnable so the ticking stops.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.application.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class MyCostMembercarinfoActivity extends BaseMainActivity {
    private ImageView top_iv;
    private ImageView bottom_iv;
    private TextView time_tv;
    private SimpleDateFormat sdf;
    private Date date;

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            handler.postDelayed(this, 1000);
            mHandler.sendEmptyMessage(0);
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // hideLoading is called on every tick.
            hideLoading();
            switch (msg.what) {
                case 0: {
                    date = new Date();
                    time_tv.setText(sdf.format(date));
                    break;
                }

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_my_cost_membercarinfo);
        setTitle(R.string.walle_cshyk);
        top_iv = (ImageView) innerView.findViewById(R.id.top_iv);
        bottom_iv = (ImageView) innerView.findViewById(R.id.bottom_iv);
        time_tv = (TextView) innerView.findViewById(R.id.time_tv);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        final String level = "hjhy";
        // 1.084 stays as the ratio for branches that assign no bl ("zshy", "zzhyzs"). A level
        // matching no branch gets 0.0, which makes the bottom image zero pixels tall.
        double bl = 1.084;

        if (level.equals("fchy")) {
            top_iv.setBackgroundResource(R.drawable.card_dy_sf1);
            bottom_iv.setBackgroundResource(R.drawable.card_des_sf1);
            bl = 1.39;
        } else if (level.equals("hjhy")) {
            top_iv.setBackgroundResource(R.drawable.card_dy_sf2);
            bottom_iv.setBackgroundResource(R.drawable.card_des_sf2);
            bl = 1.16;
        } else if (level.equals("sjhy")) {
            top_iv.setBackgroundResource(R.drawable.card_dy_sf3);
            bottom_iv.setBackgroundResource(R.drawable.card_des_sf3);
            bl = 1.06;

        } else if (level.equals("zzhy")) {
            top_iv.setBackgroundResource(R.drawable.card_dy_sf4);
            bottom_iv.setBackgroundResource(R.drawable.card_des_sf4);
            bl = 1.345;

        } else if (level.equals("zshy")) {
            top_iv.setBackgroundResource(R.drawable.card_dy_sf5);
            bottom_iv.setBackgroundResource(R.drawable.card_des_sf5);

        } else if (level.equals("fchyzs")) {
            top_iv.setBackgroundResource(R.drawable.card_dy_zs1);
            bottom_iv.setBackgroundResource(R.drawable.card_des_zs1);
            bl = 1.569;
        } else if (level.equals("hjhyzs")) {
            top_iv.setBackgroundResource(R.drawable.card_dy_zs2);
            bottom_iv.setBackgroundResource(R.drawable.card_des_zs2);
            bl = 1.339;
        } else if (level.equals("sjhyzs")) {
            top_iv.setBackgroundResource(R.drawable.card_dy_zs3);
            bottom_iv.setBackgroundResource(R.drawable.card_des_zs3);
            bl = 1.062;

        } else if (level.equals("zzhyzs")) {
            top_iv.setBackgroundResource(R.drawable.card_dy_zs4);
            bottom_iv.setBackgroundResource(R.drawable.card_des_zs4);

        } else if (level.equals("zshyzs")) {
            top_iv.setBackgroundResource(R.drawable.card_dy_zs5);
            bottom_iv.setBackgroundResource(R.drawable.card_des_zs5);
            bl = 1.362;

        } else {
            bl = 0.0;
        }
        // Width in pixels of the default display. For example, a 1080-pixel width with the "hjhy"
        // ratio 1.16 gives (1080 - 80) * 1.16 = 1160 pixels of height; the int cast truncates any
        // fraction.
        int width = ((WindowManager) MyApplication.getIns().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = bottom_iv.getLayoutParams();//获取图片的宽高
        params.height = (int) ((width - 80) * bl);
        bottom_iv.setLayoutParams(params);

        // The first tick comes after one second, so until then time_tv shows whatever text the
        // layout gives it.
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the runnable would keep reposting itself after destruction and keep the
        // activity referenced through the handlers.
        handler.removeCallbacks(runnable);
    }
}
