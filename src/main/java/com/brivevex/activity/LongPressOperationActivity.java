/*
 * Offers a menu for a long-pressed web image: save it, decode a QR code in it, or cancel. The QR
 * path downloads the image on a worker thread, decodes it with zxing and posts the text, or null,
 * to mHandler, which either toasts and closes or returns the text as result_url under
 * RESULT_CODE_QRCODE. Every choice ends in finish, and a tap outside the panel also closes.
 */
package com.brivevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.util.CommonUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页图片长按菜单：保存图片，或识别图中二维码(以结果码999返回result_url)
 */
public class LongPressOperationActivity extends Activity implements View.OnClickListener {
	/** 识别出二维码时的结果码，ScriptInterface按此读取result_url */
	public static final int RESULT_CODE_QRCODE = 999;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_long_press_operation);
		url = getIntent().getStringExtra("url");
		findViewById(R.id.root_rl).setOnClickListener(this);
		// content_ll matches no case in onClick, so a tap on the panel's background is consumed
		// there instead of reaching root_rl and closing the menu.
		findViewById(R.id.content_ll).setOnClickListener(this);
		findViewById(R.id.saveimg_tv).setOnClickListener(this);
		findViewById(R.id.qrcode_tv).setOnClickListener(this);
		findViewById(R.id.cancel_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveimg_tv:// 保存图片
			CommonUtil.saveImageToGallery(url);
			finish();
			break;
		case R.id.qrcode_tv:// 识别图中二维码
			decodeQrcode();
			break;
		case R.id.root_rl:
		case R.id.cancel_tv:
			finish();
			break;
		}
	}

	/**
	 * 下载图片并用zxing识别其中的二维码，结果(识别不到为null)交给mHandler
	 */
	private void decodeQrcode() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				String text = null;
				try {
					// submit().get() blocks until the image is loaded, which is why this runs off
					// the main thread; the application context keeps the load independent of this
					// screen.
					Bitmap bitmap = Glide.with(MyApplication.getIns()).asBitmap().load(url).submit().get();
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					// One int per pixel is needed, e.g. a 400x300 image gives 120000 ARGB values
					// for RGBLuminanceSource.
					int[] pixels = new int[width * height];
					bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
					Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
					// TRY_HARDER makes zxing spend more time searching the image for a code.
					hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
					text = new QRCodeReader().decode(
							new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints)
							.getText();
				} catch (Exception e) {
					// Any failure, from the download or from an image without a readable QR code,
					// leaves text null, which the handler reports as no QR code.
					e.printStackTrace();
				}
				// The message is sent on every attempt, so the screen always closes through the
				// handler.
				mHandler.obtainMessage(0, text).sendToTarget();
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				Toast.makeText(MyApplication.getIns(), getResources().getString(R.string.longpress_no_qrcode),
						Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("result_url", msg.obj.toString());
			setResult(RESULT_CODE_QRCODE, intent);
			finish();
		}
	};
}
