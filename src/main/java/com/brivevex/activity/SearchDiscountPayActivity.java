/*
 * Shows this screen's saved search history and a search box, and opens the discount pay list for
 * the chosen keyword. On create, each stored keyword becomes a tappable row in the history layout.
 * When the window gains focus, a background thread sends message 0 to mHandler, which focuses the
 * box and shows the soft keyboard on the main thread. A search action moves the keyword to the
 * front of the history list and saves it before opening the list. Every path that opens the list
 * also finishes this activity.
 */
package com.brivevex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.util.MyLinearlayout;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠买单搜索界面
 */
public class SearchDiscountPayActivity extends BaseMainActivity implements View.OnClickListener {

	private EditText search_et;
	private TextView return_tv;
	private MyLinearlayout search_mylinearlayout;
	private List<String> keywordList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置子P的布局
		setContent(R.layout.activity_search_discount_pay);
		setTitle(R.string.common_yhmdlb);

		search_et = (EditText) findViewById(R.id.search_et);
		return_tv = (TextView) findViewById(R.id.return_tv);
		// Hides the base layout's title bar, so the return text is the only way back besides the
		// system button.
		basemain_rl.setVisibility(View.GONE);
		return_tv.setOnClickListener(this);
		search_mylinearlayout = (MyLinearlayout) findViewById(R.id.search_mylinearlayout);

		// History is stored as a whole list under "search_discount"; keywordList stays null when
		// nothing was saved, and the search handler creates it on first use.
		if (SharedPreferencesUtil.getObject("search_discount") != null) {
			keywordList = (List<String>) SharedPreferencesUtil.getObject("search_discount");

			for (String keyword : keywordList) {
				// Each history row is inflated with no parent, so search_mylinearlayout controls
				// its layout once it is added.
				View searchview = LayoutInflater.from(mContext).inflate(R.layout.search_text, null);
				TextView searchtv = (TextView) searchview.findViewById(R.id.search_tv);
				searchtv.setText(keyword);
				searchtv.setTextColor(getColorById(R.color.es_grey4));
				searchtv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Closes the keyboard before leaving, because this activity finishes right
						// after starting the list.
						closekeyboard();
						Intent intent = new Intent(mContext, DiscountPayListActivity.class);
						intent.putExtra("keyword", ((TextView) view).getText().toString());
						startActivityForResult(intent, 121);
						finish();
					}
				});
				search_mylinearlayout.addView(searchview);
			}
		}
		EditSearch();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The message is sent from a new thread, but mHandler was created on the main thread,
			// so the focus and keyboard calls still run there.
			new Thread() {

				@Override
				public void run() {
					super.run();
					mHandler.sendEmptyMessage(0);
				}
			}.start();

		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// hideLoading runs before every message, not just error messages.
			hideLoading();
			switch (msg.what) {
			case 0:// 获得焦点并弹出软键盘
				search_et.setFocusable(true);
				search_et.setFocusableInTouchMode(true);
				search_et.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) search_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(search_et, 0);
				break;
			case -1:
				showMsg(errorMsg);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 搜索事件监听类
	 */
	public void EditSearch() {
		search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Spaces are trimmed first, so a keyword of only spaces counts as empty and shows
				// the toast.
				String keyword = search_et.getText().toString().trim();
				if (StringUtils.isEmpty(keyword)) {
					Toast.makeText(mContext, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
					return false;
				}
				// Other editor actions only pass the empty check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (keywordList == null) {
						keywordList = new ArrayList<String>();
					}
					// Removing before inserting keeps each keyword at most once: history [a, b]
					// becomes [b, a] after searching "b".
					keywordList.remove(keyword);
					keywordList.add(0, keyword);
					SharedPreferencesUtil.saveObject("search_discount", keywordList);
					Intent intent = new Intent(mContext, DiscountPayListActivity.class);
					intent.putExtra("keyword", keyword);
					startActivityForResult(intent, 121);
					finish();
				}

				// Returns false for every action, including a handled search, so the editor still
				// runs its default action handling.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_tv:
			finish();
			break;
		default:
			break;
		}
	}
}
