/*
 * Drives the recharge flow end to end against the app's screens and server. A card item is chosen
 * on the recharge page, its detail screen starts the pay screen, and a wallet payment passes
 * through the SMS-code screen before the success page shows. The static helpers at the bottom are
 * reused by SpendingTest: one opens the wallet with the same requests the open-payment screen
 * sends, one creates a pay record, and one pays on the pay screen. Activities here don't hand
 * results back by themselves, so each step passes a finished screen's result to the screen that
 * started it. Every test logs in first, and the wallet must be open before any wallet payment.
 */
package com.brivevex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.allinpay.appayassistex.APPayAssistEx;
import com.brivevex.activity.BeRechargedSuccessfullyActivity;
import com.brivevex.activity.MyParticularsActivity;
import com.brivevex.activity.PayActivity;
import com.brivevex.activity.PayCheckcodeActivity;
import com.brivevex.activity.RechargeActivity;
import com.brivevex.activity.RechargeRecordActivity;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.model.MyCostDataBalance;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.MyCostResponse;
import com.brivevex.http.response.PayResponse;
import com.brivevex.stub.Backend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge a card and see the success page; recharge history. */
public class RechargeTest extends AppTestSupport {

	@Test
	public void rechargesACardByWalletAndShowsTheSuccessPage() throws Exception {
		registerAndLogin();
		openWallet(this);
		RechargeActivity recharge = open(RechargeActivity.class);
		ListView groups = recharge.findViewById(R.id.recharge_listview);
		// Child 1 is read next, so the wait needs at least two groups laid out.
		waitFor("recharge groups", () -> groups.getChildCount() > 1);
		// The second group's grid; its first item is the 50.00 美食卡 recharge that the detail and
		// success pages show below.
		AdapterView<?> msk = groups.getChildAt(1).findViewById(R.id.a_rs_cz_listview_gv); // xlk, msk, ylk
		msk.performItemClick(msk.getChildAt(0), 0, 0);
		MyParticularsActivity particulars = open(waitForStarted(MyParticularsActivity.class));
		assertTrue(texts(particulars).contains("美食卡|"));
		tap(particulars, R.id.zf_btn);
		Intent payIntent = waitForStarted(PayActivity.class);
		PayActivity pay = open(payIntent);
		// Pays from the xlk balance with the password that openWallet set.
		payByWallet(this, pay, "xlk", "123456");
		waitFor("payment", pay::isFinishing);
		// The pay screen's result is handed back to the detail screen, and only then does that
		// screen start the success page.
		shadowOf(particulars).receiveResult(payIntent, Activity.RESULT_OK, resultOf(pay));
		BeRechargedSuccessfullyActivity done = open(waitForStarted(BeRechargedSuccessfullyActivity.class));
		String vip = MyApplication.getIns().getUserData().getMembercardData().getVipcode();
		// The card number shows masked, with its first six and last four characters around ***: a
		// vipcode 1234567890123 reads 123456***0123.
		assertTrue(texts(done).contains("|" + vip.substring(0, 6) + "***" + vip.substring(vip.length() - 4) + "|姓名|测**|充值金额|50.00|"));
		assertEquals("150.00", balance(this, "msk"));
		// xlk drops by the 50.00 paid, from the 500.00 a newly opened wallet holds, as
		// walletRefusesAWrongPayPassword shows.
		assertEquals("450.00", balance(this, "xlk"));
	}

	@Test
	public void recordShowsAPaidRecharge() throws Exception {
		registerAndLogin();
		openWallet(this);
		// Item 201 paid from xlk leaves one paid 50.00 美食卡 recharge to list.
		rechargeByWallet(this, "201", "xlk");
		RechargeRecordActivity record = open(RechargeRecordActivity.class);
		ListView list = record.findViewById(R.id.listview);
		waitFor("record rows", () -> list.getChildCount() > 0);
		list.getChildAt(0).findViewById(R.id.viewdetail_ll).performClick();
		// Lets the row react to the tap before its texts are read.
		idle();
		String row = texts(list.getChildAt(0));
		assertTrue(row, row.startsWith("+50.00|") && row.contains("|充值币种|美食卡|") && row.contains("|充值状态|支付成功|"));
	}

