/*
 * Collects a family member's phone number, card number and relationship, then posts them to
 * family/sendFamily, as an invitation when the "type" intent extra is 0 and as an application
 * otherwise (jmodel "2" versus "3"). Tapping select_btn fetches relationship options on a
 * background thread; mHandler turns them into CommonData rows and shows them in a CommonDialog
 * whose confirm callback writes the chosen name and code back into gx_tv. The tag on gx_tv is the
 * shared state linking these steps: it is null until a relationship is confirmed, and onClick will
 * not send without it. Worker threads report back only through mHandler message codes -1 (error
 * text in errorMsg), 0 (relationships loaded) and 1 (sent).
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.adapter.CommonDialogAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CommonData;
import com.brivevex.http.model.FamilyRelationshipData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.http.response.FamilyRelationshipResponse;
import com.brivevex.progressbar.CommonDialog;
import com.brivevex.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 家庭会员卡管理-邀请添加、申请添加家庭会员 extends BaseMainActivity
 *
 */
@SuppressLint("HandlerLeak")
public class FamilyMemberAddActivity extends
		BaseMainActivity implements View.OnClickListener {

    /**
     * Shows the chosen relationship name; its tag holds the matching relationship code and stays
     * null until a choice is confirmed in the dialog.
     */
    private TextView gx_tv;
    // 家庭会员手机号
    private EditText idnum_et;
    // VIP卡号
    private EditText card_et;
    private Button send_btn;
    /**
     * 0 selects invite mode; any other value from the "type" extra selects application mode, which
     * changes the button text, prompts, success message and the jmodel sent.
     */
    private int type = 0;
    /**
     * Rebuilt on every successful relationship query; btnClick reads the user's selection back out
     * of it.
     */
    private List<CommonData> relationshipList;
    private FamilyRelationshipResponse familyRelationshipResponse ;

    /**
     * Created while the activity is constructed, so it runs on the thread that built the activity,
     * letting the worker threads hand their results back for UI work.
     */
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Every message, even an unknown code, closes the loading indicator opened by
            // queryRelationship or send.
            hideLoading();
            switch (msg.what) {
                case -1:
                    showMsg(errorMsg);
                    break;
                case 0:
                    // The code from gx_tv's tag is compared with each row so the relationship
                    // confirmed earlier appears preselected, e.g. tag "2" marks the row whose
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
                        // Confirming the dialog goes through btnClick, which finds the selected
                        // row in relationshipList.
                        cusDialog.setBtnClick(btnClick);
                        cusDialog.setTitle(getResources().getString(
                                R.string.family_xzgx));
                    }

                    break;
                case 1:
                    // The success text follows the mode: invitation message for type 0,
                    // application message otherwise.
                    if (type == 0) {
                        showMsg(R.string.family_yqcgqdddfty);
                    } else {
                        showMsg(R.string.family_sqcgqdddfty);
                    }
                    // The screen closes only after a successful send; failures leave the form
                    // filled in.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Picks the selected entry with CommonUtil.getCommonDataSelected; when nothing is selected
     * gx_tv keeps its earlier text and tag.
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
        setContent(R.layout.activity_family_member_add);
        setTitle(R.string.family_jthygl);
        // Defaults to 0 (invite mode) when the extra is absent.
        type = getIntent().getIntExtra("type", 0);
        send_btn = (Button) innerView.findViewById(R.id.send_btn);
        gx_tv = (TextView) innerView.findViewById(R.id.gx_tv);
        idnum_et = (EditText) innerView.findViewById(R.id.idnum_et);
        card_et = (EditText) innerView.findViewById(R.id.card_et);
        innerView.findViewById(R.id.select_btn)
                .setOnClickListener(this);
        innerView.findViewById(R.id.send_btn).setOnClickListener(
                this);
        // gx_tv starts with a prompt as its text but no tag, and onClick checks the tag, not the
        // text, to decide whether a relationship was chosen.
        if (type == 0) {
            send_btn.setText(getStringByStrId(R.string.family_fcyq));
            gx_tv.setText(getStringByStrId(R.string.family_qxzbyqryzjdgx));
        } else {
            send_btn.setText(getStringByStrId(R.string.family_fcsq));
            gx_tv.setText(getStringByStrId(R.string.family_qxzhzyzjdgx));
        }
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
                        // An error code of "0" means success; any other code shows the server's
                        // msg through the -1 path.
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
                    // isMobileNO in onClick), mastrel is the confirmed code and mastrelname the
                    // displayed name.
                    params.put("cardno", card_et.getText().toString());
                    params.put("paperno", idnum_et.getText().toString());
                    params.put("mastrel", gx_tv.getTag().toString());
                    params.put("mastrelname", gx_tv.getText().toString());
                    if (type == 0) {
                        params.put("jmodel", "2");
                    } else {
                        params.put("jmodel", "3");
                    }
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_btn:
                queryRelationship();
                break;
            case R.id.send_btn:
                // Checks run in order (empty number, number rejected by isMobileNO, empty card
                // number, no relationship), and the first failure shows its message and stops, so
                // send only runs once gx_tv has a tag, which the params in send rely on.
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
                if (gx_tv.getTag() == null) {
                    if (type == 0) {
                        showMsg(R.string.family_qxzbyqryzjdgx);
                    } else {
                        showMsg(R.string.family_qxzhzyzjdgx);
                    }
                    return;
                }
                send();
                break;
        }

    }

}
