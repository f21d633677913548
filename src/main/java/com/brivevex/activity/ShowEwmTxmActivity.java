/*
 * Shows an enlarged barcode or QR code for the "num" extra. When the "type" extra is "txm" it
 * draws a barcode as wide as the screen and a third as tall; any other type draws a square code
 * four fifths of the screen width. PhotoViewAttacher adds zooming, and a tap on the image closes
 * the screen. The window is held at full brightness from onResume to onPause.
 */
package com.brivevex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.util.CommonUtil;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 二维码，条形码放大
 *
 */
public class ShowEwmTxmActivity extends Activity{

	//放大的图片 
	private ImageView image;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_ewm_txm);
		
		image = (ImageView) findViewById(R.id.image);
		// A missing "type" extra throws on equals and any failure to build the code also lands in
		// the catch, which shows a toast and closes the screen.
		try {
			String num=getIntent().getStringExtra("num");
			if (getIntent().getStringExtra("type").equals("txm")) {
				// On a 1080-pixel-wide screen the barcode is 1080 by 360.
				image.setImageBitmap(CommonUtil.creatBarcode(this,num,CommonUtil.getScreenWidth(),CommonUtil.getScreenWidth()/3,false));
			}else {
				// Integer division runs first: a width of 1080 gives 1080/5 = 216, times 4 = 864
				// pixels per side.
				image.setImageBitmap(CommonUtil.create2DCoderBitmap(num, CommonUtil.getScreenWidth()/5*4, CommonUtil.getScreenWidth()/5*4));
			}
			PhotoViewAttacher mAttacher = new PhotoViewAttacher(image);
			mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
						@Override
						public void onPhotoTap(View view, float x, float y) {
							finish();
						}
					});
		} catch (Exception e) {
			Toast.makeText(this, getResources().getString(R.string.common_fdsb), Toast.LENGTH_SHORT).show();
			ShowEwmTxmActivity.this.finish();
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 1.0 is full brightness for this window only.
		setScreenShinyNormalMax(1.0f);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// A negative value drops the override, so the user's system brightness applies again.
		setScreenShinyNormalMax(-1.0f);
	}
	
	private void setScreenShinyNormalMax(float brightness) {
		Window window = this.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.screenBrightness = brightness;
		window.setAttributes(layoutParams);
	}

}
