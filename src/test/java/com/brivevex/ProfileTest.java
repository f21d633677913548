/*
 * Checks the Me tab and the profile editors. Orders and a coupon are set up through backend calls;
 * then the tab's badges, name, service QR dialog and member-centre link are checked. The editing
 * test changes the nickname, the usual store behind a captcha dialog, and the phone, which needs
 * an SMS code to the old number and then to the new one. Each change is confirmed both on a
 * reopened info screen and through AccountTest.memberInfo.
 */
package com.brivevex;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevex.activity.ChangePhoneFirstActivity;
import com.brivevex.activity.ChangePhoneSecondActivity;
import com.brivevex.activity.EsHomeActivity;
import com.brivevex.activity.MemberInfoActivity;
import com.brivevex.activity.MemberInfoChangeOftenEnterpriseActivity;
import com.brivevex.activity.MemberInfoChangenameActivity;
import com.brivevex.activity.MembercenterActivity;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.GoodsDetailResponse;
import com.brivevex.http.response.MemberinfoResponse;
import com.brivevex.http.response.OrderResponse;
import com.brivevex.progressbar.UserCustomDialog;
import com.brivevex.stub.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The Me tab; editing the profile. */
public class ProfileTest extends AppTestSupport {

	@Test
	public void meTabShowsProfileCountsServiceQrAndMemberConsole() throws Exception {
		registerAndLogin();
		placeOrder();
		// With this second order, the discount-buy unpaid badge and the ordinary unpaid badge each
		// read 1.
		placeOrder("3", "31", "罐装"); // a discount-buy order (优惠吧), unpaid
		Map<String, String> coupon = new HashMap<>();
		coupon.put("store_id", "1");
		coupon.put("coupon_id", "1");
		post("xlapp/coupon_list/DJEHBSUAAY", coupon);
		EsHomeActivity home = open(EsHomeActivity.class);
		// Switches the home screen to the Me tab.
		tap(home, R.id.es_home_layout4);
		TextView unpaid = home.findViewById(R.id.red_dfk_tv), coupons = home.findViewById(R.id.red_yhq_dsy_tv),
				discountUnpaid = home.findViewById(R.id.red_yhq_dfk_tv);
		// The counts arrive asynchronously, so the test waits until all three badges show.
		waitFor("order and coupon counts", () -> unpaid.getVisibility() == View.VISIBLE && coupons.getVisibility() == View.VISIBLE
				&& discountUnpaid.getVisibility() == View.VISIBLE);
		assertEquals("1", unpaid.getText().toString());
		assertEquals("1", discountUnpaid.getText().toString());
		assertEquals("1", coupons.getText().toString());
		assertEquals("测试会员", ((TextView) home.findViewById(R.id.username_tv)).getText().toString());
		tap(home, R.id.tool_zxkf_btn);
		// The service QR appears in a UserCustomDialog, which must be showing.
		waitFor("service QR", () -> ShadowDialog.getLatestDialog() instanceof UserCustomDialog && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(home.getString(R.string.member_info_qywxsmewm)));
		tap(home, R.id.membercenter_btn);
		waitForStarted(MembercenterActivity.class);
	}

