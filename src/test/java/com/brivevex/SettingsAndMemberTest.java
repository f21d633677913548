/*
 * Checks the settings screen and the member centre against the server. Settings shows and clears
 * the cache, saves the auto-update switch, opens the about page and logs out. The member centre
 * shows points, the family head's name, a ticking server clock, the card face for the member's
 * level, and a barcode of the vipcode that the test decodes. When nobody is logged in, the server
 * answers 请先登录, both to the app's client and, as a toast, on the member centre.
 */
package com.brivevex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevex.activity.MembercenterActivity;
import com.brivevex.activity.SetActivity;
import com.brivevex.activity.ShowEwmTxmActivity;
import com.brivevex.activity.WebviewNormalActivity;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.MemberinfoResponse;
import com.brivevex.util.SharedPreferencesUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings; member centre. */
public class SettingsAndMemberTest extends AppTestSupport {

	/** The cache size shown and cleared, the auto-update switch, the about page, and logging out. */
	@Test
	public void settingsClearTheCacheSwitchAutoUpdateShowAboutAndLogOut() throws Exception {
		registerAndLogin();
		MyApplication app = MyApplication.getIns();
		File junk = new File(app.getCacheDir(), "junk.bin");
		try (RandomAccessFile f = new RandomAccessFile(junk, "rw")) {
			// 1536 × 1024 bytes is 1.5 MB, so the size shown reads 1.5 plus one more digit, which
			// leaves room for the other cache files.
			f.setLength(1536 * 1024);
		}
		SetActivity set = open(SetActivity.class);
		TextView cache = set.findViewById(R.id.cache_tv);
		assertTrue(cache.getText().toString(), cache.getText().toString().matches("1\\.5\\dMB"));
		tap(set, R.id.clearcache_btn);
		// Clearing deletes the file and resets the shown size to 0kb.
		assertEquals("0kb", cache.getText().toString());
		assertFalse(junk.exists());

		tap(set, R.id.autoupdate_btn);
		tap(set, R.id.autoupdate_btn);
		// After the two taps, the stored setting reads false and the update button is shown.
		assertEquals("false", SharedPreferencesUtil.getObject("autoupdate"));
		assertTrue(set.findViewById(R.id.update_left_btn).isShown());

		tap(set, R.id.aboutus_btn);
		WebviewNormalActivity about = open(waitForStarted(WebviewNormalActivity.class));
		assertTrue(texts(about).contains("关于我们"));
		// The about page loads a static page under the server base.
		assertEquals(base + "web/zt/static_html/xlapp.html", shadowOf((WebView) about.webview.getView()).getLastLoadedUrl());

		tap(set, R.id.logout_btn);
		// Logout finishes settings with RESULT_OK and also ends the server session, so a
		// member-info request made with the app's own client is refused.
		assertEquals(Activity.RESULT_OK, resultCodeOf(set));
		assertFalse(app.isLogin());
		HttpApiResponse r = DefaultHttpApiClient.getDefaulRestApiClient()
				.execute(new CommonRequest("xlclerk/fetchMemberInfo/DJEHBSUAAY", new HashMap<>(), MemberinfoResponse.class));
		assertEquals("请先登录", r.getMsg());
	}

	/** Points and the family head's name, the card face of the member's level, the server clock running, the barcode enlarged. */
	@Test
	public void memberCentreShowsPointsCardClockAndBarcode() throws Exception {
		registerAndLogin();
		// Creating a family first gives the member centre a family head's name to show.
		post("family/createFamily/DJEHBSUAAY", new HashMap<>());
		MembercenterActivity centre = open(MembercenterActivity.class);
		waitForText(centre, "可兑换积分：0分");
		waitForText(centre, "测试会员");
		TextView clock = centre.findViewById(R.id.time_tv);
		waitFor("the clock", () -> clock.getText().length() > 0);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long shown = f.parse(clock.getText().toString()).getTime();
		// The clock starts from the server's time, within a minute of this machine's.
		assertTrue(Math.abs(shown - System.currentTimeMillis()) < 60000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Advancing only the main looper by 3 s must move the shown time by exactly 3000 ms, so
		// the clock counts on the looper rather than re-reading the wall clock.
		assertEquals(shown + 3000, f.parse(clock.getText().toString()).getTime());
		ImageView card = centre.findViewById(R.id.card_iv);
		waitFor("card face", () -> card.getBackground() != null);
		// The card face resource is the one for the member's level.
		assertEquals(R.drawable.membercenter_card1, shadowOf(card.getBackground()).getCreatedFromResId());

		// The vipcode comes from the server, so the barcode check doesn't rest on what the screen
		// shows.
		String vipcode = ((MemberinfoResponse) DefaultHttpApiClient.getDefaulRestApiClient()
				.execute(new CommonRequest("xlclerk/fetchMemberInfo/DJEHBSUAAY", new HashMap<>(), MemberinfoResponse.class))).getUserplus().getVipcode();
		waitForText(centre, vipcode);
		tap(centre, R.id.txm_iv);
		ShowEwmTxmActivity big = open(waitForStarted(ShowEwmTxmActivity.class));
		Bitmap b = ((BitmapDrawable) ((ImageView) big.findViewById(R.id.image)).getDrawable()).getBitmap();
		// The enlarged barcode's ARGB pixels are copied out so ZXing can decode them; the text
		// must read back as the vipcode.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		assertEquals(vipcode, new MultiFormatReader()
				.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());
	}

	/** A request the server refuses shows the server's message: the member centre when nobody is logged in. */
	@Test
	public void memberCentreRefusedShowsTheServersMessage() {
		// With nobody logged in, the server's refusal reaches the user as a toast.
		open(MembercenterActivity.class);
		waitForToast("请先登录");
	}
}
