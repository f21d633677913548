/*
 * Collects registration details on a form, loads a list of stores from the server when the screen
 * opens, and submits the form on a background thread. onCreate wires the views and calls
 * queryData. The store list reaches storeList through mHandler and fills a picker dialog, whose
 * onConfirm puts the chosen store code in the store label's tag. Tapping register runs save, which
 * checks the fields in order and only then calls regist. Both network methods share the response
 * field: worker threads assign it, and mHandler reads it on the main thread to show messages, keep
 * tokens or take the list.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.adapter.CommonDialogAdapter;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CommonData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.RegistResponse;
import com.brivevex.progressbar.CommonDialog;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.GetVerificationCodeUtil;
import com.brivevex.util.PwdCheckUtil;
import com.brivevex.util.SharedPreferencesUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The suppression covers the anonymous inner Handler assigned to mHandler.
 */
@SuppressLint("HandlerLeak")
public class RegisterFirstActivity extends BaseMainActivity implements View.OnClickListener, CommonDialog.BtnClick
{
	private EditText username_et, carnum_et, phonenum_et, checkcode_et, password_et, confirmpassword_et;
	private TextView storename_tv;
	private Button checkcode_btn, regist_btn;
	private ImageView xy_btn;
	private Context mContext;
	/**
	 * Stays null until the store list request succeeds; while it is null, tapping the store label
	 * does nothing.
	 */
	private List<CommonData> storeList;
	private CommonDialog commonDialog;
	private CommonDialogAdapter commonDialogAdapter;
	/**
	 * Shared by both request threads and mHandler; each request replaces it with the parsed reply,
	 * so the handler reads the most recent reply.
	 */
	RegistResponse response = null;
	
