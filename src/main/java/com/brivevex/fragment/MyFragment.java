/*
 * Drives the member-centre screen: a header with avatar, level, name and order and coupon badges,
 * and a grid of tiles that open web pages or native screens. On every show or resume, getData
 * either resets the header to a logged-out look, or paints the UserData cached in
 * SharedPreferences and then refreshes it with background requests for profile, order counts and
 * coupon counts. Each worker thread stores its parsed reply in a field and posts a message code to
 * mHandler, which reads that field to update views, cache the user or open the next screen.
 * Failures travel through errorMsg and code -1. onDestroy raises isDestroy and clears queued
 * messages, so replies that arrive late change no views.
 */
package com.brivevex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.activity.BindingDyCardActivity;
import com.brivevex.activity.CostRecordActivity;
import com.brivevex.activity.EsHomeActivity;
import com.brivevex.activity.LoginActivity;
import com.brivevex.activity.MemberInfoActivity;
import com.brivevex.activity.MembercenterActivity;
import com.brivevex.activity.MyWalletActivity;
import com.brivevex.activity.OpenPaymentActivity;
import com.brivevex.activity.SetActivity;
import com.brivevex.activity.WebviewActivity;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.MembercardData;
import com.brivevex.http.model.MyAddressData;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.DyCardResponses;
import com.brivevex.http.response.EwmResponses;
import com.brivevex.http.response.Memberinfo1Response;
import com.brivevex.http.response.Memberinfo2Response;
import com.brivevex.http.response.MemberinfoResponse;
import com.brivevex.http.response.PngResponses;
import com.brivevex.progressbar.EsCustomProgressDialog;
import com.brivevex.progressbar.UserCustomDialog;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;
import com.brivevex.util.UpdateUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the click listener for every tile in initView, and onClick dispatches on the
 * view id.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Request code for login launches; onActivityResult reloads profile, order counts and coupon
	 * counts when the login screen returns RESULT_OK.
	 */
	public static final int MY_LOGIN = 1002;
	/**
	 * Request code for the settings screen; a RESULT_OK return makes the host's fg3 fragment
	 * recheck its login state.
	 */
	public static final int MY_SET = 1003;
	/**
	 * Request code for a login started from the member-centre tile; a RESULT_OK return requests
	 * the member-centre token again.
	 */
	public static final int MY_MEMBERCENTER = 1004;
	protected static final String String = null;
	/**
	 * Root view inflated in onCreateView; initView finds every child through it, so it must be set
	 * before initView runs. onClick's parameter of the same name hides this field inside that
	 * method.
	 */
	private View v;
	/**
	 * userContext is never assigned or read in this class.
	 */
	private Context userContext;
	/**
	 * username_tv shows the nickname when there is one, otherwise the username. It is set from the
	 * cached user in getData and from fresh data in message 0.
	 */
	private TextView username_tv;
	/**
	 * memberleve_tv shows the member level when logged in, and a prompt string from resources when
	 * logged out.
	 */
	private TextView memberleve_tv;
	/**
	 * loginbak_v is visible only while a user is shown; getData hides it when logged out.
	 */
	private View loginbak_v;
	/**
	 * cover_user_photo is the round avatar, loaded through ImageUtil.glideHeadImageCircle with the
	 * user's head image URL, or with an empty one when logged out.
	 */
	private ImageView cover_user_photo;
	private PngResponses response;
	/**
	 * Order badges filled by initRedCount from the string counts in countResponse; red_dsd_tv
	 * carries the dpj count.
	 */
	private TextView red_dfk_tv, red_dfh_tv, red_dsh_tv, red_dsd_tv,
			red_thh_tv;// 代付款，待发货，待收货，待评价，退货
	/**
	 * Coupon badges filled by initYhqRedCount from the integer counts in memberinfo1Response.
	 */
	private TextView red_yhq_dfk_tv, red_yhq_dsy_tv, red_yhq_dpj_tv,
			red_yhq_thsh_tv;// 优惠券待付款，待使用，待评价，退货售后
	/**
	 * updatenotice_iv is passed to UpdateUtil in initView, which decides whether this update
	 * marker is shown.
	 */
	private ImageView updatenotice_iv;
	/**
	 * The share-to-earn tile is visible only when the fetched user has a seller_id, and invisible
	 * when logged out.
	 */
	private LinearLayout tool_fxzq_btn;

	/**
	 * Reply for the customer-service QR code request, written by getKf's worker and read by
	 * message 3.
	 */
	private EwmResponses ewmResponses;
	/**
	 * Profile reply written by queryUserInfo's worker and read by message 0. queryUserInfo and
	 * queryCount also lock on it, so it must be non-null before their threads start.
	 */
	private MemberinfoResponse memberinfoResponse;
	/**
	 * Separate from memberinfoResponse though of the same type, so an order-count reply never
	 * replaces the profile reply that message 0 reads.
	 */
	private MemberinfoResponse countResponse;
	private Memberinfo1Response memberinfo1Response;
	/**
	 * Member-centre token reply; message 5 reads its console flag and URL.
	 */
	private Memberinfo2Response memberinfo2Response;
	/**
	 * Wallet-status reply; message 4 routes on its hi-pay flag and card state.
	 */
	private DyCardResponses dyCardResponses;
	/**
	 * One slot shared by every request: a worker writes it just before posting -1, and the handler
	 * toasts whatever value is there when -1 is handled.
	 */
	private String errorMsg;
	/**
	 * Set in onDestroy. Once true, the handler ignores every message and ShowLoading no longer
	 * opens the dialog.
	 */
	private boolean isDestroy = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// attachToRoot is false because the fragment returns the view and its container adds it.
		v = inflater.inflate(R.layout.sys_member_center, container, false);

		// Must run before returning v, so the view fields are set before onResume calls getData.
		initView();
		return v;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	/**
	 * Caches the badge and header views in fields, registers this fragment for every tile id,
	 * creates the progress dialog, and asks UpdateUtil whether to show the update marker.
	 */
	private void initView() {
		cover_user_photo = (ImageView) v.findViewById(R.id.cover_user_photo);
		loginbak_v = v.findViewById(R.id.loginbak_v);
		username_tv = (TextView) v.findViewById(R.id.username_tv);
		memberleve_tv = (TextView) v.findViewById(R.id.memberleve_tv);
		// 待付款，待发货，待收货，待评价，退货
		red_dfk_tv = (TextView) v.findViewById(R.id.red_dfk_tv);
		red_dfh_tv = (TextView) v.findViewById(R.id.red_dfh_tv);
		red_dsh_tv = (TextView) v.findViewById(R.id.red_dsh_tv);
		red_dsd_tv = (TextView) v.findViewById(R.id.red_dsd_tv);
		red_thh_tv = (TextView) v.findViewById(R.id.red_thh_tv);
		// 优惠券待付款，待使用，待评价，退货售后
		red_yhq_dfk_tv = (TextView) v.findViewById(R.id.red_yhq_dfk_tv);
		red_yhq_dsy_tv = (TextView) v.findViewById(R.id.red_yhq_dsy_tv);
		red_yhq_dpj_tv = (TextView) v.findViewById(R.id.red_yhq_dpj_tv);
		red_yhq_thsh_tv = (TextView) v.findViewById(R.id.red_yhq_thsh_tv);
		updatenotice_iv = (ImageView) v.findViewById(R.id.updatenotice_iv);
		tool_fxzq_btn = (LinearLayout) v.findViewById(R.id.tool_fxzq_btn);
		// onClick has no case for the avatar id, so tapping it only acts through the login gate
		// when nobody is logged in.
		v.findViewById(R.id.cover_user_photo).setOnClickListener(this);
		v.findViewById(R.id.login_btn).setOnClickListener(this);
		v.findViewById(R.id.set_btn).setOnClickListener(this);
		v.findViewById(R.id.address_btn).setOnClickListener(this);
		// 商品订单->全部订单，待付款，待发货，待收货，待评价，退货
		v.findViewById(R.id.shop_ckqbdd_btn).setOnClickListener(this);
		v.findViewById(R.id.shop_dfk_btn).setOnClickListener(this);
		v.findViewById(R.id.shop_dfh_btn).setOnClickListener(this);
		v.findViewById(R.id.shop_dsh_btn).setOnClickListener(this);
		v.findViewById(R.id.shop_dsd_btn).setOnClickListener(this);
		v.findViewById(R.id.shop_thh_btn).setOnClickListener(this);
		// 优惠吧订单->全部优惠吧订单，待付款，待使用，待评价，退货售后
		v.findViewById(R.id.yhdd_ckqbdd_btn).setOnClickListener(this);
		v.findViewById(R.id.yhdd_dfk_btn).setOnClickListener(this);
		v.findViewById(R.id.yhdd_dsy_btn).setOnClickListener(this);
		v.findViewById(R.id.yhdd_dpj_btn).setOnClickListener(this);
		v.findViewById(R.id.yhdd_tksh_btn).setOnClickListener(this);
		// 我的快捷内容->我的卡劵包，我收藏的商品，我的收藏店铺，我的活动订单，我的酒店预定单，消费记录
		v.findViewById(R.id.tool_kjb_btn).setOnClickListener(this);
		v.findViewById(R.id.tool_scsp_btn).setOnClickListener(this);
		v.findViewById(R.id.tool_scdp_btn).setOnClickListener(this);
		v.findViewById(R.id.tool_hddd_btn).setOnClickListener(this);
		v.findViewById(R.id.tool_jiudiandnigdan_btn).setOnClickListener(this);
		v.findViewById(R.id.tool_xfjl_btn).setOnClickListener(this);
		// 其他选项->会员中心，我的红包，呼叫护理院，呼叫服务中心，在线客服，订阅订单，分享赚钱，专属护照
		v.findViewById(R.id.membercenter_btn).setOnClickListener(this);
		v.findViewById(R.id.myredpacket_btn).setOnClickListener(this);
		v.findViewById(R.id.hthyzx_btn).setOnClickListener(this);
		v.findViewById(R.id.hfsc_btn).setOnClickListener(this);
		v.findViewById(R.id.tool_zxkf_btn).setOnClickListener(this);
		v.findViewById(R.id.tool_dydd_btn).setOnClickListener(this);
		v.findViewById(R.id.tool_fxzq_btn).setOnClickListener(this);
		v.findViewById(R.id.tool_zshz_btn).setOnClickListener(this);
		// Created here and also created lazily by ShowLoading and hideLoading if it is still null.
		esCustomProgressDialog = new EsCustomProgressDialog(mActivity);
		UpdateUtil.getUpdateUtil().checkAutoUpdateShowRed(mActivity,
				updatenotice_iv);
	}

	/**
	 * Created with the no-argument constructor during field initialisation, so it is bound to the
	 * looper of the thread that builds the fragment. Worker threads only set fields and post
	 * codes; all view work happens here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Worker threads may still post after onDestroy has cleared the queue; this flag drops
			// those late messages.
			if (isDestroy) {
				return;
			}
			switch (msg.what) {
			case -1:
				// Code -1: any request failed; the dialog is closed and the server or exception
				// message is shown.
				hideLoading();
				Toast.makeText(mActivity, errorMsg, Toast.LENGTH_LONG).show();
				break;
			case 0:
				// Code 0: queryUserInfo succeeded, and memberinfoResponse holds the new reply.
				UserData user = memberinfoResponse.getUser();

				MembercardData userplus = memberinfoResponse.getUserplus();

				// Without a user object nothing is rendered or cached, and the dialog is hidden
				// before returning.
				if (user == null) {
					hideLoading();
					return;
				}
				// Copies the card data onto the user. An empty idcard clears both sides. An empty
				// phone sets both to the eleven-zero placeholder; otherwise the card phone is
				// used. The name and the card object are also copied. Any exception here, for
				// example when userplus is null, is swallowed and rendering goes on with the
				// user's existing fields.
				try {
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

				if (StringUtils.isNotEmpty(memberinfoResponse.getComname())) {
					user.setOftenGoToTheEnterprise(memberinfoResponse
							.getComname());
				}
				// 收获地址
				String address = "";
				if (memberinfoResponse.getAddress() != null
						&& memberinfoResponse.getAddress().size() > 0) {
					for (MyAddressData myaddress : memberinfoResponse
							.getAddress()) {
						if (StringUtils.isNotEmpty(myaddress.getSet_default())
								&& myaddress.getSet_default().equals("1")) {
							address = myaddress.getArea();
							if (StringUtils
									.isNotEmpty(myaddress.getAddress())) {
								address = address + myaddress.getAddress();
							}
							user.setReceiptAddress(address);// 默认地址
							break;
						}
					}
				}

				if (StringUtils.isNotEmpty(user.getSeller_id())) {
					tool_fxzq_btn.setVisibility(View.VISIBLE);
				} else {
					tool_fxzq_btn.setVisibility(View.INVISIBLE);
				}
				// Caches the merged user under "memberinfo". getData paints from this cache on the
				// next show, and message 4 requires it before routing.
				SharedPreferencesUtil.saveObject("memberinfo", user);
				ImageUtil.glideHeadImageCircle(user.getHeadimg(),
						cover_user_photo);

				memberleve_tv.setText(user.getLevel());
				// Nickname wins over username; the same rule is used in getData.
				if (StringUtils.isNotEmpty(user.getNickname())) {
					username_tv.setText(user.getNickname());
				} else {
					username_tv.setText(user.getUsername());
				}
				loginbak_v.setVisibility(View.VISIBLE);

				hideLoading();
				break;
			case 1:
				// Code 1: order counts arrived; countResponse is never null here because the
				// worker posts only after assigning it.
				initRedCount(countResponse);
				hideLoading();
				break;
			case 2:
				// Code 2: coupon counts arrived from queryCountTow.
				initYhqRedCount(memberinfo1Response);
				hideLoading();
				break;
			case 3:// 获取在线客服二维码
				// Code 3: a new dialog is built for every reply. It is shown before the QR image
				// is set, and its confirm button saves the image through saveKfBtnClick.
				userCustomDialog = new UserCustomDialog(mActivity,
						R.style.es_yygl, 4);
				userCustomDialog.show();
				userCustomDialog.setEwmImage(ewmResponses.getData());
				userCustomDialog.setBtnClick(saveKfBtnClick);
				hideLoading();
				break;
			case 4:// 查询会员is_dycard
				hideLoading();
				// Code 4: routing needs a cached user; without one the dialog is already closed
				// and nothing opens.
				UserData user2 = (UserData) SharedPreferencesUtil.getObject("memberinfo");
				if(user2==null){
					return;
				}
				// A hi-pay flag of "1" opens the web wallet. Otherwise xlDYK 0 opens the
				// open-payment screen, 2 opens card binding, and any other value, e.g. 1, opens
				// MyWalletActivity. All three use request code 121.
				if (dyCardResponses.getHiPayFlag().getCodeValue().equals("1")) {
					toWebview(MyApplication.getIns().getWebviewUrl("app/newhipay?/#/index"));
				} else {
					if (dyCardResponses.getData().getXlDYK() == 0) {// 开通
						Intent intent = new Intent(mActivity, OpenPaymentActivity.class);
						startActivityForResult(intent, 121);
					} else if (dyCardResponses.getData().getXlDYK() == 2) {// 绑定
						Intent intent = new Intent(mActivity, BindingDyCardActivity.class);
						startActivityForResult(intent, 121);
					} else {
						Intent intent = new Intent(mActivity, MyWalletActivity.class);
						startActivityForResult(intent, 121);
					}
				}
				break;
			case 5://跳转
				// Code 5: a console flag of "1" opens the server-supplied URL in the web view; any
				// other value opens the native member centre with request code 999.
				if (memberinfo2Response.getMembercentconsole().getCodeValue().equals("1")) {
					toWebview(memberinfo2Response.getUrl());
				} else {
					Intent intent = new Intent();
					intent.setClass(mActivity,MembercenterActivity.class);
					startActivityForResult(intent, 999);
				}
				break;
			}
		}
	};

	/**
	 * 查询用户信息
	 */
	public void queryUserInfo(boolean showDialog) {
		// With showDialog false the refresh runs silently; messages 0 and -1 still call
		// hideLoading, which does nothing if no dialog is showing.
		if (showDialog) {
			ShowLoading();
		}
		// The worker synchronizes on this field, and synchronizing on null throws, so a
		// placeholder is created first.
		if (memberinfoResponse == null) {
			memberinfoResponse = new MemberinfoResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (memberinfoResponse) {
					// No parameters are sent; the request is identified only by its path.
					Map<String, String> paramsMap = new HashMap<String, String>();
					CommonRequest request = new CommonRequest(
							"xlclerk/fetchMemberInfo/DJEHBSUAAY", paramsMap,
							MemberinfoResponse.class);
					try {
						memberinfoResponse = (MemberinfoResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(request);
						// An error value of "0" means success and posts 0. Any other value posts
						// -1 with the server message. An HttpApiException posts -1 with its
						// message.
						if (memberinfoResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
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
	 * 查询会员中心token
	 */
	public void queryMemberToken() {
		// Shows no loading dialog. Success posts 5, a server error posts -1, and an
		// HttpApiException is only printed, so that case produces no toast.
		if (memberinfo2Response == null) {
			memberinfo2Response = new Memberinfo2Response();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (memberinfo2Response) {
					Map<String, String> paramsMap = new HashMap<String, String>();
					CommonRequest request = new CommonRequest(
							"xlmembercard/getToken/DJEHBSUAAY", paramsMap,
							Memberinfo2Response.class);
					try {
						memberinfo2Response = (Memberinfo2Response) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(request);
						if (memberinfo2Response.getError().equals("0")) {
							mHandler.sendEmptyMessage(5);
						} else {
							errorMsg = memberinfo2Response.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * 我的订单总数
	 */
	public void queryCount() {
		// Fetches the order badge counts into countResponse, which message 1 reads. A non-"0"
		// error posts nothing, so the badges keep their previous state.
		if (memberinfoResponse == null) {
			// Created only so the synchronized block below has a non-null monitor.
			memberinfoResponse = new MemberinfoResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (memberinfoResponse) {
					Map<String, String> paramsMap = new HashMap<String, String>();
					CommonRequest request = new CommonRequest(
							"xlapp/memberordernum/DJEHBSUAAY", paramsMap,
							MemberinfoResponse.class);
					try {
						countResponse = (MemberinfoResponse) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(request);
						if (countResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * 优惠券总数
	 */
	public void queryCountTow() {
		// Success posts 2; a server error or exception posts nothing, so the coupon badges keep
		// their previous state.
		if (memberinfo1Response == null) {
			memberinfo1Response = new Memberinfo1Response();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (memberinfoResponse) {
					Map<String, String> paramsMap = new HashMap<String, String>();
					CommonRequest request = new CommonRequest(
							"xlapp/countKindCoupon/DJEHBSUAAY", paramsMap,
							Memberinfo1Response.class);
					try {
						memberinfo1Response = (Memberinfo1Response) DefaultHttpApiClient
								.getDefaulRestApiClient().execute(request);
						if (memberinfo1Response.getError().equals("0")) {
							mHandler.sendEmptyMessage(2);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * 获取在线客服二维码
	 */
	private void getKf() {
		// Shows the dialog before the thread starts; every outcome posts 3 or -1, and both close
		// it.
		ShowLoading();
		if (ewmResponses == null) {
			ewmResponses = new EwmResponses();
		}
		new Thread() {
			public void run() {
				super.run();
				Map<String, String> paramsMap = new HashMap<String, String>();
				CommonRequest request = new CommonRequest(
						"xlapp/DKFQRCODEURL/DJEHBSUAAY", paramsMap,
						EwmResponses.class);
				try {
					ewmResponses = (EwmResponses) DefaultHttpApiClient
							.getDefaulRestApiClient().execute(request);
					if (ewmResponses.getError().equals("0")) {
						mHandler.sendEmptyMessage(3);
					} else {
						errorMsg = ewmResponses.getMsg();
						mHandler.sendEmptyMessage(-1);
					}
				} catch (HttpApiException e) {
					e.printStackTrace();
					errorMsg = e.getMessage();
					mHandler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}

	/**
	 * 获取登录会员是否开通钱包
	 */
	private void checkDycardStatus() {
		// Started from the red-packet tile. Every outcome posts 4 or -1, and both close the dialog
		// opened here.
		ShowLoading();
		if (dyCardResponses == null) {
			dyCardResponses = new DyCardResponses();
		}
		new Thread() {
			public void run() {
				super.run();
				Map<String, String> paramsMap = new HashMap<String, String>();
				CommonRequest request = new CommonRequest(
						"xlapp/fetchMemberInfo/DJEHBSUAAY", paramsMap,
						DyCardResponses.class);
				try {
					dyCardResponses = (DyCardResponses) DefaultHttpApiClient
							.getDefaulRestApiClient().execute(request);
					if (dyCardResponses.getError().equals("0")) {
						mHandler.sendEmptyMessage(4);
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
		}.start();
	}

	/**
	 * 获取我的订单总数
	 */
	private void initRedCount(MemberinfoResponse userdata) {
		// A null argument hides all five badges; getData passes null when logged out. Otherwise
		// each badge shows the raw string unless it is empty or "0", e.g. a df of "3" shows "3"
		// and "0" hides the badge.
		if (userdata == null) {
			red_dfk_tv.setVisibility(View.GONE);
			red_dfh_tv.setVisibility(View.GONE);
			red_dsh_tv.setVisibility(View.GONE);
			red_dsd_tv.setVisibility(View.GONE);
			red_thh_tv.setVisibility(View.GONE);
			return;
		}
		if (!StringUtils.isEmpty(userdata.getDf())
				&& !userdata.getDf().equals("0")) {
			red_dfk_tv.setText(userdata.getDf());
			red_dfk_tv.setVisibility(View.VISIBLE);
		} else {
			red_dfk_tv.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(userdata.getDfh())
				&& !userdata.getDfh().equals("0")) {
			red_dfh_tv.setText(userdata.getDfh());
			red_dfh_tv.setVisibility(View.VISIBLE);
		} else {
			red_dfh_tv.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(userdata.getDsh())
				&& !userdata.getDsh().equals("0")) {
			red_dsh_tv.setText(userdata.getDsh());
			red_dsh_tv.setVisibility(View.VISIBLE);
		} else {
			red_dsh_tv.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(userdata.getDpj())
				&& !userdata.getDpj().equals("0")) {
			red_dsd_tv.setText(userdata.getDpj());
			red_dsd_tv.setVisibility(View.VISIBLE);
		} else {
			red_dsd_tv.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(userdata.getThh())
				&& !userdata.getThh().equals("0")) {
			red_thh_tv.setText(userdata.getThh());
			red_thh_tv.setVisibility(View.VISIBLE);
		} else {
			red_thh_tv.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取优惠券订单总数
	 */
	private void initYhqRedCount(Memberinfo1Response urdata) {
		// A null argument hides all four badges. Otherwise a zero count hides its badge and any
		// other value is shown as text, e.g. a countNoPay of 12 shows "12".
		if (urdata == null) {
			red_yhq_dsy_tv.setVisibility(View.GONE);
			red_yhq_dfk_tv.setVisibility(View.GONE);
			red_yhq_dpj_tv.setVisibility(View.GONE);
			red_yhq_thsh_tv.setVisibility(View.GONE);
			return;
		}
		if (urdata.getData().getCountNoused() == 0) {
			red_yhq_dsy_tv.setVisibility(View.GONE);
		} else {
			red_yhq_dsy_tv.setVisibility(View.VISIBLE);
			red_yhq_dsy_tv.setText(java.lang.String.valueOf(urdata.getData()
					.getCountNoused()));
		}
		if (urdata.getData().getCountNoPay() == 0) {
			red_yhq_dfk_tv.setVisibility(View.GONE);
		} else {
			red_yhq_dfk_tv.setVisibility(View.VISIBLE);
			red_yhq_dfk_tv.setText(java.lang.String
					.valueOf(urdata.getData().getCountNoPay()));
		}
		if (urdata.getData().getCountNoEvaluate() == 0) {
			red_yhq_dpj_tv.setVisibility(View.GONE);
		} else {
			red_yhq_dpj_tv.setVisibility(View.VISIBLE);
			red_yhq_dpj_tv.setText(java.lang.String.valueOf(urdata.getData()
					.getCountNoEvaluate()));
		}
		if (urdata.getData().getCountReturn() == 0) {
			red_yhq_thsh_tv.setVisibility(View.GONE);
		} else {
			red_yhq_thsh_tv.setVisibility(View.VISIBLE);
			red_yhq_thsh_tv.setText(java.lang.String.valueOf(urdata.getData()
					.getCountReturn()));
		}
	}

	/**
	 * Rebuilt by every message 3, so it holds the most recently opened QR dialog.
	 */
	private UserCustomDialog userCustomDialog;
	/**
	 * Confirm handler for the QR dialog: it reads the "imageUrl" entry from the map and saves that
	 * image to the gallery unless the entry is empty.
	 */
	private UserCustomDialog.BtnClick saveKfBtnClick = new UserCustomDialog.BtnClick() {
		@Override
		public void onConfirm(Map<String, Object> map) {
			String ewm = map.get("imageUrl").toString();
			if (!ewm.equals("")) {
				CommonUtil.saveImageToGallery(ewm);
			}
		}

		@Override
		public void getCheckcode() {
		}
	};

	/**
	 * Login gate: while logged out, every id except the settings and passport tiles opens
	 * LoginActivity with MY_LOGIN, and the switch is skipped.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		/* 免登录权限 */
		if (!MyApplication.getIns().isLogin()
				&& v.getId() != R.id.set_btn
				&& v.getId() != R.id.tool_zshz_btn) {
			intent.setClass(mActivity, LoginActivity.class);
			startActivityForResult(intent, MY_LOGIN);
			return;
		}

		switch (v.getId()) {
		// Logged-out taps never get here because of the gate, so for a logged-in user this case
		// opens nothing.
		case R.id.login_btn:// 登录或者注册
			if (!MyApplication.getIns().isLogin()) {
				Intent userLoginIntent = new Intent(mActivity,
						LoginActivity.class);
				startActivityForResult(userLoginIntent, MY_LOGIN);
			}
			break;
		case R.id.set_btn:// 设置
			intent.setClass(mActivity, SetActivity.class);
			startActivityForResult(intent, MY_SET);
			break;
		case R.id.shop_ckqbdd_btn:// 商品查看全部订单
			// Web tiles pass a relative path to getWebviewUrl, which builds the full address, and
			// then open it through toWebview.
			toWebview(MyApplication.getIns().getWebviewUrl(
					"app/member/order?third_party=1"));
			break;
		case R.id.shop_dfk_btn:// 待付款
			toWebview(MyApplication.getIns().getWebviewUrl(
					"app/member/order?id=nopay&third_party=1"));
			break;
		case R.id.shop_dfh_btn:// 待发货
			toWebview(MyApplication.getIns().getWebviewUrl(
					"app/member/order?id=nosend&third_party=1"));
			break;
		case R.id.shop_dsh_btn:// 待收货
			toWebview(MyApplication.getIns().getWebviewUrl(
					"app/member/order?id=yessend&third_party=1"));
			break;
		case R.id.shop_dsd_btn:// 待评价
			toWebview(MyApplication.getIns().getWebviewUrl(
					"app/member/order?id=evaluate&third_party=1"));
			break;
		case R.id.shop_thh_btn:// 退货
			toWebview(MyApplication.getIns().getWebviewUrl(
					"app/member/apply_list?third_party=1"));
			break;
		case R.id.yhdd_ckqbdd_btn:// 优惠包查看全部订单
			toWebview(MyApplication.getIns().getWebviewUrl(
					"app/salecoupon/order_list?third_party=1"));
			break;
		case R.id.yhdd_dfk_btn:// 优惠包待付款
			toWebview(MyApplication.getIns().getWebviewUrl(
					"app/salecoupon/order_list?id=nopay&third_party=1"));
			break;
		case R.id.yhdd_dsy_btn:// 优惠包待使用
			toWebview(MyApplication.getIns().getWebviewUrl(
					"app/salecoupon/order_list?id=noused&third_party=1"));
			break;
		case R.id.yhdd_dpj_btn:// 优惠包待评价
			toWebview(MyApplication.getIns().getWebviewUrl(
					"app/salecoupon/order_list?id=evaluate&third_party=1"));
			break;
		case R.id.yhdd_tksh_btn:// 优惠包退货售后
			toWebview(MyApplication.getIns().getWebviewUrl(
					"app/salecoupon/order_list?id=aftersale&third_party=1"));
			break;
		case R.id.tool_kjb_btn:// 卡卷包
			toWebview(MyApplication.getIns().getWebviewUrl(
					"app/member/discountvoucher?third_party=1"));
			break;
		case R.id.tool_scsp_btn:// 收藏的商品
			toWebview(MyApplication
					.getIns()
					.getWebviewUrl(
							"app/member/collection?id=goods&title=%E6%94%B6%E8%97%8F%E7%9A%84%E5%95%86%E5%93%81&third_party=1"));
			break;
		case R.id.tool_scdp_btn:// 收藏的店铺
			toWebview(MyApplication
					.getIns()
					.getWebviewUrl(
							"app/member/collection?id=store&title=%E6%94%B6%E8%97%8F%E7%9A%84%E5%BA%97%E9%93%BA&third_party=1"));
			break;
		case R.id.tool_hddd_btn:// 活动订单
			toWebview(MyApplication.getIns().getWebviewUrl(
					"app/signup/order_list?third_party=1"));
			break;
		case R.id.tool_jiudiandnigdan_btn:// 酒店预订单
			toWebview(MyApplication
					.getIns()
					.getWebviewUrl(
							"app/hotel/hotel_order?entry=hotelOrderList&third_party=1"));
			break;
		case R.id.tool_xfjl_btn:// 消费记录
			// Request code 121 has no branch in onActivityResult, so returning from these screens
			// triggers no reload.
			intent.setClass(mActivity, CostRecordActivity.class);
			startActivityForResult(intent, 121);
			break;
		case R.id.membercenter_btn:// 会员中心
			if (!MyApplication.getIns().isLogin()) {
				intent.setClass(mActivity, LoginActivity.class);
				startActivityForResult(intent, MY_MEMBERCENTER);
			}
			// The token reply, handled as message 5, chooses between the web and the native member
			// centre.
			queryMemberToken();
			break;
		case R.id.myredpacket_btn:// 我的红包
			// The wallet-status reply, handled as message 4, chooses which wallet screen opens.
			checkDycardStatus();
			break;
		case R.id.hthyzx_btn:// 呼叫护理院
			// The nursing-home, service-centre and subscription tiles all show the same resource
			// string as a toast.
			Toast.makeText(mActivity, getStringById(R.string.common_jqqd),
					Toast.LENGTH_LONG).show();
			break;
		case R.id.hfsc_btn:// 呼叫服务中心
			Toast.makeText(mActivity, getStringById(R.string.common_jqqd),
					Toast.LENGTH_LONG).show();
			break;
		case R.id.tool_dydd_btn:// 订阅订单
			Toast.makeText(mActivity, getStringById(R.string.common_jqqd),
					Toast.LENGTH_LONG).show();
			break;
		case R.id.tool_zxkf_btn:// 在线客服
			// The reply, handled as message 3, opens the QR dialog.
			getKf();
			break;
		case R.id.address_btn:
			intent.setClass(mActivity,MemberInfoActivity.class);
			startActivityForResult(intent, 121);
			break;
		case R.id.tool_fxzq_btn:// 分享赚钱
			// Checks for a cached object under "seller_id_" plus the user id, e.g. "seller_id_42"
			// for id 42. If there is none, a static page opens; otherwise the seller's shop list
			// opens with the user's seller_id.
			UserData userData = MyApplication.getIns().getUserData();
			if (SharedPreferencesUtil.getObject("seller_id_" + userData.getId()) == null) {
				toWebview(MyApplication.getIns().getWebviewUrl("zt/static_html/fxdr.html"));
			} else {
				toWebview(MyApplication.getIns().getWebviewUrl("app/seller#/distribution/dShopList?sellerid="+userData.getSeller_id()));
			}
			break;
		case R.id.tool_zshz_btn:// 专属护照
			// Reachable without login because the gate lets this id through.
			toWebview(MyApplication.getIns().getWebviewUrl("zt/static_html/zshz.html"));
			break;
		}
	}

	/**
	 * 跳转webview
	 */
	private void toWebview(String url) {
		// Every web page opens with an empty title and request code 121.
		Intent intent = new Intent();
		intent.setClass(mActivity, WebviewActivity.class);
		intent.putExtra("title", "");
		intent.putExtra("url", url);
		startActivityForResult(intent, 121);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {// 隐藏->显示
			if (this.isAdded()) {
				getData();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from any launched screen also refreshes the header
		// and badges.
		if (this.isAdded()) {
			getData();
		}
	}

	/**
	 * Logged out: resets the header and hides every badge. Logged in with no cached user: runs all
	 * three requests with the dialog. Logged in with a cached user: paints it at once, then
	 * refreshes silently.
	 */
	private void getData() {
		if (!MyApplication.getIns().isLogin()) {
			memberleve_tv.setText(getStringById(R.string.member_title_login));
			username_tv.setText(getStringById(R.string.member_title_unlogin));

			loginbak_v.setVisibility(View.GONE);
			tool_fxzq_btn.setVisibility(View.INVISIBLE);
			// An empty URL makes the avatar loader show its default image instead of a previous
			// user's photo.
			ImageUtil.glideHeadImageCircle("", cover_user_photo);
			initRedCount(null);// 我的订单数量null
			initYhqRedCount(null);// 优惠券订单数量
		} else {
			UserData user = (UserData) SharedPreferencesUtil
					.getObject("memberinfo");
			if (user == null) {
				queryUserInfo(true);
				queryCount();
				queryCountTow();
			} else {
				ImageUtil.glideHeadImageCircle(user.getHeadimg(),
						cover_user_photo);
				if (memberleve_tv != null) {
					memberleve_tv.setText(user.getLevel());
				}
				if (StringUtils.isNotEmpty(user.getNickname())
						&& username_tv != null) {
					username_tv.setText(user.getNickname());// 呢称
				} else if (username_tv != null) {
					username_tv.setText(user.getUsername());
				}
				loginbak_v.setVisibility(View.VISIBLE);
				queryUserInfo(false);
				// 头像已登陆 后台获取头像
				queryCount();
				queryCountTow();
			}
		}
	}

	/**
	 * A successful login also asks the host's fg3 fragment to reload. Any exception, including a
	 * ClassCastException when the host is not EsHomeActivity, is swallowed.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == MY_LOGIN
					&& resultCode == Activity.RESULT_OK) {
				queryUserInfo(true);
				queryCount();
				queryCountTow();
				if (((EsHomeActivity) mActivity).fg3 != null) {
					((EsHomeActivity) mActivity).fg3.queryAllData(false);
				}
			}
			if (requestCode == MY_SET
					&& resultCode == Activity.RESULT_OK) {
				if (((EsHomeActivity) mActivity).fg3 != null) {
					((EsHomeActivity) mActivity).fg3.isLogin();
				}
			}
			if (requestCode == MY_MEMBERCENTER
					&& resultCode == Activity.RESULT_OK) {
				queryMemberToken();
			}
		} catch (Exception e) {
		}
	}

	private EsCustomProgressDialog esCustomProgressDialog;

	/**
	 * Creates the dialog lazily and shows it only if it is not already showing and the fragment is
	 * not destroyed. Errors from showing are swallowed.
	 */
	public void ShowLoading() {
		try {
			if (esCustomProgressDialog == null) {
				esCustomProgressDialog = new EsCustomProgressDialog(mActivity);
			}
			if (!esCustomProgressDialog.isShowing() && !isDestroy) {
				esCustomProgressDialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Dismisses the dialog only if it is showing, so extra calls, like those from silent
	 * refreshes, do no harm.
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
		// The flag is set before the queue is cleared: removeCallbacksAndMessages drops only
		// queued messages, and threads still running can post afterwards, which the flag then
		// discards.
		isDestroy = true;
		hideLoading();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
