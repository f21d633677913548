/*
 * Supplies a list view with one row per CommentData, and each row shows the commenter's head
 * image, nickname, input time and comment text. getView inflates or recycles a row, with its four
 * views cached in a ViewHolder on the tag. setConvertView then passes the headimg value and the
 * photo view to ImageUtil and sets the three texts. Data arrives through setData, and rows are
 * addressed only by position.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.CommentData;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<CommentData> mDataModels;
    private NewsCommentListAdapter thisObj = this;
    private Context curContext;
    private int screentWidth = 0;
    private double img_iv_proportion = 0.414285;//高宽比例
    public static DisplayImageOptions options;
    public NewsCommentListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDataModels = new ArrayList<CommentData>();
        this.curContext = context;
        // For a 1080-pixel screen where dpToPx(40) gives 120, this is 960. It is computed once in
        // the constructor, so a later change in screen width is not picked up.
        screentWidth = CommonUtil.getScreenWidth()-CommonUtil.dpToPx(40);//两边一样
    }

    /**
     * Stored by reference, not copied; the caller calls notifyDataSetChanged to refresh, and a
     * null list makes getCount throw.
     */
    public void setData(List<CommentData> mDataModels) {
        this.mDataModels = mDataModels;
    }

    @Override
    public int getCount() {
        return mDataModels.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are looked up only for a newly inflated row; a recycled row returns its holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.news_comment_list_adapter, null);
            holder.cover_user_photo = (ImageView)convertView.findViewById(R.id.cover_user_photo);
            holder.username_tv = (TextView)convertView.findViewById(R.id.username_tv);
            holder.comment_date_tv = (TextView)convertView.findViewById(R.id.comment_date_tv);
            holder.content_tv = (TextView)convertView.findViewById(R.id.content_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setConvertView(position, holder, mDataModels.get(position));

        return convertView;
    }



    private void setConvertView(final int parent,
                                final ViewHolder holder,
                                final CommentData entity) {
        // The image request goes through ImageUtil on every bind, with the recycled ImageView and
        // this row's headimg value, so the photo follows the current entity.
        ImageUtil.glideHeadImageCircle(entity.getHeadimg(),holder.cover_user_photo);
        holder.username_tv.setText(entity.getNickname());
        holder.comment_date_tv.setText(entity.getInputtime());
        holder.content_tv.setText(entity.getContent());
    }


    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void click(CommentData data);
    }

    private class ViewHolder {
        public ImageView cover_user_photo;
        public TextView username_tv;
        public TextView comment_date_tv;
        public TextView content_tv;
    }

}
