/*
 * Shows a four-column photo picker grid. Its first cell is a camera tile, and the other cells show
 * local images with a toggle mark. The constructor computes one cell height from the screen width.
 * getView inflates a fresh row for every position, then setConvertView sizes the image, binds it
 * and sets a click listener. Tapping the camera tile calls Click.photograph, and tapping a photo
 * flips both its CommonData selected flag and the mark button.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.CommonData;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectPhotosAdapter extends BaseAdapter
{
	/**
	 * 默认图片
	 */
	public static DisplayImageOptions options;
	private LayoutInflater mInflater;
	/**
	 * 结果集
	 */
	private List<CommonData> mDataModels;
	private Context curContext;
	private SelectPhotosAdapter thisObj = this;
	private Click click;
	private int height;

	public SelectPhotosAdapter(Context mContext)
	{
		mInflater = LayoutInflater.from(mContext);
		mDataModels = new ArrayList<CommonData>();
		this.curContext = mContext;

		int padding = CommonUtil.dpToPx(3.0F);
		int zong = CommonUtil.getScreenWidth();
		// Four columns share the width left after five 3dp gaps. For example, on a 1080px screen
		// where 3dp is 9px this gives (1080 - 45) / 4 = 258px, since integer division drops the
		// fraction.
		height = (zong - padding * 5) / 4;
	}

	public void setData(List<CommonData> mDatas)
	{
		mDataModels = mDatas;
	}

	@Override
	public int getCount()
	{
		return mDataModels.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDataModels.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view;
		ViewHolder holder = new ViewHolder();
		// convertView is never reused. Every call inflates a new row, so each listener refers to a
		// holder that belongs to this row alone.
		view = mInflater.inflate(R.layout.select_photos_adapter, null);
		holder.id_item_image = (ImageView) view.findViewById(R.id.id_item_image);
		holder.id_item_select = (ImageButton) view.findViewById(R.id.id_item_select);
		view.setTag(holder);

		// Position 0 still reads an entry, so the list must hold an element there even though the
		// camera tile does not display it.
		CommonData entity = mDataModels.get(position);

		setConvertView(position, holder, entity);

		return view;
	}

	private void setConvertView(int position, final ViewHolder holder, final CommonData entity)
	{
		ViewGroup.LayoutParams params = holder.id_item_image.getLayoutParams();
		params.height = height;
		holder.id_item_image.setLayoutParams(params);

		if (position == 0)
		{
			holder.id_item_image.setBackgroundResource(R.drawable.photos);
			holder.id_item_select.setVisibility(View.GONE);
			holder.id_item_image.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (click != null)
					{
						click.photograph();
					}
				}
			});

		} else
		{
			ImageUtil.displayCustomImage("file://" + entity.getComCode(), holder.id_item_image, R.drawable.sys_pictures_no, R.drawable.sys_pictures_no,
					R.drawable.sys_pictures_no);
			if (entity.isSelected())
			{
				holder.id_item_select.setSelected(true);
			} else
			{
				holder.id_item_select.setSelected(false);
			}
			holder.id_item_select.setVisibility(View.VISIBLE);

			holder.id_item_image.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Reads the state from the button rather than the entity, then writes both, so
					// they stay in step without a data-set refresh.
					if (holder.id_item_select.isSelected())
					{
						entity.setSelected(false);
						holder.id_item_select.setSelected(false);
					} else
					{
						entity.setSelected(true);
						holder.id_item_select.setSelected(true);
					}

				}
			});
		}

	}

	private class ViewHolder
	{
		ImageView id_item_image;
		ImageButton id_item_select;
	}

	public interface Click
	{
		void photograph();
	}

	public void setClick(Click click)
	{
		this.click = click;
	}

	/**
	 * 按比例缩小图片
	 * 
	 * @param inSampleSize 缩小的比例
	 */
	private BitmapFactory.Options getBitmapOption(int inSampleSize)
	{
		// Requests a garbage collection, then builds options that decode at 1/inSampleSize of each
		// dimension. For example, 4 gives a quarter of the width and height, which is a sixteenth
		// of the pixels.
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}
}
