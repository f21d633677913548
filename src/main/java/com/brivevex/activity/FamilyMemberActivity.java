/*
 * Shows the signed-in user's family membership screen and drives the family actions against the
 * server. onCreate hides every state-dependent control, then queryData fetches the family on a
 * worker thread; mHandler receives the result as a message code and builds either the member list
 * (initData) or the no-family panel (initNoFamily). Both views may follow up with
 * queryApplyInvitation, whose result decides which application/invitation entry is shown. Create,
 * dissolve and remove requests start from confirmation dialogs, and each success calls queryData
 * again so the screen is rebuilt from fresh server state. Worker threads write familyResponse,
 * applyInvitationResponse, emptyResponse and errorMsg, which the handler then reads on the main
 * thread.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.FamilyMemberData;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.ApplyInvitationResponse;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.http.response.FamilyResponse;
import com.brivevex.progressbar.UserCustomDialog;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The Handler below is an anonymous inner class created on the main thread, so it uses the main
 * Looper; worker threads only post message codes to it, and every view update happens in
 * handleMessage.
 */
@SuppressLint("HandlerLeak")
public class FamilyMemberActivity extends BaseMainNotitleActivity implements View.OnClickListener
{

	/**
	 * Opens the application/invitation list with type 1; shown when the user is not a family head
	 * (is_mast "0") or has no family at all.
	 */
	private RelativeLayout hzmsg_btn;// 申请邀请消息（非会长）
	/**
	 * Opens the same list with type 0; shown only to a family head who has pending entries.
	 */
	private RelativeLayout msg_btn;// 申请邀请消息（会长）
	/**
	 * Made visible only when the family reports exactly one member and the viewer is head;
	 * confirming dissolves the family.
	 */
	private RelativeLayout js_btn;// 解散家庭
	private RelativeLayout add_member_btn;// 添加成员按钮

	/**
	 * memberleve_tv shows the user's own level when there is no family and the family level name
	 * when there is one.
	 */
	private TextView username_tv, memberleve_tv, address_tv;// 用户名、等级、会员卡号
	private ImageView user_photo;

	/**
	 * content_ll holds one inflated row per family member and is shown only when a family exists;
	 * do_ll holds the become-head and become-member entries and is shown only when there is none.
	 */
	private LinearLayout content_ll;
	private LinearLayout do_ll;
	/**
	 * Card code of the member picked for removal; set by relieveClickListener on the main thread
	 * and read later by the removeMembers worker thread.
	 */
	private String deleteMemberVipCode;

