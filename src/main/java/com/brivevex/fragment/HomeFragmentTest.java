/*
 * Builds a shop home screen: a pull-to-refresh list whose header holds a banner carousel, rows of
 * navigation tiles and a rolling headline line, with list rows taken from the ad data. Network
 * calls each run on their own thread, store the parsed response in a field, then send a message
 * code to mHandler, which updates the views on the main thread: 2 for home data, 3 for the unread
 * count, 4 for navigation, 6 for the card status, 7 to 10 for dialogs, and -1 for errors, using
 * the shared errorMsg. The first home data is not fetched here but read by polling the "home_data"
 * preference; queryAllData is started from pull-to-refresh. Scan and login results come back
 * through onActivityResult, which opens a web page, checks the card, or starts the family join
 * flow, while the scroll listener fades the title bar in.
 */
package com.brivevex.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.zxing.integration.android.IntentIntegrator;
import com.brivevex.R;
import com.brivevex.activity.BindingDyCardActivity;
import com.brivevex.activity.CustomCaptureActivity;
import com.brivevex.activity.DiscountPayListActivity;
import com.brivevex.activity.EsHomeActivity;
import com.brivevex.activity.FamilyMemberActivity;
import com.brivevex.activity.GoodsTypeActivity;
import com.brivevex.activity.LoginActivity;
import com.brivevex.activity.MembercenterActivity;
import com.brivevex.activity.NewsActivity;
import com.brivevex.activity.OpenPaymentActivity;
import com.brivevex.activity.RechargeActivity;
import com.brivevex.activity.SearchActivity;
import com.brivevex.activity.WebviewActivity;
import com.brivevex.adapter.HomeFragmentAdapter;
import com.brivevex.application.MyApplication;
import com.brivevex.carousel.CycleViewPager;
import com.brivevex.carousel.ViewFactory;
import com.brivevex.dto.ADInfo;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CacheData;
import com.brivevex.http.model.GoodsData;
import com.brivevex.http.model.HomeGoodsListData;
import com.brivevex.http.model.HomeNavigationData;
import com.brivevex.http.model.HomeNewaloneListData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.DyCardResponses;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.http.response.EnterFamilyResponse;
import com.brivevex.http.response.HomeCommonResponse;
import com.brivevex.http.response.HomeNavigationResponse;
import com.brivevex.http.response.UnreadCountResponse;
import com.brivevex.progressbar.EsCustomProgressDialog;
import com.brivevex.progressbar.UserCustomDialog;
import com.brivevex.progressbar.UserCustomDialog.BtnClick;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.view.AutoVerticalScrollTextView;
import com.brivevex.view.GifView;
import com.brivevex.view.RefreshListView;
import com.brivevex.view.RefreshListView.OnRefreshListener;
import com.brivevex.view.RefreshListView.OnScrollMoveListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ValidFragment", "HandlerLeak", "InflateParams" })
public class HomeFragmentTest extends BaseFragment implements OnClickListener {

	// Root view inflated in onCreateView; initView finds every other view through it, so it must
	// be set before initView runs.
	private View v;

	protected static final String String = null;
	private EnterFamilyResponse enterFamilyResponse;
	private EsCustomProgressDialog esCustomProgressDialog;
	private RefreshListView refreshlistview;
	private LinearLayout es_home_toptitle;
	private View topline_v;
	private ImageView home_scan_black_iv;
	private ImageView home_message_black_iv;
	private LinearLayout searcht_btn;
	private LinearLayout searcht_btn_black;
	private HomeFragmentAdapter homeFragmentAdapter;
	private TextView msgcount_tv;
	private RelativeLayout base_left_btn;
	private RelativeLayout base_right_btn;
	private List<HomeGoodsListData> adapterDataList;
	// Set in onActivityResult from a scanned code and read later by worker threads and by message
	// 6, so each must hold its value until the request that uses it has started.
	private String scan_result_getredpacket, scan_result_vipcode, scan_result_getPacketStr;
	private UnreadCountResponse unreadCountResponse;
	private HomeNavigationResponse homeNavigationResponse;
	private HomeCommonResponse homeCommonResponse;
	// Remembered when a page needs login first; after the JUMP_TO_WEBVIEW login result,
	// onActivityResult opens this URL directly.
	private String jump_to_webview_url = "";
	private DyCardResponses dyCardResponses;
	private RelativeLayout banner_rl;
	private CycleViewPager cycleViewPager;
	// Pixel width of the default display, used only to size the banner height.
	private int screenWidth = 0;
	private LinearLayout navigation_ll, brodcast_ll;
	private AutoVerticalScrollTextView verticalScrollTV;
	// Set in onDestroy so that ShowLoading no longer shows the dialog once the fragment is gone.
	private boolean isDestroy = false;
	// Carousel pages and their data, rebuilt by initBanner; views holds two more entries than
	// infos, for the wrap-around copies.
	private List<View> views = new ArrayList<View>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();

	public HomeFragmentTest() {
	}

	public HomeFragmentTest(Context context) {
	}

	// Main-thread handler used only to run the polling runnable below.
	Handler handler = new Handler();
	// Re-posts itself every 1 ms until the "home_data" preference exists, then stops. An error
	// value other than "0" shows the message, then falls back to "home_data_cache" if it is stored
	// and has error "0", so that case sends both -1 and 2.
	Runnable runnable = new Runnable() {
		public void run() {
			if(SharedPreferencesUtil.getObject("home_data")==null) {
				handler.postDelayed(this, 1);
			}else {
				// Drops any copy still queued so the poll cannot run again after the data was
				// found.
				handler.removeCallbacks(this);
				homeCommonResponse = (HomeCommonResponse) SharedPreferencesUtil.getObject("home_data");
				// Error "0" marks success for every response handled in this class.
				if(homeCommonResponse.getError().equals("0")) {
					mHandler.sendEmptyMessage(2);
				}else {
					errorMsg = homeCommonResponse.getMsg();
					mHandler.sendEmptyMessage(-1);
					if(SharedPreferencesUtil.getObject("home_data_cache")!=null) {
						homeCommonResponse = (HomeCommonResponse) SharedPreferencesUtil.getObject("home_data_cache");
						if(homeCommonResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(2);
						}
					}
				}
			}
		}
	};

