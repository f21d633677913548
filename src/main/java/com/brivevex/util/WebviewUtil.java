/*
 * Sets up a supplied WebView for the app's web pages and handles its callbacks. initWebview
 * applies settings, registers a chrome client that animates an optional progress bar and sends
 * file-chooser requests to a gallery pick, and a view client that resyncs cookies, adds or removes
 * the "Android" script interface by host, serves locally cached script files, and drives the share
 * button and title. onPageStarted records the page URL in prevUrl and cookieUrl, and the request
 * interceptors read both. customCookieMap carries page cookies across each wipe done by
 * synCookies. The setters must run before initWebview, and the host activity must forward
 * onActivityResult so pending file callbacks get answered.
 */
package com.brivevex.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brivevex.R;
import com.brivevex.activity.BaseMainActivity;
import com.brivevex.activity.MallActivitiesActivity;
import com.brivevex.activity.ShareActivity;
import com.brivevex.application.MyApplication;
import com.brivevex.http.model.CacheData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one WebView. The context is cast to FragmentActivity at construction, and
 * most UI calls cast it to BaseMainActivity inside try/catch blocks that discard failures.
 */
public class WebviewUtil {
    private Context mContext;
    /**
     * When true, initWebview shows the host's loading indicator and onPageFinished hides it.
     */
    private boolean showloading = false;
    private boolean showShareFlag = false;//是否显示分享按钮
    /**
     * When true, each finished page's title becomes the activity title.
     */
    private boolean setTitleFlag = false;
    private WebView webView;
    private String domain;
    /**
     * Set to every started page's URL; each intercepted request reads the cookies for this URL
     * into customCookieMap.
     */
    public String cookieUrl;
    /**
     * URL whose first intercepted request triggers synCookies; it is then set to "", so the resync
     * runs once per page start.
     */
    private String prevUrl;
    private String targeturl;
    /**
     * Pending file-chooser callbacks, one per callback style. Before one is replaced or dropped it
     * is answered with null or an empty array, so the page's file input is not left waiting.
     */
    private ValueCallback<Uri> mFilePathCallback;
    private ValueCallback<Uri[]> mFilePathCallbackArray;
    /**
     * Only PICK_REQUEST is launched, by select; onActivityResult handles both codes.
     */
    private final int PICK_REQUEST = 0x1001;
    private final int CAMERA_REQUEST = 0x2001;
    private ProgressBar mProgressBar;
    /**
     * Bar value read at each progress callback and used as the start of the next progress
     * animation.
     */
    private int currentProgress = 0;
    /**
     * True while the fade-out runs, so a second 100% callback does not start another fade;
     * onAnimationEnd resets it.
     */
    private boolean isAnimStart = false;
    private boolean showProgressBarFlag = false;

    /**
     * Appended to the app's files directory to form one path for both the database and the app
     * cache.
     */
    public static final String APP_CACAHE_DIRNAME = "/webcache";

    /**
     * When true, onPageFinished asks scriptInterface for the page height.
     */
    private boolean autoSetHeight = false;

    public void setAutoSetHeight(boolean autoSetHeight) {
        this.autoSetHeight = autoSetHeight;
    }

    public void showProgressBarFlag(boolean showProgressBarFlag) {
        this.showProgressBarFlag = showProgressBarFlag;
    }

    public void setProgressBar(ProgressBar mProgressBar) {
        this.mProgressBar = mProgressBar;
    }

    /**
     * Call before initWebview, which registers this object as "Android"; later navigations add or
     * remove the same object by host.
     */
    public void setScriptInterface(ScriptInterface scriptInterface) {
        this.scriptInterface = scriptInterface;
    }

    private ScriptInterface scriptInterface;

    /**
     * Keyed by cookie name, with the whole "name=value" pair as the value. synCookies removes
     * every cookie and then re-sets these, so cookies a page set itself outlive the resync.
     */
    private Map<String, String> customCookieMap = new HashMap<String, String>();

    public void setTitleFlag(boolean setTitleFlag) {
        this.setTitleFlag = setTitleFlag;
    }

    public void setShowShare(boolean showShareFlag) {
        this.showShareFlag = showShareFlag;
    }

    public void setShowloading(boolean showloading) {
        this.showloading = showloading;
    }

    private FragmentActivity mActivity;

    /**
     * A context that is not a FragmentActivity throws ClassCastException here.
     */
    public WebviewUtil(Context mContext, WebView webView) {
        this.webView = webView;
        this.mContext = mContext;
        mActivity = (FragmentActivity) mContext;
        cacheDataList = new ArrayList<String>();
    }


