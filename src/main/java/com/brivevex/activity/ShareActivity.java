/*
 * Shares content through the WeChat SDK: the caller puts one of the SHART_TYPE constants under
 * KEY_SHART_TYPE plus the matching KEY_ extras into the intent, and the user taps a target.
 * onClick maps the session targets to 1 and the timeline targets to 0, and wx dispatches on the
 * share type to a builder. Each builder reads its extras, builds a WXMediaMessage with a 50x50
 * thumbnail where it uses one, sends it through the application's shared API object and finishes
 * the activity. Images come from getBitmap, which downloads synchronously on the calling thread.
 * onCreate also installs StrictMode policies that log main-thread disk and network access and end
 * the process when a closable or SQLite object leaks.
 */
package com.brivevex.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;
import com.brivevex.wxapi.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *微信分享页面
 */
public class ShareActivity extends Activity implements View.OnClickListener {

	/**
	 * Values for KEY_SHART_TYPE; each one selects one builder in wx.
	 */
	public static final int SHART_TYPE_TEXT = 0;//纯文本
	public static final int SHART_TYPE_IMAGE = 1;//纯图片
	public static final int SHART_TYPE_MUSIC = 2;//音乐
	public static final int SHART_TYPE_VIDEO = 3;//视频
	public static final int SHART_TYPE_WEB = 4;//网页
	
	/**
	 * Int extra; when it is absent, wx reads -1, which matches no case, so nothing is sent and the
	 * screen stays open.
	 */
	public static final String KEY_SHART_TYPE = "key_shart_type";
	
	public static final String KEY_TEXT = "key_text";
	
	public static final String KEY_IMAGE_URL = "key_image_url";
	
	public static final String KEY_MUSIC_URL = "key_music_url";
	public static final String KEY_MUSIC_TITLE = "key_music_title";
	public static final String KEY_MUSIC_DESCRIPTION = "key_music_description";
	public static final String KEY_MUSIC_IMAGE_URL = "key_music_image_url";
	
	public static final String KEY_VIDEO_URL = "key_video_url";
	public static final String KEY_VIDEO_TITLE = "key_video_title";
	public static final String KEY_VIDEO_DESCRIPTION = "key_video_description";
	public static final String KEY_VIDEO_IMAGE_URL = "key_video_image_url";
	
	public static final String KEY_WEB_URL = "key_web_url";
	public static final String KEY_WEB_TITLE = "key_web_title";
	public static final String KEY_WEB_DESCRIPTION = "key_web_description";
	public static final String KEY_WEB_IMAGE_URL = "key_web_image_url";
	
	/**
	 * Side length in pixels; createScaledBitmap stretches to 50x50 without keeping the aspect
	 * ratio, so a 400x200 image ends up squashed.
	 */
	private int THUMB_SIZE = 50;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		findViewById(R.id.wxpyq_iv).setOnClickListener(this);
		findViewById(R.id.wxhy_iv).setOnClickListener(this);
		findViewById(R.id.qqhy_iv).setOnClickListener(this);
		findViewById(R.id.qqkj_iv).setOnClickListener(this);
		
		findViewById(R.id.wxpyq_tv).setOnClickListener(this);
		findViewById(R.id.wxhy_tv).setOnClickListener(this);
		findViewById(R.id.qqhy_tv).setOnClickListener(this);
		findViewById(R.id.qqkj_tv).setOnClickListener(this);
		
