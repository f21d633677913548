/*
 * Shows a paged, two-column goods list for the category and keyword passed in the launching
 * Intent, with a row of sort tabs and a filter popup. onCreate binds the adapter to listdata and
 * then starts three worker-thread requests: one for the first page, one for the brand list and one
 * for the type list. Page results reach the UI thread through mHandler, and message 0 hands them
 * to the no-argument initData, which packs the items two per row. Sort tabs and the popup's
 * confirm button change the filter fields, reset pageIndex to 1 and query again, while load-more
 * increments pageIndex. brandList and typeList are only read when the popup opens, so if their
 * responses have not arrived yet the popup shows no brand or type buttons.
 */
package com.brivevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.adapter.TypeListViewAdapter;
import com.brivevex.adapter.TypeListViewAdapter.ClickListener;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.TypeListData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.TypeListResponse;
import com.brivevex.util.StringUtils;
import com.brivevex.view.LineBreakLayout;
import com.brivevex.view.RefreshListView;
import com.brivevex.view.RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeListActivity extends BaseMainActivity implements OnClickListener,ClickListener{
	
	private RefreshListView refreshlistview;
	private TypeListViewAdapter typeListViewAdapter;
	/**
	 * Each inner list is one adapter row holding one or two items, filled by the no-argument
	 * initData.
	 */
	private List<List<TypeListData>> listdata;
	private LinearLayout topcontener_ll;
	
	/**
	 * Index of the last clicked sort tab other than the filter tab; the price tab compares against
	 * it to decide whether a click flips the sort direction.
	 */
	private int type=0;
	/**
	 * Sent as the "order" parameter on every page request; the default tab sets it to an empty
	 * string.
	 */
	private String typeValue="";
	/**
	 * category_id and keyWord start from Intent extras, and the filter popup can later overwrite
	 * keyWord.
	 */
	private String category_id;
	private String keyWord;
	private String startMoney;
	private String endMoney;
	private String brandid;
	private String typeid;
	
	/**
	 * Assigned on worker threads by queryBrand and queryType and read on the UI thread when the
	 * popup is built; they stay null until a successful response arrives.
	 */
	private List<TypeListData> brandList;
	private List<TypeListData> typeList;
	
	/**
	 * Holds the latest successful page response, which mHandler replaces. It is created empty up
	 * front so that queryBrand and queryType always have a non-null object to lock on.
	 */
	private TypeListResponse typeListResponse;
	
	private LinearLayout norecordnotice_ll;
	private LinearLayout root_ll;
	private TextView norecorddesc_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_goods_type_list);
		setTitle(R.string.goods_type_list_title);
		
		// Either extra may be absent; queryData sends category_id and key only when they are
		// non-empty.
		category_id=getIntent().getStringExtra("category_id");
		keyWord=getIntent().getStringExtra("keyWord");
		topcontener_ll=(LinearLayout) innerView.findViewById(R.id.topcontener_ll);
		root_ll=(LinearLayout) innerView.findViewById(R.id.root_ll);
		refreshlistview = (RefreshListView) innerView.findViewById(R.id.refreshlistview);
		norecordnotice_ll = (LinearLayout) innerView.findViewById(R.id.norecordnotice_ll);
		norecorddesc_tv = (TextView) innerView.findViewById(R.id.norecorddesc_tv);
		norecorddesc_tv.setText(getStringByStrId(R.string.common_mynyzdsp));
		listdata = new ArrayList<List<TypeListData>>();
		typeListViewAdapter = new TypeListViewAdapter(this);
		typeListViewAdapter.setData(listdata);
		typeListViewAdapter.setClickListener(this);
		refreshlistview.setAdapter(typeListViewAdapter);
		// Enables load-more so that scrolling to the footer calls onLoadingMore and fetches the
		// next page.
		refreshlistview.setLoadingMoreFlag(true);
		refreshlistview.setOnRefreshListener(mOnRefershListener);
		
		initTopClick();

		// The first page shows the loading indicator. The brand and type requests run on their own
		// threads alongside it, and the three can finish in any order.
		queryData(true);
		queryBrand();
		queryType();
	}

	/**
	 * Loads one page on a worker thread using pageIndex, pageSize and the current sort and
	 * filters. Optional filters are sent only when non-empty, while "order" and "showin" are
	 * always sent. Error "0" posts message 0 to rebuild the list; any other error posts -1 and an
	 * HttpApiException posts 1, both of which clear the footer and step a load-more page back.
	 */
	protected void queryData(final boolean isShowLoading) {
		if(isShowLoading){
			ShowLoading();
		}
		// Guarantees a non-null response object before any thread runs, because the brand and type
		// threads synchronize on it.
		if(typeListResponse==null){
			typeListResponse = new TypeListResponse();
		}
		new Thread(){
			@Override
			public void run() {
				super.run();
				// Locking on the activity makes page requests from quick successive clicks run one
				// at a time. pageIndex, typeValue and the filters are read when the thread enters
				// the lock, not when queryData is called.
				synchronized (TypeListActivity.this) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("page", String.valueOf(pageIndex));
					params.put("pagesize", String.valueOf(pageSize));
					params.put("order", typeValue);
					if(StringUtils.isNotEmpty(category_id)){
						params.put("category_id", category_id);
					}
					if(StringUtils.isNotEmpty(startMoney)){
						params.put("low_price", startMoney);
					}
					if(StringUtils.isNotEmpty(endMoney)){
						params.put("highest_price", endMoney);
					}
					if(StringUtils.isNotEmpty(keyWord)){
						params.put("key", keyWord);
					}
					if(StringUtils.isNotEmpty(brandid)){
						params.put("brand", brandid);
					}
					if(StringUtils.isNotEmpty(typeid)){
						params.put("type", typeid);
					}
					params.put("showin", "app");
					
					String sign_key = "eshop_list/eshop_list/DJEHBSUAAY";
					CommonRequest commonRequest = new CommonRequest(sign_key, params,
							TypeListResponse.class);
					try {
						TypeListResponse response = (TypeListResponse)DefaultHttpApiClient.getDefaulRestApiClient().execute(commonRequest);
						// Handing the result to mHandler keeps every list and view update on the
						// main thread.
						if(response.getError().equals("0")){
							mHandler.obtainMessage(0, response).sendToTarget();
						}else{
							// errorMsg is a shared field and is set before the message is posted,
							// so the handler side can read it.
							errorMsg = response.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(1);
					}
				}
			}
		}.start();
	}
	protected void queryBrand() {
		if(typeListResponse==null){
			typeListResponse = new TypeListResponse();
		}
		new Thread(){
			@Override
			public void run() {
				super.run();
				// This locks on whatever object typeListResponse holds when the thread runs. That
				// differs from the activity lock used by queryData, so a brand request can overlap
				// a page request.
				synchronized (typeListResponse) {
					Map<String, String> params = new HashMap<String, String>();
					if(StringUtils.isNotEmpty(category_id)){
						params.put("category_id", category_id);
					}
					String sign_key = "eshop_show/allbrand/DJEHBSUAAY";
					
					CommonRequest commonRequest = new CommonRequest(sign_key, params,
							TypeListResponse.class);
					try {
						// This local variable shadows the field, so the page response kept in the
						// field is not touched here.
						TypeListResponse typeListResponse = (TypeListResponse)DefaultHttpApiClient.getDefaulRestApiClient().execute(commonRequest);
						if(typeListResponse.getError().equals("0")){
							// This is the only place brandList is assigned; initBrand reads it
							// later on the UI thread.
							brandList=typeListResponse.getData();
						}else{
							errorMsg = typeListResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						// A network failure is only logged. brandList keeps its previous value and
						// no message is posted, so the loading indicator is left as it is.
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	protected void queryType() {
		if(typeListResponse==null){
			typeListResponse = new TypeListResponse();
		}
		new Thread(){
			@Override
			public void run() {
				super.run();
				// Uses the same lock object as queryBrand, so whenever both threads see the same
				// instance their requests run one after the other.
				synchronized (typeListResponse) {
					Map<String, String> params = new HashMap<String, String>();
					if(StringUtils.isNotEmpty(category_id)){
						params.put("category_id", category_id);
					}
					String sign_key = "eshop_show/alltype/DJEHBSUAAY";
					
					CommonRequest commonRequest = new CommonRequest(sign_key, params,
							TypeListResponse.class);
					try {
						TypeListResponse typeListResponse = (TypeListResponse)DefaultHttpApiClient.getDefaulRestApiClient().execute(commonRequest);
						if(typeListResponse.getError().equals("0")){
							// This is the only place typeList is assigned; initType reads it when
							// the popup opens.
							typeList=typeListResponse.getData();
						}else{
							errorMsg = typeListResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	private void initTopClick() {
		// Each tab is a LinearLayout with a TextView at child 0 and an ImageView arrow at child 1.
		// tag_value1 stores the tab index, and tag_value2 stores the price sort direction,
		// starting at "down".
		for(int i=0;i<topcontener_ll.getChildCount();i++){
			LinearLayout top_ll=(LinearLayout) topcontener_ll.getChildAt(i);
			top_ll.setTag(R.id.tag_value1,i);
			top_ll.setTag(R.id.tag_value2,"down");
			top_ll.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int c_i=(Integer) v.getTag(R.id.tag_value1);
					String c_type=(String) v.getTag(R.id.tag_value2);
					
					// Tabs 0 to 2 set the order here. The price tab's order is chosen in the loop
					// below because it depends on direction, and tab 4 only opens the popup.
					switch (c_i) {
					case 0:
						//综合
						typeValue="";
						break;
					case 1:
						//新品
						typeValue = "is_new";
						break;
					case 2:
						//销量
						typeValue = "volume_desc";
						break;
					case 3:
						//价格
						break;
					case 4:
						//筛选
						break;
					default:
						break;
					}
					// The filter tab leaves the highlight, type and order unchanged; the filters
					// are applied only when the popup's confirm button is pressed.
					if(c_i==4){
						//如果是筛选    弹出弹窗
						showPopupWindow();
					}else{
						//			对非筛选的按钮点击    将其余按钮都取消选中
						for(int i=0;i<topcontener_ll.getChildCount();i++){
							LinearLayout top_ll=(LinearLayout) topcontener_ll.getChildAt(i);
							int i_c_i=(Integer) top_ll.getTag(R.id.tag_value1);
							String i_c_type=(String) top_ll.getTag(R.id.tag_value2);
							ImageView iv=(ImageView) top_ll.getChildAt(1);
							if(c_i==i_c_i){
								((TextView)top_ll.getChildAt(0)).setTextColor(getColorById(R.color.pink2));
								// Arriving from another tab keeps the stored direction; clicking
								// price again flips it. For example, from tab 0 with "down" the
								// order is desc and the tag stays "down", a second click gives asc
								// and stores "up", and a third click gives desc and stores "down".
								if(c_i==3){
									if(c_type.equals("down")){
										if(type!=c_i){
											iv.setBackgroundResource(R.drawable.jt_pink_down);
											typeValue = "eshop_price_desc";
										}else{
											iv.setBackgroundResource(R.drawable.jt_pink_up);
											v.setTag(R.id.tag_value2, "up");
											typeValue = "eshop_price_asc";
										}
									}else{
										if(type!=c_i){
											iv.setBackgroundResource(R.drawable.jt_pink_up);
											typeValue = "eshop_price_asc";
										}else{
											iv.setBackgroundResource(R.drawable.jt_pink_down);
											v.setTag(R.id.tag_value2, "down");
											typeValue = "eshop_price_desc";
										}
									}
								}else{
									iv.setBackgroundResource(R.drawable.jt_pink_down);
								}
							}else{
								((TextView)top_ll.getChildAt(0)).setTextColor(getColorById(R.color.black));
								if(i_c_i==3){
									if(i_c_type.equals("down")){
										iv.setBackgroundResource(R.drawable.jt_grey);
									}else{
										iv.setBackgroundResource(R.drawable.jt_grey);
									}
								}else{
									iv.setBackgroundResource(R.drawable.jt_grey);
								}
								
							}
						}
						// Records the selected tab and restarts at page 1, so the no-argument
						// initData clears listdata before adding the new results.
						type=c_i;
						pageIndex=1;
						queryData(true);
					}
					
				}
			});
		}
	}

	private void showPopupWindow() {

			// A new popup is built on every open, so its brand and type buttons reflect whatever
			// brandList and typeList hold at that moment.
			View popupView = LayoutInflater.from(mContext).inflate(
					R.layout.popwindow_type_list, null);
			View left_v=popupView.findViewById(R.id.left_v);
			final EditText startmoney_et=(EditText) popupView.findViewById(R.id.startmoney_et);
			final EditText endmoney_et=(EditText) popupView.findViewById(R.id.endmoney_et);
			final EditText keyword_et=(EditText) popupView.findViewById(R.id.keyword_et);
			TextView reset_btn=(TextView) popupView.findViewById(R.id.reset_btn);
			TextView confirm_btn=(TextView) popupView.findViewById(R.id.confirm_btn);
			// 品牌和分类
			LineBreakLayout brand_ll=(LineBreakLayout) popupView.findViewById(R.id.brand_ll);
			LineBreakLayout type_ll=(LineBreakLayout) popupView.findViewById(R.id.type_ll);
			
			// The buttons must exist before initData runs so that the stored brandid and typeid
			// can be marked as selected again.
			initBrand(brand_ll);
			initType(type_ll);
			
			initData(startmoney_et,endmoney_et,keyword_et,brand_ll,type_ll);
			
			// Passing true makes the popup focusable, which lets its EditTexts take keyboard
			// input.
			PopupWindow popupWindow = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			//关闭弹窗
			closePopupWindow(left_v,popupWindow);
			//重置选项
			resetData(startmoney_et,endmoney_et,keyword_et,reset_btn,brand_ll,type_ll);
			
			confirm_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The text is stored exactly as typed; queryData leaves empty values out of
					// the request.
					startMoney=startmoney_et.getText().toString();
					endMoney=endmoney_et.getText().toString();
					keyWord=keyword_et.getText().toString();
					
					// Starts empty, so the brand filter is dropped when no button is selected;
					// otherwise the first selected button's tag is used.
					brandid="";
					for(int i=0;i<brand_ll.getChildCount();i++){
						Button btn=(Button) brand_ll.getChildAt(i).findViewById(R.id.goodsname_tv);
						if(btn.isSelected()){
							brandid=btn.getTag().toString();
							break;
						}
					}
					typeid="";
					for(int i=0;i<type_ll.getChildCount();i++){
						Button btn=(Button) type_ll.getChildAt(i).findViewById(R.id.goodsname_tv);
						if(btn.isSelected()){
							typeid=btn.getTag().toString();
							break;
						}
					}
					// A changed filter always starts again from the first page.
					pageIndex=1;
					queryData(true);
					popupWindow.dismiss();
				}
			});
			
			popupWindow.showAtLocation(popupView, Gravity.TOP, 0, 0);
			popupWindow.setTouchable(true);
			popupWindow.setTouchInterceptor(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					return false;
					// 这里如果返回true的话，touch事件将被拦截
					// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				}
			});
			// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框

			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_radius1));
			popupWindow.showAsDropDown(innerView);
		}

		private void resetData(final EditText startmoney_et,
				final EditText endmoney_et, final EditText keyword_et,
				TextView reset_btn, final LineBreakLayout brand_ll,
				final LineBreakLayout type_ll) {
			// Reset only clears the widgets. The filter fields keep their values until confirm is
			// pressed, so dismissing the popup after a reset keeps the previous filter.
			reset_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startmoney_et.setText("");
					endmoney_et.setText("");
					keyword_et.setText("");
					for(int i=0;i<brand_ll.getChildCount();i++){
						View rl=brand_ll.getChildAt(i);
						Button btn=(Button)rl.findViewById(R.id.goodsname_tv);
						btn.setSelected(false);
						btn.setTextColor(mContext.getResources().getColor(R.color.black));
					}
					for(int i=0;i<type_ll.getChildCount();i++){
						View rl=type_ll.getChildAt(i);
						Button btn=(Button)rl.findViewById(R.id.goodsname_tv);
						btn.setSelected(false);
						btn.setTextColor(mContext.getResources().getColor(R.color.black));
					}
				}
			});
		}

		private void closePopupWindow(View left_v,
				final PopupWindow popupWindow) {
			// Tapping the left_v area closes the popup without applying any of the edits.
			left_v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}

		private void initData(EditText startmoney_et, EditText endmoney_et,
				EditText keyword_et,LineBreakLayout brand_ll,LineBreakLayout type_ll) {
			// Fills the popup with the filters already in use so the user can edit them instead of
			// starting over.
			startmoney_et.setText(startMoney);
			endmoney_et.setText(endMoney);
			keyword_et.setText(keyWord);
			if(StringUtils.isNotEmpty(brandid)){
				for(int i=0;i<brand_ll.getChildCount();i++){
					View rl=brand_ll.getChildAt(i);
					Button btn=(Button)rl.findViewById(R.id.goodsname_tv);
					
					// Button tags hold the ids set in initBrand and initType, and here they are
					// matched against the stored selection.
					if(((String)btn.getTag()).equals(brandid)){
						btn.setSelected(true);
						btn.setTextColor(mContext.getResources().getColor(R.color.white));
					}
				}
			}
			if(StringUtils.isNotEmpty(typeid)){
				for(int i=0;i<type_ll.getChildCount();i++){
					View rl=type_ll.getChildAt(i);
					Button btn=(Button)rl.findViewById(R.id.goodsname_tv);
					
					if(((String)btn.getTag()).equals(typeid)){
						btn.setSelected(true);
						btn.setTextColor(mContext.getResources().getColor(R.color.white));
					}
				}
			}
			
			
		}

		private void initType(final LineBreakLayout type_ll) {
			// While typeList is null, the type section stays empty and typeid cannot be chosen
			// from the popup.
			if(typeList==null){
				return;
			}
			for(final TypeListData data:typeList){
				View view=LayoutInflater.from(mContext).inflate(R.layout.popwindow_shop_second, null);
				Button btn=(Button)view.findViewById(R.id.goodsname_tv);
				btn.setText(data.getTitle());
				btn.setTag(data.getId());
				btn.setBackgroundResource(R.drawable.btn_radio_red3);
				btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Gives single selection: the clicked button turns white, and every button
						// whose tag differs is cleared. Clicking a selected button again leaves it
						// selected, so only reset can clear the choice.
						Button c_b=(Button) v;
						c_b.setSelected(true);
						c_b.setTextColor(mContext.getResources().getColor(R.color.white));
						
						String type_id=(String) v.getTag();
						for(int i=0;i<type_ll.getChildCount();i++){
							View rl=type_ll.getChildAt(i);
							Button btn=(Button)rl.findViewById(R.id.goodsname_tv);
							if(!((String)btn.getTag()).equals(type_id)){
								btn.setSelected(false);
								btn.setTextColor(mContext.getResources().getColor(R.color.black));
							}
						}
					}
				});
				type_ll.addView(view);
			}
		}

		private void initBrand(final LineBreakLayout brand_ll) {
			// While brandList is null, the brand section stays empty.
			if(brandList==null){
				return;
			}
			for(final TypeListData data:brandList){
				View view=LayoutInflater.from(mContext).inflate(R.layout.popwindow_shop_second, null);
				Button btn=(Button)view.findViewById(R.id.goodsname_tv);
				btn.setText(data.getTitle());
				btn.setTag(data.getId());
				btn.setBackgroundResource(R.drawable.btn_radio_red3);
				btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Uses the same single-selection rule as the type buttons, applied within
						// brand_ll only.
						Button c_b=(Button) v;
						c_b.setSelected(true);
						c_b.setTextColor(mContext.getResources().getColor(R.color.white));
						
						String type_id=(String) v.getTag();
						for(int i=0;i<brand_ll.getChildCount();i++){
							View rl=brand_ll.getChildAt(i);
							Button btn=(Button)rl.findViewById(R.id.goodsname_tv);
							if(!((String)btn.getTag()).equals(type_id)){
								btn.setSelected(false);
								btn.setTextColor(mContext.getResources().getColor(R.color.black));
							}
						}
					}
				});
				brand_ll.addView(view);
			}
		}
		
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including the -1 messages that the brand and type threads
			// post.
			hideLoading();
			if(msg.what==0){
				typeListResponse = (TypeListResponse) msg.obj;
				initData();
			}else{
				// Stepping back makes the next load-more ask for the same page again; page 1 never
				// drops below 1. A -1 from the brand or type request also reaches this branch.
				if(pageIndex>1){
					pageIndex--;
				}
				refreshlistview.onFooterComplete();
			}
		}
	};
	@Override
	public void onClick(View v) {
		// No view ids are handled, so clicks routed here do nothing.
		switch (v.getId()) {
		
		default:
			break;
		}
	}

	private OnRefreshListener mOnRefershListener = new OnRefreshListener() {

		@Override
		public void onDownPullRefresh() {
			// 下拉刷新
		}

		@Override
		public void onLoadingMore() {
			// The next page is requested without the loading indicator; if the request fails,
			// mHandler undoes this increment.
			pageIndex++;
			queryData(false);
		}

	};
	
	private void initData(){
		// Only a first-page response replaces the list; later pages are appended.
		if(pageIndex ==1){
			listdata.clear();
		}
		for(TypeListData data:typeListResponse.getData()){
			// Starts a new row when the list is empty or the last row already holds two items. For
			// example, five items a to e on page 1 give [a,b],[c,d],[e]; a page 2 of f, g, h fills
			// [e,f] and adds [g,h].
			if(listdata.size()==0 || listdata.get(listdata.size()-1).size()==2){
				List<TypeListData> listdata_new= new ArrayList<TypeListData>();
				listdata_new.add(data);
				listdata.add(listdata_new);
			}else{
				listdata.get(listdata.size()-1).add(data);
			}
		}
		
		typeListViewAdapter.notifyDataSetChanged();
		
		// The list can only end up empty after a page-1 response with no items, because later
		// pages never clear it.
		if(listdata.size()==0){
			norecordnotice_ll.setVisibility(View.VISIBLE);
			root_ll.setBackgroundColor(getColorById(R.color.white));
			refreshlistview.setVisibility(View.GONE);
		}else{
			norecordnotice_ll.setVisibility(View.GONE);
			root_ll.setBackgroundColor(getColorById(R.color.es_grey13));
			refreshlistview.setVisibility(View.VISIBLE);
		}
		
		// Ends the footer's loading state so that another load-more can be triggered.
		refreshlistview.onFooterComplete();
	}

	@Override
	public void clickBtn(TypeListData data) {
		// Items whose is_year is "1" open a web page whose URL is the base URL plus the item id;
		// all other items open the goods detail screen. Both use request code 121.
		if(StringUtils.isNotEmpty(data.getIs_year()) && data.getIs_year().equals("1")){
			Intent intent = new Intent();
			intent.setClass(mContext, WebviewActivity.class);
			intent.putExtra("title", "");
			String url=MyApplication.getIns().getWebviewUrl("app/yeargoods?ids=");
			url=url+data.getId();
			intent.putExtra("url", url);
			startActivityForResult(intent,121);
		}else{
			Intent intent = new Intent(mContext, GoodsDetailActivity.class);
	        intent.putExtra("id",data.getId());
	        startActivityForResult(intent,121);
		}
	}
}
