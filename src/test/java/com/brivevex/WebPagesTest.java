/*
 * Robolectric tests of the app's in-app web pages and of the object that pages call as
 * window.Android. Each test opens a page screen, takes the bridge registered on its WebView and
 * calls a bridge method as page script would. It then lets the main looper run, opens the activity
 * the call started and hands that activity's result back to the page screen with receiveResult.
 * The page's answer is checked as the last javascript: URL loaded into the WebView, and the login
 * cookies are read from CookieManager.
 */
package com.brivevex;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.brivevex.activity.LoginActivity;
import com.brivevex.activity.LongPressOperationActivity;
import com.brivevex.activity.MallActivitiesActivity;
import com.brivevex.activity.ScanActivity;
import com.brivevex.activity.WebviewActivity;
import com.brivevex.activity.WebviewNormalActivity;
import com.brivevex.util.ScriptInterface;
import com.brivevex.util.SharedPreferencesUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-app web pages with the login cookies and the page bridge (window.Android). */
public class WebPagesTest extends AppTestSupport {

	@Test
	public void pageAsksForLoginAndAScanAndGetsTheResultsBack() throws Exception {
		// registerAndLogin creates the account whose PHONE and PASSWORD are typed below. signOut
		// then drops the stored session, so the bridge's login call has to start LoginActivity.
		registerAndLogin();
		signOut();
		String url = base + "web/app/member/wallet";
		WebviewActivity page = open(new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("title", "我的钱包").putExtra("url", url));
		// page.webview wraps another WebView. getView returns the android.webkit.WebView whose
		// shadow records loads and script interfaces.
		WebView view = (WebView) page.webview.getView();
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		assertTrue(texts(page).contains("我的钱包"));
		ScriptInterface bridge = (ScriptInterface) shadowOf(view).getJavascriptInterface("Android");

		// The arguments name page functions: success loads the first as javascript:onLogin(), and
		// a cancelled login loads the second.
		bridge.login("onLogin", "onLoginFail");
		// Runs the posted work so that the start of LoginActivity is recorded before the test
		// waits for it.
		idle();
		Intent asked = waitForStarted(LoginActivity.class);
		LoginActivity login = open(asked);
		type(login, R.id.phone_et, PHONE);
		type(login, R.id.password_et, PASSWORD);
		tap(login, R.id.login_btn);
		waitFor("login", login::isFinishing);
		// Robolectric does not deliver results between activities by itself. receiveResult hands
		// LoginActivity's result to the page screen, which must happen before the callback and
		// cookies are checked.
		shadowOf(page).receiveResult(asked, resultCodeOf(login), resultOf(login));
		idle();
		assertEquals("javascript:onLogin()", shadowOf(view).getLastLoadedUrl());
		String cookies = CookieManager.getInstance().getCookie(url);
		// The failure message is the whole cookie string. Both cookies must carry the header key
		// and token that the login stored.
		assertTrue(cookies, cookies.contains("BDed_HeaderKey_DJEHBSUAAY=" + SharedPreferencesUtil.getObject("HeaderKey")));
		assertTrue(cookies, cookies.contains("BDed_Token=" + SharedPreferencesUtil.getObject("Token")));

		bridge.scan("onScan");
		idle();
		Intent scanIntent = waitForStarted(ScanActivity.class);
		// The host has no sound device for the scanner's beep.
		ScanActivity scan = open(new Intent(scanIntent).putExtra(Intents.Scan.BEEP_ENABLED, false));
		waitForText(scan, scan.getString(R.string.scan_title));
		// The quote in the text tests escaping. The page gets javascript:onScan('XL\'123'), where
		// the backslash keeps the script string closed.
		scanned(scan, "XL'123");
		waitFor("scan result", scan::isFinishing);
		shadowOf(page).receiveResult(scanIntent, resultCodeOf(scan), resultOf(scan));
		idle();
		assertEquals("javascript:onScan('XL\\'123')", shadowOf(view).getLastLoadedUrl());

		// a link to another site loads without the bridge, and the bridge is back on the app's pages
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://elsewhere.example/offer"));
		assertNull(shadowOf(view).getJavascriptInterface("Android"));
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
		assertEquals(bridge, shadowOf(view).getJavascriptInterface("Android"));

		// The plain web screen is checked only for its title text and the URL it loads.
		WebviewNormalActivity about = open(new Intent(RuntimeEnvironment.getApplication(), WebviewNormalActivity.class).putExtra("title", "关于我们").putExtra("url", base + "web/app/about"));
		assertTrue(texts(about).contains("关于我们"));
		assertEquals(base + "web/app/about", shadowOf((WebView) about.webview.getView()).getLastLoadedUrl());
	}

	@Test
	public void pageHearsOfAGivenUpLoginAndAnImageWithoutACode() throws Exception {
		// No login happens first, so the bridge's login call again starts LoginActivity.
		String url = base + "web/app/activity/nuts";
		MallActivitiesActivity popup = open(new Intent(RuntimeEnvironment.getApplication(), MallActivitiesActivity.class).putExtra("url", url));
		// The layout's view is the smtt WebView. Its getView gives the platform WebView that the
		// shadow inspects.
		WebView view = (WebView) ((com.tencent.smtt.sdk.WebView) popup.findViewById(R.id.webview)).getView();
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		ScriptInterface bridge = (ScriptInterface) shadowOf(view).getJavascriptInterface("Android");
		bridge.login("onLogin", "onLoginFail");
		idle();
		Intent asked = waitForStarted(LoginActivity.class);
		// RESULT_CANCELED with null data is what a user backing out of login gives, and it leads
		// to the failure callback.
		shadowOf(popup).receiveResult(asked, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("javascript:onLoginFail()", shadowOf(view).getLastLoadedUrl());

		bridge.imageManipulation(base + "img/banner1.png", "onScan");
		idle();
		LongPressOperationActivity menu = open(waitForStarted(LongPressOperationActivity.class));
		// Tapping qrcode_tv decodes the image passed to imageManipulation. The menu finishes once
		// decoding ends.
		tap(menu, R.id.qrcode_tv);
		waitFor("decoding to end", menu::isFinishing);
		assertEquals(menu.getString(R.string.longpress_no_qrcode), toast());
		// The last URL is still the login failure, so finding no code calls nothing on the page.
		assertEquals("javascript:onLoginFail()", shadowOf(view).getLastLoadedUrl());
	}

	/**
	 * Deletes the three keys the session lives under. The cookie checks read HeaderKey and Token
	 * from this same store.
	 */
	private void signOut() {
		SharedPreferencesUtil.deleteObject("memberinfo");
		SharedPreferencesUtil.deleteObject("HeaderKey");
		SharedPreferencesUtil.deleteObject("Token");
	}

	/** What the scanner's decoder hands over when it reads a code from the camera. */
	private static void scanned(ScanActivity scan, String text) throws Exception {
		// Sets the result without a camera. BarcodeView's callback field, read by reflection, is
		// called with a QR result built from the text, with no raw bytes or points. Renaming that
		// field in the library makes this fail with NoSuchFieldException.
		BarcodeView camera = ((DecoratedBarcodeView) scan.findViewById(R.id.barcode_scanner)).getBarcodeView();
		Field callback = BarcodeView.class.getDeclaredField("callback");
		callback.setAccessible(true);
		((BarcodeCallback) callback.get(camera)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
	}
}