	@Test
	public void editsNicknameUsualStoreWithCaptchaAndPhone() throws Exception {
		registerAndLogin();
		MemberInfoActivity info = open(MemberInfoActivity.class);
		waitForText(info, PHONE);
		tap(info, R.id.nickname_ll);
		MemberInfoChangenameActivity name = open(waitForStarted(MemberInfoChangenameActivity.class));
		type(name, R.id.nickname_et, "小测");
		tap(name, R.id.save_btn);
		waitFor("nickname saved", name::isFinishing);

		tap(info, R.id.enterprise_ll);
		MemberInfoChangeOftenEnterpriseActivity store = open(waitForStarted(MemberInfoChangeOftenEnterpriseActivity.class));
		ListView list = store.findViewById(R.id.listview);
		waitFor("stores", () -> list.getAdapter() != null);
		// Picks the store row through the list helper in AccountTest.
		AccountTest.pickRow(list, "新城店");
		tap(store, R.id.save_btn);
		// a wrong captcha is refused with the server's message, and a new one is drawn
		String first = AccountTest.field(store, "strRand");
		waitFor("captcha", () -> Backend.lastCaptcha(first) != null);
		UserCustomDialog dialog = (UserCustomDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.checkcode_et)).setText("x");
		dialog.findViewById(R.id.confirm_btn).performClick();
		waitForToast("图形验证码错误");
		String second = AccountTest.field(store, "strRand");
		assertNotEquals(first, second);
		waitFor("new captcha", () -> Backend.lastCaptcha(second) != null);
		((EditText) dialog.findViewById(R.id.checkcode_et)).setText(Backend.lastCaptcha(second));
		dialog.findViewById(R.id.confirm_btn).performClick();
		waitFor("store saved", store::isFinishing);

		tap(info, R.id.phone_ll);
		ChangePhoneFirstActivity oldPhone = open(waitForStarted(ChangePhoneFirstActivity.class));
		tap(oldPhone, R.id.checkcode_btn);
		waitFor("SMS code", () -> Backend.lastSms(PHONE) != null);
		type(oldPhone, R.id.checkcode_et, Backend.lastSms(PHONE));
		tap(oldPhone, R.id.changephone_btn);
		ChangePhoneSecondActivity newPhone = open(waitForStarted(ChangePhoneSecondActivity.class));
		type(newPhone, R.id.phonenum_et, "13700137000");
		tap(newPhone, R.id.checkcode_btn);
		// The second code is sent to the new number and read under it.
		waitFor("SMS code", () -> Backend.lastSms("13700137000") != null);
		type(newPhone, R.id.checkcode_et, Backend.lastSms("13700137000"));
		tap(newPhone, R.id.changephone_btn);
		waitFor("phone saved", newPhone::isFinishing);

		// A reopened info screen must show all three changes.
		String shown = texts(open(MemberInfoActivity.class));
		assertTrue(shown, shown.contains("小测") && shown.contains("新城店") && shown.contains("13700137000"));
		MemberinfoResponse held = AccountTest.memberInfo();
		assertEquals("小测", held.getUser().getNickname());
		assertEquals("新城店", held.getComname());
		assertEquals("13700137000", held.getUserplus().getPhone());
	}

	/** One unpaid order, picked up in store, made with the requests the goods and order screens send; its id. */
	static String placeOrder() throws Exception {
		return placeOrder("1", "11", "250g");
	}

	/** Orders one of the goods in the given spec, to pick up, unpaid. */
	static String placeOrder(String goods, String attr, String value) throws Exception {
		Map<String, String> add = new HashMap<>();
		add.put("goods_id", goods);
		add.put("goods_attribute[" + goods + "][" + attr + "]", value);
		add.put("number", "1");
		add.put("type", "1");
		// The cart reply is read as GoodsDetailResponse, whose id is the cart id.
		String cartId = ((GoodsDetailResponse) call("cart/cart_add/DJEHBSUAAY", add, GoodsDetailResponse.class)).getId();
		Map<String, String> order = new HashMap<>();
		order.put("cart_id[0]", cartId);
		order.put("Freight[1][0]", "2");
		order.put("Freight[1][2]", "1");
		// The new order's id is the first entry of orderids.
		return ((OrderResponse) call("order/combine_create/DJEHBSUAAY", order, OrderResponse.class)).getOrderids().get(0);
	}

	static HttpApiResponse call(String path, Map<String, String> params, Class<? extends HttpApiResponse> type) throws Exception {
		HttpApiResponse r = DefaultHttpApiClient.getDefaulRestApiClient().execute(new CommonRequest(path, params, type));
		// The server's Msg becomes the failure message, so a refused call fails with the backend's
		// reason; every call made through here must succeed.
		assertEquals(r.getMsg(), "0", r.getError());
		return r;
	}
}
