/*
 * Lets the user edit their nickname. onCreate fills the field from the "name" extra. The save
 * button rejects an empty entry and otherwise calls updateData, which sends the nickname on a
 * background thread. mHandler gets the result on the main thread: it shows the error on -1, and on
 * 0 it writes the new nickname into the cached "memberinfo" object and closes the screen.
 */
package com.brivevex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.brivevex.R;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;

import java.util.HashMap;

/**
 * 修改用户昵称
 *
 */
public class MemberInfoChangenameActivity extends BaseMainActivity implements View.OnClickListener {

	private EditText nickname_et;

	/**
	 * Every message first hides the loading indicator that updateData showed. Message -1 shows the
	 * errorMsg set by the worker thread, and 0 means the server accepted the change.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			hideLoading();
			switch (msg.what) {
				case -1:
					showMsg(errorMsg);
					break;
				case 0:
					// 更新本地缓存的用户昵称
					UserData userinfo = (UserData) SharedPreferencesUtil.getObject("memberinfo");
					// The new name comes from the field's current text, because the reply is an
					// EmptyResponse with nothing to read back.
					userinfo.setNickname(nickname_et.getText().toString());

					SharedPreferencesUtil.saveObject("memberinfo", userinfo);

					// The screen closes only on success, so after an error the user stays here and
					// can try again.
					finish();
					break;
			}
		}

		;
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.activity_member_info_changename);
		setTitle(R.string.member_info_username);

		this.nickname_et = (EditText) innerView.findViewById(R.id.nickname_et);
		innerView.findViewById(R.id.save_btn).setOnClickListener(this);

		String nickname = getIntent().getStringExtra("name");
		// Only a non-empty extra fills the field, and select-all-on-focus lets typing replace the
		// old name at once.
		if (null != nickname && !nickname.equals("")) {
			nickname_et.setText(nickname);
			nickname_et.setSelectAllOnFocus(true);
		}
	}

	protected void updateData() {

		ShowLoading();
		// The response object is created before the thread starts because the thread locks on it,
		// and synchronizing on null would throw.
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (emptyResponse) {
					HashMap<String, String> dataRequest = new HashMap<String, String>();
					dataRequest.put("info[nickname]", nickname_et.getText().toString());
					CommonRequest request = new CommonRequest("xlapp/upmeberinfo/DJEHBSUAAY", dataRequest, EmptyResponse.class);
					try {
						emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						// An error code of "0" means success, and any other code posts the
						// server's message as -1.
						if (emptyResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							errorMsg = emptyResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						// Post the failure so hideLoading runs and the user is told.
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
			case R.id.save_btn:

				// An empty field only shows a prompt and sends no request.
				if (StringUtils.isEmpty(nickname_et.getText().toString())) {
					showMsg(R.string.member_info_input_nickname);
					return;
				}

				updateData();
				break;
		}
	}
}
