/*
 * Builds and drives a full-screen bottom popup where the user picks goods specifications, a
 * quantity and a delivery mode before buying or adding to cart. A caller passes goods data through
 * setDistribution, setType, setLimit_buy and setPopBtnClick, then calls init, which reads those
 * fields, inflates the layout, builds the spec rows, wires every button and shows the window.
 * Tapping a spec value runs changeAvailable, which greys out values that have no stocked
 * combination, and then initInventory, which sums stock and picks a price. The view tree is the
 * shared state: selections live in button selected flags and the current stock lives in
 * inventory_tv's tag. The add and reduce buttons and a text watcher keep the quantity within stock
 * and limit, while the delivery toggles and the store dialog decide which inventory list
 * initInventory reads.
 */
package com.brivevex.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.adapter.CommonDialogAdapter;
import com.brivevex.application.MyApplication;
import com.brivevex.http.model.CommonData;
import com.brivevex.http.model.GoodsAttributeData;
import com.brivevex.http.model.GoodsDetailAlloutletData;
import com.brivevex.http.model.SetAttributeData;
import com.brivevex.progressbar.CommonDialog;
import com.brivevex.view.LineBreakLayout;
import com.brivevex.view.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each init call creates one PopupWindow. The instance is also the click listener for the delivery
 * and pickup toggles and the store button.
 */
public class SelectionSpecificationPopwindow implements OnClickListener
{
    /**
     * 弹框布局中的控件
     */
    public Button close_btn;

    /**
     * inventory_tv's tag holds the current stock as an Integer. The add button and the quantity
     * watcher read it, so it must be set before either can run.
     */
    public TextView money_tv, inventory_tv, reduce_btn, add_btn, limitbuy_tv;

    public XCRoundRectImageView spec_iv;

    /**
     * Quantity entry. The text watcher clamps it to stock and limit, and init disables it when
     * is_preferential is "1".
     */
    public EditText ccount_tv;

    public TextView buy_btn;

    public TextView cart_btn;

    public TextView store_tv;

    public TextView ps_goodsname_tv;

    public TextView zt_goodsname_tv;

    /**
     * Holds the spec rows. Each row's child 1 is a LineBreakLayout whose children each wrap a
     * Button at index 0; every traversal below casts to exactly that shape.
     */
    public LinearLayout spec_ll;

    /**
     * Made visible only while pickup is the selected delivery option.
     */
    public LinearLayout tsdz_ll;

    public LinearLayout peisong_ll;

    public LinearLayout th_btn;

    public LinearLayout modifycount_ll;

    public View top_v;

    /**
     * 是借利配送
     */
    public String jinlipeisong;

    /**
     * 分店id
     */
    public String send_outlet_id;

    /**
     * 是否分销
     */
    public String is_distribution;

    /**
     * 门店自提
     */
    public String is_since;

    /**
     * 店铺列表数据
     */
    private List<GoodsDetailAlloutletData> alloutlet;

    /**
     * 商品库存
     */
    public int inventory;

    /**
     * 是否积分兑换
     */
    public String is_point;

    /**
     * 积分价格
     */
    public String point_price;

    /**
     * 商品状态 0：未上架 1：上架
     */
    private String status;

    /**
     * 用户是否可见 大于0：可见 0：不可见
     */
    private String display;

    /**
     * Image reference handed to ImageUtil.displayGoodsImage for spec_iv.
     */
    private String thumb;

    /**
     * 价格
     */
    private String do_eshop_price;

    /**
     * 是否超级折扣 0：否 1：是
     */
    private String is_preferential;

    /**
     * 限购数量 0：没有限购
     */
    public String limit_buy = "0";

    /**
     * Used for inflating layouts and reading strings, colors and drawables.
     */
    private Context mContext;

    /**
     * Receives buy and cart taps. When it is null those taps do nothing.
     */
    private PopBtnClick popBtnClick;

    /**
     * Created by init and null before it, so show and hide do nothing until init has run.
     */
    private PopupWindow popupWindow;

    /**
     * Anchor used only by show(); init itself places the window at the bottom of the screen.
     */
    private View asDropDownView;

    /**
     * 购买或加入购物车
     */
    public String type;

    /**
     * A new dialog is built on every th_btn tap.
     */
    private CommonDialog commonDialog;

    private CommonDialogAdapter commonDialogAdapter;

    /**
     * One entry per outlet, with the outlet id as code and the title as name, built by
     * setDistribution. It stays null when there are no outlets, and th_btn then does nothing.
     */
    private List<CommonData> commonDialogList;

    /**
     * Spec-to-stock table saved by init so that switching back to delivery can recompute stock
     * from it.
     */
    private List<SetAttributeData> setAttributeList;

