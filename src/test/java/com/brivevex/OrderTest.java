/*
 * Drives checkout and the address book against the stub backend. The helpers set up state the way
 * the app's own screens would: address and cartAdd post form parameters straight to the backend,
 * choose and fill work the picker dialogs, and orderOf builds the intent the cart would send. The
 * order screen's total is checked as text after each choice. The submitted order is then read back
 * from the payment endpoint to compare the amount the server holds.
 */
package com.brivevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivevex.activity.AddAddressActivity;
import com.brivevex.activity.AddressListActivity;
import com.brivevex.activity.OrderActivity;
import com.brivevex.activity.PayActivity;
import com.brivevex.activity.ReceiptAddressActivity;
import com.brivevex.activity.WebviewActivity;
import com.brivevex.http.api.DefaultStringHttpApiClient;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Check out; delivery addresses. */
public class OrderTest extends AppTestSupport {

	@Test
	public void checksOutWithAddressDeliveryCouponInvoiceAndMessage() throws Exception {
		registerAndLogin();
		// Two addresses in different districts; the first one saved is the one the order screen is
		// expected to show.
		address("张三", "330106", "文三路1号");
		address("李四", "330108", "江南大道2号");
		Map<String, String> coupon = new HashMap<>();
		coupon.put("store_id", "1");
		coupon.put("coupon_id", "1");
		// Claims coupon 1 of store 1 for the member, so the coupon picker later offers 满50减5元券.
		post("xlapp/coupon_list/DJEHBSUAAY", coupon);
		// Two of goods 1, spec 250g; one cart id is passed to the order screen.
		OrderActivity order = open(orderOf(cartAdd("1", "11", "250g", 2)));
		waitForText(order, "山野碧根果");
		assertTrue(texts(order).contains("张三"));
		choose(order, R.id.ps_btn, "快递  ¥10.00");
		// 69.80 with ¥10.00 express means the two items come to 59.80.
		assertEquals("69.80", ((TextView) order.findViewById(R.id.allmoney_tv)).getText().toString());
		// another address, from the address list: delivery starts again from the first method, and so does the total
		tap(order, R.id.address_btn);
		Intent pick = waitForStarted(AddressListActivity.class);
		AddressListActivity list = open(pick);
		waitForText(list, "李四");
		tapRow(list.getWindow().getDecorView(), "李四");
		shadowOf(order).receiveResult(pick, resultCodeOf(list), resultOf(list));
		waitForText(order, "李四");
		// 59.80 for the goods plus 5.00 for same-city delivery gives 64.80, which shows the
		// delivery method went back to the first one.
		assertEquals("64.80", ((TextView) order.findViewById(R.id.allmoney_tv)).getText().toString()); // 同城配送 ¥5.00
		// delivery, coupon, invoice, message
		choose(order, R.id.ps_btn, "快递  ¥10.00");
		choose(order, R.id.yhq_btn, "满50减5元券");
		choose(order, R.id.sfkjfp_btn, "普通发票");
		type(order, R.id.fptt_et, "杭州某某公司");
		type(order, R.id.mjly_et, "请尽快发货");
		// 59.80 + 10.00 express − 5.00 coupon = 64.80; the invoice and the message leave the total
		// unchanged.
		assertEquals("64.80", ((TextView) order.findViewById(R.id.allmoney_tv)).getText().toString());
		tap(order, R.id.subjmit_btn);
		String id = waitForStarted(PayActivity.class).getStringExtra("id");
		Map<String, String> pay = new HashMap<>();
		pay.put("id", id);
		pay.put("referrerType", "eshop");
		// The amount the server asks for must match the total the screen showed.
		assertTrue(raw("pay/addpayorder/DJEHBSUAAY", pay).contains("\"do_Total_fee\":\"64.80\""));
	}