	// A tap on a banner page opens the page's bind URL through toWebView, with its login check.
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		public void onImageClick(ADInfo info, int position, View imageView) {
			toWebView(info.getBind_url());
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with attachToRoot false; the returned view is attached by the fragment manager.
		v = inflater.inflate(R.layout.sys_frag_newhome_test, container, false);
		initView();
		return v;
	}

	// Title bar parts start fully transparent and are faded in by moveDistance. The header is
	// added before setAdapter, and the adapter gets an empty list that initAd fills in place
	// later.
	private void initView() {
		refreshlistview = (RefreshListView) v.findViewById(R.id.refreshlistview);
		es_home_toptitle = (LinearLayout) v.findViewById(R.id.es_home_toptitle);
		topline_v = (View) v.findViewById(R.id.topline_v);
		home_scan_black_iv = (ImageView) v.findViewById(R.id.home_scan_black_iv);
		home_message_black_iv = (ImageView) v.findViewById(R.id.home_message_black_iv);
		searcht_btn = (LinearLayout) v.findViewById(R.id.searcht_btn);
		searcht_btn_black = (LinearLayout) v.findViewById(R.id.searcht_btn_black);
		msgcount_tv = (TextView) v.findViewById(R.id.msgcount_tv);
		base_left_btn = (RelativeLayout) v.findViewById(R.id.base_left_btn);
		base_right_btn = (RelativeLayout) v.findViewById(R.id.base_right_btn);
		base_left_btn.setOnClickListener(this);
		base_right_btn.setOnClickListener(this);
		searcht_btn.setOnClickListener(this);
		es_home_toptitle.getBackground().setAlpha(0);
		topline_v.getBackground().setAlpha(0);
		home_scan_black_iv.getBackground().setAlpha(0);
		home_message_black_iv.getBackground().setAlpha(0);
		// The search box starts at alpha 200 and keeps it; only its black twin searcht_btn_black
		// fades in on scroll.
		searcht_btn.getBackground().setAlpha(200);
		searcht_btn_black.getBackground().setAlpha(0);

		ShowLoading();
		View headerView = LayoutInflater.from(mActivity).inflate(R.layout.sys_frag_newhome_test_headerview, null);
		banner_rl = (RelativeLayout) headerView.findViewById(R.id.banner_rl);
		// Looked up in the host activity's fragment manager, so mActivity must be an
		// EsHomeActivity or this cast throws ClassCastException.
		cycleViewPager = (CycleViewPager) ((EsHomeActivity) mActivity).getSupportFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		navigation_ll = (LinearLayout) headerView.findViewById(R.id.navigation_ll);
		brodcast_ll = (LinearLayout) headerView.findViewById(R.id.brodcast_ll);
		verticalScrollTV = (AutoVerticalScrollTextView) headerView.findViewById(R.id.textview_auto_roll);

		refreshlistview.setOnScrollMoveListener(onScrollMoveListener);
		refreshlistview.setOnRefreshListener(onRefreshListener);
		refreshlistview.addHeaderView(headerView);
		refreshlistview.setRefreshFlag(true);

		WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams l = banner_rl.getLayoutParams();
		// Banner height is 0.51 of the screen width, truncated; for a 1080 px screen, 1080 * 0.51
		// = 550.8 gives 550 px.
		l.height = (int) (screenWidth * bannerWdithHeightRedio);
		banner_rl.setLayoutParams(l);
		// A delay of 0 runs the first poll on a later pass of the main loop, after initView
		// returns.
		handler.postDelayed(runnable, 0);

		ShowLoading();
		queryNavigation();
		refreshlistview.setLastRefresh();

		// The adapter keeps this same list object; initAd clears and refills it, so replacing the
		// reference would leave the adapter showing stale rows.
		adapterDataList = new ArrayList<>();
		homeFragmentAdapter = new HomeFragmentAdapter(mActivity, this);
		homeFragmentAdapter.setData(adapterDataList);
		refreshlistview.setAdapter(homeFragmentAdapter);
	}

	// Routes taps on the search box, message button and scan button by view id; plain navigation
	// uses request code 121, which onActivityResult does not handle.
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.searcht_btn:
			intent.setClass(mActivity, SearchActivity.class);
			mActivity.startActivityForResult(intent, 121);
			break;

		case R.id.base_right_btn:
			if (MyApplication.getIns().isLogin()) {
				intent.setClass(mActivity, WebviewActivity.class);
				intent.putExtra("title", "");
				// The message page needs a logged-in user; otherwise the login page opens with
				// FINALCODE_LOGIN, whose result refreshes fg3.
				intent.putExtra("url", MyApplication.getIns().getWebviewUrl("app/message?third_party=1"));
				startActivityForResult(intent, 121);
			} else {
				intent.setClass(mActivity, LoginActivity.class);
				startActivityForResult(intent, FINALCODE_LOGIN);
			}
			break;

