package com.brivevex;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevex.activity.AvailableAmountActivity;
import com.brivevex.activity.BindingDyCardActivity;
import com.brivevex.activity.LockAmountActivity;
import com.brivevex.activity.MyCostChangePwdActivity;
import com.brivevex.activity.MyWalletActivity;
import com.brivevex.activity.OpenPaymentActivity;
import com.brivevex.activity.OpenPaymentSuccessActivity;
import com.brivevex.activity.PayCodeActivity;
import com.brivevex.activity.ShowEwmTxmActivity;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.http.response.PayResponse;
import com.brivevex.stub.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The card wallet. */
public class WalletTest extends AppTestSupport {

	static final String IDCARD = "330106199001011234";

	/** Open the wallet with an ID number, an SMS code and a pay password; the wallet then shows the opening balance. */
	@Test
	public void opensTheWallet() throws Exception {
		registerAndLogin();
		OpenPaymentActivity a = open(OpenPaymentActivity.class);
		type(a, R.id.identity_no_tv, IDCARD);
		type(a, R.id.yzm_et, smsAfterTap(a, R.id.checkcode_btn));
		type(a, R.id.paymentpass1_et, "123456");
		type(a, R.id.paymentpass2_et, "123456");
		tap(a, R.id.openpayment_btn);
		OpenPaymentSuccessActivity ok = open(waitForStarted(OpenPaymentSuccessActivity.class));
		assertTrue(a.isFinishing());
		tap(ok, R.id.ao_tv);
		MyWalletActivity w = open(waitForStarted(MyWalletActivity.class));
		waitForText(w, "¥600.00");
		// the backend now takes the new pay password
		assertEquals("0", pay(recharge("101"), "123456").getError());
	}

	/** Balance, frozen amount and its list, amounts per card kind, then unbinding. */
	@Test
	public void showsBalancesAndUnbinds() throws Exception {
		registerAndLogin();
		openWallet();
		assertEquals("0", pay(recharge("301"), "123456").getError()); // 100 for 95: 5 stays locked
		MyWalletActivity w = open(MyWalletActivity.class);
		waitForText(w, "¥600.00");
		assertEquals("¥5.00", ((TextView) w.findViewById(R.id.lockmoney_tv)).getText().toString());
		tap(w, R.id.sdje_btn);
		LockAmountActivity lock = open(waitForStarted(LockAmountActivity.class));
		waitFor("locked rows", () -> listCount(lock) == 1);
		assertTrue(texts(lock).contains("5.00"));
		tap(w, R.id.kyje_btn);
		AvailableAmountActivity avail = open(waitForStarted(AvailableAmountActivity.class));
		waitFor("card kinds", () -> listCount(avail) == 4);
		assertTrue(texts(avail).contains("小龙卡"));
		tap(w, R.id.right_word_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm0_btn).performClick();
		waitFor("unbind", w::isFinishing);
		waitForToast("解绑成功");
		assertEquals("您的钱包未绑定", call("xl_balance/getclockinfo/DJEHBSUAAY", new HashMap<>(), EmptyResponse.class).getMsg());
	}

	/** Bind the unbound wallet again with the ID number and card number loaded for the member. */
	@Test
	public void bindsTheCard() throws Exception {
		registerAndLogin();
		openWallet();
		post("xl_balance/unbind/DJEHBSUAAY", new HashMap<>());
		BindingDyCardActivity b = open(BindingDyCardActivity.class);
		waitForText(b, "138****8000");
		type(b, R.id.checkcode_et, smsAfterTap(b, R.id.checkcode_btn));
		tap(b, R.id.bind_btn);
		waitFor("bind", b::isFinishing);
		waitForToast("绑定成功");
		post("xl_balance/getclockinfo/DJEHBSUAAY", new HashMap<>());
	}

	/** Change the pay password from the wallet; the old one no longer pays, the new one does. */
	@Test
	public void changesThePayPassword() throws Exception {
		registerAndLogin();
		openWallet();
		MyWalletActivity w = open(MyWalletActivity.class);
		waitForText(w, "¥600.00");
		tap(w, R.id.xgzfmm_btn);
		MyCostChangePwdActivity c = open(waitForStarted(MyCostChangePwdActivity.class));
		type(c, R.id.oldpassword_et, "123456");
		type(c, R.id.newpassword_et, "654321");
		type(c, R.id.confirmnewpassword_et, "654321");
		type(c, R.id.checkcode_et, smsAfterTap(c, R.id.checkcode_btn));
		tap(c, R.id.changepwd_btn);
		waitFor("change", c::isFinishing);
		waitForToast("修改成功");
		String payid = recharge("101");
		assertEquals("支付密码错误", pay(payid, "123456").getMsg());
		assertEquals("0", pay(payid, "654321").getError());
	}

