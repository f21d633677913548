/*
 * Drives the cart tab of the home screen against the stub backend, as a user would. Each test
 * registers and logs in, puts goods in the cart with the same request the goods page sends, then
 * opens the home screen, switches to the cart tab and taps rows, bars and pop-ups. Results are
 * checked twice: in the text the screen shows, and in the raw replies the backend gives through
 * the app's own client. Two private helpers split taps by where a view lives, because the list
 * rows and the cart's own bars reuse the same view ids.
 */
package com.brivevex;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivevex.activity.EsHomeActivity;
import com.brivevex.activity.OrderActivity;
import com.brivevex.http.api.DefaultStringHttpApiClient;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab of the home screen. */
public class CartTest extends AppTestSupport {

	@Test
	public void selectsEditsFavouritesDeletesAndChecksOut() throws Exception {
		registerAndLogin();
		// The two goods belong to different stores, so the cart shows two rows: row 0 holds goods
		// 1 and row 1 holds the pan of 青瓷家居馆.
		add("1", "250g", 2);
		add("4", "30cm", 1);
		EsHomeActivity home = open(EsHomeActivity.class);
		tap(home, R.id.es_home_layout3);
		waitForText(home, "青瓷炒锅");
		// Selecting row 0 (two pieces of goods 1 at 250g) gives a total of 59.80 and a count of 2,
		// so the count is in pieces rather than lines.
		tapRow(home, 0, R.id.choice_btn);
		assertTrue(texts(home).contains("合计：|59.80|结算(2)"));
		// the store's edit mode: one more, another spec, done
		tapRow(home, 0, R.id.edit_btn);
		tapRow(home, 0, R.id.add_btn);
		tapRow(home, 0, R.id.spec_ll);
		View spec = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tapText(spec, "500g");
		spec.findViewById(R.id.confirm_btn).performClick();
		// The add button raises 2 to 3, and the 500g spec costs 55.00, so the total is 3 × 55.00 =
		// 165.00 and the count is 3.
		waitForText(home, "合计：|165.00|结算(3)");
		// A second tap on edit leaves edit mode, and the row again shows spec, price and quantity.
		tapRow(home, 0, R.id.edit_btn);
		waitForText(home, "山野碧根果|500g|¥55.00|x3");
		// the other store: favourite, then delete
		tapRow(home, 1, R.id.edit_btn);
		tapRow(home, 1, R.id.collection_btn);
		waitForToast("收藏成功");
		tapRow(home, 1, R.id.delete_btn);
		// Deleting asks first in a dialog, and confirm0_btn is its confirm button.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm0_btn).performClick();
		waitFor("the pan to go", () -> !texts(home).contains("青瓷家居馆"));
		tapCart(home, R.id.balance_btn);
		List<String> ids = (List<String>) waitForStarted(OrderActivity.class).getSerializableExtra("cartidList");
		String cart = raw("cart/fetchCartList/DJEHBSUAAY", new HashMap<>());
		// The first cart id handed to the order screen must hold quantity 3 with the 500g spec on
		// the server. This proves the edits were sent, not only shown.
		assertTrue(cart, cart.contains("\"CartNumber\":\"3\",\"CartId\":\"" + ids.get(0) + "\",\"CkeckedAttribute\":{\"11\":\"500g\"}"));
		assertFalse(cart.contains("青瓷家居馆"));
		String g = raw("eshop_show/eshop_show/DJEHBSUAAY", Collections.singletonMap("id", "4"));
		assertTrue(g, g.contains("\"collection\":\"1\""));
	}

	@Test
	public void asksForASelectionAndShowsTheServersRefusal() throws Exception {
		registerAndLogin();
		// Five is the limit for goods 2, so the add button below asks for one more than the server
		// allows.
		add("2", "原味", 5);
		EsHomeActivity home = open(EsHomeActivity.class);
		tap(home, R.id.es_home_layout3);
		waitForText(home, "禾木黄油曲奇");
		tapCart(home, R.id.balance_btn);
		// The toast is read straight after the tap, with no wait, because refusing an empty
		// selection needs no request.
		assertEquals("请选择商品", toast());
		tapCart(home, R.id.edit_btn); // every store in edit mode
		tapCart(home, R.id.delete_btn);
		assertEquals("您还没有选择商品哦", toast());
		tapRow(home, 0, R.id.add_btn);
		tapCart(home, R.id.edit_btn);
		// The quantity change is sent only when edit mode ends, and the server's refusal comes
		// back as this toast.
		waitForToast("禾木黄油曲奇限购5件");
		assertTrue(raw("cart/fetchCartList/DJEHBSUAAY", new HashMap<>()).contains("\"CartNumber\":\"5\""));
	}

	/** A slow pull, a pixel at a time, still brings the header down and reloads the cart. */
	@Test
	public void aSlowPullReloadsTheCart() throws Exception {
		registerAndLogin();
		add("1", "250g", 1);
		EsHomeActivity home = open(EsHomeActivity.class);
		tap(home, R.id.es_home_layout3);
		waitForText(home, "山野碧根果");
		// Goods 3 is added after the cart is already shown, so only a reload can bring it onto the
		// screen.
		add("3", "罐装", 1);
		View pull = home.fg3.getView().findViewById(R.id.main_pull_refresh_view);
		long t = SystemClock.uptimeMillis();
		// The touch goes down at y 10, then moves one pixel per millisecond up to 600, then lifts.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 11; y <= 600; y++)
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 600, 0));
		waitForText(home, "高山绿茶|罐装");
	}

	/** Taps a view of the cart's list row at this position. */
	private void tapRow(EsHomeActivity home, int position, int id) {
		// getChildAt counts the rows currently laid out, so the position matches a list row only
		// while the list starts at its first row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lets the list lay out its new rows
		ViewGroup list = home.findViewById(R.id.listview);
		list.getChildAt(position).findViewById(id).performClick();
		// This only idles and does not settle, so any reply is awaited by the caller's own
		// waitFor.
		idle();
	}

	/** Taps a view of the cart's own bars (the rows hold views of the same ids). */
	private void tapCart(EsHomeActivity home, int id) {
		View cart = home.fg3.getView();
		(id == R.id.edit_btn ? cart : cart.findViewById(R.id.shop1_sv)).findViewById(id).performClick();
		idle();
	}

	/** Taps the view that shows this text. */
	private void tapText(View root, String text) {
		// Unlike find, this keeps walking after a match, so every view showing the text gets a
		// tap.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
			idle();
		} else if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				tapText(((ViewGroup) root).getChildAt(i), text);
	}

	/** Puts goods in the cart as the goods page does (cart/cart_add). */
	private void add(String goods, String value, int n) throws Exception {
		Map<String, String> p = new HashMap<>();
		p.put("goods_id", goods);
		// For goods "1" the keys are goods_attribute[1][11] and goods_attribute[1][12]. This is
		// why the cart reply later shows {"11":"500g"}.
		p.put("goods_attribute[" + goods + "][" + goods + "1]", value);
		p.put("goods_attribute[" + goods + "][" + goods + "2]", "青色");
		p.put("number", "" + n);
		post("cart/cart_add/DJEHBSUAAY", p);
	}

}
