/*
 * Opens each transfer and demo screen in turn and checks that its visible text contains an
 * expected fragment. The two news screens are checked differently, by the URL their web view last
 * loaded. Both `shows` overloads end in the intent one, which opens the screen, asserts on its
 * gathered text and returns the screen. That lets the first transfer screen be tapped on to its
 * confirmation step.
 */
package com.brivevex;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.brivevex.activity.MyOrderActivity;
import com.brivevex.activity.OpenPayProtocolActivity;
import com.brivevex.activity.PlayAllEvaluationActivity;
import com.brivevex.activity.PlayListActivity;
import com.brivevex.activity.PlayListDetailActivity;
import com.brivevex.activity.PlaySelectCityActivity;
import com.brivevex.activity.ShakeActivity;
import com.brivevex.activity.TestNews1Activity;
import com.brivevex.activity.TestNews2Activity;
import com.brivevex.activity.TestVideoActivity;
import com.brivevex.activity.TransferAccountsFirstActivity;
import com.brivevex.activity.TransferAccountsSecondActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The transfer screens and the leftover demo screens open and show what they hold. */
public class DemoScreensTest extends AppTestSupport {

	@Test
	public void eachScreenOpensAndShowsWhatItHolds() {
		// The fragment is matched as a substring of everything shown, so "转账|" needs the bar to
		// follow the word directly.
		TransferAccountsFirstActivity transfer = shows(TransferAccountsFirstActivity.class, "转账|");
		// The next-step button must start the confirmation screen; `waitForStarted` returns that
		// intent, which the intent overload of `shows` then opens.
		tap(transfer, R.id.nextstept_btn);
		shows(waitForStarted(TransferAccountsSecondActivity.class), "确认转账");
		shows(MyOrderActivity.class, "类型0名字0");
		shows(OpenPayProtocolActivity.class, "开通支付协议");
		shows(ShakeActivity.class, "摇一摇");
		shows(TestVideoActivity.class, "饺子闭眼睛");
		shows(PlayListActivity.class, "演出列表");
		shows(PlayListDetailActivity.class, "演出详情");
		shows(PlayAllEvaluationActivity.class, "类型0名字9");
		shows(PlaySelectCityActivity.class, "选择城市");
		TestNews1Activity news1 = open(TestNews1Activity.class);
		// The Robolectric shadow records the URL handed to the web view without fetching it, so
		// this checks which page the screen asks for.
		assertEquals("https://www.sina.com.cn", shadowOf((WebView) news1.webview.getView()).getLastLoadedUrl());
		TestNews2Activity news2 = open(TestNews2Activity.class);
		assertEquals("http://webwx.shop.example/app/eshop", shadowOf((WebView) news2.webview.getView()).getLastLoadedUrl());
	}

	private <T extends Activity> T shows(Class<T> cls, String text) {
		return shows(new Intent(RuntimeEnvironment.getApplication(), cls), text);
	}

	private <T extends Activity> T shows(Intent intent, String text) {
		T screen = open(intent);
		// The failure message carries the screen's class name and all its text, so a mismatch
		// shows what the screen held instead.
		assertTrue(screen.getClass().getSimpleName() + " shows " + texts(screen), texts(screen).contains(text));
		return screen;
	}
}
