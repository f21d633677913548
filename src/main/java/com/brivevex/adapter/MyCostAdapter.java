/*
 * Supplies a list view with one row per MyCostDataBalance, and each row shows a card image,
 * currency name, card number, balance and member level; row clicks are reported through
 * OnItemClick. The card image comes from the single leve string set by setLeve, so every row gets
 * the same background, while the other fields come from each row's own entity. getView inflates or
 * recycles a row and caches its views in a ViewHolder kept in the tag. setConvertView then fills
 * those views and attaches the click listener.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.MyCostDataBalance;

import java.util.ArrayList;
import java.util.List;

public class MyCostAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<MyCostDataBalance> mDataModels;
    private String leve = "";
    private MyCostAdapter thisObj = this;
    private Context curContext;
    public static DisplayImageOptions options;
    public MyCostAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDataModels = new ArrayList<MyCostDataBalance>();
        this.curContext = context;
    }

    /**
     * Kept by reference, not copied; the caller must call notifyDataSetChanged after replacing or
     * changing the list.
     */
    public void setData(List<MyCostDataBalance> mDataModels) {
        this.mDataModels = mDataModels;
    }

    /**
     * leve is compared with equals on each bind, so passing null here makes the next
     * setConvertView throw.
     */
    public void setLeve(String leve){this.leve = leve;}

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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.my_cost_adapter, null);
            holder.carc_iv = (ImageView)convertView.findViewById(R.id.carc_iv);
            holder.carcnum_tv = (TextView) convertView.findViewById(R.id.carcnum_tv);
            holder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
            holder.zx_tv = (TextView) convertView.findViewById(R.id.zx_tv);
            holder.cardname_tv = (TextView) convertView.findViewById(R.id.cardname_tv);
            holder.root_rl = (LinearLayout) convertView.findViewById(R.id.root_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setConvertView(position, holder, mDataModels.get(position));
        return convertView;
    }

    private void setConvertView(final int parent,
                                final ViewHolder holder,
                                final MyCostDataBalance entity) {
        //设置图片
        if(leve.equals("fchy")){
            // Five known codes map to five card backgrounds. Any other value, including the
            // starting empty string, leaves the background as it was, so a recycled row keeps its
            // earlier card image.
            holder.carc_iv.setBackgroundResource(R.drawable.card_box1);
        }else  if(leve.equals("hjhy")){
            holder.carc_iv.setBackgroundResource(R.drawable.card_box2);
        }else  if(leve.equals("sjhy")){
            holder.carc_iv.setBackgroundResource(R.drawable.card_box3);
        }else  if(leve.equals("zzhy")){
            holder.carc_iv.setBackgroundResource(R.drawable.card_box4);
        }else  if(leve.equals("zshy")){
            holder.carc_iv.setBackgroundResource(R.drawable.card_box5);
        }


        // A full-width colon is appended to the currency name, so a name "X" shows as "X：".
        holder.cardname_tv.setText(entity.getCurrencyname()+"：");
        holder.carcnum_tv.setText(entity.getCard_num());
        // The balance is joined as text after the common_money string resource, with no number
        // formatting here.
        holder.money_tv.setText(curContext.getResources().getString(R.string.common_money)+entity.getBalance());
        holder.zx_tv.setText(entity.getMemberlevel());

        // Set again on every bind so a recycled row reports its current entity; with no
        // OnItemClick set, a click does nothing.
        holder.root_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClick != null) {
                    onItemClick.click(entity);
                }
            }
        });
    }


    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void click(MyCostDataBalance data);
    }

    private class ViewHolder {
        public LinearLayout root_rl;
        public ImageView carc_iv;
        public TextView carcnum_tv;
        public TextView money_tv;
        public TextView zx_tv;
        public TextView cardname_tv;
    }

}
