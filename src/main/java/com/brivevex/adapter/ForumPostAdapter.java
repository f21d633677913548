/*
 * Builds the blocks of a post as a reorderable list, where each CommonData item becomes a text,
 * image or video block chosen by its Extend1 value. Text edits are written straight back into the
 * items. getView inflates a fresh row on every call and reads drag state (moveFlag, moveIndex,
 * moveHeight) from the parent, which must be a ForumPostListView. changePosttion swaps two items
 * and redraws. imageLoadingListener measures each image height once and caches it in heightMap
 * under the item's Extend3 key, so later getView calls keep image rows at that size.
 */
package com.brivevex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brivevex.R;
import com.brivevex.http.model.CommonData;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;
import com.brivevex.view.ForumPostListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class ForumPostAdapter extends BaseAdapter {

	/* 上下文对象 */
	private Context context;
	
	 /** 悬停区域高度 */
    public int moveHeight = 200;
    
	/* 数据源 */
	private List<CommonData> arrayTitles;

	// Holds the position of the text row touched last, or -1 before any touch; because rows are
	// rebuilt on every redraw, getView uses it to restore focus.
	private int mTouchItemPosition = -1;
	
	public Map<String, Integer> heightMap;
	
	// Keeps the list by reference, so swaps and text edits change the caller's list and its items.
	public ForumPostAdapter(Context context, List<CommonData> arrayTitles) {
		this.context = context;
		this.arrayTitles = arrayTitles;
		heightMap = new HashMap<String, Integer>();
	}

	@Override
	public int getCount() {
		return arrayTitles.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayTitles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	int index = -1;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommonData commonData = arrayTitles.get(position);
		// Throws ClassCastException if the adapter is attached to any other kind of parent.
		final ForumPostListView listView = (ForumPostListView) parent;
		
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_click_remove, null);
		final EditText words_et = (EditText)view.findViewById(R.id.words_et);
		final ImageView imageView = (ImageView)view.findViewById(R.id.image_iv);
		final TextView videoView = (TextView)view.findViewById(R.id.video_tv);
		
		final TextView orderNumView = (TextView) view.findViewById(R.id.ordernum_tv);
		final LinearLayout showArea = (LinearLayout)view.findViewById(R.id.showarea_ll);
		final LinearLayout hideArea = (LinearLayout)view.findViewById(R.id.hidearea_ll);
		
		final TextView descView = (TextView)view.findViewById(R.id.desc_tv);
		final LinearLayout rootLayout = (LinearLayout)view.findViewById(R.id.root_ll);
		final ImageView clickAreaView = (ImageView)view.findViewById(R.id.click_area_iv);
		
		orderNumView.setText(commonData.getComCode());
		clickAreaView.setTag(commonData.getExtend1());
		
		// Extend1 must be an integer string, or parseInt throws NumberFormatException; 0 gives a
		// text block, 1 an image block, and any other number a video block.
		if(Integer.parseInt(commonData.getExtend1())==0) {
			//文字
			descView.setText("按住可拖动文字位置");
			words_et.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			videoView.setVisibility(View.GONE);
			
			if(commonData.getComName()!=null){
				words_et.setText(commonData.getComName());
			}
			
			// The watcher is added after setText, so filling in the saved text does not fire it;
			// later edits copy the whole text into the item so it survives the next rebuild.
			words_et.addTextChangedListener(new TextWatcher() {


				/**
				 * s：变化前的所有字符   start:光标开始的位置
				 * count：原来字符串中被改动的字符数量，替换的时候，实际上是删除了count个字符，去添加after个字符
				 * after：新的字符串中要添加的字符数量
				 */
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {

				}

				/**
				 * s:改变后的所有字符串
				 * start:开始改变的位置
				 * before:被替换的字符数
				 * count:要添加的字符数
				 */
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}

				/**
				 * s : 输入框中所有存在的字符串
				 */
				@Override
				public void afterTextChanged(Editable s) {
					commonData.setComName(words_et.getText().toString());
				}
			});
			
			
			// Records the touched row from the position tag set below, and returns false so the
			// EditText still handles the touch normally.
			words_et.setOnTouchListener(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					mTouchItemPosition = (Integer) view.getTag();
					return false;
				}
			});
			
			
			words_et.setTag(position);
			// Only the row matching the last touched position takes focus, with the cursor at the
			// end, so focus stays on that text row through notifyDataSetChanged.
			if (mTouchItemPosition == position) {
				// 若为当前触摸EditText 则获取焦点
				words_et.requestFocus();
				words_et.setSelection(words_et.getText().length());
			} else {
				// 失去焦点
				words_et.clearFocus();
			}
			
			
		} else if(Integer.parseInt(commonData.getExtend1())==1) {
			//图片
			descView.setText("按住可拖动图片位置");
			words_et.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			videoView.setVisibility(View.GONE);
			
			// The tag carries the Extend3 key that imageLoadingListener uses for heightMap.
			imageView.setTag(commonData.getExtend3());
			// Extend2 is the uploaded image's URL.
			ImageUtil.displayDefaultImage(commonData.getExtend2(), imageView,imageLoadingListener);
			imageView.setMaxWidth(CommonUtil.getScreenWidth());
			imageView.setMaxHeight(CommonUtil.getScreenWidth()*5);
			
			// A cached height is applied before the image finishes loading, so a rebuilt row
			// already has its measured size.
			if(heightMap.get(commonData.getExtend3())!=null){
				ViewGroup.LayoutParams layoutParams = showArea.getLayoutParams();  
				layoutParams.height = heightMap.get(commonData.getExtend3());
				showArea.setLayoutParams(layoutParams); 
			}
			
		} else {
			//视频
			descView.setText("按住可拖动视频位置");
			words_et.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
		}
		
		//新的布局
		ViewGroup.LayoutParams layoutParams = hideArea.getLayoutParams();  
		// The hide area always takes the list's moveHeight; while moveFlag is set, the row at
		// moveIndex shows only that area and every other row shows its content.
		layoutParams.height = (int) listView.moveHeight;
		hideArea.setLayoutParams(layoutParams); 
		if (listView.moveFlag && (position == listView.moveIndex)) {
			showArea.setVisibility(View.GONE);
			hideArea.setVisibility(View.VISIBLE);
		} else {
			showArea.setVisibility(View.VISIBLE);
			hideArea.setVisibility(View.GONE);
		}
		
		return view;
	}

	// Swaps the items at the two positions by removing and re-inserting each one; for [A, B, C]
	// with 0 and 2 the result is [C, B, A]. Equal positions leave the list unchanged, and an
	// out-of-range position throws IndexOutOfBoundsException.
	public void changePosttion(int startPosition, int endPosition) {
		CommonData froomData = arrayTitles.get(startPosition);
        CommonData toData = arrayTitles.get(endPosition);
        for(int i=0;i<arrayTitles.size();i++){
        	if(i==startPosition){
        		arrayTitles.remove(i);
        		arrayTitles.add(i,toData);
        		break;
        	}
        }
        
        for(int i=0;i<arrayTitles.size();i++){
        	if(i==endPosition){
        		arrayTitles.remove(i);
        		arrayTitles.add(i,froomData);
        		break;
        	}
        }
        
        notifyDataSetChanged();
	}
	
	
	 private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				// Height is stored once per key. For a 1000x500 bitmap in a 1080-px-wide view, it
				// is 540 px plus dpToPx(40). An unlaid view has width 0, so nothing is stored until
				// a later load sees a laid-out view.
				if(heightMap.get(view.getTag().toString())==null && view.getWidth()>0){
					LinearLayout linearLayout = (LinearLayout)view.getParent().getParent();
					// Measures with AT_MOST and (1<<30)-1, the largest size a MeasureSpec can
					// hold.
					linearLayout.measure(View.MeasureSpec.makeMeasureSpec((1<<30)-1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1<<30)-1, View.MeasureSpec.AT_MOST));
					Integer showAreaHeight = (int)(CommonUtil.dpToPx(40)+((double)bitmap.getHeight())/((double)bitmap.getWidth())*view.getWidth());
					heightMap.put(view.getTag().toString(), showAreaHeight);
					
					ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();  
					layoutParams.height = showAreaHeight;
					linearLayout.setLayoutParams(layoutParams); 
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		};
}
