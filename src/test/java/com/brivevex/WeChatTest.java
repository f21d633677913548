/*
 * Robolectric tests of the app's WeChat share, pay and account-link flows. They run against WeChat
 * SDK classes whose IWXAPI answers each request by starting the app's own wxapi entry activity
 * with the reply in its extras. A share is answered as sent, a payment as cancelled and a sign-in
 * as denied. Each test acts on a screen, opens the entry activity that the request started, and
 * checks finishing state, the toast and, where it applies, the result code or the member's data.
 */
package com.brivevex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.brivevex.activity.BindActivity;
import com.brivevex.activity.PayActivity;
import com.brivevex.activity.ShareActivity;
import com.brivevex.util.PayCommon;
import com.brivevex.wxapi.WXEntryActivity;
import com.brivevex.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Share to WeChat and WeChat's answers; link a WeChat account. */
public class WeChatTest extends AppTestSupport {

	@Test
	public void sharesAPageToWeChat() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
		intent.putExtra(ShareActivity.KEY_SHART_TYPE, ShareActivity.SHART_TYPE_WEB);
		intent.putExtra(ShareActivity.KEY_WEB_URL, base + "web/app/news");
		intent.putExtra(ShareActivity.KEY_WEB_TITLE, "新闻");
		intent.putExtra(ShareActivity.KEY_WEB_IMAGE_URL, base + "img/news.png");
		ShareActivity share = open(intent);
		tap(share, R.id.wxhy_iv);
		assertTrue(share.isFinishing());
		// WeChat answers "sent": the entry screen closes with nothing to report
		WXEntryActivity entry = open(waitForStarted(WXEntryActivity.class));
		assertTrue(entry.isFinishing());
		// An ERR_OK answer to a share shows no toast at all.
		assertNull(toast());
	}

	/** An image host that takes the connection and never answers holds a share for seconds at most: it ends in an error. */
	@Test
	public void aShareWhoseImageNeverComesEndsWithinSeconds() throws Exception {
		// Port 0 picks a free port. accept is never called, so the app's connection is queued on
		// the loopback socket and never gets a byte back.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Closing the socket after 8 s frees a download that has no timeout of its own, so the
			// test cannot hang forever. The 5000 ms check below still fails in that case.
			Thread closer = new Thread(() -> {
				SystemClock.sleep(8000);
				try {
					silent.close(); // ends a download that waits for good
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}, "closer");
			// As a daemon, the thread does not keep the JVM alive when the test ends before its 8
			// s are up.
			closer.setDaemon(true);
			closer.start();
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
			intent.putExtra(ShareActivity.KEY_SHART_TYPE, ShareActivity.SHART_TYPE_WEB);
			intent.putExtra(ShareActivity.KEY_WEB_URL, base + "web/app/news");
			intent.putExtra(ShareActivity.KEY_WEB_IMAGE_URL, "http://127.0.0.1:" + silent.getLocalPort() + "/news.png");
			ShareActivity share = open(intent);
			long start = System.currentTimeMillis();
			share.findViewById(R.id.wxhy_iv).performClick();
			// performClick returns only once the share has given up. That must be well inside the
			// closer's 8000 ms.
			assertTrue(System.currentTimeMillis() - start < 5000);
			assertTrue(share.isFinishing());
			// common_jxcw is the error toast that the failed image download ends in.
			assertEquals(share.getString(R.string.common_jxcw), toast());
		}
	}

	@Test
	public void weChatPayComesBackCancelledAndTheOrderStaysUnpaid() throws Exception {
		registerAndLogin();
		// PayCommon keeps the application it was first made with: drop one made in an earlier test
		Field kept = PayCommon.class.getDeclaredField("payCommon");
		// The field is found by name, so renaming it in PayCommon makes this test fail with
		// NoSuchFieldException.
		kept.setAccessible(true);
		kept.set(null, null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
		intent.putExtra("id", ProfileTest.placeOrder());
		intent.putExtra("paytype", "eshop");
		ActivityController<PayActivity> screen = Robolectric.buildActivity(PayActivity.class, intent).setup();
		PayActivity pay = screen.get();
		// The WeChat button shows only once the screen has loaded its pay options, so tapping
		// earlier would miss it.
		waitFor("WeChat pay offered", () -> pay.findViewById(R.id.wx_pay_btn).getVisibility() == View.VISIBLE);
		tap(pay, R.id.wx_pay_btn);
		// The PayReq this sends is answered with ERR_USER_CANCEL through WXPayEntryActivity, not
		// WXEntryActivity.
		tap(pay, R.id.pay_btn);
		WXPayEntryActivity entry = open(waitForStarted(WXPayEntryActivity.class));
		assertTrue(entry.isFinishing());
		// Pause, stop, restart and resume bring PayActivity back to the front, as after the entry
		// screen closes. The toast is checked only after that.
		screen.pause().stop().restart().resume();
		assertEquals("已取消支付", toast());
		assertFalse(pay.isFinishing());
		// After the cancelled payment, the member's getDf() still reads "1".
		assertEquals("1", AccountTest.memberInfo().getDf());
	}

	@Test
	public void linksAWeChatAccountOnceWeChatGrantsIt() throws Exception {
		registerAndLogin();
		ActivityController<BindActivity> screen = Robolectric.buildActivity(BindActivity.class).setup();
		BindActivity bind = screen.get();
		// The SendAuth request this sends is answered with ERR_AUTH_DENIED through
		// WXEntryActivity.
		tap(bind, R.id.confirm_btn);
		// the stand-in denies the sign-in: the app says so and links nothing
		WXEntryActivity denied = open(waitForStarted(WXEntryActivity.class));
		assertTrue(denied.isFinishing());
		assertEquals("已拒绝授权", toast());
		// Back on the front, the bind screen must stay open, because a denial links nothing.
		screen.pause().resume();
		assertFalse(bind.isFinishing());
		// WeChat granting it, as its answer reaches the app
		SendAuth.Resp granted = new SendAuth.Resp();
		granted.errCode = BaseResp.ErrCode.ERR_OK;
		granted.code = "wxcode1";
		Bundle answer = new Bundle();
		// toBundle writes the command type COMMAND_SENDAUTH, the errCode and the code under the
		// keys that handleIntent reads back. The entry activity therefore takes this bundle as
		// WeChat's answer.
		granted.toBundle(answer);
		open(new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(answer));
		screen.pause().resume();
		// Linking finishes off the main thread, so the test waits for the screen to close before
		// it reads RESULT_OK.
		waitFor("linked", bind::isFinishing);
		assertEquals(Activity.RESULT_OK, resultCodeOf(bind));
		assertEquals("绑定成功", toast());
	}
}