	/** The recharge page asks for an item through its "AL" bridge. */
	@Test
	public void pageBridgeOpensTheItemItAsksForOrShowsTheRefusal() throws Exception {
		registerAndLogin();
		RechargeActivity recharge = open(RechargeActivity.class);
		// The bridge can only be fetched once the page has set up its web view.
		waitFor("recharge page", () -> recharge.webview != null);
		// Fetches the object the page registered under the name AL, the one the page's script
		// calls.
		Object al = shadowOf((android.webkit.WebView) recharge.webview.getView()).getJavascriptInterface("AL");
		Method ask = al.getClass().getMethod("recharge", String.class);
		// setAccessible lets invoke reach the method whatever the access of the object's class.
		ask.setAccessible(true);
		// An item the server does not know gets the refusal toast and opens nothing.
		ask.invoke(al, "999");
		waitForToast("充值项目不存在");
		// Item 301 opens its detail screen with 100.00元 of 娱乐卡.
		ask.invoke(al, "301");
		MyParticularsActivity particulars = open(waitForStarted(MyParticularsActivity.class));
		assertTrue(texts(particulars).contains("100.00元"));
		assertTrue(texts(particulars).contains("娱乐卡|"));
	}

	@Test
	public void walletRefusesAWrongPayPassword() throws Exception {
		registerAndLogin();
		openWallet(this);
		PayActivity pay = open(payIntent(this, "201"));
		// 654321 differs from the 123456 that openWallet set, so the server refuses it.
		payByWallet(this, pay, "xlk", "654321");
		waitForToast("支付密码错误");
		// A refused payment keeps the pay screen open and leaves the balance untouched.
		assertFalse(pay.isFinishing());
		assertEquals("500.00", balance(this, "xlk"));
	}

	/** A recharge that Allinpay reports paid closes the pay screen as paid (the stand-in never pays: its answer is set here). */
	@Test
	public void aRechargePaidThroughAllinpayClosesThePayScreenAsPaid() throws Exception {
		registerAndLogin();
		openWallet(this);
		PayActivity pay = open(payIntent(this, "201"));
		// The Allinpay button shows only once the pay screen has loaded its methods.
		waitFor("the methods", () -> pay.findViewById(R.id.allin_pay_btn).getVisibility() == View.VISIBLE);
		// onActivityResult is protected on Activity, so reflection reaches it; the result arrives
		// under the Allinpay SDK's request code with JSON reporting success for 50.00.
		Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(pay, APPayAssistEx.REQUESTCODE, Activity.RESULT_OK, new Intent().putExtra("result",
				"{\"allinpay_pay_res\":\"allinpay_pay_success\",\"payAmount\":\"50.00\",\"payTime\":\"\",\"payOrderId\":\"1\"}"));
		assertTrue(pay.isFinishing());
		// The default of -1 makes a missing pay extra fail the check.
		assertEquals(PayActivity.PAY_SUCCESS, resultOf(pay).getIntExtra("pay", -1));
	}

	/** Opens the card wallet with pay password 123456, through the requests the open-payment screen sends. */
	static void openWallet(AppTestSupport t) throws Exception {
		Map<String, String> sms = new HashMap<>();
		sms.put("phone", PHONE);
		sms.put("type", "open");
		// The open code is sent first, because the open request carries the code that
		// Backend.lastSms then returns for PHONE.
		t.post("send_sms/sendPhoneCode/DJEHBSUAAY", sms);
		Map<String, String> open = new HashMap<>();
		// The wallet is opened on the logged-in member's own card number.
		open.put("cardcode", MyApplication.getIns().getUserData().getMembercardData().getVipcode());
		open.put("idcode", "110101199001011234");
		open.put("pass", "123456");
		open.put("yzmcode", Backend.lastSms(PHONE));
		t.post("xl_balance/open/DJEHBSUAAY", open);
	}

