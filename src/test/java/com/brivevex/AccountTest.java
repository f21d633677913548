/*
 * Drives registration, an alternate registration screen and password reset end to end against the
 * stub Backend, reading SMS codes and captchas from it instead of a phone. Each test types into
 * views by id, taps buttons and polls Backend or activity state until the asynchronous work is
 * done. Results are handed from each finished screen back to the one that started it through
 * receiveResult. Helpers register a member with direct posts, pick rows in the store dialog, read
 * private fields by reflection and fetch member info.
 */
package com.brivevex;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevex.activity.GetBackPwdFirstActivity;
import com.brivevex.activity.GetBackPwdSecondActivity;
import com.brivevex.activity.GetBackPwdThirdActivity;
import com.brivevex.activity.LoginActivity;
import com.brivevex.activity.RegisterActivity;
import com.brivevex.activity.RegisterFirstActivity;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.MemberinfoResponse;
import com.brivevex.progressbar.CommonDialog;
import com.brivevex.stub.Backend;
import com.brivevex.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register; reset a forgotten password and log in. */
public class AccountTest extends AppTestSupport {

	@Test
	public void registersWithTheSmsCodeAndIsLoggedIn() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		tap(login, R.id.regist_tv);
		Intent regIntent = waitForStarted(RegisterFirstActivity.class);
		RegisterFirstActivity reg = open(regIntent);
		type(reg, R.id.username_et, "张三");
		type(reg, R.id.carnum_et, "11010119900101123X");
		// Waits inside pickStore until the store list has loaded.
		pickStore(reg, "滨江店");
		type(reg, R.id.phonenum_et, PHONE);
		tap(reg, R.id.checkcode_btn);
		// The code is sent asynchronously, so this polls until Backend has recorded one for the
		// number.
		waitFor("SMS code", () -> Backend.lastSms(PHONE) != null);
		type(reg, R.id.checkcode_et, Backend.lastSms(PHONE));
		type(reg, R.id.password_et, PASSWORD);
		type(reg, R.id.confirmpassword_et, PASSWORD);
		tap(reg, R.id.regist_btn);
		waitFor("registration", reg::isFinishing);
		assertEquals("注册成功", toast());
		// Passes the registration result back to the login screen, which is expected to finish
		// logged in.
		shadowOf(login).receiveResult(regIntent, resultCodeOf(reg), resultOf(reg));
		waitFor("login", login::isFinishing);
		assertTrue(MyApplication.getIns().isLogin());
		assertEquals("滨江店", MyApplication.getIns().getUserData().getOftenGoToTheEnterprise());
	}

	@Test
	public void variantRefusesAWrongSmsCodeThenLogsInWithTheSentPassword() throws Exception {
		RegisterActivity reg = open(RegisterActivity.class);
		type(reg, R.id.username_et, "李四");
		pickStore(reg, "人民路店");
		type(reg, R.id.phonenum_et, PHONE);
		tap(reg, R.id.checkcode_btn);
		waitFor("SMS code", () -> Backend.lastSms(PHONE) != null);
		String code = Backend.lastSms(PHONE);
		// Always differs from the sent code: a code starting with 0 can't equal 111111, and any
		// other can't equal 000000.
		type(reg, R.id.checkcode_et, code.startsWith("0") ? "111111" : "000000");
		tap(reg, R.id.regist_btn);
		waitForToast("短信验证码错误");
		// The screen stays open after the refusal, so the same form is resubmitted with the right
		// code.
		assertFalse(reg.isFinishing());
		type(reg, R.id.checkcode_et, code);
		tap(reg, R.id.regist_btn);
		waitFor("registration", reg::isFinishing);
		assertEquals("注册成功", toast());
		assertEquals("人民路店", memberInfo().getComname());
		// the server sends the password it was given by SMS; the new member logs in with it
		SharedPreferencesUtil.deleteObject("HeaderKey");
		// With both stored values removed, the login below runs without what the registration left
		// behind.
		SharedPreferencesUtil.deleteObject("Token");
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.phone_et, PHONE);
		type(login, R.id.password_et, Backend.lastSms(PHONE));
		tap(login, R.id.login_btn);
		waitFor("login", login::isFinishing);
		assertEquals(Activity.RESULT_OK, resultCodeOf(login));
	}

	@Test
	public void resetsAForgottenPasswordAndLogsIn() throws Exception {
		// Creates the account through direct requests, so this test starts from an existing
		// member.
		register();
		LoginActivity login = open(LoginActivity.class);
		tap(login, R.id.forgetpwd_tv);
		Intent firstIntent = waitForStarted(GetBackPwdFirstActivity.class);
		GetBackPwdFirstActivity first = open(firstIntent);
		// Backend keeps each captcha under the screen's private strRand value.
		String strRand = field(first, "strRand");
		waitFor("captcha", () -> Backend.lastCaptcha(strRand) != null);
		type(first, R.id.body2_accountcode, PHONE);
		type(first, R.id.body3_realcode, Backend.lastCaptcha(strRand));
		tap(first, R.id.next_btn);
		Intent secondIntent = waitForStarted(GetBackPwdSecondActivity.class);
		GetBackPwdSecondActivity second = open(secondIntent);
		tap(second, R.id.sendVerifyCode_btn);
		waitFor("SMS code", () -> Backend.lastSms(PHONE) != null);
		type(second, R.id.yzm_et, Backend.lastSms(PHONE));
		tap(second, R.id.confirm_btn);
		Intent thirdIntent = waitForStarted(GetBackPwdThirdActivity.class);
		GetBackPwdThirdActivity third = open(thirdIntent);
		// Kept so that the wait below can tell when a second code has arrived.
		String sent = Backend.lastSms(PHONE);
		tap(third, R.id.checkcode_btn);
		waitFor("second SMS code", () -> !sent.equals(Backend.lastSms(PHONE)));
		type(third, R.id.checkcode_et, Backend.lastSms(PHONE));
		type(third, R.id.pass1_et, "xyz789");
		type(third, R.id.pass2_et, "xyz789");
		tap(third, R.id.confirm_btn);
		waitFor("reset and login", third::isFinishing);
		// Results go back in reverse order of launch (third to second, second to first, first to
		// login), each screen passing on what it received.
		shadowOf(second).receiveResult(thirdIntent, resultCodeOf(third), resultOf(third));
		shadowOf(first).receiveResult(secondIntent, resultCodeOf(second), resultOf(second));
		shadowOf(login).receiveResult(firstIntent, resultCodeOf(first), resultOf(first));
		waitFor("login", login::isFinishing);
		assertEquals(PHONE, MyApplication.getIns().getUserData().getPhone());
		// the old password no longer opens the account
		LoginActivity again = open(LoginActivity.class);
		type(again, R.id.phone_et, PHONE);
		type(again, R.id.password_et, PASSWORD);
		tap(again, R.id.login_btn);
		// The old PASSWORD is refused after the reset.
		waitForToast("账号或密码错误");
	}

	/** Registers PHONE / PASSWORD with the requests the registration screen sends, signed out after. */
	private void register() throws Exception {
		Map<String, String> sms = new HashMap<>();
		sms.put("phone", PHONE);
		sms.put("type", "reg");
		// The phone code is sent first so that Backend has a code to put into info[code].
		post("send_sms/sendPhoneCode/DJEHBSUAAY", sms);
		Map<String, String> reg = new HashMap<>();
		reg.put("info[name]", "测试会员");
		reg.put("info[phone]", PHONE);
		reg.put("info[password]", PASSWORD);
		reg.put("info[password2]", PASSWORD);
		reg.put("info[comcode]", "S01");
		reg.put("info[code]", Backend.lastSms(PHONE));
		post("xl_reg/Reg/DJEHBSUAAY", reg);
	}

	/** Taps the store field once the list has come, and picks the store in the dialog. */
	private void pickStore(Activity screen, String name) {
		// The store list arrives asynchronously, so the field is tapped again on each poll until
		// the dialog opens.
		waitFor("store picker", () -> {
			screen.findViewById(R.id.storename_tv).performClick();
			return ShadowDialog.getLatestDialog() instanceof CommonDialog;
		});
		CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
		pickRow((ListView) dialog.findViewById(R.id.listview), name);
		dialog.findViewById(R.id.confirm0_btn).performClick();
		// Checks that confirming copied the chosen name into the field.
		assertEquals(name, ((TextView) screen.findViewById(R.id.storename_tv)).getText().toString());
	}

	/** Taps the row of a CommonDialogAdapter list that shows the name. */
	static void pickRow(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter, so rows that are off screen or not yet
			// laid out are found too.
			android.view.View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.codename_tv)).getText().toString())) {
				row.findViewById(R.id.click_btn).performClick();
				return;
			}
		}
		// Fails the test when no row shows the name.
		throw new AssertionError("no row " + name);
	}

	static String field(Object screen, String name) throws Exception {
		// Looks only at the screen's own class, not its superclasses, and the cast below requires
		// a String field.
		Field f = screen.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (String) f.get(screen);
	}

	static MemberinfoResponse memberInfo() throws Exception {
		// Fetches member info through the app's own HTTP client with no parameters and casts the
		// result.
		return (MemberinfoResponse) DefaultHttpApiClient.getDefaulRestApiClient()
				.execute(new CommonRequest("xlclerk/fetchMemberInfo/DJEHBSUAAY", new HashMap<>(), MemberinfoResponse.class));
	}
}
