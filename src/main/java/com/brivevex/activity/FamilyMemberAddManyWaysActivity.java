/*
 * Offers three ways to invite a family member, chosen through ll_1 to ll_3 into sendType: 1 shows
 * a QR-code dialog for a share link built from the member's vipcode, 2 opens ShareActivity with
 * that link, and 3 posts phone number, card number and relationship to family/sendFamily with
 * jmodel "2". Member data is the "memberinfo" object from SharedPreferencesUtil, read on every
 * click; when it is null, the QR and share paths only show a message. Relationship loading and
 * sending run on background threads and return through mHandler codes -1 (error in errorMsg), 0
 * (relationships loaded) and 1 (sent). The gx_tv tag holds the confirmed relationship code and
 * gates the phone-number path.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.adapter.CommonDialogAdapter;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CommonData;
import com.brivevex.http.model.FamilyRelationshipData;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.http.response.FamilyRelationshipResponse;
import com.brivevex.progressbar.CommonDialog;
import com.brivevex.progressbar.UserCustomDialog;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 家庭会员卡管理-多种方式邀请家庭会员（二维码、分享、手机号） extends BaseMainActivity
 *
 */
@SuppressLint("HandlerLeak")
public class FamilyMemberAddManyWaysActivity extends
		BaseMainActivity implements View.OnClickListener {

    private TextView gx_tv;
    // 家庭会员手机号
    private EditText idnum_et;
    // VIP卡号
    private EditText card_et;
    private Button send_btn;
    /**
     * These buttons only show which mode is selected; taps are received by the ll_1 to ll_3
     * containers.
     */
    private Button btn_1,btn_2,btn_3;
    private List<CommonData> relationshipList;
    private FamilyRelationshipResponse familyRelationshipResponse ;
    /**
     * Stays -1 until a mode is chosen, and send_btn does nothing but prompt while it is -1.
     */
    private int sendType = -1;

    /**
     * Created while the activity is constructed, so it runs on the thread that built the activity
     * and lets worker threads hand results back for UI work.
     */
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Every message closes the loading indicator opened by queryRelationship or send.
            hideLoading();
            switch (msg.what) {
                case -1:
                    showMsg(errorMsg);
                    break;
                case 0:
                    // A new list per query; the code from gx_tv's tag is matched against each row
                    // so the earlier choice shows as selected, e.g. tag "2" marks the row whose
                    // MastRel is "2".
                    relationshipList = new ArrayList<>();
                    String mastrel = "";
                    if (gx_tv.getTag() != null) {
                        mastrel = gx_tv.getTag().toString();
                    }
                    for (FamilyRelationshipData data : familyRelationshipResponse.getData()) {
                        CommonData commonData = new CommonData();
                        commonData.setComCode(data.getMastRel());
                        commonData.setComName(data.getMastRelName());
                        if (commonData.getComCode().equals(mastrel)) {
                            commonData.setSelected(true);
                        }
                        relationshipList.add(commonData);
                    }

                    // 选择关系
                    if (!isDestroy) {
                        CommonDialog cusDialog = new CommonDialog(mContext,
                                R.style.es_yygl);
                        cusDialog.show();
                        CommonDialogAdapter mAdapter = new CommonDialogAdapter(mContext);
                        mAdapter.setData(
                                relationshipList);
                        mAdapter.notifyDataSetChanged();
                        cusDialog.setAdapter(mAdapter);
                        cusDialog.setBtnVisibility(1 - 1);
                        cusDialog.setBtnClick(btnClick);
                        cusDialog.setTitle(getResources().getString(
                                R.string.family_xzgx));
                    }

                    break;
                case 1:
                    // Only invitations are sent from this screen, so the success text is always
                    // the invitation message before the screen closes.
                    showMsg(R.string.family_yqcgqdddfty);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Copies the selected row's name and code into gx_tv; when nothing is selected gx_tv keeps its
     * earlier text and tag.
     */
    CommonDialog.BtnClick btnClick = new CommonDialog.BtnClick() {
        @Override
        public void onConfirm() {
            CommonData data = CommonUtil.getCommonDataSelected(relationshipList);
            if (data != null) {
                gx_tv.setText(data.getComName());
                gx_tv.setTag(data.getComCode());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_family_member_add_more_ways);
        setTitle(R.string.family_jthygl);
        send_btn = (Button) innerView.findViewById(R.id.send_btn);
        gx_tv = (TextView) innerView.findViewById(R.id.gx_tv);
        idnum_et = (EditText) innerView.findViewById(R.id.idnum_et);
        card_et = (EditText) innerView.findViewById(R.id.card_et);
        btn_1 = (Button) innerView.findViewById(R.id.btn_1);
        btn_2 = (Button) innerView.findViewById(R.id.btn_2);
        btn_3 = (Button) innerView.findViewById(R.id.btn_3);
        innerView.findViewById(R.id.select_btn)
                .setOnClickListener(this);
        innerView.findViewById(R.id.send_btn).setOnClickListener(
                this);
        // Clicks are registered on the containers, not on btn_1 to btn_3, and onClick passes the
        // container id to selectType.
        innerView.findViewById(R.id.ll_1).setOnClickListener(
                this);
        innerView.findViewById(R.id.ll_2).setOnClickListener(
                this);
        innerView.findViewById(R.id.ll_3).setOnClickListener(
                this);
        innerView.findViewById(R.id.showEwm_ll).setOnClickListener(
                this);

        // Always uses the invite-mode texts; gx_tv gets a prompt as text but no tag.
        send_btn.setText(getStringByStrId(R.string.family_fcyq));
        gx_tv.setText(getStringByStrId(R.string.family_qxzbyqryzjdgx));
    }

    /**
     * 查询关系列表
     */
    protected void queryRelationship() {
        ShowLoading();
        // Gives the synchronized block below a non-null object to lock on during the first call.
        if (familyRelationshipResponse == null) {
            familyRelationshipResponse = new FamilyRelationshipResponse();
        }
        new Thread() {
            public void run() {
                super.run();
                synchronized (familyRelationshipResponse) {
                    Map<String, String> params = new HashMap<>();
                    CommonRequest request = new CommonRequest(
                            "family/getFamilyRel/DJEHBSUAAY",
                            params, FamilyRelationshipResponse.class);
                    try {
                        familyRelationshipResponse = (FamilyRelationshipResponse) DefaultHttpApiClient
                                .getDefaulRestApiClient().execute(request);
                        // An error code of "0" means success; any other code or an
                        // HttpApiException ends in the -1 path with a message.
                        if (familyRelationshipResponse.getError().equals("0")) {
                            mHandler.sendEmptyMessage(0);
                        } else {
                            errorMsg = familyRelationshipResponse.getMsg();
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

    /**
     * 发送申请
     */
    protected void send() {
        ShowLoading();
        // Gives the synchronized block below a non-null object to lock on during the first call.
        if (emptyResponse == null) {
            emptyResponse = new EmptyResponse();
        }
        new Thread() {
            public void run() {
                super.run();
                synchronized (emptyResponse) {
                    Map<String, String> params = new HashMap<>();
                    // cardno comes from card_et, paperno from idnum_et (the number checked with
                    // isMobileNO), mastrel is the confirmed code and mastrelname the displayed
                    // name.
                    params.put("cardno", card_et.getText().toString());
                    params.put("paperno", idnum_et.getText().toString());
                    params.put("mastrel", gx_tv.getTag().toString());
                    params.put("mastrelname", gx_tv.getText().toString());
                    // jmodel is fixed to "2" because this screen only sends invitations.
                    params.put("jmodel", "2");
                    CommonRequest request = new CommonRequest(
                            "family/sendFamily/DJEHBSUAAY", params,
                            EmptyResponse.class);
                    try {
                        emptyResponse = (EmptyResponse) DefaultHttpApiClient
                                .getDefaulRestApiClient().execute(request);
                        if (emptyResponse.getError().equals("0")) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            errorMsg = emptyResponse.getMsg();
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

    /**
     * Clears all three buttons first so at most one appears selected; e.g. ll_2 sets sendType to 2
     * and selects only btn_2. An id outside ll_1 to ll_3 leaves all cleared and sendType
     * unchanged.
     */
    private void selectType(int viewId){
        btn_1.setSelected(false);
        btn_2.setSelected(false);
        btn_3.setSelected(false);
        switch (viewId) {
            case R.id.ll_1:
                sendType = 1;
                btn_1.setSelected(true);
                break;
            case R.id.ll_2:
                sendType = 2;
                btn_2.setSelected(true);
                break;
            case R.id.ll_3:
                sendType = 3;
                btn_3.setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Read once per click, even for clicks that do not use it; the QR and share paths treat
        // null as no member information and show common_wcxdkhxx.
        UserData data = (UserData) SharedPreferencesUtil.getObject("memberinfo");

        switch (v.getId()) {
            case R.id.ll_1:
                selectType(v.getId());
                break;
            case R.id.ll_2:
                selectType(v.getId());
                break;
            case R.id.ll_3:
                selectType(v.getId());
                break;
            case R.id.select_btn:
                queryRelationship();
                break;
            case R.id.showEwm_ll:
                // The QR shortcut works whatever mode is selected and does not change sendType.
                if (data != null) {
                    userCustomDialog = new UserCustomDialog(
                            mContext, R.style.es_yygl, 4);
                    userCustomDialog.show();
                    userCustomDialog
                            .setTitle(R.string.common_qsmjrwdjt);
                    // The QR content is getWebviewUrl of the share path with the member's vipcode
                    // appended, so a vipcode of 123 ends the link with fmemberId=123.
                    userCustomDialog.setEwmStr(MyApplication.getIns().getWebviewUrl("app/member/fmember_share?fmemberId=")+data.getMembercardData().getVipcode());
                    userCustomDialog.hideRightBtn();
                } else {
                    showMsg(R.string.common_wcxdkhxx);
                }
                break;
            case R.id.send_btn:
                // No mode chosen yet: prompt and stop.
                if (sendType == -1) {
                    showMsg(R.string.common_qxzyqjthyfs);
                    return;
                }

                // Mode 1 shows the same QR dialog as showEwm_ll and returns, so the phone-number
                // form is never checked.
                if (sendType == 1) {
                    if (data != null) {
                        userCustomDialog = new UserCustomDialog(
                                mContext, R.style.es_yygl, 4);
                        userCustomDialog.show();
                        userCustomDialog
                                .setTitle(R.string.common_qsmjrwdjt);
                        userCustomDialog.setEwmStr(MyApplication.getIns().getWebviewUrl("app/member/fmember_share?fmemberId=")+data.getMembercardData().getVipcode());
                        userCustomDialog.hideRightBtn();
                    } else {
                        showMsg(R.string.common_wcxdkhxx);
                    }

                    return;
                }

                // Mode 2 opens ShareActivity as a web share with the same vipcode link, an image
                // URL, and a title and description from string resources, started with request
                // code 121; the form is not checked.
                if(sendType == 2) {
                    if (data != null) {
                        Intent i = new Intent();
                        i.setClass(mContext, ShareActivity.class);
                        i.putExtra("key_shart_type", ShareActivity.SHART_TYPE_WEB);
                        i.putExtra("key_web_url",MyApplication.getIns().getWebviewUrl("app/member/fmember_share?fmemberId=")+data.getMembercardData().getVipcode());
                        i.putExtra("key_web_image_url","https://files.example/App/Native/img/1486691328268107.jpg");
                        i.putExtra("key_web_title", getStringByStrId(R.string.common_fs2desc1));
                        i.putExtra("key_web_description",getStringByStrId(R.string.common_fs2desc2));
                        startActivityForResult(i, 121);
                    } else {
                        showMsg(R.string.common_wcxdkhxx);
                    }
                    return;
                }

                // Only mode 3 reaches the form checks: empty number, number rejected by
                // isMobileNO, empty card number, then no relationship tag, with the first failure
                // showing its message and stopping.
                if (idnum_et.getText().toString().length() == 0) {
                    showMsg(R.string.family_qsrdfsjhm);
                    return;
                }
                if (!CommonUtil.isMobileNO(idnum_et.getText().toString())) {
                    showMsg(R.string.family_sjhmbzq);
                    return;
                }
                if (card_et.getText().toString().length() == 0) {
                    showMsg(R.string.family_qsrdfhykh);
                    return;
                }
                // send reads gx_tv's tag, so this check must pass before send is called.
                if (gx_tv.getTag() == null) {
                    showMsg(R.string.family_qxzbyqryzjdgx);
                    return;
                }
                send();
                break;
        }

    }

}
