/*
 * Shows a single scrolling picker of names and returns the entry the user confirms. onCreate reads
 * a list of CommonData, a title and the code of the current choice from the launch intent. init0
 * fills the wheel with each entry's name and preselects the one whose code matches. onClick maps
 * the selected name back to its entry and returns its code and name.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.http.model.CommonData;
import com.brivevex.view.CommonDatePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单功能列表选择
 *
 */
@SuppressLint("SimpleDateFormat")
public class CommonSingleSlipChoiceActivity extends Activity implements View.OnClickListener {
	//data
	private List<CommonData> dataList;
	//当前选中code
	private String currentDataCode;
	private TextView confirm_textview,title_tv;
	private CommonDatePickerView data_pv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_single_slip_choice_activity);	
		
		getIntent();
		
		dataList = (List<CommonData>) getIntent().getSerializableExtra("dataList");
		String title = getIntent().getStringExtra("title");
		currentDataCode = getIntent().getStringExtra("currentDataCode");
		
		data_pv  =(CommonDatePickerView)findViewById(R.id.data_pv);
		confirm_textview = (TextView)findViewById(R.id.confirm_textview);
		title_tv = (TextView)findViewById(R.id.title_tv);
		
		title_tv.setText(title);
		
		// Taps on root_rl close the screen without a result; the listener on content_ll keeps taps
		// inside the panel from reaching root_rl.
		findViewById(R.id.root_rl).setOnClickListener(this);
		findViewById(R.id.content_ll).setOnClickListener(this);

		init0();
	}
	
	public void init0()
	{
		confirm_textview.setOnClickListener(this);
		List<String> datalist = new ArrayList<String>();
		
		for(CommonData comData : dataList)
		{
			datalist.add(comData.getComName());
		}
		
		data_pv.setData(datalist);
		
		// With no current code the wheel keeps its default selection; otherwise the first entry
		// whose code matches is selected.
		if(currentDataCode!=null)
		{

			for(CommonData comData : dataList)
			{
				if(comData.getComCode().equals(currentDataCode))
				{
					data_pv.setCurrentSelected(comData.getComName());
					break;
				}
			}
		}
	
	
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if(vId == R.id.confirm_textview)
		{
			String cardtypename = data_pv.getDate();
			Intent intent = new Intent();
			
			// Lookup goes by name, so with duplicate names the first entry's code is returned. If
			// no name matches, RESULT_OK is still set, with an intent that carries neither extra.
			for(CommonData comData : dataList)
			{
				if(cardtypename.equals(comData.getComName()))
				{
					intent.putExtra( "cardtypeid", comData.getComCode());
					intent.putExtra( "cardtypename", comData.getComName());
					
					break;
				}
			}
			setResult(RESULT_OK, intent);
			finish();
		}else if(vId == R.id.root_rl)
		{
			finish();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.	
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
