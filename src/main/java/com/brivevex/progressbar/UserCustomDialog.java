/*
 * Builds one of eight dialog variants, chosen by the index given to the constructor: onCreate
 * binds the shared title, image and two buttons, then calls the setup method that index selects,
 * which reveals that variant's section and, in every variant except 1, replaces confirm_btn's
 * listener. Results return through BtnClick.onConfirm as a map that is null or holds "code" or
 * "imageUrl". Each public content setter reaches views that only its own variant binds, so it must
 * be called after show() and only on a dialog of that variant. An index outside 0 to 7 leaves just
 * the shared controls.
 */
package com.brivevex.progressbar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ProjectName:自定义对话框
 */

public class UserCustomDialog extends Dialog implements android.view.View.OnClickListener {

    private Button cancle_btn;

    public Button confirm_btn;

    private TextView title_tv;

    private FrameLayout parent_fl;

    private ImageView titleimg_iv;

    /**
     * Reference to this dialog that the anonymous listeners use to dismiss it; assigned in
     * onCreate.
     */
    private UserCustomDialog that;

    /**
     * Variant index fixed at construction and read once, in onCreate's switch.
     */
    private int dialogflag = 0;

    private TextView common_tv;

    private EditText checkcode_et;

    private ImageView checkcode_iv;

    private TextView give_date;

    private TextView lock_date;

    private ImageView evm_iv;

    private LinearLayout wallet_ll;

    /**
     * Only setEwmImage updates this; setEwmStr leaves it, so after setEwmStr alone variant 4's
     * confirm sends an empty string.
     */
    private String imageUrl = "";

    /**
     * Tap counter for the hidden unlock in variant 6, reset to 0 whenever a tap comes 2000 ms or
     * more after the previous one.
     */
    private int clickCount = 0;

    /**
     * Starts at construction time, so the first tap in variant 6 is measured against that moment.
     */
    private long clickTime = new Date().getTime();

    /**
     * Once set true by the unlock it is never reset, even if the tap count later drops back to 0.
     */
    private boolean getFlag = false;

    public UserCustomDialog(Context context, int theme, int index) {
        super(context, theme);
        this.context = context;
        this.dialogflag = index;
    }

    public UserCustomDialog(Context context, int index) {
        super(context);
        this.context = context;
        this.dialogflag = index;
    }

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        that = this;
        setContentView(R.layout.user_custom_dialog);

