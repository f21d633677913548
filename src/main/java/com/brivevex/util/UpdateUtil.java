/*
 * Checks a remote version page for a newer app build and reacts in one of three ways. Each public
 * entry point stores the context and a mode, then a worker thread posts to a handler that builds a
 * fresh WebView and loads the URL saved under "url_version". When the page finishes, injected
 * JavaScript passes the body HTML to the Java bridge, which parses it as JSON with Gson. Depending
 * on the mode, it then starts the download screen, offers a confirm dialog, or reveals a red
 * marker. The single shared instance keeps the context, mode, last response and WebView between
 * calls.
 */
package com.brivevex.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brivevex.R;
import com.brivevex.activity.UpdateProgressActivity;
import com.brivevex.http.model.MandatoryUpdateData;
import com.brivevex.http.response.UpdateResponse;
import com.brivevex.progressbar.CommonDialog;
import com.brivevex.progressbar.EsCustomProgressDialog;


public class UpdateUtil {
	/**
	 * Created lazily by getUpdateUtil, so every caller shares one instance and one set of the
	 * fields below.
	 */
	private static UpdateUtil updateUtil;
	private Context mContext;
	/**
	 * Read only when the page result arrives, so a second check started before the first page
	 * finishes decides how both results are handled.
	 */
	private int updateType = 0; // 0 自动更新 1 手动更新 2 显示小红点不下载
	public static UpdateUtil getUpdateUtil() {
		if (updateUtil == null) {
			updateUtil = new UpdateUtil();
		}
		return updateUtil;
	}
	private DownloadManager dManager;
	private SharedPreferences sPreferences;
	/**
	 * Last parsed response; down() builds its extras from it, so it must be set before the
	 * download screen opens.
	 */
	private UpdateResponse result;

	private ImageView redImageView;

	/**
	 * The marker view is kept and made visible only when the server version is strictly greater
	 * than the local one.
	 */
	public void checkAutoUpdateShowRed(Context context,ImageView redImageView) {
		this.mContext = context;
		updateType = 2;
		this.redImageView = redImageView;
		checkcode();
	}
	public void checkAutoUpdate(Context context) {
		this.mContext = context;
		updateType = 0;
		checkcode();
	}

	public void checkManualUpdate(Context context,EsCustomProgressDialog esCustomProgressDialog) {
		this.mContext = context;
		updateType = 1;
		checkcode();
	}