	/** The order screen waits under the payment screen, so the payment's answer comes back to it and opens the order's page. */
	@Test
	public void opensTheOrderPageWhenThePaymentAnswers() throws Exception {
		registerAndLogin();
		address("张三", "330106", "文三路1号");
		OrderActivity order = open(orderOf(cartAdd("1", "11", "250g", 1)));
		waitForText(order, "山野碧根果");
		tap(order, R.id.subjmit_btn);
		Intent in = waitForStarted(PayActivity.class);
		// The order screen must still be open when payment starts, so it can receive the payment's
		// result.
		assertFalse(order.isFinishing());
		PayActivity pay = open(in);
		waitFor("the methods", () -> pay.findViewById(R.id.ali_pay_btn).getVisibility() == View.VISIBLE);
		tap(pay, R.id.ali_pay_btn);
		tap(pay, R.id.pay_btn);
		waitFor("the answer", pay::isFinishing);
		// Handing the payment's result over opens the order page and finishes the order screen.
		shadowOf(order).receiveResult(in, resultCodeOf(pay), resultOf(pay));
		assertEquals(base + "web/app/member/order?ids=" + in.getStringExtra("id"), waitForStarted(WebviewActivity.class).getStringExtra("url"));
		assertTrue(order.isFinishing());
	}

	@Test
	public void refusesAnEmptyInvoiceTitleAndAMissingAddress() throws Exception {
		registerAndLogin();
		OrderActivity order = open(orderOf(cartAdd("1", "11", "250g", 1)));
		waitForText(order, "山野碧根果");
		choose(order, R.id.sfkjfp_btn, "普通发票");
		tap(order, R.id.subjmit_btn);
		// The invoice title is checked before the address.
		assertEquals("请输入发票抬头", toast());
		type(order, R.id.fptt_et, "个人");
		tap(order, R.id.subjmit_btn);
		assertEquals("您未选择收货地址", toast());
		// With no address chosen, the add-address button is shown.
		assertTrue(order.findViewById(R.id.addaddress_btn).getVisibility() == View.VISIBLE);
	}

	@Test
	public void addsEditsSetsDefaultAndDeletesAddresses() throws Exception {
		registerAndLogin();
		// Opened with type "0" as the extra.
		ReceiptAddressActivity book = open(new Intent(RuntimeEnvironment.getApplication(), ReceiptAddressActivity.class).putExtra("type", "0"));
		// a new address, its region from the picker
		tap(book, R.id.right_btn);
		Intent add = waitForStarted(AddAddressActivity.class);
		AddAddressActivity form = open(add);
		fill(form, "张三", "13900139000", "文三路1号");
		// The region text is the four picked levels joined with no separator.
		assertEquals("浙江省杭州市西湖区北山街道", ((TextView) form.findViewById(R.id.address_tv)).getText().toString());
		tap(form, R.id.save_btn);
		waitFor("saved", form::isFinishing);
		// A second address is saved straight to the server before the list refreshes, so the list
		// has two rows to edit, make default and delete.
		address("李四", "330108", "江南大道2号");
		shadowOf(book).receiveResult(add, resultCodeOf(form), resultOf(form));
		waitForText(book, "李四");
		// edit the first
		tapRow(book, 0, R.id.edit_btn);
		Intent edit = waitForStarted(AddAddressActivity.class);
		AddAddressActivity form2 = open(edit);
		waitForText(form2, "文三路1号");
		type(form2, R.id.username_et, "张三丰");
		tap(form2, R.id.save_btn);
		waitFor("saved", form2::isFinishing);
		shadowOf(book).receiveResult(edit, resultCodeOf(form2), resultOf(form2));
		waitForText(book, "张三丰");
		// the second becomes the default, the first goes
		tapRow(book, 1, R.id.choice_btn);
		waitForToast("已设为默认地址");
		String list = raw("address/getAddressList/DJEHBSUAAY", new HashMap<>());
		// The pattern needs set_default "1" in the same JSON object as 李四's name, since [^}]*
		// cannot cross a closing brace.
		assertTrue(list, Pattern.compile("\"name\":\"李四\"[^}]*\"set_default\":\"1\"").matcher(list).find());
		tapRow(book, 0, R.id.delete_btn);
		// Deleting asks for confirmation in a dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm0_btn).performClick();
		waitFor("the first to go", () -> !texts(book).contains("张三丰"));
		list = raw("address/getAddressList/DJEHBSUAAY", new HashMap<>());
		assertTrue(list, list.contains("李四") && !list.contains("张三"));
	}

