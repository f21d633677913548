/*
 * Adapter for a cart list in which goods are flattened into one list and grouped by parentKey. The
 * row whose index is 0 also draws the group header, with its check box and edit button. Each bind
 * fills the row through initTitle, assignment and clickMethod. It then recomputes the total over
 * all chosen rows and reports it through BtnClickListener.setAllPrice. Selection, edit mode and
 * quantity are changed by mutating flags and cartNumber on the shared ShoppingCartGoodData objects
 * and calling notifyDataSetChanged. Delete, collect, spec, store and detail actions are passed to
 * the listener given to setBtnClickListener.
 */
package com.brivevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brivevex.R;
import com.brivevex.http.model.CommonData;
import com.brivevex.http.model.SetAttributeData;
import com.brivevex.http.model.ShoppingCartGoodData;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车商品适配器
 */
public class ShoppingCartListViewAdapter extends BaseAdapter {
    public static DisplayImageOptions options;

    private LayoutInflater mInflater;

    private List<ShoppingCartGoodData> mDataModels;

    private Context curContext;

    private ShoppingCartListViewAdapter thisObj = this;

    /**
     * Callbacks from rows to the host. Every call in this adapter checks the listener for null
     * first, so without a listener those actions do nothing.
     */
    public interface BtnClickListener {
        /**
         * 全部应付款改变
         */
        void setAllPrice(String money, int num);

        /**
         * 删除数据
         */
        void delete(ShoppingCartGoodData entity);

        /**
         * 收藏数据
         */
        void collection(ShoppingCartGoodData entity);


        /**
         * 编辑数据
         */
        void editData(ShoppingCartGoodData entity);

        /**
         * 查看店铺
         */
        void viewStore(ShoppingCartGoodData entity);

        /**
         * 查看商品详情
         */
        void viewGoodsDetail(ShoppingCartGoodData entity);

        /**
         * 刷新某公司下的所有商品选中状态
         */
        void refreshSelectedState();

        /**
         * 设定规格
         */
        void setSpec(ShoppingCartGoodData entity);
    }

