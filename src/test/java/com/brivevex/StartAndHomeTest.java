package com.brivevex;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevex.activity.CustomCaptureActivity;
import com.brivevex.activity.EsHomeActivity;
import com.brivevex.activity.GuideActivity;
import com.brivevex.activity.LoginActivity;
import com.brivevex.activity.MallActivitiesActivity;
import com.brivevex.activity.SplashSecondActivity;
import com.brivevex.activity.UpdateProgressActivity;
import com.brivevex.activity.WebviewActivity;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.model.UserData;
import com.brivevex.http.response.EsMyResponse;
import com.brivevex.http.response.FamilyResponse;
import com.brivevex.http.response.MemberinfoResponse;
import com.brivevex.service.DownLoadService;
import com.brivevex.stub.Backend;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.UpdateUtil;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, update, home feed, scan on home, Discover tab. */
public class StartAndHomeTest extends AppTestSupport {

	private static final String OTHER = "13900139000";

	/**
	 * The launcher's splash, the first-run guide, home with the feed the splash loaded; the next start shows the
	 * server's ad, drops a login the server no longer knows, and a tap on the ad opens its page over home.
	 */
	@Test
	public void firstStartGoesThroughTheGuideToHomeAndTheNextShowsTheAd() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		open(launch);
		open(waitForStarted(SplashSecondActivity.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the splash's two seconds
		GuideActivity guide = open(waitForStarted(GuideActivity.class));
		((ViewPager) guide.findViewById(R.id.guidepicshow_viewpager)).setCurrentItem(3);
		idle();
		tap(guide, R.id.experience_btn);
		EsHomeActivity home = open(waitForStarted(EsHomeActivity.class));
		waitForText(home, "全部分类");
		waitForText(home, "人民路店周末会员日");

		SharedPreferencesUtil.saveObject("memberinfo", new UserData());
		SharedPreferencesUtil.saveObject("HeaderKey", "HK-old");
		SharedPreferencesUtil.saveObject("Token", "expired");
		open(launch);
		SplashSecondActivity splash = open(waitForStarted(SplashSecondActivity.class));
		waitForText(splash, "5s");
		waitFor("the expired login to go", () -> !MyApplication.getIns().isLogin());
		tap(splash, R.id.img_iv);
		open(waitForStarted(EsHomeActivity.class));
		assertEquals(base + "web/app/activity/start", waitForStarted(WebviewActivity.class).getStringExtra("url"));
	}

	/** On Wi-Fi home checks the version page, downloads the newer app and asks to install it. */
	@Test
	public void homeFindsANewerVersionDownloadsItAndAsksToInstall() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// the device's part: it creates the download service when the update screen binds to it
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadService.class),
				Robolectric.setupService(DownLoadService.class).onBind(null));
		open(EsHomeActivity.class);
		webEngineLoadsTheVersionPage();
		waitForToast(app.getString(R.string.member_info_autodownload));
		UpdateProgressActivity update = open(waitForStarted(UpdateProgressActivity.class));
		assertTrue(texts(update).contains("最新版本(1.1)|修复已知问题，优化使用体验|"));
		waitForText(update, "立即安装");
		assertArrayEquals(new URL(base + "download/app.apk").openStream().readAllBytes(),
				Files.readAllBytes(new File(CommonUtil.getDownloadApkFolder(), "mallapp1.1.apk").toPath()));
		shadowOf(app).clearNextStartedActivities();
		tap(update, R.id.confirm_btn);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	/** An update download that the network cut off can be started again. */
	@Test
	public void anUpdateDownloadThatFailedStartsAgain() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] update = new URL(base + "download/app.apk").openStream().readAllBytes();
		DownLoadService.MyBinder loader = (DownLoadService.MyBinder) Robolectric.setupService(DownLoadService.class).onBind(null);
		SharedPreferencesUtil.saveObject("url_download", "http://127.0.0.1:1/app.apk"); // the network fails
		loader.startDownload("mallapp1.1.apk", update.length);
		settle();
		SharedPreferencesUtil.saveObject("url_download", base + "download/app.apk");
		loader.startDownload("mallapp1.1.apk", update.length);
		File apk = new File(CommonUtil.getDownloadApkFolder(), "mallapp1.1.apk");
		waitFor("the download", () -> apk.length() == update.length);
		assertArrayEquals(update, Files.readAllBytes(apk.toPath()));
	}

	/** A pull on home loads the feed; it shows the nav icons, headlines, banner, goods blocks and the unread count. */
	@Test
	public void homeFeedShowsWhatTheServerHoldsWithTheUnreadCount() throws Exception {
		String[] head = registerOther();
		as(head, () -> post("family/createFamily/DJEHBSUAAY", form()));
		registerAndLogin();
		String mine = card();
		as(head, () -> post("family/sendFamily/DJEHBSUAAY", form("cardno", mine, "paperno", PHONE, "mastrel", "1", "mastrelname", "配偶",
				"jmodel", "1")));
		EsHomeActivity home = open(EsHomeActivity.class);
		TextView badge = home.findViewById(R.id.msgcount_tv);
		waitFor("unread count 1", () -> badge.isShown() && badge.getText().toString().equals("1"));
		waitForText(home, "门店活动");
		ListView feed = home.findViewById(R.id.refreshlistview);
		pull(feed);
		waitForText(home, "人民路店周末会员日");
		assertEquals(4, ((ViewPager) home.findViewById(R.id.cycleviewpager_viewpager)).getAdapter().getCount());
		int first = feed.getHeaderViewsCount();
		assertEquals(3, feed.getAdapter().getCount() - first - feed.getFooterViewsCount());
		feed.getAdapter().getView(first, null, feed).findViewById(R.id.image1).performClick();
		assertEquals(base + "web/app/goods?id=1", waitForStarted(WebviewActivity.class).getStringExtra("url"));
	}

	/** Scanning a gift packet code (once per device) and a family invite on home. */
	@Test
	public void scansOnHomeTakeTheGiftPacketOnceAndJoinTheFamily() throws Exception {
		String[] head = registerOther();
		String headCard = as(head, () -> {
			post("family/createFamily/DJEHBSUAAY", form());
			return card();
		});
		registerAndLogin();
		EsHomeActivity home = open(EsHomeActivity.class);
		scan(home, "NewLittleSurprise;S01");
		Dialog packet = dialogShowing(R.id.getpacket_ll);
		for (int i = 0; i < 5; i++)
			packet.findViewById(R.id.toparea_ll).performClick();
		packet.findViewById(R.id.confirm_btn).performClick();
		waitForToast("领取成功");
		scan(home, "NewLittleSurprise;S01");
		dialogShowing(R.id.getlqpacket_ll);

		scan(home, base + "web/app/member/fmember_share?fmemberId=" + headCard);
		Dialog invite = dialogShowing(R.id.common_ll);
		assertTrue(texts(invite.getWindow().getDecorView()).contains("第二会员邀请您加入"));
		invite.findViewById(R.id.confirm_btn).performClick();
		waitForToast(home.getString(R.string.common_cgjrjt));
		assertEquals("2", ((FamilyResponse) call("family/getFamily/DJEHBSUAAY", FamilyResponse.class)).getData().getFammemnum());
	}

	/** Scan routing: a link under the web base opens in the app, a red-packet code first asks for a login, the rest finds nothing. */
	@Test
	public void scannedTextIsRoutedByWhatItHolds() throws Exception {
		EsHomeActivity home = open(EsHomeActivity.class);
		scan(home, base + "web/app/activity/nuts");
		assertEquals(base + "web/app/activity/nuts", waitForStarted(WebviewActivity.class).getStringExtra("url"));
		scan(home, "dayuan2018-0001");
		waitForStarted(LoginActivity.class);
		scan(home, "https://elsewhere.example/web/app/activity/nuts");
		waitForToast(home.getString(R.string.home_unfindgoods));
	}

	/** The Discover tab shows the server's tiles, and a tile opens its page. */
	@Test
	public void discoverTabOpensATilesPage() {
		EsHomeActivity home = open(EsHomeActivity.class);
		tap(home, R.id.es_home_layout2);
		View tile = home.findViewById(R.id.xqsq_btn);
		waitFor("tiles", () -> tile.getTag() != null);
		tile.performClick();
		assertEquals(base + "web/app/find/apply", waitForStarted(WebviewActivity.class).getStringExtra("url"));
	}

	/** With storage refused, home shows its promotions once; a long shake opens the scan-to-pay page once. */
	@Test
	public void homeShowsItsPromotionAndTheShakePageOnce() throws Exception {
		Field seed = Backend.class.getDeclaredField("seed");
		seed.setAccessible(true);
		((JsonObject) seed.get(null)).getAsJsonObject("homeshow").addProperty("eachFlag", "1"); // a promotion on every start too
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		EsHomeActivity home = open(EsHomeActivity.class);
		assertTrue(waitForStarted(MallActivitiesActivity.class).getStringExtra("url").endsWith("newcomer"));
		home.onRequestPermissionsResult(1, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_DENIED });
		for (int i = 0; i < 8; i++)
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 25, 0, 0 }).build());
		settle();
		int promotions = 0, scanPay = 0;
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			promotions += next.getComponent() != null && next.getComponent().getClassName().equals(MallActivitiesActivity.class.getName()) ? 1 : 0;
			scanPay += String.valueOf(next.getStringExtra("url")).endsWith("walletScanpay") ? 1 : 0;
		}
		assertEquals(0, promotions);
		assertEquals(1, scanPay);
	}

	/** A home reply without banners or headlines shows the rest; the headline ticker runs once, and not after home. */
	@Test
	public void homeTakesAReplyWithoutBannerOrHeadlinesAndStopsItsTicker() throws Exception {
		ActivityController<EsHomeActivity> c = Robolectric.buildActivity(EsHomeActivity.class).setup();
		EsHomeActivity home = c.get();
		ListView feed = home.findViewById(R.id.refreshlistview);
		pull(feed);
		waitForText(home, "人民路店周末会员日");
		pull(feed);
		settle();
		waitFor("the tickers of earlier loads to end", () -> tickers() == 1);
		c.pause().stop().destroy();
		waitFor("the ticker to end with home", () -> tickers() == 0);

		server.createContext("/xlapp/eshop_index_detail/DJEHBSUAAY", x -> {
			byte[] b = "{\"Error\":0,\"Msg\":\"成功\",\"data\":{\"nav\":{},\"new_alone\":{\"list\":[]},\"ad\":{\"list\":[]}}}"
					.getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		EsHomeActivity bare = open(EsHomeActivity.class);
		pull(bare.findViewById(R.id.refreshlistview));
		settle();
		assertEquals(0, tickers());
	}

	/** The home headline threads still running. */
	private static int tickers() {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			boolean sleeps = false, home = false;
			for (StackTraceElement f : stack) {
				sleeps |= f.getMethodName().equals("sleep");
				home |= f.getClassName().startsWith("com.brivevex.fragment.HomeFragmentTest$");
			}
			n += sleeps && home ? 1 : 0;
		}
		return n;
	}

	/** The user scans text with home's scanner: the capture screen opens and its decoder reads the text. */
	private void scan(EsHomeActivity home, String text) throws Exception {
		tap(home, R.id.base_left_btn);
		Intent ask = waitForStarted(CustomCaptureActivity.class);
		CustomCaptureActivity capture = open(ask);
		Field f = BarcodeView.class.getDeclaredField("callback");
		f.setAccessible(true);
		((BarcodeCallback) f.get(((DecoratedBarcodeView) capture.findViewById(R.id.barcode_scanner)).getBarcodeView()))
				.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
		waitFor("scan result", capture::isFinishing);
		shadowOf(home).receiveResult(ask, resultCodeOf(capture), resultOf(capture));
		idle();
	}

	/** A pull down on the list, from its top. */
	private void pull(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 30; y <= 900; y += 290)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 900, 0));
		idle();
	}

	/** Waits for the dialog that shows this part. */
	private Dialog dialogShowing(int part) {
		waitFor("dialog", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(part) != null && d.findViewById(part).isShown();
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Registers a second member with the requests the registration screen sends; returns its {HeaderKey, Token}. */
	private String[] registerOther() throws Exception {
		post("send_sms/sendPhoneCode/DJEHBSUAAY", form("phone", OTHER, "type", "reg"));
		EsMyResponse r = (EsMyResponse) call("xl_reg/Reg/DJEHBSUAAY", EsMyResponse.class, "info[name]", "第二会员", "info[phone]", OTHER,
				"info[password]", PASSWORD, "info[password2]", PASSWORD, "info[comcode]", "S01", "info[code]", Backend.lastSms(OTHER));
		return new String[] { r.getHeaderKey(), r.getToken() };
	}

	/** Makes the calls as the member of that session (as its own app sends them), then goes back to this app's member. */
	private <T> T as(String[] session, Callable<T> calls) throws Exception {
		Object hk = SharedPreferencesUtil.getObject("HeaderKey"), tk = SharedPreferencesUtil.getObject("Token");
		SharedPreferencesUtil.saveObject("HeaderKey", session[0]);
		SharedPreferencesUtil.saveObject("Token", session[1]);
		try {
			return calls.call();
		} finally {
			SharedPreferencesUtil.saveObject("HeaderKey", hk);
			SharedPreferencesUtil.saveObject("Token", tk);
		}
	}

	/** The card number of the member the app's client speaks for. */
	private String card() throws Exception {
		return ((MemberinfoResponse) call("xlclerk/fetchMemberInfo/DJEHBSUAAY", MemberinfoResponse.class)).getUserplus().getVipcode();
	}

	private HttpApiResponse call(String path, Class<? extends HttpApiResponse> cls, String... kv) throws Exception {
		return DefaultHttpApiClient.getDefaulRestApiClient().execute(new CommonRequest(path, form(kv), cls));
	}

	private static Map<String, String> form(String... kv) {
		Map<String, String> m = new HashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	/**
	 * Plays the device's web engine for the version page that the update check loads off screen: it fetches the page, and
	 * when the app's client has been told the page finished, runs the script the app injects, which hands the body over.
	 */
	private void webEngineLoadsTheVersionPage() throws Exception {
		Field f = UpdateUtil.class.getDeclaredField("updateWebview");
		f.setAccessible(true);
		WebView[] web = new WebView[1];
		waitFor("the version page to load", () -> {
			try {
				Object x5 = f.get(UpdateUtil.getUpdateUtil());
				web[0] = x5 == null ? null : (WebView) ((com.tencent.smtt.sdk.WebView) x5).getView();
				return web[0] != null && (base + "version").equals(shadowOf(web[0]).getLastLoadedUrl());
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		String page = new String(new URL(base + "version").openStream().readAllBytes(), StandardCharsets.UTF_8);
		shadowOf(web[0]).getWebViewClient().onPageFinished(web[0], base + "version");
		assertEquals("javascript:window.local_obj.showSource(document.getElementsByTagName('body')[0].innerHTML);",
				shadowOf(web[0]).getLastLoadedUrl());
		Object js = shadowOf(web[0]).getJavascriptInterface("local_obj");
		Method show = js.getClass().getDeclaredMethod("showSource", String.class);
		show.setAccessible(true);
		show.invoke(js, page.replaceAll("(?s).*<body>(.*)</body>.*", "$1"));
		idle();
	}
}
