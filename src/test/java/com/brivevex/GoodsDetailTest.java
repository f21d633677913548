package com.brivevex;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivevex.activity.AllEvaluationActivity;
import com.brivevex.activity.GoodsDetailActivity;
import com.brivevex.activity.ImagePagerActivity;
import com.brivevex.activity.OrderActivity;
import com.brivevex.activity.SeckillGoodsDetailActivity;
import com.brivevex.activity.ShareActivity;
import com.brivevex.activity.UseCardActivity;
import com.brivevex.activity.WebviewActivity;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.DefaultStringHttpApiClient;
import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.GoodsDetailData;
import com.brivevex.http.model.ShoppingCartGoodData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.http.response.GoodsDetailResponse;
import com.brivevex.http.response.GoodsEvaluateResponse;
import com.brivevex.http.response.OrderResponse;
import com.brivevex.http.response.PayResponse;
import com.brivevex.stub.Backend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail; spec, quantity, cart and buy now; flash sale and voucher pop-up. */
public class GoodsDetailTest extends AppTestSupport {

	private GoodsDetailActivity detailOf(String id) {
		GoodsDetailActivity a = open(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", id));
		waitFor("goods detail", () -> ((TextView) a.findViewById(R.id.title_tv)).length() > 0);
		return a;
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The first visible view under root of this class (and with this text, if one is given), or null. */
	static <T extends View> T find(View root, Class<T> cls, String text) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString())))
			return cls.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = find(((ViewGroup) root).getChildAt(i), cls, text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Taps the view that shows this text under root (spec values, coupon actions). */
	private void tapText(View root, String text) {
		View v = find(root, TextView.class, text);
		assertTrue("no \"" + text + "\" to tap", v != null);
		v.performClick();
		idle();
	}

	/** A request through the app's own client; fails on an error reply. */
	private static HttpApiResponse call(String path, Class<? extends HttpApiResponse> cls, String... kv) throws Exception {
		Map<String, String> p = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			p.put(kv[i], kv[i + 1]);
		HttpApiResponse r = DefaultHttpApiClient.getDefaulRestApiClient().execute(new CommonRequest(path + "/DJEHBSUAAY", p, cls));
		assertEquals(r.getMsg(), "0", r.getError());
		return r;
	}

	/** The goods as the backend now holds them for the member, read as the detail screen reads them. */
	private static GoodsDetailData held(String id) throws Exception {
		Map<String, String> p = new HashMap<>();
		p.put("id", id);
		HttpApiResponse r = DefaultStringHttpApiClient.getDefaulRestApiClient()
				.execute(new CommonRequest("eshop_show/eshop_show/DJEHBSUAAY", p, EmptyResponse.class));
		return DefaultStringHttpApiClient.getGoodsDetail(r.getResultDataString());
	}

	/** Buys one 250g 山野碧根果 for pick-up, pays it from the wallet and reviews it, with the requests the app's screens send. */
	private void boughtAndReviewed(String content) throws Exception {
		call("send_sms/sendPhoneCode", EmptyResponse.class, "phone", PHONE, "type", "openpay");
		call("xl_balance/open", EmptyResponse.class, "idcode", "330106199001011234", "pass", "123456", "yzmcode", Backend.lastSms(PHONE),
				"cardcode", MyApplication.getIns().getUserData().getMembercardData().getVipcode());
		String cart = ((GoodsDetailResponse) call("cart/cart_add", GoodsDetailResponse.class, "goods_id", "1", "goods_attribute[1][11]",
				"250g", "number", "1", "type", "1")).getId();
		String order = ((OrderResponse) call("order/combine_create", OrderResponse.class, "cart_id[" + cart + "]", cart, "Freight[1][0]",
				"2", "Freight[1][2]", "1")).getOrderids().get(0);
		String pay = ((PayResponse) call("pay/addpayorder", PayResponse.class, "id", order)).getPayid();
		call("send_sms/sendPhoneCode", EmptyResponse.class, "phone", PHONE, "type", "pay");
		call("xlpay/pay", EmptyResponse.class, "payid", pay, "info[currency]", "xlk", "info[code]", Backend.lastSms(PHONE), "info[payPwd]",
				"123456");
		String line = ((GoodsEvaluateResponse) call("eshop_show/eshop_addreview", GoodsEvaluateResponse.class, "order_id", order)).getData()
				.getDetail().get(0).getId();
		call("eshop_show/eshop_addreview", EmptyResponse.class, "dosubmit", "1", "anonym", "0", "order_id", order, "info[0][id]", line,
				"info[0][attitude]", "5", "info[0][content]", content);
	}

	/** Prices, full-cut, related goods, the latest review and all reviews, a coupon, favourite, album pictures, share. */
	@Test
	public void showsTheGoodsAndTakesACouponAndAFavourite() throws Exception {
		registerAndLogin();
		boughtAndReviewed("果仁饱满很香");
		GoodsDetailActivity a = detailOf("1");
		assertEquals("山野碧根果", text(a, R.id.title_tv));
		assertEquals("29.90", text(a, R.id.currentprice_tv));
		assertEquals("市场价：¥45", text(a, R.id.oldprice_tv));
		String shown = texts(a);
		assertTrue(shown, shown.contains("满99减10") && shown.contains("高山绿茶") && shown.contains("果仁饱满很香"));
		tap(a, R.id.receivecoupons_ll);
		tapText(popup(), "领取");
		waitForToast("领取优惠券成功");
		assertEquals(2, held("1").getCouponArr().get(0).getStatus());
		tap(a, R.id.collection_ll);
		waitForToast("收藏成功");
		assertEquals("1", held("1").getCollection());
		tap(a, R.id.viewall_btn);
		AllEvaluationActivity all = open(waitForStarted(AllEvaluationActivity.class));
		waitForText(all, "果仁饱满很香");
		((ViewGroup) all.findViewById(R.id.topcontener_ll)).getChildAt(3).performClick(); // bad reviews only
		waitFor("bad reviews", () -> !texts(all).contains("果仁饱满很香"));
		ViewPager album = find(a.findViewById(R.id.banner_rl), ViewPager.class, null);
		album.getChildAt(0).performClick();
		ImagePagerActivity pics = open(waitForStarted(ImagePagerActivity.class));
		assertEquals(2, ((ViewPager) pics.findViewById(R.id.pager)).getAdapter().getCount());
		tap(a, R.id.right_btn);
		assertEquals(base + "web/app/goods?id=1", waitForStarted(ShareActivity.class).getStringExtra("key_web_url"));
	}

	/** The member's cart as the backend now holds it, read as the cart screen reads it. */
	private static List<ShoppingCartGoodData> cart() throws Exception {
		HttpApiResponse r = DefaultStringHttpApiClient.getDefaulRestApiClient()
				.execute(new CommonRequest("cart/fetchCartList/DJEHBSUAAY", new HashMap<>(), EmptyResponse.class));
		assertEquals(r.getMsg(), "0", r.getError());
		return DefaultStringHttpApiClient.getShop(r.getResultDataString()).get(0).getGood();
	}

	/** A spec whose stock is gone can't be picked; price and stock follow the spec; add to the cart, then buy another now. */
	@Test
	public void choosesSpecAndQuantityThenAddsToCartAndBuysNow() throws Exception {
		registerAndLogin();
		GoodsDetailActivity a = detailOf("4");
		tap(a, R.id.add_btn);
		View pop = popup();
		tapText(pop, "32cm");
		assertFalse(find(pop, Button.class, "白色").isClickable()); // 32cm in white is sold out
		tapText(pop, "青色");
		assertEquals("¥229.00", ((TextView) pop.findViewById(R.id.money_tv)).getText().toString());
		assertEquals("库存（4）件", ((TextView) pop.findViewById(R.id.inventory_tv)).getText().toString());
		pop.findViewById(R.id.add_btn).performClick(); // quantity 2
		pop.findViewById(R.id.cart_btn).performClick();
		waitForToast("加入购物车成功");
		ShoppingCartGoodData line = cart().get(0);
		assertEquals("2", line.getCartNumber());
		assertEquals("32cm青色", line.getCkeckedAttributeList().get(0).getComName() + line.getCkeckedAttributeList().get(1).getComName());
		tap(a, R.id.buy_btn);
		View buy = popup();
		tapText(buy, "30cm");
		tapText(buy, "白色");
		buy.findViewById(R.id.buy_btn).performClick(); // home delivery is preselected
		Intent order = waitForStarted(OrderActivity.class);
		assertEquals("1", order.getStringExtra("mode"));
		assertEquals(1, ((List<?>) order.getSerializableExtra("cartidList")).size());
		assertEquals(1, cart().size()); // bought at once, not put in the cart
	}

	/** A quantity typed first comes down to the stock of the spec then chosen, and that many go into the cart. */
	@Test
	public void bringsTheQuantityDownToTheChosenSpecsStock() throws Exception {
		registerAndLogin();
		GoodsDetailActivity a = detailOf("4");
		tap(a, R.id.add_btn);
		View pop = popup();
		EditText count = pop.findViewById(R.id.ccount_tv);
		count.setText("8");
		tapText(pop, "32cm");
		tapText(pop, "青色");
		assertEquals("4", count.getText().toString());
		pop.findViewById(R.id.cart_btn).performClick();
		waitForToast("加入购物车成功");
		assertEquals("4", cart().get(0).getCartNumber());
	}

	/** The checks before adding to the cart: a spec not chosen, a spec out of stock, the purchase limit, and the server refusing a signed-out member. */
	@Test
	public void refusesWhatCannotBeAddedToTheCart() {
		GoodsDetailActivity a = detailOf("2");
		tap(a, R.id.add_btn);
		View pop = popup();
		pop.findViewById(R.id.cart_btn).performClick();
		assertEquals("请选择口味", toast());
		tapText(pop, "抹茶");
		pop.findViewById(R.id.cart_btn).performClick();
		assertEquals("所选数量不能大于现有库存", toast());
		tapText(pop, "原味");
		EditText count = pop.findViewById(R.id.ccount_tv);
		count.setText("9");
		assertEquals("5", count.getText().toString()); // at most 5 a member
		pop.findViewById(R.id.cart_btn).performClick();
		waitForToast("请先登录");
	}

	/** A running flash sale with its prices, limit and countdown; an unknown one shows the server's message; the voucher pop-up. */
	@Test
	public void showsAFlashSaleAndTheVoucherPopUp() {
		SeckillGoodsDetailActivity k = open(new Intent(RuntimeEnvironment.getApplication(), SeckillGoodsDetailActivity.class).putExtra("id", "1"));
		waitForText(k, "山野混合坚果");
		assertEquals("49.00", text(k, R.id.currentprice_tv));
		assertEquals("¥69.00", text(k, R.id.realy_tv));
		assertTrue(k.findViewById(R.id.realy_tv).isShown()); // beside the price, with no review to show
		assertEquals("2", text(k, R.id.limitcount_tv));
		assertEquals("距离结束还剩", text(k, R.id.end_tv));
		assertTrue(text(k, R.id.endtime_tv).matches("2\\d : \\d\\d : \\d\\d"));
		assertTrue(k.findViewById(R.id.buy_btn).isClickable());
		open(new Intent(RuntimeEnvironment.getApplication(), SeckillGoodsDetailActivity.class).putExtra("id", "9"));
		waitForToast("秒杀活动不存在");
		UseCardActivity v = open(new Intent(RuntimeEnvironment.getApplication(), UseCardActivity.class).putExtra("pic", base + "img/voucher.png"));
		tap(v, R.id.task_tv);
		assertTrue(waitForStarted(WebviewActivity.class).getStringExtra("url").endsWith("app/member/discountvoucher?third_party=1"));
		assertTrue(v.isFinishing());
	}
}