    /**
     * Applies the store confirmed in the dialog. The first entry flagged selected sets store_tv's
     * text and its tag to the outlet id, then stock is recomputed from that outlet's inventory
     * list. With no flagged entry nothing changes.
     */
    private CommonDialog.BtnClick btnClick = new CommonDialog.BtnClick()
    {

        @Override
        public void onConfirm()
        {
            for (CommonData data : commonDialogList)
            {
                if (data.isSelected())
                {
                    store_tv.setText(data.getComName());
                    // initInventory later reads this tag to find the pickup outlet, so it must
                    // hold the outlet id.
                    store_tv.setTag(data.getComCode());
                    for (GoodsDetailAlloutletData outlet : alloutlet)
                    {
                        if (data.getComCode().equals(outlet.getId()))
                        {
                            initInventory(outlet.getInventoryList());
                            break;
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Only stores references; no views exist until init runs.
     */
    public SelectionSpecificationPopwindow(Context mContext, View asDropDownView)
    {
        this.asDropDownView = asDropDownView;
        this.mContext = mContext;
    }

    /**
     * Copies goods and delivery values out of the map. They take effect only the next time init
     * runs, so this must be called first.
     */
    public void setDistribution(Map<String, Object> map)
    {
        this.jinlipeisong = (String) map.get("jinlipeisong");
        this.send_outlet_id = (String) map.get("send_outlet_id");
        this.is_distribution = (String) map.get("is_distribution");
        this.is_since = (String) map.get("is_since");
        this.alloutlet = (List<GoodsDetailAlloutletData>) map.get("alloutlet");
        // Unboxing throws if the map has no Integer under this key.
        this.inventory = (Integer) map.get("inventory");
        this.is_point = (String) map.get("is_point");
        this.point_price = (String) map.get("point_price");
        this.status = (String) map.get("status");
        this.display = (String) map.get("display");
        this.thumb = (String) map.get("thumb");
        this.do_eshop_price = (String) map.get("do_eshop_price");
        this.is_preferential = (String) map.get("is_preferential");
        // Builds the store-chooser entries. With an empty or missing outlet list, commonDialogList
        // keeps its previous value, which is null on a fresh instance.
        if (this.alloutlet != null && this.alloutlet.size() > 0)
        {
            this.commonDialogList = new ArrayList<CommonData>();
            for (GoodsDetailAlloutletData data : alloutlet)
            {
                CommonData d = new CommonData();
                d.setComCode(data.getId());
                d.setComName(data.getTitle());
                commonDialogList.add(d);
            }
        }
    }

    /**
     * Only "buy" and "cart" are acted on; any other value hides both action buttons and the
     * delivery section.
     */
    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * "0" means no cap, and a positive number caps the quantity. An empty value also stops the add
     * button from incrementing.
     */
    public void setLimit_buy(String limit_buy)
    {
        this.limit_buy = limit_buy;
    }

    public void setPopBtnClick(PopBtnClick popBtnClick)
    {
        this.popBtnClick = popBtnClick;
    }

    /**
     * 初始化弹出框中的控件
     */
    public void init(List<GoodsAttributeData> list, final List<SetAttributeData> set_attributeList)
    {
        // Kept so the delivery toggle in onClick can recompute stock later.
        this.setAttributeList = set_attributeList;
        View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.popwindow_buy_or_add, null);
        money_tv = (TextView) contentView.findViewById(R.id.money_tv);
        inventory_tv = (TextView) contentView.findViewById(R.id.inventory_tv);
        reduce_btn = (TextView) contentView.findViewById(R.id.reduce_btn);
        add_btn = (TextView) contentView.findViewById(R.id.add_btn);
        limitbuy_tv = (TextView) contentView.findViewById(R.id.limitbuy_tv);
        spec_iv = (XCRoundRectImageView) contentView.findViewById(R.id.spec_iv);
        ccount_tv = (EditText) contentView.findViewById(R.id.ccount_tv);
        buy_btn = (TextView) contentView.findViewById(R.id.buy_btn);
        cart_btn = (TextView) contentView.findViewById(R.id.cart_btn);
        store_tv = (TextView) contentView.findViewById(R.id.store_tv);
        ps_goodsname_tv = (TextView) contentView.findViewById(R.id.ps_goodsname_tv);
        zt_goodsname_tv = (TextView) contentView.findViewById(R.id.zt_goodsname_tv);
        spec_ll = (LinearLayout) contentView.findViewById(R.id.spec_ll);
        tsdz_ll = (LinearLayout) contentView.findViewById(R.id.tsdz_ll);
        peisong_ll = (LinearLayout) contentView.findViewById(R.id.peisong_ll);
        th_btn = (LinearLayout) contentView.findViewById(R.id.th_btn);
        modifycount_ll = (LinearLayout) contentView.findViewById(R.id.modifycount_ll);
        close_btn = (Button) contentView.findViewById(R.id.close_btn);
        top_v = contentView.findViewById(R.id.top_v);
        // Discounted goods (is_preferential "1") get a fixed quantity: the field is disabled here,
        // the add button returns early, and the price label is hidden below.
        if (is_preferential != null && is_preferential.equals("1"))
        {
            ccount_tv.clearFocus();
            ccount_tv.setSelected(false);
            ccount_tv.setEnabled(false);
        }
        // The watcher reads inventory_tv's tag, which is set a few statements later; nothing
        // changes the field's text before then.
        ccount_tv.addTextChangedListener(textWatcher);
        // Points goods (is_point non-empty and not "0") show point_price; all others show
        // do_eshop_price.
        if (StringUtils.isEmpty(is_point) || "0".equals(is_point))
        {
            money_tv.setText(mContext.getResources().getString(R.string.common_money) + do_eshop_price);
        }
        else
        {
            money_tv.setText(mContext.getResources().getString(R.string.common_point) + point_price);
        }
        inventory_tv.setText("库存（" + inventory + "）件");
        // The number stored here is the stock limit used by the add button and the watcher until
        // initInventory replaces it.
        inventory_tv.setTag(inventory);
        if (is_preferential != null && is_preferential.equals("1"))
        {
            money_tv.setVisibility(View.INVISIBLE);
        }
        else
        {
            money_tv.setVisibility(View.VISIBLE);
        }
        // These helpers rely on type, limit_buy and the setDistribution fields already being set.
        initLimitbuy();
        initDistribution();
        initBottomBtn();
        ImageUtil.displayGoodsImage(thumb, spec_iv);
        if (list != null)
        {
            // Each attribute becomes one row tagged with its key. Its comma-separated
            // attribute_text gives one button per value, so "Red,Blue" yields two buttons, each
            // tagged with the row key under tag_seriesid.
            for (GoodsAttributeData data : list)
            {
                View seriesView = LayoutInflater.from(this.mContext).inflate(R.layout.popwindow_shop_first, null);
                TextView seriesNameTv = (TextView) seriesView.findViewById(R.id.seriesname_tv);
                final LineBreakLayout series_ll = (LineBreakLayout) seriesView.findViewById(R.id.series_ll);
                series_ll.setTag(data.getKey());
                seriesNameTv.setText(data.getTitle());
                String[] seriesArray = data.getAttribute_text().split(",");
                for (String series_name : seriesArray)
                {
                    View goodsNameView = LayoutInflater.from(this.mContext)
                            .inflate(R.layout.popwindow_shop_second, null);
                    Button goodsnameTv = (Button) goodsNameView.findViewById(R.id.goodsname_tv);
                    goodsnameTv.setTag(R.id.tag_seriesid, data.getKey());
                    goodsnameTv.setText(series_name);
                    // Enforces one choice per row: every button in this row is unselected and
                    // turned black, then the tapped one is selected and turned white.
                    goodsnameTv.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View arg0)
                        {
                            String parentKey = (String) arg0.getTag(R.id.tag_seriesid);
                            Button b = (Button) arg0;
                            String text = b.getText().toString();
                            for (int i = 0; i < series_ll.getChildCount(); i++)
                            {
                                Button button = (Button) ((LinearLayout) series_ll.getChildAt(i)).getChildAt(0);
                                button.setSelected(false);
                                button.setTextColor(mContext.getResources().getColor(R.color.black));
                            }
                            arg0.setSelected(true);
                            b.setTextColor(mContext.getResources().getColor(R.color.white));
                            // Runs after the selected flag is set, because both calls read
                            // selections back from the button states.
                            changeAvailable(set_attributeList, spec_ll, parentKey, text);
                            initInventory(set_attributeList);
                        }
                    });
                    series_ll.addView(goodsNameView);
                }
                spec_ll.addView(seriesView);
            }
        }

        // Decrements only while the count is above 1, so taps never take it below 1. An empty
        // field counts as 0 and is left unchanged.
        reduce_btn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                int num = 0;
                if (!ccount_tv.getText().toString().equals(""))
                {
                    num = Integer.parseInt(ccount_tv.getText().toString());
                }
                if (num > 1)
                {
                    ccount_tv.setText(String.valueOf(num - 1));
                    ccount_tv.clearFocus();
                    ccount_tv.setSelected(false);
                }
            }
        });

