/*
 * Downloads an APK on a background thread and reports progress and completion through app-wide
 * broadcasts. A client binds, receives MyBinder and calls startDownload with a file name and an
 * expected byte size. The binder stores these in service fields, sets the downloading flag and
 * starts downloadAPK. The worker reuses an existing file whose length matches the expected size.
 * Otherwise it deletes that file and streams from the URL stored in shared preferences. The
 * downloading flag is shared by the binder and the worker, and it blocks a second start until the
 * worker clears it.
 */
package com.brivevex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.brivevex.util.BroadcastUtil;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadService extends Service
{
	
    public static final String TAG = "MyService";
    /**
     * Set by startDownload before the worker starts and reset by the worker on completion or
     * exception; while it is true, startDownload returns at once.
     */
    private boolean downloading = false;
    private MyBinder mBinder = new MyBinder();

    /**
     * The copy loop keeps reading only while this stays false.
     */
    private boolean mIsCancel = false;
    /**
     * Percent of bytes read against Content-Length, e.g. 512000 of 1024000 bytes gives 50.
     */
    private int mProgress = 0;
    /**
     * Compared with mProgress before each progress broadcast.
     */
    private int prevProgress = 0;
    private String downLoadName = "";
    private String downLoadPath = "";
    /**
     * Expected byte count; an existing file of exactly this length counts as already downloaded.
     */
    private long downLoadSize = 0;
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.e(TAG, "onCreate() executed" + "   download = " + downloading);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.e(TAG, "onStartCommand() executed" + "   download = " + downloading);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.e(TAG, "onDestroy() executed" + "   download = " + downloading);
    }

    /**
     * Each bind returns the same MyBinder, so every client drives this one service's download
     * state.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    public class MyBinder extends Binder
    {
        /**
         * Stores the arguments and resolves the folder before downloadAPK runs, because the worker
         * thread reads these fields. The flag is set first, so a second call made while the thread
         * runs is ignored.
         */
        public void startDownload(String downLoadName, long downLoadSize)
        {
            Log.e("TAG", "startDownload() executed");
            if (downloading)
            {
            	return;
            }
            else
            {
            	DownLoadService.this.downLoadSize = downLoadSize;
            	DownLoadService.this.downLoadName = downLoadName;
            	DownLoadService.this.downLoadPath = CommonUtil.getDownloadApkFolder();
            	downloading = true;
            	downloadAPK();
            }
        }
    }

    private void downloadAPK()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// When external storage is not mounted, the thread ends without sending any
					// broadcast.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
						File downLoadPathFile = new File(downLoadPath);
						if (!downLoadPathFile.exists())
						{
							// mkdir creates only the last folder of the path, not missing parents.
							downLoadPathFile.mkdir();
						}

						File apkFile = new File(downLoadPath, downLoadName);
						// An existing file with the expected length is reported as complete
						// (progress 100, then the path "folder/name") with no network access. A
						// shorter or longer file is deleted and fetched again.
						if (apkFile.exists())
						{
							new FileInputStream(apkFile);
							long filesize = Long.valueOf(apkFile.length());
							if (filesize == DownLoadService.this.downLoadSize)
							{
								BroadcastUtil.sendBroadcast(BroadcastUtil.DOWN_LOAD_APK_PROGRESS, "progress;100");
								BroadcastUtil.sendBroadcast(BroadcastUtil.DOWN_LOAD_APK_COMPLETE, "apkpath;" + downLoadPath + "/" + downLoadName);
								downloading = false;
								return;
							}
							else
							{
								apkFile.delete();
							}
						}

						// The source URL comes from the preference key "url_download", not from
						// startDownload's arguments.
						URL url = new URL(SharedPreferencesUtil.getObject("url_download").toString());
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.connect();
						InputStream is = conn.getInputStream();
						int length = conn.getContentLength();

						File file = new File(downLoadPath, downLoadName);
						FileOutputStream fos = new FileOutputStream(file);

						int count = 0;
						// 缓存
						byte buf[] = new byte[1024];
						while (!mIsCancel)
						{
							// read fills up to 1024 bytes and returns -1 at end of stream.
							int numread = is.read(buf);
							count += numread;
							// The float cast keeps the fraction, e.g. 1024 of 2048 bytes gives
							// 0.5, then 50; integer division would give 0.
							mProgress = (int) (((float) count / length) * 100);
							if (prevProgress != mProgress)
							{
								BroadcastUtil.sendBroadcast(BroadcastUtil.DOWN_LOAD_APK_PROGRESS, "progress;" + mProgress);
							}
							// A non-negative count is written out. -1 ends the download: if the
							// file is present, progress 100 and the path are broadcast, the flag
							// is cleared and the loop exits.
							if (numread >= 0)
							{
								fos.write(buf, 0, numread);
							}
							else
							{
								File apkFinalFile = new File(downLoadPath, downLoadName);
								if (!apkFinalFile.exists())
								{
									return;
								}
								BroadcastUtil.sendBroadcast(BroadcastUtil.DOWN_LOAD_APK_PROGRESS, "progress;100");
								BroadcastUtil.sendBroadcast(BroadcastUtil.DOWN_LOAD_APK_COMPLETE, "apkpath;" + downLoadPath + "/" + downLoadName);
								downloading = false;
								break;
							}
						}

						fos.close();
						is.close();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					downloading = false;
				}
			}
		}).start();
	}
}
