/*
 * Lets the user pick a date range on one picker screen, start date first and end date second, and
 * returns both as yyyy-MM-dd strings. onCreate reads the launch extras, sets the title and the
 * confirm button to their start-step texts, and calls init0 to fill and preselect the year, month
 * and day wheels. onClick runs a two-step flow held in curFlag and startTime: the first confirm
 * stores the start date and relabels the screen, and the second checks the order and returns the
 * range. onSelect keeps the day wheel matched to the chosen year and month.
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
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.util.StringUtils;
import com.brivevex.view.CommonDatePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 通用日期控件(区间选择)
 *
 */
@SuppressLint("SimpleDateFormat")
public class CommonDateSectionActivity extends Activity implements CommonDatePickerView.onSelectListener,View.OnClickListener {
	//是否显示星期
	private boolean showWeek = false;
	//是否显示中文
	private boolean showChinese = false;
	//默认日期
	private String defaultdatestr;
	//当前状态  0 开始时间  1结束时间
	private int curFlag = 0;  
	//startTime
	private String startTime;
	/**
	 * Used only by onClick to compare startTime with the end date; init0 and onSelect build their
	 * own formatters.
	 */
	private SimpleDateFormat sdf;

	private TextView confirm_textview,title_tv;
	private CommonDatePickerView year_pv,month_pv,day_pv;

	/**
	 * Empty unless showChinese is set; every wheel label is built with these, and the readers
	 * strip them off again.
	 */
	private String yearChinese = "";
	private String monthChinese = "";
	private String dayChinese = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // requestWindowFeature is only allowed before setContentView.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commondate_activity);	
		
		Intent inth = getIntent();
		showWeek = inth.getBooleanExtra( "showWeek", false);
		showChinese = inth.getBooleanExtra( "showChinese", false);
		defaultdatestr = inth.getStringExtra( "defaultdatestr"); 
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		if(showChinese)
		{
			yearChinese = "年";
			monthChinese = "月";
			dayChinese = "日";
		}
		
		
		
		year_pv  =(CommonDatePickerView)findViewById(R.id.year_pv);
		month_pv  =(CommonDatePickerView)findViewById(R.id.month_pv);
		day_pv  =(CommonDatePickerView)findViewById(R.id.day_pv);
		confirm_textview = (TextView)findViewById(R.id.confirm_textview);
		title_tv = (TextView)findViewById(R.id.title_tv);
		
		// root_rl dismisses without a result. content_ll is made clickable by its listener and
		// then ignored in onClick, so taps on the panel itself do not fall through and close the
		// screen.
		findViewById(R.id.root_rl).setOnClickListener(this);
		findViewById(R.id.content_ll).setOnClickListener(this);