		case R.id.base_left_btn:
			// Scans every barcode format with camera 0, no beep and a saved barcode image; the
			// decoded text is read from the "result" extra under IntentIntegrator.REQUEST_CODE in
			// onActivityResult.
			new IntentIntegrator(mActivity).setCaptureActivity(CustomCaptureActivity.class)
						.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES).setPrompt("请对准二维码")
						.setCameraId(0).setBeepEnabled(false).setBarcodeImageEnabled(true).initiateScan();
			break;
		}
	}

	// isPull true shows the loading dialog, but only when the dialog already exists and is hidden.
	// The fetched response replaces homeCommonResponse, and the result goes to mHandler as 2, or
	// as -1 with errorMsg.
	protected void queryAllData(final boolean isPull) {
		if (esCustomProgressDialog != null && !esCustomProgressDialog.isShowing()) {
			if(isPull) {
				ShowLoading();					
			}
		}

		// synchronized on a null reference throws NullPointerException, so a placeholder is
		// created before the thread locks the field.
		if (homeCommonResponse == null) {
			homeCommonResponse = new HomeCommonResponse();
		}

		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (homeCommonResponse) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("showin", "app");
					CommonRequest request = new CommonRequest("xlapp/eshop_index_detail/DJEHBSUAAY", map,
							HomeCommonResponse.class);
					try {
						homeCommonResponse = (HomeCommonResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (homeCommonResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(2);
						} else {
							errorMsg = homeCommonResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		};

		thread.start();
	}

	// On success, message 4 makes initNavigation rebuild the tile rows. Any other error code sends
	// -1 with the server message; an HttpApiException is only printed, so the screen keeps its old
	// tiles.
	protected void queryNavigation() {

		if (homeNavigationResponse == null) {
			homeNavigationResponse = new HomeNavigationResponse();
		}

		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (homeNavigationResponse) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("flex_type", "app");
					CommonRequest request = new CommonRequest("eshop/getShopNavForFlex/DJEHBSUAAY",
							map, HomeNavigationResponse.class);
					try {
						homeNavigationResponse = (HomeNavigationResponse) DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(request);
						if (homeNavigationResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(4);
						} else {
							errorMsg = homeNavigationResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
					}
				}
			}
		};

		thread.start();
	}

	// Refreshes the unread badge through message 3; any other error code and exceptions are
	// dropped without a message.
	protected void queryUnreadCount() {
		if (unreadCountResponse == null) {
			unreadCountResponse = new UnreadCountResponse();
		}

		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (unreadCountResponse) {
					HashMap<String, String> map = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("message/news_see/DJEHBSUAAY",
							map, UnreadCountResponse.class);
					try {
						unreadCountResponse = (UnreadCountResponse) DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(request);
						if (unreadCountResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(3);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
					}
				}
			}
		};

		thread.start();
	}

	// Sends the 13-character card number from a scanned family share code; on success, message 9
	// shows a confirm dialog with the server message, and its confirm button calls joinfamilynows.
	protected void fmember_share() {
		if (enterFamilyResponse == null) {
			enterFamilyResponse = new EnterFamilyResponse();
		}

		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (enterFamilyResponse) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("cardno", scan_result_vipcode);
					CommonRequest request = new CommonRequest("family/fmember_share/DJEHBSUAAY", map,
							EnterFamilyResponse.class);
					try {
						enterFamilyResponse = (EnterFamilyResponse) DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(request);
						if (enterFamilyResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(9);
						} else {
							errorMsg = enterFamilyResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
					}
				}
			}
		};

		thread.start();
	}

	// Second step of the family flow, sending the same card number; success is shown with message
	// 10 as a short notice.
	protected void joinfamilynows() {
		// emptyResponse is also replaced by getPacket and isGetPacket; each call stores its own
		// latest result in it.
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}

		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (emptyResponse) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("cardno", scan_result_vipcode);
					CommonRequest request = new CommonRequest("family/joinFamilyNows/DJEHBSUAAY", map,
							EmptyResponse.class);
					try {
						emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient()
								.execute(request);
						if (emptyResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(10);
						} else {
							errorMsg = emptyResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
					}
				}
			}
		};

		thread.start();
	}

	// type selects the target after the check: 0 from the pay tile, 1 from the recharge tile, 2
	// after a scanned red-packet code. It travels in the message bundle so that message 6 can
	// branch on it.
	private void checkDycardStatus(final int type) {
		ShowLoading();

		if (dyCardResponses == null) {
			dyCardResponses = new DyCardResponses();
		}

		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				HashMap<String, String> map = new HashMap<String, String>();
				CommonRequest request = new CommonRequest("xlapp/fetchMemberInfo/DJEHBSUAAY", map,
						DyCardResponses.class);
				try {
					dyCardResponses = (DyCardResponses) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
					if (dyCardResponses.getError().equals("0")) {
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putInt("type", type);
						msg.setData(b);
						msg.what = 6;
						mHandler.sendMessage(msg);
					} else {
						errorMsg = dyCardResponses.getMsg();
						mHandler.sendEmptyMessage(-1);
					}
				} catch (HttpApiException e) {
					e.printStackTrace();
					errorMsg = e.getMessage();
					mHandler.sendEmptyMessage(-1);
				}
			}
		};

		thread.start();
	}

	// Splits the scanned text on ';' and sends its second field as "com", together with the device
	// identifier as "key"; for "a;b;c", com is "b". The server message is always shown through -1,
	// whether it reports success or failure.
	private void getPacket() {
		ShowLoading();

		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}

		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				Map<String, String> map = new HashMap<String, String>();
				String[] arrgetPacketStr = scan_result_getPacketStr.split(";");
				map.put("key", CommonUtil.getUniqueIdentification());
				map.put("com", arrgetPacketStr[1]);
				CommonRequest request = new CommonRequest("xlclerk/getPacket/DJEHBSUAAY", map,
						EmptyResponse.class);
				try {
					emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
					errorMsg = emptyResponse.getMsg();
					mHandler.sendEmptyMessage(-1);
				} catch (HttpApiException e) {
					e.printStackTrace();
				}
			}
		};

		thread.start();
	}

	// Asks with the device identifier whether a packet can be taken: error "0" sends 7 (dialog
	// with a confirm button that calls getPacket), "1" sends 8 (dialog with no callback), other
	// values send -1 with the message.
	private void isGetPacket() {
		ShowLoading();

		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}

		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				Map<String, String> map = new HashMap<String, String>();
				map.put("key", CommonUtil.getUniqueIdentification());
				CommonRequest request = new CommonRequest("xlclerk/getIsPacket/DJEHBSUAAY", map,
						EmptyResponse.class);
				try {
					emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
					if (emptyResponse.getError().equals("0")) {
						mHandler.sendEmptyMessage(7);
					} else if (emptyResponse.getError().equals("1")) {
						mHandler.sendEmptyMessage(8);
					} else {
						errorMsg = emptyResponse.getMsg();
						mHandler.sendEmptyMessage(-1);
					}
				} catch (HttpApiException e) {
					e.printStackTrace();
				}
			}
		};

		thread.start();
	}

	// The data is a list of rows, each a list of HomeNavigationData. The section is hidden when
	// there are no rows, or one row with no items. Each row inflates a fresh template and fills
	// its j-th slot, so the template needs at least as many slots as the row has items. Slots left
	// over keep their state from the layout.
	@SuppressLint("InflateParams")
	private void initNavigation() {

		if (homeNavigationResponse.getData().size() == 0
				|| (homeNavigationResponse.getData().size() == 1 && ((List) homeNavigationResponse.getData().get(0)).size() == 0)) {
			navigation_ll.setVisibility(View.GONE);
		} else {
			navigation_ll.setVisibility(View.VISIBLE);
		}

		navigation_ll.removeAllViews();

		for (int i = 0; i < homeNavigationResponse.getData().size(); i++) {
			LinearLayout addView = (LinearLayout) LayoutInflater.from(mActivity)
					.inflate(R.layout.sys_frag_newhome_navigation_new, null);

			LinearLayout container_ll = (LinearLayout) addView.findViewById(R.id.container_ll);

			for (int j = 0; j < ((List) homeNavigationResponse.getData().get(i)).size(); j++) {
				HomeNavigationData s = (HomeNavigationData) ((List) homeNavigationResponse.getData().get(i)).get(j);

				// Each slot is a RelativeLayout holding a LinearLayout whose child 0 is the still
				// image, child 1 wraps the GIF image and child 2 is the title.
				RelativeLayout view_rl = (RelativeLayout) container_ll.getChildAt(j);
				LinearLayout icon_ll = (LinearLayout) view_rl.getChildAt(0);
				ImageView icon_iv = (ImageView) icon_ll.getChildAt(0);
				ImageView icon_iv_gif = (ImageView) ((LinearLayout) icon_ll.getChildAt(1)).getChildAt(0);
				TextView iconname_tv = (TextView) icon_ll.getChildAt(2);

				view_rl.setVisibility(View.VISIBLE);
				view_rl.setTag(s.getBind_url());

				// An index greater than 0 counts as GIF, so a thumb string that begins with ".gif"
				// is shown as a still image. GIFs are loaded by Glide into the GIF view and the
				// other image view is hidden.
				if (s.getThumb().indexOf(".gif") > 0) {
					Glide.with(this).load(s.getThumb()).into(icon_iv_gif);
					icon_iv.setVisibility(View.GONE);
					icon_iv_gif.setVisibility(View.VISIBLE);
				} else {
					ImageUtil.displayDefaultImage(s.getThumb(), icon_iv);
					icon_iv.setVisibility(View.VISIBLE);
					icon_iv_gif.setVisibility(View.GONE);
				}
				iconname_tv.setText(s.getTitle());

				// flex is the tile's layout weight, and Integer.parseInt throws on text that is
				// not a number. A 0 becomes 1 so the tile still gets a share; with weights 2 and
				// 1, the row's spare width is split 2:1.
				int flex = Integer.parseInt(s.getFlex());
				if (flex == 0) {
					flex = 1;
				}

				// Keeps the template's width and height and only adds the weight.
				ViewGroup.LayoutParams params = view_rl.getLayoutParams();
				view_rl.setLayoutParams(
						new LinearLayout.LayoutParams(params.width, params.height, flex));

				// The tag holds bind_url: "1" goods types, "6" discount list, "2" member center,
				// "4" family, "3" and "5" card check with type 0 or 1, the last four only after
				// login. Any other value of up to 3 characters, such as "7", shows the notice; a
				// longer one is opened as a URL.
				view_rl.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String path = v.getTag().toString();
						if (path == null)
							return;
						Intent intent = new Intent();
						
						if (path.equals("1")) {
							intent.setClass(mActivity, GoodsTypeActivity.class);
							startActivityForResult(intent, 121);
						} else if (path.equals("3")) {
							if (!MyApplication.getIns().isLogin()) {
								intent.setClass(mActivity, LoginActivity.class);
								startActivityForResult(intent, FINALCODE_LOGIN);
							} else {
								checkDycardStatus(0);
							}
						} else if (path.equals("2")) {
							if (!MyApplication.getIns().isLogin()) {
								intent.setClass(mActivity, LoginActivity.class);
								startActivityForResult(intent, FINALCODE_LOGIN);
							} else {
								intent.setClass(mActivity, MembercenterActivity.class);
								startActivityForResult(intent, 121);
							}
						} else if (path.equals("4")) {
							if (!MyApplication.getIns().isLogin()) {
								intent.setClass(mActivity, LoginActivity.class);
								startActivityForResult(intent, FINALCODE_LOGIN);
							} else {
								intent.setClass(mActivity, FamilyMemberActivity.class);
								startActivityForResult(intent, 121);
							}
						} else if (path.equals("5")) {
							if (!MyApplication.getIns().isLogin()) {
								intent.setClass(mActivity, LoginActivity.class);
								startActivityForResult(intent, FINALCODE_LOGIN);
							} else {
								checkDycardStatus(1);
							}
						}  else if (path.equals("6")) {
							intent.setClass(mActivity, DiscountPayListActivity.class);
							startActivityForResult(intent, 121);
						} else if (path.length() <= 3) {
							showMsg(R.string.common_home_notice);
						} else {
							toWebView(path);
						}
					}
				});
			}

			navigation_ll.addView(addView);
		}
	}

	// Checks that url starts with base at a path boundary: with base "s/app", "s/app",
	// "s/app/list" and "s/app?x" pass, but "s/apple" fails because the next character is 'l'. A
	// base ending in '/' passes on the prefix alone.
	private boolean isUnderUrlBase(String url, String base) {
		if (!url.startsWith(base)) {
			return false;
		}
		if (base.endsWith("/") || url.length() == base.length()) {
			return true;
		}
		char next = url.charAt(base.length());
		return next == '/' || next == '?' || next == '#';
	}

	// A null URL or one containing "other/movie" only shows a toast; the literal 1 equals
	// Toast.LENGTH_LONG. If the URL contains any file path from the cached "home_login_cache_file"
	// list and no user is logged in, it is remembered and the login page opens with
	// JUMP_TO_WEBVIEW. Otherwise it opens in WebviewActivity.
	public void toWebView(String url) {
		if (url == null || url.indexOf("other/movie") >= 0) {
			Toast.makeText(MyApplication.getIns(), getStringById(R.string.common_jqqd), 1).show();
		} else {
			try {
				if (SharedPreferencesUtil.getObject("home_login_cache_file") != null) {
					List<CacheData> cacheDataList = (List<CacheData>) SharedPreferencesUtil
							.getObject("home_login_cache_file");
					for (CacheData cacheData : cacheDataList) {
						if (url.indexOf(cacheData.getFilepath()) >= 0) {
							jump_to_webview_url = url;
							if (!MyApplication.getIns().isLogin()) {
								Intent intent1 = new Intent();
								intent1.setClass(mActivity, LoginActivity.class);
								startActivityForResult(intent1, JUMP_TO_WEBVIEW);
								return;
							}
						}
					}
				}
			} catch (Exception e) {
			}

			Intent intent1 = new Intent(mActivity, WebviewActivity.class);
			intent1.putExtra("title", "");
			intent1.putExtra("url", url);
			startActivityForResult(intent1, 121);
		}
	}
	
	// With no banner block, the carousel keeps its previous pages. A null list counts as empty,
	// which clears infos and views but returns before setData, so the carousel is not given the
	// emptied lists.
	private void initBanner() {
		if (homeCommonResponse.getData().getBanner() == null)
			return;

		List<GoodsData> list = homeCommonResponse.getData().getBanner().getList();
		if (list == null) {
			list = new ArrayList<>();
		}

		infos.clear();
		views.clear();

		if (list.size() == 0)
			return;

		for (int i = 0; i < list.size(); i++) {
			ADInfo infoa = new ADInfo();
			infoa.setUrl(list.get(i).getThumb());
			infoa.setContent(list.get(i).getId());
			infoa.setBind_url(list.get(i).getBind_url());
			infoa.setTitle(list.get(i).getTitle());
			infos.add(infoa);
		}

		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(mActivity, infos.get(infos.size() - 1).getUrl()));
		// For banners A, B, C, views becomes [C, A, B, C, A]: 5 views for 3 infos. Inner pages
		// that are GIFs use a GifView loaded from the network, while both wrap copies are always
		// plain image views.
		for (int i = 0; i < infos.size(); i++) {
			if (infos.get(i).getUrl().indexOf(".gif") > 0) {
				GifView gifView = new GifView(mActivity);
				gifView.readGifFormNet(infos.get(i).getUrl());
				views.add(gifView);
			} else {
				views.add(ViewFactory.getImageView(mActivity, infos.get(i).getUrl()));
			}
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(mActivity, infos.get(0).getUrl()));

		// 设置循环
		cycleViewPager.setCycle(true);
		// infos and views are passed as these same list objects, and this method clears and
		// refills them on the next load.
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		// 设置轮播时间
		cycleViewPager.setTime(3000);
		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}
	

	// Built during field setup, so it runs on the main thread; every worker thread in this class
	// reports through it, and all view changes happen here.
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success path for home data, from either the poll or a refresh: headline ticker,
			// banner, then the ad list, and the unread count only for a logged-in user. When the
			// list's currentState is 2, onHeaderRefreshComplete is called to finish the pull.
			case 2:
				hideLoading();
				initAlone();
				initBanner();
				initAd();
				if(MyApplication.getIns().isLogin()) {
					queryUnreadCount();
				}
				// The banner list is cached under "home_data_banner_cache" after every successful
				// load that has one.
				if (homeCommonResponse.getData().getBanner() != null)
					SharedPreferencesUtil.saveObject("home_data_banner_cache", homeCommonResponse.getData().getBanner().getList());
				if (refreshlistview.currentState == 2) {
					refreshlistview.onHeaderRefreshComplete();
				}

				break;
			// errorMsg is written by the worker just before it sends -1, and is shown as a long
			// toast.
			case -1:
				hideLoading();
				Toast.makeText(MyApplication.getIns(), errorMsg, Toast.LENGTH_LONG).show();

				if (refreshlistview.currentState == 2) {
					refreshlistview.onHeaderRefreshComplete();
				}

				break;
			// A count of 0 hides the badge; above 99 it shows "99", so 150 shows "99" and 7 shows
			// "7". Errors while updating the badge are ignored.
			case 3:
				try {
					if ((unreadCountResponse.getCount() == 0)) {
						msgcount_tv.setVisibility(View.GONE);
						break;
					} else {
						msgcount_tv.setVisibility(View.VISIBLE);
					}

					if ((unreadCountResponse.getCount() > 99)) {
						msgcount_tv.setText("99");
					} else {
						msgcount_tv.setText(unreadCountResponse.getCount() + "");
					}
					break;
				} catch (Exception e) {
				}
				break;
			case 4:
				initNavigation();
				break;
			// If the HiPay flag code is "1", type picks a web page: 0 pay, 1 recharge, 2 the
			// red-packet page with the scanned code appended. Otherwise XlDYK 0 opens
			// OpenPaymentActivity and 2 opens BindingDyCardActivity. Any other XlDYK value opens
			// the wallet scan page, RechargeActivity or the red-packet page, chosen by type.
			case 6:
				hideLoading();
				Intent intent = new Intent();
				if (dyCardResponses.getHiPayFlag().getCodeValue().equals("1")) {
					if (msg.getData().getInt("type") == 0) {
						toWebView(MyApplication.getIns().getWebviewUrl("app/newhipay?/#/index?redirect=payPayment"));
					} else if (msg.getData().getInt("type") == 1) {
						toWebView(MyApplication.getIns().getWebviewUrl("/app/newhipay?/#/index?redirect=addRecharge"));
					} else if (msg.getData().getInt("type") == 2) {
						toWebView(MyApplication.getIns().getWebviewUrl("app/invite/yeargoods/yeargoods?yearsgoodsCode=") + scan_result_getredpacket);
					}
					
				} else if (dyCardResponses.getData().getXlDYK() == 0) {
					Intent openA = new Intent(mActivity, OpenPaymentActivity.class);
					startActivityForResult(openA, 121);
				} else if (dyCardResponses.getData().getXlDYK() == 2) {
					Intent openA = new Intent(mActivity, BindingDyCardActivity.class);
					startActivityForResult(openA, 121);
				} else {
					if (msg.getData().getInt("type") == 0) {
						intent.setClass(mActivity, WebviewActivity.class);
						intent.putExtra("title", "");
						intent.putExtra("url",
								MyApplication.getIns().getWebviewUrl("app/member/wallet#walletScanpay"));
						startActivityForResult(intent, 121);
					} else if (msg.getData().getInt("type") == 1) {
						intent.setClass(mActivity, RechargeActivity.class);
						startActivityForResult(intent, 121);
					} else if (msg.getData().getInt("type") == 2) {
						toWebView(MyApplication.getIns().getWebviewUrl("app/invite/yeargoods/yeargoods?yearsgoodsCode=") + scan_result_getredpacket);
					}
				}
				break;
			// Dialog variant 6; its confirm button runs btnClick, which calls getPacket.
			case 7:
				hideLoading();
				UserCustomDialog userCustomDialog = new UserCustomDialog(mActivity, R.style.es_yygl,
						6);
				userCustomDialog.show();
				userCustomDialog.setBtnClick(btnClick);
				break;
			case 8:
				hideLoading();
				new UserCustomDialog(mActivity, R.style.es_yygl, 7).show();
				break;
			// Family confirmation dialog that shows the server message from fmember_share;
			// agreeing runs btnClick2 and so joinfamilynows.
			case 9:
				UserCustomDialog userCustomDialog2 = new UserCustomDialog(mActivity, R.style.es_yygl,
						0);
				userCustomDialog2.show();
				userCustomDialog2.setTitle(R.string.family_zyts);
				userCustomDialog2.setCommonContaner(enterFamilyResponse.getMsg());
				userCustomDialog2.setLeftBtn(R.string.common_cancle);
				userCustomDialog2.setRightBtn(R.string.common_agree);
				userCustomDialog2.setBtnClick(btnClick2);
				break;
			case 10:
				showMsg(R.string.common_cgjrjt);
				break;
			}
		}
	};

	// Confirm handler for the family dialog; getCheckcode has no work here.
	BtnClick btnClick2 = new BtnClick() {
		@Override
		public void getCheckcode() {
		}

		@Override
		public void onConfirm(Map<String, Object> obj) {
			joinfamilynows();
		}
	};

	// Confirm handler for the packet dialog in message 7.
	private BtnClick btnClick = new BtnClick() {
		@Override
		public void getCheckcode() {
		}

		@Override
		public void onConfirm(Map<String, Object> obj) {
			getPacket();
		}
	};

	// A pull reloads home data without showing the dialog (isPull false) and reloads navigation;
	// loading more does nothing.
	private OnRefreshListener onRefreshListener = new OnRefreshListener() {
		@Override
		public void onLoadingMore() {
		}

		@Override
		public void onDownPullRefresh() {
			queryAllData(false);
			queryNavigation();
		}
	};

	private OnScrollMoveListener onScrollMoveListener = new OnScrollMoveListener() {

		// While the header is dragged, the title bar is pushed down by the same distance so it
		// stays above the pulled header.
		@Override
		public void touchRefresh(int distance) {
			RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) es_home_toptitle.getLayoutParams();
			l.setMargins(0, distance, 0, 0);
			es_home_toptitle.setLayoutParams(l);
		}

		@Override
		public void moveDistance(int distance) {
			// alpha = round(realDistance / headerViewHeight, 2 places, half-even) * 255,
			// truncated. headerViewHeight must be non-zero, or divide throws ArithmeticException.
			// For a height of 400 and a distance of 200: 0.50 * 255 = 127.5 gives 127.
			int maxDistance = refreshlistview.headerViewHeight;
			int realDistance = distance;
			// In state 2 the header is still showing, so its height is subtracted first and the
			// result is floored at 0.
			if (refreshlistview.currentState == 2) {
				realDistance = realDistance - refreshlistview.headerViewHeight;
				if (realDistance < 0) {
					realDistance = 0;
				}
			}

			BigDecimal b1 = new BigDecimal(maxDistance);
			BigDecimal b2 = new BigDecimal(realDistance);
			BigDecimal b3 = b2.divide(b1, 2, BigDecimal.ROUND_HALF_EVEN);
			BigDecimal b4 = new BigDecimal(255);
			BigDecimal b5 = b3.multiply(b4);
			int alpha = (int) (b5.doubleValue());
			// 透明度
			if (alpha > 230) {
				es_home_toptitle.getBackground().setAlpha(230);
			} else {
				es_home_toptitle.getBackground().setAlpha(alpha);
			}

			if (alpha > 255) {
				home_scan_black_iv.getBackground().setAlpha(255);
				home_message_black_iv.getBackground().setAlpha(255);
				topline_v.getBackground().setAlpha(255);
			} else {
				home_scan_black_iv.getBackground().setAlpha(alpha);
				home_message_black_iv.getBackground().setAlpha(alpha);
				topline_v.getBackground().setAlpha(alpha);
			}

			if (alpha > 125) {
				searcht_btn_black.getBackground().setAlpha(125);
			} else {
				searcht_btn_black.getBackground().setAlpha(alpha);
			}

			RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) es_home_toptitle.getLayoutParams();

			// In state 2 the title bar's top margin is headerViewHeight - distance until the
			// scroll passes the header height; a height of 400 and a distance of 150 give a margin
			// of 250.
			if (refreshlistview.currentState == 2) {
				if (distance >= refreshlistview.headerViewHeight) {
					l.setMargins(0, 0, 0, 0);
				} else {
					l.setMargins(0, refreshlistview.headerViewHeight - distance, 0, 0);
				}
			} else {
				l.setMargins(0, 0, 0, 0);
			}

			es_home_toptitle.setLayoutParams(l);

		}
	};

	// Scanned text is tested in order: the packet marker, the red-packet marker, the family share
	// marker, then the stored "url_base"; anything else shows the home_unfindgoods message. An
	// earlier match wins, so text holding two markers takes the first branch.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		if (requestCode == IntentIntegrator.REQUEST_CODE) {
			if (resultCode == mActivity.RESULT_OK) {
				String result = i.getStringExtra("result");
				if (result.indexOf("NewLittleSurprise") >= 0) {
					scan_result_getPacketStr = result;
					isGetPacket();
				} else if (result.indexOf("dayuan2018") >= 0) {
					scan_result_getredpacket = result;
					if (!MyApplication.getIns().isLogin()) {
						Intent intent = new Intent();
						intent.setClass(mActivity, LoginActivity.class);
						startActivityForResult(intent, FINALCODE_LOGIN_ADD_REDPACKET);
					} else {
						toWebView(MyApplication.getIns().getWebviewUrl("app/invite/yeargoods/yeargoods?yearsgoodsCode=") + result);
					}
				} else if (result.indexOf("app/member/fmember_share?fmemberId=") >= 0) {
					try {
						int start_index = result.indexOf("app/member/fmember_share?fmemberId=")
								+ "app/member/fmember_share?fmemberId=".length();
						// Takes exactly the 13 characters after the marker; a shorter remainder
						// throws StringIndexOutOfBoundsException, which is caught and ignored, so
						// nothing happens.
						scan_result_vipcode = result.substring(start_index, start_index + 13);
						if (!MyApplication.getIns().isLogin()) {
							Intent intent = new Intent();
							intent.setClass(mActivity, LoginActivity.class);
							startActivityForResult(intent, FINALCODE_LOGIN_ADD_FAMILY);

						} else {
							fmember_share();
						}
					} catch (Exception e) {

					}
				} else if (isUnderUrlBase(result, (String) SharedPreferencesUtil.getObject("url_base"))) {
					toWebView(result);
				} else {
					Toast.makeText(MyApplication.getIns(),  getStringById(R.string.home_unfindgoods), Toast.LENGTH_LONG).show();
				}
			}
		}

		// After login from the red-packet scan, the card check runs with type 2 and reads the
		// stored scan_result_getredpacket.
		if (requestCode == FINALCODE_LOGIN_ADD_REDPACKET) {
			if (resultCode == mActivity.RESULT_OK) {
				checkDycardStatus(2);
			}
		}

		// After login from a family scan, fg3 is refreshed if present and fmember_share is sent
		// with the stored card number.
		if (requestCode == FINALCODE_LOGIN_ADD_FAMILY) {
			if (resultCode == mActivity.RESULT_OK) {
				if(((EsHomeActivity) mActivity).fg3!=null)
				((EsHomeActivity) mActivity).fg3.queryAllData(false);
				fmember_share();
			}
		}

		// Every login result code refreshes fg3 after RESULT_OK. JUMP_TO_WEBVIEW then opens the
		// remembered URL directly, without going through toWebView again.
		if (requestCode == FINALCODE_LOGIN || requestCode == FINALCODE_LOGIN_ADD_REDPACKET || requestCode == FINALCODE_LOGIN_ADD_FAMILY || requestCode == JUMP_TO_WEBVIEW) {
			if (resultCode == mActivity.RESULT_OK) {
				if(((EsHomeActivity) mActivity).fg3!=null)
				((EsHomeActivity) mActivity).fg3.queryAllData(false);
				if(requestCode==JUMP_TO_WEBVIEW) {
					Intent intent1 = new Intent(mActivity, WebviewActivity.class);
					intent1.putExtra("title", "");
					intent1.putExtra("url", jump_to_webview_url);
					startActivityForResult(intent1, 121);
				}
			}
		}

	}

	// Each time the fragment resumes, the badge is reloaded for a logged-in user and hidden
	// otherwise.
	public void onResume() {
		super.onResume();
		if (MyApplication.getIns().isLogin()) {
			queryUnreadCount();
		} else {
			msgcount_tv.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);  
		if (!hidden) {
			if (MyApplication.getIns().isLogin()) {
				queryUnreadCount();
			} else {
				msgcount_tv.setVisibility(View.GONE);
			}
		}
	}

	// Removes the carousel fragment with commitAllowingStateLoss, so the removal does not throw
	// once state is saved; any exception here is ignored.
	public void onDestroyView() {
		super.onDestroyView();
		try {
			FragmentManager fragmentManager = getFragmentManager();
			Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_cycle_viewpager_content);
			if (fragmentManager != null && !fragmentManager.isDestroyed() && fragment != null) {
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				if (fragmentTransaction != null) {
					fragmentTransaction.remove(fragment);
					fragmentTransaction.commitAllowingStateLoss();
				}
			}
		} catch (Exception e) {

		}
	}
	
	// Index into aloneList of the headline on screen; set back to 0 on each load.
	private int number = 0;
	private List<HomeNewaloneListData> aloneList;
	private volatile boolean isRunning = true;
	private volatile Thread ticker;

	// With a null or empty headline list it returns early, so any earlier ticker keeps running.
	// The first headline is shown at once, and the view's tag holds the current item, so a tap
	// opens NewsActivity with that item.
	private void initAlone() {
		if (homeCommonResponse.getData().getNew_alone() == null || homeCommonResponse.getData().getNew_alone().getList().isEmpty())
			return;
		aloneList = homeCommonResponse.getData().getNew_alone().getList();
		number = 0;
		verticalScrollTV.setText(aloneList.get(number).getTitle());
		verticalScrollTV.setTag(aloneList.get(number));
		number = 0;
		ticker = new Thread() {

			@Override
			public void run() {
				// Sends code 199 every 3 seconds while isRunning is true and no later load has
				// started another ticker.
				while (isRunning && ticker == this) {
					SystemClock.sleep(3000);
					handlerGb.sendEmptyMessage(199);
				}
			}
		};
		ticker.start();
		verticalScrollTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeNewaloneListData homeNewaloneListData = (HomeNewaloneListData) v.getTag();
				Intent intent = new Intent(mActivity, NewsActivity.class);
				intent.putExtra("homeNewaloneListData", homeNewaloneListData);
				startActivityForResult(intent, 121);
			}
		});
	}

	// Message 199 advances to the next headline and wraps: with 3 items, number goes 2, 3, then
	// back to 0. The tag is updated too, so a tap always opens the headline on screen.
	private Handler handlerGb = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 199:
				verticalScrollTV.next();
				number++;
				if (number >= aloneList.size()) {
					number = 0;
				}
				verticalScrollTV.setText(aloneList.get(number).getTitle());
				verticalScrollTV.setTag(aloneList.get(number));
				break;
			}
		}
	};

	// Keeps ads whose put value is 1 to 6 or 8 to 16 and that have at least one option; an ad with
	// put "7", or with an empty options list, is dropped. The shared adapter list is then replaced
	// in place.
	private void initAd() {
		if (homeCommonResponse.getData().getAd() == null)
			return;

		List<HomeGoodsListData> validadList = new ArrayList<HomeGoodsListData>();
		for (int i = 0; i < homeCommonResponse.getData().getAd().getList().size(); i++) {
			HomeGoodsListData homeGoodsListData = homeCommonResponse.getData().getAd().getList().get(i);
			if (homeGoodsListData.getPut().equals("2") || homeGoodsListData.getPut().equals("3") || homeGoodsListData.getPut().equals("4") || homeGoodsListData.getPut().equals("8") || 
					homeGoodsListData.getPut().equals("10") || homeGoodsListData.getPut().equals("11")|| homeGoodsListData.getPut().equals("12") || homeGoodsListData.getPut().equals("13") || 
					homeGoodsListData.getPut().equals("14") || homeGoodsListData.getPut().equals("15") || homeGoodsListData.getPut().equals("16") || homeGoodsListData.getPut().equals("1")|| 
					homeGoodsListData.getPut().equals("5") || homeGoodsListData.getPut().equals("6")|| homeGoodsListData.getPut().equals("9")) {
				 if(homeGoodsListData.getOptions().size()>0) {
					 validadList.add(homeGoodsListData);
				 }
			}
		}
		
		adapterDataList.clear();
		adapterDataList.addAll(validadList);
		
		homeFragmentAdapter.notifyDataSetChanged();
	}

	// Creates the dialog on first use and shows it only if it is hidden and the fragment is not
	// destroyed; exceptions are ignored.
	public void ShowLoading() {
		try {
			if (esCustomProgressDialog == null)
				esCustomProgressDialog = new EsCustomProgressDialog(mActivity);
			if (!esCustomProgressDialog.isShowing() && !isDestroy)
				esCustomProgressDialog.show();
		} catch (Exception e) {

		}
	}

	// Dismisses the dialog only if it is showing; exceptions are ignored.
	public void hideLoading() {
		try {
			if (esCustomProgressDialog == null)
				esCustomProgressDialog = new EsCustomProgressDialog(mActivity);
			if (esCustomProgressDialog.isShowing())
				esCustomProgressDialog.dismiss();
		} catch (Exception e) {

		}
	}

	// isRunning false ends the headline ticker after its current 3-second sleep; the dialog is
	// hidden before super.onDestroy runs.
	public void onDestroy() {
		if (banner_rl != null)
			banner_rl.removeAllViews();
		isDestroy = true;
		isRunning = false;
		hideLoading();
		super.onDestroy();
	}
	
	// Request codes that onActivityResult checks for login results; they differ from the 121 used
	// for plain navigation.
	public final static int FINALCODE_LOGIN = 1001;
	public final static int FINALCODE_SCAN = 1000;
	public final static int JUMP_TO_WEBVIEW = 997;
	public final static int FINALCODE_LOGIN_ADD_REDPACKET = 998;
	public final static int FINALCODE_LOGIN_ADD_FAMILY = 999;
	// Banner height as a fraction of screen width, used in initView.
	public final static double bannerWdithHeightRedio = 0.51;
}
