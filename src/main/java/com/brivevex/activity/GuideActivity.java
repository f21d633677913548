/*
 * Shows a full-screen, four-page first-run guide, with one bundled image per page. Only the last
 * page has a button. Pressing it records in the "escar" preferences that the guide has been seen,
 * opens the home screen and closes the guide.
 */
package com.brivevex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.brivevex.R;
import com.brivevex.adapter.GuideViewPagerAdapter;
import com.brivevex.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager vp;
	private GuideViewPagerAdapter vpadapter;
	private List<View> views;
	private Button btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the status bar so the guide pages fill the screen.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.sys_guide);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		views = new ArrayList<View>();
		View view_1 = inflater.inflate(R.layout.sys_guide_view_1, null);
		View view_2 = inflater.inflate(R.layout.sys_guide_view_2, null);
		View view_3 = inflater.inflate(R.layout.sys_guide_view_3, null);
		View view_4 = inflater.inflate(R.layout.sys_guide_view_4, null);
		ImageUtil.displayDefaultImage("drawable://" + R.drawable.sys_guide_1, (ImageView) view_1.findViewById(R.id.image_iv));;
		ImageUtil.displayDefaultImage("drawable://" + R.drawable.sys_guide_2, (ImageView) view_2.findViewById(R.id.image_iv));;
		ImageUtil.displayDefaultImage("drawable://" + R.drawable.sys_guide_3, (ImageView) view_3.findViewById(R.id.image_iv));;
		ImageUtil.displayDefaultImage("drawable://" + R.drawable.sys_guide_4, (ImageView) view_4.findViewById(R.id.image_iv));;
		// The order of the adds sets the page order in the pager.
		views.add(view_1);
		views.add(view_2);
		views.add(view_3);
		views.add(view_4);

		// The button is looked up in view_4 only, so it appears on the last page alone.
		btn = (Button) view_4.findViewById(R.id.experience_btn);
		btn.setOnClickListener(this);

		vp = (ViewPager) findViewById(R.id.guidepicshow_viewpager);
		vpadapter = new GuideViewPagerAdapter(this, views);
		vp.setAdapter(vpadapter);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.experience_btn:
			SharedPreferences preferences = getSharedPreferences(
					"escar", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();  
			// commit writes synchronously, so the flag is saved before this activity finishes.
			editor.putBoolean("isFirstIn", false);  
			editor.commit();  
			// 跳转到首页界面
			Intent intent = new Intent(GuideActivity.this, EsHomeActivity.class);
			startActivityForResult(intent, 121);
			// Called right after starting the next activity, so the zoom animations apply to this
			// switch.
			overridePendingTransition(R.anim.sys_zoomin, R.anim.sys_zoomout);
			// Finishing removes the guide from the back stack, so Back from the home screen does
			// not return to it.
			finish();
			System.gc();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		try {
			System.gc();
		} catch (Exception e) {
		}
		super.onDestroy();
	}
}
