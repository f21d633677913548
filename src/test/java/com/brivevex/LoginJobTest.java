/*
 * Drives the login screen. The shared helper registers and logs in, after which the application
 * must hold a member with the test phone. A second test checks the toast for each empty field and
 * that an unregistered account's refusal leaves the screen open and the app logged out.
 */
package com.brivevex;

import com.brivevex.activity.LoginActivity;
import com.brivevex.application.MyApplication;
import com.brivevex.http.model.UserData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Log in with phone and password. */
public class LoginJobTest extends AppTestSupport {

	@Test
	public void logsInAndStoresTheMember() throws Exception {
		registerAndLogin();
		UserData user = MyApplication.getIns().getUserData();
		assertEquals(PHONE, user.getPhone());
	}

	@Test
	public void refusesAnEmptyFieldAndShowsTheServersRefusal() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		tap(login, R.id.login_btn);
		assertEquals("请输入手机号码", toast());
		type(login, R.id.phone_et, PHONE);
		tap(login, R.id.login_btn);
		assertEquals("请输入密码", toast());
		// not registered: the server refuses, the screen shows its message and stays
		type(login, R.id.password_et, PASSWORD);
		tap(login, R.id.login_btn);
		waitForToast("账号不存在");
		assertFalse(login.isFinishing());
		assertFalse(MyApplication.getIns().isLogin());
	}
}
