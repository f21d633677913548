/*
 * Shows a search screen with three keyword categories, each with its own saved history, plus a row
 * of hot keywords fetched from the server. The category is the text of type_tv, chosen from a
 * drop-down popup. Every history, search and tap path compares that text with "宝贝", "店铺" and "优惠券"
 * to pick the list, its storage key and the target screen. Histories are read through
 * SharedPreferencesUtil, rendered by mHandler, reordered by mHandler1 and saved before a search
 * starts. Network calls run on plain threads and report to mHandler by message code, and each
 * search or chip tap starts a target with request code 121 and then finishes this activity.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.KeyWordData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.RegistResponse;
import com.brivevex.http.response.RmscResponse;
import com.brivevex.util.MyLinearlayout;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SearchActivity extends BaseMainActivity implements OnClickListener {

	
	private TextView type_tv;
	private EditText activity_search_et;
	private TextView activity_search_tv;
	private ImageView activity_search_imgsc;
	private MyLinearlayout search_mylinearlayout;
	private MyLinearlayout search_mylinearlayout1;
	private MyLinearlayout search_mylinearlayout2;
	private MyLinearlayout search_mylinearlayout_rm;
	private LinearLayout search_delete_ll;

	private View contentView;
	private TextView mtextView;
	
	private Intent intent;
	private Intent intent1;
	private Intent intent2;
	private View body_1;

	/**
	 * Responses written by the worker threads and read by mHandler when it renders the hot keyword
	 * row or shows an error toast.
	 */
	private RegistResponse response=null;
	private RmscResponse mResponse=null;
	
	/**
	 * Per-category counters: a category's saved history is read only when its counter first
	 * reaches 1, so selecting the same category again does not add its chips a second time.
	 */
	private int Searchint=0;
	private int Searchint1=0;
	private int Searchint2=0;
	/**
	 * Created on the UI thread, so messages sent from the worker threads are handled there; codes
	 * 6 to 9 render chips and -1 to -3 show toasts.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			// Builds one chip per hot keyword; each chip carries its KeyWordData as the tag so the
			// click handler can read both the name and the URL.
			case 6:
				//热门搜索
				if (mResponse != null) {
					// A response without a key list leaves the hot keyword row empty.
					if(mResponse.getKey()==null) return;
					for (int i = 0; i < mResponse.getKey().size(); i++) {
						contentView=LayoutInflater.from(SearchActivity.this).inflate(R.layout.search_text, null);
						mtextView=(TextView) contentView.findViewById(R.id.search_tv);
						mtextView.setText(mResponse.getKey().get(i).getName());
						mtextView.setTextColor(Color.parseColor("#FF5F6F"));
						mtextView.setTag(mResponse.getKey().get(i));
						mtextView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								closekeyboard();
								KeyWordData tag=(KeyWordData) arg0.getTag();
								// A keyword with a URL opens that URL in WebviewActivity;
								// otherwise its name goes as keyWord to TypeListActivity through
								// the shared intent.
								if(StringUtils.isNotEmpty(tag.getUrl())){
									Intent intent=new Intent();
									intent.setClass(mContext, WebviewActivity.class);
									intent.putExtra("title", "");
									intent.putExtra("url", tag.getUrl());
									startActivityForResult(intent, 121);
								}else{
									SearchActivity.this.intent.putExtra("keyWord", tag.getName());
									startActivityForResult(SearchActivity.this.intent, 121);
								}
								// Both branches close the search screen after starting the target.
								finish();
							}
						});
						search_mylinearlayout_rm.addView(contentView);
					}
				}
			
				break;
			case 7:
				// Cases 7, 8 and 9 render the "优惠券", "宝贝" and "店铺" histories into
				// search_mylinearlayout2, search_mylinearlayout and search_mylinearlayout1; each
				// chip gets an OnClickSearch holding its index and list.
				for (int i = 0; i < SearchYHJ.size(); i++) {
					contentView=LayoutInflater.from(SearchActivity.this).inflate(R.layout.search_text, null);
					mtextView=(TextView) contentView.findViewById(R.id.search_tv);
					mtextView.setText(SearchYHJ.get(i));
					mtextView.setOnClickListener(new OnClickSearch(i,SearchYHJ));
					search_mylinearlayout2.addView(contentView);
				}
				search_mylinearlayout2.invalidate();
				break;
			case 8:
				for (int i = 0; i < SearchBB.size(); i++) {
					contentView=LayoutInflater.from(SearchActivity.this).inflate(R.layout.search_text, null);
					mtextView=(TextView) contentView.findViewById(R.id.search_tv);
					mtextView.setText(SearchBB.get(i));
					mtextView.setOnClickListener(new OnClickSearch(i,SearchBB));
					search_mylinearlayout.addView(contentView);
				}
				break;
			case 9:
				for (int i = 0; i < SearchDP.size(); i++) {
					contentView=LayoutInflater.from(SearchActivity.this).inflate(R.layout.search_text, null);
					mtextView=(TextView) contentView.findViewById(R.id.search_tv);
					mtextView.setText(SearchDP.get(i));
					mtextView.setOnClickListener(new OnClickSearch(i,SearchDP));
					search_mylinearlayout1.addView(contentView);
				}
				search_mylinearlayout1.invalidate();
				break;
			// -1 and -2 read the text from the stored response object, while -3 takes it from
			// msg.obj as set by the failing request.
			case -1:
				Toast.makeText(SearchActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
				break;
			case -2:
				Toast.makeText(SearchActivity.this, mResponse.getMsg(), Toast.LENGTH_LONG).show();
				break;
			case -3:
				Toast.makeText(SearchActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Search histories per category, newest first once mHandler1 has reordered them; clearData
	 * sets a list to null and the search path recreates it.
	 */
	private List<String> SearchYHJ;
	private List<String> SearchDP;
	private List<String> SearchBB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_search);
		setTitle(R.string.common_search);
		body_1=findViewById(R.id.body_1);
		body_1.setVisibility(View.GONE);
		initViews();
		addListener();
		initDatas();
	}

	public void initViews() {
		type_tv = (TextView) findViewById(R.id.type_tv);
		activity_search_et = (EditText) findViewById(R.id.activity_search_et);
		activity_search_tv = (TextView) findViewById(R.id.activity_search_tv);
		activity_search_imgsc=(ImageView) findViewById(R.id.activity_search_imgsc);
		search_mylinearlayout =(MyLinearlayout) findViewById(R.id.search_mylinearlayout);
		search_mylinearlayout1 =(MyLinearlayout) findViewById(R.id.search_mylinearlayout1);
		search_mylinearlayout2 =(MyLinearlayout) findViewById(R.id.search_mylinearlayout2);
		search_mylinearlayout_rm =(MyLinearlayout) findViewById(R.id.search_mylinearlayout_rm);
		search_delete_ll=(LinearLayout) findViewById(R.id.search_delete_ll);
		// The three target intents are reused, so putting an extra for one search replaces the
		// value left by an earlier one.
		intent=new Intent(SearchActivity.this, TypeListActivity.class);
		intent1=new Intent(SearchActivity.this, StoreListActivity.class);
		intent2=new Intent(SearchActivity.this, WebviewActivity.class);
		SearchYHJ = new ArrayList<String>();
		SearchDP = new ArrayList<String>();
		SearchBB = new ArrayList<String>();
	}

	/**
	 * Loads the "宝贝" history on first call and shows its layout, then starts the hot keyword
	 * fetch.
	 */
	public void initDatas() {
		Searchint++;
		if (Searchint==1) {
			initDate(1);
		}
		search_mylinearlayout.setVisibility(View.VISIBLE);
		//读本地热门搜索列表
		if(SharedPreferencesUtil.getObject("test_key")!=null){
			// A cached response becomes the starting value; RCData replaces it with the fetched
			// one and saves that back under the same key before rendering.
			mResponse = (RmscResponse) SharedPreferencesUtil.getObject("test_key");
		}
		RCData(); 
	}

	/**
	 * Types 1, 2 and 3 map to the "宝贝", "店铺" and "优惠券" histories; each loads only when type_tv
	 * already shows the matching text, and the render message is posted only for a non-empty list.
	 */
	private void initDate(int type) {
		//读本地搜索列表
		switch (type) {
		case 1:
			if("宝贝".equals(type_tv.getText())){
				// The stored value replaces the list created in initViews and is null when nothing
				// was saved or the history was cleared.
				SearchBB = (List<String>) SharedPreferencesUtil.getObject("search_bb");
				if (SearchBB!=null&&SearchBB.size()!=0) {
					mHandler.sendEmptyMessage(8);
				}
			}
			break;
		case 2:
			if("店铺".equals(type_tv.getText())){
				SearchDP = (List<String>) SharedPreferencesUtil.getObject("search_dp");
				if (SearchDP!=null&&SearchDP.size()!=0) {
					mHandler.sendEmptyMessage(9);
				}
			}

			break;
		case 3:
			if("优惠券".equals(type_tv.getText())){
				SearchYHJ = (List<String>) SharedPreferencesUtil.getObject("search_yhj");
				if (SearchYHJ!=null&&SearchYHJ.size()!=0) {
					mHandler.sendEmptyMessage(7);
				}
			}
			break;
		}
		
	}

	public void addListener() {
		type_tv.setOnClickListener(this);
		activity_search_tv.setOnClickListener(this);
		activity_search_imgsc.setOnClickListener(this);
		search_delete_ll.setOnClickListener(this);
		// The editor action listener is attached only from afterTextChanged, so the search key has
		// no handler until the text has changed once; each later edit installs a new listener in
		// place of the old one.
		activity_search_et.addTextChangedListener(new Search_addTextChanged());
	}
	public void EditSearch() {
		activity_search_et.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// The text is trimmed; an empty result shows a prompt and stops, so blank terms
				// are never stored.
				String et_sus=activity_search_et.getText().toString().trim();
				if(et_sus.isEmpty()){
					Toast.makeText(SearchActivity.this,"请输入搜索关键字", Toast.LENGTH_SHORT).show();
					return false;
				}
						
					
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
						// The three category checks are separate ifs, but only one can match the
						// current text of type_tv.
						if("宝贝".equals(type_tv.getText())){
							if (SearchBB==null) {
								SearchBB = new ArrayList<String>();
							}
							if(SearchBB!=null){
								// An empty history just takes the new term; a non-empty one goes
								// through mHandler1, whose dispatchMessage runs handleMessage
								// synchronously, so the list is already reordered when it is saved
								// on the next step.
								if (SearchBB.size()==0) {
									SearchBB.add(et_sus);
								}else{
									Message msg = new Message();
									msg.obj=et_sus;
									mHandler1.dispatchMessage(msg);
								}
								SharedPreferencesUtil.saveObject("search_bb", SearchBB);
								intent.putExtra("keyWord", et_sus);
								startActivityForResult(intent, 121);
							}
						}
					if("店铺".equals(type_tv.getText())){
						if (SearchDP==null) {
							SearchDP = new ArrayList<String>();
						}
						if(SearchDP!=null){
							if (SearchDP.size()==0) {
								SearchDP.add(et_sus);
							}else{
								Message msg = new Message();
								msg.obj=et_sus;
								mHandler1.dispatchMessage(msg);
							}
							SharedPreferencesUtil.saveObject("search_dp", SearchDP);
							intent1.putExtra("title", et_sus);
							startActivityForResult(intent1, 121);
						}
					
					}
					if("优惠券".equals(type_tv.getText())){
						if (SearchYHJ==null) {
							SearchYHJ = new ArrayList<String>();
						}
						if(SearchYHJ!=null){
							if (SearchYHJ.size()==0) {
								SearchYHJ.add(et_sus);
							}else{
								Message msg = new Message();
								msg.obj=et_sus;
								mHandler1.dispatchMessage(msg);
							}
							SharedPreferencesUtil.saveObject("search_yhj", SearchYHJ);
							// The typed text is URL-encoded before it is appended to the coupon URL.
							try {
								intent2.putExtra("url", MyApplication.getIns().getWebviewUrl("app/salecoupon?key=")+URLEncoder.encode(et_sus, "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							startActivityForResult(intent2, 121);
						}
					}
					
					// Runs after any category branch, closing this screen once the target has been
					// started.
					finish();
					// 点击搜索action键之后进行处理的代码
					break;

				default:
					break;
				}
				// Returning false leaves the action to the default editor handling.
				return false;
			}
		});
	}
	
	/**
	 * Moves a term to the front of the current category's history without duplicates. Example:
	 * list [a, b] with term c becomes [a, b, c], then [c, a, b, c], and the LinkedHashSet keeps
	 * first occurrences, giving [c, a, b]; with term b the list [a, b] ends as [b, a].
	 */
	@SuppressLint("HandlerLeak")
	private Handler	mHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			hideLoading();
			String obj = (String) msg.obj;
			Set<String>mset=new LinkedHashSet<String>();
			if("宝贝".equals(type_tv.getText())){
				SearchBB.add(obj);	
				SearchBB.add(0, obj);
				mset.addAll(SearchBB);
				SearchBB.clear();
				SearchBB.addAll(mset);
				//查询数组是否有重复，并去重
			}
			if("店铺".equals(type_tv.getText())){
				SearchDP.add(obj);	
				SearchDP.add(0, obj);
				mset.addAll(SearchDP);
				SearchDP.clear();
				SearchDP.addAll(mset);
			}
			if("优惠券".equals(type_tv.getText())){
				SearchYHJ.add(obj);	
				SearchYHJ.add(0, obj);
				mset.addAll(SearchYHJ);
				SearchYHJ.clear();
				SearchYHJ.addAll(mset);
			}
		}
	};
	
	
	/**
	 * Fetches a list on a worker thread into response; a non-"0" error sends -1, whose toast reads
	 * response's message, and an HTTP exception is only printed.
	 */
	protected void queryData() {
		ShowLoading();
		if(response==null){
			response=new RegistResponse();
		}
		new Thread(){
			public void run() {
				super.run();
				synchronized (response) {
					HashMap<String, String> params = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("xlmembercard/GetComList/DJEHBSUAAY", params, RegistResponse.class);
					// 发送请求
					try {
						response = (RegistResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (response.getError().equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}
	
	/**
	 * Shows loading and fetches hot keywords on a worker thread; success saves the response under
	 * test_key and sends 6, a server error sends -2, and an HTTP exception sends -3 with its
	 * message, so mHandler hides the loading view in each case.
	 */
	protected void RCData() {
		ShowLoading();
		if(mResponse==null){
			mResponse=new RmscResponse();
		}
		new Thread(){
			public void run() {
				super.run();
				// mResponse is created on the earlier step so synchronized always has a non-null
				// object to lock.
				synchronized (mResponse) {
					HashMap<String, String> params = new HashMap<String, String>();
					CommonRequest request = new CommonRequest("xlapp/getHotKey/DJEHBSUAAY", params,
							RmscResponse.class);
					// 发送请求
					try {
						mResponse = (RmscResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (mResponse.getError().equals("0")) {
							SharedPreferencesUtil.saveObject("test_key",mResponse);
							mHandler.sendEmptyMessage(6);
						} else {
							mHandler.sendEmptyMessage(-2);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						mHandler.obtainMessage(-3, e.getMessage()).sendToTarget();
					}
				}
			};
		}.start();
	}

	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.type_tv:
			showPopupWindow();
			break;
		case R.id.activity_search_tv:
			finish();
			break;
		// Clears the history of whichever category type_tv currently shows.
		case R.id.search_delete_ll:
			clearData(type_tv.getText().toString());
			break;
		}
		
	}

	/** 
	* 显示pop视图
	*/
	private void showPopupWindow(){
		// Each of the three options sets the category text, loads that category's saved history on
		// first selection, shows only its layout and closes the popup.
		final View contentView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.popupwindow_search, null);
		final PopupWindow pop = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		pop.setTouchable(true);
		// The interceptor returns false so touches reach the popup's own option views.
		pop.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		contentView.findViewById(R.id.pop_s_tv).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type_tv.setText(R.string.pop_s_tv_text);
				Searchint++;
				if (Searchint==1) {
					initDate(1);
				}
				search_mylinearlayout.setVisibility(View.VISIBLE);
				search_mylinearlayout1.setVisibility(View.GONE);
				search_mylinearlayout2.setVisibility(View.GONE);
				search_mylinearlayout.invalidate();
				search_mylinearlayout1.invalidate();
				search_mylinearlayout2.invalidate();
				pop.dismiss();
			}
		});
		
		contentView.findViewById(R.id.pop_s_tv1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type_tv.setText(R.string.pop_s_tv1_text);
				Searchint1++;
				if (Searchint1==1) {
					initDate(2);
				}
				search_mylinearlayout.setVisibility(View.GONE);
				search_mylinearlayout1.setVisibility(View.VISIBLE);
				search_mylinearlayout2.setVisibility(View.GONE);
				search_mylinearlayout.invalidate();
				search_mylinearlayout1.invalidate();
				search_mylinearlayout2.invalidate();
				pop.dismiss();
			}
		});
		contentView.findViewById(R.id.pop_s_tv2).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type_tv.setText(R.string.pop_s_tv2_text);
				Searchint2++;
				if (Searchint2==1) {
					initDate(3);
				}
				search_mylinearlayout.setVisibility(View.GONE);
				search_mylinearlayout1.setVisibility(View.GONE);
				search_mylinearlayout2.setVisibility(View.VISIBLE);
				search_mylinearlayout.invalidate();
				search_mylinearlayout1.invalidate();
				search_mylinearlayout2.invalidate();
				pop.dismiss();
			}
		});
		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_bg));
		// The popup opens anchored below type_tv.
		pop.showAsDropDown(type_tv);
	}

	/** 
	* 清空当前类型的搜索记录
	*/
	private void clearData(String type){
		if("宝贝".equals(type)) {
			// The null list is saved, so a later initDate reads null and posts no render message;
			// the next search creates a new empty list.
			SearchBB=null;
			search_mylinearlayout.removeAllViews();
			SharedPreferencesUtil.saveObject("search_bb", SearchBB);
		}
		if("店铺".equals(type)) {
			SearchDP=null;
			search_mylinearlayout1.removeAllViews();
			SharedPreferencesUtil.saveObject("search_dp", SearchDP);
		}
		if("优惠券".equals(type)) {
			SearchYHJ=null;
			search_mylinearlayout2.removeAllViews();
			SharedPreferencesUtil.saveObject("search_yhj", SearchYHJ);
		}
	}
	
	/**
	 * Click handler for a history chip: reads the term at index i from the list captured at render
	 * time and opens the target for the category shown at click time, then finishes.
	 */
	class OnClickSearch implements OnClickListener{
		String names;
		int i;
		List<String> name;
		public OnClickSearch() {
			super();
		}
		public OnClickSearch(int i,List<String> names) {
			super();
			this.i=i;
			this.name=names;
		}
		
		@Override
		public void onClick(View v) {
			// Each branch passes the term in the extra its target reads: keyWord for items, title
			// for shops and a URL-encoded key in the coupon URL.
			if("宝贝".equals(type_tv.getText())){
				intent.putExtra("keyWord", name.get(i));
				startActivityForResult(intent, 121);
			}
			if("店铺".equals(type_tv.getText())){
				intent1.putExtra("title", name.get(i));
				startActivityForResult(intent1, 121);
			}
			if("优惠券".equals(type_tv.getText())){
				try {
					// Saved coupon keywords are URL-encoded before they are appended to the coupon
					// URL.
					String text=URLEncoder.encode(name.get(i), "UTF-8");
					intent2.putExtra("url", MyApplication.getIns().getWebviewUrl("app/salecoupon?key=")+text);
					startActivityForResult(intent2, 121);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			finish();
		}
		
	}
	
	/**
	 * Text watcher whose only effect is to attach a fresh editor action listener after each
	 * change.
	 */
	class Search_addTextChanged  implements TextWatcher{

		@Override
		public void afterTextChanged(Editable arg0) {
			EditSearch();
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			
		}
		
		
	}
}