    /**
     * Names of downloaded cache files whose size on disk matches the recorded size; filled by
     * initCacheData and matched against request URLs.
     */
    private List<String> cacheDataList;

    /**
     * Order matters: the cache list is built first so interception can use it, and cookies are
     * synced before loadUrl so the first request carries them. "pay_flag" is reset to "0" after
     * the load starts.
     */
    @SuppressLint("NewApi")
    public void initWebview(String targeturl) {
        this.targeturl = targeturl;
        prevUrl = targeturl;
        cookieUrl = targeturl;
        initCacheData();
        if (showloading) {
            try {
                ((BaseMainActivity) mContext).ShowLoading();
            } catch (Exception e) {
            }
        }
        WebSettings ws = webView.getSettings();
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(false);
        ws.setLoadWithOverviewMode(true);
        // setMixedContentMode is only called on API 21 and up.
        if (Build.VERSION.SDK_INT >= 21) {
            ws.setMixedContentMode(0);
        }
        xwebchromeclient = new WebChromeClient() {
            // Example: bar at 40 and newProgress 70 animates 40→70 over 300 ms. At 100 with no
            // fade running, the bar is set to 100 and fades out. A 100 that arrives during a fade
            // takes the else branch and only animates the value.
            public void onProgressChanged(WebView view, int newProgress) {
                if (showProgressBarFlag) {
                    // Reading the live value lets each animation start where the previous one has
                    // got to, even mid-animation.
                    currentProgress = mProgressBar.getProgress();
                    if (newProgress >= 100 && !isAnimStart) {
                        isAnimStart = true;
                        mProgressBar.setProgress(newProgress);
                        startDismissAnimation(mProgressBar.getProgress());
                    } else {
                        startProgressAnimation(newProgress);
                    }
                }
            }

            // The three openFileChooser overloads all store a single-Uri callback and open the
            // same image picker; acceptType and capture are ignored.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                // Releases an earlier request that never got an answer before its callback is
                // overwritten.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = valueCallback;
                select();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = valueCallback;
                select();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = valueCallback;
                select();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (mFilePathCallbackArray != null) {
                    mFilePathCallbackArray.onReceiveValue(new Uri[0]);
                }
                mFilePathCallbackArray = filePathCallback;
                select();
                return true;
            }
        };

        webView.setWebChromeClient(xwebchromeclient);
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        // 20 MB cap: 1024 × 1024 × 20 = 20,971,520 bytes.
        ws.setAppCacheMaxSize(1024 * 1024 * 20);
        ws.setAllowFileAccess(true);
        // The first page gets the interface; after that, shouldOverrideUrlLoading decides per
        // followed link.
        webView.addJavascriptInterface(scriptInterface, "Android");
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Example: files dir "/data/.../files" gives "/data/.../files/webcache".
        String appCachePath = mContext.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        webView.getSettings().setDatabasePath(appCachePath);
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebViewClient(webviewclient);