        // Increments when the limit is "0" or the count is below the limit; with limit 3, a count
        // of 2 becomes 3, and at 3 the else branch runs. A count pushed above stock is clamped by
        // the watcher.
        add_btn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                if (is_preferential != null && is_preferential.equals("1"))
                {
                    return;
                }
                int num = 0;
                if (!ccount_tv.getText().toString().equals(""))
                {
                    num = Integer.parseInt(ccount_tv.getText().toString());
                }
                if (StringUtils.isNotEmpty(limit_buy) && ((Integer.parseInt(limit_buy) == 0)
                 || (Integer.parseInt(limit_buy) > 0
                 && Integer.parseInt(limit_buy) > num)))
                {
                    ccount_tv.setText(String.valueOf(num + 1));
                    ccount_tv.clearFocus();
                    ccount_tv.setSelected(false);
                }
                else
                {
                    // At the limit, or with an empty limit, the count is only pulled down to
                    // stock, and only if it already exceeds it.
                    int inventory = (Integer) inventory_tv.getTag();
                    if (num > inventory)
                    {
                        ccount_tv.setText("" + inventory);
                        ccount_tv.clearFocus();
                        ccount_tv.setSelected(false);
                    }
                }
            }
        });

        // Full screen and focusable, so the quantity field inside can receive input.
        this.popupWindow = new PopupWindow(contentView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Buy and cart both pass the stored type, leaving the caller to tell the two actions
        // apart.
        buy_btn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (popBtnClick != null)
                {
                    popBtnClick.confirm(type);
                }
            }
        });
        cart_btn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (popBtnClick != null)
                {
                    popBtnClick.confirm(type);
                }
            }
        });

        // The close button and the top_v area both dismiss the window.
        close_btn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                popupWindow.dismiss();
            }
        });
        top_v.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        });
        // Shows the window right away at the bottom. The touch interceptor returns false, so
        // touches go on to normal dispatch.
        this.popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setTouchInterceptor(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });
        this.popupWindow.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.border_radius1));
    }

    /**
     * 初始化底部按钮
     */
    private void initBottomBtn()
    {
        // Goods count as available when jinlipeisong is not "0", inventory is positive, status is
        // 1 and display is above 0. For "buy" only buy_btn can show, for "cart" only cart_btn, and
        // unavailable goods hide both.
        if (StringUtils.isNotEmpty(type) && type.equals("buy"))
        {
            if ((jinlipeisong != null && Integer.parseInt(jinlipeisong) == 0) || inventory <= 0 || status == null
                    || Integer.parseInt(status) != 1 || display == null || Integer.parseInt(display) <= 0)
            {
                buy_btn.setVisibility(View.GONE);
                cart_btn.setVisibility(View.GONE);
            }
            else
            {
                buy_btn.setVisibility(View.VISIBLE);
                cart_btn.setVisibility(View.GONE);
            }
            // Points goods relabel the buy button with the common_ljdh string.
            if (StringUtils.isNotEmpty(is_point) && "1".equals(is_point))
            {
                buy_btn.setText(MyApplication.getIns().getResources().getString(R.string.common_ljdh));
            }
            // Greys out and disables buy_btn when jinlipeisong is "0" and the other availability
            // checks pass.
            if (jinlipeisong != null && Integer.parseInt(jinlipeisong) == 0 && inventory > 0 && status != null
                    && Integer.parseInt(status) == 1 && display != null && Integer.parseInt(display) > 0)
            {
                buy_btn.setBackgroundColor(this.mContext.getResources().getColor(R.color.es_grey23));
                buy_btn.setClickable(false);
            }
        }
        else if (StringUtils.isNotEmpty(type) && type.equals("cart"))
        {
            if ((jinlipeisong != null && Integer.parseInt(jinlipeisong) == 0) || inventory <= 0 || status == null
                    || Integer.parseInt(status) != 1 || display == null || Integer.parseInt(display) <= 0)
            {
                buy_btn.setVisibility(View.GONE);
                cart_btn.setVisibility(View.GONE);
            }
            else
            {
                buy_btn.setVisibility(View.GONE);
                cart_btn.setVisibility(View.VISIBLE);
            }
            // Same greying rule as the buy case, applied to cart_btn.
            if (jinlipeisong != null && Integer.parseInt(jinlipeisong) == 0 && inventory > 0 && status != null
                    && Integer.parseInt(status) == 1 && display != null && Integer.parseInt(display) > 0)
            {
                cart_btn.setBackgroundColor(this.mContext.getResources().getColor(R.color.es_grey23));
                cart_btn.setClickable(false);
            }
        }
        else
        {
            buy_btn.setVisibility(View.GONE);
            cart_btn.setVisibility(View.GONE);
            buy_btn.setClickable(false);
            cart_btn.setClickable(false);
        }
        buy_btn.setOnClickListener(this);
        cart_btn.setOnClickListener(this);
    }

    /**
     * 初始化配送信息控件
     */
    private void initDistribution()
    {
        // Only "buy" shows the delivery section. Delivery (ps) is shown unless send_outlet_id or
        // is_distribution is "0" or jinlipeisong is not "1". Pickup (zt) is shown when is_since is
        // "1" and outlets exist.
        try
        {
            if (StringUtils.isNotEmpty(type) && type.equals("buy"))
            {
                zt_goodsname_tv.setOnClickListener(this);
                ps_goodsname_tv.setOnClickListener(this);
                th_btn.setOnClickListener(this);
                if ((send_outlet_id != null && Integer.parseInt(send_outlet_id) == 0)
                        || (is_distribution != null && Integer.parseInt(is_distribution) == 0)
                        || (jinlipeisong == null || Integer.parseInt(jinlipeisong) != 1))
                {
                    ps_goodsname_tv.setVisibility(View.GONE);
                }
                else
                {
                    ps_goodsname_tv.setVisibility(View.VISIBLE);
                }
                if (is_since != null && Integer.parseInt(is_since) == 1 && alloutlet != null && alloutlet.size() > 0)
                {
                    this.zt_goodsname_tv.setVisibility(View.VISIBLE);
                }
                else
                {
                    this.zt_goodsname_tv.setVisibility(View.GONE);
                }
                // Hidden first, then shown again only if pickup ends up preselected.
                tsdz_ll.setVisibility(View.GONE);
                // Delivery is preselected whenever it is visible, and pickup only when it is the
                // sole option. If neither is visible, nothing is selected.
                if (ps_goodsname_tv.getVisibility() == View.VISIBLE && zt_goodsname_tv.getVisibility() == View.VISIBLE)
                {
                    ps_goodsname_tv.setSelected(true);
                    ps_goodsname_tv.setTextColor(this.mContext.getResources().getColor(R.color.white));
                }
                else if (ps_goodsname_tv.getVisibility() == View.VISIBLE)
                {
                    ps_goodsname_tv.setSelected(true);
                    ps_goodsname_tv.setTextColor(this.mContext.getResources().getColor(R.color.white));
                }
                else if (zt_goodsname_tv.getVisibility() == View.VISIBLE)
                {
                    zt_goodsname_tv.setSelected(true);
                    zt_goodsname_tv.setTextColor(this.mContext.getResources().getColor(R.color.white));
                    tsdz_ll.setVisibility(View.VISIBLE);
                }
                peisong_ll.setVisibility(View.VISIBLE);
            }
            else if (StringUtils.isNotEmpty(type) && type.equals("cart"))
            {
                peisong_ll.setVisibility(View.GONE);
            }
            else
            {
                peisong_ll.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            // Any parse failure in the checks above hides the whole delivery section.
            peisong_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化限购控件
     */
    private void initLimitbuy()
    {
        try
        {
            // "5" shows the label followed by 5. "0", empty or non-numeric values hide it, the
            // last through the catch.
            if (StringUtils.isNotEmpty(limit_buy) && Integer.parseInt(limit_buy) > 0)
            {
                limitbuy_tv.setVisibility(View.VISIBLE);
                limitbuy_tv.setText(this.mContext.getResources().getString(R.string.goods_detail_xgsl) + limit_buy);
            }
            else
            {
                limitbuy_tv.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            limitbuy_tv.setVisibility(View.GONE);
        }
    }

    /**
     * 显示弹框
     */
    public void show()
    {
        if (this.popupWindow != null)
        {
            // Shows the window built by init again, this time anchored below asDropDownView.
            this.popupWindow.showAsDropDown(asDropDownView);
        }
    }

    /**
     * 隐藏弹框
     */
    public void hide()
    {
        if (this.popupWindow != null)
        {
            this.popupWindow.dismiss();
        }
    }

    /**
     * 根据所选择的规格显示库存
     */
    private void initInventory(List<SetAttributeData> set_attributeList)
    {
        // Sums stock over every SKU that matches all current selections. With color and size rows
        // and only Red chosen, SKUs Red/S with 5 and Red/L with 3 give 8.
        List<CommonData> selectList = getAlreadySelected(this.spec_ll);
        // Starts from the shown price with any ¥ removed, and writes it back unchanged when no
        // full selection matches.
        String do_eshop_price = this.money_tv.getText().toString().replaceAll("¥", "");
        int store_inventory = 0;
        List<SetAttributeData> list = new ArrayList<SetAttributeData>();
        // When pickup is selected and a store is chosen, the list comes from the outlet whose id
        // equals store_tv's tag. An unmatched id leaves the list empty and stock 0. Otherwise the
        // passed list is used.
        if (zt_goodsname_tv.isSelected() && zt_goodsname_tv.getVisibility() == View.VISIBLE
                && store_tv.getTag() != null && alloutlet != null && alloutlet.size() > 0)
        {
            String store_id = store_tv.getTag().toString();
            for (GoodsDetailAlloutletData data : alloutlet)
            {
                if (data.getId().equals(store_id))
                {
                    list = data.getInventoryList();
                    break;
                }
            }
        }
        else
        {
            list = set_attributeList;
        }
        // A SKU matches when every selected key/value pair is in its attribute1List. With nothing
        // selected, every SKU matches and stock is the total.
        for (SetAttributeData data : list)
        {
            boolean isIn = true;
            for (CommonData data2 : selectList)
            {
                boolean isFlag = false;
                for (CommonData data3 : data.getAttribute1List())
                {
                    if (data2.getComCode().equals(data3.getComCode())
                            && data2.getComName().equals(data3.getComName()))
                    {
                        isFlag = true;
                    }
                }
                if (!isFlag)
                {
                    isIn = false;
                    break;
                }
            }
            if (isIn)
            {
                store_inventory = store_inventory + data.getInventory();
                // The price changes only when the number of selections equals the attribute count
                // of the first SKU in set_attributeList, meaning a value is chosen in every row.
                // If several SKUs then match, the last one's price is kept.
                if (set_attributeList.get(0).getAttribute1List().size() == selectList.size())
                {
                    do_eshop_price = data.getDo_eshop_price();
                }
            }

        }
        // Points goods keep their point price label.
        if (StringUtils.isEmpty(is_point) || "0".equals(is_point))
        {
            money_tv.setText("¥" + do_eshop_price);
        }
        inventory_tv.setText("库存（" + store_inventory + "）件");
        // The tag update changes the limit the add button and the watcher use from now on.
        inventory_tv.setTag(store_inventory);
        int num = 0;
        if (!"".equals(ccount_tv.getText().toString()))
        {
            num = Integer.parseInt(ccount_tv.getText().toString());
        }
        // Lowers an over-stock count to the stock. A stock of 0 leaves the count as it is.
        if (num > store_inventory && store_inventory > 0)
        {
            ccount_tv.setText("" + store_inventory);
            ccount_tv.setSelection(("" + store_inventory).length());
        }
    }

    /**
     * 获取规格已选的元素
     */
    private List<CommonData> getAlreadySelected(LinearLayout spec_ll)
    {
        // Walks rows and buttons by fixed child indexes and returns the row key and text of each
        // selected button. The click handler allows at most one per row.
        List<CommonData> list = new ArrayList<CommonData>();
        for (int j = 0; j < spec_ll.getChildCount(); j++)
        {
            LineBreakLayout series_ll = (LineBreakLayout) ((LinearLayout) spec_ll.getChildAt(j)).getChildAt(1);
            for (int k = 0; k < series_ll.getChildCount(); k++)
            {
                Button button = (Button) ((LinearLayout) series_ll.getChildAt(k)).getChildAt(0);
                if (button.isSelected())
                {
                    String parentKey = (String) button.getTag(R.id.tag_seriesid);
                    String text = button.getText().toString();
                    CommonData d = new CommonData();
                    d.setComCode(parentKey);
                    d.setComName(text);
                    list.add(d);
                }
            }
        }
        return list;
    }

    /**
     * 根据选择规格判断剩余可选
     */
    private void changeAvailable(List<SetAttributeData> set_attributeList, LinearLayout spec_ll, String parentKey,
            String text)
    {
        // For every row except the tapped one, a value stays available when some SKU holds it,
        // holds every selection made outside that row, and has stock above 0.
        List<CommonData> availableList = new ArrayList<CommonData>();
        List<CommonData> alreadySelectedList = new ArrayList<CommonData>();
        getAlreadySelectedList(spec_ll, alreadySelectedList);
        for (int j = 0; j < spec_ll.getChildCount(); j++)
        {
            // Selections outside the row being checked, including the one just tapped, form the
            // constraint for that row's values.
            List<CommonData> alreadySelectedOtherList = new ArrayList<CommonData>();
            LineBreakLayout series_ll = (LineBreakLayout) ((LinearLayout) spec_ll.getChildAt(j)).getChildAt(1);
            String key = (String) series_ll.getTag();
            if (key.equals(parentKey))
            {
                continue;
            }
            for (CommonData data : alreadySelectedList)
            {
                if (data.getComCode().equals(key))
                {
                    continue;
                }
                alreadySelectedOtherList.add(data);
            }
            for (int k = 0; k < series_ll.getChildCount(); k++)
            {
                Button button = (Button) ((LinearLayout) series_ll.getChildAt(k)).getChildAt(0);
                String child_key = (String) button.getTag(R.id.tag_seriesid);
                String child_text = button.getText().toString();
                // A value can be added once per qualifying SKU. The duplicates only feed the
                // membership test below.
                for (SetAttributeData setAttributeData : set_attributeList)
                {
                    boolean aFlag = false;
                    for (CommonData data : setAttributeData.getAttribute1List())
                    {
                        if (data.getComCode().equals(child_key) && data.getComName().equals(child_text))
                        {
                            aFlag = true;
                        }
                    }
                    if (!aFlag)
                    {
                        continue;
                    }
                    boolean isIn = true;
                    for (CommonData al : alreadySelectedOtherList)
                    {
                        boolean isFlag = false;
                        for (CommonData sd : setAttributeData.getAttribute1List())
                        {
                            if (sd.getComCode().equals(al.getComCode()) && sd.getComName().equals(al.getComName()))
                            {
                                isFlag = true;
                            }
                        }
                        if (!isFlag)
                        {
                            isIn = false;
                            break;
                        }
                    }
                    if (isIn && setAttributeData.getInventory() > 0)
                    {
                        CommonData availableData = new CommonData();
                        availableData.setComCode(child_key);
                        availableData.setComName(child_text);
                        availableList.add(availableData);
                    }
                }
            }
        }

        // 查询剩余可选
        for (int j = 0; j < spec_ll.getChildCount(); j++)
        {
            LineBreakLayout series_ll = (LineBreakLayout) ((LinearLayout) spec_ll.getChildAt(j)).getChildAt(1);
            String key = (String) series_ll.getTag();
            if (key.equals(parentKey))
            {
                continue;
            }
            List<CommonData> canBeList = new ArrayList<CommonData>();
            for (CommonData data : availableList)
            {
                if (data.getComCode().equals(key))
                {
                    canBeList.add(data);
                }
            }
            for (int k = 0; k < series_ll.getChildCount(); k++)
            {
                Button button = (Button) ((LinearLayout) series_ll.getChildAt(k)).getChildAt(0);
                String child_key = (String) button.getTag(R.id.tag_seriesid);
                String child_text = button.getText().toString();
                boolean aFlag = false;
                for (CommonData data : canBeList)
                {
                    if (data.getComCode().equals(child_key) && data.getComName().equals(child_text))
                    {
                        aFlag = true;
                    }
                }
                if (aFlag)
                {
                    button.setClickable(true);
                    if (!button.isSelected())
                    {
                        button.setBackgroundDrawable(this.mContext.getResources()
                                .getDrawable(R.drawable.btn_radio_red6));
                    }
                }
                else
                {
                    button.setClickable(false);
                    button.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.btn_radio_grey2));
                }
            }
        }
    }

    /**
     * 获取规格已选的元素
     */
    private void getAlreadySelectedList(LinearLayout spec_ll, List<CommonData> list)
    {
        // Same traversal as getAlreadySelected, but appends to the caller's list instead of
        // returning a new one.
        for (int j = 0; j < spec_ll.getChildCount(); j++)
        {
            LineBreakLayout series_ll = (LineBreakLayout) ((LinearLayout) spec_ll.getChildAt(j)).getChildAt(1);
            for (int k = 0; k < series_ll.getChildCount(); k++)
            {
                Button button = (Button) ((LinearLayout) series_ll.getChildAt(k)).getChildAt(0);
                if (button.isSelected())
                {
                    String parentKey = (String) button.getTag(R.id.tag_seriesid);
                    String text = button.getText().toString();
                    CommonData d = new CommonData();
                    d.setComCode(button.getTag(R.id.tag_seriesid).toString());
                    d.setComName(button.getText().toString());
                    list.add(d);
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Tapping a toggle that is already selected returns at once, so its styling and stock are
        // left as they are.
        switch (v.getId())
        {
        // Switching to pickup shows tsdz_ll but leaves stock unchanged until a store is confirmed
        // in the dialog.
        case R.id.zt_goodsname_tv:
            if (v.isSelected())
            {
                return;
            }
            ps_goodsname_tv.setSelected(false);
            ps_goodsname_tv.setTextColor(mContext.getResources().getColor(R.color.black));
            zt_goodsname_tv.setSelected(true);
            zt_goodsname_tv.setTextColor(mContext.getResources().getColor(R.color.white));
            tsdz_ll.setVisibility(View.VISIBLE);
            break;
        // Back to delivery: stock is recomputed from the full table, since initInventory now sees
        // pickup as unselected.
        case R.id.ps_goodsname_tv:
            if (v.isSelected())
            {
                return;
            }
            ps_goodsname_tv.setSelected(true);
            ps_goodsname_tv.setTextColor(mContext.getResources().getColor(R.color.white));
            zt_goodsname_tv.setSelected(false);
            zt_goodsname_tv.setTextColor(mContext.getResources().getColor(R.color.black));
            tsdz_ll.setVisibility(View.GONE);
            if (setAttributeList != null)
            {
                initInventory(setAttributeList);
            }
            break;
        // Opens a fresh store chooser over commonDialogList, with confirmation handled by
        // btnClick. It does nothing when there are no outlets.
        case R.id.th_btn:
            if (commonDialogList == null || commonDialogList.size() == 0)
            {
                return;
            }
            commonDialog = new CommonDialog(mContext, R.style.es_yygl);
            commonDialog.show();
            commonDialogAdapter = new CommonDialogAdapter(mContext);
            commonDialogAdapter.setData(commonDialogList);
            commonDialogAdapter.notifyDataSetChanged();
            commonDialog.setAdapter(commonDialogAdapter);
            commonDialog.setBtnVisibility(View.VISIBLE);
            commonDialog.setBtnClick(btnClick);
            commonDialog.setTitle(mContext.getResources().getString(R.string.goods_detail_qxzztmd));
            break;
        case R.id.buy_btn:
            break;
        default:
            break;
        }
    }

    /**
     * type is whatever setType stored, so the callback gets the same value from both buttons.
     */
    public interface PopBtnClick
    {
        void confirm(String type);
    }

    /**
     * Keeps the typed quantity within stock (inventory_tv's tag) and a nonzero limit_buy. Each
     * setText here fires the watcher again, and that pass stops once the text is canonical and in
     * range. With stock 5 and limit 8, typing 9 gives 8 on the first pass and 5 on the second.
     */
    private TextWatcher textWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            int inventory = (Integer) inventory_tv.getTag();
            if (!ccount_tv.getText().toString().equals(""))
            {
                int num = Integer.parseInt(ccount_tv.getText().toString());
                String number = String.valueOf(num);
                // Text that differs from its parsed form, such as "007" for 7, is always
                // rewritten: to the limit when a nonzero limit is below the number, else to stock
                // when over stock, else to the canonical "7".
                if (!number.equals(ccount_tv.getText().toString()))
                {
                    if (num > inventory)
                    {
                        if (StringUtils.isNotEmpty(limit_buy) && Integer.parseInt(limit_buy) != 0
                                && Integer.parseInt(limit_buy) < num)
                        {
                            ccount_tv.setText(limit_buy);
                            ccount_tv.setSelection(limit_buy.length());
                        }
                        else
                        {
                            ccount_tv.setText("" + inventory);
                            ccount_tv.setSelection(("" + inventory).length());
                        }
                    }
                    else
                    {
                        if (StringUtils.isNotEmpty(limit_buy) && Integer.parseInt(limit_buy) != 0
                                && Integer.parseInt(limit_buy) < num)
                        {
                            ccount_tv.setText(limit_buy);
                            ccount_tv.setSelection(limit_buy.length());
                        }
                        else
                        {
                            ccount_tv.setText(number);
                            ccount_tv.setSelection(number.length());
                        }
                    }
                }
                else
                {
                    // Canonical text changes only when out of range, by the same rule. With stock
                    // 10 and limit 3, typing 12 gives 3; with no limit it gives 10.
                    if (num > inventory)
                    {
                        if (StringUtils.isNotEmpty(limit_buy) && Integer.parseInt(limit_buy) != 0
                                && Integer.parseInt(limit_buy) < num)
                        {
                            ccount_tv.setText(limit_buy);
                            ccount_tv.setSelection(limit_buy.length());
                        }
                        else
                        {
                            ccount_tv.setText("" + inventory);
                            ccount_tv.setSelection(("" + inventory).length());
                        }
                    }
                    else
                    {
                        if (StringUtils.isNotEmpty(limit_buy) && Integer.parseInt(limit_buy) != 0
                                && Integer.parseInt(limit_buy) < num)
                        {
                            ccount_tv.setText(limit_buy);
                            ccount_tv.setSelection(limit_buy.length());
                        }
                    }
                }
            }
        }
    };
}
