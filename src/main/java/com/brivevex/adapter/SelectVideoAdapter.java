/*
 * Shows a four-column video picker grid. Its first cell is an action tile, and each other cell
 * shows a thumbnail, a selection mark and a duration label. Cell height is computed once in the
 * constructor. getView inflates a new row each time, and setConvertView binds it, choosing between
 * an in-memory bitmap and a thumbnail file. Tapping the first cell calls Click.photograph, and
 * tapping a video toggles its VideoData selected flag together with the mark button.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.VideoData;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoAdapter extends BaseAdapter
{
	/**
	 * 默认图片
	 */
	public static DisplayImageOptions options;
	private LayoutInflater mInflater;
	/**
	 * 结果集
	 */
	private List<VideoData> mDataModels;
	private Context curContext;
	private SelectVideoAdapter thisObj = this;
	private Click click;
	private int height;

	public SelectVideoAdapter(Context mContext)
	{
		mInflater = LayoutInflater.from(mContext);
		mDataModels = new ArrayList<VideoData>();
		this.curContext = mContext;

		int padding = CommonUtil.dpToPx(3.0F);
		int zong = CommonUtil.getScreenWidth();
		// Four equal columns fit after five 3dp gaps; integer division drops any leftover pixel.
		height = (zong - padding * 5) / 4;
	}

	public void setData(List<VideoData> mDatas)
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
		// convertView is not reused. Each call inflates a new row, so the listeners set below
		// never see a row that another position also uses.
		view = mInflater.inflate(R.layout.select_video_adapter, null);
		holder.id_item_image = (ImageView) view.findViewById(R.id.id_item_image);
		holder.id_item_select = (ImageButton) view.findViewById(R.id.id_item_select);
		holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
		view.setTag(holder);

		VideoData entity = mDataModels.get(position);

		setConvertView(position, holder, entity);

		return view;
	}

	private void setConvertView(int position, final ViewHolder holder, final VideoData entity)
	{
		ViewGroup.LayoutParams params = holder.id_item_image.getLayoutParams();
		params.height = height;
		holder.id_item_image.setLayoutParams(params);

		// Position 0 is an action tile: its duration label and mark are hidden, and a tap goes to
		// Click.photograph.
		if (position == 0)
		{
			holder.id_item_image.setBackgroundResource(R.drawable.video);
			holder.time_tv.setVisibility(View.GONE);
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
			holder.time_tv.setVisibility(View.VISIBLE);
			holder.id_item_select.setVisibility(View.VISIBLE);

			if (StringUtils.isEmpty(entity.getUri_thumb()) && entity.getBitmap() != null)
			{
				holder.id_item_image.setImageBitmap(entity.getBitmap());

			} else
			{
				ImageUtil.displayCustomImage("file://" + entity.getUri_thumb(), holder.id_item_image, R.drawable.sys_pictures_no, R.drawable.sys_pictures_no,
						R.drawable.sys_pictures_no);
			}

			if (entity.isSelected())
			{
				holder.id_item_select.setSelected(true);
			} else
			{
				holder.id_item_select.setSelected(false);
			}

			holder.time_tv.setText(getTime(entity));

			holder.id_item_image.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Selection state is read from the button and written to both the button and
					// the entity, so no data-set refresh is needed.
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
		TextView time_tv;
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
	 * 获取视频播放时长
	 */
	private String getTime(VideoData videoLinThumbData)
	{
		String time = "";
		// Duration is taken as milliseconds and cut to whole seconds; the int cast happens before
		// the division.
		int s = (int) videoLinThumbData.getDuration() / 1000;

		int hour = s / 3600;
		int remainder = s - hour * 3600;
		int minute = remainder / 60;

		// Hours appear only when non-zero, and each part is zero-padded to two digits. For
		// example, 3,725,000 ms gives s = 3725, hour 1, minute 2 and second 5, so "01:02:05";
		// 65,000 ms gives "01:05".
		if (hour != 0)
		{
			// Hours above 9 get no padding, e.g. 12 gives "12:" and 100 gives "100:".
			if (hour > 9)
			{
				time = time + hour + ":";
			} else
			{
				time = time + "0" + hour + ":";
			}
		}

		if (minute > 9)
		{
			time = time + minute + ":";
		} else
		{
			time = time + "0" + minute + ":";
		}

		int second = s - hour * 3600 - minute * 60;
		if (second > 9)
		{
			time = time + second;
		} else
		{
			time = time + "0" + second;
		}

		return time;
	}
}