		findViewById(R.id.toparea_v).setOnClickListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);
		
		// The thread policy only logs; penaltyDeath is set on the VM policy alone, so only leaked
		// objects end the process.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		.detectDiskReads().detectDiskWrites().detectNetwork()
		.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
		.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
		.penaltyLog().penaltyDeath().build());
	}
	
	private void wx(int type) {
		//用于设置微信返回这个页面的类型
		SharedPreferencesUtil.saveObject("wx_do_type", "1");
		int shart_type = getIntent().getIntExtra(KEY_SHART_TYPE, -1);
		switch (shart_type) {
		case SHART_TYPE_TEXT:
			initText(type);
			break;
		case SHART_TYPE_IMAGE:
			initImage(type);
			break;
		case SHART_TYPE_MUSIC:
			initMusic(type);
			break;
		case SHART_TYPE_VIDEO:
			initVideo(type);
			break;
		case SHART_TYPE_WEB:
			initWeb(type);
			break;

		default:
			break;
		}
	}

	private void initText(int type) {
		String text = getIntent().getStringExtra(KEY_TEXT);
		
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds, as a string, identifies this request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Type 0 posts to the timeline; any other value, including 1 from the session buttons,
		// goes to a single chat.
		if (type==0) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		//调用api接口发送数据到微信
		MyApplication.getIns().getWxApi().sendReq(req);	
		// Finishes right after sending, without waiting for any reply.
		ShareActivity.this.finish();
	}
	
	private void initImage(int type) {
		String imageUrl = getIntent().getStringExtra(KEY_IMAGE_URL);
		
		Bitmap bmp= getBitmap(imageUrl);
		// getBitmap returns null for a malformed URL, an I/O failure or undecodable data; the
		// share is dropped with a toast.
		if (bmp==null) {
			Toast.makeText(ShareActivity.this, getResources().getString(R.string.common_jxcw), Toast.LENGTH_LONG).show();
			ShareActivity.this.finish();
			return;
		}
		

		// The full-size bitmap is the shared image, and a scaled copy of it becomes the thumbnail
		// below.
		WXImageObject imgObj = new WXImageObject(bmp);
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		if (type==0) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		//调用api接口发送数据到微信
		MyApplication.getIns().getWxApi().sendReq(req);	
		ShareActivity.this.finish();
	}
	
	private void initMusic(int type) {
		WXMusicObject musicObj = new WXMusicObject();
		musicObj.musicUrl = getIntent().getStringExtra(KEY_MUSIC_URL);

		WXMediaMessage msg = new WXMediaMessage(musicObj);
		msg.mediaObject = musicObj;
		msg.title = getIntent().getStringExtra(KEY_MUSIC_TITLE);
		msg.description = getIntent().getStringExtra(KEY_MUSIC_DESCRIPTION);
		
		// The music share needs this thumbnail; if it cannot be downloaded, nothing is sent.
		Bitmap bmp= getBitmap(getIntent().getStringExtra(KEY_MUSIC_IMAGE_URL));
		if (bmp==null) {
			Toast.makeText(ShareActivity.this, getResources().getString(R.string.common_jxcw), Toast.LENGTH_LONG).show();
			ShareActivity.this.finish();
			return;
		}
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		if (type==0) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		//调用api接口发送数据到微信
		MyApplication.getIns().getWxApi().sendReq(req);	
		ShareActivity.this.finish();
	}
	
	private void initVideo(int type) {
		// Any exception here, including a failed thumbnail download, shows an error toast. The
		// activity still finishes without sharing.
		try {
			WXVideoObject videoObj = new WXVideoObject();
			videoObj.videoUrl = getIntent().getStringExtra(KEY_VIDEO_URL);

			WXMediaMessage msg = new WXMediaMessage(videoObj);
			msg.title = getIntent().getStringExtra(KEY_VIDEO_TITLE);
			msg.description = getIntent().getStringExtra(KEY_VIDEO_DESCRIPTION);
			
			Bitmap bmp= getBitmap(getIntent().getStringExtra(KEY_VIDEO_IMAGE_URL));
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			if (type==0) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}else {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			//调用api接口发送数据到微信
			MyApplication.getIns().getWxApi().sendReq(req);	
		} catch (Exception e) {
			Toast.makeText(ShareActivity.this, getResources().getString(R.string.common_jxcw), Toast.LENGTH_LONG).show();
		}
		ShareActivity.this.finish();	
	}
	
	private void initWeb(int type) {
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = getIntent().getStringExtra(KEY_WEB_URL);
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = getIntent().getStringExtra(KEY_WEB_TITLE);
			msg.description = getIntent().getStringExtra(KEY_WEB_DESCRIPTION);


			// An empty image extra falls back to the launcher icon; a set URL that fails to
			// download leaves bmp null, and the scaling call below then throws into the catch.
			Bitmap bmp=null;
			if (StringUtils.isNotEmpty(getIntent().getStringExtra(KEY_WEB_IMAGE_URL))) {
				bmp= getBitmap(getIntent().getStringExtra(KEY_WEB_IMAGE_URL));
			}else {
				bmp=BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			}
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			if (type==0) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}else {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			//调用api接口发送数据到微信
			MyApplication.getIns().getWxApi().sendReq(req);	
		} catch (Exception e) {
			Toast.makeText(ShareActivity.this, getResources().getString(R.string.common_jxcw), Toast.LENGTH_LONG).show();
		}

		ShareActivity.this.finish();	
	}

	/**
	 * Returns null for a malformed URL, which includes a null string, and for an I/O error;
	 * decodeStream also gives null when the body is not an image. The stream and connection are
	 * released in finally on every path, but only IOException is caught in the download block, so
	 * other runtime exceptions reach the caller.
	 */
	private static Bitmap getBitmap(String url) { 
		URL myFileUrl = null; 
		Bitmap bitmap = null; 
		try { 
			myFileUrl = new URL(url); 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
		if (myFileUrl == null) { 
			return null; 
		} 
		HttpURLConnection conn = null;
		InputStream is = null;
		try { 
			conn = (HttpURLConnection) myFileUrl.openConnection(); 
			// The download runs on the UI thread, so a slow or unreachable server gives up within
			// seconds and the share goes on as a failed download.
			conn.setConnectTimeout(2000); 
			conn.setReadTimeout(2000); 
			conn.setDoInput(true); 
			conn.connect(); 
			is = conn.getInputStream(); 
			bitmap = BitmapFactory.decodeStream(is); 
		} catch (IOException e) { 
			e.printStackTrace(); 
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap; 
	} 
	 

	
	@Override
	public void onClick(View v) {
		
		// Each target has an icon and a label that do the same thing; tapping the area above the
		// panel or the close button leaves without sharing.
		switch (v.getId()) {
		case R.id.wxhy_iv:
			wx(1);
			break;
		case R.id.wxhy_tv:
			wx(1);
			break;
		case R.id.wxpyq_iv:
			wx(0);
			break;
		case R.id.wxpyq_tv:
			wx(0);
			break;
		case R.id.qqhy_iv:
			qq(1);
			break;
		case R.id.qqhy_tv:
			qq(1);
			break;
		case R.id.qqkj_iv:
			qq(0);
			break;
		case R.id.qqkj_tv:
			qq(0);
			break;
		case R.id.toparea_v:
			finish();
			break;
		case R.id.close_btn:
			finish();
			break;
			
		}
		
	}
	
	private void qq(int type) {
		
	}
}
