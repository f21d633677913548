/*
 * Resets a forgotten password by phone verification code and then signs the user in with the new
 * password. onCreate reads the member id, vipcode, username and phone from the launching intent
 * and wires the buttons. Confirm checks the form and starts resetPass. On success, resetPass has
 * the handler start loginByAccount, and a successful login returns the header key and token to the
 * caller. Both requests run on worker threads and report to mHandler on the UI thread through the
 * shared response field; what 0, 1 or -1 selects is read from that field.
 */
package com.brivevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.ResetPassResponse;
import com.brivevex.util.GetVerificationCodeUtil;
import com.brivevex.util.PwdCheckUtil;
import com.brivevex.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class GetBackPwdThirdActivity extends BaseMainActivity implements View.OnClickListener {
    private EditText checkcode_et;
    private EditText pass1_et;
    private EditText pass2_et;
    private Button confirm_btn;

    private Button checkcode_btn;
    private GetVerificationCodeUtil getVerificationCodeUtil;
    /**
     * Holds the most recent server reply and is shared by the reset thread, the login thread and
     * the handler; each request replaces it, so case 1 in the handler reads the login reply, not
     * the reset reply.
     */
    ResetPassResponse response = null;
    private String memberid = "";
    private String vipcode = "";
    private String username = "";
    private String phone;

    /**
     * Sent as info[type] in the login request.
     */
    private final String LOGIN_TYPE = "phone";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_get_back_pwd_third);
        setTitle(R.string.getbackpwd_title);
        response = new ResetPassResponse();
        memberid = getIntent().getStringExtra("memberId");
        vipcode = getIntent().getStringExtra("vipcode");
        username = getIntent().getStringExtra("username");
        phone = getIntent().getStringExtra("phone");

        checkcode_btn = (Button) innerView.findViewById(R.id.checkcode_btn);
        checkcode_et = (EditText) innerView.findViewById(R.id.checkcode_et);
        getVerificationCodeUtil = new GetVerificationCodeUtil();
        getVerificationCodeUtil.setParameter(GetBackPwdThirdActivity.this, checkcode_btn);
        checkcode_btn.setOnClickListener(this);

        // Must run before any confirm click, because onClick and both requests read pass1_et and
        // pass2_et, which are only assigned here.
        initPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // Checks only for at least six characters, so a five-character code is rejected
                // and a seven-character code passes to the server.
                if (checkcode_et.getText().length() < 6) {
                    showMsg(R.string.common_yzmbz6w);
                    return;
                }
                if (StringUtils.isEmpty(pass1_et.getText().toString())) {
                    showMsg(R.string.retister_input_password);
                    return;
                }

                if (pass1_et.getText().toString().length() < 6) {
                    showMsg(R.string.common_qzssr6wmm);
                    return;
                }

                // Rejects the form when PwdCheckUtil.isLetterOrDigit returns false for either
                // field.
                if (!PwdCheckUtil.isLetterOrDigit(pass1_et.getText().toString())
                        || !PwdCheckUtil.isLetterOrDigit(pass2_et.getText().toString())) {
                    showMsg(R.string.getbackpwd_verify_error);
                    return;
                }

                // pass2 gets no empty or length check of its own; because it must equal pass1, it
                // inherits pass1's minimum of six characters.
                if (!pass1_et.getText().toString().equals(pass2_et.getText().toString())) {
                    showMsg(R.string.getbackpwd_inconformity_error);
                    return;
                }
                resetPass();
                break;
            case R.id.checkcode_btn:
                // Asks the helper to send a code to the phone from the intent, using the
                // "forgetpass" purpose string.
                getVerificationCodeUtil.getVerificationCode(phone, "forgetpass");
                break;
        }
    }

    private void initPage() {
        pass1_et = (EditText) innerView.findViewById(R.id.pass1_et);
        pass2_et = (EditText) innerView.findViewById(R.id.pass2_et);
        confirm_btn = (Button) innerView.findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);
    }

    private void resetPass() {
        ShowLoading();
        if (response == null) {
            response = new ResetPassResponse();
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Locks on whichever response object is current when this thread starts.
                synchronized (response) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("info[member_id]", memberid);
                    params.put("info[password]", pass1_et.getText().toString());
                    params.put("info[password2]", pass2_et.getText().toString());
                    params.put("info[phone]", phone);
                    params.put("info[code]", checkcode_et.getText().toString());
                    CommonRequest request = new CommonRequest("xlapp/forgetpwd_setpwd/DJEHBSUAAY", params, ResetPassResponse.class);
                    try {
                        response = (ResetPassResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                        if (response.getError().equals("0")) {
                            mHandler.sendEmptyMessage(0);
                        } else {
                            // Sends no obj, so the handler falls back to response.getMsg() from
                            // the reply just stored.
                            mHandler.sendEmptyMessage(-1);
                        }
                    } catch (HttpApiException e) {
                        e.printStackTrace();
                        // Attaches the exception message as obj, and the handler shows it instead
                        // of a server message.
                        mHandler.obtainMessage(-1, e.getMessage()).sendToTarget();
                    }
                }
            }
        }.start();
    }

    private void loginByAccount() {
        ShowLoading();
        if (response == null) {
            response = new ResetPassResponse();
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Runs the login with the password just accepted by the reset, so the user does
                // not retype it.
                synchronized (response) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("info[username]", username);
                    params.put("info[password]", pass1_et.getText().toString());
                    params.put("info[vipcode]", vipcode);
                    params.put("info[type]", LOGIN_TYPE);
                    CommonRequest request = new CommonRequest("xl_login/login/DJEHBSUAAY", params, ResetPassResponse.class);
                    try {
                        response = (ResetPassResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                        if (response.getError().equals("0")) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(-1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.obtainMessage(-1, e.toString()).sendToTarget();
                    }
                }
            }
        }.start();
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper; every
     * UI change from the worker threads goes through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoading();
            switch (msg.what) {
                case 0:
                    // A successful reset is not the end: it chains straight into the login
                    // request.
                    loginByAccount();
                    break;
                case 1:
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Reads the login reply that loginByAccount stored in response.
                    bundle.putString("headerkey", response.getHeaderKey());
                    bundle.putString("token", response.getToken());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case -1:
                    // Calls resetButton on the verification-code helper on every failure, from the
                    // reset or from the login, before the message is shown.
                    getVerificationCodeUtil.resetButton();
                    Toast.makeText(GetBackPwdThirdActivity.this, msg.obj != null ? msg.obj.toString() : response.getMsg(), Toast.LENGTH_LONG).show();
                break;

            }
        }
    };
}
