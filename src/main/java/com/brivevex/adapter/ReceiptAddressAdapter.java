/*
 * Lists receipt addresses, showing each contact name, phone and joined area plus detail text, and
 * marks the default address by selecting its choice button. The type string picks a mode: "0"
 * shows edit, delete and set-default controls, while "1" hides them on non-default rows and turns
 * a tap on the whole row into a set-default request. Clicks are not acted on here; each is
 * forwarded with the row's entity to the BtnOnclick listener, and nothing happens when none is
 * set. Neither setType nor setData redraws the list by itself.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.ReceiptAddressData;

import java.util.ArrayList;
import java.util.List;

/**
 * ******************************************

 * @文件名称 : ReceiptAddressAdapter.java

 * @文件描述 : 收货地址列表适配器

 *******************************************
 */
public class ReceiptAddressAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context curContext;
    //图片显示配置
    public static DisplayImageOptions options;
    /**
     * Any value other than "0" or "1" leaves the visibility of the controls untouched, so a
     * recycled row keeps whatever it showed last.
     */
    private String type = "0";//0.可管理 1.可选择

    //数据源
    private List<ReceiptAddressData> mDataModels;

    private ReceiptAddressAdapter thisObj = this;

    //按钮点击接口
    private BtnOnclick btnOnclick;
    public ReceiptAddressAdapter(Context curContext){
        mInflater = LayoutInflater.from(curContext);
        this.mDataModels = new ArrayList<ReceiptAddressData>();
        this.curContext = curContext;
    }

    /**
     * 设置类型
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 设置绑定数据
     * @param pLyData
     */
    public void setData(List<ReceiptAddressData> pLyData){
        // Stores the caller's list by reference; the adapter never edits it, so deletes and
        // default changes must be made by the caller and followed by notifyDataSetChanged.
        this.mDataModels = pLyData;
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
        ViewHolder holder = null;
        // Child views are looked up once per inflated row and cached in the holder, so binding a
        // recycled row costs no findViewById calls.
        if(null == convertView){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.receipt_address_adapter, null);
            holder.choice_btn = (ImageButton) convertView.findViewById(R.id.choice_btn);
            holder.mrdz = (TextView) convertView.findViewById(R.id.mrdz);
            holder.delete_btn = (LinearLayout) convertView.findViewById(R.id.delete_btn);
            holder.edit_btn = (LinearLayout) convertView.findViewById(R.id.edit_btn);
            holder.receiptaddress_tv = (TextView) convertView.findViewById(R.id.receiptaddress_tv);
            holder.phone_tv = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.detailaddress_tv = (TextView) convertView.findViewById(R.id.detailaddress_tv);
            holder.root_ll = (LinearLayout) convertView.findViewById(R.id.root_ll);
            holder.line_v = (View) convertView.findViewById(R.id.line_v);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setConvertView(position,holder,mDataModels.get(position));
        return convertView;
    }

    private void setConvertView(final int position,ViewHolder holder,final ReceiptAddressData entity){
        // Every branch sets the selected state and label text explicitly, because a recycled row
        // may still carry the other state from its previous position.
        if(entity.getSet_default()==0){//0.未默认 1.默认
            holder.choice_btn.setSelected(false);
            holder.mrdz.setText(curContext.getResources().getString(R.string.member_info_set_default_address));
            if(type.equals("0")) {
                holder.mrdz.setVisibility(View.VISIBLE);
                holder.edit_btn.setVisibility(View.VISIBLE);
                holder.delete_btn.setVisibility(View.VISIBLE);
                ((LinearLayout)holder.choice_btn.getParent()).setVisibility(View.VISIBLE);
                holder.line_v.setVisibility(View.VISIBLE);
            }else if(type.equals("1")){
                holder.mrdz.setVisibility(View.GONE);
                holder.edit_btn.setVisibility(View.GONE);
                holder.delete_btn.setVisibility(View.GONE);
                ((LinearLayout)holder.choice_btn.getParent()).setVisibility(View.GONE);
                holder.line_v.setVisibility(View.GONE);
            }
        }else{
            // A default row always keeps its label, choice area and divider visible in both modes;
            // only edit and delete follow the mode.
            holder.choice_btn.setSelected(true);
            holder.mrdz.setText(curContext.getResources().getString(R.string.member_info_default_address));
            holder.mrdz.setVisibility(View.VISIBLE);
            ((LinearLayout)holder.choice_btn.getParent()).setVisibility(View.VISIBLE);
            holder.line_v.setVisibility(View.VISIBLE);
            if(type.equals("0")){
                holder.edit_btn.setVisibility(View.VISIBLE);
                holder.delete_btn.setVisibility(View.VISIBLE);
            }else if(type.equals("1")){
                holder.edit_btn.setVisibility(View.GONE);
                holder.delete_btn.setVisibility(View.GONE);
            }
        }
        holder.receiptaddress_tv.setText(entity.getContact_name());
        holder.phone_tv.setText(entity.getTel());
        // Area and detail are joined with no separator, e.g. area "East District" and content "12
        // Main Road" display as "East District12 Main Road".
        holder.detailaddress_tv.setText(entity.getArea()+entity.getContent());

        // 删除该条数据
        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btnOnclick!=null){
                    btnOnclick.deleteClick(entity);
                }
            }
        });

        // 编辑该条数据
        holder.edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btnOnclick!=null){
                    btnOnclick.editClick(entity);
                }
            }
        });

        // 设置默认
        holder.choice_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btnOnclick!=null){
                    btnOnclick.setDefaultClick(entity);
                }
            }
        });

        // The mode is read when the tap happens, not when the row was bound, so a row tap requests
        // set-default only while type is "1" and does nothing in mode "0".
        holder.root_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btnOnclick!=null){
                    if(type.equals("1")){
                        btnOnclick.setDefaultClick(entity);
                    }
                }
            }
        });

    }

    /**
     * 设置点击接口
     * @param btnOnclick
     */
    public void setBtnOnclick(BtnOnclick btnOnclick) {
        // Passing null turns every button and row tap into a no-op.
        this.btnOnclick = btnOnclick;
    }

    /**
     * 接口
     */
    public interface BtnOnclick{
        /**
         * Receives the bound entity when delete is tapped; the adapter does not remove it from its
         * own list.
         */
        public void deleteClick(ReceiptAddressData entity);
        public void editClick(ReceiptAddressData entity);
        /**
         * Reached from the choice button in either mode and from a row tap in mode "1"; updating
         * set_default and refreshing the list is left to the listener.
         */
        public void setDefaultClick(ReceiptAddressData entity);
    }

    private class ViewHolder {
        ImageButton choice_btn;
        TextView mrdz;
        LinearLayout delete_btn;
        LinearLayout edit_btn;
        TextView receiptaddress_tv;
        TextView phone_tv;
        TextView detailaddress_tv;
        LinearLayout root_ll;
        View line_v;
    }
}
