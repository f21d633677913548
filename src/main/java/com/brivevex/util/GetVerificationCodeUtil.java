/*
 * Requests an SMS verification code for a phone number, then turns a button into a 60-second
 * countdown before it can be pressed again. setParameter must run first, because it stores the
 * Context, the button and the progress dialog that every later step uses. getVerificationCode
 * checks the number, shows the dialog and sends the request on a background thread. That thread
 * posts 1 on success or -1 on failure to mHandler. Message 1 starts a one-second runnable that
 * decrements timer and posts message 2, and message 2 redraws the button until the count runs out.
 */
package com.brivevex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.progressbar.EsCustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class GetVerificationCodeUtil {

    /**
     * Seconds left in the countdown. setParameter, getVerificationCode, the restore branch of
     * message 2 and resetButton each set it back to 60.
     */
    private int timer = 60;
    /**
     * Schedules the one-second ticks only; request results go to mHandler instead.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The tick decrements, queues the next tick, and only then asks for a redraw, so
            // message 2 must remove the queued tick when the count runs out. Trace: success at 0s,
            // the tick at 1s shows 59, the tick at 60s shows 0, and the tick at 61s sets timer to
            // -1, which restores the button.
            --timer;
            handler.postDelayed(this, 1000);
            mHandler.sendEmptyMessage(2);
        }
    };

    private EmptyResponse emptyResponse;
    private Context mContext;

    /**
     * getVerificationCode and resetButton depend on the values stored here. A null button returns
     * early and leaves any earlier values untouched.
     */
    public void setParameter(Context mContext, Button checkcode_btn) {
        if (checkcode_btn == null) {
            return;
        }
        this.timer = 60;
        this.mContext = mContext;
        this.checkcode_btn = checkcode_btn;
        this.esCustomProgressDialog = new EsCustomProgressDialog(mContext);
    }

    /**
     * An empty or invalid number only shows a toast. A valid number restarts timer at 60 before
     * the request, so each countdown starts from the full minute.
     */
    public void getVerificationCode(final String phone, final String type) {
        if (phone == null || "".equals(phone)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.retister_input_qsr_phone_right), Toast.LENGTH_LONG).show();
            return;
        }
        if (!CommonUtil.isMobileNO(phone)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.retister_input_phone_right), Toast.LENGTH_LONG).show();
            return;
        }
        timer = 60;
        try {
            if (!esCustomProgressDialog.isShowing()) {
                esCustomProgressDialog.show();
            }
        } catch (Exception e) {
        }
        // Creating the response here means the -1 branch still finds an object when execute throws
        // before assigning a new one.
        if (emptyResponse == null) {
            emptyResponse = new EmptyResponse();
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                // Locking on the util instance makes requests from repeated taps run one after
                // another instead of overlapping.
                synchronized (GetVerificationCodeUtil.this) {

                    Map<String, String> params = new HashMap<String, String>();

                    params.put("phone", phone);

                    params.put("type", type);

                    final String api = "send_sms/sendPhoneCode/DJEHBSUAAY";

                    CommonRequest request = new CommonRequest(api, params,
                            EmptyResponse.class);

                    try {
                        emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                        // An error code of "0" starts the countdown (message 1). Any other code
                        // shows the server message (message -1). An exception prints its
                        // stack trace and also sends message -1.
                        if ("0".equals(emptyResponse.getError())) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(-1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(-1);
                    }
                }
            }
        }.start();
    }

    private Button checkcode_btn;

    protected EsCustomProgressDialog esCustomProgressDialog;

    /**
     * Built with the no-argument Handler constructor, so it handles messages on the looper of the
     * thread that created this object. That lets the background thread update views through it.
     * Codes: 1 is success, -1 is failure, 2 is a countdown tick.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    try {
                        if (esCustomProgressDialog.isShowing()) {
                            esCustomProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    // Removing any queued tick before posting keeps a second success from running
                    // two tick chains, which would count down two seconds per second.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 1000);
                    // The button stays unclickable until message 2 or resetButton restores it.
                    checkcode_btn.setClickable(false);
                    checkcode_btn.setTextColor(mContext.getResources().getColor(R.color.es_grey4));
                    checkcode_btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.border_radius_grey));
                    break;
                case -1:
                    try {
                        if (esCustomProgressDialog.isShowing()) {
                            esCustomProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    if (emptyResponse != null) {
                        Toast.makeText(mContext, emptyResponse.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    if (timer >= 0) {
                        checkcode_btn.setText(timer + mContext.getResources().getString(R.string.login_reset_getcheckcode));
                    } else {
                        handler.removeCallbacks(runnable);
                        timer = 60;
                        checkcode_btn.setText(mContext.getResources().getString(R.string.common_hqyzm));
                        checkcode_btn.setClickable(true);
                        checkcode_btn.setTextColor(mContext.getResources().getColor(R.color.pink2));
                        checkcode_btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.border_radius_5_bak_white_bor_pink1));
                    }
                    break;
            }
        }
    };

    /**
     * Stops the countdown at once and restores the same text, colour and background that the end
     * of message 2 sets.
     */
    public void resetButton() {
        handler.removeCallbacks(runnable);
        timer = 60;
        checkcode_btn.setText(mContext.getResources().getString(R.string.common_hqyzm));
        checkcode_btn.setClickable(true);
        checkcode_btn.setTextColor(mContext.getResources().getColor(R.color.pink2));
        checkcode_btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.border_radius_5_bak_white_bor_pink1));
    }

}
