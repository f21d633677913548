/*
 * Shows a transfer confirmation screen: onCreate fills a list and wires two buttons, each of which
 * opens a dialog when clicked. queryData runs a server request on a background thread and reports
 * back through mHandler, which hides the loading indicator on every message and shows errorMsg
 * only for what -1. The worker thread writes response and errorMsg before posting, so the handler
 * reads errorMsg after it has been set.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivevex.R;
import com.brivevex.adapter.TransferAccountsSecondAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CommonData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.RegistResponse;
import com.brivevex.progressbar.CommonDialog;
import com.brivevex.progressbar.UserCustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class TransferAccountsSecondActivity extends BaseMainActivity implements View.OnClickListener{

    private ListView listview;
    private TransferAccountsSecondAdapter adapter;
    private ImageView cover_user_photo;
    private CommonDialog commonDialog;
    private UserCustomDialog userCustomDialog;
    RegistResponse response = null;
    /**
     * Built while the activity is constructed, so handleMessage runs on that thread's looper;
     * every message clears the loading indicator first, which is why success (what 0) needs no
     * case of its own.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            hideLoading();
            switch (msg.what) {
                case -1:
                    showMsg(errorMsg);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_transfer_accounts_second);
        setTitle(R.string.transferaccounts_title);
        innerView.findViewById(R.id.confirm_btn).setOnClickListener(this);
        innerView.findViewById(R.id.check_btn).setOnClickListener(this);
        listview = (ListView) innerView.findViewById(R.id.listview);
        cover_user_photo = (ImageView) innerView.findViewById(R.id.cover_user_photo);
        // Twenty default-constructed CommonData entries are built locally and handed to the
        // adapter; no request is made here, and onCreate does not call queryData.
        List<CommonData> list = new ArrayList<CommonData>();
        for(int i = 0; i < 20; i++) {
            list.add(new CommonData());
        }
        adapter = new TransferAccountsSecondAdapter(this);
        adapter.setData(list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

        });
    }
    /**
     * Both the success and error branches of the worker post one message, so the ShowLoading here
     * is matched by one hideLoading in mHandler.
     */
    protected void queryData() {
        ShowLoading();
        // The field is made non-null before the thread starts.
        if (response == null) {
            response = new RegistResponse();
        }
        new Thread() {
            public void run() {
                super.run();
                // Locks the activity, which does not change; the call below replaces the field
                // with the server's reply.
                synchronized (TransferAccountsSecondActivity.this) {
                    // The request carries an empty parameter map, so the method path alone selects
                    // the call.
                    Map<String, String> params = new HashMap<String, String>();
                    String method = "xlmembercard/GetComList/DJEHBSUAAY";
                    CommonRequest request = new CommonRequest(method, params, RegistResponse.class);
                    try {
                        // execute returns a general response that is cast to RegistResponse, the
                        // class named in the request.
                        response = (RegistResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                        // An error code of "0" counts as success; any other code copies the
                        // server's message into errorMsg before posting -1.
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
    @Override
    public void onClick(View v) {
        // Each click builds a new dialog and stores it in its field, replacing the one from the
        // previous click.
        switch (v.getId())
        {
            case R.id.check_btn:
                userCustomDialog = new UserCustomDialog(mContext, R.style.es_yygl, 1);
                userCustomDialog.show();
                break;
            // The dialog's text is set after show(), joining the resource prompt with a fixed
            // account label.
            case R.id.confirm_btn:
                commonDialog = new CommonDialog(mContext, R.style.es_yygl);
                commonDialog.show();
                commonDialog.setContainer(getResources().getString(R.string.transferaccounts_sfqrzzg)+"示例用户（李四）100*****0000");
                commonDialog.setBtnVisibility(View.VISIBLE);
                commonDialog.setBtnClick(btnClick);
                commonDialog.setTitle(getResources().getString(R.string.transferaccounts_qrzz));
                break;
        }
    }
    /**
     * Shared as the button callback of every confirm dialog that onClick opens.
     */
    private CommonDialog.BtnClick btnClick = new CommonDialog.BtnClick() {
        public void onConfirm() {


        }


    };
}