	/**
	 * Bound to checkcode_btn in onCreate; mHandler calls resetButton on it when registration
	 * fails.
	 */
	private GetVerificationCodeUtil getVerificationCodeUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_register_first);
		setTitle(R.string.title_regist);
		this.mContext = this;
		response = new RegistResponse();
		
		username_et = (EditText) innerView.findViewById(R.id.username_et);
		carnum_et = (EditText) innerView.findViewById(R.id.carnum_et);
		storename_tv = (TextView) innerView.findViewById(R.id.storename_tv);
		phonenum_et = (EditText) innerView.findViewById(R.id.phonenum_et);
		checkcode_et = (EditText) innerView.findViewById(R.id.checkcode_et);
		password_et = (EditText) innerView.findViewById(R.id.password_et);
		confirmpassword_et = (EditText) innerView.findViewById(R.id.confirmpassword_et);
		checkcode_btn = (Button) innerView.findViewById(R.id.checkcode_btn);
		regist_btn = (Button) innerView.findViewById(R.id.regist_btn);
		xy_btn = (ImageView) innerView.findViewById(R.id.xy_btn);
		
		storename_tv.setOnClickListener(this);
		checkcode_btn.setOnClickListener(this);
		regist_btn.setOnClickListener(this);
		// The agreement icon starts selected; save never reads its state.
		xy_btn.setSelected(true);
		innerView.findViewById(R.id.xy_tv).setOnClickListener(this);
		
		getVerificationCodeUtil = new GetVerificationCodeUtil();
		// Must run before any click on checkcode_btn, because onClick calls getVerificationCode on
		// this object.
		getVerificationCodeUtil.setParameter(RegisterFirstActivity.this, checkcode_btn);
		// Fetches the stores at once so the picker has data; until message 0 arrives, taps on the
		// store label are ignored.
		queryData();
	}
	
	/**
	 * Loads the store list in the background. Error "0" lets the handler keep the list for the
	 * store picker, any other code shows the server message, and an HttpApiException shows its
	 * own.
	 */
	protected void queryData()
	{
		ShowLoading();
		if (response == null)
		{
			response = new RegistResponse();
		}
		
		new Thread()
		{
			public void run()
			{
				super.run();
				
				synchronized (response)
				{
					HashMap<String, String> params = new HashMap<String, String>();
					// The store list request sends an empty parameter map, only its path.
					CommonRequest paramsRequest = new CommonRequest("xlmembercard/GetComList/DJEHBSUAAY", params, RegistResponse.class);
					try
					{
						response = (RegistResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(paramsRequest);
						if (response.getError().equals("0"))
						{
							mHandler.sendEmptyMessage(0);
						}
						else
						{
							mHandler.sendEmptyMessage(-1);
						}
					}
					catch (HttpApiException e)
					{
						e.printStackTrace();
						// Reuses the previous response object to carry the exception text to the
						// handler's toast.
						response.setMsg(e.getMessage());
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		}.start();
	}
	
	protected void regist()
	{
		ShowLoading();
		if (response == null)
		{
			response = new RegistResponse();
		}
		
		new Thread()
		{
			public void run()
			{
				super.run();
				
				synchronized (response)
				{
					// six random digits sent along with the password
					String randsuiji = "";
					// Each nextInt(10) gives a digit from 0 to 9, so the loop builds a
					// six-character digit string such as "402917".
					Random random = new SecureRandom();
					for (int i = 0; i < 6; i++)
					{
						randsuiji += String.valueOf(random.nextInt(10));
					}
					
					Map<String, String> param = new HashMap<String, String>();
					param.put("info[name]", username_et.getText().toString());
					param.put("info[idcard]", carnum_et.getText().toString());
					// The tag holds the store code set by onConfirm; save rejects a null tag
					// before regist can run.
					param.put("info[comcode]", storename_tv.getTag().toString());
					param.put("info[phone]", phonenum_et.getText().toString());
					param.put("info[code]", checkcode_et.getText().toString());
					param.put("info[password]", password_et.getText().toString());
					param.put("info[password2]", confirmpassword_et.getText().toString());
					param.put("info[password_rand]", randsuiji);
					// Tags the request with the app's version code, e.g. "android:12" when
					// getVersionCode returns 12.
					param.put("apifrom", "android:" + CommonUtil.getVersionCode());
					
					CommonRequest paramsRequest = new CommonRequest("xl_reg/Reg/DJEHBSUAAY", param, RegistResponse.class);
					try
					{
						response = (RegistResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(paramsRequest);
						if (response.getError().equals("0"))
						{
							mHandler.sendEmptyMessage(3);
						}
						else
						{
							// On failure, -1 shows the server message and -2 re-enables the code
							// button so the user can ask for a new code.
							mHandler.sendEmptyMessage(-1);
							mHandler.sendEmptyMessage(-2);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						response.setMsg(e.getMessage());
						mHandler.sendEmptyMessage(-1);
						mHandler.sendEmptyMessage(-2);
					}
				}
			}
		}.start();
	}
	
	/**
	 * Runs on the main thread. 0 means the store list arrived, -1 shows an error message, 3 means
	 * registration succeeded and -2 resets the code button.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
				case -1:
					hideLoading();
					Toast.makeText(RegisterFirstActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
					break;
				
				case 0:
					hideLoading();
					// Only keeps the list; the dialog is built from it later in onClick.
					storeList = response.getData();
					break;
				case 3:
					// Clears the registration-time keys, then saves the header key and token that
					// came back with the successful reply.
					SharedPreferencesUtil.saveObject("regist_headerkey", "");
					SharedPreferencesUtil.saveObject("regist_token", "");
					SharedPreferencesUtil.saveObject("HeaderKey", response.getHeaderKey());
					SharedPreferencesUtil.saveObject("Token", response.getToken());
					
					// RESULT_OK tells the caller that registration succeeded.
					setResult(RESULT_OK);
					hideLoading();
					showMsg(R.string.retister_ressuccess);
					finish();
					break;
				case -2:
					getVerificationCodeUtil.resetButton();
					break;
			}
		};
	};
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.checkcode_btn:
				getVerificationCodeUtil.getVerificationCode(phonenum_et.getText().toString(), "reg");
				break;
			case R.id.regist_btn:
				save();
				break;
			case R.id.storename_tv:
				// The list is null until queryData succeeds, so the tap is ignored until then.
				if (storeList == null)
				{
					return;
				}
				// A new dialog and adapter are built on each tap, filled with the current
				// storeList, and this activity is set to receive the confirm callback.
				commonDialog = new CommonDialog(mContext, R.style.es_yygl);
				commonDialog.show();
				
				commonDialogAdapter = new CommonDialogAdapter(mContext);
				commonDialogAdapter.setData(storeList);
				commonDialogAdapter.notifyDataSetChanged();
				commonDialog.setAdapter(commonDialogAdapter);
				commonDialog.setBtnVisibility(0);
				commonDialog.setBtnClick(this);
				commonDialog.setTitle(getResources().getString(R.string.retister_title1));
				break;
			case R.id.xy_tv:
				// Opens the agreement page in a web view, with its title from resources and its
				// URL built by MyApplication.
				Intent i = new Intent();
				i.setClass(mContext, WebviewNormalActivity.class);
				i.putExtra("title", getResources().getString(R.string.member_set_zcxy));
				i.putExtra("url", MyApplication.getIns().getWebviewUrl("zt/static_html/xlreg.html"));
				startActivityForResult(i, 0x79);
				break;
		}
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure, showing that failure's
	 * message, so only a form that passes every check reaches regist. Example: a name and a valid
	 * ID with no store chosen stop at the tag check and show the choose-store message.
	 */
	private void save()
	{
		if (username_et.getText().toString().equals(""))
		{
			showMsg(R.string.retister_input_username);
			return;
		}
		if (!CommonUtil.isCardNO(carnum_et.getText().toString()))
		{
			showMsg(R.string.retister_input_carnum_error);
			return;
		}
		if (storename_tv.getTag() == null)
		{
			showMsg(R.string.retister_input_choicestore);
			return;
		}
		if (!CommonUtil.isMobileNO(phonenum_et.getText().toString()))
		{
			showMsg(R.string.retister_input_phone_right);
			return;
		}
		// The check is a minimum length, so a seven-character code also passes here.
		if (checkcode_et.getText().length() < 6)
		{
			showMsg(R.string.common_yzmbz6w);
			return;
		}
		if (password_et.getText().length() < 6)
		{
			showMsg(R.string.common_qzssr6wmm);
			return;
		}
		
		if (!PwdCheckUtil.isLetterOrDigit(password_et.getText().toString()) || !PwdCheckUtil.isLetterOrDigit(password_et.getText().toString()))
		{
			showMsg(R.string.getbackpwd_verify_error);
			return;
		}
		
		// Compared last, after the format checks, so the mismatch message appears only for
		// passwords that are already well formed.
		if (!password_et.getText().toString().equals(confirmpassword_et.getText().toString()))
		{
			showMsg(R.string.retister_reset_input_password_error);
			return;
		}
		
		regist();
	}
	
	@Override
	public void onConfirm()
	{
		// The adapter reports the selected row; null means nothing was chosen, and the label stays
		// as it was.
		CommonData commonData = commonDialogAdapter.getCommonData();
		if (commonData != null)
		{
			storename_tv.setText(commonData.getComName());
			// The tag carries the store code that save checks and regist sends as info[comcode].
			storename_tv.setTag(commonData.getComCode());
		}
	}
}
