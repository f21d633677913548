/*
 * Shows the user's shopping cart and handles selection, quantity and spec edits, deletion,
 * favouriting and checkout. Each server call (fetching the cart, cart/cartEdit, collection_info)
 * runs on a new thread inside requestLock and reports back to mHandler with a message code. The
 * handler then updates goodList and the views on the main thread. The list adapter calls back
 * through the BtnClickListener methods, and edits made in edit mode are saved with cartEdit before
 * checkout: balance sends them and opens OrderActivity only after that batch save succeeds. The
 * spec pop-up builds one row of option buttons per attribute series and recomputes which options
 * can be chosen, the price and the stock on every pick.
 */
package com.brivevex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.activity.EsHomeActivity;
import com.brivevex.activity.GoodsDetailActivity;
import com.brivevex.activity.OrderActivity;
import com.brivevex.activity.ShoppingCartActivity;
import com.brivevex.activity.StoreDetailActivity;
import com.brivevex.adapter.ShoppingCartAdapter;
import com.brivevex.adapter.ShoppingCartListViewAdapter;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.DefaultStringHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CommonData;
import com.brivevex.http.model.GoodsAttributeData;
import com.brivevex.http.model.SetAttributeData;
import com.brivevex.http.model.ShoppingCartData;
import com.brivevex.http.model.ShoppingCartGoodData;
import com.brivevex.http.model.ShoppingCartGoodsRelationData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.progressbar.CommonDialog;
import com.brivevex.progressbar.EsCustomProgressDialog;
import com.brivevex.util.HomeUtil;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;
import com.brivevex.view.LineBreakLayout;
import com.brivevex.view.PullToRefreshView;
import com.brivevex.view.ScrollViewWithGridView;
import com.brivevex.view.ScrollViewWithListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 *
 */
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener,
		ShoppingCartListViewAdapter.BtnClickListener, PullToRefreshView.OnHeaderRefreshListener {

	private TextView allmoney_tv; // 总价
	private TextView edit_btn; // 编辑
	private TextView delete_btn; // 删除
	private TextView balance_btn; // 结算

	private ImageView choiceall_btn; // 全选

	private LinearLayout shop_sv;
	private LinearLayout shop1_sv;
	private LinearLayout tj_sv;

	private LinearLayout sctj_ll;
	private LinearLayout guessyoulike_ll; // 猜你喜欢
	private ShoppingCartAdapter shoppingCartAdapter;
	/**
	 * Flat list of every cart line across all stores, built by initData. The handler and the
	 * adapter share it, and parentKey and index group the lines by store.
	 */
	private List<ShoppingCartGoodData> goodList;
	private ScrollViewWithGridView cnxh_gv;

	private ShoppingCartListViewAdapter shoppingCartListViewAdapter;
	private ScrollViewWithListView listview;

	private EsCustomProgressDialog esCustomProgressDialog;
	private PullToRefreshView mPullToRefreshView;
	private TextView inventory_tv; // 库存
	private EditText ccount_tv; // 数量
	/**
	 * Latest server reply; each request method sets it to an empty response if null before
	 * starting its thread, and queryAllData's reply is what initData parses.
	 */
	private EmptyResponse emptyResponse;
	/**
	 * Every request thread holds this lock for its whole network call, so cart requests run one
	 * after another instead of overlapping.
	 */
	private final Object requestLock = new Object();
	private Button gohome_btn;
	private View rootView;
	private List<ShoppingCartGoodsRelationData> goodsRelation;
	private CommonDialog commonDialog;
	/**
	 * Set in onDestroy so ShowLoading will not open the progress dialog for a reply that arrives
	 * after the fragment is gone.
	 */
	private boolean isDestroy = false;
	/**
	 * Request code used when starting OrderActivity from submitOrder.
	 */
	private static final int SUBMIT_ORDER = 1000; // 提交订单
	/**
	 * Lines waiting to be deleted; filled by delete or the delete button and read by the dialog's
	 * confirm callback.
	 */
	private List<ShoppingCartGoodData> doList;

	/**
	 * True until the first onResume, which is the only load that shows the progress dialog.
	 */
	private boolean loadFirst = true;

	/**
	 * 更新界面
	 */
	private Handler mHandler = new Handler() {
		// Message 1 comes from initView and isLogin, not from a request, so it returns before
		// hiding the dialog or ending the pull-to-refresh; it redraws sctj_ll from the cached
		// banner list when one exists.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				List bannerDatas = (List) SharedPreferencesUtil.getObject("home_data_banner_cache");
				if (bannerDatas != null && bannerDatas.size() > 0) {
					sctj_ll.removeAllViews();
					HomeUtil.ins().shopInitOneBig(mActivity, bannerDatas, sctj_ll);
				}

				return;
			}
			// Every other code is a request result, so the loading dialog and the refresh header
			// are closed first, whatever the outcome.
			hideLoading();
			mPullToRefreshView.onHeaderRefreshComplete();
			switch (msg.what) {
			// Code 2 carries the fetched cart reply; initData rebuilds goodList and both adapters
			// from it.
			case 2:
				emptyResponse = (EmptyResponse) msg.obj;
				initData();

				mPullToRefreshView.setLastRefresh();
				break;
			case 3:
				deleteSuccess(msg);
				break;
			case 4:
				showMsg(R.string.shopcar_sccg);
				break;
			case 5:
				updateSucess(msg);
				break;
			case 6:
				batchUpdataSuccess(msg);
				break;
			// Code 7 is posted after a successful save in checkout mode, or directly by balance
			// when nothing is in edit mode.
			case 7:
				submitOrder();
				break;
			// Code 8 is sent when the fetch returns error "5" and shows the same layout as an
			// empty cart: shop_sv, shop1_sv and edit_btn hidden, tj_sv shown.
			case 8:
				shop_sv.setVisibility(View.GONE);
				shop1_sv.setVisibility(View.GONE);
				edit_btn.setVisibility(View.GONE);
				tj_sv.setVisibility(View.VISIBLE);

				mPullToRefreshView.setLastRefresh();
				break;
			// Code -1 shows errorMsg, which the worker thread sets just before sending it.
			case -1:
				showMsg(errorMsg);
				break;
			}
		}
	};

	/** 确认购买 */
	private void submitOrder() {
		// Collects the cart ids of all checked lines in list order and hands them to OrderActivity
		// as the "cartidList" extra.
		List<String> cartidList = new ArrayList<String>();

		Map<String, String> cart_id = new HashMap<String, String>();
		for (ShoppingCartGoodData entity : goodList) {
			if (entity.isChoiceFlag()) {
				cartidList.add(entity.getCartId());
			}
		}

		Intent in = new Intent();
		in.setClass(mActivity, OrderActivity.class);
		in.putExtra("cartidList", (Serializable) cartidList);
		startActivityForResult(in, SUBMIT_ORDER);
	}

	/** 批量更新成功 */
	private void batchUpdataSuccess(Message msg) {
		// Both values come from batchUpdateData's Bundle. Type 0 is a save for one store (from
		// editData), and any other value ends edit mode for the whole cart.
		int type = msg.getData().getInt("type");
		int isSubmitOrder = msg.getData().getInt("isSubmitOrder");
		if (type == 0) {
			ShoppingCartGoodData shoppingCartGoodData = (ShoppingCartGoodData) msg.getData().getSerializable("shoppingCartGoodData");

			// Only lines of the saved store leave edit mode; for example saving store A clears
			// parentEditFlag on A's lines and leaves store B still editing.
			String parentKey = shoppingCartGoodData.getParentKey();

			for (ShoppingCartGoodData entity : goodList) {
				if (entity.getParentKey().equals(parentKey)) {
					entity.setParentEditFlag(false);
				}
			}

			shoppingCartListViewAdapter.notifyDataSetChanged();
		} else {
			edit_btn.setText(getStringById(R.string.common_edit));
			delete_btn.setVisibility(View.GONE);

			for (ShoppingCartGoodData entity : goodList) {
				entity.setParentEditAll(false);
				entity.setParentEditFlag(false);
			}

			shoppingCartListViewAdapter.notifyDataSetChanged();

			// 结算
			if (isSubmitOrder == 1) {
				mHandler.sendEmptyMessage(7);
			}
		}
	}

	/**
	 * Confirm callback shared by the single and multiple delete dialogs; it deletes whatever
	 * doList holds at the moment of confirmation.
	 */
	private CommonDialog.BtnClick btnClick = new CommonDialog.BtnClick() {

		@Override
		public void onConfirm() {
			commonDialog.dismiss();
			deleteData(doList);
		}
	};

	private void setListener() {
		shoppingCartListViewAdapter.setBtnClickListener(this);
	}

	private void updateSucess(Message msg) {
		// The list and values were captured by the pop-up's confirm button; each entry's extend1
		// holds the cart id, so the first entry identifies which line to update.
		List<CommonData> ckeckedAttributeList = (List<CommonData>) msg.getData().getSerializable("ckeckedAttributeList");
		String doprice = msg.getData().getString("doprice");
		String count = msg.getData().getString("count");

		String cartid = ckeckedAttributeList.get(0).getExtend1();

		// Stops at the first matching cart id, since ids are unique within the flat list.
		for (ShoppingCartGoodData gooddata : goodList) {
			if (gooddata.getCartId().equals(cartid)) {
				gooddata.setCkeckedAttributeList(ckeckedAttributeList);
				gooddata.setDo_AttributePrice(doprice);
				gooddata.setCartNumber(count);
				break;
			}
		}

		shoppingCartListViewAdapter.notifyDataSetChanged();
	}

	private void deleteSuccess(Message msg) {
		// The list sent to deleteData comes back in the Bundle; each entry is matched to goodList
		// by cart id and removed.
		List<ShoppingCartGoodData> dataList = (List<ShoppingCartGoodData>) msg.getData().getSerializable("dataList");

		for (ShoppingCartGoodData entity : dataList) {
			String cartid = entity.getCartId();
			for (int i = 0; i < goodList.size(); i++) {
				if (goodList.get(i).getCartId().equals(cartid)) {
					// A line with index 0 is the first of its store group. If the next line
					// belongs to the same store it gets index 0 before removal, so the group keeps
					// a first line. For example deleting A0 from [A0, A1, B0] makes A1 the new
					// index 0.
					if (goodList.get(i).getIndex() == 0) {
						int nextIndex = i + 1;
						if (nextIndex == goodList.size() || !goodList.get(i).getParentKey().equals(goodList.get(nextIndex).getParentKey())) {

						} else {
							goodList.get(nextIndex).setIndex(0);
						}
					}
					goodList.remove(i);
					break;
				}

			}
		}

		// After removals the layout switches to the empty state once no lines are left.
		if (goodList.size() > 0) {
			shop_sv.setVisibility(View.VISIBLE);
			shop1_sv.setVisibility(View.VISIBLE);
			edit_btn.setVisibility(View.VISIBLE);
			tj_sv.setVisibility(View.GONE);
		} else {
			shop_sv.setVisibility(View.GONE);
			shop1_sv.setVisibility(View.GONE);
			edit_btn.setVisibility(View.GONE);
			tj_sv.setVisibility(View.VISIBLE);
		}

		shoppingCartListViewAdapter.notifyDataSetChanged();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = inflater.inflate(R.layout.sys_shopping_cart, container, false);

		initView();

		// The back button is shown only when the host is exactly ShoppingCartActivity, where
		// closing the fragment means finishing that activity.
		if (mActivity.getClass() == ShoppingCartActivity.class) {
			rootView.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);

			rootView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mActivity.finish();
				}
			});
		}
		return rootView;

	}

	/**
	 * 重新检测是否已经登录
	 */
	public void isLogin() {

		// Only the logged-out case acts: it switches to the empty layout and posts message 1 to
		// refresh sctj_ll; exceptions from views not yet created are swallowed.
		if (!MyApplication.getIns().isLogin()) {
			try {
				shop_sv.setVisibility(View.GONE);
				shop1_sv.setVisibility(View.GONE);
				edit_btn.setVisibility(View.GONE);
				tj_sv.setVisibility(View.VISIBLE);

				mHandler.sendEmptyMessage(1);
			} catch (Exception e) {
			}
		}
	}

	/** 控件赋值 */
	public void initData() {
		// 解析购物车数据
		List<ShoppingCartData> shopCartList = DefaultStringHttpApiClient.getShop(emptyResponse.getResultDataString());
		// 设置购物车是否勾选框
		choiceall_btn.setSelected(false);

		// A null or empty parse result shows the empty layout and leaves goodList and the adapters
		// as they were.
		if (shopCartList == null || shopCartList.size() == 0) {
			shop_sv.setVisibility(View.GONE);
			shop1_sv.setVisibility(View.GONE);
			edit_btn.setVisibility(View.GONE);
			tj_sv.setVisibility(View.VISIBLE);
		} else {
			shop_sv.setVisibility(View.VISIBLE);
			shop1_sv.setVisibility(View.VISIBLE);
			edit_btn.setVisibility(View.VISIBLE);
			tj_sv.setVisibility(View.GONE);

			// A fresh load always starts outside edit mode, so the edit label and delete button
			// are reset here.
			edit_btn.setText(getStringById(R.string.common_edit));
			delete_btn.setVisibility(View.GONE);

			goodList = new ArrayList<ShoppingCartGoodData>();
			// Each store's goods are flattened in order and tagged with the store key, title and
			// position inside the store; a store with three goods yields indices 0, 1 and 2.
			for (ShoppingCartData entity : shopCartList) {
				for (int i = 0; i < entity.getGood().size(); i++) {
					entity.getGood().get(i).setParentKey(entity.getKey());
					entity.getGood().get(i).setParentTitle(entity.getTitle());
					entity.getGood().get(i).setIndex(i);
					goodList.add(entity.getGood().get(i));
				}
			}

			// A new adapter is created on each load and this fragment is registered as its button
			// listener before the adapter is attached.
			shoppingCartListViewAdapter = new ShoppingCartListViewAdapter(mActivity);
			shoppingCartListViewAdapter.setData(goodList);
			setListener();
			listview.setAdapter(shoppingCartListViewAdapter);

			// 解析猜你喜欢数据
			goodsRelation = DefaultStringHttpApiClient.getFirstN(emptyResponse.getResultDataString(), "goodsRelation",
					ShoppingCartGoodsRelationData.class);
			// The goodsRelation array from the same reply fills the grid in guessyoulike_ll, which
			// is hidden when the array is missing or empty.
			if (goodsRelation == null || goodsRelation.size() == 0) {
				guessyoulike_ll.setVisibility(View.INVISIBLE);
			} else {
				guessyoulike_ll.setVisibility(View.VISIBLE);
				shoppingCartAdapter = new ShoppingCartAdapter(mActivity);
				shoppingCartAdapter.setData(goodsRelation);
				cnxh_gv.setAdapter(shoppingCartAdapter);
			}

		}

	}

	/**
	 * 初始化
	 */
	private void initView() {

		allmoney_tv = (TextView) rootView.findViewById(R.id.allmoney_tv);
		edit_btn = (TextView) rootView.findViewById(R.id.edit_btn);
		delete_btn = (TextView) rootView.findViewById(R.id.delete_btn);
		balance_btn = (TextView) rootView.findViewById(R.id.balance_btn);

		choiceall_btn = (ImageView) rootView.findViewById(R.id.choiceall_btn);

		shop_sv = (LinearLayout) rootView.findViewById(R.id.shop_sv);
		shop1_sv = (LinearLayout) rootView.findViewById(R.id.shop1_sv);
		tj_sv = (LinearLayout) rootView.findViewById(R.id.tj_sv);
		sctj_ll = (LinearLayout) rootView.findViewById(R.id.sctj_ll);
		guessyoulike_ll = (LinearLayout) rootView.findViewById(R.id.guessyoulike_ll);

		cnxh_gv = (ScrollViewWithGridView) rootView.findViewById(R.id.cnxh_gv);
		listview = (ScrollViewWithListView) rootView.findViewById(R.id.listview);

		esCustomProgressDialog = new EsCustomProgressDialog(mActivity);

		mPullToRefreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_view);
		gohome_btn = (Button) rootView.findViewById(R.id.gohome_btn);

		edit_btn.setOnClickListener(this);
		delete_btn.setOnClickListener(this);
		choiceall_btn.setOnClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setLoadMoreAble(false);
		balance_btn.setOnClickListener(this);
		gohome_btn.setOnClickListener(this);
		// Fills sctj_ll from cached banner data as soon as the views exist, before any cart
		// request has finished.
		mHandler.sendEmptyMessage(1);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choiceall_btn: {
			choiceAll(true);
			break;
		}
		case R.id.edit_btn: {
			editAll();
			break;
		}
		case R.id.delete_btn: {
			// Only checked lines are collected; the confirmation dialog opens only when at least
			// one line is checked.
			doList = new ArrayList<ShoppingCartGoodData>();
			boolean flag = false;
			for (ShoppingCartGoodData entity : goodList) {
				if (entity.isChoiceFlag()) {
					flag = true;
					doList.add(entity);
				}
			}

			if (flag) {
				deleteMore();
			} else {
				showMsg(R.string.shopcar_nhmyxzspo);
			}
			break;
		}
		case R.id.balance_btn: {
			balance();
			break;
		}

		case R.id.gohome_btn: {
			// The go-home action depends on the host: ShoppingCartActivity returns home, otherwise
			// the host is taken to be EsHomeActivity and its first tab is chosen.
			if (mActivity.getClass() == ShoppingCartActivity.class) {
				((ShoppingCartActivity) mActivity).returnHome();
			} else {
				((EsHomeActivity) mActivity).setChioceItem(0);
			}

			break;
		}
		default:
			break;
		}

	}

	/** 结算 */
	private void balance() {

		// goodList stays null until the first non-empty load, so checkout does nothing before
		// that.
		if (goodList == null) {
			return;
		}

		boolean isEdit = false;
		boolean isChecked = false;
		for (ShoppingCartGoodData entity : goodList) {

			// Any line still in store or whole-cart edit mode means its quantity may not be saved
			// yet.
			if (entity.isParentEditFlag() || entity.isParentEditAll()) {
				isEdit = true;
			}

			if (entity.isChoiceFlag()) {
				isChecked = true;
			}
		}

		if (!isChecked) {
			showMsg(R.string.shopcar_qxzsp);
			return;
		}

		if (isEdit) {
			// Quantities go out as "cart_id[<id>]" to count; lines for which the adapter's
			// checkEmptyshelf or checkSellempty returns true are left out of the map.
			Map<String, String> cartdatalist = new HashMap<String, String>();
			for (ShoppingCartGoodData entity : goodList) {

				if (shoppingCartListViewAdapter != null && !shoppingCartListViewAdapter.checkEmptyshelf(entity)
						&& !shoppingCartListViewAdapter.checkSellempty(entity)) {
					cartdatalist.put("cart_id[" + entity.getCartId() + "]", entity.getCartNumber());
				}
			}

			// Type 1 with isSubmitOrder 1: the save ends edit mode for every line and then posts
			// message 7 to open the order screen.
			batchUpdateData(cartdatalist, new ShoppingCartGoodData(), 1, 1);
		} else {
			mHandler.sendEmptyMessage(7);
		}
	}

	/**
	 * 数据请求
	 *
	 * @param isShowLoading
	 *            是否显示加载框
	 */

	public void queryAllData(final boolean isShowLoading) {

		// Pull-to-refresh and returns to the screen pass false, so only the first load shows the
		// blocking dialog.
		if (isShowLoading) {
			ShowLoading();
		}

		// The field holds an empty response until the first reply arrives.
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}

		// The network call cannot run on the main thread; results go back through mHandler so
		// views are touched only there.
		new Thread() {

			public void run() {
				super.run();
				synchronized (requestLock) {
					Map<String, String> param = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("cart/fetchCartList/DJEHBSUAAY", param, EmptyResponse.class);

					try {

						emptyResponse = (EmptyResponse) DefaultStringHttpApiClient.getDefaulRestApiClient().execute(request);

						// Error "0" sends the reply with message 2, "5" shows the empty layout,
						// and any other code or an HttpApiException sends the message text with
						// code -1.
						if (emptyResponse.getError().equals("0")) {
							mHandler.obtainMessage(2, emptyResponse).sendToTarget();
						} else if (emptyResponse.getError().equals("5")) {
							mHandler.sendEmptyMessage(8);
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
	 * 下拉刷新
	 *
	 * @param view
	 */

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		queryAllData(false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment becomes visible again inside its host, the cart is reloaded without
		// the loading dialog.
		if (!hidden) {
			getData(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 首次进入时显示加载框
		if (loadFirst) {
			loadFirst = false;
			getData(true);
		} else {
			getData(false);
		}
	}

	/**
	 * 已登录时加载购物车数据，否则显示空购物车
	 *
	 */

	private void getData(boolean isShowLoading) {
		// Only a logged-in user triggers a request; otherwise the empty layout is shown and
		// pull-to-refresh is turned off so it cannot start a fetch.
		if (MyApplication.getIns().isLogin()) {
			queryAllData(isShowLoading);
			mPullToRefreshView.setLastRefresh();
			mPullToRefreshView.setRefreshAble(true);
		} else {
			shop_sv.setVisibility(View.GONE);
			shop1_sv.setVisibility(View.GONE);
			edit_btn.setVisibility(View.GONE);
			tj_sv.setVisibility(View.VISIBLE);
			mPullToRefreshView.setRefreshAble(false);
		}
	}

	/**
	 * 删除（单个/多个）
	 *
	 * @param dataList
	 */
	protected void deleteData(final List<ShoppingCartGoodData> dataList) {

		ShowLoading();
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}
		new Thread() {

			public void run() {
				super.run();
				synchronized (requestLock) {

					// Deletion is a cartEdit call that sets the quantity of every chosen line to
					// "0".
					Map<String, String> cartdatalist = new HashMap<String, String>();
					for (ShoppingCartGoodData entity : dataList) {
						cartdatalist.put("cart_id[" + entity.getCartId() + "]", "0");
					}

					CommonRequest request = new CommonRequest("cart/cartEdit/DJEHBSUAAY", cartdatalist, EmptyResponse.class);

					try {

						emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

						if (emptyResponse.getError().equals("0")) {
							Message msg = new Message();
							Bundle bundle = new Bundle();
							// The same list is returned with message 3, so deleteSuccess removes
							// exactly the lines the server accepted.
							bundle.putSerializable("dataList", (Serializable) dataList);
							msg.setData(bundle);
							msg.what = 3;

							mHandler.sendMessage(msg);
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
	 * 收藏
	 *
	 * @param entity
	 */
	protected void collectionData(final ShoppingCartGoodData entity) {

		ShowLoading();
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}
		new Thread() {

			public void run() {
				super.run();
				synchronized (requestLock) {

					Map<String, String> param = new HashMap<String, String>();
					// Marks the line's goods id as a favourite; the "0" cancel value keeps it a
					// save, not a removal, and success only shows a toast through message 4.
					param.put("type", "goods");
					param.put("id", entity.getId());
					param.put("cancel", "0");

					CommonRequest request = new CommonRequest("eshopmember/collection_info/DJEHBSUAAY", param,
							EmptyResponse.class);
					try {

						emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

						if (emptyResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(4);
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
	 * 更新单条购物车
	 *
	 * @param cartdatalist
	 */
	protected void updateData(final Map<String, String> cartdatalist, final List<CommonData> ckeckedAttributeList, final String doprice,
			final String count) {

		ShowLoading();
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}
		new Thread() {

			public void run() {
				super.run();
				synchronized (requestLock) {

					// The map already holds the new quantity and the chosen attributes built by
					// the pop-up's confirm button.
					CommonRequest request = new CommonRequest("cart/cartEdit/DJEHBSUAAY", cartdatalist, EmptyResponse.class);

					try {

						emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

						if (emptyResponse.getError().equals("0")) {
							Message msg = new Message();
							Bundle bundle = new Bundle();
							// The selected attributes, price and quantity travel with message 5 so
							// updateSucess can copy them onto the matching line only after the
							// server accepts them.
							bundle.putSerializable("ckeckedAttributeList", (Serializable) ckeckedAttributeList);
							bundle.putString("doprice", doprice);
							bundle.putString("count", count);
							msg.setData(bundle);
							msg.what = 5;

							mHandler.sendMessage(msg);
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
	 * 批量更新购物车
	 *
	 * @param cartdatalist
	 * @param data
	 * @param type
	 * @param isSubmitOrder
	 */
	protected void batchUpdateData(final Map<String, String> cartdatalist, final ShoppingCartGoodData data, final int type,
			final int isSubmitOrder) {
		ShowLoading();
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}
		new Thread() {

			public void run() {
				super.run();
				synchronized (requestLock) {

					CommonRequest request = new CommonRequest("cart/cartEdit/DJEHBSUAAY", cartdatalist, EmptyResponse.class);

					try {

						emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

						if (emptyResponse.getError().equals("0")) {
							Message msg = new Message();
							Bundle bundle = new Bundle();
							// The entity identifies the store for type 0; for whole-cart saves an
							// empty ShoppingCartGoodData is passed because only type and
							// isSubmitOrder matter.
							bundle.putSerializable("shoppingCartGoodData", data);
							bundle.putSerializable("type", type);
							bundle.putSerializable("isSubmitOrder", isSubmitOrder);
							msg.setData(bundle);
							msg.what = 6;

							mHandler.sendMessage(msg);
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
	 * 全选/反选
	 */
	public void choiceAll(boolean flag) {
		// True means the select-all icon was tapped: a selected icon unchecks every line,
		// otherwise every line is checked.
		if (flag) {
			if (choiceall_btn.isSelected() && goodList != null) {
				for (ShoppingCartGoodData entity : goodList) {
					entity.setParentChoiceFlag(false);
					entity.setChoiceFlag(false);
				}
				choiceall_btn.setSelected(false);
			} else {
				if (goodList != null) {
					for (ShoppingCartGoodData entity : goodList) {
						entity.setParentChoiceFlag(true);
						entity.setChoiceFlag(true);
					}
					choiceall_btn.setSelected(true);

				}
			}

			shoppingCartListViewAdapter.notifyDataSetChanged();
		} else {
			// False is the adapter's request to sync the icon after a single line changed: it is
			// selected only if every line is checked, and also when goodList is null.
			boolean flagChecked = true;
			if (goodList != null) {
				for (ShoppingCartGoodData entity : goodList) {
					if (!entity.isChoiceFlag()) {
						flagChecked = false;
						break;
					}
				}
			} else {
				flagChecked = true;
			}

			if (flagChecked) {
				choiceall_btn.setSelected(true);
			} else {
				choiceall_btn.setSelected(false);
			}
		}
	}

	/**
	 * 编辑
	 */
	private void editAll() {

		if (goodList == null || goodList.size() == 0) {
			return;
		}

		// The mode is read from the button label: "edit" enters whole-cart edit mode, and the
		// completed label saves all quantities.
		if (edit_btn.getText().toString().equals(getStringById(R.string.common_edit))) {
			edit_btn.setText(getStringById(R.string.common_complete));
			delete_btn.setVisibility(View.VISIBLE);
			for (ShoppingCartGoodData entity : goodList) {
				entity.setParentEditAll(true);
				entity.setParentEditFlag(true);
			}
			shoppingCartListViewAdapter.notifyDataSetChanged();
		} else {

			Map<String, String> cartdatalist = new HashMap<String, String>();
			for (ShoppingCartGoodData entity : goodList) {

				if (shoppingCartListViewAdapter != null && !shoppingCartListViewAdapter.checkEmptyshelf(entity)
						&& !shoppingCartListViewAdapter.checkSellempty(entity)) {
					cartdatalist.put("cart_id[" + entity.getCartId() + "]", entity.getCartNumber());
				}
			}

			// Type 1 with isSubmitOrder 0 ends edit mode for every line after the save without
			// starting checkout.
			batchUpdateData(cartdatalist, new ShoppingCartGoodData(), 1, 0);
		}
	}

	/**
	 * 删除单个数据
	 */

	@Override
	public void delete(ShoppingCartGoodData entity) {
		// A single line from the adapter goes through the same confirm dialog and doList as the
		// multi-line delete.
		doList = new ArrayList<ShoppingCartGoodData>();
		doList.add(entity);
		commonDialog = new CommonDialog(mActivity, R.style.es_yygl);
		commonDialog.show();
		commonDialog.setBtnVisibility(View.VISIBLE);
		commonDialog.setBtnClick(btnClick);
		commonDialog.setTitle(getStringById((R.string.common_reminder)));
		commonDialog.setContainer(R.string.shopcar_qrscxzdsp);
	}

	/**
	 * 删除多个数据
	 */
	public void deleteMore() {

		// Reuses doList as already filled by the delete-button branch of onClick.
		commonDialog = new CommonDialog(mActivity, R.style.es_yygl);
		commonDialog.show();
		commonDialog.setBtnVisibility(View.VISIBLE);
		commonDialog.setBtnClick(btnClick);
		commonDialog.setTitle(getStringById((R.string.common_reminder)));
		commonDialog.setContainer(R.string.shopcar_qrscxzdsp);
	}

	@Override
	public void collection(ShoppingCartGoodData entity) {

		collectionData(entity);
	}

	@Override
	public void refreshSelectedState() {

		choiceAll(false);
	}

	@Override
	public void setSpec(ShoppingCartGoodData entity) {
		showPopupWindow(entity);
	}

	/**
	 * Called by the adapter with the formatted total and the number of checked lines; a count of 3
	 * makes the checkout label end in "(3)".
	 */
	@Override
	public void setAllPrice(String allStr, int checkedCount) {
		allmoney_tv.setText(allStr);
		if (checkedCount == 0) {
			balance_btn.setText(getStringById(R.string.shopcar_js1));
		} else {
			balance_btn.setText(getStringById(R.string.shopcar_js1) + "(" + checkedCount + ")");
		}
	}

	/**
	 * 批量更新同一店铺的商品
	 */
	@Override
	public void editData(ShoppingCartGoodData entity) {
		// Only lines of the entity's store are saved, and type 0 makes the success handler end
		// edit mode for that store alone.
		Map<String, String> cartdatalist = new HashMap<String, String>();
		for (ShoppingCartGoodData cartData : goodList) {
			if (cartData.getParentKey().equals(entity.getParentKey())) {
				if (shoppingCartListViewAdapter != null && !shoppingCartListViewAdapter.checkEmptyshelf(cartData)
						&& !shoppingCartListViewAdapter.checkSellempty(cartData)) {
					cartdatalist.put("cart_id[" + cartData.getCartId() + "]", cartData.getCartNumber());
				}
			}
		}

		batchUpdateData(cartdatalist, entity, 0, 0);
	}

	/**
	 * 弹出规格框
	 *
	 * @param entity
	 */
	private void showPopupWindow(final ShoppingCartGoodData entity) {

		LayoutInflater mLayoutInflater = LayoutInflater.from(mActivity);
		View backgroundView = mLayoutInflater.inflate(R.layout.popwindow_shop, null);

		final TextView money_tv = (TextView) backgroundView.findViewById(R.id.money_tv); // 显示的金额
		inventory_tv = (TextView) backgroundView.findViewById(R.id.inventory_tv); // 库存提示
		TextView reduce_btn = (TextView) backgroundView.findViewById(R.id.reduce_btn); // 减
		TextView add_btn = (TextView) backgroundView.findViewById(R.id.add_btn); // 加

		ImageView spec_iv = (ImageView) backgroundView.findViewById(R.id.spec_iv);
		ccount_tv = (EditText) backgroundView.findViewById(R.id.ccount_tv);

		final TextView confirm_btn = (TextView) backgroundView.findViewById(R.id.confirm_btn);

		final LinearLayout spec_ll = (LinearLayout) backgroundView.findViewById(R.id.spec_ll);
		Button close_btn = (Button) backgroundView.findViewById(R.id.close_btn);
		View top_v = backgroundView.findViewById(R.id.top_v);

		// limit_buy stays a string and is parsed in every check; "0" lets the plus button increase
		// the count freely, and a positive value caps it.
		final String limit_buy = entity.getLimit_buy();

		ImageUtil.displayDefaultImage(entity.getThumb(), spec_iv);
		ccount_tv.setText(entity.getCartNumber());
		ccount_tv.setTag(R.id.tag_cartid, entity.getCartId());

		// Price and stock start at zero and are set by initInventory once a complete or partial
		// selection exists.
		money_tv.setTag("0.00");
		money_tv.setText("¥0.00");
		inventory_tv.setText("库存（0）件");
		inventory_tv.setTag(0);

		inputListener(ccount_tv, limit_buy);

		// Builds the key of the line's current spec; for example [(c1, red), (c2, L)] gives
		// "c1_red;c2_L;", and the substring removes the last ';'.
		String attribute1Key = "";
		for (CommonData attribute : entity.getCkeckedAttributeList()) {
			attribute1Key += attribute.getComCode() + "_" + attribute.getComName() + ";";
		}
		attribute1Key = attribute1Key.substring(0, attribute1Key.length() - 1);

		boolean isContain = false;

		// The current spec is preselected only if a stock entry with exactly this key has
		// inventory above zero.
		for (SetAttributeData setAttributeData : entity.getSet_attributeList()) {
			if (setAttributeData.getAttribute().equals(attribute1Key) && setAttributeData.getInventory() > 0) {
				isContain = true;
			}
		}

		for (GoodsAttributeData goodsAttribute : entity.getGoods_attributeList()) {
			View convertView = LayoutInflater.from(mActivity).inflate(R.layout.popwindow_shop_first, null);
			TextView seriesname_tv = (TextView) convertView.findViewById(R.id.seriesname_tv);

			// Each series row stores its attribute key in the tag, and each option button stores
			// the cart id and series key, which the confirm button and availability checks read
			// back.
			final LineBreakLayout series_ll = (LineBreakLayout) convertView.findViewById(R.id.series_ll);
			series_ll.setTag(goodsAttribute.getKey());
			seriesname_tv.setText(goodsAttribute.getTitle());

			for (String seriesName : goodsAttribute.getAttribute_text().split(",")) {
				View convertView1 = LayoutInflater.from(mActivity).inflate(R.layout.popwindow_shop_second, null);
				final Button goodsname_tv = (Button) convertView1.findViewById(R.id.goodsname_tv);

				goodsname_tv.setTag(R.id.tag_cartid, entity.getCartId());
				goodsname_tv.setTag(R.id.tag_seriesid, goodsAttribute.getKey());
				goodsname_tv.setText(seriesName);

				goodsname_tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String cartid = (String) v.getTag(R.id.tag_cartid);
						String seriesid = (String) v.getTag(R.id.tag_seriesid);
						Button btn = (Button) v;
						String seriesName = btn.getText().toString();

						// Selection is exclusive within one series, so every button in this row is
						// cleared before the tapped one is selected.
						for (int i = 0; i < series_ll.getChildCount(); i++) {
							LinearLayout childView = (LinearLayout) series_ll.getChildAt(i);
							Button btnView = (Button) childView.getChildAt(0);
							btnView.setSelected(false);
							btnView.setTextColor(getColorById(R.color.black));
						}
						v.setSelected(true);
						btn.setTextColor(getColorById(R.color.white));

						// Availability of the other series must be updated before the price and
						// stock are recomputed from the selected options.
						changeAvailable(entity, spec_ll, seriesid, seriesName);

						initInventory(entity, money_tv, spec_ll);

					}
				});

				if (isContain) {
					for (CommonData commonData : entity.getCkeckedAttributeList()) {
						if (commonData.getComCode().equals(goodsAttribute.getKey()) && commonData.getComName().equals(seriesName)) {
							goodsname_tv.setSelected(true);
							goodsname_tv.setTextColor(getColorById(R.color.white));
						}
					}

				}
				series_ll.addView(convertView1);
			}
			spec_ll.addView(convertView);
		}

		// Clicking each preselected button again runs the same availability, price and stock logic
		// as a tap, so the pop-up opens with consistent values.
		if (isContain) {

			List<Button> buttonList = getAlreadySelectedButton(spec_ll);

			for (Button btn : buttonList) {
				btn.performClick();
			}
		}

		reduce_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int count = 0;
				if (!ccount_tv.getText().toString().equals("")) {
					count = Integer.parseInt(ccount_tv.getText().toString());
				}
				// The count never drops below 1 through the minus button.
				if (count > 1) {
					ccount_tv.setText(String.valueOf(count - 1));
				}
			}
		});

		add_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int count = 0;
				if (!ccount_tv.getText().toString().equals("")) {
					count = Integer.parseInt(ccount_tv.getText().toString());
				}

				// With limit "3" and count 2 the count rises to 3; at count 3, or when limit_buy
				// is empty, the else branch only clamps the count down to the current stock.
				if (StringUtils.isNotEmpty(limit_buy)
						&& (Integer.parseInt(limit_buy) == 0 || (Integer.parseInt(limit_buy) > 0 && Integer.parseInt(limit_buy) > count))) {
					ccount_tv.setText(String.valueOf(count + 1));
					ccount_tv.clearFocus();
					ccount_tv.setSelected(false);
				} else {
					int inventory = (Integer) inventory_tv.getTag();
					if (count > inventory) {
						ccount_tv.setText("" + inventory);
						ccount_tv.clearFocus();
						ccount_tv.setSelected(false);
					}
				}
			}
		});

		// The last argument makes the window focusable, so the quantity field can take keyboard
		// input.
		final PopupWindow popupWindow = new PopupWindow(backgroundView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		confirm_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				List<CommonData> ckeckedAttributeList = new ArrayList<CommonData>();
				String doprice = money_tv.getTag().toString();
				String msg = "";
				boolean flag = true;
				Map<String, String> cartdatalist = new HashMap<String, String>();

				// The quantity entry is keyed by the cart id stored in the field's tag.
				cartdatalist.put("cart_id[" + ccount_tv.getTag(R.id.tag_cartid) + "]", ccount_tv.getText().toString());

				for (int i = 0; i < spec_ll.getChildCount(); i++) {

					// Each spec row holds the series title at child 0 and the option layout at
					// child 1; confirm needs exactly one selected option in every row.
					TextView bar_tv = (TextView) ((LinearLayout) spec_ll.getChildAt(i)).getChildAt(0);
					LineBreakLayout serieslb_ll = (LineBreakLayout) ((LinearLayout) spec_ll.getChildAt(i)).getChildAt(1);

					boolean flag1 = false;
					for (int j = 0; j < serieslb_ll.getChildCount(); j++) {
						LinearLayout goodslb_ll = (LinearLayout) serieslb_ll.getChildAt(j);
						Button goodsname_tv = (Button) goodslb_ll.getChildAt(0);

						if (goodsname_tv.isSelected()) {
							flag1 = true;

							// Each choice is sent as "attribute[<cartId>][<seriesKey>]" to value
							// and also recorded in a CommonData with the cart id in extend1 for
							// updateSucess.
							cartdatalist.put("attribute[" + goodsname_tv.getTag(R.id.tag_cartid) + "][" + goodsname_tv.getTag(R.id.tag_seriesid) + "]",
									goodsname_tv.getText().toString());

							CommonData commonData = new CommonData();
							commonData.setComCode(goodsname_tv.getTag(R.id.tag_seriesid).toString());
							commonData.setComName(goodsname_tv.getText().toString());
							commonData.setExtend1(goodsname_tv.getTag(R.id.tag_cartid).toString());

							ckeckedAttributeList.add(commonData);
							break;
						}
					}

					// The first row without a selection stops the loop and names that series in
					// the toast, and nothing is sent.
					if (!flag1) {
						flag = false;
						msg = "请选择" + bar_tv.getText().toString();
						break;
					}
				}

				if (!flag) {

					showMsg(msg);
					return;
				} else {
					// The pop-up closes at once; the cart line changes only when message 5 arrives
					// after the server accepts the edit.
					updateData(cartdatalist, ckeckedAttributeList, doprice, ccount_tv.getText().toString());
					popupWindow.dismiss();
				}

			}
		});

		close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});

		top_v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow.showAtLocation(backgroundView, Gravity.BOTTOM, 0, 0);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		popupWindow.setBackgroundDrawable(getDrawableById(R.drawable.border_radius1));

		// The anchor view is taken from the host activity, which must be ShoppingCartActivity or
		// EsHomeActivity for these casts to work.
		if (mActivity.getClass() == ShoppingCartActivity.class) {
			popupWindow.showAsDropDown(((ShoppingCartActivity) mActivity).bottom_v);
		} else {
			popupWindow.showAsDropDown(((EsHomeActivity) mActivity).bottom_v);
		}
	}

	/**
	 * 获取已选中的BUTTON
	 *
	 * @param spec_ll
	 * @return
	 */
	private List<Button> getAlreadySelectedButton(LinearLayout spec_ll) {
		// Walks the same two-level view tree the pop-up builds and returns the selected buttons in
		// series order.
		List<Button> buttonList = new ArrayList<Button>();
		for (int i = 0; i < spec_ll.getChildCount(); i++) {
			LineBreakLayout serieslb_ll = (LineBreakLayout) ((LinearLayout) spec_ll.getChildAt(i)).getChildAt(1);

			for (int j = 0; j < serieslb_ll.getChildCount(); j++) {
				LinearLayout goodslb_ll = (LinearLayout) serieslb_ll.getChildAt(j);
				Button goodsname_tv = (Button) goodslb_ll.getChildAt(0);
				if (goodsname_tv.isSelected()) {
					buttonList.add(goodsname_tv);
				}
			}
		}
		return buttonList;
	}

	private void inputListener(final EditText ccount_tv, final String limit_buy) {
		ccount_tv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Stock is read from the tag that initInventory keeps in step with the shown
				// value.
				int inventory = (Integer) inventory_tv.getTag();

				if (ccount_tv.getText().toString().equals("")) {
					return;
				}

				int count = Integer.parseInt(ccount_tv.getText().toString());
				String count1 = count + "";

				// A mismatch means the typed text is not in canonical form, such as "007", whose
				// canonical form "7" is written back unless a bound applies.
				if (count1.equals(ccount_tv.getText().toString())) {
					// Above stock, a non-zero limit smaller than the count wins, otherwise stock:
					// with stock 5, limit "3" and input 8 the field becomes "3"; with limit "0" it
					// becomes "5".
					if (count > inventory) {

						if (StringUtils.isNotEmpty(limit_buy) && Integer.parseInt(limit_buy) != 0 && Integer.parseInt(limit_buy) < count) {
							// setText runs this listener again on the new text; the cursor is
							// moved to the end so typing continues after the digits.
							ccount_tv.setText(limit_buy);
							ccount_tv.setSelection(limit_buy.length());
						} else {
							ccount_tv.setText(inventory + "");
							ccount_tv.setSelection((inventory + "").length());
						}
					} else {
						if (StringUtils.isNotEmpty(limit_buy) && Integer.parseInt(limit_buy) != 0 && Integer.parseInt(limit_buy) < count) {
							ccount_tv.setText(limit_buy);
							ccount_tv.setSelection(limit_buy.length());
						}
					}
				} else {
					if (count > inventory) {
						if (StringUtils.isNotEmpty(limit_buy) && Integer.parseInt(limit_buy) != 0 && Integer.parseInt(limit_buy) < count) {
							ccount_tv.setText(limit_buy);
							ccount_tv.setSelection(limit_buy.length());
						} else {
							ccount_tv.setText(inventory + "");
							ccount_tv.setSelection((inventory + "").length());
						}

					} else {
						if (StringUtils.isNotEmpty(limit_buy) && Integer.parseInt(limit_buy) != 0 && Integer.parseInt(limit_buy) < count) {
							ccount_tv.setText(limit_buy);
							ccount_tv.setSelection(limit_buy.length());
						} else {
							ccount_tv.setText(count1);
							ccount_tv.setSelection(count1.length());
						}
					}
				}
			}
		});
	}

	/**
	 * 根据已选规格更新价格和库存
	 *
	 * @param entity
	 * @param money_tv
	 * @param spec_ll
	 */
	private void initInventory(ShoppingCartGoodData entity, TextView money_tv, LinearLayout spec_ll) {

		// Sums stock over every combination that contains all selected options; for example with
		// only "red" chosen, stock adds up all red combinations.
		List<CommonData> attributeList = getAlreadySelected(spec_ll);
		String price = money_tv.getText().toString().replaceAll("¥", "");
		int inventory = 0;
		for (SetAttributeData setAttributeData : entity.getSet_attributeList()) {
			// 所有已选属性都包含在该规格组合中
			boolean show = true;
			for (CommonData commonData : attributeList) {
				boolean found = false;
				for (CommonData commonData1 : setAttributeData.getAttribute1List()) {
					if (commonData.getComCode().equals(commonData1.getComCode()) && commonData.getComName().equals(commonData1.getComName())) {
						found = true;
					}
				}

				if (!found) {
					show = false;
					break;
				}
			}

			if (show) {
				inventory += setAttributeData.getInventory();

				// The price changes only when the selection is complete, meaning as many options
				// as the first combination has; a partial choice keeps the shown price.
				if (entity.getSet_attributeList().get(0).getAttribute1List().size() == attributeList.size()) {
					price = setAttributeData.getDo_eshop_price();
				}
			}
		}

		// The plain price goes into the tag because the confirm button reads the tag, not the text
		// with "¥".
		money_tv.setText("¥" + price);
		money_tv.setTag(price);
		inventory_tv.setText("库存（" + inventory + "）件");
		inventory_tv.setTag(inventory);

		int cartnumber = 0;
		if (!"".equals(ccount_tv.getText().toString())) {
			cartnumber = Integer.parseInt(ccount_tv.getText().toString());
		}

		// A quantity above the new stock is lowered to it, which also triggers inputListener on
		// the new text.
		if (cartnumber > inventory) {
			ccount_tv.setText(inventory + "");
			ccount_tv.setSelection((inventory + "").length());
		}
	}

	private List<CommonData> getAlreadySelected(LinearLayout spec_ll) {

		// Returns one CommonData per selected button, with the series key as comCode and the
		// option text as comName.
		List<CommonData> attributeList = new ArrayList<CommonData>();
		for (int i = 0; i < spec_ll.getChildCount(); i++) {
			LineBreakLayout serieslb_ll = (LineBreakLayout) ((LinearLayout) spec_ll.getChildAt(i)).getChildAt(1);

			for (int j = 0; j < serieslb_ll.getChildCount(); j++) {
				LinearLayout goodslb_ll = (LinearLayout) serieslb_ll.getChildAt(j);
				Button goodsname_tv = (Button) goodslb_ll.getChildAt(0);
				if (goodsname_tv.isSelected()) {
					String goodsAttributeid = (String) goodsname_tv.getTag(R.id.tag_seriesid);
					String name = goodsname_tv.getText().toString();

					CommonData commonData = new CommonData();
					commonData.setComCode(goodsAttributeid);
					commonData.setComName(name);
					attributeList.add(commonData);
				}
			}
		}
		return attributeList;
	}

	/**
	 * For every series except the one just tapped, an option stays enabled only if some
	 * combination with stock above zero contains it and all options selected in the other series.
	 */
	private void changeAvailable(ShoppingCartGoodData entity, LinearLayout spec_ll, String seriesidSelected, String seriesNameSelected) {
		List<CommonData> attributeList = new ArrayList<CommonData>();

		List<CommonData> alList = new ArrayList<CommonData>();
		getAlreadySelectedList(spec_ll, alList);

		for (int i = 0; i < spec_ll.getChildCount(); i++) {
			List<CommonData> unAttributeList = new ArrayList<CommonData>();
			LineBreakLayout serieslb_ll = (LineBreakLayout) ((LinearLayout) spec_ll.getChildAt(i)).getChildAt(1);

			String childGoodsAttributeid = (String) serieslb_ll.getTag();
			if (childGoodsAttributeid.equals(seriesidSelected)) {
				continue;
			}

			// Selections of the row being checked are left out, so that row's current choice does
			// not rule out its own alternatives.
			for (CommonData commonData : alList) {
				if (!commonData.getComCode().equals(childGoodsAttributeid)) {
					unAttributeList.add(commonData);
				}
			}

			for (int j = 0; j < serieslb_ll.getChildCount(); j++) {
				LinearLayout goodslb_ll = (LinearLayout) serieslb_ll.getChildAt(j);
				Button goodsname_tv = (Button) goodslb_ll.getChildAt(0);

				String goodsAttributeid = (String) goodsname_tv.getTag(R.id.tag_seriesid);
				String name = goodsname_tv.getText().toString();

				// 有库存且与其他系列已选属性匹配的规格才可选

				for (SetAttributeData setAttributeData : entity.getSet_attributeList()) {
					boolean show1 = false;
					for (CommonData commonData1 : setAttributeData.getAttribute1List()) {
						if (commonData1.getComCode().equals(goodsAttributeid) && commonData1.getComName().equals(name)) {
							show1 = true;
						}
					}

					if (show1) {
						boolean show = true;
						for (CommonData commonData : unAttributeList) {
							boolean show2 = false;
							for (CommonData commonData1 : setAttributeData.getAttribute1List()) {
								if (commonData1.getComCode().equals(commonData.getComCode()) && commonData1.getComName().equals(commonData.getComName()))
									show2 = true;
							}

							if (!show2) {
								show = false;
								break;
							}
						}

						if (show) {
							if (setAttributeData.getInventory() > 0) {
								CommonData commonData = new CommonData();
								commonData.setComCode(goodsAttributeid);
								commonData.setComName(name);
								attributeList.add(commonData);
							}
						}
					}

				}
			}
		}

		// Second pass applies the result: allowed options become clickable with a red background
		// unless already selected, and all others become unclickable and grey.
		for (int i = 0; i < spec_ll.getChildCount(); i++) {
			LineBreakLayout serieslb_ll = (LineBreakLayout) ((LinearLayout) spec_ll.getChildAt(i)).getChildAt(1);

			String childGoodsAttributeid = (String) serieslb_ll.getTag();
			if (childGoodsAttributeid.equals(seriesidSelected)) {
				continue;
			}

			List<CommonData> tempAttributeList = new ArrayList<CommonData>();
			for (CommonData commonData : attributeList) {
				if (commonData.getComCode().equals(childGoodsAttributeid)) {
					tempAttributeList.add(commonData);
				}
			}
			for (int j = 0; j < serieslb_ll.getChildCount(); j++) {
				LinearLayout goodslb_ll = (LinearLayout) serieslb_ll.getChildAt(j);
				Button goodsname_tv = (Button) goodslb_ll.getChildAt(0);
				String goodsAttributeid = (String) goodsname_tv.getTag(R.id.tag_seriesid);
				String name = goodsname_tv.getText().toString();
				boolean show = false;
				for (CommonData commonData : tempAttributeList) {
					if (commonData.getComCode().equals(goodsAttributeid) && commonData.getComName().equals(name)) {
						show = true;
					}
				}

				if (show) {
					goodsname_tv.setClickable(true);
					// A selected button keeps its selected look, so only unselected allowed
					// options get the red background.
					if (!goodsname_tv.isSelected()) {
						goodsname_tv.setBackgroundDrawable(getDrawableById(R.drawable.btn_radio_red6));
					}
				} else {
					goodsname_tv.setClickable(false);
					goodsname_tv.setBackgroundDrawable((getDrawableById(R.drawable.btn_radio_grey2)));
				}
			}

		}
	}

	/**
	 * Same walk as getAlreadySelected but appends into the caller's list and also stores the cart
	 * id in extend1.
	 */
	private void getAlreadySelectedList(LinearLayout spec_ll, List<CommonData> attributeList) {
		for (int i = 0; i < spec_ll.getChildCount(); i++) {
			LineBreakLayout serieslb_ll = (LineBreakLayout) ((LinearLayout) spec_ll.getChildAt(i)).getChildAt(1);

			for (int j = 0; j < serieslb_ll.getChildCount(); j++) {
				LinearLayout goodslb_ll = (LinearLayout) serieslb_ll.getChildAt(j);
				Button goodsname_tv = (Button) goodslb_ll.getChildAt(0);

				if (goodsname_tv.isSelected()) {
					String goodsAttributeid = (String) goodsname_tv.getTag(R.id.tag_seriesid);
					String name = goodsname_tv.getText().toString();

					CommonData commonData = new CommonData();
					commonData.setComCode(goodsname_tv.getTag(R.id.tag_seriesid).toString());
					commonData.setComName(goodsname_tv.getText().toString());
					commonData.setExtend1(goodsname_tv.getTag(R.id.tag_cartid).toString());
					attributeList.add(commonData);
				}
			}
		}
	}

	/**
	 * 查看店铺
	 */
	@Override
	public void viewStore(ShoppingCartGoodData entity) {
		Intent in = new Intent();
		in.setClass(mActivity, StoreDetailActivity.class);
		// The store key saved on each line by initData is passed as the store id.
		in.putExtra("storeid", entity.getParentKey());
		startActivityForResult(in, 121);
	}

	/**
	 * 商品详情
	 */
	@Override
	public void viewGoodsDetail(ShoppingCartGoodData entity) {
		Intent in = new Intent();
		in.setClass(mActivity, GoodsDetailActivity.class);
		in.putExtra("id", entity.getId());
		startActivityForResult(in, 121);
	}

	/**
	 * 显示对话框
	 */
	public void ShowLoading() {
		try {
			if (esCustomProgressDialog == null) {
				esCustomProgressDialog = new EsCustomProgressDialog(mActivity);
			}

			// Opens the dialog only if it is not already shown and the fragment is not destroyed;
			// exceptions are swallowed.
			if (!esCustomProgressDialog.isShowing() && !isDestroy) {
				esCustomProgressDialog.show();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 隐藏对话框
	 */
	public void hideLoading() {
		try {
			if (esCustomProgressDialog == null) {
				esCustomProgressDialog = new EsCustomProgressDialog(mActivity);
			}

			if (esCustomProgressDialog.isShowing()) {
				esCustomProgressDialog.dismiss();
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// The flag is set before hiding, so a reply arriving later cannot reopen the dialog
		// through ShowLoading.
		isDestroy = true;
		hideLoading();
		super.onDestroy();
	}
}
