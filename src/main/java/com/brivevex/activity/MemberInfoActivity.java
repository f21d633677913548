/*
 * Shows the cached member's avatar, nickname, phone and frequent enterprise, and opens an edit
 * screen for the last three on tap. The fields are filled in onResume rather than onCreate, so
 * coming back from any edit screen reloads the member stored under "memberinfo" and shows the new
 * values. With no cached member the fields keep whatever the layout shows.
 */
package com.brivevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.http.model.UserData;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.StringUtils;

/**
 * 个人信息：头像、昵称、手机号码、常去企业；修改后返回时重新读取缓存的memberinfo
 */
public class MemberInfoActivity extends BaseMainActivity implements View.OnClickListener {
	private ImageView head_iv;
	private TextView nickname_tv, phone_tv, enterprise_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_member_info);
		setTitle(R.string.member_info_title);
		head_iv = (ImageView) innerView.findViewById(R.id.head_iv);
		nickname_tv = (TextView) innerView.findViewById(R.id.nickname_tv);
		phone_tv = (TextView) innerView.findViewById(R.id.phone_tv);
		enterprise_tv = (TextView) innerView.findViewById(R.id.enterprise_tv);
		innerView.findViewById(R.id.nickname_ll).setOnClickListener(this);
		innerView.findViewById(R.id.phone_ll).setOnClickListener(this);
		innerView.findViewById(R.id.enterprise_ll).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because onResume also follows the return from each edit screen, this one call keeps the
		// display current.
		showUserInfo();
	}

	/**
	 * 显示缓存的会员信息；昵称为空时显示用户名(同MyFragment)
	 */
	private void showUserInfo() {
		UserData user = MyApplication.getIns().getUserData();
		if (user == null) {
			return;
		}
		ImageUtil.glideHeadImageCircle(user.getHeadimg(), head_iv);
		// An empty nickname falls back to the user name, e.g. nickname "" with username "abc"
		// shows "abc".
		if (StringUtils.isNotEmpty(user.getNickname())) {
			nickname_tv.setText(user.getNickname());
		} else {
			nickname_tv.setText(user.getUsername());
		}
		phone_tv.setText(user.getPhone());
		enterprise_tv.setText(user.getOftenGoToTheEnterprise());
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.nickname_ll:// 修改昵称
			UserData user = MyApplication.getIns().getUserData();
			intent.setClass(mContext, MemberInfoChangenameActivity.class);
			// The current nickname is passed, or "" when no member is cached, so the edit screen
			// can start from it.
			intent.putExtra("name", user == null ? "" : user.getNickname());
			// The three edit screens share request code 121; the refresh after editing comes from
			// onResume, not from the result.
			startActivityForResult(intent, 121);
			break;
		case R.id.phone_ll:// 修改手机号码
			intent.setClass(mContext, ChangePhoneFirstActivity.class);
			startActivityForResult(intent, 121);
			break;
		case R.id.enterprise_ll:// 常去企业
			intent.setClass(mContext, MemberInfoChangeOftenEnterpriseActivity.class);
			startActivityForResult(intent, 121);
			break;
		}
	}
}
