/*
 * Drives the community page, the forum post screen, the photo album and the upload screen against
 * the stub backend. The album has a photo to list because a file is written to emulated external
 * storage, and a content provider registered under the media store's authority returns that file's
 * path. Screens do not pass results to each other by themselves here. Each test reads the finished
 * screen's result with resultOf and resultCodeOf and hands it to the caller through receiveResult,
 * as the system would. Media.photo is a static shared by the tests, so each test sets it before an
 * album opens.
 */
package com.brivevex;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivevex.activity.CommunityActivity;
import com.brivevex.activity.ForumPostActivity;
import com.brivevex.activity.SelectPhotosActivity;
import com.brivevex.activity.UploadActivity;
import com.brivevex.activity.WebviewActivity;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Community page; forum post with picked photos, uploaded. */
public class CommunityTest extends AppTestSupport {

	@Test
	public void communityShowsItsBannerTabsAndTheirPages() {
		CommunityActivity community = open(CommunityActivity.class);
		waitForText(community, "邻里活动");
		assertTrue(texts(community).contains("兑银社区|"));
		// The layout holds a wrapper web view; getView returns the platform WebView inside it,
		// whose shadow records the last URL loaded.
		WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) community.findViewById(R.id.webview2)).getView();
		// The first tab's page lies under the web/ base that the setup saved in the settings.
		assertEquals(base + "web/app/community/notice", shadowOf(page).getLastLoadedUrl());
		ViewGroup tabs = (ViewGroup) community.findViewById(R.id.brand_ll);
		tabs.getChildAt(1).findViewById(R.id.title_btn).performClick();
		idle();
		assertEquals(base + "web/app/community/events", shadowOf(page).getLastLoadedUrl());
		assertEquals(View.GONE, community.findViewById(R.id.video_rl).getVisibility());

		ViewPager banner = (ViewPager) community.findViewById(R.id.cycleviewpager_viewpager);
		// Banner pages are added only after their data arrives, so the click waits for a first
		// child.
		waitFor("banner pages", () -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		assertEquals(base + "web/app/community/banner1", waitForStarted(WebviewActivity.class).getStringExtra("url"));
	}

	@Test
	public void postsAPickedPhotoUploadedToTheStore() throws Exception {
		// These bytes become the gallery file; the same bytes are compared with the stored file
		// below.
		byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
		Media.photo = photo(png);
		ForumPostActivity post = open(ForumPostActivity.class);
		tap(post, R.id.addimage_btn);
		Intent pick = waitForStarted(SelectPhotosActivity.class);
		SelectPhotosActivity photos = open(pick);
		GridView grid = (GridView) photos.findViewById(R.id.id_gridView);
		// One photo gives two grid items: position 0 opens the camera (the album test taps it) and
		// position 1 is the photo.
		waitFor("photos listed", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// getView with no recycled view builds a fresh item for position 1, and clicking its image
		// selects the photo.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.id_item_image).performClick();
		tap(photos, R.id.right_word_btn);
		assertEquals(Arrays.asList(Media.photo), resultOf(photos).getSerializableExtra("pathList"));
		// Handing the album's result to the post screen makes the post screen start the upload
		// screen by itself.
		shadowOf(post).receiveResult(pick, resultCodeOf(photos), resultOf(photos));

		Intent sending = waitForStarted(UploadActivity.class);
		UploadActivity upload = open(sending);
		waitFor("upload", upload::isFinishing);
		String url = ((List<String>) resultOf(upload).getSerializableExtra("uploadUrl")).get(0);
		try (InputStream in = new URL(url).openStream()) {
			// The upload's URL must serve exactly the bytes of small_a.png, which the app wrote
			// into its storage directory.
			assertArrayEquals(Files.readAllBytes(Paths.get(FileUtils.getStorageDirectory(), "small_a.png")), in.readAllBytes());
		}
		shadowOf(post).receiveResult(sending, resultCodeOf(upload), resultOf(upload));
		idle();
		ListView parts = (ListView) post.findViewById(R.id.other_drag_list);
		assertEquals(2, parts.getAdapter().getCount());
		ImageView shown = (ImageView) parts.getAdapter().getView(1, null, parts).findViewById(R.id.image_iv);
		// The uploaded image is loaded after the view is built, so its drawable is awaited rather
		// than checked at once.
		waitFor("uploaded photo shown", () -> shown.getDrawable() != null);
	}

	/** A part dragged over a lower part no taller than itself: that part makes way by the dragged part's height. */
	@Test
	public void aDraggedPartMovesAShortPartOutOfTheWay() {
		ForumPostActivity post = open(ForumPostActivity.class);
		tap(post, R.id.addword_btn);
		tap(post, R.id.addword_btn);
		ListView parts = (ListView) post.findViewById(R.id.other_drag_list);
		// The added parts must be laid out before their positions are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		View first = parts.getChildAt(1), handle = first.findViewById(R.id.click_area_iv);
		float x = handle.getLeft() + handle.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		// The touch goes down on the drag handle of the list's second child, in list coordinates.
		parts.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, first.getTop() + handle.getBottom() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the list lays its parts out again
		View second = parts.getChildAt(2);
		parts.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, second.getTop() + 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		// The lower part has moved up by dpToPx(100), the dragged part's height, within half a
		// pixel. Only the hover is checked, not the drop.
		assertEquals(second.getTop() - CommonUtil.dpToPx(100), second.getY(), 0.5f);
		parts.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, second.getTop() + 5, 0));
		// The wait lets the drop animation end before teardown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the drop settles
	}

	/** The album closes on confirm before it has listed anything, and a photo taken while the system rebuilt it comes back. */
	@Test
	public void albumConfirmsBeforeItsListAndKeepsAPhotoTakenAcrossARebuild() throws Exception {
		// With storage removed, the album lists nothing, yet confirming still closes it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		SelectPhotosActivity nothing = open(SelectPhotosActivity.class);
		tap(nothing, R.id.right_word_btn);
		assertTrue(nothing.isFinishing());

		byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
		Media.photo = photo(png);
		// This album is built directly, not through open, so it is not torn down after the test;
		// recreate swaps its activity, and the test destroys it by hand at the end.
		ActivityController<SelectPhotosActivity> album = Robolectric.buildActivity(SelectPhotosActivity.class).setup();
		GridView grid = (GridView) album.get().findViewById(R.id.id_gridView);
		waitFor("photos listed", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_image).performClick();
		Intent camera = shadowOf(album.get()).getNextStartedActivity();
		// The camera intent names an output file; writing the bytes there stands in for the camera
		// taking the shot.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(shot.toPath(), png);
		album.recreate(); // the system needed the memory while the camera was open
		// The result carries no data, so the album must find the shot from the output path it kept
		// across the rebuild.
		shadowOf(album.get()).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(album.get().isFinishing());
		assertEquals(Arrays.asList(shot.getPath()), resultOf(album.get()).getSerializableExtra("pathList"));
		album.pause().stop().destroy();
	}

	/** A photo in the device's gallery, as the media store lists it. */
	private static String photo(byte[] png) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dir.mkdirs();
		File f = new File(dir, "a.png");
		try (FileOutputStream o = new FileOutputStream(f)) {
			o.write(png);
		}
		// Registered under "media", the media store's authority, so the album's gallery query
		// reaches this provider.
		Robolectric.buildContentProvider(Media.class).create("media");
		return f.getPath();
	}

	/** The device's media store, holding one photo. */
	public static class Media extends ContentProvider {
		/**
		 * Static, because the provider instance is created by Robolectric; each query reads the
		 * current value.
		 */
		static String photo;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Every query gets one row whatever its uri, columns, selection or order, with the DATA
		 * column set to the photo's path.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { photo });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes to this store are ignored, and deletes and updates report zero rows.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
