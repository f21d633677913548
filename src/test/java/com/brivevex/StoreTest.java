/*
 * Drives the store list and a store's detail screen through the app's screens, then checks
 * favouriting twice: by the toast shown and by the favourite flag the backend reports. The
 * signed-in test registers, taps a list row, waits until the store's name and goods have loaded,
 * then taps the favourite button twice and reads the backend's flag after each tap. The signed-out
 * test opens the detail screen straight from a store id and expects a login prompt.
 */
package com.brivevex;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevex.activity.StoreDetailActivity;
import com.brivevex.activity.StoreListActivity;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.StoreDetailResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The store list, a store's page with its goods, and favouriting the store. */
public class StoreTest extends AppTestSupport {

	/** Whether the backend holds the store as the signed-in member's favourite, read through the app's client. */
	private String collection(String storeId) throws Exception {
		// The request goes through the app's own client, so it carries the stored login. The
		// asserts below show the flag reads "1" when favourited and "0" when not.
		StoreDetailResponse r = (StoreDetailResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(
				new CommonRequest("eshopstore/storeDetails/DJEHBSUAAY", Collections.singletonMap("id", storeId), StoreDetailResponse.class));
		return r.getData().getCollection();
	}

	@Test
	public void opensAStoreFromTheListAndFavouritesIt() throws Exception {
		registerAndLogin();
		StoreListActivity list = open(StoreListActivity.class);
		waitForText(list, "青瓷家居馆");
		ListView rows = list.findViewById(R.id.listview);
		// Row 1 is expected to be the 青瓷家居馆 store, whose id "2" is used for the backend checks
		// below.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		StoreDetailActivity store = open(waitForStarted(StoreDetailActivity.class));
		TextView name = store.findViewById(R.id.storename_tv);
		waitFor("the store and its goods", () -> name.getText().toString().equals("青瓷家居馆") && texts(store).contains("青瓷碗碟套装"));
		assertEquals("2", ((TextView) store.findViewById(R.id.goodscount_tv)).getText().toString());
		assertFalse(texts(store).contains("高山绿茶")); // another store's goods
		tap(store, R.id.collection_ll);
		waitForToast("收藏成功");
		assertEquals("1", collection("2"));
		// A second tap on the same button toggles the favourite off.
		tap(store, R.id.collection_ll);
		waitForToast("取消收藏成功");
		assertEquals("0", collection("2"));
	}

	@Test
	public void favouritingWhileSignedOutSaysWhyAndEndsTheLoading() {
		StoreDetailActivity store = open(new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class).putExtra("storeid", "2"));
		TextView name = store.findViewById(R.id.storename_tv);
		waitFor("the store", () -> name.getText().toString().equals("青瓷家居馆"));
		tap(store, R.id.collection_ll);
		waitForToast("请先登录");
		// The loading dialog must be closed once the refusal is shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
