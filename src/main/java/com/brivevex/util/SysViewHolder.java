/*
 * Inflates one row layout, stores this holder as the row view's tag and caches views by ID in a
 * SparseArray so repeated binds skip findViewById. get returns the holder stored on a recycled
 * convertView, and getConvertView gives back the row to return to the list. The setter methods
 * return this so calls can be chained.
 */
package com.brivevex.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * SysPicCommonAdapter的通用ViewHolder，缓存一行中按ID找到的View
 */
public class SysViewHolder {

	private final SparseArray<View> mViews;
	private final View mConvertView;

	private SysViewHolder(Context context, ViewGroup parent, int layoutId) {
		this.mViews = new SparseArray<View>();
		// With attachToRoot false, the row gets the parent's layout params but is not added to it;
		// the list adds the row itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * 复用convertView中的ViewHolder，没有时新建
	 */
	public static SysViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A recycled view whose tag is not a holder is ignored, and a new row is inflated.
		if (convertView == null || !(convertView.getTag() instanceof SysViewHolder)) {
			return new SysViewHolder(context, parent, layoutId);
		}
		return (SysViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// A missing ID caches null, so the next call searches again.
			mViews.put(viewId, view);
		}
		// The cast is unchecked: if the caller's target type does not match the view's class, a
		// ClassCastException occurs at the assignment.
		return (T) view;
	}

	public SysViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * 显示本地图片，图片路径记在View的tag中(SysPicAdapter选中时读取)
	 */
	public SysViewHolder setImageByUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		// This tag replaces any earlier tag on the ImageView.
		view.setTag(url);
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(url), view);
		return this;
	}
}
