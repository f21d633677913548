/*
 * Lets the user write a comment on one news item, named by the newsid intent extra, and send it.
 * The send button in the title bar turns pink while the text has non-blank content and grey
 * otherwise, and clicks with blank text are ignored. save posts the text from a worker thread, and
 * mHandler then, on the main thread, closes the screen with RESULT_OK on success or shows the
 * error.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.brivevex.R;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class NewsCommentActivity extends BaseMainActivity {

	public static final int REQUEST_CODE = 1234;

	private String newsid;

	private EditText commnet_et;

	/**
	 * Every reply hides the loading indicator. A successful send then returns RESULT_OK and closes
	 * the screen.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				hideLoading();
				setResult(RESULT_OK);
				finish();
				break;
			case -1:
				hideLoading();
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

		setContent(R.layout.activity_comment);
		setTitle(R.string.common_spls);

		// Null if the extra is absent; it is sent unchanged as news_id.
		newsid = getIntent().getStringExtra("newsid");

		commnet_et = (EditText) findViewById(R.id.commnet_et);

		right_word_btn.setVisibility(View.VISIBLE);
		right_word_tv.setText(getStringByStrId(R.string.common_send));
		right_word_tv.setTextColor(getColorById(R.color.es_grey3));
		right_word_tv.setBackgroundResource(R.drawable.border_radius_13_bak_white_bor_grey3);

		// Padding values are raw pixels, not dp.
		right_word_tv.setPadding(40, 10, 40, 10);
		right_word_tv.setGravity(Gravity.CENTER);

		commnet_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The trimmed length decides the colour, so whitespace-only text keeps the grey,
				// inactive look.
				if (s.toString().trim().length() > 0) {
					right_word_tv.setTextColor(getColorById(R.color.pink2));
					right_word_tv.setBackgroundResource(R.drawable.border_radius_13_bak_white_bor_pink2);
				} else {
					right_word_tv.setTextColor(getColorById(R.color.es_grey3));
					right_word_tv.setBackgroundResource(R.drawable.border_radius_13_bak_white_bor_grey3);
				}
			}
		});

		right_word_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same trimmed check as the colour change, so the button looks active exactly when
				// a click will send.
				if (commnet_et.getText().toString().trim().length() > 0) {
					save();
				}
			}
		});
	}

	/**
	 * Shows the loading indicator, then sends the request off the main thread; the result reaches
	 * the UI only through mHandler messages 0 and -1.
	 */
	protected void save() {
		ShowLoading();
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}

		new Thread() {
			public void run() {
				super.run();
				synchronized (emptyResponse) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("news_id", newsid);
					// The untrimmed text is sent; trimming only decides whether a send happens.
					params.put("content", commnet_et.getText().toString());
					CommonRequest req = new CommonRequest("comment/news_addreview/DJEHBSUAAY", params,
							EmptyResponse.class);

					try {
						emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
						// Error code "0" means success; otherwise the server message goes to the
						// -1 branch, as does the message of an HttpApiException.
						if (emptyResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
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

}
