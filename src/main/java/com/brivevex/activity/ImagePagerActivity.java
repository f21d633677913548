/*
 * Shows a full-screen, swipeable set of image URLs from the starting intent, one zoomable image
 * per page. onCreate reads the list and the start index, then the inner adapter inflates a page
 * per position, loads its URL with Glide and closes the screen on a tap. The adapter reads the
 * activity's imageUrls directly, so that list is set before the adapter is attached.
 */
package com.brivevex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.brivevex.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片全屏浏览：image_urls中的图片每页一张，从image_index开始，点击图片关闭
 */
public class ImagePagerActivity extends Activity {

	private ViewPager pager;
	private List<String> imageUrls;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		imageUrls = (List<String>) getIntent().getSerializableExtra("image_urls");
		// A missing extra becomes an empty list, so the adapter's size and get calls never see
		// null; the pager then has no pages.
		if (imageUrls == null) {
			imageUrls = new ArrayList<String>();
		}
		int index = getIntent().getIntExtra("image_index", 0);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		// Page 0 is the pager's default, so only an in-range later index is applied; e.g. index 5
		// with three URLs is ignored and the first image shows.
		if (index > 0 && index < imageUrls.size()) {
			pager.setCurrentItem(index);
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(ImagePagerActivity.this).inflate(R.layout.activity_image_pager_item, container, false);
			PhotoView image = (PhotoView) view.findViewById(R.id.image);
			Glide.with(ImagePagerActivity.this).load(imageUrls.get(position)).into(image);
			image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					finish();
				}
			});
			// The inflated page is added here and returned as its own key, which isViewFromObject
			// matches by identity and destroyItem removes.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
