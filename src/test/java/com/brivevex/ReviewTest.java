package com.brivevex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivevex.activity.GcChoicePicActivity;
import com.brivevex.activity.GoodsEvaluateActivity;
import com.brivevex.activity.ShareActivity;
import com.brivevex.activity.UploadActivity;
import com.brivevex.http.model.AllEvaluationData;
import com.brivevex.http.response.AllEvaluationResponse;
import com.brivevex.http.response.GoodsDetailResponse;
import com.brivevex.http.response.OrderResponse;
import com.brivevex.http.response.PayResponse;
import com.brivevex.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Review a paid order with a photo picked from the gallery and uploaded to the object store. */
public class ReviewTest extends AppTestSupport {

	@Test
	public void reviewsAnOrderWithAPhoto() throws Exception {
		registerAndLogin();
		String order = paidOrder();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage
		Gallery.photo = photo();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		GoodsEvaluateActivity e = open(new Intent(RuntimeEnvironment.getApplication(), GoodsEvaluateActivity.class).putExtra("orderid", order));
		waitForText(e, "山野碧根果");
		tap(e, R.id.choiceimg_ll);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 相册
		Intent pick = waitForStarted(GcChoicePicActivity.class);
		GcChoicePicActivity g = open(pick);
		GridView grid = g.findViewById(R.id.id_gridView);
		waitFor("gallery", () -> grid.getChildCount() == 1);
		grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
		tap(g, R.id.right_word_tv);
		shadowOf(e).receiveResult(pick, resultCodeOf(g), resultOf(g));
		tap(e, R.id.submit_btn);
		assertEquals("请输入评价内容", toast());
		type(e, R.id.evaluate_et, "果仁饱满，很香");
		((LinearLayout) e.findViewById(R.id.score_ll)).getChildAt(3).performClick();
		for (boolean online : new boolean[] { false, true }) { // the first try is lost with the network, the user sends again
			tap(e, R.id.submit_btn);
			Intent up = waitForStarted(UploadActivity.class);
			UploadActivity u = open(up);
			waitFor("upload", u::isFinishing);
			SharedPreferencesUtil.saveObject("server_url", online ? base : "http://127.0.0.1:1/");
			shadowOf(e).receiveResult(up, resultCodeOf(u), resultOf(u));
			settle();
		}
		waitFor("review", e::isFinishing);
		waitForToast("评价成功");
		Map<String, String> p = new HashMap<>();
		p.put("id", "1");
		AllEvaluationData r = ((AllEvaluationResponse) WalletTest.call("eshop_show/eshop_review/DJEHBSUAAY", p, AllEvaluationResponse.class))
				.getData().get(0);
		assertEquals("果仁饱满，很香", r.getContent());
		assertEquals("4", r.getAttitude());
		assertEquals(1, r.getImage().size());
		try (InputStream in = new URL(r.getImage().get(0)).openStream()) { // the uploaded photo comes back from its URL
			assertTrue(ImageIO.read(in).getWidth() > 0);
		}
	}

	/**
	 * After a share (whose VM policy ends the process on a leaked closeable), a photo taken with the camera is read
	 * back through the app's file provider and listed, and nothing it opened is left to leak.
	 */
	@Test
	public void takesAPhotoAfterSharingWithoutLeakingItsStream() throws Exception {
		registerAndLogin();
		String order = paidOrder();
		open(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra(ShareActivity.KEY_WEB_URL, base));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		GoodsEvaluateActivity e = open(new Intent(RuntimeEnvironment.getApplication(), GoodsEvaluateActivity.class).putExtra("orderid", order));
		waitForText(e, "山野碧根果");
		tap(e, R.id.choiceimg_ll);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 拍照
		Intent camera = shadowOf(e).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Files.copy(new File(photo()).toPath(), new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
		shadowOf(e).receiveResult(camera, Activity.RESULT_OK, null);
		for (int i = 0; i < 3; i++) { // the platform reports an unclosed stream when it is collected
			System.gc();
			System.runFinalization();
		}
		LinearLayout images = e.findViewById(R.id.image_ll);
		int shown = 0;
		for (int i = 0; i < images.getChildCount(); i++)
			if (images.getChildAt(i) instanceof RelativeLayout && images.getChildAt(i).getVisibility() == View.VISIBLE)
				shown++;
		assertEquals(1, shown);
	}

	/** An order not yet paid can't be reviewed: the server's message shows, and a review typed anyway is not sent. */
	@Test
	public void refusesAnUnpaidOrder() throws Exception {
		registerAndLogin();
		GoodsEvaluateActivity e = open(new Intent(RuntimeEnvironment.getApplication(), GoodsEvaluateActivity.class).putExtra("orderid", order()));
		waitForToast("该订单暂不能评价");
		type(e, R.id.evaluate_et, "果仁饱满，很香");
		tap(e, R.id.submit_btn);
		assertEquals("获取商品信息失败", toast());
		assertFalse(e.isFinishing());
	}

	/** Without the phone's storage the album shows nothing; its folder bar and its confirm still work, the latter closing it with no photo. */
	@Test
	public void albumWithoutStorageClosesWithNoPhoto() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		GcChoicePicActivity g = open(GcChoicePicActivity.class);
		assertEquals("暂无外部存储", toast());
		tap(g, R.id.id_bottom_ly);
		tap(g, R.id.right_word_tv);
		assertTrue(g.isFinishing());
		assertEquals("", resultOf(g).getStringExtra("picpath"));
	}

	/** Buys one 山野碧根果 for pick-up and pays it from the wallet, with the requests the app's screens send. */
	String paidOrder() throws Exception {
		WalletTest.openWallet();
		String id = order();
		Map<String, String> a = new HashMap<>();
		a.put("id", id);
		PayResponse pay = (PayResponse) WalletTest.call("pay/addpayorder/DJEHBSUAAY", a, PayResponse.class);
		assertEquals("0", WalletTest.pay(pay.getPayid(), "123456").getError());
		return id;
	}

	String order() throws Exception {
		Map<String, String> p = new HashMap<>();
		p.put("goods_id", "1");
		p.put("goods_attribute[1][11]", "250g");
		p.put("number", "1");
		p.put("type", "1");
		String cart = ((GoodsDetailResponse) WalletTest.call("cart/cart_add/DJEHBSUAAY", p, GoodsDetailResponse.class)).getId();
		Map<String, String> o = new HashMap<>();
		o.put("cart_id[" + cart + "]", cart);
		o.put("Freight[1][0]", "2");
		o.put("Freight[1][2]", "1");
		return ((OrderResponse) WalletTest.call("order/combine_create/DJEHBSUAAY", o, OrderResponse.class)).getOrderids().get(0);
	}

	/** A photo in the device's camera folder. */
	static String photo() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dir.mkdirs();
		File f = new File(dir, "nuts.jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getAbsolutePath();
	}

	/** The device's media store, holding the one photo. */
	public static class Gallery extends ContentProvider {
		static String photo;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { photo });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
