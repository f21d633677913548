/*
 * Reacts to shaking the device: while the activity is in the foreground, an accelerometer listener
 * checks each reading and, when any axis passes the threshold, vibrates and posts SENSOR_SHAKE to
 * the main-thread handler, which rewrites a text view. The listener is registered in onResume and
 * removed in onPause, so readings only arrive between those two calls. queryData fetches a list on
 * a background thread into the shared response field and reports the outcome to the same handler.
 * The handler hides the loading indicator first for every message it receives, whatever its code.
 */
package com.brivevex.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.RegistResponse;

import java.util.HashMap;
import java.util.Map;

/**
 *摇一摇模块
 * 
 */
public class ShakeActivity extends BaseMainActivity implements View.OnClickListener {

	private static final String TAG = "TestSensorActivity";
	private SensorManager sensorManager;//加速度传感器
	private Vibrator vibrator;//震动器
	/**
	 * Message code posted on a shake; it is kept apart from 0 and -1, which queryData sends for
	 * success and failure.
	 */
	private static final int SENSOR_SHAKE = 0x0014;//加速度达到某个值时的定义
	/**
	 * Shared between the worker thread, which replaces it with the parsed reply, and the handler,
	 * which reads its message text on failure.
	 */
	RegistResponse response = null;
	
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread building the
	 * activity, the main thread; sensor and network threads go through it to touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case -1:
				// Reads the message from the reply the worker stored just before it sent -1.
				Toast.makeText(ShakeActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
				break;
			case SENSOR_SHAKE:
				TextView textView=(TextView) innerView.findViewById(R.id.yyy);
				textView.setText("我要完了");
				
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_shake);
		setTitle(R.string.common_search);
		// Both services are fetched once here; onResume and onPause only use the sensor manager
		// when it is not null.
		sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);//摇一摇调用的东西
		vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);//调用震动器

	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		}
		
	}
	
	protected void queryData() {
		ShowLoading();
		// A placeholder object is created so the worker has something to lock on; the worker then
		// swaps the field for the parsed reply.
		if (response==null) {
			response = new RegistResponse();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (response) {
					Map<String, String> parameters = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("xlmembercard/GetComList/DJEHBSUAAY", parameters, RegistResponse.class);
					try {
						response = (RegistResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						// An error code of "0" counts as success; any other value sends -1 so the
						// handler shows the server message.
						if (response.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	
	/**
	 * 重力加速度的监听,实现SensorEventListener接口,在类里面重写事件.
	 */
	private SensorEventListener sensorEventListener = new SensorEventListener() {
		// 当传感器精度修改的时候
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
		// 当传感器监测到的数值发生变化时就会调用
		@Override
		public void onSensorChanged(SensorEvent event) {
			// 因为是3个坐标,所以值是个数组
			float[] values = event.values;
			float x = values[0];
			float y = values[1];
			float z = values[2];
			// Accelerometer values are in m/s², and a device lying still reads about 9.8 on one
			// axis, so this needs roughly twice gravity; for example x = -20.5 gives 20.5 > 19 and
			// counts as a shake.
			int times = 19;
			// 摇一摇 
			if (Math.abs(x) > times || Math.abs(y) > times || Math.abs(z) > times) {
				// 截取到摇一摇的动作后就干这个
				vibrator.vibrate(200);//震动的毫秒数
				// Every reading above the threshold vibrates and posts its own message, so a
				// sustained shake triggers several times.
				Message message = new Message();
				message.what = SENSOR_SHAKE;
				mHandler.sendMessage(message);
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// 只要前台一激活就注册加速度传感器的监听
		if (sensorManager != null) {
			// 加速度传感器
			sensorManager.registerListener(
							sensorEventListener,								// 这个对象地址
							sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),// 获取到加速度传感器
							SensorManager.SENSOR_DELAY_NORMAL);// 正常的采样频率
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		//加速度传感器  取消监听动作
		if (sensorManager != null) {
			// Unregistering here stops sensor callbacks while the activity is not in the
			// foreground.
			sensorManager.unregisterListener(sensorEventListener);
		}
		
		
		
	}

}
