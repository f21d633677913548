/*
 * Holds the single application instance and sets up shared state when the process starts. onCreate
 * stores the instance for getIns, seeds default settings into SharedPreferencesUtil, prepares the
 * offline cache path and the image loader, and registers a receiver that opens the installer for a
 * downloaded APK. Login state and the current member come from the "memberinfo" entry written by
 * the login flow. The OSS client and the WeChat API are built on first request and then reused.
 */
package com.brivevex.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.brivevex.R;
import com.brivevex.http.model.CommonData;
import com.brivevex.http.model.UserData;
import com.brivevex.util.BroadcastUtil;
import com.brivevex.util.ConstUtil;
import com.brivevex.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 应用入口：保存服务器地址等设置，初始化图片加载，接收APK下载完成的广播并提示安装
 */
public class MyApplication extends Application {

	private static MyApplication ins;

	/** 网页离线缓存文件(js)所在目录，见WebviewUtil */
	public String downCacheLoadPath;

	private OSS oss;
	private IWXAPI wxApi;

	public static MyApplication getIns() {
		return ins;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getIns works for anything that runs during the rest of startup.
		ins = this;
		// Defaults are written only for keys still absent, so values already stored survive later
		// starts.
		initSettings();
		downCacheLoadPath = new File(getFilesDir(), "downcache").getAbsolutePath();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 下载完成的APK(DownLoadService、UpdateProgressActivity发送)，只接收本应用的广播
		IntentFilter filter = new IntentFilter(BroadcastUtil.DOWN_LOAD_APK_COMPLETE);
		// From API 33 the receiver is registered as not exported; on older versions only senders
		// holding the package-named permission can reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(installReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(installReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

	/**
	 * 代码读取但无处写入的设置，只在尚未保存时写入
	 */
	private void initSettings() {
		saveIfAbsent("server_url", getString(R.string.setting_server_url));
		saveIfAbsent("url_base", getString(R.string.setting_url_base));
		saveIfAbsent("url_version", getString(R.string.setting_url_version));
		saveIfAbsent("url_download", getString(R.string.setting_url_download));
		saveIfAbsent("domain", getString(R.string.setting_domain));
		saveIfAbsent("cookey_domain", getString(R.string.setting_cookey_domain));
		saveIfAbsent("oss_endpoint", getString(R.string.setting_oss_endpoint));
		saveIfAbsent("oss_sts_url", getString(R.string.setting_oss_sts_url));
		saveIfAbsent("app_id", ConstUtil.WX_APPID);
		saveIfAbsent("cache_file", new ArrayList<Object>());
		saveIfAbsent("static_card_type", cardTypes());
	}

	/** 币种选择用的卡类型(代码、名称)，见card_types.xml */
	private ArrayList<CommonData> cardTypes() {
		String[] codes = getResources().getStringArray(R.array.setting_card_type_codes);
		String[] names = getResources().getStringArray(R.array.setting_card_type_names);
		ArrayList<CommonData> cardTypes = new ArrayList<CommonData>();
		// Codes and names are paired by index, so both arrays need the same length; extra names
		// are ignored, and fewer names than codes throws.
		for (int i = 0; i < codes.length; i++) {
			CommonData cardType = new CommonData();
			cardType.setComCode(codes[i]);
			cardType.setComName(names[i]);
			cardTypes.add(cardType);
		}
		return cardTypes;
	}

	private void saveIfAbsent(String key, Serializable value) {
		// A key counts as absent when getObject returns null for it.
		if (SharedPreferencesUtil.getObject(key) == null) {
			SharedPreferencesUtil.saveObject(key, value);
		}
	}

	/** 已登录：保存有会员信息 */
	public boolean isLogin() {
		// A missing entry is null, and instanceof then gives false, so no separate null check is
		// needed.
		return SharedPreferencesUtil.getObject("memberinfo") instanceof UserData;
	}

	public UserData getUserData() {
		Object userData = SharedPreferencesUtil.getObject("memberinfo");
		return userData instanceof UserData ? (UserData) userData : null;
	}

	public String getWebviewUrl(String path) {
		// The stored base and the path are joined with no separator added, e.g. base "site/" and
		// path "page" give "site/page".
		return SharedPreferencesUtil.getObject("url_base") + path;
	}

	public OSS getOss() {
		// Built once from the stored endpoint and STS URL; later changes to those settings do not
		// reach the existing client.
		if (oss == null) {
			// 临时凭证(STS)由服务器签发，应用不带长期密钥
			OSSCredentialProvider credentialProvider = new OSSAuthCredentialsProvider((String) SharedPreferencesUtil.getObject("oss_sts_url"));
			oss = new OSSClient(getApplicationContext(), (String) SharedPreferencesUtil.getObject("oss_endpoint"), credentialProvider);
		}
		return oss;
	}

	public IWXAPI getWxApi() {
		if (wxApi == null) {
			// Created and registered with WX_APPID on first use only; later calls return the same
			// instance.
			wxApi = WXAPIFactory.createWXAPI(this, ConstUtil.WX_APPID, true);
			wxApi.registerApp(ConstUtil.WX_APPID);
		}
		return wxApi;
	}

	/**
	 * APK下载完成，打开安装界面
	 */
	private BroadcastReceiver installReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without an apkpath extra, or naming a file that no longer exists, is
			// ignored.
			String apkPath = intent.getStringExtra("apkpath");
			if (apkPath == null) {
				return;
			}
			File apkFile = new File(apkPath);
			if (!apkFile.exists()) {
				return;
			}
			try {
				Intent install = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK is required because startActivity is called from the application rather
				// than from an activity.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri;
				// From Android 7.0 a file URI cannot be handed to another app, so a FileProvider
				// content URI under the authority com.brivevex is used along with read permission;
				// older versions pass the file URI directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					uri = FileProvider.getUriForFile(context, "com.brivevex", apkFile);
					install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {
					uri = Uri.fromFile(apkFile);
				}
				install.setDataAndType(uri, "application/vnd.android.package-archive");
				startActivity(install);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