	/**
	 * The worker thread does nothing but send message 1, so the WebView is always built on
	 * mHandler1's looper, the thread that created this instance.
	 */
	protected void checkcode() {
		new Thread() {
			public void run() {
				super.run();
				mHandler1.sendEmptyMessage(1);
			}
		}.start();
	}
	private WebView updateWebview;
	/**
	 * Ignores msg.what; any message starts a new version check.
	 */
	private Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			checkcodeWebview();
		}

	};

	@SuppressLint("JavascriptInterface")
	private void checkcodeWebview() {
		try {
			// Drops the previous WebView so only the newest load can feed the bridge.
			if (updateWebview != null) {
				updateWebview.destroy();
			}
			updateWebview = new WebView(mContext);
			WebSettings webSettings = updateWebview.getSettings();
					webSettings.setPluginState(WebSettings.PluginState.ON);
					webSettings.setJavaScriptEnabled(true);
					webSettings.setSupportZoom(false);// 设置是否需要支持手势缩放
					webSettings.setBuiltInZoomControls(false);
					webSettings.setUseWideViewPort(false);
					webSettings.setLoadWithOverviewMode(true);
					updateWebview.setWebViewClient(new WebViewClient());
					updateWebview.getSettings().setDatabaseEnabled(true);
					webSettings.setDomStorageEnabled(true);
					webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
					webSettings.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
					webSettings.setAllowFileAccess(true);
					webSettings.setAppCacheEnabled(true);
					// Registered as window.local_obj, the exact name the script in onPageFinished
					// calls; renaming one side breaks the hand-off.
					updateWebview.addJavascriptInterface(
							new InJavaScriptLocalObj(), "local_obj");
					updateWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					updateWebview.setWebViewClient(new MyWebViewClient());
			// Any exception during setup or loading is swallowed, so a failed check ends silently
			// with no notice to the user.
			updateWebview.loadUrl(String.valueOf(SharedPreferencesUtil.getObject("url_version")));
		} catch (Exception e) {
		}

	}


	final class InJavaScriptLocalObj {
		/**
		 * Belongs to one bridge, and each WebView gets a new bridge, so repeats are suppressed
		 * only within a single load.
		 */
		private String shownSource;

		@JavascriptInterface
		public void showSource(final String json) {
			// A page that finishes more than once hands the same body over again; it is shown once.
			if (shownSource != null && shownSource.equals(json)) {
				return;
			}
			shownSource = json;
			// Bridge calls arrive off the UI thread, so the handling is posted to mHandler's
			// looper before it touches views, toasts or dialogs.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (updateType == 0) {
							autoUpdate(json);
						} else if (updateType == 1) {
							manualUpdate(json);
						} else if (updateType == 2) {
							manualUpdateShowRed(json);
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * Serves only as a target for post(); it handles no messages of its own.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}

		}

	};

	private void manualUpdateShowRed(String json) {
		try {
			result = new Gson().fromJson(json, UpdateResponse.class);

			if (StringUtils.isEmpty(result.getVersoncode())) {
				return;
			}
			if (StringUtils.isEmpty(String.valueOf(CommonUtil.getVersionCode()))) {
				return;
			}
			// Compared as integers: server "105" against local 104 passes on, while "104" returns.
			// A non-numeric code throws and is caught below.
			if (Integer.parseInt(result.getVersoncode()) <= CommonUtil
					.getVersionCode()) {
				return;
			}
			redImageView.setVisibility(View.VISIBLE);
			// Records that a newer edition exists, so other screens can read the flag later.
			SharedPreferencesUtil.saveObject("latest_edition",true);
		} catch (Exception e) {
		}
	}

	private void manualUpdate(String json) {
		try {
			result = new Gson().fromJson(json, UpdateResponse.class);

			if (StringUtils.isEmpty(result.getVersoncode())) {
				return;
			}
			if (StringUtils.isEmpty(String.valueOf(CommonUtil.getVersionCode()))) {
				return;
			}
			// An equal or older server code shows a notice instead of the dialog, so a manual
			// check always gives feedback when it parses.
			if (Integer.parseInt(result.getVersoncode()) <= CommonUtil
					.getVersionCode()) {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.member_info_newversionnotice),
						Toast.LENGTH_LONG).show();
				return;
			}
			// Confirming runs btnClick.onConfirm, which calls down() using the result parsed just
			// above. The left button has no handler here.
			CommonDialog cd = new CommonDialog(mContext, R.style.es_yygl);
			cd.show();
			cd.setBtnVisibility(View.VISIBLE);
			cd.setBtnClick(btnClick);
			cd.setTitle(mContext.getResources().getString(
					R.string.member_info_update_notice) + result.getVersionname());
			cd.setContainer(result.getContent());
			cd.setLeftBtnText(R.string.member_info_update_notice_l);
			cd.setRightBtnText(R.string.member_info_update_notice_r);
			cd.showTitleImage();
		} catch (Exception e) {
		}
	}

	private void autoUpdate(String json) {
		try {
			// An empty body returns before parsing, so result keeps its previous value.
			if (StringUtils.isEmpty(json)) {
				return;
			}
			result = new Gson().fromJson(json, UpdateResponse.class);
			String versoncode = result.getVersoncode();
			String versioncode = String.valueOf(CommonUtil.getVersionCode());

			Log.e("autoupdate", "server code:" + versoncode + "    local code:" + versioncode + "       json:" + json);
			if (StringUtils.isEmpty(versoncode)) {
				return;
			}
			if (StringUtils.isEmpty(versioncode)) {
				return;
			}
			// Auto mode opens the download screen without asking, then shows its toast.
			if (Integer.parseInt(versoncode) <= CommonUtil.getVersionCode()) {
				return;
			}
			down();
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.member_info_autodownload),
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		}
	}


	private void down() {
		// The data travels as the "mandatoryUpdateData" extra with type 0. If result is null, an
		// empty data object is still sent.
		Intent intent = new Intent(mContext, UpdateProgressActivity.class);
		MandatoryUpdateData mandatoryUpdateData = new MandatoryUpdateData();
		if (result != null) {
			mandatoryUpdateData.setMessage(result.getContent());
			mandatoryUpdateData.setTitle("最新版本(" + result.getVersionname() + ")");
			mandatoryUpdateData.setVersion(result.getVersionname());
			mandatoryUpdateData.setFilesize(result.getFilesize());
		}
		intent.putExtra("mandatoryUpdateData",mandatoryUpdateData);
		intent.putExtra("type",0);
		mContext.startActivity(intent);
	}

	private CommonDialog.BtnClick btnClick = new CommonDialog.BtnClick() {

		@Override
		public void onConfirm() {
			try {
				down();
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.member_info_download),
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 如果下载完成
			try {
				if (intent.getAction().equals(
						DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
					long downIds = intent.getLongExtra(
							DownloadManager.EXTRA_DOWNLOAD_ID, 0);
					// Installs only when the download id matches the id stored under "plato". A
					// missing extra and a missing stored value both default to 0.
					if (sPreferences.getLong("plato", 0) == downIds) {
						installFile(downIds);
					}
				}
				Log.e("asdadsf", "下载状态：" + intent.getAction());
			} catch (Exception e) {
			}

		}
	};

	/**
	 * 使用系统智能安装提示
	 *
	 * @param downloadFileId
	 */
	private void installFile(long downloadFileId) {
		try {
			Intent i = new Intent();
			// The content URI of the finished download is opened with the package-archive MIME
			// type, which hands it to the system installer.
			Uri downIdUri = dManager.getUriForDownloadedFile(downloadFileId);
			Intent installintent = new Intent(Intent.ACTION_VIEW);
			installintent.setDataAndType(downIdUri,
					"application/vnd.android.package-archive");
			mContext.startActivity(installintent);
		} catch (Exception e) {
		}
	}

	final class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads redirects in the same WebView so the body script still runs on the final page.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("WebView", "onPageStarted");
			super.onPageStarted(view, url, favicon);
		}


		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("WebView", "onPageFinished ");
			// Runs after every finished load and sends the body's innerHTML to showSource, so the
			// server page is expected to hold bare JSON. Repeat finishes are filtered out by
			// shownSource.
			view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('body')[0].innerHTML);");
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler,
									   SslError sslError) {
			// Any certificate error aborts the load rather than proceeding.
			sslErrorHandler.cancel();
		}
	}
}
