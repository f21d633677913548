/*
 * Signs in, opens the shop home's discount tab and checks that only discount goods are listed. It
 * then searches for a discount item and follows the result to its detail page. Next it builds a
 * one-line order straight through the backend with `buyNow` and submits it from the order screen.
 * The discount-pay screen that opens is driven through its empty and malformed amount checks
 * before a valid amount passes the same id on to the pay screen. Last, the raw pay order confirms
 * that the typed amount reached the server. Each step opens the screen that the previous step
 * started, so the order matters.
 */
package com.brivevex;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brivevex.activity.DiscountPayActivity;
import com.brivevex.activity.DiscountPayListActivity;
import com.brivevex.activity.EsHomeActivity;
import com.brivevex.activity.GoodsDetailActivity;
import com.brivevex.activity.OrderActivity;
import com.brivevex.activity.PayActivity;
import com.brivevex.activity.SearchDiscountPayActivity;
import com.brivevex.http.api.DefaultStringHttpApiClient;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Discount goods, and discount pay at a typed amount. */
public class DiscountTest extends AppTestSupport {

	@Test
	public void findsDiscountGoodsAndPaysATypedAmount() throws Exception {
		registerAndLogin();
		EsHomeActivity home = open(EsHomeActivity.class);
		tap(home, R.id.es_home_layout6);
		waitForText(home, "高山绿茶");
		assertFalse(texts(home).contains("山野碧根果")); // only discount goods
		home.fg6.getView().findViewById(R.id.search_ll).performClick();
		SearchDiscountPayActivity search = open(waitForStarted(SearchDiscountPayActivity.class));
		type(search, R.id.search_et, "绿茶");
		((EditText) search.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		DiscountPayListActivity list = open(waitForStarted(DiscountPayListActivity.class));
		waitForText(list, "高山绿茶");
		// Rows are found by their shown text; the detail page gets goods id "3", the same goods
		// that `buyNow` orders below.
		tapRow(list.getWindow().getDecorView(), "高山绿茶");
		assertEquals("3", waitForStarted(GoodsDetailActivity.class).getStringExtra("id"));
		// the discount goods checked out go to discount pay, at the amount the customer types
		OrderActivity order = open(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
				.putExtra("cartidList", new ArrayList<>(Collections.singletonList(buyNow("3", "31", "罐装")))));
		waitForText(order, "高山绿茶");
		tap(order, R.id.subjmit_btn);
		Intent discount = waitForStarted(DiscountPayActivity.class);
		// The id is read before opening, because the same id must reach the pay screen and the
		// server's pay order.
		String id = discount.getStringExtra("id");
		DiscountPayActivity pay = open(discount);
		tap(pay, R.id.bug_btn);
		assertEquals("请填写消费金额", toast());
		// Text that is not a number fails a different check than an empty field, so the toast
		// moves from the first prompt to the second.
		type(pay, R.id.money_et, "8a");
		tap(pay, R.id.bug_btn);
		assertEquals("请填写折前金额", toast());
		type(pay, R.id.money_et, "88.50");
		tap(pay, R.id.bug_btn);
		assertEquals(id, waitForStarted(PayActivity.class).getStringExtra("id"));
		Map<String, String> p = new HashMap<>();
		p.put("id", id);
		p.put("referrerType", "eshop");
		// The raw reply is searched rather than parsed; the amount must reach the server exactly
		// as typed, two decimals included.
		assertTrue(raw("pay/addpayorder/DJEHBSUAAY", p).contains("\"do_Total_fee\":\"88.50\""));
	}

	/** Buys goods at once from the goods page (cart/cart_add type 1) with an address to deliver to; returns the cart id. */
	private String buyNow(String goods, String attr, String value) throws Exception {
		Map<String, String> a = new HashMap<>();
		// An address is saved first so that the buy-now line has somewhere to deliver to.
		a.put("info[province]", "330000");
		a.put("info[city]", "330100");
		a.put("info[district]", "330106");
		a.put("info[name]", "张三");
		a.put("info[phone]", "13900139000");
		a.put("info[address]", "文三路1号");
		post("address/address_edit/DJEHBSUAAY", a);
		Map<String, String> p = new HashMap<>();
		p.put("goods_id", goods);
		// The key nests the goods id and the attribute id, e.g. goods "3" and attr "31" give
		// goods_attribute[3][31]=罐装.
		p.put("goods_attribute[" + goods + "][" + attr + "]", value);
		p.put("number", "1");
		p.put("type", "1");
		// The regex takes the first "id":"digits" in the reply; `find` is asserted so that a reply
		// without it fails here, not in `group`.
		Matcher m = Pattern.compile("\"id\":\"(\\d+)\"").matcher(raw("cart/cart_add/DJEHBSUAAY", p));
		assertTrue(m.find());
		return m.group(1);
	}

}
