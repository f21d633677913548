/*
 * Binds a grid of image file names from one directory and lets the user toggle each image's
 * selection by tapping it, up to maxsize images. Selected images are kept as full paths in the
 * static mSelectedImage list, so selections outlive an adapter and are shared by every instance.
 * Each accepted toggle updates choicesize, picpath, the check mark and the darkening filter, then
 * the right button's "确定(n/max)" label.
 */
package com.brivevex.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevex.R;

import java.util.LinkedList;
import java.util.List;

public class SysPicAdapter extends SysPicCommonAdapter<String> {

	public static List<String> mSelectedImage = new LinkedList<String>();
	/**
	 * 文件夹路径
	 */
	private String mDirPath;
	private TextView mRightButtonBtn;

	private int maxsize = 0;

	/**
	 * Counts selected images, starting from the shared selection. picpath holds each selected view's tag
	 * followed by a comma, e.g. "a,b,".
	 */
	private int choicesize=0;

	private Context context;

	private String picpath="";

	public String getPicpath() {
		return picpath;
	}


	public SysPicAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath, TextView rightButtonBtn, int maxsize) {
		super(context, mDatas, itemLayoutId);
		this.context=context;
		this.mDirPath = dirPath;
		this.mRightButtonBtn = rightButtonBtn;
		this.maxsize=maxsize;
		// Starts the count from selections already in the shared list; for example, two earlier
		// picks show as 2 before any tap.
		this.choicesize = mSelectedImage.size();
	}

	public void resetCount(){
		choicesize=0;
		picpath = "";
		mSelectedImage.clear();
		mRightButtonBtn.setText("确定(" + choicesize + "/"+maxsize+")");
	}
	/**
	 * Performs the same reset as resetCount but leaves the button label unchanged.
	 */
	public void resetCount1(){
		choicesize=0;
		picpath = "";
		mSelectedImage.clear();
	}

	@Override
	public void convert(final SysViewHolder helper, final String item) {
		// 设置no_pic
		helper.setImageResource(R.id.id_item_image, R.drawable.sys_pictures_no);
		// 设置no_selected
		helper.setImageResource(R.id.id_item_select, R.drawable.sys_picture_unselected);
		// 设置图片
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

		final ImageView mImageView = helper.getView(R.id.id_item_image);
		final ImageView mSelect = helper.getView(R.id.id_item_select);

		// Cleared first so a view bound earlier to a selected item does not stay darkened; the
		// check at the end of this method re-applies the filter for selected items.
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener() {
			// 选择，则将图片变暗，反之则反之
			@Override
			public void onClick(View v) {
				if (mSelectedImage.contains(mDirPath + "/" + item)) {
					mSelectedImage.remove(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.sys_picture_unselected);
					mImageView.setColorFilter(null);
					choicesize--;
					// Removes this view's tag and its comma; for example, "a,b," becomes "a," when
					// b is deselected.
					picpath = picpath.replace(mImageView.getTag().toString() + ",","");
				} else {
					// At the cap the tap only shows a toast, and the count and the list stay as
					// they are.
					if(choicesize==maxsize) {
						Toast.makeText(context, "最多只能选择"+maxsize+"张照片", Toast.LENGTH_SHORT).show();
					}else{
						mSelectedImage.add(mDirPath + "/" + item);
						mSelect.setImageResource(R.drawable.sys_pictures_selected);
						mImageView.setColorFilter(Color.parseColor("#77000000"));
						choicesize ++;
						picpath= picpath +  mImageView.getTag().toString() + ",";
					}
				}
				// The label is refreshed on every tap, including a refused one.
				mRightButtonBtn.setText("确定(" + choicesize + "/"+maxsize+")");
			}
		});
		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */
		if (mSelectedImage.contains(mDirPath + "/" + item)) {
			mSelect.setImageResource(R.drawable.sys_pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}

}
