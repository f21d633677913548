/*
 * Shows the spending details of one card. onCreate fills the header from the MyCostDataBalance and
 * the strings passed in the launching Intent, plus the stored member info, and picks a crown image
 * from the level extra. Tapping either date field opens CommonDateActivity for a result, and
 * onActivityResult accepts a picked date only if start stays no later than end. Once both dates
 * are set, the search button calls queryData, which sends the request on a background thread. That
 * thread reports back through mHandler, which fills the list and the two-decimal total on the main
 * thread or shows errorMsg.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.adapter.MyCostDetailAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.MyCostDataBalance;
import com.brivevex.http.model.MyCostDetailSaleData;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.MyCostDetailResponse;
import com.brivevex.progressbar.UserCustomDialog;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.SharedPreferencesUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消费明细
 */
public class MyCostDetailActivity extends BaseMainActivity implements View.OnClickListener {
    private ImageView cover_user_photo; //用户头像
    private ImageView crown_iv;         //头像前面的图标
    private TextView username_tv;
    private TextView levename_tv;       //会员名
    private TextView cardname_tv;       //卡名
    private TextView cardnum_tv;        //卡号
    private TextView ye_tv;             //余额
    private TextView cost_tv;           //消费额度
    private TextView starttime_tv;      //开始时间
    private TextView endtime_tv;        //结束时间
    private ListView listview;
    private MyCostDetailAdapter adapter;
    private MyCostDataBalance myCostDataBalance;
    private TextView zj_tv;                  //总计

    /**
     * Request codes for the two date pickers, 1000 for the start date and 1001 for the end date;
     * onActivityResult compares against them to know which field the returned date belongs to.
     */
    private final static int START = 1000;
    private final static int END = START + 1;

    /**
     * Used by the worker thread in queryData as its lock. Case 0 reads the response carried by
     * its message.
     */
    MyCostDetailResponse response = null;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs where views may be touched. what 0 carries a successful response as
     * msg.obj; what -1 means errorMsg was filled before sending.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading indicator that queryData shows is hidden for every message, whether it
            // reports success or error.
            hideLoading();
            switch (msg.what) {
                case 0: {
                    List<MyCostDetailSaleData> datalist = ((MyCostDetailResponse) msg.obj).getData().getSale();
                    adapter = new MyCostDetailAdapter(mContext);
                    adapter.setData(datalist);
                    listview.setAdapter(adapter);
                    // The total adds each sale's amount as a BigDecimal and then rounds half-up to
                    // two places. For example, amounts 10.5 and 2.125 sum to 12.625 and display as
                    // 12.63. An empty sale list shows 0.00.
                    BigDecimal zj = new BigDecimal(0);
                    for (MyCostDetailSaleData saleData : datalist) {
                        zj = zj.add(new BigDecimal(saleData.getSaleamount()));
                    }
                    zj = zj.setScale(2, BigDecimal.ROUND_HALF_UP); //保留2位小数
                    zj_tv.setText(zj.toString());

                    break;
                }
                case -1: {
                    showMsg(errorMsg);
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
        setContent(R.layout.activity_my_cost_detail);
        setTitle(R.string.walle_xfmx);

        starttime_tv = (TextView) innerView.findViewById(R.id.starttime_tv);
        endtime_tv = (TextView) innerView.findViewById(R.id.endtime_tv);
        cost_tv = (TextView) innerView.findViewById(R.id.cost_tv);
        ye_tv = (TextView) innerView.findViewById(R.id.ye_tv);
        cardname_tv = (TextView) innerView.findViewById(R.id.cardname_tv);
        cardnum_tv = (TextView) innerView.findViewById(R.id.cardnum_tv);
        zj_tv = (TextView) innerView.findViewById(R.id.zj_tv);
        crown_iv = (ImageView) innerView.findViewById(R.id.crown_iv);
        levename_tv = (TextView) innerView.findViewById(R.id.levename_tv);
        username_tv = (TextView) innerView.findViewById(R.id.username_tv);
        cover_user_photo = (ImageView) innerView.findViewById(R.id.cover_user_photo);

        innerView.findViewById(R.id.starttime_tv).setOnClickListener(this);
        innerView.findViewById(R.id.endtime_tv).setOnClickListener(this);
        innerView.findViewById(R.id.search_btn).setOnClickListener(this);
        listview = (ListView) innerView.findViewById(R.id.listview);

        // The level extra is compared with equals below, so the launching Intent has to supply it
        // along with myCostDataBalance. The member level shown comes from the member info stored
        // under "memberinfo", not from this extra.
        myCostDataBalance = (MyCostDataBalance) getIntent().getSerializableExtra("myCostDataBalance");
        UserData ud = (UserData) SharedPreferencesUtil.getObject("memberinfo");

        String level = getIntent().getStringExtra("level");
        String card_name = getIntent().getStringExtra("card_name");
        String head_img = getIntent().getStringExtra("head_img");
        // Both amounts are prefixed with the common_money string resource.
        cost_tv.setText(this.getStringByStrId(R.string.common_money) + myCostDataBalance.getSaleamt());
        ye_tv.setText(this.getStringByStrId(R.string.common_money) + myCostDataBalance.getBalance());
        cardname_tv.setText(myCostDataBalance.getCategoryname() + "：");
        cardnum_tv.setText(myCostDataBalance.getCard_num());
        levename_tv.setText(ud.getLevel() + this.getStringByStrId(R.string.common_hy));
        username_tv.setText(card_name);

        ImageUtil.glideHeadImageCircle(head_img, cover_user_photo);
        // Each level code and its "zs"-suffixed variant share one crown drawable. A level that
        // matches none of them leaves crown_iv with its background from the layout.
        if (level.equals("fchy")
                ||
                level.equals("fchyzs")
                ) {
            crown_iv.setBackgroundResource(R.drawable.card_crown1);
        } else if (level.equals("hjhy")
                ||
                level.equals("hjhyzs")
                ) {
            crown_iv.setBackgroundResource(R.drawable.card_crown2);
        } else if (level.equals("sjhy")
                ||
                level.equals("sjhyzs")
                ) {
            crown_iv.setBackgroundResource(R.drawable.card_crown3);
        } else if (level.equals("zzhy")
                ||
                level.equals("zzhyzs")
                ) {
            crown_iv.setBackgroundResource(R.drawable.card_crown4);
        } else if (level.equals("zshy")
                ||
                level.equals("zshyzs")
                ) {
            crown_iv.setBackgroundResource(R.drawable.card_crown5);
        }
    }

    /**
     * ShowLoading runs before the thread starts, and mHandler hides the indicator again. response
     * is created only once and serves as the lock, so searches tapped in quick succession send
     * their requests one after another rather than in parallel.
     */
    protected void queryData() {
        ShowLoading();
        if (response == null) {
            response = new MyCostDetailResponse();
        }
        Thread thread = new Thread() {
            public void run() {
                super.run();
                synchronized (response) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("currency", myCostDataBalance.getCurrency());
                    params.put("cardcode", myCostDataBalance.getCard_num());
                    // The dates are read from the fields on the worker thread, at the moment the
                    // request is built. They are in the yyyy-MM-dd form the picker returns.
                    params.put("beginTime", starttime_tv.getText().toString());
                    params.put("endTime", endtime_tv.getText().toString());

                    final String path = "xlapp/cardBalanceDetail/DJEHBSUAAY";

                    CommonRequest request = new CommonRequest(path, params, MyCostDetailResponse.class);
                    try {
                        MyCostDetailResponse result = (MyCostDetailResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);


                        // An error code of "0" means success, and the whole result goes to case 0
                        // as msg.obj. Otherwise errorMsg is set before the -1 message is sent, so
                        // the handler reads the server's message.
                        if (result.getError().equals("0")) {//等于0正常
                            mHandler.obtainMessage(0, result).sendToTarget();
                        } else {
                            errorMsg = result.getMsg();
                            mHandler.sendEmptyMessage(-1);
                        }
                    } catch (HttpApiException e) {
                        e.printStackTrace();
                        // An API failure takes the same -1 path, with the exception's message
                        // shown.
                        errorMsg = e.getMessage();
                        mHandler.sendEmptyMessage(-1);
                    }
                }
            }
        };
        thread.start();
    }


