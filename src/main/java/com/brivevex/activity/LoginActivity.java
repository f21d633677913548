/*
 * Logs a user in with phone and password, then fetches and caches the member profile before
 * returning RESULT_OK. A click checks the fields and starts loginByAccount on a worker thread;
 * results come back to mHandler on the main thread as message 0 (login accepted), 1 (profile
 * fetched) or -1 (show errorMsg). Message 0 stores HeaderKey and Token and only then starts
 * queryUserInfo. The registration and password-recovery screens reach the same profile fetch
 * through onActivityResult.
 */
package com.brivevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.MembercardData;
import com.brivevex.http.model.MyAddressData;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.MemberinfoResponse;
import com.brivevex.http.response.ResetPassResponse;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号密码登录；成功后保存HeaderKey、Token及会员信息(memberinfo)，返回RESULT_OK
 */
public class LoginActivity extends BaseMainActivity implements View.OnClickListener {
    /**
     * These request codes tell the registration and recovery results apart in onActivityResult.
     */
    private static final int REQUEST_REGIST = 0x101;
    private static final int REQUEST_GETBACKPWD = 0x102;
    private final String LOGIN_TYPE = "phone";

    private EditText phone_et;
    private EditText password_et;
    /**
     * Latest login reply; the worker thread replaces it and mHandler reads its HeaderKey and Token
     * on message 0.
     */
    private ResetPassResponse response = null;
    /**
     * Latest profile reply, replaced by the worker in queryUserInfo and read by mHandler on
     * message 1.
     */
    private MemberinfoResponse memberinfoResponse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_login);
        setTitle(R.string.member_title_login);
        phone_et = (EditText) innerView.findViewById(R.id.phone_et);
        password_et = (EditText) innerView.findViewById(R.id.password_et);
        innerView.findViewById(R.id.login_btn).setOnClickListener(this);
        innerView.findViewById(R.id.regist_tv).setOnClickListener(this);
        innerView.findViewById(R.id.forgetpwd_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Used only by the two navigation cases; the login case ignores it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.login_btn:
                // The phone is trimmed before the emptiness check, but the password is checked and
                // later sent as typed, so a password of spaces passes.
                if (StringUtils.isEmpty(phone_et.getText().toString().trim())) {
                    showMsg(R.string.getbackpwd_input_phone);
                    return;
                }
                if (StringUtils.isEmpty(password_et.getText().toString())) {
                    showMsg(R.string.retister_input_password);
                    return;
                }
                closekeyboard();
                loginByAccount();
                break;
            case R.id.regist_tv:// 注册
                intent.setClass(mContext, RegisterFirstActivity.class);
                startActivityForResult(intent, REQUEST_REGIST);
                break;
            case R.id.forgetpwd_tv:// 找回密码
                intent.setClass(mContext, GetBackPwdFirstActivity.class);
                startActivityForResult(intent, REQUEST_GETBACKPWD);
                break;
        }
    }

    /**
     * 登录，参数同GetBackPwdThirdActivity
     */
    private void loginByAccount() {
        ShowLoading();
        if (response == null) {
            response = new ResetPassResponse();
        }
        // The field texts are read here on the main thread and captured as finals for the worker
        // thread.
        final String username = phone_et.getText().toString().trim();
        final String password = password_et.getText().toString();
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (response) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("info[username]", username);
                    params.put("info[password]", password);
                    // vipcode is always sent empty and the login type comes from LOGIN_TYPE.
                    params.put("info[vipcode]", "");
                    params.put("info[type]", LOGIN_TYPE);
                    CommonRequest request = new CommonRequest("xl_login/login/DJEHBSUAAY", params, ResetPassResponse.class);
                    try {
                        response = (ResetPassResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                        // An error value of "0" means success; any other value sends the reply's
                        // msg to the toast through message -1.
                        if (response.getError().equals("0")) {
                            mHandler.sendEmptyMessage(0);
                        } else {
                            errorMsg = response.getMsg();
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
     * 查询会员信息，同MyFragment.queryUserInfo
     */
    private void queryUserInfo() {
        // On the login path the loading indicator is still showing from the first request, since
        // message 0 does not hide it.
        ShowLoading();
        if (memberinfoResponse == null) {
            memberinfoResponse = new MemberinfoResponse();
        }
        new Thread() {
            public void run() {
                super.run();
                synchronized (memberinfoResponse) {
                    // The parameter map is empty; this request is only started after HeaderKey and
                    // Token have been stored, either by message 0 or by onActivityResult.
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    CommonRequest request = new CommonRequest(
                            "xlclerk/fetchMemberInfo/DJEHBSUAAY", paramsMap,
                            MemberinfoResponse.class);
                    try {
                        memberinfoResponse = (MemberinfoResponse) DefaultHttpApiClient
                                .getDefaulRestApiClient().execute(request);
                        if (memberinfoResponse.getError().equals("0")) {
                            // Success posts message 1, whose handler builds the cached user from
                            // this reply.
                            mHandler.sendEmptyMessage(1);
                        } else {
                            errorMsg = memberinfoResponse.getMsg();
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
     * -1 显示errorMsg，0 登录成功，1 会员信息已取得
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    // Loading is hidden only for -1 and 1; message 0 keeps it showing while the
                    // profile request continues.
                    hideLoading();
                    Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                    break;
                case 0:
                    SharedPreferencesUtil.saveObject("HeaderKey", response.getHeaderKey());
                    SharedPreferencesUtil.saveObject("Token", response.getToken());
                    queryUserInfo();
                    break;
                case 1:
                    hideLoading();
                    UserData user = memberinfoResponse.getUser();
                    MembercardData userplus = memberinfoResponse.getUserplus();
                    // With no user in the reply nothing is cached and the screen stays open, with
                    // loading already hidden.
                    if (user == null) {
                        return;
                    }
                    // 与MyFragment一致：把userplus的身份证、手机、姓名写入user
                    try {
                        // An empty idcard clears it on both objects; an empty phone puts the same
                        // all-zero placeholder number on both; otherwise the userplus values
                        // overwrite those on user.
                        if (StringUtils.isNotEmpty(userplus.getIdcard())) {
                            user.setCardnum(userplus.getIdcard());
                        } else {
                            user.setCardnum("");
                            userplus.setIdcard("");
                        }
                        if (StringUtils.isEmpty(userplus.getPhone())) {
                            user.setPhone("00000000000");
                            userplus.setPhone("00000000000");
                        } else {
                            user.setPhone(userplus.getPhone());
                        }
                        user.setUsername(userplus.getName());
                        user.setMembercardData(userplus);
                    } catch (Exception e) {
                    }
                    // The frequent enterprise is only replaced when the reply has a non-empty
                    // comname.
                    if (StringUtils.isNotEmpty(memberinfoResponse.getComname())) {
                        user.setOftenGoToTheEnterprise(memberinfoResponse.getComname());
                    }
                    // 默认收货地址
                    if (memberinfoResponse.getAddress() != null
                            && memberinfoResponse.getAddress().size() > 0) {
                        // Only the first address with set_default "1" is used; its area and, when
                        // present, its detailed address are joined with no separator, e.g. area "X
                        // District" and address "No. 5" give "X DistrictNo. 5".
                        for (MyAddressData myaddress : memberinfoResponse.getAddress()) {
                            if (StringUtils.isNotEmpty(myaddress.getSet_default())
                                    && myaddress.getSet_default().equals("1")) {
                                String address = myaddress.getArea();
                                if (StringUtils.isNotEmpty(myaddress.getAddress())) {
                                    address = address + myaddress.getAddress();
                                }
                                user.setReceiptAddress(address);
                                break;
                            }
                        }
                    }
                    // This "memberinfo" entry is what MyApplication.isLogin and getUserData read
                    // back.
                    SharedPreferencesUtil.saveObject("memberinfo", user);
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 找回密码后带回headerkey、token，视同登录
        if (requestCode == REQUEST_GETBACKPWD && resultCode == RESULT_OK && data != null) {
            SharedPreferencesUtil.saveObject("HeaderKey", data.getStringExtra("headerkey"));
            SharedPreferencesUtil.saveObject("Token", data.getStringExtra("token"));
            queryUserInfo();
        }
        // 注册成功时已保存HeaderKey、Token，视同登录
        if (requestCode == REQUEST_REGIST && resultCode == RESULT_OK) {
            queryUserInfo();
        }
    }
}