	/** The pay screen for a recharge of an item, as the recharge detail screen starts it. */
	static Intent payIntent(AppTestSupport t, String item) throws Exception {
		Map<String, String> p = new HashMap<>();
		p.put("RecItemId", item);
		// Creates the pay record for the item on the server; its payid is what the pay screen
		// loads.
		PayResponse r = (PayResponse) DefaultHttpApiClient.getDefaulRestApiClient()
				.execute(new CommonRequest("pay/addpaycard/DJEHBSUAAY", p, PayResponse.class));
		return new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("id", r.getPayid())
				.putExtra("paytype", "rechange");
	}

	/** Recharges an item and pays it from the wallet in the given currency, on the pay screen. */
	static void rechargeByWallet(AppTestSupport t, String item, String currency) throws Exception {
		PayActivity pay = t.open(payIntent(t, item));
		payByWallet(t, pay, currency, "123456");
		// The pay screen finishing is taken as the payment done; its result goes to no caller.
		t.waitFor("payment", pay::isFinishing);
	}

	/** On the pay screen: picks the wallet currency, gets an SMS code, keys in the pay password, pays. */
	static void payByWallet(AppTestSupport t, PayActivity pay, String currency, String password) {
		ViewGroup list = pay.findViewById(R.id.paylist_ll);
		// The currency options appear after the pay methods load, and each is found by the
		// currency code it carries as its tag.
		t.waitFor("wallet pay options", () -> findTagged(list, currency) != null);
		findTagged(list, currency).performClick();
		t.tap(pay, R.id.pay_btn);
		// Paying from the wallet starts the SMS-code screen, which carries out the payment.
		Intent codeIntent = t.waitForStarted(PayCheckcodeActivity.class);
		PayCheckcodeActivity code = t.open(codeIntent);
		// The last code is read before asking for a new one, so the wait below ends only once a
		// code differing from it arrives.
		String before = Backend.lastSms(PHONE);
		t.tap(code, R.id.checkcode_btn);
		t.waitFor("pay SMS", () -> !Backend.lastSms(PHONE).equals(before));
		t.tap(code, R.id.paycode_ll);
		int[] keys = { R.id.input_0, R.id.input_1, R.id.input_2, R.id.input_3, R.id.input_4, R.id.input_5, R.id.input_6,
				R.id.input_7, R.id.input_8, R.id.input_9 };
		// Each password character indexes the digit keys, so the password must be digits only;
		// 123456 taps keys 1 to 6 in turn.
		for (char c : password.toCharArray())
			t.tap(code, keys[c - '0']);
		t.type(code, R.id.checkcode_et, Backend.lastSms(PHONE));
		t.tap(code, R.id.xlkpay_btn);
		// The code screen's result is delivered to the pay screen here, which would otherwise not
		// receive it.
		shadowOf(pay).receiveResult(codeIntent, t.resultCodeOf(code), t.resultOf(code));
	}

	/**
	 * Depth-first search from v: v itself is checked first, then each child in order. The first
	 * view whose tag under R.id.tag_id equals id is returned, and null means none matched.
	 */
	static View findTagged(View v, String id) {
		if (id.equals(v.getTag(R.id.tag_id)))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = findTagged(((ViewGroup) v).getChildAt(i), id);
			if (f != null)
				return f;
		}
		return null;
	}

	/** A wallet balance as the server now holds it, read with the app's own client. */
	static String balance(AppTestSupport t, String currency) throws Exception {
		// Reads the balances fresh from the server rather than from any screen, and returns null
		// when no entry has that currency.
		MyCostResponse r = (MyCostResponse) DefaultHttpApiClient.getDefaulRestApiClient()
				.execute(new CommonRequest("xl_balance/getbalance/DJEHBSUAAY", new HashMap<>(), MyCostResponse.class));
		for (MyCostDataBalance b : r.getData().getBalance())
			if (b.getCurrency().equals(currency))
				return b.getBalance();
		return null;
	}
}
