/*
 * Lets the user pick local photos or take one with the camera, and hands the chosen file paths
 * back to the caller. onCreate starts getImages, whose background thread queries the media store
 * for JPEG and PNG rows. It lists every png/jpg/jpeg file in each distinct parent folder, sorts
 * them newest first and rebuilds imageUrlList, then a message to mHandler binds that list to the
 * grid on the main thread. The confirm button returns the paths of selected items under "pathList"
 * with RESULT_OK, or just finishes when none is selected. photograph() and onActivityResult work
 * together through capturePath, which onSaveInstanceState keeps across activity recreation.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.brivevex.R;
import com.brivevex.adapter.SelectPhotosAdapter;
import com.brivevex.dto.SysImageFloder;
import com.brivevex.http.model.CommonData;
import com.brivevex.util.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SelectPhotosActivity extends BaseMainActivity implements View.OnClickListener,SelectPhotosAdapter.Click {

	/*** 拍照 ***/
	public final static int PHOTOGRAPH = 1000;
	/*** 拍摄的照的路径 */
	private String capturePath;
	private GridView mGirdView;
	private SelectPhotosAdapter mAdapter;
	// 扫描拿到的所有图片
	private List<CommonData> imageUrlList = new ArrayList<CommonData>();
	/**
	 * Folder paths already expanded during the scan; a folder named by many media rows is listed
	 * only once, so its files are not added repeatedly.
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();

	/**
	 * Created on the main thread, so handleMessage runs there; the scan thread posts here instead
	 * of touching views itself. Every message hides the loading indicator, but only what 1 binds
	 * the scanned list.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
				case 0x110:
					break;
				case 1:
					mAdapter.setData(imageUrlList);
					mGirdView.setAdapter(mAdapter);
					break;
				case 2:
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before anything else so a camera result delivered after recreation can still
		// find the file it should check.
		if (savedInstanceState != null) {
			capturePath = savedInstanceState.getString("capturePath");
		}
		setContent(R.layout.activity_select_photos);
		setTitle("测试选择照片");
		//右边按钮
		right_word_btn.setVisibility(View.VISIBLE);
		right_word_tv.setText(getStringByStrId(R.string.common_confirm));
		right_word_btn.setOnClickListener(this);
		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mAdapter = new SelectPhotosAdapter(mContext);
		mAdapter.setClick(this);
		getImages();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_word_btn:
				List<CommonData> resultList = new ArrayList<CommonData>();
				List<String> pathList = new ArrayList<String>();
				// Only entries whose selected flag is set contribute; their comCode is the
				// absolute file path stored by getImages.
				for (CommonData imageData:imageUrlList) {
					if (imageData.isSelected()) {
						resultList.add(imageData);
						pathList.add(imageData.getComCode());
					}
				}
				if(pathList.size() == 0){
					finish();
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("pathList", (Serializable) pathList);

				setResult(RESULT_OK, getIntent().putExtras(bundle));
				finish();

				break;
			default:
				break;
		}

	}

	private void getImages() {
		// Without mounted external storage the scan never starts, so the grid is never given an
		// adapter.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			showMsg(R.string.common_zwwbcc);
			return;
		}
		ShowLoading();
		// 显示进度条
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<File> list = new ArrayList<File>();
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = getContentResolver();

				// Rows are filtered to the two MIME types and ordered by DATE_MODIFIED, but the
				// final order comes from FileComparator below.
				Cursor cursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);

				String firstImage = null;
				while (cursor.moveToNext()) {
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

					if (firstImage == null)
						firstImage = path;

					// Each row only serves to find a folder; the files shown come from listing
					// that folder through filefiter, so they can include images no media store row
					// named.
					File parentFile = new File(path).getParentFile();
					if (parentFile == null)
						continue;

					String dirPath = parentFile.getAbsolutePath();

					if (mDirPaths.contains(dirPath)) {
						continue;
					} else {
						mDirPaths.add(dirPath);
					}

					// 初始化imageFloder
					SysImageFloder mImgFloder = new SysImageFloder();
					mImgFloder.setDir(dirPath);
					mImgFloder.setFirstImagePath(path);

					// listFiles returns null when the folder can't be read; such folders are
					// skipped.
					File[] fl = parentFile.listFiles(filefiter);
					if (fl == null)
						continue;
					for (File it : fl) {
						list.add(it);
					}
				}
				cursor.close();
				mDirPaths = null;
				Collections.sort(list, new FileComparator());
				// A new list replaces the field instead of filling the old one; index 0 gets an
				// empty CommonData ahead of the sorted files.
				imageUrlList = new ArrayList<>();
				for (File it : list) {
					CommonData data = new CommonData();
					data.setComCode(it.getPath());
					imageUrlList.add(data);
				}
				imageUrlList.add(0,new CommonData());
				mHandler.sendEmptyMessage(1);

			}
		}).start();

	}

	class FileComparator implements Comparator<File> {
		@Override
		public int compare(File paramFile1, File paramFile2) {
			// Descending by modification time: a file modified at 1000 compared with one at 2000
			// returns 1, so the 2000 file sorts first.
			if (paramFile1.lastModified() < paramFile2.lastModified()) {
				return 1;
			}
			if (paramFile1.lastModified() == paramFile2.lastModified()) {
				return 0;
			}
			return -1;
		}

	}

	private FileFilter filefiter = new FileFilter() {
		@SuppressLint("DefaultLocale")
		@Override
		public boolean accept(File pathname) {

			// Lowercasing makes the match case-insensitive, e.g. "IMG_1.JPG" becomes "img_1.jpg"
			// and is accepted.
			String filename = pathname.getName().toLowerCase();
			if (filename.endsWith(".png") || filename.endsWith(".jpg") || filename.endsWith(".jpeg")) {
				return true;
			}
			return false;
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("capturePath", capturePath);
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns a result only for PHOTOGRAPH, RESULT_OK and a file that was actually written; it
		// holds that single path under the same "pathList" key the confirm button uses.
		if (requestCode == PHOTOGRAPH) {
			if (resultCode == RESULT_OK) {
				File file = new File(capturePath);
				if (file.exists()) {
					List<String> pathList = new ArrayList<String>();
					pathList.add(capturePath);
					Bundle bundle = new Bundle();
					bundle.putSerializable("pathList", (Serializable) pathList);
					setResult(RESULT_OK, getIntent().putExtras(bundle));
					finish();
				}
			}
		}
	}

	/**
	 * 拍摄照片
	 */
	public void photograph() {
		// 检查状态
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED) == false) {
			showMsg(R.string.common_zwwbcc);
			return;
		}
		// The millisecond clock names the file, e.g. a value of 123 gives "<storage dir>/123.jpg";
		// the folder is created before the camera is handed this path as EXTRA_OUTPUT.
		capturePath = FileUtils.getStorageDirectory() + "/" + System.currentTimeMillis() + ".jpg";
		File file = new File(FileUtils.getStorageDirectory());
		if (!file.exists()) {
			file.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, PHOTOGRAPH);
	}

}
