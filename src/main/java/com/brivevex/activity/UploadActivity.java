/*
 * Uploads a list of local images one after another to an OSS bucket, shows per-item progress, and
 * returns the URLs of the successful uploads. batchUpload resets the counters, and upload either
 * finishes with the result or posts message 1. Handler case 1 picks an object key and calls
 * aliyunUpload, whose completion callbacks advance index, post a 100% progress message and call
 * upload again. The cancel button sets cancelled, cancels the running task and clears the handler
 * queue, which stops this chain.
 */
package com.brivevex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.CompressUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UploadActivity extends Activity{
	private Context mContext;
	private Message message;
	private TextView progress_tv,uploaddesc_tv;
	private ProgressBar bar;
	private PutObjectRequest put;
	private OSSAsyncTask task;
	/**
	 * Volatile because the cancel button writes it on the main thread while upload, called from
	 * the completion callbacks, reads it.
	 */
	private volatile boolean cancelled;
	/**
	 * Set in handler case 1 and read back in onSuccess to build the URL; uploads run one at a
	 * time, so the next item overwrites it only after the previous one completes.
	 */
	private String objectKey;
	/**
	 * Intent extra key; its value is UPLOAD_PATH_HEAD or UPLOAD_PATH_EVALUATE, which picks the
	 * remote folder.
	 */
	public static final String UPLOAD_PATH = "upload_path";
	public static final String UPLOAD_PATH_HEAD = "upload_path_head";
	public static final String UPLOAD_PATH_EVALUATE = "upload_path_evaluate";
	private String uploadPath ="";
	private int maxSize;
	/**
	 * Position in pathList of the current item, advanced on both success and failure, so a failed
	 * image is skipped rather than retried.
	 */
	private int index;
	private int successCount;
	private int faileCount;
	/**
	 * Only successes are added, so this list can be shorter than pathList and its positions need
	 * not match.
	 */
	private List<String>uploadUrl;
	private List<String> pathList;
	private DecimalFormat df = new DecimalFormat("######0.00");
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Progress update. For example, currentSize 512 and totalSize 2048 give 0.2500, times
			// 100 is 25.00, so the bar shows 25 and the text "25.00%".
			case 0:
				int downIndex = msg.getData().getInt("downIndex");
				BigDecimal totalSize = new BigDecimal(msg.getData().getLong("totalSize"));
				BigDecimal currentSize = new BigDecimal(msg.getData().getLong("currentSize"));
				Double douprogress = currentSize.divide(totalSize,4,RoundingMode.HALF_DOWN).multiply(new BigDecimal(100)).doubleValue();
				int progress = (int) Math.floor(douprogress);
				bar.setProgress(progress);
				progress_tv.setText(df.format(douprogress)+"%");
				uploaddesc_tv.setText(getStringByStrId(R.string.evaluate_g)+maxSize+getStringByStrId(R.string.evaluate_zzscd)+downIndex+getStringByStrId(R.string.evaluate_zcg)+successCount+getStringByStrId(R.string.evaluate_sb)+faileCount);
				break;
			// Starts the item at index; the cancelled check drops a start that was already queued
			// before cancel.
			case 1:
				if(cancelled){
					break;
				}
				if(uploadPath.equals(UPLOAD_PATH_EVALUATE)){
					// The remote name is a random 32-digit number under the folder chosen by
					// uploadPath.
					objectKey="image/evaluate_pictures/"+ CommonUtil.getRandomNumber(32) +".png";
				}
				if(uploadPath.equals(UPLOAD_PATH_HEAD)){
					objectKey="image/head_pictures/"+ CommonUtil.getRandomNumber(32) +".png";
				}
				aliyunUpload(objectKey, CompressUtils.getPathAndCompressedImage(pathList.get(index)));
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);
		mContext = this;
		bar = (ProgressBar) findViewById(R.id.progressBar1);
		progress_tv=(TextView) findViewById(R.id.progress_tv);
		uploaddesc_tv=(TextView) findViewById(R.id.uploaddesc_tv);
		uploadPath=getIntent().getStringExtra(UPLOAD_PATH);
		findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelled = true;
				if(task != null){
					task.cancel();
				}
				// Dropping queued messages prevents a pending case 1 from starting another upload
				// after finish.
				mHandler.removeCallbacksAndMessages(null);
				finish();
			}
		});
		
		pathList=(List<String>)getIntent().getSerializableExtra("pathList");
		batchUpload();
	}
	
	private void batchUpload(){
		index=0;
		maxSize=pathList.size();
		successCount=0;
		faileCount=0;
		uploadUrl=new ArrayList<String>();
		// Shows item 1 with 0 successes and 0 failures before the first progress callback arrives.
		uploaddesc_tv.setText(getStringByStrId(R.string.evaluate_g) + maxSize + getStringByStrId(R.string.evaluate_zzscd)+1 + getStringByStrId(R.string.evaluate_zcg)+0 +getStringByStrId(R.string.evaluate_sb)+0);
		upload();
	}
	
	private void upload(){
		if(cancelled){
			return;
		}
		// Once every item is done, the collected URLs go back under "uploadUrl" on the original
		// intent; an empty pathList returns an empty list at once.
		if(index>=maxSize){
			Bundle bundle=new Bundle();
			bundle.putSerializable("uploadUrl", (Serializable)uploadUrl);
			setResult(RESULT_OK, getIntent().putExtras(bundle));
			finish();
		}else{
			// The thread only posts message 1, so the upload itself is started on the handler's
			// thread.
			new Thread(){
				public void run() {
					super.run();
					mHandler.sendEmptyMessage(1);
				}
			}.start();
		}
	}
	
	private void aliyunUpload(String objectKey,String objectUrl){
		put = new PutObjectRequest("example-bucket", objectKey, objectUrl);
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				message=new Message();
				Bundle bundle = new Bundle();
				bundle.putLong("currentSize", currentSize);
				bundle.putLong("totalSize", totalSize);
				// downIndex is 1-based, so the first image is reported as 1.
				bundle.putInt("downIndex", index+1);
				message.setData(bundle);
				message.what = 0;
				mHandler.sendMessage(message);
			}
		});
		task = MyApplication.getIns().getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
		    @Override
		    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
		    	// Builds the public URL from the objectKey field, which still names the file that
		    	// just finished.
		    	String uploadUrl=MyApplication.getIns().getOss().presignPublicObjectURL("example-bucket", UploadActivity.this.objectKey);
		    	UploadActivity.this.uploadUrl.add(uploadUrl);
		    	successCount++;
		    	
		    	index++;
		    	message=new Message();
				Bundle bundle = new Bundle();
				// Forcing 100/100 shows the finished item as complete, and downIndex now counts
				// the finished items.
				bundle.putLong("currentSize", 100);
				bundle.putLong("totalSize", 100);
				bundle.putInt("downIndex", index);
				message.setData(bundle);
				message.what = 0;
				mHandler.sendMessage(message);
				upload();
		    }
		    @Override
		    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
		    	// Failures are counted and the chain continues with the next item.
		    	faileCount++;
		    	index++;
		    	message=new Message();
				Bundle bundle = new Bundle();
				bundle.putLong("currentSize", 100);
				bundle.putLong("totalSize", 100);
				bundle.putInt("downIndex", index);
				message.setData(bundle);
				message.what = 0;
				mHandler.sendMessage(message);
				upload();
		    }
		});
	}
	
	private String getStringByStrId(int id){
		return getResources().getString(id);
	}
}
