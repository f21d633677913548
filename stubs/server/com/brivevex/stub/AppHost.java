package com.brivevex.stub;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the Android device that hosts the app; it is not a test. Under Robolectric it creates the
 * application from the manifest, launches the launcher activity, gives the visible window focus, lets the
 * app run its own flow (its threads, timers and HTTP calls) against the backend replacement, and prints
 * each screen that opens: the activity's name and its visible texts. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	/** How long the host lets the app run, in seconds of the app's clock. */
	private static final int RUN_SECONDS = 20;

	/** Ids of views that the user taps when they show on the front screen (e.g. the first-run guide's button). */
	private static String[] taps = System.getProperty("apphost.taps", "").split(",");

	public static void main(String[] args) {
		// Robolectric loads this class again in its sandbox, so the ids travel as a property.
		System.setProperty("apphost.taps", String.join(",", args));
		Result result = JUnitCore.runClasses(AppHost.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		try {
			Backend.start(Backend.DEFAULT_PORT);
		} catch (BindException e) {
			System.out.println("backend replacement already running on port " + Backend.DEFAULT_PORT);
		}
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ActivityController<?>> open = new ArrayList<>();
		open(launch, open);
		for (int tick = 0; tick < RUN_SECONDS * 4; tick++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				open(next, open);
			}
			tap(open.get(open.size() - 1).get());
		}
		print(open.get(open.size() - 1).get());
	}

	@SuppressWarnings("unchecked")
	private static void open(Intent intent, List<ActivityController<?>> open) throws Exception {
		if (intent.getComponent() == null) {
			// An intent for another app (an installer, a browser ...): the host shows what was asked.
			System.out.println("== (asks another app: " + intent.getAction() + " " + intent.getData() + ")");
			return;
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		if (!open.isEmpty()) {
			open.get(open.size() - 1).pause();
		}
		c.setup().windowFocusChanged(true);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		open.add(c);
		print(c.get());
	}

	/** The user taps the first given id that shows; while none shows, a pager on the screen is swiped on. */
	private static void tap(Activity activity) {
		for (String name : taps) {
			int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
			View view = id == 0 ? null : activity.findViewById(id);
			if (view != null && view.isShown()) {
				System.out.println("   (the user taps " + name + ")");
				taps = new String[0];
				view.performClick();
				return;
			}
		}
		if (taps.length > 0) {
			swipe(activity.getWindow().getDecorView());
		}
	}

	private static boolean swipe(View view) {
		if (view instanceof ViewPager && view.isShown()) {
			ViewPager pager = (ViewPager) view;
			if (pager.getAdapter() != null && pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
				pager.setCurrentItem(pager.getCurrentItem() + 1);
				return true;
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (swipe(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private static void print(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
		System.out.println("   " + String.join(" | ", texts));
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
