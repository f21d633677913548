/*
 * Shows the member card's recharge history as a list that grows one page at a time, loading the
 * next page when the user pulls up on the list footer. onCreate wires the views and requests the
 * first page. queryData then fetches a page on a background thread, using the stored member's card
 * code and the inherited pageIndex and pageSize. It hands the result or error to mHandler, which
 * updates the list on the UI thread. The inherited errorMsg carries the error text from the thread
 * to the handler.
 */
package com.brivevex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.adapter.RechargeRecordAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.RechargeDataData;
import com.brivevex.http.model.RechargeRecordData;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.RechargeRecordResponse;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeRecordActivity extends BaseMainActivity implements
		PullToRefreshView.OnFooterRefreshListener {
	private ListView listview;
	private RechargeRecordAdapter adapter;
	private RechargeRecordResponse rechargeRecordResponse;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Created during construction on the main thread, so this Handler posts to the main looper and
	 * all list and view updates run on the UI thread; what -1 means failure (text in errorMsg) and
	 * 0 means success (response in msg.obj).
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			hideLoading();
			switch (msg.what) {
			case -1:
				hideLoading();
				showMsg(errorMsg);
				// Undoes the increment from onFooterRefresh so the next pull asks for the same
				// page again; e.g. with firstPage 1, a failed request for page 3 sets pageIndex
				// back to 2, while a failure on page 1 leaves it at 1.
				if (pageIndex > firstPage) {
					pageIndex--;
				}
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 0:// 更新主UI
				// addData appends, so each successful page is added below the rows already loaded.
				adapter.addData(((RechargeRecordResponse) msg.obj).getData());
				mPullToRefreshView.onFooterRefreshComplete();
				// Counts all rows loaded so far, so the empty notice shows only when even the
				// first page came back empty.
				if (adapter.getCount() == 0) {// 判断是否有记录存在
					norecordnotice_ll.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				} else {
					norecordnotice_ll.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				}
				break;
			}
		};
	};
	private LinearLayout norecordnotice_ll;
	private TextView norecorddesc_tv;
	/**
	 * Each query thread holds this lock for its whole request, so overlapping footer pulls send
	 * their requests one at a time.
	 */
	private final Object queryLock = new Object();
	/**
	 * Starting value of pageIndex, captured before any footer pull; the lower bound for the
	 * failure rollback.
	 */
	private int firstPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_recharge_record);
		setTitle(R.string.activity_recharge_record_title);

		mPullToRefreshView = (PullToRefreshView) innerView
				.findViewById(R.id.main_pull_refresh_view);
		listview = (ListView) innerView.findViewById(R.id.listview);
		norecordnotice_ll = (LinearLayout) innerView
				.findViewById(R.id.norecordnotice_ll);
		norecorddesc_tv = (TextView) innerView
				.findViewById(R.id.norecorddesc_tv);
		norecorddesc_tv.setText(getStringByStrId(R.string.common_zwczjl));

		// Only footer loading is enabled; a footer pull calls onFooterRefresh.
		mPullToRefreshView.setRefreshAble(false);
		mPullToRefreshView.setLoadMoreAble(true);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		List<RechargeDataData> detaildata = new ArrayList<RechargeDataData>();
		for (int i = 0; i < 20; i++) {
			RechargeDataData rechargeData = new RechargeDataData();

			detaildata.add(rechargeData);
		}
		adapter = new RechargeRecordAdapter(this);
		// Starts the adapter with an empty list so getCount is 0 until the first page arrives.
		adapter.setData(new ArrayList<RechargeRecordData>());
		listview.setAdapter(adapter);
		firstPage = pageIndex;
		queryData();
	}

	protected void queryData() {
		if (rechargeRecordResponse == null) {
			rechargeRecordResponse = new RechargeRecordResponse();
		}
		new Thread() {

			@Override
			public void run() {
				super.run();
				synchronized (queryLock) {
					// Assumes a logged-in member whose object is stored under "memberinfo" and has
					// card data.
					UserData u = (UserData) SharedPreferencesUtil
							.getObject("memberinfo");
					Map<String, String> params = new HashMap<String, String>();
					params.put("cardno", u.getMembercardData().getVipcode());
					// pageIndex is read when the thread runs, so it already includes any increment
					// made by onFooterRefresh.
					params.put("page", String.valueOf(pageIndex));
					params.put("pagesize", String.valueOf(pageSize));
					CommonRequest commonRequest = new CommonRequest(
							"xlmembercard/getXlCardRechargeRecord/DJEHBSUAAY", params,
							RechargeRecordResponse.class);
					try {
						rechargeRecordResponse = (RechargeRecordResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(commonRequest);
						// An error code of "0" means success; any other code comes with a message
						// for the user.
						if (rechargeRecordResponse.getError().equals("0")) {
							mHandler.obtainMessage(0, rechargeRecordResponse).sendToTarget();
						} else {
							errorMsg = rechargeRecordResponse.getMsg();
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
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves to the next page before querying; the handler moves it back if the request fails.
		pageIndex++;
		queryData();
	}
}
