/*
 * Lets the user pick local videos or record one, and returns the chosen paths to the caller.
 * getDideos runs a background thread over every video row in the media store. Each row becomes a
 * VideoData holding title, path, size, modification time, duration and either a stored thumbnail
 * path or a generated thumbnail bitmap. The list is then sorted newest first, an empty VideoData
 * goes to index 0, and message 1 makes mHandler bind the list to the grid on the main thread. The
 * confirm button returns both the selected VideoData objects ("resultList") and their paths
 * ("pathList"). photograph() starts recording to a timestamped mp4; its path is kept in videoPath,
 * saved across recreation, and handed back by onActivityResult.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.adapter.SelectVideoAdapter;
import com.brivevex.http.model.VideoData;
import com.brivevex.util.FileUtils;
import com.brivevex.util.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SelectVideoActivity extends BaseMainActivity implements View.OnClickListener, SelectVideoAdapter.Click {

	/*** 录像 ***/
	public final static int VIDEO_CAPTURE = 1000;
	/*** 拍摄的video的路径 */
	private String videoPath;
	private GridView mGirdView;
	private SelectVideoAdapter mAdapter;
	// 扫描拿到的所有视频
	private List<VideoData> videoDataList = new ArrayList<>();
	/**
	 * Created on the main thread, so handleMessage runs there; every message hides the loading
	 * indicator and only what 1 attaches the data.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
				case 0x110:
					break;
				case 1:
					mAdapter.setData(videoDataList);
					mGirdView.setAdapter(mAdapter);
					break;
				case 2:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the recording target so a capture result arriving after recreation can still be
		// matched to its file.
		if (savedInstanceState != null) {
			videoPath = savedInstanceState.getString("videoPath");
		}
		setContent(R.layout.activity_select_video);
		setTitle("测试选择视频");
		//右边按钮
		right_word_btn.setVisibility(View.VISIBLE);
		right_word_tv.setText(getStringByStrId(R.string.common_confirm));
		right_word_btn.setOnClickListener(this);
		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mAdapter = new SelectVideoAdapter(mContext);
		mAdapter.setClick(this);
		getDideos();


	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_word_btn:
				List<VideoData> resultList = new ArrayList<VideoData>();
				List<String> pathList = new ArrayList<String>();
				// getUri holds the file path read from the DATA column in getDideos.
				for (VideoData videoData : videoDataList) {
					if (videoData.isSelected()) {
						resultList.add(videoData);
						pathList.add(videoData.getUri());
					}
				}
				if(pathList.size() == 0){
					finish();
					return;
				}
				Bundle bundle = new Bundle();
				// Unlike the photo picker, the caller receives the full VideoData objects as well
				// as their paths.
				bundle.putSerializable("resultList", (Serializable) resultList);
				bundle.putSerializable("pathList", (Serializable) pathList);

				setResult(RESULT_OK, getIntent().putExtras(bundle));
				finish();

				break;
			default:
				break;
		}

	}

	private void getDideos() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		ShowLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					ContentResolver mContentResolver = SelectVideoActivity.this.getApplicationContext().getContentResolver();
					// With no projection, selection or sort order this returns every column of
					// every external video row, in the provider's default order.
					Cursor cursor = mContentResolver.query(mImageUri, null, null, null, null);
					// A null cursor ends the thread without posting anything to mHandler.
					if (cursor == null) {
						return;
					}
					// On an empty result moveToFirst fails and isAfterLast is already true, so the
					// loop body never runs and only the placeholder entry is posted.
					cursor.moveToFirst();
					VideoData videoData;
					while (!cursor.isAfterLast()) {
						videoData = new VideoData();
						// getColumnIndexOrThrow throws IllegalArgumentException when a column is
						// absent, which would end the scan thread.
						int index_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
						String name = cursor.getString(index_name);
						int index_path = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
						String path = cursor.getString(index_path);
						int index_size = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
						long size = cursor.getLong(index_size);
						int index_date_modified = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
						// The media store keeps DATE_MODIFIED in seconds since the epoch; it
						// becomes ctime, the sort key used by FileComparator.
						long ctime = cursor.getLong(index_date_modified);
						int index_duration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
						long duration = cursor.getInt(index_duration);
						int index_id = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
						String[] thumbColumns = { MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID };
						//查询该视频的缩略图
						final String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
						// The video's _ID as text, e.g. id 42 gives "42", matched against VIDEO_ID
						// in the thumbnail table.
						final String[] selectionArgs = {
								"" + cursor.getInt(index_id) };
						Cursor c = SelectVideoActivity.this.getApplicationContext().getContentResolver().query( MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, selection, selectionArgs, null);
						String uri_thumb = "";
						// Only the first matching thumbnail row is used; with no row uri_thumb
						// stays "".
						if (c != null && c.moveToFirst()) {
							int image_column_index = c.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA);
							uri_thumb = c.getString(image_column_index);
						}
						if (c != null) {
							c.close();
						}
						// Without a stored thumbnail, one is decoded from the video itself; if
						// decoding also fails, the item has neither a thumbnail path nor a bitmap.
						if (StringUtils.isEmpty(uri_thumb)) {
							Bitmap bmp = getVideoThumbnail(path, 60, 60, MediaStore.Images.Thumbnails.MICRO_KIND);
							if (bmp != null) {
								videoData.setBitmap(bmp);
							}
						}

						videoData.setName(name);
						videoData.setUri(path);
						videoData.setSize(size);
						videoData.setUri_thumb(uri_thumb);
						videoData.setDuration(duration);
						videoData.setCtime(ctime);
						videoDataList.add(videoData);
						cursor.moveToNext();
					}
					// Sorted before the placeholder is inserted, so the empty entry stays at index
					// 0.
					Collections.sort(videoDataList, new FileComparator());
					videoDataList.add(0,new VideoData());
					if (cursor != null) {
						cursor.close();
						mHandler.sendEmptyMessage(1);
					}
				}
			}
		}).start();

	}

	/**
	 * 截取本地视频缩略图 (获取视频第一帧)
	 *
	 * @param filePath 本地路径
	 *            String
	 * @param width
	 *            int
	 * @param height
	 *            int
	 * @param kind
	 *            int
	 * @return Bitmap
	 */
	private Bitmap getVideoThumbnail(String filePath, int width, int height,
									 int kind) {
		Bitmap bitmap = null;
		// 创建视频缩略图,第二个参数可以选择 MINI_KIND和MICRO_KIND两种，这只是Android内置的两种格式
		bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
		// createVideoThumbnail gives null for a file it can't decode. Otherwise the frame is
		// cropped around its centre and scaled to width by height, here 60 by 60, and
		// OPTIONS_RECYCLE_INPUT recycles the full-size frame so only the returned bitmap stays
		// usable.
		if (bitmap == null) {
			return null;
		}
		System.out.println("w" + bitmap.getWidth());
		System.out.println("h" + bitmap.getHeight());
		// 调整到指定的大小
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	class FileComparator implements Comparator<VideoData> {
		@Override
		public int compare(VideoData o1, VideoData o2) {
			// Newest first by ctime: items with ctimes 100 and 200 compare to 1, so the 200 item
			// comes first.
			if (o1.getCtime() < o2.getCtime()) {
				return 1;
			}
			if (o1.getCtime() == o2.getCtime()) {
				return 0;
			}
			return -1;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("videoPath", videoPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only VIDEO_CAPTURE with RESULT_OK and an existing file returns a result, and that bundle
		// holds just "pathList", with no "resultList".
		if (requestCode == VIDEO_CAPTURE) {
			if (resultCode == RESULT_OK) {
				File file = new File(videoPath);
				if (file.exists()) {
					List<String> pathList = new ArrayList<String>();
					pathList.add(videoPath);
					Bundle bundle = new Bundle();
					bundle.putSerializable("pathList", (Serializable) pathList);
					setResult(RESULT_OK, getIntent().putExtras(bundle));
					finish();
				}
			}
		}
	}

	public void photograph() {
		// 检查状态
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED) == false) {
			showMsg(R.string.common_zwwbcc);
			return;
		}
		// The millisecond clock names the file. The folder is created before launch so the
		// recorder can write there, and EXTRA_VIDEO_QUALITY 1 asks the recorder for high quality.
		videoPath = FileUtils.getStorageDirectory() + "/" + System.currentTimeMillis() + ".mp4";
		File file = new File(FileUtils.getStorageDirectory());
		if (!file.exists()) {
			file.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(videoPath)));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, VIDEO_CAPTURE);
	}
}
