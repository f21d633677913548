/*
 * Shows a successful stored-value recharge: the amount, a masked card number and a masked name,
 * all read from the intent. Two buttons close the screen with FINISH_CODE. When the Open extra is
 * "1", it also opens MallActivitiesActivity with OpenUrl on top. A BaseMainActivity caller that
 * receives FINISH_CODE finishes itself in onActivityResult, so the recharge screens unwind
 * together.
 */
package com.brivevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.adapter.AvailabelAmountAdapter;
import com.brivevex.http.model.MembercardData;
import com.brivevex.http.model.RechargeValueData;
import com.brivevex.http.response.MyCostResponse;
import com.brivevex.util.SharedPreferencesUtil;

/**
 * 会员储值充值成功
 * */
public class BeRechargedSuccessfullyActivity extends BaseMainActivity implements
        View.OnClickListener {
    private TextView brs_tv_kahao, brs_tv_name, brs_tv_cz;
    private Button brs_btn, brs_btn1;
    private MyCostResponse response = null;
    private AvailabelAmountAdapter adapter;
    private ListView listview;
    private MembercardData membercardData;
    private RechargeValueData entity;
    private String money,Open,OpenUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_berechargedsuccessfully);
        setTitle(R.string.activity_berechargedsuccessfully_title);
        initViews();
        addListener();
        initDatas();
    }

    public void initViews() {
        brs_tv_kahao = (TextView) findViewById((R.id.brs_tv_kahao));
        brs_tv_name = (TextView) findViewById((R.id.brs_tv_name));
        brs_tv_cz = (TextView) findViewById((R.id.brs_tv_cz));
        brs_btn = (Button) findViewById((R.id.brs_btn));
        brs_btn1 = (Button) findViewById((R.id.brs_btn1));
        listview=(ListView)findViewById(R.id.brs_listview);
    }

    public void initDatas() {
        money=this.getIntent().getStringExtra("money");
        Open=this.getIntent().getStringExtra("Open");
        OpenUrl=this.getIntent().getStringExtra("OpenUrl");
        // The card data arrives as a Serializable under "userdata". When it is absent, the card
        // and name views keep their layout text.
        membercardData = (MembercardData) this.getIntent()
                .getSerializableExtra("userdata");
        if(money!=null){
            brs_tv_cz.setText(money);
        }

        if (membercardData != null) {
            // 卡号只显示前6位和后4位
            String Cardstr=membercardData.getVipcode();
            // Example: a 12-character code keeps characters 0–5 and 8–11, so it shows six
            // characters, then "***", then four. The first substring needs the code to be at least
            // 6 characters long.
            String card=Cardstr.substring(0, 6)+"***"+Cardstr.substring(Cardstr.length()-4,Cardstr.length() );
            brs_tv_kahao.setText(card);
            String Name=membercardData.getName();
            // Only the first character of the name is kept, followed by "**". An empty or missing
            // name is not shown.
            if (Name != null && Name.length() > 0) {
                Name=Name.substring(0,1)+"**";
                brs_tv_name.setText(Name);
            }
        }

        // Only the exact string "1" opens the mall page, and null or any other value skips it. The
        // page starts from onCreate, so it opens over this screen right away.
        if("1".equals(Open)){
            Intent intent = new Intent(this, MallActivitiesActivity.class);
            intent.putExtra("url",OpenUrl);
            startActivity(intent);
        }
    }

    public void addListener() {
        brs_btn.setOnClickListener(this);
        brs_btn1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.brs_btn:
                intent.setClass(this, RechargeActivity.class);
                // A fresh recharge screen opens while this one returns FINISH_CODE. A
                // BaseMainActivity caller then finishes as well, and the new recharge screen
                // remains.
                startActivityForResult(intent, FINISH_CODE);
                this.setResult(FINISH_CODE);
                finish();
                break;
            case R.id.brs_btn1:
                // Stores a "1" under return_type in shared preferences before closing with
                // FINISH_CODE.
                SharedPreferencesUtil.saveObject("return_type", "1");
                this.setResult(FINISH_CODE);
                finish();
                break;
            default:
                break;
        }
    }
}