	@Test
	public void addressFormChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
		registerAndLogin();
		AddAddressActivity form = open(new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("id", ""));
		tap(form, R.id.save_btn);
		assertEquals("请输入收货人姓名", toast());
		type(form, R.id.username_et, "张三");
		tap(form, R.id.save_btn);
		assertEquals("请输入正确的手机号码", toast());
		// The form's own checks let 12345 through and move on to the region, but the server then
		// refuses it with its own message.
		type(form, R.id.phonenum_et, "12345");
		tap(form, R.id.save_btn);
		assertEquals("请选择所在地区", toast());
		fill(form, "张三", "12345", "文三路1号");
		tap(form, R.id.save_btn);
		waitFor("the refusal", () -> "请输入正确的手机号".equals(toast()));
		// Nothing was saved: the address list ends with an empty data array.
		assertTrue(!form.isFinishing() && raw("address/getAddressList/DJEHBSUAAY", new HashMap<>()).endsWith("\"data\":[]}"));
	}

	/** Fills the address form, picking province, city, district and street in the region picker. */
	private void fill(AddAddressActivity form, String name, String phone, String detail) {
		type(form, R.id.username_et, name);
		type(form, R.id.phonenum_et, phone);
		type(form, R.id.detailaddress_et, detail);
		// The picker needs the region tree, which is kept in preferences as all_region once
		// loaded.
		waitFor("the regions", () -> SharedPreferencesUtil.getObject("all_region") != null);
		tap(form, R.id.area_btn);
		Dialog d = ShadowDialog.getLatestDialog();
		// Each level is picked and then confirmed with next, in the order province, city,
		// district, street.
		for (String region : new String[] { "浙江省", "杭州市", "西湖区", "北山街道" }) {
			tapRow(d.getWindow().getDecorView(), region);
			d.findViewById(R.id.next_btn).performClick();
		}
		idle();
	}

	/** Taps a view of the list row at this position. */
	private void tapRow(Activity a, int position, int id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lets the list lay out its new rows
		((ViewGroup) a.findViewById(R.id.listview)).getChildAt(position).findViewById(id).performClick();
		idle();
	}

	/** An order screen for these cart ids, as the cart opens it. */
	private Intent orderOf(String... cartIds) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
		// The ids go in as a Serializable ArrayList under cartidList.
		in.putExtra("cartidList", new ArrayList<>(Arrays.asList(cartIds)));
		return in;
	}

	/** Opens a picker of the order's store row, picks the option and confirms. */
	private void choose(OrderActivity order, int picker, String option) {
		tap(order, picker);
		Dialog d = ShadowDialog.getLatestDialog();
		tapRow(d.getWindow().getDecorView(), option);
		// confirm0_btn closes the picker and keeps the picked option.
		d.findViewById(R.id.confirm0_btn).performClick();
		idle();
	}

	/** Saves an address as the address screen does. */
	private void address(String name, String district, String detail) throws Exception {
		Map<String, String> p = new HashMap<>();
		p.put("info[province]", "330000");
		// The city code is the district's first four digits plus 00, so 330106 gives 330100. The
		// province is fixed at 330000, so district codes must begin with 33.
		p.put("info[city]", district.substring(0, 4) + "00");
		p.put("info[district]", district);
		p.put("info[name]", name);
		p.put("info[phone]", "13900139000");
		p.put("info[address]", detail);
		// The same empty id the form is opened with for a new address.
		p.put("id", "");
		post("address/address_edit/DJEHBSUAAY", p);
	}

	/** Puts goods in the cart (cart/cart_add) and returns the cart id. */
	private String cartAdd(String goods, String attr, String value, int n) {
		Map<String, String> p = new HashMap<>();
		p.put("goods_id", goods);
		// The key nests the goods id and attribute id, for example goods_attribute[1][11]=250g.
		p.put("goods_attribute[" + goods + "][" + attr + "]", value);
		p.put("number", "" + n);
		// The first "id":"digits" in the raw reply is taken as the cart id.
		Matcher m = Pattern.compile("\"id\":\"(\\d+)\"").matcher(raw("cart/cart_add/DJEHBSUAAY", p));
		assertTrue(m.find());
		return m.group(1);
	}

}
