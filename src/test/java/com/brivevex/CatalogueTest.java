package com.brivevex;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivevex.activity.GoodsTypeActivity;
import com.brivevex.activity.SearchActivity;
import com.brivevex.activity.StoreListActivity;
import com.brivevex.activity.TypeListActivity;
import com.brivevex.activity.WebviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Categories, goods list, search. */
public class CatalogueTest extends AppTestSupport {

	/** The visible text view under root that shows exactly this text, or null. */
	static TextView byText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = byText(((ViewGroup) root).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** First-level types on the left, their sub-types on the right; a third-level type opens its goods list. */
	@Test
	public void browsesCategoriesDownToAGoodsList() {
		GoodsTypeActivity a = open(GoodsTypeActivity.class);
		waitForText(a, "休闲零食");
		assertTrue(texts(a).contains("坚果"));
		// Another first-level type replaces the panel with its own sub-types.
		byText(a.getWindow().getDecorView(), "家居日用").performClick();
		waitForText(a, "锅具");
		assertFalse(texts(a).contains("休闲零食"));
		((View) byText(a.getWindow().getDecorView(), "锅具").getParent()).performClick();
		Intent list = waitForStarted(TypeListActivity.class);
		assertEquals("211", list.getStringExtra("category_id"));
	}

	/** Opens the filter pop-up once the brands and types it offers have come in, as a user tries again. */
	private View filter(ViewGroup tabs) {
		View[] pop = new View[1];
		waitFor("brands and types in the filter", () -> {
			tabs.getChildAt(4).performClick();
			PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			pop[0] = w.getContentView();
			if (byText(pop[0], "山野") != null && byText(pop[0], "礼盒") != null)
				return true;
			w.dismiss();
			return false;
		});
		return pop[0];
	}

	/** A category's goods, sorted by price, then filtered by price range, brand and type. */
	@Test
	public void sortsAndFiltersTheGoodsList() {
		TypeListActivity a = open(new Intent(RuntimeEnvironment.getApplication(), TypeListActivity.class).putExtra("category_id", "1"));
		waitForText(a, "山野混合坚果");
		// The four goods of the category, two a row, and nothing else (no brand or type as goods).
		assertEquals(2, ((ListView) a.findViewById(R.id.refreshlistview)).getAdapter().getCount() - 2);
		ViewGroup tabs = a.findViewById(R.id.topcontener_ll);
		tabs.getChildAt(3).performClick(); // price, high to low
		waitFor("price order", () -> texts(a).indexOf("高山绿茶") >= 0 && texts(a).indexOf("高山绿茶") < texts(a).indexOf("山野碧根果"));
		View pop = filter(tabs);
		((EditText) pop.findViewById(R.id.startmoney_et)).setText("30");
		((EditText) pop.findViewById(R.id.endmoney_et)).setText("100");
		byText(pop, "山野").performClick(); // brands and types of this category's goods
		byText(pop, "礼盒").performClick();
		assertTrue(byText(pop, "青瓷坊") == null);
		pop.findViewById(R.id.confirm_btn).performClick();
		waitFor("filtered list", () -> !texts(a).contains("山野碧根果"));
		String shown = texts(a);
		assertTrue(shown, shown.indexOf("高山绿茶") >= 0 && shown.indexOf("高山绿茶") < shown.indexOf("山野混合坚果"));
		assertFalse(shown.contains("禾木黄油曲奇"));
	}

	/** Types a keyword into the search field and presses the keyboard's search key. */
	private void search(SearchActivity a, String key) {
		EditText et = a.findViewById(R.id.activity_search_et);
		et.setText(key);
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	/** Hot words, a blank keyword refused, a goods search, its history on the next visit, a store search. */
	@Test
	public void searchesGoodsAndStoresAndKeepsTheHistory() {
		SearchActivity a = open(SearchActivity.class);
		waitForText(a, "会员日"); // hot words from the server
		search(a, "  ");
		assertEquals("请输入搜索关键字", toast());
		search(a, "坚果");
		Intent goods = waitForStarted(TypeListActivity.class);
		assertTrue(a.isFinishing());
		TypeListActivity list = open(goods);
		waitForText(list, "山野混合坚果");
		assertTrue(texts(list).contains("山野碧根果"));
		assertFalse(texts(list).contains("高山绿茶"));
		// The next visit shows the keyword as history; then a store search.
		SearchActivity b = open(SearchActivity.class);
		assertTrue(texts(b.findViewById(R.id.search_mylinearlayout)).contains("坚果"));
		tap(b, R.id.type_tv);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_s_tv1).performClick();
		search(b, "青瓷");
		StoreListActivity stores = open(waitForStarted(StoreListActivity.class));
		waitForText(stores, "青瓷家居馆");
		assertFalse(texts(stores).contains("自营超市"));
	}

	/** A coupon keyword goes into the coupon page's address encoded, typed or tapped in the history. */
	@Test
	public void searchesCouponsByATypedAndASavedKeyword() {
		SearchActivity a = open(SearchActivity.class);
		tap(a, R.id.type_tv);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_s_tv2).performClick();
		search(a, "满100减10%");
		String url = waitForStarted(WebviewActivity.class).getStringExtra("url");
		assertEquals(base + "web/app/salecoupon?key=%E6%BB%A1100%E5%87%8F10%25", url);
		SearchActivity b = open(SearchActivity.class);
		tap(b, R.id.type_tv);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_s_tv2).performClick();
		idle();
		tapRow(b.findViewById(R.id.search_mylinearlayout2), "满100减10%");
		assertEquals(url, waitForStarted(WebviewActivity.class).getStringExtra("url"));
	}
}
