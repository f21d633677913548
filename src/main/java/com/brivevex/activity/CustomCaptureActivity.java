/*
 * Runs a zxing scan inside the base screen's content area and hands the decoded text back to the
 * caller. The CaptureManager built in onCreate is driven by forwarding each lifecycle,
 * state-saving and permission callback to it, so it must exist before any of those run. A decode
 * replaces the library's default result handling with one that sets RESULT_OK and then closes.
 */
package com.brivevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brivevex.R;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * 扫一扫：zxing扫码，识别内容以RESULT_OK返回，extra "result"及zxing的SCAN_RESULT
 */
public class CustomCaptureActivity extends BaseMainActivity {
	private CaptureManager capture;
	private DecoratedBarcodeView barcodeScannerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_custom_capture);
		setTitle(R.string.scan_title);
		barcodeScannerView = (DecoratedBarcodeView) innerView.findViewById(R.id.barcode_scanner);
		// Overriding returnResult lets the caller read the text under the short key "result" as
		// well as zxing's standard extras.
		capture = new CaptureManager(this, barcodeScannerView) {
			@Override
			protected void returnResult(BarcodeResult rawResult) {
				Intent intent = CaptureManager.resultIntent(rawResult, null);
				intent.putExtra("result", rawResult.getText());
				setResult(RESULT_OK, intent);
				closeAndFinish();
			}
		};
		// Intent options and saved state are applied before decode starts the scan.
		capture.initializeFromIntent(getIntent(), savedInstanceState);
		capture.decode();
	}

	@Override
	protected void onResume() {
		super.onResume();
		capture.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		capture.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		capture.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		capture.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The scanner view gets each key first; only keys it leaves unhandled reach the default
		// handling.
		return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
