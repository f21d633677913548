/*
 * Shows a full-screen year, month and day picker and returns the chosen date to the caller as a
 * yyyy-MM-dd string. onCreate reads the launch extras that switch on weekday labels and the 年/月/日
 * suffixes, then init0 fills the three CommonDatePickerView wheels and preselects a date. Changing
 * the year or month wheel calls onSelect, which rebuilds the day list for that month and keeps the
 * day inside it. Every wheel label is built with the suffix fields, so onClick and onSelect strip
 * those same suffixes, and any bracketed weekday, to get plain numbers back.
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
import com.brivevex.util.StringUtils;
import com.brivevex.view.CommonDatePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 通用日期控件
 *
 */
@SuppressLint("SimpleDateFormat")
public class CommonDateActivity extends Activity implements CommonDatePickerView.onSelectListener,View.OnClickListener {
	//是否显示星期
	private boolean showWeek = false;
	//是否显示中文
	private boolean showChinese = false;
	//默认日期
	private String defaultdatestr;
	

	private TextView confirm_textview;
	private CommonDatePickerView year_pv,month_pv,day_pv;

	/**
	 * Label suffixes; they stay empty unless showChinese is set, and then the replace calls that
	 * strip them leave the text unchanged.
	 */
	private String yearChinese = "";
	private String monthChinese = "";
	private String dayChinese = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Has to come before setContentView, because a window feature cannot be requested once
		 // content is set.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commondate_activity);	
		
		Intent inth = getIntent();
		showWeek = inth.getBooleanExtra( "showWeek", false);
		showChinese = inth.getBooleanExtra( "showChinese", false);
		defaultdatestr = inth.getStringExtra( "defaultdatestr"); 
		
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
		
		// A tap on root_rl closes the screen with no result. content_ll gets a listener that
		// onClick ignores, which makes it clickable, so taps inside the panel stop there instead
		// of reaching root_rl.
		findViewById(R.id.root_rl).setOnClickListener(this);
		findViewById(R.id.content_ll).setOnClickListener(this);

		init0();
	}
	
	/**
	 * Fills the three pickers and preselects today, or defaultdatestr when it parses as
	 * yyyy-MM-dd. The day list comes from the preselected month.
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
		
	
	
        // Example with both flags set: "2024-02-05" gives daymax 29 and labels "2024年", "02月",
        // "05日(星期一)". The labels come from the split text, not from the Calendar. parse throws
        // before any assignment, so a bad string leaves today's values in place.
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
		
		// Selection is by label text, so these strings must match the generated entries exactly,
		// suffixes and weekday included.
		year_pv.setCurrentSelected(defaultyear);
		month_pv.setCurrentSelected(defaultmonth);
		day_pv.setCurrentSelected(defaultday);
		
		// Only the year and month wheels get the listener, so moving the day wheel rebuilds
		// nothing.
		year_pv.setOnSelectListener(this);
		month_pv.setOnSelectListener(this);
	}

	/**
	 * Confirm joins the labels into yyyy-MM-dd, e.g. "2024年", "02月", "05日(星期一)" become
	 * "2024-02-05". Splitting on "(" drops the weekday, which only day labels carry. The date goes
	 * back under "datestr" with RESULT_OK.
	 */
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if(vId == R.id.confirm_textview)
		{
			String yearstr = year_pv.getDate();
			String monthstr = month_pv.getDate();
			String daystr = day_pv.getDate();
			
			String dateStr = yearstr.replace(yearChinese, "")+"-"+monthstr.replace(monthChinese, "")+"-"
					+daystr.replace(dayChinese, "").split("\\(")[0];
			Intent intent = new Intent();
			intent.putExtra( "datestr", dateStr);
			setResult(RESULT_OK, intent);
			finish();
		}else if(vId == R.id.root_rl)
		{
			finish();
		}
	}
	
	/**
	 * Reads all three labels and strips them to numbers. It counts the new month's days from its
	 * first day and builds a fresh day list. The old day is kept if it exists in that month;
	 * otherwise it falls back to the last day.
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
		       
		       // Compares with zero-padded 01..daymax; moving from March 31 to April finds no "31"
		       // in 01..30.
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
		       
			    // Clamps to the last day (April gives "30") and rotates once so "01" moves from
			    // the front to the end. isselect stays false here, so the next block cannot also
			    // run.
			    if(!isselect)
			    {
			    	daystr = daymax+"";
			    	
			    	String first = daydata.get(0);
			    	daydata.remove(0);
			    	daydata.add(first);
			    }
			    if(isselect&&daystr.equals(daymax+""))
			    {
			    	String first = daydata.get(0);
			    	daydata.remove(0);
			    	daydata.add(first);
			    }
			    // Reverse rotation for day "01": the last entry moves to the front, e.g. 30, 01,
			    // 02 … 29.
			    if(isselect&&daystr.equals("01"))
			    {
			    	String last = daydata.get(daydata.size()-1);
			    	daydata.remove(daydata.size()-1);
			    	daydata.add(0,last);
			    }
			    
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
	 * Fixed range of 1990 to 2100 inclusive, 111 labels.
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
	 * One zero-padded label per day 1..daymax, with the weekday in brackets when showWeek is set.
	 * A day that fails to parse is skipped, and then the list is shorter than daymax.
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
	    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the
	    // Sunday-first array; Monday, 2, gives 星期一.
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