    public ShoppingCartListViewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mDataModels = new ArrayList<>();
        curContext = context;
    }


    /**
     * Replaces the list reference without a redraw, so the caller must call notifyDataSetChanged.
     */
    public void setData(List<ShoppingCartGoodData> items) {
        this.mDataModels = items;
    }

    public void addData(List<ShoppingCartGoodData> modles) {
        if (mDataModels == null) {
            mDataModels = new ArrayList<>();
        }
        this.mDataModels.addAll(modles);
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.shopping_cart_list_view_adapter, null);

            holder.checkbox_btn = (ImageButton)convertView.findViewById(R.id.checkbox_btn);
            holder.companyname_tv = (TextView)convertView.findViewById(R.id.companyname_tv);
            holder.edit_btn = (TextView)convertView.findViewById(R.id.edit_btn);
            holder.good_ll = (LinearLayout)convertView.findViewById(R.id.good_ll);
            holder.company_ll = (LinearLayout)convertView.findViewById(R.id.company_ll);
            holder.bottomline_v = convertView.findViewById(R.id.bottomline_v);
            holder.choice_btn = (ImageButton)convertView.findViewById(R.id.choice_btn);
            holder.reduce_btn = (LinearLayout)convertView.findViewById(R.id.reduce_btn);
            holder.add_btn = (LinearLayout)convertView.findViewById(R.id.add_btn);
            holder.cartnum_tv = (TextView)convertView.findViewById(R.id.cartnum_tv);
            holder.specnormal_tv = (TextView)convertView.findViewById(R.id.specnormal_tv);
            holder.collection_btn = (TextView)convertView.findViewById(R.id.collection_btn);
            holder.delete_btn = (TextView)convertView.findViewById(R.id.delete_btn);
            holder.goodname_tv = (TextView)convertView.findViewById(R.id.goodname_tv);
            holder.goodmoney_tv = (TextView)convertView.findViewById(R.id.goodmoney_tv);
            holder.num_tv = (TextView)convertView.findViewById(R.id.num_tv);
            holder.edit_ll = (LinearLayout)convertView.findViewById(R.id.edit_ll);
            holder.normal_ll = (LinearLayout)convertView.findViewById(R.id.normal_ll);
            holder.img_iv = (ImageView)convertView.findViewById(R.id.img_iv);
            holder.spec_tv = (TextView)convertView.findViewById(R.id.spec_tv);
            holder.spec_ll = (LinearLayout)convertView.findViewById(R.id.spec_ll);
            holder.offshelf_tv = (TextView)convertView.findViewById(R.id.offshelf_tv);
            holder.sellempty_tv = (TextView)convertView.findViewById(R.id.sellempty_tv);
            holder.emptyshelf_ll = (LinearLayout)convertView.findViewById(R.id.emptyshelf_ll);
            holder.viewdetail_ll = (LinearLayout)convertView.findViewById(R.id.viewdetail_ll);
            holder.spec_iv = (ImageView)convertView.findViewById(R.id.spec_iv);
            holder.top_v = convertView.findViewById(R.id.top_v);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setConvertView(position , holder , mDataModels.get(position));
        return convertView;
    }

    private void setConvertView(final int position , ViewHolder holder , final ShoppingCartGoodData entity) {
        // Hides the divider on the last row and on the last row of each parentKey run, found by
        // comparing with the next row's key. The getCount() - 1 test must come first so that
        // getItem(position + 1) never goes past the end.
        if (position == getCount() - 1 || !entity.getParentKey().equals(((ShoppingCartGoodData) getItem(position + 1)).getParentKey())) {
            holder.bottomline_v.setVisibility(View.GONE);
        } else {
            holder.bottomline_v.setVisibility(View.VISIBLE);
        }


        // Only the index-0 row shows the header, and it reads the group state from the parent
        // flags copied onto that row.
        if (entity.getIndex() == 0) {
            holder.company_ll.setVisibility(View.VISIBLE);
            holder.top_v.setVisibility(View.VISIBLE);
            holder.companyname_tv.setText(entity.getParentTitle());
            holder.companyname_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (btnClickListener != null) {
                        btnClickListener.viewStore(entity);
                    }
                }
            });
            initTitle(holder , entity);
        } else {

            // Header views are hidden rather than removed, so a recycled header row must switch
            // them off here.
            holder.top_v.setVisibility(View.GONE);
            holder.company_ll.setVisibility(View.GONE);
        }

        assignment(holder , entity);
        clickMethod(holder , entity);

        holder.viewdetail_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening details is blocked while the group is in edit mode or parentEditAll is
                // set.
                if (btnClickListener != null && ! entity.isParentEditFlag() && !entity.isParentEditAll()) {
                    btnClickListener.viewGoodsDetail(entity);
                }
            }
        });


        // 每次绑定行时计算价格，条件是mDataModels不为空
        if (mDataModels.size() > 0) {
            //计算总金额
            BigDecimal allPrice = new BigDecimal("0.00");
            // The total runs whenever any position is bound. Each chosen good adds price
            // (commas removed) times cartNumber. For example, "1,299.50" x 2 = 2599.00, which is
            // sent as "2,599.00" with a count of 2.
            int allNumber = 0;
            for (ShoppingCartGoodData listData : mDataModels) {
                if (listData.isChoiceFlag()) {
                    allPrice = allPrice.add(new BigDecimal(listData.getDo_AttributePrice().replaceAll(",", "")).multiply(new BigDecimal(listData.getCartNumber())));
                    // cartNumber is a string and must hold a plain integer, or the BigDecimal and
                    // parseInt calls throw NumberFormatException.
                    allNumber += Integer.parseInt(listData.getCartNumber());
                }
            }

            // Rounds half up to cents. For example, 10.005 becomes 10.01.
            allPrice = allPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
            if (btnClickListener != null) {

                // The pattern groups thousands and allows two to four fraction digits. With scale
                // 2 there are always exactly two. A negative total would print in parentheses, for
                // example (5.00).
                DecimalFormat decimalFormat = new DecimalFormat("#,##0.00##;(#)");
                btnClickListener.setAllPrice(decimalFormat.format(allPrice) , allNumber);
            }
        }

        // 验证下架与售空的
        if (checkSellempty(entity)) {
            // The two checks cannot both be true, because checkEmptyshelf requires display > 0 and
            // status 1, while checkSellempty needs display < 1 or status 0.
            holder.offshelf_tv.setVisibility(View.VISIBLE);
            holder.sellempty_tv.setVisibility(View.GONE);
            holder.emptyshelf_ll.setVisibility(View.VISIBLE);
        } else if (checkEmptyshelf(entity)) {
            holder.offshelf_tv.setVisibility(View.GONE);
            holder.sellempty_tv.setVisibility(View.VISIBLE);
            holder.emptyshelf_ll.setVisibility(View.VISIBLE);
        } else {
            // For a normal row the whole block is hidden. The two labels keep whatever state they
            // last had, which is not visible while the block is gone.
            holder.emptyshelf_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 判断某个商品是否下架（每次选中与反选中前都需要验证此商品是否下架）
     */
    public boolean checkSellempty(ShoppingCartGoodData entity) {
        // Returns true when display is present and below 1, or otherwise when status is present
        // and equals 0. Empty fields count as available, and non-numeric ones throw
        // NumberFormatException.
        boolean isTrue = false;

        // 下架
        if (StringUtils.isNotEmpty(entity.getDisplay()) && Integer.parseInt(entity.getDisplay()) < 1) {
            isTrue = true;
        } else if (StringUtils.isNotEmpty(entity.getStatus()) && Integer.parseInt(entity.getStatus()) == 0) {
            // 售空
            isTrue = true;
        }
        return isTrue;
    }

    /**
     * 判断某个商品是否为空货
     */
    public boolean checkEmptyshelf(ShoppingCartGoodData entity) {
        // Returns true only for goods that are displayed (display > 0) and active (status 1) but
        // have no stock for their chosen combination.
        boolean isTrue = false;
        // 该商品的规格组合
        int attributeInventory = 0;
        String attributeStr = "";

        // 查看是否包含规格列表,如果有的话要把规格值拼凑起来 --- //
        // 包含规格列表
        if (entity.getCkeckedAttributeList() != null && entity.getCkeckedAttributeList().size() > 0) {
            for (CommonData data : entity.getCkeckedAttributeList()) {
                // Builds the combination key. For example, checked (c1, Red) and (c2, L) give
                // c1_Red;c2_L; and the trailing semicolon is then cut. The result must equal
                // SetAttributeData.getAttribute exactly to match.
                attributeStr += data.getComCode() + "_" + data.getComName() + ";";
            }

            // 把最后一个“;”去掉
            if (attributeStr.length() > 0) {
                attributeStr = attributeStr.substring(0, attributeStr.length() - 1);
            } else {
                attributeStr = "";
            }

            // When a combination is chosen, stock defaults to 1, so a combination missing from the
            // set-attribute list counts as in stock.
            attributeInventory = 1;
        } else {
            // Without chosen attributes the goods-level inventory decides. attributeStr stays
            // empty, so the lookup below is skipped.
            attributeInventory = entity.getInventory();
        }
        // ---- 规格字段处理结束 ---- end //


        // 匹配所有该商品选出的组合相同的规格集合
        if (StringUtils.isNotEmpty(attributeStr) && entity.getSet_attributeList() != null && entity.getSet_attributeList().size() > 0) {
            for (SetAttributeData setAttributeData : entity.getSet_attributeList()) {
                // 取该规格组合的库存
                if (setAttributeData.getAttribute().equals(attributeStr)) {
                    // The first matching combination supplies the stock.
                    attributeInventory = setAttributeData.getInventory();
                    break;
                }
            }
        }


        // Example: display 1, status 1 and matched inventory 0 give true. The same goods with
        // status 0 give false here and are caught by checkSellempty instead.
        if (attributeInventory < 1 && StringUtils.isNotEmpty(entity.getDisplay()) && StringUtils.isNotEmpty(entity.getStatus()) && Integer.parseInt(entity.getDisplay()) > 0 && Integer.parseInt(entity.getStatus()) == 1) {
            isTrue = true;
        }

        return isTrue;
    }

    /**
     * The header edit button shows the common_complete string while the group is in edit mode and
     * common_edit otherwise. The header check box mirrors parentChoiceFlag.
     */
    private void initTitle(ViewHolder holder , final ShoppingCartGoodData entity) {
        if (entity.isParentEditFlag()) {
            holder.edit_btn.setText(curContext.getResources().getString(R.string.common_complete));
        } else {
            holder.edit_btn.setText(curContext.getResources().getString(R.string.common_edit));
        }
        if (entity.isParentChoiceFlag()) {
            holder.checkbox_btn.setSelected(true);
        } else {
            holder.checkbox_btn.setSelected(false);
        }

        holder.checkbox_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyChoicebtn(entity);
            }
        });

        holder.edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initEditBtn(entity);
            }
        });
    }

    /**
     * Fills the goods part of a row. Each check sets visibility in both branches because rows are
     * recycled.
     */
    private void assignment(ViewHolder holder , ShoppingCartGoodData entity) {
        if (entity.isChoiceFlag()) {
            holder.choice_btn.setSelected(true);
        } else {
            holder.choice_btn.setSelected(false);
        }
        // Unavailable goods cannot be chosen, so their check box is hidden but keeps its space in
        // the layout.
        if (checkSellempty(entity) || checkEmptyshelf(entity)) {
            holder.choice_btn.setVisibility(View.INVISIBLE);
        } else {
            holder.choice_btn.setVisibility(View.VISIBLE);
        }

        if (entity.isParentEditFlag()) {
            holder.edit_ll.setVisibility(View.VISIBLE);
            holder.normal_ll.setVisibility(View.GONE);

            // In edit mode the quantity stepper is also hidden for unavailable goods, so their
            // count cannot change.
            if (checkSellempty(entity) || checkEmptyshelf(entity)) {
                holder.reduce_btn.setVisibility(View.INVISIBLE);
                holder.cartnum_tv.setVisibility(View.INVISIBLE);
                holder.add_btn.setVisibility(View.INVISIBLE);
            } else {
                holder.reduce_btn.setVisibility(View.VISIBLE);
                holder.cartnum_tv.setVisibility(View.VISIBLE);
                holder.add_btn.setVisibility(View.VISIBLE);
            }
        } else {
            holder.edit_ll.setVisibility(View.GONE);
            holder.normal_ll.setVisibility(View.VISIBLE);
        }

        // parentEditAll hides the per-row collect and delete buttons. It makes the header edit
        // button INVISIBLE, so the header keeps its layout.
        if (entity.isParentEditAll()) {
            holder.collection_btn.setVisibility(View.GONE);
            holder.delete_btn.setVisibility(View.GONE);
            holder.edit_btn.setVisibility(View.INVISIBLE);
        } else {

            holder.collection_btn.setVisibility(View.VISIBLE);
            holder.delete_btn.setVisibility(View.VISIBLE);
            holder.edit_btn.setVisibility(View.VISIBLE);
        }

        // A null attribute list hides the spec views. An empty list still shows them, with empty
        // text.
        if (entity.getCkeckedAttributeList() == null) {
            holder.spec_ll.setVisibility(View.GONE);
            holder.specnormal_tv.setVisibility(View.GONE);
        } else {
            holder.specnormal_tv.setVisibility(View.VISIBLE);
            holder.spec_ll.setVisibility(View.VISIBLE);
            String str = "";
            for (CommonData data : entity.getCkeckedAttributeList()) {
                // Joins option names with single spaces, so Red and L give "Red L" once the
                // trailing space is cut.
                str += data.getComName() + " ";
            }

            if (str.length() > 0) {
                str = str.substring(0, str.length() - 1);
            } else {
                str = "";
            }

            holder.spec_tv.setText(str);
            holder.specnormal_tv.setText(str);
        }

        ImageUtil.displayGoodsImage(entity.getThumb() , holder.img_iv);
        holder.cartnum_tv.setText(entity.getCartNumber());
        holder.goodname_tv.setText(entity.getTitle());
        holder.goodmoney_tv.setText(curContext.getResources().getString(R.string.common_money) + entity.getDo_AttributePrice());
        holder.num_tv.setText("x" + entity.getCartNumber());
    }

    private void clickMethod(final ViewHolder holder , final ShoppingCartGoodData entity) {
        holder.choice_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listChoiceBtn(entity);

            }
        });

        // Quantity never drops below 1. At 1 the tap returns without a redraw.
        holder.reduce_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(entity.getCartNumber());
                if (num != 1) {
                    // Updates the first row with the same cartId. The listener is not told; the
                    // new count lives only in the row objects, and the redraw recomputes the
                    // total.
                    for (ShoppingCartGoodData listData : mDataModels) {
                        if (listData.getCartId().equals(entity.getCartId())) {
                            listData.setCartNumber(String.valueOf(num - 1));
                            break;
                        }
                    }
                } else {
                    return;
                }
                refresh();
            }
        });

        holder.add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(entity.getCartNumber());
                // Uses the same cartId lookup as reduce. For example, 3 becomes 4, followed by a
                // redraw.
                for (ShoppingCartGoodData listData : mDataModels) {
                    if (listData.getCartId().equals(entity.getCartId())) {
                        listData.setCartNumber(String.valueOf(num + 1));
                        break;
                    }
                }

                refresh();
            }
        });


        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.delete(entity);
                }
            }
        });

        holder.collection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.collection(entity);
                }
            }
        });
        
        holder.spec_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spec change is offered only when checkSellempty is false and the goods-level
                // inventory is above 0. Combination stock is not consulted here.
                if (btnClickListener != null && !checkSellempty(entity) && entity.getInventory() > 0) {
                    btnClickListener.setSpec(entity);
                }                
            }
        });
    }

    /**
     * A first tap on the header edit button puts every row with that parentKey into edit mode. A
     * tap while already in edit mode passes the row to editData and changes no flags here. Nothing
     * happens without a listener.
     */
    private void initEditBtn(ShoppingCartGoodData entity) {
        if (btnClickListener != null) {
            if (!entity.isParentEditFlag()) {
                String key = entity.getParentKey();
                for (ShoppingCartGoodData listData : mDataModels) {
                    if (listData.getParentKey().equals(key)) {
                        listData.setParentEditFlag(true);
                    }
                }
                refresh();
            } else {
                btnClickListener.editData(entity);
            }
        }
    }

    /**
     * Toggles the whole group based on the tapped header row's parentChoiceFlag. Every row with
     * that parentKey gets both the parent flag and the item flag set to the opposite value,
     * including unavailable goods.
     */
    private void companyChoicebtn(ShoppingCartGoodData entity) {
        boolean flag = entity.isParentChoiceFlag();
        String key = entity.getParentKey();
        for (ShoppingCartGoodData listData : mDataModels) {
            if (listData.getParentKey().equals(key)) {
                if (flag) {
                    listData.setParentChoiceFlag(false);
                    listData.setChoiceFlag(false);
                } else {
                    listData.setParentChoiceFlag(true);
                    listData.setChoiceFlag(true);
                }
            }
        }
        refresh();
        if (btnClickListener != null) {
            btnClickListener.refreshSelectedState();
        }
    }

    /**
     * Toggles one row found by cartId. Deselecting clears the group flag on every row of the
     * group. Selecting sets the group flag only when every row of the group is now chosen. For
     * example, with rows A and B, choosing B while A is already chosen checks the header.
     */
    private void listChoiceBtn(ShoppingCartGoodData entity) {
        for (ShoppingCartGoodData listData : mDataModels) {
            if (listData.getCartId().equals(entity.getCartId())) {
                if (listData.isChoiceFlag()) {
                    listData.setChoiceFlag(false);
                    for (ShoppingCartGoodData listData2 : mDataModels) {
                        if (listData2.getParentKey().equals(entity.getParentKey())) {
                            listData2.setParentChoiceFlag(false);
                        }
                    }
                } else {
                    listData.setChoiceFlag(true);
                    boolean IsAllSeleted = true;
                    for (ShoppingCartGoodData listData2 : mDataModels) {
                        if (listData2.getParentKey().equals(entity.getParentKey()) && !listData2.isChoiceFlag()) {
                            IsAllSeleted = false;
                            break;
                        }
                    }
                    if (IsAllSeleted) {
                        for (ShoppingCartGoodData listData2 : mDataModels) {
                            if (listData2.getParentKey().equals(entity.getParentKey())) {
                                listData2.setParentChoiceFlag(true);
                            }
                        }
                    }
                }
                break;
            }
        }
        // The redraw re-binds the visible rows, which recomputes the total before refreshSelectedState
        // is called.
        refresh();
        if (btnClickListener != null) {
            btnClickListener.refreshSelectedState();
        }
    }

    /**
     * notifyDataSetChanged re-binds the visible rows, and each bind recomputes the total and calls
     * setAllPrice.
     */
    private void refresh() {
        notifyDataSetChanged();
    }


    private class ViewHolder {
        ImageButton checkbox_btn;//checkbox
        TextView companyname_tv;//店铺标题
        TextView edit_btn;//编辑按钮
        LinearLayout good_ll;
        LinearLayout company_ll;//店铺显示锁顶部
        View bottomline_v;//底线
        ImageButton choice_btn;//checkbox

        TextView cartnum_tv;//编辑状态的数量显示
        TextView specnormal_tv;//编辑状态的规格显示
        TextView collection_btn;//编辑状态的收藏按钮
        TextView delete_btn;//编辑状态的删除按钮

        ImageView img_iv;//商品图片
        TextView goodname_tv;//商品标题
        TextView goodmoney_tv;//商品价格
        TextView num_tv;//商品数量
        LinearLayout edit_ll;//编辑状态块
        LinearLayout normal_ll;//普通状态块
        LinearLayout reduce_btn;//减
        LinearLayout add_btn;//加

        TextView spec_tv;//商品规格
        LinearLayout spec_ll;//规格块
        TextView offshelf_tv;//下架
        TextView sellempty_tv;//售空
        LinearLayout emptyshelf_ll;//售空块
        LinearLayout viewdetail_ll;//查看产品详情块
        ImageView spec_iv;//规格
        View top_v;
    }

    /**
     * Stays null until setBtnClickListener is called, and is checked for null before every use.
     */
    private ShoppingCartListViewAdapter.BtnClickListener btnClickListener;

    public void setBtnClickListener(ShoppingCartListViewAdapter.BtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }
}