		// Start-step texts; the first confirm in onClick swaps them for the end-step texts.
		title_tv.setText(getResources().getString(R.string.common_kssj));
		confirm_textview.setText(getResources().getString(R.string.common_xyb));
		init0();
	}
	
	/**
	 * Fills the pickers and preselects today, or defaultdatestr when it parses. The day list
	 * comes from the preselected month.
	 */
	public void init0()
	{
		confirm_textview.setOnClickListener(this);
		
		Calendar today = Calendar.getInstance();
		int curryear = today.get(Calendar.YEAR);
		int currmonth = today.get(Calendar.MONTH) + 1;
		int currday = today.get(Calendar.DAY_OF_MONTH);
		int daymax = today.getActualMaximum(Calendar.DAY_OF_MONTH);//当前月份天数
		
		//星期
		String weekstr = getWeekOfDate(today);
		String defaultyear = curryear+yearChinese;
		String defaultmonth = ((currmonth<10)?("0"+currmonth):(currmonth+""))+monthChinese;
		String defaultday = "";
		if(showWeek)
		{
			defaultday = ((currday<10)?("0"+currday):(currday+""))+dayChinese+"("+weekstr+")";
		}else{
			defaultday = ((currday<10)?("0"+currday):(currday+""))+dayChinese;
		}
		
	
	
        // Example with only showWeek set: "2023-11-30" gives daymax 30 and labels "2023", "11",
        // "30(星期四)". If parsing fails, nothing has been reassigned yet, so today stays
        // preselected.
        try {
        	if(StringUtils.isNotEmpty(defaultdatestr))
        	{
	            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	            Date testdate = sdf.parse(defaultdatestr);
	            Calendar calendar = Calendar.getInstance();
	            calendar.setTime(testdate);
	            curryear = calendar.get(Calendar.YEAR);
	            currmonth = calendar.get(Calendar.MONTH) + 1;
	            daymax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	            
	            String[] arr = defaultdatestr.split("-");
	            defaultyear = arr[0]+yearChinese;
	            defaultmonth =arr[1]+monthChinese;
	            if(showWeek)
	            {
		            defaultday =arr[2]+dayChinese+"("+getWeekOfDate(calendar)+")";
	            }else{
		            defaultday =arr[2]+dayChinese;
	            }
        	}
        } catch (ParseException e) {
            e.printStackTrace();
        }	
	
	
		List<String> yeardata = getYear();
		List<String> monthdata = getMonth();
		List<String> daydata = getDay(curryear+"", currmonth+"", daymax);
		year_pv.setData(yeardata);
		month_pv.setData(monthdata);
		day_pv.setData(daydata);
		
		// The wheels match by exact label, so these strings must have the same padding and
		// suffixes as getYear, getMonth and getDay produce.
		year_pv.setCurrentSelected(defaultyear);
		month_pv.setCurrentSelected(defaultmonth);
		day_pv.setCurrentSelected(defaultday);
		
		// The day wheel has no listener, so only year and month changes rebuild the day list.
		year_pv.setOnSelectListener(this);
		month_pv.setOnSelectListener(this);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if(vId == R.id.confirm_textview)
		{
			String yearstr = year_pv.getDate();
			String monthstr = month_pv.getDate();
			String daystr = day_pv.getDate();
			
			// Built the same way for both steps, e.g. "2024年", "03月", "10日(星期日)" become
			// "2024-03-10".
			String endDateStr = yearstr.replace(yearChinese, "")+"-"+monthstr.replace(monthChinese, "")+"-"
					+daystr.replace(dayChinese, "").split("\\(")[0];
			// The wheels are not reset, so the end step opens on the date just stored as the
			// start.
			if(curFlag==0) {     //第一次点击下一步
				curFlag = 1;
				startTime = endDateStr;
				title_tv.setText(getResources().getString(R.string.common_jssj));
				confirm_textview.setText(getResources().getString(R.string.common_query));
			}else {            //第二次点击下一步
				try {
					long time1 = sdf.parse(startTime).getTime();
					long time2 = sdf.parse(endDateStr).getTime();
					// Equal dates pass. A start after the end, such as 2024-03-10 against
					// 2024-03-05, only shows the toast and leaves the screen on the end step, so
					// the user can pick another end date.
					if(time1>time2) {
						Toast.makeText(MyApplication.getIns(), MyApplication.getIns().getResources().getString(R.string.common_qssjbndyjssj), Toast.LENGTH_SHORT).show();
					}else {
						Intent intent = new Intent();
						intent.putExtra( "startTime", startTime);
						intent.putExtra( "endTime", endDateStr);
						setResult(RESULT_OK, intent);
						finish();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}else if(vId == R.id.root_rl)
		{
			finish();
		}
	}
	
	/**
	 * Year or month changed: strip the labels to numbers and take the month length from its first
	 * day. Regenerate the day labels and keep the current day when it exists, or else use the
	 * month's last day.
	 */
	@Override
	public void onSelect(String text) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String yearstr = year_pv.getDate();
        String monthstr = month_pv.getDate();
        String daystr = day_pv.getDate();
        
        yearstr = yearstr.replace(yearChinese, "");
        monthstr = monthstr.replace(monthChinese, "");
        daystr = daystr.replace(dayChinese, "").split("\\(")[0];
        
        try {
        	 Date date = df.parse(yearstr+"-"+monthstr+"-01");
		        Calendar calendar = Calendar.getInstance();
		        calendar.setTime(date);
		        
		       int daymax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);//当前月份天数
		       
		       List<String> daydata = getDay(yearstr+"", monthstr+"", daymax);
		       
		       // Checks the current day against 01..daymax; going from January 31 to February 2023
		       // finds no "31" in 01..28.
		       Boolean isselect = false;
		       for(int i = 1;i<=daymax;i++)
		       {
		    	   	String daystrt = ((i<10)?("0"+i):(i+""));
		    	   	if(daystrt.equals(daystr))
		    	   	{
		    	   		isselect = true;
		    	   		break;
		    	   	}
		       }
		       
			    // That case uses the last day ("28") and moves "01" from the front of the list to
			    // the end. isselect stays false, so the block after this one is skipped.
			    if(!isselect)
			    {
			    	daystr = daymax+"";
			    	
			    	String first = daydata.get(0);
			    	daydata.remove(0);
			    	daydata.add(first);
			    }
			    // A kept day equal to the last day gets the same rotation.
			    if(isselect&&daystr.equals(daymax+""))
			    {
			    	String first = daydata.get(0);
			    	daydata.remove(0);
			    	daydata.add(first);
			    }
			    // A kept day of "01" gets the opposite rotation: the last entry goes to the front,
			    // e.g. 28, 01 … 27.
			    if(isselect&&daystr.equals("01"))
			    {
			    	String last = daydata.get(daydata.size()-1);
			    	daydata.remove(daydata.size()-1);
			    	daydata.add(0,last);
			    }
			    
		        // daystr now names a real day of this month, so this parse cannot land in the next
		        // month.
		        calendar.setTime(df.parse(yearstr+"-"+monthstr+"-"+daystr));
		        
				//星期
				String weekstr = getWeekOfDate(calendar);
		       
			String defaultday = "";
			if(showWeek)
			{
			    defaultday =daystr+dayChinese+"("+weekstr+")";
			}else{
			    defaultday =daystr+dayChinese;
			}
		       
		       day_pv.setCurrentSelected(daydata,defaultday);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	public List<String> getMonth()
	{
		List<String> alldata = new ArrayList<String>();
		
		for(int i= 1;i<=12;i++)
		{
			String itemvalue = i+monthChinese;
			if(i<10)
			{
				itemvalue = "0"+itemvalue;
			}
			alldata.add(itemvalue);
		}
		
		return alldata;
	}
	
	/**
	 * Covers 1990 to 2100 inclusive.
	 */
	public List<String>  getYear()
	{
		List<String> alldata = new ArrayList<String>();
		for(int i= 1990;i<=2100;i++)
		{
			String itemvalue = i+yearChinese;
			alldata.add(itemvalue);
		}
		
		return alldata;
	}
	
	/**
	 * Zero-padded day labels for 1..daymax, each with its weekday in brackets when showWeek is
	 * set. A ParseException skips that day.
	 */
	public List<String> getDay(String yearstr,String monthstr,int daymax)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");	
		
		//星期
		String[] weeks = {"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
		Calendar cal=Calendar.getInstance(); 
		List<String> alldata = new ArrayList<String>();
		
		for(int i = 1;i<=daymax;i++)
		{
			String daystr = ((i<10)?("0"+i):(i+""));
			
		    try {
		    	   cal.setTime(sdf.parse(yearstr+"-"+monthstr+"-"+daystr));
		            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		            if (w < 0){
		                w = 0;
		            }
		            if(showWeek)
		            {
			            alldata.add(daystr+dayChinese+"("+weeks[w]+")");
		            }else{
		            	alldata.add(daystr+dayChinese);
		            }
		        } catch (ParseException e) {
		            e.printStackTrace();
		        }
		}
		return alldata;
	}
	
	
	//获取 星期
	public String getWeekOfDate(Calendar cal) {
	    String[] weekDays = {"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
	    // DAY_OF_WEEK is 1 for Sunday up to 7 for Saturday; minus 1 indexes the Sunday-first
	    // array.
	    int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
	    if (w < 0){
	        w = 0;
	    }
	    return weekDays[w];
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.	
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
