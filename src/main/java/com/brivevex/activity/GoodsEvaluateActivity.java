/*
 * Lets the user review an order's goods with a star score, text and up to three photos. onCreate
 * loads the order's goods through queryData, and mHandler fills the header views from the first
 * detail entry. Images come from GcChoicePicActivity by album or camera, are held as local paths
 * in imageList and are drawn into slots by initImage. On submit, an order with no images goes
 * straight to save. Otherwise upload hands the paths to UploadActivity, and its returned URLs land
 * in uploadUrl before save posts the review. Both network calls run on worker threads and report
 * back through mHandler with errorMsg as shared state.
 */
package com.brivevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.GoodsEvaluateDetailData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.CostRecordResponse;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.http.response.GoodsEvaluateResponse;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.FileUtils;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.SysPicCommonUtil;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsEvaluateActivity extends BaseMainActivity implements View.OnClickListener {
	/**
	 * Caps the selection, and the remaining count is passed to the picker.
	 */
	private int maxImageCount = 3;
	private LinearLayout image_ll, score_ll, choiceimg_ll;
	private EditText evaluate_et;
	private CostRecordResponse response;
	private GoodsEvaluateResponse goodsEvaluateResponse;
	private String orderid;

	private TextView goodsname_tv, storename_tv, buytime_tv, goodsprice_tv;
	private ImageView goodsimg_iv;
	/**
	 * Stays at 5 if no star is tapped; a tap sets it to the tapped position plus one.
	 */
	private int score = 5;

	/**
	 * Request code that tells the UploadActivity result apart from the picker results in
	 * onActivityResult.
	 */
	private static int UPLOAD_PHOTO = 999;

	/**
	 * Local file paths in display order; slot j shows imageList.get(j).
	 */
	private List<String> imageList = new ArrayList<String>();
	/**
	 * Server URLs from UploadActivity, posted as info[0][image][i] in this order.
	 */
	private List<String> uploadUrl = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_goods_evaluate);
		setTitle(R.string.evaluate_title);

		image_ll = (LinearLayout) innerView.findViewById(R.id.image_ll);
		score_ll = (LinearLayout) innerView.findViewById(R.id.score_ll);
		choiceimg_ll = (LinearLayout) innerView.findViewById(R.id.choiceimg_ll);
		evaluate_et = (EditText) innerView.findViewById(R.id.evaluate_et);

		goodsname_tv = (TextView) innerView.findViewById(R.id.goodsname_tv);
		storename_tv = (TextView) innerView.findViewById(R.id.storename_tv);
		buytime_tv = (TextView) innerView.findViewById(R.id.buytime_tv);
		goodsprice_tv = (TextView) innerView.findViewById(R.id.goodsprice_tv);
		goodsimg_iv = (ImageView) innerView.findViewById(R.id.goodsimg_iv);

		choiceimg_ll.setOnClickListener(this);
		innerView.findViewById(R.id.submit_btn).setOnClickListener(this);

		orderid = getIntent().getStringExtra("orderid");
		initScroe();
		initImageLL();
		// All image slots start hidden; initImage reveals one per selected image.
		for (int i = 0; i < image_ll.getChildCount(); i++) {
			image_ll.getChildAt(i).setVisibility(View.INVISIBLE);
		}
		queryData();
	}

	private void initScroe() {
		for (int i = 0; i < score_ll.getChildCount(); i++) {
			ImageView v = (ImageView) score_ll.getChildAt(i);

			// The tag records the star's position so that the shared listener knows which star was
			// tapped.
			v.setTag(i);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int index = (Integer) arg0.getTag();
					score = index;

					for (int i = 0; i < score_ll.getChildCount(); i++) {
						ImageView v1 = (ImageView) score_ll.getChildAt(i);
						// Here score still holds the zero-based index: tapping the third star (tag
						// 2) paints stars 0 to 2 red and the rest grey, and the score then becomes
						// 3.
						if (i <= score) {
							v1.setBackgroundResource(R.drawable.evaluate_start_red);
						} else {
							v1.setBackgroundResource(R.drawable.evaluate_start_grey);
						}
					}
					// tags are zero-based, the submitted score starts at 1
					score += 1;
				}
			});
		}
	}

	private void initImageLL() {
		// Makes the strip as tall as one of three equal columns: on a 1080px-wide screen where
		// dpToPx(60) gives 180, the height is (1080 - 180) / 3 = 300px.
		int width = (CommonUtil.getScreenWidth() - CommonUtil.dpToPx(60)) / 3;
		ViewGroup.LayoutParams p = image_ll.getLayoutParams();

		p.height = width;

		image_ll.setLayoutParams(p);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.submit_btn:
			// Submitting needs the goods detail from queryData, because save reads the detail id
			// from it.
			if (goodsEvaluateResponse == null || goodsEvaluateResponse.getData() == null) {
				showMsg(R.string.evaluate_hqspxxsb);
				return;
			}
			if (evaluate_et.getText().toString().length() == 0) {
				showMsg(R.string.evaluate_qsrpjnr);
				return;
			}

			// With no images there is nothing to upload, so uploadUrl stays empty and the review
			// is posted without image fields.
			if (imageList.size() == 0) {
				save();
			} else {
				upload();
			}

			break;
		case R.id.choiceimg_ll:
			// With one image already chosen, the picker is allowed two more; at three the tap does
			// nothing.
			if (imageList.size() < maxImageCount) {
				GcChoicePicActivity.showChoicephoto(mContext, new String[] { "相册", "拍照" }, maxImageCount - imageList.size());
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GcChoicePicActivity.REQUEST_CODE_ALBUM && resultCode == GcChoicePicActivity.RESULT_CODE_ALBUM) {
			String paths = data.getStringExtra("picpath");
			// picpath holds comma-separated file paths; only paths whose file exists are added.
			if (paths.length() != 0) {
				String[] s = paths.split(",");
				for (String p : s) {
					File file = new File(p);
					file.getAbsolutePath();
					if (file.exists()) {
						imageList.add(p);
					}
				}
				initImage();
			}
		}

		// Checks only the request code; the file.exists() test below is what skips a capture that
		// produced no file.
		if (requestCode == GcChoicePicActivity.REQUEST_CODE_PHOTOGRAPH) {
			// The camera's output path was stored under "imgpath" before the capture.
			String tempPath = SharedPreferencesUtil.getObject(this, "imgpath").toString();
			File file = new File(tempPath);
			Uri contentUri;
			// From Android N on, the file is opened through a FileProvider content URI with
			// authority "com.brivevex" rather than a file URI.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				contentUri = FileProvider.getUriForFile(this, "com.brivevex", file);
			} else {
				contentUri = Uri.fromFile(file);
			}

			try {
				if (file.exists() && contentUri != null) {
					InputStream in = getContentResolver().openInputStream(contentUri);
					Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					// The decoded photo is saved again under a millisecond timestamp name in the
					// storage directory, and that new path is the one kept.
					String fileName = Long.toString(System.currentTimeMillis()) + ".jpg";
					// 存入SD卡
					FileUtils.savaBitmap(fileName, bitmap);
					String path = FileUtils.getStorageDirectory() + File.separator + fileName;
					imageList.add(path);
					initImage();
				}
			} catch (Exception e) {

			}
		}

		if (requestCode == UPLOAD_PHOTO && resultCode == RESULT_OK) {
			// The order of the URLs sets the image index posted in save(). A resubmit uploads
			// the images again, so the URLs of an earlier try are dropped.
			uploadUrl.clear();
			uploadUrl.addAll((List<String>) data.getSerializableExtra("uploadUrl"));
			save();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands permission results to the picker helper, which owns the permission flow for album
		// and camera.
		GcChoicePicActivity.onRequestPermissionsResult(requestCode, permissions, grantResults, mContext, 1);
	}

	protected void queryData() {
		ShowLoading();
		if (goodsEvaluateResponse == null) {
			goodsEvaluateResponse = new GoodsEvaluateResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (goodsEvaluateResponse) {
					Map<String, String> params = new HashMap<String, String>();

					params.put("order_id", orderid);
					// Calls the same endpoint as save, but with only order_id; save adds
					// dosubmit=1 and the review fields.
					CommonRequest request = new CommonRequest("eshop_show/eshop_addreview/DJEHBSUAAY", params, GoodsEvaluateResponse.class);
					try {
						goodsEvaluateResponse = (GoodsEvaluateResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (goodsEvaluateResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							// errorMsg is set before the message is sent, because case -1 in the
							// handler shows whatever errorMsg holds.
							errorMsg = goodsEvaluateResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		}.start();
	}

	protected void save() {
		ShowLoading();
		if (emptyResponse == null) {
			emptyResponse = new EmptyResponse();
		}
		new Thread() {
			public void run() {
				super.run();
				synchronized (emptyResponse) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("dosubmit", "1");
					params.put("anonym", "0");
					params.put("info[0][attitude]", score + "");
					// Only the first detail entry is reviewed: its id goes into info[0][id], and
					// every field uses index 0.
					List<GoodsEvaluateDetailData> evaluateList = goodsEvaluateResponse.getData().getDetail();
					params.put("info[0][id]", evaluateList.get(0).getId());
					params.put("order_id", orderid);
					params.put("info[0][content]", evaluate_et.getText().toString());
					if (uploadUrl != null && uploadUrl.size() > 0) {
						for (int i = 0; i < uploadUrl.size(); i++) {
							// Two URLs produce info[0][image][0] and info[0][image][1].
							params.put("info[0][image][" + i + "]", uploadUrl.get(i));
						}
					}
					CommonRequest request = new CommonRequest("eshop_show/eshop_addreview/DJEHBSUAAY", params, EmptyResponse.class);
					try {
						emptyResponse = (EmptyResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (emptyResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(1);
						} else {
							errorMsg = emptyResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case 0:
				// Fills the header from the first detail entry, the same entry that save reviews.
				GoodsEvaluateDetailData goodsEvaluateDetailData = goodsEvaluateResponse.getData().getDetail().get(0);
				goodsname_tv.setText(goodsEvaluateDetailData.getGoods_title());
				storename_tv.setText(goodsEvaluateDetailData.getStore());
				buytime_tv.setText(goodsEvaluateDetailData.getInputtime());
				goodsprice_tv.setText(goodsEvaluateDetailData.getTotal_actual_pay());
				ImageUtil.displayGoodsImage(goodsEvaluateDetailData.getGoods_thumb(), goodsimg_iv);
				break;
			case -1:
				showMsg(errorMsg);
				break;
			case 1:
				showMsg(R.string.evaluate_pjcg);
				// RESULT_OK tells the caller that the review was saved.
				setResult(RESULT_OK);
				finish();
				break;
			}
		};
	};

	/**
	 * Maps selected images onto image_ll's slot children in order. Plain View children count as
	 * spacers, are skipped and do not advance j. Slot j gets image j, or is hidden once the images
	 * run out.
	 */
	private void initImage() {
		int j = 0;
		for (int i = 0; i < image_ll.getChildCount(); i++) {
			if (image_ll.getChildAt(i).getClass() != View.class){
				if (j < imageList.size()) {
					RelativeLayout r_l = (RelativeLayout) image_ll.getChildAt(i);
					// Each slot is a RelativeLayout: child 0 shows the thumbnail and child 1 is
					// the delete icon; both carry the image index as their tag.
					ImageView iv = (ImageView) r_l.getChildAt(0);
					ImageView iv1 = (ImageView) r_l.getChildAt(1);
					r_l.setVisibility(View.VISIBLE);
					iv.setImageBitmap(FileUtils.ImageCrop(SysPicCommonUtil.getBitmap(imageList.get(j), 160, 320)));
					iv1.setTag(j);
					iv.setTag(j);
					iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int index = (Integer) v.getTag();
							// Opens the viewer on the whole list, starting at the tapped image.
							Intent intent = new Intent(mContext, ImagePagerActivity.class);
							intent.putExtra("image_urls", (Serializable) imageList);
							intent.putExtra("image_index", index);
							((Activity) mContext).startActivityForResult(intent, 0x79);
						}
					});
					iv1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							int index = (Integer) arg0.getTag();
							// index is an int, so List.remove(int) removes by position. With [a,
							// b, c], deleting tag 1 leaves [a, c], and the redraw shows a and c in
							// the first two slots and hides the third.
							imageList.remove(index);
							initImage();
						}
					});
				} else {
					image_ll.getChildAt(i).setVisibility(View.INVISIBLE);
				}
				j++;
			}
		}
	}

	private void upload() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Sends the local paths under "pathList" with the "upload_path_evaluate" upload target;
		// the URLs come back in onActivityResult under UPLOAD_PHOTO.
		bundle.putSerializable("pathList", (Serializable) imageList);
		bundle.putString("upload_path", "upload_path_evaluate");
		intent.putExtras(bundle);
		intent.setClass(mContext, UploadActivity.class);
		startActivityForResult(intent, UPLOAD_PHOTO);
	}
}