	/** The payment code screen shows a fresh code for the card; tapping it shows it enlarged. */
	@Test
	public void showsThePaymentCode() throws Exception {
		registerAndLogin();
		openWallet();
		PayCodeActivity p = open(PayCodeActivity.class);
		TextView num = p.findViewById(R.id.cardnum_tv);
		waitFor("code", () -> num.getText().toString().matches("6\\d+"));
		tap(p, R.id.txm_iv);
		Intent big = waitForStarted(ShowEwmTxmActivity.class);
		assertEquals(num.getText().toString(), big.getStringExtra("num"));
		assertFalse(open(big).isFinishing());
	}

	/** Refusals: a wrong SMS code shows the server's message and opens nothing; the screens' own field checks; no wallet, no payment code. */
	@Test
	public void refusesWrongCodesAndFields() throws Exception {
		registerAndLogin();
		open(PayCodeActivity.class);
		waitForToast("您还没有开通钱包");
		OpenPaymentActivity a = open(OpenPaymentActivity.class);
		type(a, R.id.identity_no_tv, IDCARD);
		type(a, R.id.yzm_et, "12");
		tap(a, R.id.openpayment_btn);
		assertEquals("验证码不足6位", toast());
		smsAfterTap(a, R.id.checkcode_btn);
		type(a, R.id.yzm_et, "000000".equals(Backend.lastSms(PHONE)) ? "111111" : "000000");
		type(a, R.id.paymentpass1_et, "123456");
		type(a, R.id.paymentpass2_et, "123456");
		tap(a, R.id.openpayment_btn);
		waitForToast("短信验证码错误");
		assertFalse(a.isFinishing());
		assertEquals("您还没有开通钱包", call("xl_balance/getbalance/DJEHBSUAAY", new HashMap<>(), EmptyResponse.class).getMsg());
		openWallet();
		MyCostChangePwdActivity c = open(MyCostChangePwdActivity.class);
		type(c, R.id.oldpassword_et, "123456");
		type(c, R.id.newpassword_et, "123456");
		type(c, R.id.confirmnewpassword_et, "123456");
		tap(c, R.id.changepwd_btn);
		assertEquals("新旧密码不能相同", toast());
		type(c, R.id.oldpassword_et, "999999");
		type(c, R.id.newpassword_et, "654321");
		type(c, R.id.confirmnewpassword_et, "654321");
		type(c, R.id.checkcode_et, smsAfterTap(c, R.id.checkcode_btn));
		tap(c, R.id.changepwd_btn);
		waitForToast("原支付密码错误");
		assertFalse(c.isFinishing());
	}

	// ------------------------------------------------------------ helpers

	/** Taps a screen's send-code button and returns the new code the backend sent. */
	String smsAfterTap(Activity a, int id) {
		String before = Backend.lastSms(PHONE);
		tap(a, id);
		waitFor("SMS code", () -> Backend.lastSms(PHONE) != null && !Backend.lastSms(PHONE).equals(before));
		return Backend.lastSms(PHONE);
	}

	/** Opens the wallet with the requests the opening screen sends (pay password 123456). */
	static void openWallet() throws Exception {
		sendSms("openpay");
		Map<String, String> p = new HashMap<>();
		p.put("idcode", IDCARD);
		p.put("cardcode", MyApplication.getIns().getUserData().getMembercardData().getVipcode());
		p.put("pass", "123456");
		p.put("yzmcode", Backend.lastSms(PHONE));
		assertEquals("0", call("xl_balance/open/DJEHBSUAAY", p, EmptyResponse.class).getError());
	}

	/** Starts a recharge of the item, as the recharge screen does, and returns its payment id. */
	static String recharge(String item) throws Exception {
		Map<String, String> p = new HashMap<>();
		p.put("RecItemId", item);
		PayResponse r = (PayResponse) call("pay/addpaycard/DJEHBSUAAY", p, PayResponse.class);
		assertEquals(r.getMsg(), "0", r.getError());
		return r.getPayid();
	}

	/** Pays from the 小龙卡 balance with the pay password and a fresh SMS code, as the pay screen does. */
	static HttpApiResponse pay(String payid, String password) throws Exception {
		sendSms("pay");
		Map<String, String> p = new HashMap<>();
		p.put("payid", payid);
		p.put("info[currency]", "xlk");
		p.put("info[code]", Backend.lastSms(PHONE));
		p.put("info[payPwd]", password);
		return call("xlpay/pay/DJEHBSUAAY", p, EmptyResponse.class);
	}

	static void sendSms(String type) throws Exception {
		Map<String, String> sms = new HashMap<>();
		sms.put("phone", PHONE);
		sms.put("type", type);
		assertEquals("0", call("send_sms/sendPhoneCode/DJEHBSUAAY", sms, EmptyResponse.class).getError());
	}

	static HttpApiResponse call(String path, Map<String, String> params, Class<? extends HttpApiResponse> cls) throws Exception {
		return DefaultHttpApiClient.getDefaulRestApiClient().execute(new CommonRequest(path, params, cls));
	}

	static int listCount(Activity a) {
		ListView l = a.findViewById(R.id.listview);
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount();
	}
}