        setCancelable(true);
        // 自定义Dialog布局关键代码
        cancle_btn = (Button) findViewById(R.id.cancle_btn);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);

        title_tv = (TextView) findViewById(R.id.title_tv);
        titleimg_iv = (ImageView) findViewById(R.id.titleimg_iv);

        parent_fl = (FrameLayout) findViewById(R.id.parent_fl);

        // These defaults send confirm_btn to this dialog's onClick, which has no case for it, so
        // in variant 1 confirm does nothing unless a caller attaches a listener to the public
        // confirm_btn.
        cancle_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        parent_fl.setOnClickListener(this);
        // center_ll matches no case in onClick, so taps on it are consumed and do not reach
        // parent_fl's dismiss case.
        findViewById(R.id.center_ll).setOnClickListener(this);

        switch (dialogflag) {
            case 0:
                common();
                break;
            case 1:
                transferAccountsAecond();
                break;
            case 2:
                lockAmount();
                break;
            case 3:
                checkcode();
                break;
            case 4:
                ewm();
                break;
            case 5:
                isOpenWallet();
                break;
            case 6:
                isGetPacket();
                break;
            case 7:
                isGetLqPacket();
                break;
        }
    }

    public interface BtnClick {

        /**
         * data is null for variants 0, 5 and 6, holds "code" for variant 3 and "imageUrl" for
         * variant 4.
         */
        abstract void onConfirm(Map<String, Object> data);

        /**
         * Only variant 3 calls this, when its code image is tapped.
         */
        abstract void getCheckcode();
    }

    private BtnClick btnClick;

    public void setBtnClick(BtnClick btnClick) {
        this.btnClick = btnClick;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_btn:
                dismiss();
                break;
            case R.id.parent_fl:
                dismiss();
                break;
        }
    }

    private String getString(int id) {
        return context.getResources().getString(id);
    }

    @Override
    public void setTitle(int title) {
        // Writes into title_tv instead of the window title; title_tv exists only after onCreate,
        // and this replaces any title the variant set.
        title_tv.setText(context.getResources().getString(title));
    }

    public void setLeftBtn(int leftBtn) {
        cancle_btn.setText(context.getResources().getString(leftBtn));
    }

    public void setRightBtn(int rightBtn) {
        confirm_btn.setText(context.getResources().getString(rightBtn));
    }

    public void hideLeftBtn() {
        cancle_btn.setVisibility(View.GONE);
    }

    public void hideRightBtn() {
        confirm_btn.setVisibility(View.GONE);
        // Clears all of cancel_btn's margins once confirm is gone; the cast requires cancel_btn's
        // parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cancle_btn.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        cancle_btn.setLayoutParams(params);
    }

    private void common() {
        common_tv = (TextView) findViewById(R.id.common_tv);
        findViewById(R.id.common_ll).setVisibility(View.VISIBLE);
        confirm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a callback confirm does nothing, not even close; with one, the dialog
                // closes before onConfirm(null) runs.
                if (btnClick != null) {
                    that.dismiss();
                    btnClick.onConfirm(null);
                }
            }
        });
    }

    public void setCommonContaner(int stringId) {
        // common_tv is bound only in variant 0, so both overloads need that variant.
        common_tv.setText(context.getResources().getString(stringId));
    }

    public void setCommonContaner(String text) {
        common_tv.setText(text);
    }

    private void transferAccountsAecond() {
        title_tv.setText(getString(R.string.transferaccounts_notice1));
        findViewById(R.id.transfer_accounts_second_ll).setVisibility(View.VISIBLE);
    }

    private void lockAmount() {
        title_tv.setText(getString(R.string.walle_sdje));
        findViewById(R.id.lockamount_ll).setVisibility(View.VISIBLE);
        cancle_btn.setVisibility(View.GONE);
        give_date = (TextView) findViewById(R.id.give_date);
        lock_date = (TextView) findViewById(R.id.lock_date);
        confirm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                that.dismiss();
            }
        });
    }

    public void setLockAmount(String giveDate, String lockDate) {
        // Needs variant 2, the only one that binds give_date and lock_date.
        give_date.setText(giveDate);
        lock_date.setText(lockDate);
    }

    private void checkcode() {
        title_tv.setText(getString(R.string.common_qsryzm));
        findViewById(R.id.modify_ofen_goto_the_store_ll).setVisibility(View.VISIBLE);
        checkcode_et = (EditText) findViewById(R.id.checkcode_et);
        checkcode_iv = (ImageView) findViewById(R.id.checkcode_iv);
        checkcode_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // btnClick is used with no null check here and in confirm below, so setBtnClick
                // must come before any tap in variant 3.
                btnClick.getCheckcode();
            }
        });
        confirm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When StringUtils.isEmpty reports the input empty only a toast shows; otherwise
                // the text goes out under key "code", and this listener never closes the dialog.
                if (StringUtils.isEmpty(checkcode_et.getText().toString())) {
                    Toast.makeText(context, getString(R.string.common_qsryzm), Toast.LENGTH_LONG).show();
                } else {
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("code", checkcode_et.getText().toString());
                    btnClick.onConfirm(data);
                }
            }
        });
    }

    public void setCodeImg(Bitmap bitmap) {
        // Both overloads need variant 3: this one shows the bitmap directly, while the String one
        // hands the URL to ImageUtil to load.
        checkcode_iv.setImageBitmap(bitmap);
    }

    public void setCodeImg(String url) {
        ImageUtil.displayDefaultImage(url, checkcode_iv);
    }

    private void ewm() {
        title_tv.setText(getString(R.string.member_info_qywxsmewm));
        findViewById(R.id.ewm_ll).setVisibility(View.VISIBLE);
        evm_iv = (ImageView) findViewById(R.id.evm_iv);
        cancle_btn.setText(getString(R.string.common_close));
        cancle_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                that.dismiss();
            }
        });
        confirm_btn.setText(getString(R.string.common_saveimg));
        confirm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm passes the stored imageUrl and leaves the dialog open; with no callback
                // it does nothing.
                if (btnClick != null) {
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("imageUrl", imageUrl);
                    btnClick.onConfirm(data);
                }
            }
        });
    }

    public void setEwmImage(String url) {
        // Records the URL for confirm's map before loading it into the image view.
        imageUrl = url;
        ImageUtil.displayDefaultImage(url, evm_iv);
    }

    public void setEwmStr(String url) {
        // Encodes the string itself as a square code bitmap 200dp on each side instead of loading
        // it, and leaves imageUrl untouched.
        evm_iv.setImageBitmap(CommonUtil.create2DCoderBitmap(url, CommonUtil.dpToPx(200), CommonUtil.dpToPx(200)));
    }

    private void isOpenWallet() {
        title_tv.setText(getString(R.string.common_wxts));
        titleimg_iv.setVisibility(View.VISIBLE);
        titleimg_iv.setBackgroundResource(R.drawable.common_wxts);
        wallet_ll = (LinearLayout) findViewById(R.id.wallet_ll);
        wallet_ll.setVisibility(View.VISIBLE);
        cancle_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                that.dismiss();
            }
        });
        confirm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback runs but this listener never closes the dialog.
                if (null != btnClick) {
                    btnClick.onConfirm(null);
                }
            }
        });
    }

    private void isGetPacket() {
        title_tv.setText(getString(R.string.common_lqlp));
        titleimg_iv.setVisibility(View.VISIBLE);
        titleimg_iv.setBackgroundResource(R.drawable.common_wxts);
        findViewById(R.id.getpacket_ll).setVisibility(View.VISIBLE);
        // 两秒内连续点击顶部区域达到次数后，确认按钮变为领取
        findViewById(R.id.toparea_ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long t = new Date().getTime();
                // Each tap within 2000 ms of the previous one adds one, while a slower tap resets
                // the count to 0 without counting; after a slow starting tap, four taps 0.5 s
                // apart read 1, 2, 3, 4, and the fourth changes confirm's label and sets getFlag.
                if (t - clickTime < 2000) {
                    clickCount++;
                    if (clickCount >= 4) {
                        confirm_btn.setText(getString(R.string.common_lq));
                        getFlag = true;
                    }
                } else {
                    clickCount = 0;
                }
                clickTime = t;
            }
        });
        confirm_btn.setText(getString(R.string.common_wzdl));
        confirm_btn.setBackgroundResource(R.drawable.btn_pink2);
        confirm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm always closes; only after the unlock does it first call onConfirm(null),
                // and then only if a callback exists.
                if (getFlag) {
                    if (null != btnClick) {
                        btnClick.onConfirm(null);
                    }
                    that.dismiss();
                } else {
                    that.dismiss();
                }
            }
        });
        cancle_btn.setVisibility(View.GONE);
    }

    private void isGetLqPacket() {
        title_tv.setText(getString(R.string.common_lqlp));
        titleimg_iv.setVisibility(View.VISIBLE);
        titleimg_iv.setBackgroundResource(R.drawable.common_wxts);
        findViewById(R.id.getlqpacket_ll).setVisibility(View.VISIBLE);
        cancle_btn.setVisibility(View.GONE);
        // Variant 7 has no callback path: confirm only closes the dialog.
        confirm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                that.dismiss();
            }
        });
    }
}
