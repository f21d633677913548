/*
 * Lets the user pick images from device storage and return their paths to the caller. `getImages`
 * queries `MediaStore` for JPEG and PNG rows on a worker thread. It groups them by parent
 * directory into `SysImageFloder` entries, keeps a running total and picks the directory with the
 * most images as `mImgDir`. It then messages `mHandler`, which on the main thread fills the grid
 * and builds the directory popup. Choosing a directory in the popup rebuilds the grid, and
 * confirming filters the adapter's selection and returns it as `picpath` with `RESULT_CODE_ALBUM`.
 * The static helpers let another activity show a chooser dialog that starts the camera, this
 * picker or video capture, requesting runtime permissions where needed.
 */
package com.brivevex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.dto.SysImageFloder;
import com.brivevex.util.FileUtils;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.SysListImageDirPopupWindow;
import com.brivevex.util.SysPicAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class GcChoicePicActivity extends BaseMainActivity implements SysListImageDirPopupWindow.OnImageDirSelected, OnClickListener {
    /**
     * `REQUEST_CODE_ALBUM` starts this picker and `RESULT_CODE_ALBUM` is the result code set on
     * confirm; `REQUEST_CODE_PHOTOGRAPH` is the camera request.
     */
    public static final int REQUEST_CODE_ALBUM = 1000;
    public static final int RESULT_CODE_ALBUM = 1001;
    public static final int REQUEST_CODE_PHOTOGRAPH = 1;
    /**
     * Tag values read by `onClick`; a view without a tag is treated as `CLICK_CLOSE`.
     */
    private static final int CLICK_CLOSE = 0;
    private static final int CLICK_CONFIRT = 1;
    private ProgressDialog mProgressDialog;
    /**
     * Directories already seen during the scan, so each directory yields at most one
     * `SysImageFloder`.
     */
    private HashSet<String> mDirPaths = new HashSet<String>();
    /**
     * Largest per-directory image count seen so far; it selects which directory becomes `mImgDir`
     * after the scan.
     */
    private int mPicsSize;
    private File mImgDir;
    /**
     * File names, not full paths, relative to `mImgDir`, sorted newest first.
     */
    private List<String> mImgs;
    private GridView mGirdView;
    private SysPicAdapter mAdapter;
    private List<SysImageFloder> mImageFloders = new ArrayList<SysImageFloder>();
    private RelativeLayout mBottomLy;
    private TextView mChooseDir;
    private TextView mImageCount;
    /**
     * Sum of image counts over all scanned directories, written by the worker thread and shown on
     * the main thread once `mHandler` runs.
     */
    int totalCount = 0;
    /**
     * Selection limit taken from the `maxsize` extra; it defaults to 1 and is passed to each
     * `SysPicAdapter`.
     */
    private int maxsize = 1;
    private int mScreenHeight;
    private static GcChoicePicActivity instance;

    private SysListImageDirPopupWindow mListImageDirPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.sys_activity_choice_pic);
        setTitle("选择图片");
        maxsize = getIntent().getIntExtra("maxsize", 1);
        init();
    }
    private void init() {
        instance = this;
        right_word_btn.setVisibility(View.VISIBLE);
        // The counter text starts at 0 of `maxsize`; `right_word_tv` is later handed to each
        // adapter.
        right_word_tv.setText("确定(" + 0 + "/" + maxsize + ")");

        TextView dddd = new TextView(this);
        dddd.setText("dddddddd");
        List<View> views = new ArrayList<View>();
        views.add(dddd);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;
        mGirdView = (GridView) innerView.findViewById(R.id.id_gridView);
        mChooseDir = (TextView) innerView.findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) innerView.findViewById(R.id.id_total_count);
        mBottomLy = (RelativeLayout) innerView.findViewById(R.id.id_bottom_ly);
        getImages();
        initEvent();
        // Confirm is dispatched by this tag, not by view id.
        right_word_tv.setTag(CLICK_CONFIRT);
        right_word_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // `String.valueOf` on a null tag gives the text "null", which is mapped to "0"; an
        // untagged view therefore closes the screen.
        String perform = String.valueOf(v.getTag());
        perform = (perform == null || "null".equals(perform)) ? "0" : perform;
        int action = Integer.parseInt(perform);
        switch (action) {
            case CLICK_CLOSE:
                if (mAdapter != null) {
                    mAdapter.resetCount1();
                }
                finish();
                break;
            case CLICK_CONFIRT:
                // With no adapter, for example when the scan found no images, the selection is
                // empty and an empty `picpath` is still returned.
                String picpath = mAdapter == null ? "" : mAdapter.getPicpath();
                if (mAdapter != null) {
                    mAdapter.resetCount1();
                }
                if (picpath.length() != 0) {
                    // The selection string ends with a comma, so the last character is dropped
                    // before splitting: "a.jpg,b.png," becomes "a.jpg" and "b.png".
                    String[] split = picpath.substring(0, picpath.length() - 1).split(",");
                    String pathway = "";
                    for (String path : split) {
                        File file = new File(path);
                        Long length = file.length();
                        // A path is kept only if the file has content and a lower-case .jpg, .png
                        // or .jpeg ending; for example "x.JPG" or a zero-length file is dropped.
                        if (length > 0 && (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg"))) {
                            pathway += path + ",";
                        }
                    }
                    // If every path was dropped, the activity finishes without calling
                    // `setResult`, so the caller receives a cancelled result instead of
                    // `RESULT_CODE_ALBUM`.
                    if (pathway.length() == 0) {
                        finish();
                        return;
                    }
                    // Removes the trailing comma added in the loop, leaving a comma-separated
                    // list.
                    picpath = pathway.substring(0, pathway.length() - 1);
                }
                Intent intent = new Intent();
                intent.putExtra("picpath", picpath);
                setResult(RESULT_CODE_ALBUM, intent);
                finish();
                break;
        }
    }

    private void data2View() {
        // Reached when the scan found no directory with images; `mAdapter` stays null, which the
        // click handlers check for.
        if (mImgDir == null) {
            Toast.makeText(getApplicationContext(), "没有扫描到图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Lists every name in the directory; the sort runs before filtering, so non-image names
        // are compared too.
        mImgs = Arrays.asList(mImgDir.list());
        path = mImgDir.getAbsolutePath();
        // The comparator reads the `path` field and returns 1 when the first file is older, which
        // puts the newest file first.
        Collections.sort(mImgs, new Comparator<String>() {
            @Override
            public int compare(String name1, String name2) {
                file1 = new File(path + "/" + name1);
                file2 = new File(path + "/" + name2);
                if (file1.lastModified() < file2.lastModified()) {
                    return 1;
                } else if (file1.lastModified() == file2.lastModified()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        List<String> list = new ArrayList<String>();
        for (String str : mImgs) {
            if (str.endsWith(".jpg") || str.endsWith(".png") || str.endsWith(".jpeg")) {
                list.add(str);
            }
        }
        mImgs = list;
        mAdapter = new SysPicAdapter(getApplicationContext(), mImgs, R.layout.sys_grid_item, mImgDir.getAbsolutePath(), right_word_tv, maxsize);
        mGirdView.setAdapter(mAdapter);
        // Shows the total over all directories, not only the count for `mImgDir`.
        mImageCount.setText(totalCount + "张");
    }

    private void initListDirPopupWindw() {
        // The popup is full width and 70% of the screen height, for example 1344 px on a 1920 px
        // screen.
        mListImageDirPopupWindow = new SysListImageDirPopupWindow(WindowManager.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7), mImageFloders,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.sys_list_dir, null));
        mListImageDirPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.3 dimming applied when the popup opens, and calls `resetCount` on
                // the current adapter.
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
                mAdapter.resetCount();
            }
        });
        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    private void getImages() {
        // Without mounted external storage, no scan runs, `mHandler` is never messaged, and the
        // popup is never built.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays visible until `mHandler` runs after the worker thread finishes.
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String firstImage = null;
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = GcChoicePicActivity.this.getContentResolver();
                // Keeps only JPEG and PNG rows, ordered by `DATE_MODIFIED`.
                Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (firstImage == null) {
                        firstImage = path;
                    }
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    SysImageFloder imageFloder = null;
                    // Only the first row from a directory creates its folder entry, so its
                    // `firstImagePath` is that row's path.
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                        imageFloder = new SysImageFloder();
                        imageFloder.setDir(dirPath);
                        imageFloder.setFirstImagePath(path);
                    }
                    // An unlistable directory is skipped, but it stays in `mDirPaths` and later
                    // rows from it are skipped too.
                    if (parentFile.list() == null) {
                        continue;
                    }
                    // Counts image-named files directly in the directory, which can differ from
                    // the number of `MediaStore` rows for it.
                    int picSize = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
                                return true;
                            return false;
                        }
                    }).length;
                    totalCount += picSize;
                    List fileNames = Arrays.asList(parentFile.list());
                    String fileNamesJson = JSON.toJSONString(fileNames);
                    fileNamesJson.indexOf("thumb");
                    imageFloder.setCount(picSize);
                    mImageFloders.add(imageFloder);
                    // A strict comparison keeps the first directory reached when two have the same
                    // count.
                    if (picSize > mPicsSize) {
                        mPicsSize = picSize;
                        mImgDir = parentFile;
                    }
                }
                mCursor.close();
                mDirPaths = null;
                // `handleMessage` ignores `what`; the message only signals that the scan fields
                // are ready.
                mHandler.sendEmptyMessage(0x110);
            }
        }).start();
    }

    /**
     * Created with the default constructor during construction on the main thread, so the grid and
     * popup are built there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            mProgressDialog.dismiss();
            data2View();
            initListDirPopupWindw();
        }
    };

    private void initEvent() {
        mBottomLy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until the scan has finished and found images.
                if (mListImageDirPopupWindow == null || mAdapter == null) {
                    return;
                }
                mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                // The window is dimmed while the popup is open; the popup's dismiss listener sets
                // it back to 1.0.
                layoutParams.alpha = .3f;
                getWindow().setAttributes(layoutParams);
                mAdapter.resetCount();
            }
        });
    }

    @Override
    public void selected(SysImageFloder floder) {
        mImgDir = new File(floder.getDir());
        // Unlike `data2View`, names are filtered by extension before sorting, and each pass
        // replaces `mImgs` with a new list.
        mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")) {
                    return true;
                } else {
                    return false;
                }

            }
        }));
        path = mImgDir.getAbsolutePath();
        // Same newest-first order as in `data2View`, using the shared `path`, `file1` and `file2`
        // fields.
        Collections.sort(mImgs, new Comparator<String>() {
            @Override
            public int compare(String name1, String name2) {
                file1 = new File(path + "/" + name1);
                file2 = new File(path + "/" + name2);
                if (file1.lastModified() < file2.lastModified()) {
                    return 1;
                } else if (file1.lastModified() == file2.lastModified()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        List<String> list = new ArrayList<String>();
        for (String str : mImgs) {
            if (str.endsWith(".jpg") || str.endsWith(".png") || str.endsWith(".jpeg")) {
                list.add(str);
            }
        }
        mImgs = list;
        // A new adapter replaces the old one, so confirm reads only the selection made in this
        // directory.
        mAdapter = new SysPicAdapter(getApplicationContext(), mImgs, R.layout.sys_grid_item, mImgDir.getAbsolutePath(), right_word_tv, maxsize);
        mGirdView.setAdapter(mAdapter);
        // Uses the count recorded during the scan, not the length of the freshly listed `mImgs`.
        mImageCount.setText(floder.getCount() + "张");
        mChooseDir.setText(floder.getName());
        // Dismissing fires the popup's listener, which restores the window alpha and calls
        // `resetCount`.
        mListImageDirPopupWindow.dismiss();
    }

    public static final int PERMISSIONS_REQUEST_CODE = 1002;
    public static final int PERMISSIONS_PHONE_REQUEST_CODE = 1003;
    /**
     * Scratch fields for the comparators in `data2View` and `selected`, where `path` holds the
     * directory being sorted.
     */
    private File file1 = null;
    private File file2 = null;
    private String path = "";

    /**
     * Shows a dialog whose items are the `groupUcode` labels; only the labels 拍照, 相册 and 视频
     * trigger an action, and any other item just closes the dialog.
     */
    public static void showChoicephoto(final Context context, String[] groupUcode, final int maxsize) {
        final Activity activitys = (Activity) context;
        // A new file name from the current milliseconds is stored under the `imgpath` key before
        // any choice, as the camera output location.
        final String imgpath = FileUtils.getStorageDirectory() + "/" + System.currentTimeMillis() + ".jpg";
        File file = new File(FileUtils.getStorageDirectory());
        if (!file.exists()) {
            file.mkdirs();
        }
        SharedPreferencesUtil.saveObject(context, "imgpath", imgpath);
        final String[] typeArray=groupUcode;
        new AlertDialog.Builder(context).setItems(groupUcode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (typeArray[which].equals("拍照")) {
                    // The camera needs both `CAMERA` and `WRITE_EXTERNAL_STORAGE`; if either is
                    // missing, both are requested, and the host activity must pass the outcome to
                    // the static `onRequestPermissionsResult`.
                    if (ContextCompat.checkSelfPermission(activitys, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED
                            &&ContextCompat.checkSelfPermission(activitys, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // 加载路径
                            Uri uri = Uri.fromFile(new File(imgpath));
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            // The captured photo is written to `imgpath`, and the result arrives
                            // with `REQUEST_CODE_PHOTOGRAPH`.
                            activitys.startActivityForResult(intent, REQUEST_CODE_PHOTOGRAPH);
                        } else {
                            Toast.makeText(MyApplication.getIns(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        // The request order puts `CAMERA` at index 0 and storage at index 1 in
                        // `grantResults`, which `onRequestPermissionsResult` relies on.
                        ActivityCompat.requestPermissions(activitys, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
                    }
                }
                if (typeArray[which].equals("相册")) {
                    if (ContextCompat.checkSelfPermission(activitys, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
                        Intent intent = new Intent();
                        intent.setClass(activitys, GcChoicePicActivity.class);
                        Bundle data = new Bundle();
                        data.putInt("maxsize", maxsize);
                        intent.putExtras(data);
                        // The picker replies with `RESULT_CODE_ALBUM` and a `picpath` extra; see
                        // the confirm branch of `onClick`.
                        activitys.startActivityForResult(intent, REQUEST_CODE_ALBUM);
                    }else {
                        ActivityCompat.requestPermissions(activitys, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_PHONE_REQUEST_CODE);
                    }
                }
                // Video capture has no permission check and uses request code 5.
                if (typeArray[which].equals("视频")) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    activitys.startActivityForResult(intent, 5);
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Completes a choice made in `showChoicephoto` after the permission dialog; `requestCode`
     * selects camera or picker, and `maxsize` must be passed in again.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, Context context, final int maxsize) {
        // Any exception, such as an index error from an empty `grantResults` array, is caught and
        // ignored with no message.
        try {
            final Activity activitys = (Activity) context;
            // A fresh path is generated and saved under `imgpath`, replacing the one saved when
            // the dialog was shown.
            final String imgpath = FileUtils.getStorageDirectory() + "/" + System.currentTimeMillis() + ".jpg";
            File file = new File(FileUtils.getStorageDirectory());
            if (!file.exists()) {
                file.mkdirs();
            }
            SharedPreferencesUtil.saveObject(context, "imgpath", imgpath);
            switch (requestCode) {
                case PERMISSIONS_REQUEST_CODE:
                    // Both the camera and storage grants must be present, in the order they were
                    // requested.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // 加载路径
                            Uri uri = Uri.fromFile(new File(imgpath));
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            activitys.startActivityForResult(intent, REQUEST_CODE_PHOTOGRAPH);
                        } else {
                            Toast.makeText(MyApplication.getIns(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(MyApplication.getIns(), "没有相机、照片访问权限，请前往手机权限系统设置", Toast.LENGTH_LONG).show();
                    }
                    break;
                case PERMISSIONS_PHONE_REQUEST_CODE:
                    // Only the storage permission was requested for the picker, so only index 0 is
                    // checked.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        Intent intent = new Intent();
                        intent.setClass(activitys, GcChoicePicActivity.class);
                        Bundle data = new Bundle();
                        data.putInt("maxsize", maxsize);
                        intent.putExtras(data);
                        activitys.startActivityForResult(intent, REQUEST_CODE_ALBUM);
                    } else {
                        Toast.makeText(MyApplication.getIns(), "没有访问照片权限，请前往手机权限系统设置", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }
    /**
     * @Description:图片获取选择
     */
    public static void showChoicephoto(final Context context, String[] groupUcode, final int maxsize, final String imgpath) {
        // Unlike the three-argument version, the caller supplies the photo path, and no
        // permission, storage or directory check is made and nothing is saved to preferences.
        final Activity activitys = (Activity) context;
        final String[] typeArray=groupUcode;
        new AlertDialog.Builder(context).setItems(groupUcode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (typeArray[which].equals("拍照")) {
                    // No video quality extra is set here, unlike the other camera launches.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 加载路径
                    Uri uri = Uri.fromFile(new File(imgpath));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    activitys.startActivityForResult(intent, REQUEST_CODE_PHOTOGRAPH);
                }
                if (typeArray[which].equals("相册")) {
                    Intent intent = new Intent();
                    intent.setClass(activitys, GcChoicePicActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("maxsize", maxsize);
                    intent.putExtras(data);
                    activitys.startActivityForResult(intent, REQUEST_CODE_ALBUM);
                }
                if (typeArray[which].equals("视频")) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    activitys.startActivityForResult(intent, 5);
                }
                dialog.dismiss();
            }
        }).show();
    }
}
