/*
 * Runs a forced-update screen that downloads a new APK through DownLoadService and shows its
 * progress. onCreate reads MandatoryUpdateData from the intent and closes at once if it is
 * missing. Type 0 starts the download on open, while type 1 waits for the confirm button. Progress
 * comes back as broadcasts, goes through the receiver and the handler, and ends on the progress
 * bar. Once progress reaches 100, the button turns into an install button, and pressing it
 * broadcasts the APK path.
 */
package com.brivevex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.http.model.MandatoryUpdateData;
import com.brivevex.service.DownLoadService;
import com.brivevex.util.BroadcastUtil;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.SharedPreferencesUtil;

public class UpdateProgressActivity extends Activity implements View.OnClickListener {
	private TextView title_tv, content_tv;
	private Button confirm_btn;
	private ProgressBar progressbar_pb;
	private MandatoryUpdateData mandatoryUpdateData;
	/**
	 * Time of the last back press that showed the exit toast, used to detect a second press within
	 * 2000 ms.
	 */
	private long exitTime = 0;
	/**
	 * 0 downloads immediately and lets the confirm button close the screen until the download is
	 * done; 1 waits for confirm and needs a double back press to leave.
	 */
	private int type = 0;
	private DownLoadService.MyBinder myBinder;
	private boolean downloading = false;
	/**
	 * Set only by the handler when progress reaches 100; performConfirm checks it before sending
	 * the install broadcast.
	 */
	private boolean downloaden = false;
	/**
	 * Shared by the service call and the completion path, so both refer to the same file.
	 */
	private String downLoadName = "";
	/**
	 * The download can only start once the bind completes, so startDownload is called here with
	 * the file name and the expected size from the update data.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			UpdateProgressActivity.this.myBinder = (DownLoadService.MyBinder) service;
			UpdateProgressActivity.this.myBinder.startDownload(downLoadName, mandatoryUpdateData.getFilesize());
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_progress);
		title_tv = (TextView) findViewById(R.id.title_tv);
		content_tv = (TextView) findViewById(R.id.content_tv);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		findViewById(R.id.redownload_btn).setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
		progressbar_pb = (ProgressBar) findViewById(R.id.progressbar_pb);
		mandatoryUpdateData = (MandatoryUpdateData) getIntent().getSerializableExtra("mandatoryUpdateData");
		type = getIntent().getIntExtra("type", 0);
		if (mandatoryUpdateData == null) {
			finish();
			return;
		}
		// For example, version "2.1" gives "mallapp2.1.apk".
		downLoadName = "mallapp" + mandatoryUpdateData.getVersion() + ".apk";
		title_tv.setText(mandatoryUpdateData.getTitle());
		content_tv.setText(mandatoryUpdateData.getMessage());
		// Progress arrives as DOWN_LOAD_APK_PROGRESS broadcasts; the receiver is unregistered in
		// onDestroy.
		BroadcastUtil.registerReceiver(receiver, BroadcastUtil.DOWN_LOAD_APK_PROGRESS);
		// The button label depends on type: with type 0 the download is already running, so
		// confirm only hides the screen until progress hits 100.
		if (type == 0) {
			confirm_btn.setText(getResources().getString(R.string.member_info_update_notice_htyx));
			down();
		} else {
			confirm_btn.setText(getResources().getString(R.string.member_info_update_notice_r));
		}

	}

	/**
	 * The service is both started and bound, so it keeps running after this activity finishes and
	 * unbinds; the actual download begins in onServiceConnected.
	 */
	private void down() {
		startService(new Intent(this, DownLoadService.class));
		bindService(new Intent(this, DownLoadService.class), connection,
				Context.BIND_AUTO_CREATE);
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only type 1 intercepts back. A press at t=0 shows the toast, and a press at t=1500 ms
		// finishes with RESULT_OK because 1500 is not above 2000; a press at t=2500 ms would show
		// the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && type == 1) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				setResult(Activity.RESULT_OK);
				finish();
			}
			// Consuming the key keeps a single back press from closing the type 1 screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// Below API 23, storage permission is granted at install time, so no runtime check is
			// needed.
			if (Build.VERSION.SDK_INT < 23) {
				performConfirm();
			} else {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					performConfirm();
				} else {
					// Request code 1 is matched in onRequestPermissionsResult, which calls
					// performConfirm once the permission is granted.
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
				}
			}
			break;
		// Opens the stored download URL in a browser; any exception, such as having no handler,
		// falls back to copying the URL to the clipboard with a toast.
		case R.id.redownload_btn:
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(SharedPreferencesUtil.getObject("url_download").toString()));
				if (!hasPreferredApplication(this, intent)) {
					// no preferred handler, fall back to the stock browser
					intent.setClassName("com.android.browser",
							"com.android.browser.BrowserActivity");
				}
				startActivity(intent);
			} catch (Exception e) {
				// A failure in the fallback as well is silently ignored.
				try {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(SharedPreferencesUtil.getObject("url_download").toString());
					Toast.makeText(this, MyApplication.getIns().getResources().getString(R.string.common_updatenotice), Toast.LENGTH_LONG).show();
				} catch (Exception e1) {
				}
			}
			break;
		}
	}

	/**
	 * When no single default handler exists, resolveActivity returns the system chooser from the
	 * "android" package, so that case returns false.
	 */
	public boolean hasPreferredApplication(final Context context, final Intent intent) {
		final PackageManager pm = context.getPackageManager();
		final ResolveInfo ri = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		final String packageName = ri.activityInfo.packageName;
		if (packageName.equals("android"))
			return false;
		return true;
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	private void startInstallPermissionSettingActivity() {
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
		//注意这个是8.0新API
		startActivityForResult(intent, 10086);
	}

	/**
	 * Has three effects depending on state: type 0 before completion just closes the screen while
	 * the service keeps downloading; type 1 starts the download; and after completion it sends the
	 * install broadcast.
	 */
	private void performConfirm() {
		if (type == 0 && !downloaden) {
			finish();
			return;
		}
		if (type == 1) {
			if (!downloading) {
				down();
				// Keeps the install label if progress already reached 100 before this call.
				if(!confirm_btn.getText().toString().equals(getResources().getString(R.string.member_info_update_notice_install))){
					confirm_btn.setText(getResources().getString(R.string.member_info_update_notice_download));
				}
			}
		}
		// Once progress reached 100, broadcast DOWN_LOAD_APK_COMPLETE carries the APK path after the
		// "apkpath;" prefix.
		if (downloaden) {
			BroadcastUtil.sendBroadcast(BroadcastUtil.DOWN_LOAD_APK_COMPLETE, "apkpath;" + CommonUtil.getDownloadApkFolder() + "/" + downLoadName);
		}
	}

	/**
	 * Converts the string "progress" extra into the message code; a missing or non-numeric value
	 * throws and is swallowed, so that update is dropped.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals(BroadcastUtil.DOWN_LOAD_APK_PROGRESS)) {
					String progress = intent.getStringExtra("progress");
					downLoadHandler.sendEmptyMessage(Integer.parseInt(progress));
				}
			} catch (Exception e) {
			}
		}
	};
	/**
	 * msg.what carries the percentage, and 100 is the only value that marks completion.
	 */
	private Handler downLoadHandler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			super.handleMessage(msg);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressbar_pb.setProgress(msg.what);
					if (msg.what == 100) {
						downloaden = true;
						confirm_btn.setText(getResources().getString(R.string.member_info_update_notice_install));
					}
				}
			});

		};
	};

	@Override
	protected void onDestroy() {
		// The catch also covers the early return in onCreate, where the receiver was never
		// registered.
		super.onDestroy();
		try {
			BroadcastUtil.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		if (requestCode == 1) {
			// An empty grantResults, as when the request is interrupted, counts as denied and
			// shows the toast.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				performConfirm();
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.common_myqx), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