    @Override
    public void onClick(View v) {
        Intent it = new Intent();

        switch (v.getId()) {
            case R.id.starttime_tv:
                it.setClass(MyCostDetailActivity.this, CommonDateActivity.class);
                // The field's current text goes out as defaultdatestr so the picker can open on
                // the date already chosen. The request code decides which field receives the
                // result.
                it.putExtra("defaultdatestr", starttime_tv.getText().toString());
                it.putExtra("showChinese", true);
                startActivityForResult(it, START);
                break;
            case R.id.endtime_tv:
                it.setClass(MyCostDetailActivity.this, CommonDateActivity.class);
                it.putExtra("defaultdatestr", endtime_tv.getText().toString());
                it.putExtra("showChinese", true);
                startActivityForResult(it, END);
                break;
            case R.id.search_btn:
                // Searching requires both dates. Start is checked first, so when both are empty
                // only the start-date prompt is shown.
                if (starttime_tv.getText().toString().equals("")) {
                    showMsg(R.string.common_qxzqssj);

                } else if (endtime_tv.getText().toString().equals("")) {
                    showMsg(R.string.common_qxzjssj);

                } else {
                    queryData();
                }
                break;
            case R.id.sdje_btn:
                userCustomDialog = new UserCustomDialog(mContext, R.style.es_yygl, 2);
                userCustomDialog.show();
                break;
            default:
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The pattern must match the picker's datestr output. A string that fails to parse is
        // caught, and the field keeps its previous text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        if (requestCode == START) {
            if (resultCode == RESULT_OK) {
                // With the other field still empty there is nothing to compare against, so the
                // picked date is taken as is.
                if (endtime_tv.getText().toString().equals("")) {
                    starttime_tv.setText(data.getStringExtra("datestr"));
                } else {
                    String s = endtime_tv.getText().toString();
                    Date endDate;
                    try {
                        endDate = sdf.parse(s);
                        Date startDate = sdf.parse(data.getStringExtra("datestr"));
                        // Only a start strictly later than the end is rejected, so the same day
                        // for both passes.
                        if (startDate.getTime() > endDate.getTime()) {
                            showMsg(R.string.common_qssjbndyjssj);
                        } else {
                            starttime_tv.setText(data.getStringExtra("datestr"));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Mirrors the start branch: the picked end date is kept only if it is not earlier than the
        // start already shown.
        if (requestCode == END) {
            if (resultCode == RESULT_OK) {
                if (starttime_tv.getText().toString().equals("")) {
                    endtime_tv.setText(data.getStringExtra("datestr"));
                } else {
                    String s = starttime_tv.getText().toString();
                    Date startDate;
                    try {
                        startDate = sdf.parse(s);
                        Date endDate = sdf.parse(data.getStringExtra("datestr"));
                        if (startDate.getTime() > endDate.getTime()) {
                            showMsg(R.string.common_qssjbndyjssj);
                        } else {
                            endtime_tv.setText(data.getStringExtra("datestr"));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
