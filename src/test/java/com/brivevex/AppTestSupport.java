package com.brivevex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivevex.activity.LoginActivity;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.DefaultStringHttpApiClient;
import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.application.MyApplication;
import com.brivevex.stub.Backend;
import com.brivevex.util.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the job tests: a fresh backend replacement on a free port for each test, the app's
 * settings pointed at it, and the few moves a user makes (open a screen, type, tap, wait).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	protected static final String PHONE = "13800138000";
	protected static final String PASSWORD = "abc123";

	protected HttpServer server;
	protected String base;
	private final List<ActivityController<?>> controllers = new ArrayList<>();

	@Before
	public void startBackend() throws Exception {
		// each test is a new install in new folders, while the file provider keeps the roots it first saw
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		server = Backend.start(0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		SharedPreferencesUtil.saveObject("server_url", base);
		SharedPreferencesUtil.saveObject("url_base", base + "web/");
		SharedPreferencesUtil.saveObject("url_version", base + "version");
		SharedPreferencesUtil.saveObject("url_download", base + "download/app.apk");
		SharedPreferencesUtil.saveObject("oss_endpoint", base + "oss");
		SharedPreferencesUtil.saveObject("oss_sts_url", base + "sts");
	}

	/**
	 * Lets the app's requests still running end inside this test, then closes its screens, so that
	 * nothing of this test reaches the next one.
	 */
	@After
	public void stopBackend() {
		settle();
		for (int i = controllers.size() - 1; i >= 0; i--) {
			try {
				controllers.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished by the app itself
			}
		}
		server.stop(0);
	}

	/** The app starts each request on a plain thread ("Thread-N"); one that waits between ticks is no request. */
	private static boolean requestsRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey().getName().startsWith("Thread-") && e.getKey().isAlive()) {
				boolean ticking = false;
				for (StackTraceElement f : e.getValue()) {
					ticking |= f.getClassName().endsWith("SystemClock") || f.getMethodName().equals("sleep");
				}
				if (!ticking) {
					return true;
				}
			}
		}
		return false;
	}

	/** Opens a screen as the system does, and gives it window focus. */
	protected <T extends Activity> T open(Class<T> cls) {
		return open(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
			controllers.add(c);
			idle();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the main thread run what is due. */
	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits until the condition holds, running the main thread and moving the app's clock on with the
	 * real one (the app's requests run on their own threads; its timers run on the clock).
	 */
	protected void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				settle();
				return;
			}
			try {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Waits until the screen shows the text. */
	protected void waitForText(Activity activity, String text) {
		waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> texts(activity).contains(text));
	}

	/** Waits for the next screen the app starts, and returns its intent. */
	protected Intent waitForStarted(Class<? extends Activity> cls) {
		Intent[] found = new Intent[1];
		waitFor(cls.getSimpleName() + " to start", () -> {
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The latest toast's text, or null. */
	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void waitForToast(String text) {
		waitFor("toast \"" + text + "\"", () -> toast() != null && toast().contains(text));
	}

	protected void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected void tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue("view to tap is missing", view != null);
		view.performClick();
		settle();
	}

	/** Waits for the requests the app has started to end, and runs what they hand to the main thread. */
	protected void settle() {
		long end = System.currentTimeMillis() + 5000;
		while (requestsRunning() && System.currentTimeMillis() < end) {
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}

	/** Taps the view that shows this text, or the row holding it. */
	protected void tapRow(View root, String text) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lets lists lay out their rows
		View v = find(root, text);
		assertTrue("nothing shows " + text, v != null);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		settle();
	}

	protected void tapRow(Activity activity, String text) {
		tapRow(activity.getWindow().getDecorView(), text);
	}

	/** The text view under root that shows exactly this text, or null. */
	protected static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The raw reply of a request sent through the app's own client: its Error, then its body, or its Msg when it failed. */
	protected String raw(String path, Map<String, String> params) {
		try {
			EmptyResponse r = (EmptyResponse) DefaultStringHttpApiClient.getDefaulRestApiClient()
					.execute(new CommonRequest(path, params, EmptyResponse.class));
			return r.getError() + " " + (r.getResultDataString() == null ? r.getMsg() : r.getResultDataString());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Every visible text on the screen, joined. */
	protected String texts(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	protected String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** The result a finished screen handed back. */
	protected Intent resultOf(Activity activity) {
		return shadowOf(activity).getResultIntent();
	}

	protected int resultCodeOf(Activity activity) {
		return shadowOf(activity).getResultCode();
	}

	/** Posts through the app's own client, as the app's screens do; fails on an error reply. */
	protected HttpApiResponse post(String path, Map<String, String> params) throws Exception {
		HttpApiResponse r = DefaultHttpApiClient.getDefaulRestApiClient().execute(new CommonRequest(path, params, EmptyResponse.class));
		assertEquals(r.getMsg(), "0", r.getError());
		return r;
	}

	/**
	 * Registers PHONE with the requests the registration screen sends, then logs in on the login
	 * screen, so that the app holds a signed-in member.
	 */
	protected void registerAndLogin() throws Exception {
		Map<String, String> sms = new HashMap<>();
		sms.put("phone", PHONE);
		sms.put("type", "reg");
		post("send_sms/sendPhoneCode/DJEHBSUAAY", sms);
		Map<String, String> reg = new HashMap<>();
		reg.put("info[name]", "测试会员");
		reg.put("info[phone]", PHONE);
		reg.put("info[password]", PASSWORD);
		reg.put("info[password2]", PASSWORD);
		reg.put("info[comcode]", "S01");
		reg.put("info[code]", Backend.lastSms(PHONE));
		post("xl_reg/Reg/DJEHBSUAAY", reg);
		// Registration signs in by itself: start from a signed-out app.
		SharedPreferencesUtil.deleteObject("HeaderKey");
		SharedPreferencesUtil.deleteObject("Token");
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.phone_et, PHONE);
		type(login, R.id.password_et, PASSWORD);
		tap(login, R.id.login_btn);
		waitFor("login", () -> login.isFinishing());
		assertEquals(Activity.RESULT_OK, resultCodeOf(login));
		assertTrue(MyApplication.getIns().isLogin());
	}
}