        synCookies(mContext, targeturl);
        webView.loadUrl(targeturl);
        SharedPreferencesUtil.saveObject("pay_flag", "0");
    }

    /**
     * Starts a gallery pick for images, with the result going to the host's onActivityResult.
     * Assumes the context is a BaseMainActivity; there is no catch here.
     */
    private void select() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
        galleryIntent.setType("image/*");
        ((BaseMainActivity) mContext).startActivityForResult(galleryIntent, PICK_REQUEST);
    }

    /**
     * Makes a directory named after the package on external storage if absent and returns
     * MyPic.jpg inside it, the same path the CAMERA_REQUEST branch builds.
     */
    private File getTempFile(Context context) {
        File file = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        if (!file.exists())
            file.mkdir();
        return new File(file, "MyPic.jpg");
    }

    private WebChromeClient xwebchromeclient;
    private WebViewClient webviewclient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            cookieUrl = url;
            prevUrl = url;
            Log.e("onPageStarted", sdf.format(new Date()) + "   start url:" + url);
            if (!CommonUtil.isNetConnected()) {
                showMsg(R.string.common_cannt_connect_web);
                mActivity.finish();
                return;
            }
            super.onPageStarted(view, url, icon);
            // showShare with type 0 takes its hide branch, so the share button is hidden while a
            // page loads.
            if (showShareFlag) {
                showShare(0, view, url);
            }
            if (showProgressBarFlag) {
                mProgressBar.setVisibility(View.VISIBLE);
                // Alpha goes back to 1 because a previous page's fade left it at 0.
                mProgressBar.setAlpha(1);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageStart(url);
            }
        }

        @SuppressLint("NewApi")
        public void onPageFinished(WebView mWebView, String url) {
            Log.e("onPageFinished", sdf.format(new Date()) + "   start url:" + url);
            if (showloading) {
                try {
                    ((BaseMainActivity) mContext).hideLoading();
                } catch (Exception e) {
                }
            }
            showShare(1, mWebView, url);
            if (autoSetHeight)
                scriptInterface.getWebviewHeight();
            if (setTitleFlag) {
                try {
                    ((BaseMainActivity) mContext).setTitle(mWebView.getTitle());
                } catch (Exception e) {
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs starting with "scheme:" go to the system ACTION_VIEW with request code 121. The
            // code tries a BaseMainActivity cast, then MallActivitiesActivity, and discards a
            // second failure. Returning true stops the WebView from loading them itself.
            if (url.startsWith("scheme:") || url.startsWith("scheme:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    ((BaseMainActivity) mContext).startActivityForResult(intent, 121);
                } catch (Exception ee) {
                    try {
                        ((MallActivitiesActivity) mContext).startActivityForResult(intent, 121);
                    } catch (Exception e) {

                    }

                }
                return true;
            }
            // Only the app's own pages get the native interface; a followed link elsewhere loads without it.
            if (isDomainHost(Uri.parse(url).getHost(), (String) SharedPreferencesUtil.getObject("domain"))) {
                view.addJavascriptInterface(scriptInterface, "Android");
            } else {
                view.removeJavascriptInterface("Android");
            }
            // false lets the WebView load the link itself.
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            // Runs for every resource request, so customCookieMap tracks the current page's
            // cookies as they change.
            getCustomCookie(cookieUrl);
            // Only the request for the page URL just started matches, and clearing prevUrl makes
            // the resync happen once.
            if (prevUrl.equals(url)) {
                prevUrl = "";
                synCookies(mContext, url);
            }
            // Returning the default response leaves loading to the network.
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            // Same cookie handling as the String overload, plus serving cached script files.
            getCustomCookie(cookieUrl);
            if (prevUrl.equals(request.getUrl().toString())) {
                prevUrl = "";
                synCookies(mContext, request.getUrl().toString());
            }
            boolean isCacheJs = request.getUrl().toString().endsWith(".js");
            // The first cache name that the URL ends with wins. Example: cached "app.js" and a
            // request for ".../static/app.js" reads downCacheLoadPath + "/app.js" as UTF-8
            // text/javascript. A suffix match also takes ".../vendorapp.js".
            for (String name : cacheDataList) {
                if (request.getUrl().toString().endsWith(name)) {
                    WebResourceResponse response = null;
                    try {
                        response = new WebResourceResponse("text/javascript", "UTF-8", new BufferedInputStream(new FileInputStream(MyApplication.getIns().downCacheLoadPath + "/" + name)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // If the file cannot be opened, response stays null, and the WebView loads the
                    // resource normally.
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so such a page does not load.
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.e("onLoadResource", sdf.format(new Date()) + "   " + url);
        }
    };
    /**
     * Hours, minutes, seconds and milliseconds for the timestamps in the page-lifecycle logs.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS");

    /**
     * Passes each download URL to the system ACTION_VIEW, trying the BaseMainActivity cast first,
     * then MallActivitiesActivity. A failure of both is discarded.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                ((BaseMainActivity) mContext).startActivity(intent);
            } catch (Exception ee) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ((MallActivitiesActivity) mContext).startActivity(intent);
                } catch (Exception e) {

                }

            }
        }

    }

    /**
     * Answers whichever chooser callbacks are pending with null or an empty array and clears both
     * fields.
     */
    private ActionSheetDialog.DismissListener dismissListener = new ActionSheetDialog.DismissListener() {
        @Override
        public void dismiss() {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            if (mFilePathCallbackArray != null) {
                mFilePathCallbackArray.onReceiveValue(new Uri[0]);
            }
            mFilePathCallback = null;
            mFilePathCallbackArray = null;
        }
    };

    /**
     * Returns early if "cache_file" is not stored or the cache directory is absent. Example:
     * record {filename "a.js", filesize "2048"} plus a 2048-byte a.js adds "a.js"; a 2000-byte
     * file is skipped. A size that does not parse throws inside the per-file try, skipping only
     * that file.
     */
    private void initCacheData() {
        if (SharedPreferencesUtil.getObject("cache_file") == null)
            return;
        // This local list of records shadows the field; the field is reached as
        // this.cacheDataList.
        List<CacheData> cacheDataList = (List<CacheData>) SharedPreferencesUtil.getObject("cache_file");
        File dir = new File(MyApplication.getIns().downCacheLoadPath);
        if (!dir.exists())
            return;
        File file[] = dir.listFiles();
        for (int i = 0; i < file.length; i++) {
            try {
                File file1 = file[i];
                if (!file1.isDirectory()) {
                    long fileSize = file1.length();
                    for (CacheData cacheData : cacheDataList) {
                        if (cacheData.getFilename().equals(file1.getName())) {
                            long loadDataFileSize = Long.parseLong(cacheData.getFilesize());
                            if (loadDataFileSize == fileSize)
                                this.cacheDataList.add(file1.getName());
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return;
    }


    /**
     * Example: type 1 with ".../app/eshop/show?id=5" shows the share icon, and tapping it opens
     * ShareActivity with that URL, the title and an empty description, request code 121. Any other
     * case hides the button. If the context is not a BaseMainActivity, the exception is discarded
     * and nothing changes.
     */
    private void showShare(int type, WebView view, String web_url) {
        try {
            if (type == 1
                    && (web_url.indexOf("app/index/show/") >= 0 || web_url
                    .indexOf("app/eshop/show?id=") >= 0 || web_url
                    .indexOf("app/salecoupon/coupon_d?id=") >= 0 || web_url
                    .indexOf("showshare=1") >= 0)) {
                ((BaseMainActivity) mContext).right_btn.setVisibility(View.VISIBLE);
                ((BaseMainActivity) mContext).right_image
                        .setBackgroundResource(R.drawable.common_share);

                // The title is taken when the page finishes, and the click listener shares that
                // value.
                final String web_title = view.getTitle();
                ((BaseMainActivity) mContext).right_btn
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, ShareActivity.class);
                                intent.putExtra(ShareActivity.KEY_SHART_TYPE, ShareActivity.SHART_TYPE_WEB);
                                intent.putExtra(ShareActivity.KEY_WEB_URL, web_url);
                                intent.putExtra(ShareActivity.KEY_WEB_TITLE, web_title);
                                intent.putExtra(ShareActivity.KEY_WEB_DESCRIPTION, "");
                                ((BaseMainActivity) mContext).startActivityForResult(intent, 121);
                            }
                        });
            } else {
                ((BaseMainActivity) mContext).right_btn.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }

    @SuppressLint("NewApi")
    private void removeCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Wipes the cookie store, then writes these cookies for url with Path=/ under target_host: the
     * third-party cookie, the cinema id when non-empty, HeaderKey and Token only for hosts within
     * the stored domain, and then customCookieMap. Any exception, such as a missing "domain" value
     * or a malformed URL, ends the method silently, leaving out the cookies not yet written.
     */
    public void synCookies(Context context, String url) {
        try {
            // 移除
            removeCookies(context);
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();

            domain = SharedPreferencesUtil.getObject("domain").toString();
            String target_host = domain;
            if (url.indexOf(target_host) < 0)
                target_host = new URL(url).getHost();
            String third_party = "app";
            String cookieValue = "BDed_third_party_wxweb=" + third_party + ";Domain="
                    + target_host + ";Path=/";
            cookieManager.setCookie(url, cookieValue);
            Object cinemaId = SharedPreferencesUtil.getObject("cinema_id");
            if (cinemaId != null && !"".equals(cinemaId.toString())) {
                cookieValue = "BDED_CINEMA_ID_DJEHBSUAAY" + "=" + cinemaId.toString() + ";Domain="
                        + target_host + ";Path=/";
                cookieManager.setCookie(url, cookieValue);
            }

            Object headerKey = SharedPreferencesUtil.getObject("HeaderKey");
            // Login cookies are only written for the app's own hosts, so other sites do not
            // receive them.
            if (headerKey != null && !"".equals(headerKey.toString())
                    && isDomainHost(new URL(url).getHost(), domain)) {
                String strHeaderKey = headerKey.toString();
                // A stored HeaderKey with no Token throws here, which skips every remaining
                // cookie.
                String token = SharedPreferencesUtil.getObject("Token").toString();
                cookieValue = "BDed_HeaderKey_DJEHBSUAAY=" + strHeaderKey + ";Domain="
                        + target_host + ";Path=/";
                cookieManager.setCookie(url, cookieValue);

                cookieValue = "BDed_Token=" + token + ";Domain="
                        + target_host + ";Path=/";
                cookieManager.setCookie(url, cookieValue);
            }
            // Re-applies the cookies collected by getCustomCookie, scoped like the fixed ones.
            for (Map.Entry<String, String> entry : customCookieMap.entrySet()) {
                if (cinemaId == null || !"".equals(cinemaId.toString()) || !entry.getValue().equals(cinemaId.toString())) {
                    cookieManager.setCookie(url, entry.getValue() + ";Domain="
                            + target_host + ";Path=/");
                }
            }
            // Flushes the writes so the page load that follows sees them.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
    }

    /**
     * Case-insensitive suffix match on a label boundary. With "example.com", hosts "example.com"
     * and "m.example.com" match but "badexample.com" does not. With ".example.com", both
     * "m.example.com" and "example.com" match. An empty host or domain gives false.
     */
    private boolean isDomainHost(String host, String domain) {
        if (StringUtils.isEmpty(host) || StringUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase();
        String d = domain.toLowerCase();
        if (d.startsWith(".")) {
            return h.endsWith(d) || h.equals(d.substring(1));
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * Splits the cookie header on "; " and stores every pair except the three login and
     * third-party cookies, keyed by the text before the first "=". Example: "a=1; BDed_Token=x;
     * b=2=3" stores a→"a=1" and b→"b=2=3". Later pairs overwrite earlier ones by name; nothing is
     * ever removed.
     */
    private void getCustomCookie(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        try {
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) {
                String[] splitTemp = cookie.split("; ");
                for (String temp : splitTemp) {
                    if (temp.indexOf("BDed_third_party_wxweb=") < 0 && temp.indexOf("BDed_HeaderKey_DJEHBSUAAY=") < 0
                            && temp.indexOf("BDed_Token=") < 0) {
                        String[] custom = temp.split("=");
                        customCookieMap.put(custom[0], temp);
                    }
                }
            }
        } catch (Exception e) {

        }
        return;
    }

    private void startProgressAnimation(int newProgress) {
        // Each call starts a new 300 ms decelerating animator on the "progress" property; earlier
        // ones are not cancelled.
        ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", currentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Fades the bar out over 2 s while pushing its value toward 100. Example: progress 90 gives
     * offset 10, so at fraction 0.5 the bar shows 95. At the end it resets to 0, hides the bar,
     * and clears isAnimStart for the next page.
     */
    private void startDismissAnimation(final int progress) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mProgressBar, "alpha", 1.0f, 0.0f);
        anim.setDuration(2000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                int offset = 100 - progress;
                mProgressBar.setProgress((int) (progress + offset * fraction));
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.GONE);
                isAnimStart = false;
            }
        });
        anim.start();
    }


    /**
     * Uses the application context, so the message shown before finish() in onPageStarted still
     * appears.
     */
    public void showMsg(String infoString) {
        Toast.makeText(MyApplication.getIns(), infoString,
                Toast.LENGTH_SHORT).show();
    }

    public void showMsg(int id) {
        Toast.makeText(MyApplication.getIns(), mContext.getResources().getString(id),
                Toast.LENGTH_SHORT).show();
    }


    /**
     * The host activity must forward its results here; other request codes are ignored. A pick
     * uses the returned data Uri, which is null when cancelled or empty. A camera result uses the
     * MyPic.jpg file under the package directory. A Uri goes to whichever callback is pending, as
     * a one-element array for the array style; no Uri gives null or an empty array.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_REQUEST || requestCode == CAMERA_REQUEST) {
            try {
                Uri uri = null;
                if (requestCode == PICK_REQUEST) {
                    if (data != null) {
                        uri = data.getData();
                    }
                } else if (requestCode == CAMERA_REQUEST) {
                    File file = BitmapUtil.creatFile(mActivity, (Environment.getExternalStorageDirectory() + "/" + mActivity.getPackageName() + "/MyPic.jpg"));
                    uri = Uri.fromFile(file);
                }
                if (uri != null) {
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(uri);
                    }
                    if (mFilePathCallbackArray != null) {
                        mFilePathCallbackArray.onReceiveValue(new Uri[]{uri});
                    }
                } else {
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(null);
                    }
                    if (mFilePathCallbackArray != null) {
                        mFilePathCallbackArray.onReceiveValue(new Uri[0]);
                    }
                }
                // Clearing after delivery keeps the finally block from answering the same
                // callbacks again.
                mFilePathCallback = null;
                mFilePathCallbackArray = null;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("选择图片异常",e.getMessage());
            }finally {
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                if (mFilePathCallbackArray != null) {
                    mFilePathCallbackArray.onReceiveValue(new Uri[0]);
                }
                mFilePathCallback = null;
                mFilePathCallbackArray = null;

            }
        }
    }


    /**
     * Called from onPageStarted only after the network check passes.
     */
    private OnPageChangeListener onPageChangeListener;

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public interface OnPageChangeListener {
        public void onPageStart(String url);

    }
}
