/*
 * Assembles a forum post as an ordered list of blocks held in `list` and shown through
 * `ForumPostAdapter` in a `ForumPostListView` under an inflated title header. The text button
 * appends a block straight away. The photo and video buttons take two activity round trips. The
 * first is a selection activity that returns a `pathList`. `onActivityResult` forwards that list
 * to `UploadActivity`, whose `uploadUrl` reply is queued on `mHandler`, which appends one block
 * per entry. After every append the adapter is notified and the list scrolls to the new end.
 * `extend1` tags each block as 0 for text, 1 for photo or 2 for video.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.brivevex.R;
import com.brivevex.adapter.ForumPostAdapter;
import com.brivevex.http.model.CommonData;
import com.brivevex.util.CommonUtil;
import com.brivevex.view.ForumPostListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class ForumPostActivity extends BaseMainActivity implements OnClickListener {
    // `onActivityResult` routes replies by these request codes. `SELECT_*` marks the picking leg
    // and `UPLOAD_*` the upload leg, and each pair also tells a photo from a video.
    public static final int SELECT_VIDEO = 1000;
    public static final int SELECT_PHOTO = 1001;
    public static final int UPLOAD_VIDEO = 1002;
    public static final int UPLOAD_PHOTO = 1003;
    private ForumPostListView listview;
    private ForumPostAdapter adapter;
    // Backing list shared with the adapter; code here only appends to it and then calls
    // `notifyDataSetChanged`.
    private List<CommonData> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_forum_post);
        setTitle("测试论坛发帖");

        listview = (ForumPostListView) findViewById(R.id.other_drag_list);
        findViewById(R.id.addword_btn).setOnClickListener(this);
        findViewById(R.id.addimage_btn).setOnClickListener(this);
        findViewById(R.id.addvidio_btn).setOnClickListener(this);
        View movebar = innerView.findViewById(R.id.moveview_v);
        // 100 dp is converted to pixels before it is handed to the list, together with the
        // `moveview_v` bar found in the base activity's `innerView`.
        listview.setMoveHeight(CommonUtil.dpToPx(100));
        listview.setMoveView(movebar);
        list = new ArrayList<CommonData>();
        adapter = new ForumPostAdapter(this, list);
        // The header is inflated without a parent and added before the adapter is set, so it takes
        // the row ahead of every block.
        LinearLayout head_layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_forum_post_title, null);
        listview.addHeaderView(head_layout);
        listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.addword_btn:
                // A text block has no file, so `extend2` stays unset; `comCode` and `extend3` both
                // come from the current time in milliseconds.
                CommonData commonData = new CommonData();
                commonData.setComCode("" + new Date().getTime());
                commonData.setExtend1("0");
                commonData.setExtend3(String.valueOf(new Date().getTime()));
                list.add(commonData);
                adapter.notifyDataSetChanged();
                // The header occupies position 0, so `list.size()` is the position of the last
                // block: with three blocks, rows 1 to 3 hold them and `setSelection(3)` shows the
                // newest.
                listview.setSelection(list.size());
                break;
            case R.id.addimage_btn:
                intent.setClass(mContext, SelectPhotosActivity.class);
                startActivityForResult(intent, SELECT_PHOTO);
                break;
            case R.id.addvidio_btn:
                intent.setClass(mContext, SelectVideoActivity.class);
                startActivityForResult(intent, SELECT_VIDEO);
                break;
        }
    }

    // Built on the main thread during construction, so messages run on the main looper. `what` 1
    // adds photo blocks, 2 adds video blocks, and any other value only clears the loading state.
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            hideLoading();
            Bundle bundle = msg.getData();
            List<String> pathList = (List<String>) bundle.getSerializable("pathList");
            // `hideLoading` has already run, so a missing list still clears any indicator before
            // returning.
            if (pathList == null) {
                return;
            }
            CommonData commonData = null;
            switch (msg.what) {
                case 1:
                    for (String filePath : pathList) {
                        commonData = new CommonData();
                        // `comCode` is the index the new block is about to get: with two blocks
                        // present, the first uploaded photo gets "2" and the next "3".
                        commonData.setComCode("" + list.size());
                        commonData.setExtend1("1");
                        commonData.setExtend2(filePath);
                        // Time plus path keeps `extend3` distinct for files appended within the
                        // same millisecond, as long as their paths differ.
                        commonData.setExtend3(String.valueOf(new Date().getTime()) + filePath);
                        list.add(commonData);
                    }
                    adapter.notifyDataSetChanged();
                    listview.setSelection(list.size());
                    break;
                case 2:
                    for (String filePath : pathList) {
                        commonData = new CommonData();
                        commonData.setComCode("" + list.size());
                        // Same steps as the photo case; only the "2" kind tag differs.
                        commonData.setExtend1("2");
                        commonData.setExtend2(filePath);
                        commonData.setExtend3(String.valueOf(new Date().getTime()) + filePath);
                        list.add(commonData);
                    }
                    adapter.notifyDataSetChanged();
                    listview.setSelection(list.size());
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Second leg of the flow: UploadActivity's uploaded URLs are handed to mHandler, with what 1
        // for photos and 2 for videos.
        if ((requestCode == UPLOAD_PHOTO || requestCode == UPLOAD_VIDEO) && resultCode == RESULT_OK) {
            // The result is queued rather than applied here, so the blocks are appended after
            // `onActivityResult` returns.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            // Re-keyed from `uploadUrl` to `pathList`, the key `mHandler` reads and casts to a
            // list of strings.
            bundle.putSerializable("pathList", data.getSerializableExtra("uploadUrl"));
            msg.setData(bundle);
            if (requestCode == UPLOAD_PHOTO) {
                msg.what = 1;
            } else {
                msg.what = 2;
            }
            mHandler.sendMessage(msg);
        }
        // First leg: the picked paths are forwarded unchanged, and the request code chosen here
        // decides which branch above handles the upload reply.
        if ((requestCode == SELECT_VIDEO || requestCode == SELECT_PHOTO) && resultCode == RESULT_OK) {
            List<String> pathList = (List<String>) data.getSerializableExtra("pathList");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("pathList", (Serializable) pathList);
            intent.putExtras(bundle);
            intent.putExtra(UploadActivity.UPLOAD_PATH, UploadActivity.UPLOAD_PATH_EVALUATE);
            intent.setClass(mContext, UploadActivity.class);
            if (requestCode == SELECT_PHOTO) {
                startActivityForResult(intent, UPLOAD_PHOTO);
            } else {
                startActivityForResult(intent, UPLOAD_VIDEO);
            }
        }
    }

}