	/**
	 * Hides every state-dependent control so nothing stale appears before the first family query
	 * returns; the handler later decides what to show.
	 */
	private void initView()
	{
		hzmsg_btn = (RelativeLayout)innerView.findViewById(R.id.hzmsg_btn);
		msg_btn = (RelativeLayout)innerView.findViewById(R.id.msg_btn);
		js_btn = (RelativeLayout)innerView.findViewById(R.id.js_btn);
		add_member_btn = (RelativeLayout)innerView.findViewById(R.id.add_member_btn);

		username_tv = (TextView)innerView.findViewById(R.id.username_tv);
		memberleve_tv = (TextView)innerView.findViewById(R.id.memberleve_tv);
		address_tv = (TextView)innerView.findViewById(R.id.address_tv);
		user_photo = (ImageView)innerView.findViewById(R.id.user_photo);
		content_ll = (LinearLayout)innerView.findViewById(R.id.content_ll);
		do_ll = (LinearLayout)innerView.findViewById(R.id.do_ll);
		hzmsg_btn.setVisibility(View.GONE);
		msg_btn.setVisibility(View.GONE);
		js_btn.setVisibility(View.GONE);
		add_member_btn.setVisibility(View.GONE);
		do_ll.setVisibility(View.GONE);

		hzmsg_btn.setOnClickListener(this);
		msg_btn.setOnClickListener(this);
		js_btn.setOnClickListener(this);
		add_member_btn.setOnClickListener(this);
		innerView.findViewById(R.id.add_member_btn).setOnClickListener(this);
		innerView.findViewById(R.id.cwhz_btn).setOnClickListener(this);// 成为家庭会长
		innerView.findViewById(R.id.cwjtcy_btn).setOnClickListener(this);// 成为家庭成员
		innerView.findViewById(R.id.ythyqy_btn).setOnClickListener(this);// 家庭会员权益
		innerView.findViewById(R.id.jtjfsjgz_btn).setOnClickListener(this);// 家庭积分规则
		innerView.findViewById(R.id.yqjscsm_btn).setOnClickListener(this);// 邀请家庭成员说明
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_family_member);
		initView();
		// Must run after initView, because the handler callbacks it triggers touch the views bound
		// there.
		queryData();
	}

	/**
	 * Shared by every removable member row; the row's tags, set in initData, supply the card code
	 * and name used in the prompt and in the later removal request.
	 */
	View.OnClickListener relieveClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Kept in a field because removal runs later, only once the dialog's confirm button
			// fires removeMemberBtnClick.
			deleteMemberVipCode = v.getTag(R.id.id_uservipcode).toString();
			String username = v.getTag(R.id.id_username).toString();
			userCustomDialog = new UserCustomDialog(mContext, R.style.es_yygl, Gravity.NO_GRAVITY);
			userCustomDialog.show();
			userCustomDialog.setTitle(R.string.family_zyts);
			userCustomDialog.setCommonContaner(getResources().getString(R.string.family_notice2) + username
					+ getResources().getString(R.string.family_notice3));
			userCustomDialog.setLeftBtn(R.string.family_fq);
			userCustomDialog.setRightBtn(R.string.family_jx);
			userCustomDialog.setBtnClick(removeMemberBtnClick);
		}

	};

	/**
	 * Routes each button: message entries open the list for a result so returning refreshes the
	 * page, the dissolve, become-head and become-member entries open confirmation dialogs, and the
	 * three help entries open web pages built from fixed relative paths.
	 */
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		switch (v.getId())
		{
		case R.id.hzmsg_btn:
			intent.setClass(mContext, ApplyInvitationActivity.class);
			intent.putExtra("type", 1);
			// Only CODE_APPLY_INVITATION triggers queryData in onActivityResult; the other
			// launches here use 121, whose result is ignored.
			startActivityForResult(intent, CODE_APPLY_INVITATION);
			break;
		case R.id.msg_btn:
			intent.setClass(mContext, ApplyInvitationActivity.class);
			intent.putExtra("type", 0);
			startActivityForResult(intent, CODE_APPLY_INVITATION);
			break;
		case R.id.js_btn:
			userCustomDialog = new UserCustomDialog(mContext, R.style.es_yygl, Gravity.NO_GRAVITY);
			userCustomDialog.show();
			userCustomDialog.setTitle(R.string.family_zyts);
			userCustomDialog.setCommonContaner(R.string.family_notice4);
			userCustomDialog.setLeftBtn(R.string.family_fq);
			userCustomDialog.setRightBtn(R.string.family_js);
			userCustomDialog.setBtnClick(relieveFamilyBtnClick);
			break;
		case R.id.cwhz_btn:
			userCustomDialog = new UserCustomDialog(mContext, R.style.es_yygl, Gravity.NO_GRAVITY);
			userCustomDialog.show();
			userCustomDialog.setTitle(R.string.family_zyts);
			userCustomDialog.setCommonContaner(R.string.family_notice);
			userCustomDialog.setLeftBtn(R.string.family_fq);
			userCustomDialog.setRightBtn(R.string.family_jx);
			userCustomDialog.setBtnClick(createFamilyBtnClick);
			break;
		case R.id.cwjtcy_btn:
			userCustomDialog = new UserCustomDialog(mContext, R.style.es_yygl, Gravity.NO_GRAVITY);
			userCustomDialog.show();
			userCustomDialog.setTitle(R.string.family_zyts);
			userCustomDialog.setCommonContaner(R.string.family_notice1);
			userCustomDialog.setLeftBtn(R.string.family_fq);
			userCustomDialog.setRightBtn(R.string.family_jx);
			userCustomDialog.setBtnClick(joinFamilyBtnClick);
			break;
		case R.id.add_member_btn:
			intent.setClass(mContext, FamilyMemberAddManyWaysActivity.class);
			intent.putExtra("type", 0);
			startActivityForResult(intent, 121);
			break;
		case R.id.ythyqy_btn:
			intent.setClass(mContext, WebviewNormalActivity.class);
			intent.putExtra("title", getStringByStrId(R.string.family_jthyqy));
			intent.putExtra("url", MyApplication.getIns().getWebviewUrl("app/member/fmember#fmemberA"));
			startActivityForResult(intent, 121);
			break;
		case R.id.jtjfsjgz_btn:
			intent.setClass(mContext, WebviewNormalActivity.class);
			intent.putExtra("title", getStringByStrId(R.string.family_jtjfsjgz));
			intent.putExtra("url", MyApplication.getIns().getWebviewUrl("app/member/fmember#fmemberB"));
			startActivityForResult(intent, 121);
			break;
		case R.id.yqjscsm_btn:
			intent.setClass(mContext, WebviewNormalActivity.class);
			intent.putExtra("title", getStringByStrId(R.string.family_yqjschysm));
			intent.putExtra("url", MyApplication.getIns().getWebviewUrl("app/member/fmember#fmemberC"));
			startActivityForResult(intent, 121);
			break;
		}
	}

	/**
	 * Confirm of the become-head dialog; createFamily posts code 2 on success, which simply
	 * reloads the family.
	 */
	UserCustomDialog.BtnClick createFamilyBtnClick = new UserCustomDialog.BtnClick()
	{

		@Override
		public void onConfirm(Map<String, Object> map)
		{
			createFamily();
		}

		@Override
		public void getCheckcode()
		{
		}
	};

	UserCustomDialog.BtnClick joinFamilyBtnClick = new UserCustomDialog.BtnClick()
	{

		@Override
		public void onConfirm(Map<String, Object> map)
		{
			// Joining makes no server call here; it opens FamilyMemberAddActivity with type 1
			// under request code 121, so this screen is not refreshed when that activity returns.
			Intent intent = new Intent();
			intent.setClass(mContext, FamilyMemberAddActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 121);
		}

		@Override
		public void getCheckcode()
		{
		}
	};

	/**
	 * Confirm of the remove-member prompt; removeMembers sends the card code held in
	 * deleteMemberVipCode.
	 */
	UserCustomDialog.BtnClick removeMemberBtnClick = new UserCustomDialog.BtnClick()
	{

		@Override
		public void onConfirm(Map<String, Object> map)
		{
			removeMembers();
		}

		@Override
		public void getCheckcode()
		{
		}
	};

	UserCustomDialog.BtnClick relieveFamilyBtnClick = new UserCustomDialog.BtnClick()
	{

		@Override
		public void onConfirm(Map<String, Object> map)
		{
			// Dissolving reloads the family on success, so the screen switches to the no-family
			// state with fresh data.
			relieveFamily();
		}

		@Override
		public void getCheckcode()
		{
		}
	};

	/**
	 * Results are matched only by request code; resultCode and data are ignored, so any return
	 * from the list screen, cancelled or not, triggers a reload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == CODE_APPLY_INVITATION)
			queryData();
	}

	/**
	 * Request code for the application/invitation list and the only code whose return reloads the
	 * family.
	 */
	public static final int CODE_APPLY_INVITATION = 1000;
	private FamilyResponse familyResponse;
	private ApplyInvitationResponse applyInvitationResponse;
	/**
	 * Message codes: 0 family found, 1 no family, 2 family created, 3 application/invitation list
	 * loaded, 4 member removed, 5 family dissolved, -1 error text waiting in errorMsg.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Every code marks the end of a request, so the loading indicator is hidden first;
			// codes 2, 4 and 5 then show it again through queryData.
			hideLoading();
			switch (msg.what)
			{
			case 0:
				initData();
				break;
			case 1:
				initNoFamily();
				break;
			case 2:
				queryData();
				break;
			case 3:
				// Hides both entries when the list is missing or empty, for example a successful
				// response carrying zero entries.
				if (applyInvitationResponse == null || applyInvitationResponse.getData() == null
						|| applyInvitationResponse.getData().size() <= 0)
				{
					msg_btn.setVisibility(View.GONE);
					hzmsg_btn.setVisibility(View.GONE);
				}
				else
				{
					// With a family, is_mast "0" (not head) gets hzmsg_btn and any other value
					// gets msg_btn; with error "2" (no family) hzmsg_btn appears; any other error
					// shows neither. Example: a head with two pending entries sees msg_btn.
					if (familyResponse.getError().equals("0"))
					{
						if (familyResponse.getData().getIs_mast().equals("0"))
							hzmsg_btn.setVisibility(View.VISIBLE);
						else
							msg_btn.setVisibility(View.VISIBLE);
					}
					else if (familyResponse.getError().equals("2"))
					{
						hzmsg_btn.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 4:
				showMsg(R.string.family_removesuccess);
				queryData();
				break;
			case 5:
				showMsg(R.string.family_jscg);
				queryData();
				break;
			// errorMsg is written by the worker thread just before it posts -1.
			case -1:
				showMsg(errorMsg);
				break;
			}
		}
	};

	/**
	 * Loads pending applications and invitations; success posts 3 and leaves the list in
	 * applyInvitationResponse for the handler to inspect, while a non-"0" error or an
	 * HttpApiException posts -1 with errorMsg set.
	 */
	protected void queryApplyInvitation()
	{
		ShowLoading();
		// A placeholder is created on first use because synchronized needs a non-null object to
		// lock on.
		if (applyInvitationResponse == null)
			applyInvitationResponse = new ApplyInvitationResponse();
		new Thread()
		{

			public void run()
			{
				super.run();
				synchronized (applyInvitationResponse)
				{
					// The parameter map stays empty; the request is identified by its path alone.
					Map<String, String> parameter = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("family/getJoinMsg/DJEHBSUAAY", parameter,
							ApplyInvitationResponse.class);
					try
					{
						applyInvitationResponse = (ApplyInvitationResponse)DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (applyInvitationResponse.getError().equals("0"))
						{
							mHandler.sendEmptyMessage(3);
						}
						else
						{
							errorMsg = applyInvitationResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					}
					catch (HttpApiException e)
					{
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		}.start();
	}

	/**
	 * Fetches the family: error "0" means the user belongs to one (code 0, initData), "2" means
	 * none (code 1, initNoFamily), anything else shows the server message. Runs on create, after
	 * each successful change and after the list screen returns.
	 */
	protected void queryData()
	{
		ShowLoading();
		if (familyResponse == null)
			familyResponse = new FamilyResponse();
		new Thread()
		{

			public void run()
			{
				super.run();
				synchronized (familyResponse)
				{
					Map<String, String> parameter = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("family/getFamily/DJEHBSUAAY", parameter,
							FamilyResponse.class);
					try
					{
						// The field is replaced by the parsed response before the message is
						// posted, so initData and case 3 read this result.
						familyResponse = (FamilyResponse)DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (familyResponse.getError().equals("0"))
						{
							mHandler.sendEmptyMessage(0);
						}
						else if (familyResponse.getError().equals("2"))
						{
							mHandler.sendEmptyMessage(1);
						}
						else
						{
							errorMsg = familyResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					}
					catch (HttpApiException e)
					{
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		}.start();
	}

	/**
	 * Asks the server to create a family with no parameters; success posts 2, which reloads the
	 * page instead of updating views directly.
	 */
	protected void createFamily()
	{
		ShowLoading();
		// emptyResponse is shared by createFamily, relieveFamily and removeMembers; only its error
		// code and message are read.
		if (emptyResponse == null)
			emptyResponse = new EmptyResponse();
		new Thread()
		{

			public void run()
			{
				super.run();
				synchronized (emptyResponse)
				{
					Map<String, String> parameter = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("family/createFamily/DJEHBSUAAY", parameter,
							EmptyResponse.class);
					try
					{
						emptyResponse = (EmptyResponse)DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (emptyResponse.getError().equals("0"))
						{
							mHandler.sendEmptyMessage(2);
						}
						else
						{
							errorMsg = emptyResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					}
					catch (HttpApiException e)
					{
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		}.start();
	}

	/**
	 * 解除家庭
	 */
	protected void relieveFamily()
	{
		// Same pattern as createFamily; success posts 5, which shows the dissolved notice before
		// reloading.
		ShowLoading();
		if (emptyResponse == null)
			emptyResponse = new EmptyResponse();
		new Thread()
		{

			public void run()
			{
				super.run();
				synchronized (emptyResponse)
				{
					Map<String, String> parameter = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("family/relieveFamily/DJEHBSUAAY", parameter,
							EmptyResponse.class);
					try
					{
						emptyResponse = (EmptyResponse)DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (emptyResponse.getError().equals("0"))
						{
							mHandler.sendEmptyMessage(5);
						}
						else
						{
							errorMsg = emptyResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					}
					catch (HttpApiException e)
					{
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		}.start();
	}

	/**
	 * Sends the member chosen in relieveClickListener as memCardno; success posts 4, which shows
	 * the removal notice and reloads the list.
	 */
	protected void removeMembers()
	{
		ShowLoading();
		if (emptyResponse == null)
			emptyResponse = new EmptyResponse();
		new Thread()
		{

			public void run()
			{
				super.run();
				synchronized (emptyResponse)
				{
					Map<String, String> parameter = new HashMap<String, String>();
					// deleteMemberVipCode must already hold the tapped row's card code when this
					// thread runs.
					parameter.put("memCardno", deleteMemberVipCode);
					CommonRequest request = new CommonRequest("family/RemFamily/DJEHBSUAAY", parameter,
							EmptyResponse.class);
					try
					{
						emptyResponse = (EmptyResponse)DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (emptyResponse.getError().equals("0"))
						{
							mHandler.sendEmptyMessage(4);
						}
						else
						{
							errorMsg = emptyResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					}
					catch (HttpApiException e)
					{
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		}.start();
	}

	/**
	 * Shows the join/create entries and fills the header from the cached memberinfo object; if
	 * nothing is cached, the header fields keep whatever they showed before.
	 */
	private void initNoFamily()
	{
		do_ll.setVisibility(View.VISIBLE);
		content_ll.setVisibility(View.GONE);
		js_btn.setVisibility(View.GONE);
		UserData memberInfo = (UserData)SharedPreferencesUtil.getObject("memberinfo");
		if (memberInfo != null)
		{
			ImageUtil.glideHeadImageCircle(memberInfo.getHeadimg(), user_photo);
			// The no-family header shows the user's personal level, unlike initData, which shows
			// the family level name.
			address_tv.setText(memberInfo.getMembercardData().getVipcode());
			memberleve_tv.setText(memberInfo.getLevel());
			username_tv.setText(memberInfo.getUsername());
			js_btn.setVisibility(View.GONE);
			add_member_btn.setVisibility(View.GONE);
		}
		// Runs even without cached user data, so a user without a family can still see pending
		// invitations.
		queryApplyInvitation();
	}

	/**
	 * Rebuilds the page from familyResponse; it runs only for message code 0, which is posted when
	 * the error field is "0".
	 */
	private void initData()
	{
		do_ll.setVisibility(View.GONE);
		content_ll.setVisibility(View.VISIBLE);
		// Old rows are removed first because this runs again after every reload; without it each
		// refresh would append duplicate rows.
		content_ll.removeAllViews();
		try
		{
			// The dissolve button needs a member count of exactly 1: "1" shows it, "3" hides it,
			// and a count that fails to parse leaves its visibility unchanged.
			if (Integer.parseInt(familyResponse.getData().getFammemnum()) == 1)
				js_btn.setVisibility(View.VISIBLE);
			else
				js_btn.setVisibility(View.GONE);
		}
		catch (Exception e)
		{
		}
		if (familyResponse.getData().getMember() != null && familyResponse.getData().getMember().size() > 0)
		{
			for (FamilyMemberData members : familyResponse.getData().getMember())
			{
				View v = LayoutInflater.from(mContext).inflate(R.layout.activity_family_member_item, null);
				ImageView f_member_head = (ImageView)v.findViewById(R.id.f_member_head);
				TextView membername_tv = (TextView)v.findViewById(R.id.membername_tv);
				TextView role_tv = (TextView)v.findViewById(R.id.role_tv);
				TextView membercard_tv = (TextView)v.findViewById(R.id.membercard_tv);
				TextView hz_tv = (TextView)v.findViewById(R.id.hz_tv);
				// 头像
				ImageUtil.glideHeadImageCircle(members.getHeadimg(), f_member_head);
				membername_tv.setText(members.getVipName());
				role_tv.setText("(" + members.getMastRelName() + ")");
				membercard_tv.setText(getStringByStrId(R.string.family_hykh) + members.getVipCode());
				// Both branches show the head badge on rows whose is_mast is not "0"; only a head
				// viewer also gets every non-head row made tappable for removal.
				if (familyResponse.getData().getIs_mast().equals("0"))
				{
					if (members.getIs_mast().equals("0"))
					{
						hz_tv.setVisibility(View.GONE);
					}
					else
					{
						hz_tv.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (!members.getIs_mast().equals("0"))
					{
						hz_tv.setVisibility(View.VISIBLE);
					}
					else
					{
						hz_tv.setVisibility(View.GONE);
						// The head may remove this member by tapping the row.
						v.setTag(R.id.id_uservipcode, members.getVipCode());
						v.setTag(R.id.id_username, members.getVipName());
						v.setOnClickListener(relieveClickListener);
					}
				}
				content_ll.addView(v);
			}
		}

		// 用户基本信息
		UserData memberInfo = (UserData)SharedPreferencesUtil.getObject("memberinfo");
		// Header photo and card code come from the cache, while the level comes from the family
		// data.
		if (memberInfo != null)
		{
			ImageUtil.glideHeadImageCircle(memberInfo.getHeadimg(), user_photo);
			address_tv.setText(memberInfo.getMembercardData().getVipcode());
			memberleve_tv.setText(familyResponse.getData().getFlevelname());
			// A non-head never sees dissolve, add or hzmsg_btn here, overriding the member-count
			// check above.
			if (familyResponse.getData().getIs_mast().equals("0"))
			{
				username_tv.setText(memberInfo.getUsername());
				js_btn.setVisibility(View.GONE);
				add_member_btn.setVisibility(View.GONE);
				hzmsg_btn.setVisibility(View.GONE);
			}
			else
			{
				// A head gets a head suffix on the name and the add entry, then checks for pending
				// applications, which may reveal msg_btn through code 3.
				username_tv.setText(memberInfo.getUsername() + "(" + getStringByStrId(R.string.family_hz) + ")");
				add_member_btn.setVisibility(View.VISIBLE);
				queryApplyInvitation();
			}
		}
	}
}
