package com.brivevex.activity;

/**
 * 网页调用的扫一扫(ScriptInterface.scan，请求码1001)，与CustomCaptureActivity相同
 */
public class ScanActivity extends CustomCaptureActivity {
}
