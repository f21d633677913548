/*
 * Shows image folders in a popup list. Each row shows the folder's name, its image count and its
 * first image, which ImageLoader loads from the file path. A tap on a row passes the matching
 * SysImageFloder to the listener set with setOnImageDirSelected; with no listener set, taps do
 * nothing. The popup keeps the list it was given, so the rows and the callbacks both index that
 * same list.
 */
package com.brivevex.util;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.dto.SysImageFloder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * 图片文件夹列表弹出窗口(布局sys_list_dir)，点击一个文件夹时回调OnImageDirSelected
 */
public class SysListImageDirPopupWindow extends PopupWindow {

	public interface OnImageDirSelected {
		void selected(SysImageFloder floder);
	}

	private ListView mListDir;
	private List<SysImageFloder> mDatas;
	private OnImageDirSelected mImageDirSelected;

	public SysListImageDirPopupWindow(int width, int height, List<SysImageFloder> datas, View convertView) {
		// The fourth argument makes the popup focusable.
		super(convertView, width, height, true);
		this.mDatas = datas;
		// A background drawable must be set for setOutsideTouchable to let a touch outside the
		// popup dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setOutsideTouchable(true);
		mListDir = (ListView) convertView.findViewById(R.id.id_list_dir);
		mListDir.setAdapter(new SysPicCommonAdapter<SysImageFloder>(convertView.getContext(), mDatas, R.layout.sys_list_dir_item) {
			@Override
			public void convert(SysViewHolder helper, SysImageFloder item) {
				TextView name = helper.getView(R.id.id_dir_item_name);
				TextView count = helper.getView(R.id.id_dir_item_count);
				ImageView image = helper.getView(R.id.id_dir_item_image);
				name.setText(item.getName());
				count.setText(item.getCount() + "张");
				// FILE.wrap adds the file scheme to the local path so ImageLoader reads the image
				// from disk.
				ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(item.getFirstImagePath()), image);
			}
		});
		mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mImageDirSelected != null) {
					// position indexes mDatas directly, since the list adds no header views.
					mImageDirSelected.selected(mDatas.get(position));
				}
			}
		});
	}

	public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
		this.mImageDirSelected = mImageDirSelected;
	}
}
