/*
 * Shows the web page named by the "url" extra in a dialog-style screen. ScriptInterface and
 * WebviewUtil are linked to each other before initWebview loads the page, and the WebView and
 * ScriptInterface follow the screen's resume and pause. Results of screens the page starts go to
 * both helpers, and a login result additionally syncs cookies and calls back to the page.
 */
package com.brivevex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.brivevex.R;
import com.brivevex.util.ScriptInterface;
import com.brivevex.util.WebviewUtil;

/**
 * 商城活动弹出页：显示url指定的活动网页(WebviewUtil设置WebView)
 */
public class MallActivitiesActivity extends DialogMainActivity
{
    private WebView webview;
    
    private WebviewUtil webviewUtil;
    
    private ScriptInterface scriptInterface;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_activities);
        String targeturl = getIntent().getStringExtra("url");
        webview = (WebView)findViewById(R.id.webview);
        // Each helper gets a reference to the other before initWebview, so the page loads with
        // both already wired.
        scriptInterface = new ScriptInterface(mContext, webview);
        webviewUtil = new WebviewUtil(mContext, webview);
        webviewUtil.setScriptInterface(scriptInterface);
        scriptInterface.setWebviewUtil(webviewUtil);
        webviewUtil.initWebview(targeturl);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        webview.onResume();
        scriptInterface.onResume();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        webview.onPause();
        scriptInterface.onPause();
    }
    
    @Override
    protected void onDestroy()
    {
        // The WebView is destroyed before the screen's own teardown runs.
        webview.destroy();
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 同WebviewActivity：网页登录成功后同步cookie再通知网页
        scriptInterface.onActivityResult(requestCode, resultCode, data);
        webviewUtil.onActivityResult(requestCode, resultCode, data);
        // On a successful login, cookies for webviewUtil.cookieUrl are synced before loginResult
        // tells the page; any other result for that request code calls loginFailResult instead.
        if (requestCode == scriptInterface.REQUEST_CODE_LOGIN && resultCode == RESULT_OK)
        {
            webviewUtil.synCookies(mContext, webviewUtil.cookieUrl);
            scriptInterface.loginResult();
        }
        else if (requestCode == scriptInterface.REQUEST_CODE_LOGIN)
        {
            scriptInterface.loginFailResult();
        }
    }
}
