/*
 * Pays orders from PayActivity against a stub backend whose SMS codes, wallet and pay options the
 * test can read or change. order makes an unpaid order through the cart and order endpoints, and
 * openWallet opens the member's card wallet. payWith goes through the code screen with the keypad
 * and an SMS code, then hands its result back to the payment screen. The server's balance and the
 * order's pay endpoint then show whether money moved.
 */
package com.brivevex;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivevex.activity.PayActivity;
import com.brivevex.activity.PayCheckcodeActivity;
import com.brivevex.activity.WebviewActivity;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultStringHttpApiClient;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.stub.Backend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay an order. */
public class PayTest extends AppTestSupport {

	/**
	 * Keypad buttons indexed by digit, so KEYS[c - '0'] finds the key for a password character.
	 */
	private static final int[] KEYS = { R.id.input_0, R.id.input_1, R.id.input_2, R.id.input_3, R.id.input_4, R.id.input_5,
			R.id.input_6, R.id.input_7, R.id.input_8, R.id.input_9 };

	@Test
	public void cardWalletPaysWithPayPasswordAndSmsCode() throws Exception {
		registerAndLogin();
		openWallet();
		String id = order();
		PayActivity pay = open(payFor(id));
		waitForText(pay, "钱包支付");
		tapRow(pay, "钱包支付");
		tapRow(pay, "小龙卡(余额500.00)");
		// A wrong password is refused by the server and leaves the payment screen open for another
		// try.
		payWith(pay, "654321");
		waitForToast("支付密码错误");
		assertTrue(!pay.isFinishing());
		payWith(pay, "123456");
		waitFor("paid", pay::isFinishing);
		assertEquals(PayActivity.PAY_SUCCESS, resultOf(pay).getIntExtra("pay", -1));
		String wallet = raw("xl_balance/getbalance/DJEHBSUAAY", new HashMap<>());
		// 500.00 − 29.90 = 470.10 is left on the card after one payment.
		assertTrue(wallet, wallet.contains("\"currency\":\"xlk\",\"currencyname\":\"小龙卡\",\"balance\":\"470.10\""));
		// Once the order is paid, the pay endpoint answers with this plain text instead of order
		// JSON.
		assertEquals("1 订单已支付", raw("pay/addpayorder/DJEHBSUAAY", payParams(id)));
	}

	@Test
	public void alipayAndAllinpayComeBackNotPaid() throws Exception {
		registerAndLogin();
		String id = order();
		// (WeChat's cancelled payment: WeChatTest)
		for (int method : new int[] { R.id.ali_pay_btn, R.id.allin_pay_btn }) {
			PayActivity other = open(payFor(id));
			waitFor("the methods", () -> other.findViewById(method).getVisibility() == View.VISIBLE);
			tap(other, method);
			tap(other, R.id.pay_btn);
			waitFor("the answer", other::isFinishing);
			// Both methods finish with the cancelled code, and the order stays unpaid.
			assertEquals(PayActivity.PAY_CANCLE, resultOf(other).getIntExtra("pay", -1));
		}
		assertTrue(raw("pay/addpayorder/DJEHBSUAAY", payParams(id)).contains("\"do_Total_fee\":\"29.90\"")); // still to pay
	}

	@Test
	public void hiPayOpensItsPage() throws Exception {
		// seed is a private static JsonObject in Backend; its payShow section is changed before
		// anything is loaded.
		Field seed = Backend.class.getDeclaredField("seed");
		seed.setAccessible(true);
		((JsonObject) seed.get(null)).getAsJsonObject("payShow").addProperty("hiPayFlag", "1"); // the server offers HiPay
		registerAndLogin();
		openWallet();
		PayActivity pay = open(payFor(order()));
		waitFor("HiPay", () -> pay.findViewById(R.id.hipay_btn).getVisibility() == View.VISIBLE);
		tap(pay, R.id.hipay_btn);
		tap(pay, R.id.pay_btn);
		String url = waitForStarted(WebviewActivity.class).getStringExtra("url");
		// The page URL carries the pay id and ends with the order's amount, 29.90.
		assertTrue(url, url.startsWith(base + "web/app/newhipay?/#/index?redirect=sellPay&payid=") && url.endsWith("&amount=29.90"));
		assertTrue(pay.isFinishing());
	}

	/** Taps pay, then types the pay password on the keypad and the SMS code it asks for. */
	private void payWith(PayActivity pay, String password) {
		tap(pay, R.id.pay_btn);
		Intent in = waitForStarted(PayCheckcodeActivity.class);
		PayCheckcodeActivity code = open(in);
		// The current code is noted first, so the wait below needs a new code and not one left
		// from openWallet.
		String before = Backend.lastSms(PHONE);
		tap(code, R.id.checkcode_btn);
		waitFor("the SMS code", () -> !Backend.lastSms(PHONE).equals(before));
		// Tapping the pay code area opens the keypad.
		tap(code, R.id.paycode_ll);
		for (char c : password.toCharArray())
			tap(code, KEYS[c - '0']);
		type(code, R.id.checkcode_et, Backend.lastSms(PHONE));
		tap(code, R.id.xlkpay_btn);
		// The code screen's result is handed back to the payment screen by hand.
		shadowOf(pay).receiveResult(in, resultCodeOf(code), resultOf(code));
	}

	/** Opens the card wallet (xl_balance/open) with pay password 123456. */
	private void openWallet() throws Exception {
		Map<String, String> sms = new HashMap<>();
		sms.put("phone", PHONE);
		sms.put("type", "open");
		// The SMS for opening must be requested first, so that lastSms returns the code for this
		// phone.
		post("send_sms/sendPhoneCode/DJEHBSUAAY", sms);
		Map<String, String> p = new HashMap<>();
		// The card code comes from the logged-in member's card, so this must run after login.
		p.put("cardcode", MyApplication.getIns().getUserData().getMembercardData().getVipcode());
		p.put("idcode", "330106199001011234");
		p.put("pass", "123456");
		p.put("yzmcode", Backend.lastSms(PHONE));
		post("xl_balance/open/DJEHBSUAAY", p);
	}

	/** Orders one bag of nuts (29.90) for pick-up, as the order screen submits it; returns the order id. */
	private String order() {
		Map<String, String> p = new HashMap<>();
		p.put("goods_id", "1");
		p.put("goods_attribute[1][11]", "250g");
		p.put("number", "1");
		p.put("type", "1");
		Map<String, String> o = new HashMap<>();
		// The cart id is the first "id" in the cart reply; the order id is the first entry of
		// orderids.
		o.put("cart_id[0]", find("\"id\":\"(\\d+)\"", raw("cart/cart_add/DJEHBSUAAY", p)));
		o.put("Freight[1][0]", "2");
		o.put("Freight[1][2]", "1");
		return find("\"orderids\":\\[\"(\\d+)\"", raw("order/combine_create/DJEHBSUAAY", o));
	}

	private Intent payFor(String id) {
		return new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("id", id).putExtra("paytype", "eshop");
	}

	private Map<String, String> payParams(String id) {
		Map<String, String> p = new HashMap<>();
		p.put("id", id);
		p.put("referrerType", "eshop");
		return p;
	}

	private static String find(String regex, String text) {
		Matcher m = Pattern.compile(regex).matcher(text);
		// The reply text is the failure message, so an unexpected reply is shown.
		assertTrue(text, m.find());
		return m.group(1);
	}

}
