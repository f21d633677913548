/*
 * Builds a checkout screen for the cart ids passed in the launching Intent, then submits the order
 * and moves on to payment. queryData fetches the order details on a worker thread, and mHandler
 * turns the result into one inflated row per goods group inside container_ll. Each row keeps its
 * state in view tags: a selector TextView's tag holds the chosen id or code, with "" meaning none,
 * and the matching button's tag holds the option list the server returned. calculatePrice, checked
 * and getSubmitParam all read those tags back to total the prices, validate the form and build the
 * create request. Picking an address re-queries with its id and rebinds the rows' delivery options
 * in place, and submitOrder's reply routes to DiscountPayActivity or PayActivity.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.adapter.CommonDialogAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.DefaultStringHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CommonData;
import com.brivevex.http.model.OrderData;
import com.brivevex.http.model.OrderGoodSselectOutletArrData;
import com.brivevex.http.model.OrderGoodsData;
import com.brivevex.http.model.OrderGoodsExpressData;
import com.brivevex.http.model.OrderGoodsGoodData;
import com.brivevex.http.model.OrderGoodsSelectCouponArrData;
import com.brivevex.http.model.OrderGoodsSelectFullcutArrData;
import com.brivevex.http.model.OrderGoodsShippingData;
import com.brivevex.http.model.OrderGoodsSincetimeListData;
import com.brivevex.http.model.ReceiptAddressData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.http.response.OrderResponse;
import com.brivevex.progressbar.CommonDialog;
import com.brivevex.progressbar.CommonDialog.BtnClick;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述 ： 订单
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class OrderActivity extends BaseMainActivity implements OnClickListener {

    // Parsed order-info response; set by handler cases 0 and 2, and getSubmitParam returns an
    // empty map while it is null.
    private OrderData orderData;
    // Reply of the create call, also used as the object the submit worker synchronizes on; case 1
    // reads its order ids.
    private OrderResponse orderResponse;
    // Cart ids taken from the Intent extra "cartidList"; queryData iterates it, so it must be
    // non-null before the first query.
    private List<String> cartidList;
    private TextView recivename_tv;
    private TextView reciveaddress_tv;
    private TextView phone_tv;
    private TextView allmoney_tv;
    private TextView moneysymbol_tv;
    private LinearLayout addaddress_btn;
    private LinearLayout container_ll;
    // Intent extra read only by initType when type is "goodsdetail": "1" preselects delivery,
    // anything else preselects pickup.
    private String mode;
    // Pickup point id from the Intent; initType selects the pickup point whose id equals it when
    // pickup is preselected.
    private String deliveryID;
    // Intent extra; only the value "goodsdetail" makes initType override each row's receiving
    // method.
    private String type;
    // Taken from the first good of the first goods group; "1" hides the money areas and sends
    // payment to DiscountPayActivity instead of PayActivity.
    private String is_preferential;
    // Overwritten by addGoods for every good, so it ends up holding the value of the last good in
    // the last group; "1" switches the totals to points.
    private String is_point;
    // Set alongside is_point in addGoods (last good wins), shown as the total in points mode and
    // sent unchanged to the server.
    private String point_price;
    private LinearLayout doarea_ll;
    private LinearLayout money_ll;
    private TextView pointdesc_tv;
    // Filled-in address block, shown when recivename_tv's tag holds an address id; addaddress_btn
    // is the empty-state alternative, and the two are toggled in opposite directions.
    private RelativeLayout address_btn;
    // Separator shown only when at least one row uses delivery, together with the address block.
    private View barline_v;
    // Disabled in onClick before a submit and re-enabled by handler cases -1 and 1, so a second
    // tap cannot send a second create request.
    private TextView subjmit_btn;
    

    // Binds the views, reads the launch extras and starts the first query with address id "0".
    // That value makes the handler run the full build (case 0) instead of the in-place rebind
    // (case 2).
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_order);
        setTitle(R.string.order_title);
        // The cart ids must be present before queryData runs, because queryData loops over this
        // list.
        this.cartidList = (List<String>) getIntent().getSerializableExtra("cartidList");

        subjmit_btn = (TextView) innerView.findViewById(R.id.subjmit_btn);
        recivename_tv = (TextView) innerView.findViewById(R.id.recivename_tv);
        reciveaddress_tv = (TextView) innerView.findViewById(R.id.reciveaddress_tv);
        phone_tv = (TextView) innerView.findViewById(R.id.phone_tv);
        allmoney_tv = (TextView) innerView.findViewById(R.id.allmoney_tv);
        moneysymbol_tv = (TextView) innerView.findViewById(R.id.moneysymbol_tv);
        pointdesc_tv = (TextView) innerView.findViewById(R.id.pointdesc_tv);
        addaddress_btn = (LinearLayout) innerView.findViewById(R.id.addaddress_btn);
        container_ll = (LinearLayout) innerView.findViewById(R.id.container_ll);
        doarea_ll = (LinearLayout) innerView.findViewById(R.id.doarea_ll);
        money_ll = (LinearLayout) innerView.findViewById(R.id.money_ll);
        address_btn = (RelativeLayout) innerView.findViewById(R.id.address_btn);
        barline_v = innerView.findViewById(R.id.barline_v);
        
        // mode, deliveryID and type are only used later by initType, after the first response has
        // been rendered.
        this.mode = getIntent().getStringExtra("mode");
        this.deliveryID = getIntent().getStringExtra("deliveryID");
        this.type = getIntent().getStringExtra("type");

        addaddress_btn.setOnClickListener(this);
        address_btn.setOnClickListener(this);
        // Same view as subjmit_btn, looked up again; clicks land in onClick under
        // R.id.subjmit_btn.
        innerView.findViewById(R.id.subjmit_btn).setOnClickListener(this);

        // "0" means no address chosen yet, which selects handler case 0 and so the full build of
        // the screen.
        queryData("0");
    }

    // Shows the loading state and posts order/combine_info on a new thread, never on the UI
    // thread. The result is passed back through mHandler: 0 for the first load, 2 after an address
    // change, -1 with errorMsg on failure. Every path ends in exactly one message, so hideLoading
    // always runs.
    public void queryData(final String addressEditId) {
        ShowLoading();
        // The response object has to exist before the worker starts, because the worker
        // synchronizes on it before replacing it.
        if (emptyResponse == null) {
            emptyResponse = new EmptyResponse();
        }
        new Thread() {
            public void run() {
                super.run();
                synchronized (emptyResponse) {
                    Map<String, String> parameter = new HashMap<String, String>();

                    // Each cart id is used as both key suffix and value, e.g. id "57" gives
                    // "cart_id[57]" = "57"; a duplicate id collapses into one entry.
                    for (String str : cartidList) {
                        parameter.put("cart_id[" + str + "]", str);
                    }

                    // "0" on the first load, otherwise the id of the address just picked in
                    // AddressListActivity.
                    parameter.put("addressEditId", addressEditId);
                    
                    // The raw result string is kept in emptyResponse and parsed later on the UI
                    // thread by DefaultStringHttpApiClient.getOrder.
                    CommonRequest request = new CommonRequest("order/combine_info/DJEHBSUAAY", parameter, EmptyResponse.class);
                    try {
                        emptyResponse = (EmptyResponse) DefaultStringHttpApiClient.getDefaulRestApiClient().execute(request);
                        // The server reports success with error "0"; any other value is shown to
                        // the user through message -1 with the server's msg.
                        if (emptyResponse.getError().equals("0")) {
                            // The same request serves both the first load and the address refresh;
                            // only the message code tells the handler which rebuild to do.
                            if (addressEditId.equals("0")) {
                                mHandler.sendEmptyMessage(0);
                            } else {
                                mHandler.sendEmptyMessage(2);
                            }
                        } else {
                            errorMsg = emptyResponse.getMsg();
                            mHandler.sendEmptyMessage(-1);
                        }
                    } catch (HttpApiException e) {
                        e.printStackTrace();
                        errorMsg = e.getMessage();
                        mHandler.sendEmptyMessage(-1);
                    }
                }
            }
        } .start();
    }
    
    // Sends order/combine_create on a worker thread with the map from getSubmitParam and reports
    // back with message 1 on success or -1 on failure. Unlike queryData it does not show a loading
    // state itself; onClick has already disabled the submit button.
    public void submitOrder() {
        if (orderResponse == null) {
            orderResponse = new OrderResponse();
        }
        new Thread() {
            public void run() {
                super.run();
                synchronized (orderResponse) {
                    // getSubmitParam reads the row views from this background thread, so the
                    // values sent are those the views held when the thread ran.
                    Map<String, String> parameter = getSubmitParam();
                    CommonRequest request = new CommonRequest("order/combine_create/DJEHBSUAAY", parameter, OrderResponse.class);
                    try {
                        orderResponse = (OrderResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                        // A non-"0" error puts the server message in errorMsg for the handler to
                        // show.
                        if (orderResponse.getError().equals("0")) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            errorMsg = orderResponse.getMsg();
                            mHandler.sendEmptyMessage(-1);
                        }
                    } catch (HttpApiException e) {
                        e.printStackTrace();
                        errorMsg = e.getMessage();
                        mHandler.sendEmptyMessage(-1);
                    }
                }
            }
        } .start();
    }

    // A Handler built without a Looper binds to the thread creating the activity, so every view
    // update from the two worker threads happens here on the UI thread.
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every message first hides the loading state, including message 1, for which no
            // loading state was shown.
            hideLoading();
            switch (msg.what) {
            case -1:
                // Re-enabled because onClick disabled it before submitting; a failed query also
                // lands here, and re-enabling it then is harmless.
                subjmit_btn.setClickable(true);
                showMsg(errorMsg);
                break;

            case 0:
                // A null parse result leaves the screen without rows and without the doarea
                // section.
                orderData = DefaultStringHttpApiClient.getOrder(emptyResponse.getResultDataString());
                if (orderData == null) return;
                // Reads the flag only from the first good of the first group, so the lists must
                // each hold at least one entry or this line throws.
                is_preferential = orderData.getGoods_List().get(0).getGoodList().get(0).getIs_preferential();
                if (is_preferential != null && is_preferential.equals("1")) {
                    money_ll.setVisibility(View.INVISIBLE);
                } else {
                    money_ll.setVisibility(View.VISIBLE);
                }
                // The order matters: initGoods builds the rows that initType walks, and the
                // address has to be set before calculatePrice decides which address block to show.
                initAddress();
                initGoods();
                doarea_ll.setVisibility(View.VISIBLE);
                // Runs after the rows exist because it overrides each row's receiving method and
                // then recalculates the totals.
                initType();
                break;
            case 1:
                subjmit_btn.setClickable(true);
                // Joins the returned order ids with commas, e.g. ["81","82"] becomes "81,82," and
                // then "81,82" after the trailing comma is cut.
                String str = "";
                if (orderResponse.getOrderids() != null) {
                    for (String s : orderResponse.getOrderids()) {
                        str += s + ",";
                    }

                }
                // The guard keeps substring from failing when there are no order ids; "id" is then
                // sent as "".
                if (str.length() > 0) {
                    str = str.substring(0, str.length() - 1);
                }

                Intent intent = new Intent();
                // Preferential orders go to the discount payment screen. Others go to the normal
                // payment screen with paytype "eshop", and request PAY_CODE is handled in
                // onActivityResult.
                if ("1".equals(is_preferential)) {
                    // This screen finishes right after launching discount payment, so its own
                    // onActivityResult does not take part in that flow.
                    intent.setClass(mContext, DiscountPayActivity.class);
                    intent.putExtra("id", str);
                    startActivityForResult(intent, 121);
                    finish();
                } else {
                    // This screen stays open here so that onActivityResult can receive the
                    // PAY_CODE result and open the result page.
                    intent.setClass(mContext, PayActivity.class);
                    intent.putExtra("id", str);
                    intent.putExtra("paytype", "eshop");
                    startActivityForResult(intent, PayActivity.PAY_CODE);
                }
                break;
            case 2:
                // Runs after an address change; the reply is parsed again, but the existing row
                // views are kept and rebound in place.
                orderData = DefaultStringHttpApiClient.getOrder(emptyResponse.getResultDataString());
                if (orderData == null) return;
                is_preferential = orderData.getGoods_List().get(0).getGoodList().get(0).getIs_preferential();
                if (is_preferential != null && is_preferential.equals("1")) {
                    money_ll.setVisibility(View.INVISIBLE);
                } else {
                    money_ll.setVisibility(View.VISIBLE);
                }
                // Row i in container_ll is assumed to match goods group i in the new reply, so the
                // new reply must not have more groups than the first load.
                for (int i = 0; i < orderData.getGoods_List().size(); i++) {
                    OrderGoodsData orderGoodsData = orderData.getGoods_List().get(i);
                    // Only the receiving method, express, pickup point, delivery store and pickup
                    // time are rebound. Goods lines, full-cut, coupon, invoice and the subtotal
                    // tag keep their values from the first load.
                    LinearLayout item = (LinearLayout) container_ll.getChildAt(i);

                    LinearLayout ys_btn = (LinearLayout) item.findViewById(R.id.ys_btn);//验收 方式
                    TextView ys_tv = (TextView) item.findViewById(R.id.ys_tv);
                    LinearLayout ps_btn = (LinearLayout) item.findViewById(R.id.ps_btn);//配送方式：
                    TextView ps_tv = (TextView) item.findViewById(R.id.ps_tv);
                    LinearLayout ztd_btn = (LinearLayout) item.findViewById(R.id.ztd_btn);//自提点：
                    TextView ztd_tv = (TextView) item.findViewById(R.id.ztd_tv);
                    LinearLayout shmd_btn = (LinearLayout) item.findViewById(R.id.shmd_btn);// 送货门店：
                    TextView shmd_tv = (TextView) item.findViewById(R.id.shmd_tv);
                    LinearLayout ztsj_btn = (LinearLayout) item.findViewById(R.id.ztsj_btn);// 自提时间
                    TextView ztsj_tv = (TextView) item.findViewById(R.id.ztsj_tv);

                    // initYsfs resets the row to the first receiving method in the new list, so a
                    // choice made before the address change is dropped.
                    initYsfs(orderGoodsData, ys_btn, ys_tv, ps_btn, ztd_btn, shmd_btn, ztsj_btn);

                    initExpress(orderGoodsData, ps_btn, ps_tv);

                    initOther(orderGoodsData, ztd_btn, ztd_tv, shmd_btn, shmd_tv, ztsj_btn, ztsj_tv);

                    // Has to run after initOther, which makes the store and time rows visible;
                    // initShowHide then hides whatever the chosen method does not use.
                    initShowHide(ys_btn, ys_tv, ps_btn, ztd_btn, shmd_btn, ztsj_btn);
                }
                // Recalculates from the rebound express choices; the subtotal base in
                // countmoney_tv's tag is still the one from the first load.
                calculatePrice();
                break;

            default:
                break;
            }
        };
    };

    // Applies only when type is "goodsdetail". It forces every row's receiving method from mode,
    // adjusts the rows the same way initShowHide does and, for pickup, preselects the pickup point
    // matching deliveryID. Any other type leaves the defaults that initGoods chose.
    private void initType() {
        if (StringUtils.isNotEmpty(type)) {
            if ("goodsdetail".equals(type)) {
                for (int i = 0; i < container_ll.getChildCount(); i++) {
                    View item = container_ll.getChildAt(i);
                    LinearLayout ys_btn = (LinearLayout) item.findViewById(R.id.ys_btn);//验收 方式
                    TextView ys_tv = (TextView) item.findViewById(R.id.ys_tv);
                    LinearLayout ps_btn = (LinearLayout) item.findViewById(R.id.ps_btn);//配送方式：
                    LinearLayout ztd_btn = (LinearLayout) item.findViewById(R.id.ztd_btn);//自提点：
                    TextView ztd_tv = (TextView) item.findViewById(R.id.ztd_tv);
                    LinearLayout ztsj_btn = (LinearLayout) item.findViewById(R.id.ztsj_btn);// 自提时间
                    LinearLayout shmd_btn = (LinearLayout) item.findViewById(R.id.shmd_btn);// 送货门店：

                    // mode must be non-null here. "1" gives tag "1" (delivery); any other value
                    // gives tag "2" (pickup).
                    if (mode.equals("1")) {//1-配送  2- 自提
                        ys_tv.setText(getStringByStrId(R.string.goods_detail_ps));
                        ys_tv.setTag("1");
                    } else {
                        ys_tv.setText(getStringByStrId(R.string.goods_detail_zt));
                        ys_tv.setTag("2");
                    }

                    // A null button tag means the group had no receiving-method list, so the
                    // fallback at the else branch applies even though ys_tv was just overwritten.
                    if (ys_btn.getTag() != null) {
                        String code = ys_tv.getTag().toString();
                        if (code.equals("1")) {//配送
                            ps_btn.setVisibility(View.VISIBLE);
                            shmd_btn.setVisibility(View.VISIBLE);
                            ztsj_btn.setVisibility(View.VISIBLE);
                            ztd_btn.setVisibility(View.GONE);
                        } else if (code.equals("2")) {//自提

                            ps_btn.setVisibility(View.GONE);
                            shmd_btn.setVisibility(View.GONE);
                            ztsj_btn.setVisibility(View.VISIBLE);
                            ztd_btn.setVisibility(View.VISIBLE);
                            // The list stored on the pickup button by initOther; a pickup point is
                            // chosen only if one of its ids equals deliveryID, otherwise the
                            // placeholder stays.
                            List<OrderGoodSselectOutletArrData> selectOutletArrList = (List<OrderGoodSselectOutletArrData>) ztd_btn.getTag();
                            if (selectOutletArrList != null)
                            for (OrderGoodSselectOutletArrData orderGoodSselectOutletArrData : selectOutletArrList) {
                                if (orderGoodSselectOutletArrData.getId().equals(deliveryID)) {
                                    ztd_tv.setText(orderGoodSselectOutletArrData.getTitle());
                                    ztd_tv.setTag(orderGoodSselectOutletArrData.getId());
                                    break;
                                }
                            }
                        }
                    } else {
                        // Same fallback as initShowHide: only the express row stays visible.
                        ps_btn.setVisibility(View.VISIBLE);
                        shmd_btn.setVisibility(View.GONE);
                        ztsj_btn.setVisibility(View.GONE);
                        ztd_btn.setVisibility(View.GONE);
                    }
                    // Called once per row inside the loop; each call recomputes every row from the
                    // tags, so the last call leaves the final totals.
                    calculatePrice();
                }
            }
        }
       
    }

    // Inflates one row per goods group, in reply order, and wires up each selector. It then
    // appends the row to container_ll and finally totals everything. The row's tag holds its
    // OrderGoodsData, which getSubmitParam reads back for the goods id.
    private void initGoods() {
        if (orderData != null && orderData.getGoods_List() != null) {
            for (OrderGoodsData orderGoodsData : orderData.getGoods_List()) {
                LinearLayout container = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_order_item, null);
                LinearLayout item = (LinearLayout) container.getChildAt(0);
                // The row is detached from its inflated wrapper first, because a view with a
                // parent cannot be added to container_ll.
                container.removeView(item);
                TextView sotrename_tv = (TextView) item.findViewById(R.id.sotrename_tv);
                TextView countnum_tv = (TextView) item.findViewById(R.id.countnum_tv);
                TextView countmoneydesc_tv = (TextView) item.findViewById(R.id.countmoneydesc_tv);
                TextView countmoneysymbol_tv = (TextView) item.findViewById(R.id.countmoneysymbol_tv);
                TextView countmoney_tv = (TextView) item.findViewById(R.id.countmoney_tv);//小计
                LinearLayout goodscontaner_ll = (LinearLayout) item.findViewById(R.id.goodscontaner_ll);
                LinearLayout allmoney_ll = (LinearLayout) item.findViewById(R.id.allmoney_ll);

                LinearLayout ys_btn = (LinearLayout) item.findViewById(R.id.ys_btn);//验收 方式
                TextView ys_tv = (TextView) item.findViewById(R.id.ys_tv);
                LinearLayout ps_btn = (LinearLayout) item.findViewById(R.id.ps_btn);//配送方式：
                TextView ps_tv = (TextView) item.findViewById(R.id.ps_tv);
                LinearLayout ztd_btn = (LinearLayout) item.findViewById(R.id.ztd_btn);//自提点：
                TextView ztd_tv = (TextView) item.findViewById(R.id.ztd_tv);
                LinearLayout shmd_btn = (LinearLayout) item.findViewById(R.id.shmd_btn);// 送货门店：
                TextView shmd_tv = (TextView) item.findViewById(R.id.shmd_tv);
                LinearLayout ztsj_btn = (LinearLayout) item.findViewById(R.id.ztsj_btn);// 自提时间
                TextView ztsj_tv = (TextView) item.findViewById(R.id.ztsj_tv);

                LinearLayout mj_btn = (LinearLayout) item.findViewById(R.id.mj_btn);//满减
                TextView mj_tv = (TextView) item.findViewById(R.id.mj_tv);
                LinearLayout yhq_btn = (LinearLayout) item.findViewById(R.id.yhq_btn);//优惠券
                TextView yhq_tv = (TextView) item.findViewById(R.id.yhq_tv);

                LinearLayout sfkjfp_btn = (LinearLayout) item.findViewById(R.id.sfkjfp_btn);// 是否开具发票
                TextView sfkjfp_tv = (TextView) item.findViewById(R.id.sfkjfp_tv);
                LinearLayout ordinary_invoice_ll = (LinearLayout) item.findViewById(R.id.ordinary_invoice_ll);// 普通发票
                LinearLayout vat_invoice_ll = (LinearLayout) item.findViewById(R.id.vat_invoice_ll);// 增值税发票

                item.setTag(orderGoodsData);

                // addGoods runs first because it sets is_point and point_price, which the points
                // check below reads for this same row.
                addGoods(orderGoodsData, goodscontaner_ll);

                // initYsfs sets ys_tv's tag and ys_btn's list, and initShowHide reads both later,
                // so it must come before initShowHide.
                initYsfs(orderGoodsData, ys_btn, ys_tv, ps_btn, ztd_btn, shmd_btn, ztsj_btn);

                initExpress(orderGoodsData, ps_btn, ps_tv);

                // initOther makes the store and time rows visible when pickup points exist;
                // initShowHide, run after it, hides them again where the method does not use them.
                initOther(orderGoodsData, ztd_btn, ztd_tv, shmd_btn, shmd_tv, ztsj_btn, ztsj_tv);

                initFullcat(orderGoodsData, mj_btn, mj_tv);

                initCoupon(orderGoodsData, mj_btn, yhq_btn, yhq_tv);

                initShowHide(ys_btn, ys_tv, ps_btn, ztd_btn, shmd_btn, ztsj_btn);

                initInvoice(sfkjfp_btn, sfkjfp_tv, ordinary_invoice_ll, vat_invoice_ll);

                sotrename_tv.setText(orderGoodsData.getTitle());
                countnum_tv.setText(orderGoodsData.getNumber());

                // The text shows the server's display total, while the tag keeps the raw total
                // that calculatePrice uses as this row's base, divided by 100 only for display.
                countmoney_tv.setText(orderGoodsData.getDo_total());
                countmoney_tv.setTag(orderGoodsData.getTotal());

                if ("1".equals(is_preferential)) {
                    allmoney_ll.setVisibility(View.GONE);
                } else {
                    allmoney_ll.setVisibility(View.VISIBLE);
                }

                // is_point holds whatever addGoods last set, so the labels switch to points based
                // on the last good processed so far.
                if (StringUtils.isNotEmpty(is_point) && "1".equals(is_point)) {
                    countmoneydesc_tv.setText(getStringByStrId(R.string.goods_detail_zjf));
                    countmoneysymbol_tv.setText(getStringByStrId(R.string.common_point));
                }

                container_ll.addView(item);
            }

            // Runs once all rows are in place, because the totals and address visibility depend on
            // every row.
            calculatePrice();
        }
    }

    // Recomputes every row's subtotal and the grand total from scratch, using the view tags.
    // Repeated calls therefore never accumulate. Row value = base tag + chosen express price −
    // chosen full-cut price − chosen coupon price. For example, 12345 + 1000 − 500 − 200 = 12645,
    // shown as 126.45. It also decides which address block is visible.
    public void calculatePrice() {
        BigDecimal allMoney = new BigDecimal(0);
        BigDecimal allMoneyExpress = new BigDecimal(0);
        // Becomes true when any row's receiving-method tag is "1"; only then is an address needed.
        boolean is_delivery = false;
        for (int i = 0; i < container_ll.getChildCount(); i++) {
            View item = container_ll.getChildAt(i);
            TextView ys_tv = (TextView) item.findViewById(R.id.ys_tv);

            LinearLayout ps_btn = (LinearLayout) item.findViewById(R.id.ps_btn);
            TextView ps_tv = (TextView) item.findViewById(R.id.ps_tv);

            LinearLayout mj_btn = (LinearLayout) item.findViewById(R.id.mj_btn);
            TextView mj_tv = (TextView) item.findViewById(R.id.mj_tv);

            LinearLayout yhq_btn = (LinearLayout) item.findViewById(R.id.yhq_btn);
            TextView yhq_tv = (TextView) item.findViewById(R.id.yhq_tv);

            TextView countmoney_tv = (TextView) item.findViewById(R.id.countmoney_tv);

            // The tag has to be a numeric string, or BigDecimal throws; initGoods sets it from the
            // group's total.
            BigDecimal countmoneyBD = new BigDecimal(countmoney_tv.getTag().toString());

            if (ys_tv.getTag() != null && "1".equals(ys_tv.getTag().toString())) {
                is_delivery = true;
            }

            // A hidden express row adds nothing, even if a choice is still stored in its tag.
            if (ps_btn.getVisibility() == View.VISIBLE) {
                if (ps_tv.getTag() != null && !"".equals(ps_tv.getTag().toString())) {
                    // The tag holds only an express id, so the price is found by matching that id
                    // in the list stored on the button; an id not in the list adds nothing.
                    List<OrderGoodsExpressData> selectOutletArrList = (List<OrderGoodsExpressData>) ps_btn.getTag();
                    OrderGoodsExpressData orderGoodsExpressData = null;
                    for (OrderGoodsExpressData o : selectOutletArrList) {
                        if (o.getExpress_id().equals(ps_tv.getTag().toString())) {
                            orderGoodsExpressData = o;
                            break;
                        }
                    }
                    if (orderGoodsExpressData != null) {
                        BigDecimal expressPrice = new BigDecimal(orderGoodsExpressData.getExpress_price());
                        countmoneyBD = countmoneyBD.add(expressPrice);
                        // Express prices are also summed separately, so points mode can show the
                        // freight on its own line.
                        allMoneyExpress = allMoneyExpress.add(expressPrice);
                    }
                }
            }

            // The full-cut discount is subtracted the same way; the "" entry of its dialog means
            // none and skips this block.
            if (mj_btn.getVisibility() == View.VISIBLE) {
                if (mj_tv.getTag() != null && !"".equals(mj_tv.getTag().toString())) {
                    List<OrderGoodsSelectFullcutArrData> selectOutletArrList = (List<OrderGoodsSelectFullcutArrData>) mj_btn.getTag();
                    OrderGoodsSelectFullcutArrData orderGoodsSelectFullcutArrData = null;
                    for (OrderGoodsSelectFullcutArrData o : selectOutletArrList) {
                        if (o.getId().equals(mj_tv.getTag().toString())) {
                            orderGoodsSelectFullcutArrData = o;
                            break;
                        }
                    }
                    if (orderGoodsSelectFullcutArrData != null) {
                        countmoneyBD = countmoneyBD.subtract(new BigDecimal(orderGoodsSelectFullcutArrData.getPrice()));
                    }
                }
            }

            // Coupons start with tag "" in initCoupon, so no coupon is subtracted until the user
            // confirms one.
            if (yhq_btn.getVisibility() == View.VISIBLE) {
                if (yhq_tv.getTag() != null && !"".equals(yhq_tv.getTag().toString())) {
                    List<OrderGoodsSelectCouponArrData> selectOutletArrList = (List<OrderGoodsSelectCouponArrData>) yhq_btn.getTag();
                    OrderGoodsSelectCouponArrData orderGoodsSelectCouponArrData = null;
                    for (OrderGoodsSelectCouponArrData o : selectOutletArrList) {
                        if (o.getCoupon_id().equals(yhq_tv.getTag().toString())) {
                            orderGoodsSelectCouponArrData = o;
                            break;
                        }
                    }
                    if (orderGoodsSelectCouponArrData != null) {
                        countmoneyBD = countmoneyBD.subtract(new BigDecimal(orderGoodsSelectCouponArrData.getPrice()));
                    }

                }
            }

            allMoney = allMoney.add(countmoneyBD);

            // Values are divided by 100 and rounded half up to two places, e.g. 12645 becomes
            // 126.45, and formatted by CommonUtil.getQff.
            countmoney_tv.setText(CommonUtil.getQff(countmoneyBD.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP).doubleValue()));
        }

        // The grand total is the sum of the unrounded row values, rounded once here, so it can
        // differ from adding the rounded row figures.
        BigDecimal allMoneyBD = allMoney.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP);
        
        BigDecimal countmoneyExpress = allMoneyExpress.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP);

        allmoney_tv.setText(CommonUtil.getQff(allMoneyBD.doubleValue()));
        
        if (StringUtils.isNotEmpty(is_point) && "1".equals(is_point)) {
            // In points mode the money total shown just above is replaced by point_price, and the
            // summed freight is shown separately in pointdesc_tv.
            allmoney_tv.setText(point_price);
            moneysymbol_tv.setText("  " + getStringByStrId(R.string.common_point));
            pointdesc_tv.setText(getStringByStrId(R.string.goods_detail_yf1) + CommonUtil.getQff(countmoneyExpress.doubleValue()));
            
            moneysymbol_tv.setTextSize(18);
            pointdesc_tv.setTextSize(18);
            
            pointdesc_tv.setTextColor(getResources().getColor(R.color.pink2));
        }
        
        
        // recivename_tv's tag holds the selected address id; with delivery and no id, the
        // add-address prompt appears instead of the address block.
        if (is_delivery) {
            if (recivename_tv.getTag() != null && !"".equals(recivename_tv.getTag().toString())) {
                address_btn.setVisibility(View.VISIBLE);
                addaddress_btn.setVisibility(View.GONE);
            } else {
                address_btn.setVisibility(View.GONE);
                addaddress_btn.setVisibility(View.VISIBLE);
            }
            barline_v.setVisibility(View.VISIBLE);
        } else {
            address_btn.setVisibility(View.GONE);
            addaddress_btn.setVisibility(View.GONE);
            barline_v.setVisibility(View.GONE);
        }
    }

    // Starts the invoice choice at code "0" and opens a picker over the three fixed options from
    // getinvoice. The code picked decides which form is shown: "0" none, "1" the ordinary invoice
    // form, any other code the VAT form. checked and getSubmitParam compare the tag against these
    // same strings.
    private void initInvoice(final LinearLayout sfkjfp_btn, final TextView sfkjfp_tv, final LinearLayout ordinary_invoice_ll, final LinearLayout vat_invoice_ll) {
       
        final List<CommonData> data_list = getinvoice();
        // The tag is set before any click, so checked and getSubmitParam can call equals on it
        // without a null check.
        sfkjfp_tv.setTag("0");
        sfkjfp_btn.setTag(data_list);
        sfkjfp_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                @SuppressWarnings("unchecked")
                List<CommonData> cdList = (List<CommonData>) v.getTag();

                // The options and the current tag go to CommonUtil.setSelectedCommonDataList; the
                // list it returns is both what the dialog shows and what onConfirm reads the
                // selection from.
                final List<CommonData> cd_list = CommonUtil.setSelectedCommonDataList(cdList, sfkjfp_tv.getTag().toString());
            
                BtnClick btnClick = new BtnClick() {
                    @Override
                    public void onConfirm() {
                        CommonData cd = CommonUtil.getCommonDataSelected(cd_list);
                        if (cd != null) {
                            sfkjfp_tv.setText(cd.getComName());
                            sfkjfp_tv.setTag(cd.getComCode());

                            // Only the matching form is left visible, so a field hidden here still
                            // keeps any text that was typed into it.
                            if (cd.getComCode().equals("0")) {
                                ordinary_invoice_ll.setVisibility(View.GONE);
                                vat_invoice_ll.setVisibility(View.GONE);
                            } else if (cd.getComCode().equals("1")) {
                                ordinary_invoice_ll.setVisibility(View.VISIBLE);
                                vat_invoice_ll.setVisibility(View.GONE);
                            } else {
                                ordinary_invoice_ll.setVisibility(View.GONE);
                                vat_invoice_ll.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                };
                final CommonDialog commonDialog = new CommonDialog(mContext, R.style.es_yygl);
                commonDialog.show();
                CommonDialogAdapter oCommonxrypAdapter = new CommonDialogAdapter(mContext);
                oCommonxrypAdapter.setData(cd_list);
                oCommonxrypAdapter.notifyDataSetChanged();
                commonDialog.setAdapter(oCommonxrypAdapter);
                commonDialog.setBtnVisibility(View.VISIBLE);
                commonDialog.setBtnClick(btnClick);
                commonDialog.setTitle(getResources().getString(R.string.order_ysfs));
            }
        });
    }

    // Returns a new list of the three invoice options on each call, with codes "0", "1" and "2";
    // these are the codes tested in checked and getSubmitParam.
    private List<CommonData> getinvoice() {
        List<CommonData> data_list = new ArrayList<CommonData>();
        CommonData d0 = new CommonData();
        d0.setComCode("0");
        d0.setComName("否");//0：不开具发票
        data_list.add(d0);

        CommonData d1 = new CommonData();
        d1.setComCode("1");
        d1.setComName("普通发票");
        data_list.add(d1);

        CommonData d2 = new CommonData();
        d2.setComCode("2");
        d2.setComName("增值税发票");
        data_list.add(d2);

        return data_list;
    }

    // With a non-empty shipping-type list, preselects its first entry and stores the list on the
    // button; the button tag's presence later signals that a list existed. With no list, the tags
    // are blanked and the parent row is hidden. Confirming a new method switches the visible
    // sub-rows for codes "1" and "2" and recalculates, because delivery adds freight and needs an
    // address.
    private void initYsfs(OrderGoodsData orderGoodsData, final LinearLayout ys_btn, final TextView ys_tv, final LinearLayout ps_btn, final LinearLayout ztd_btn, final LinearLayout shmd_btn, final LinearLayout ztsj_btn) {
        if (orderGoodsData.getShipping_type_list_List() != null && orderGoodsData.getShipping_type_list_List().size() > 0) {
            ys_tv.setText(orderGoodsData.getShipping_type_list_List().get(0).getTitle());
            // The entry's id becomes the code that calculatePrice, initShowHide and getSubmitParam
            // compare with "1" and "2".
            ys_tv.setTag(orderGoodsData.getShipping_type_list_List().get(0).getId());
            ys_btn.setTag(orderGoodsData.getShipping_type_list_List());
            ys_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    @SuppressWarnings("unchecked")
                    List<OrderGoodsShippingData> orderGoodsShippingDataList = (List<OrderGoodsShippingData>) v.getTag();
                    List<CommonData> cdList = new ArrayList<CommonData>();
                    for (OrderGoodsShippingData orderGoodsShippingData : orderGoodsShippingDataList) {
                        CommonData adressData = new CommonData();
                        adressData.setComCode(orderGoodsShippingData.getId());
                        adressData.setComName(orderGoodsShippingData.getTitle());
                        cdList.add(adressData);
                    }
                    // The dialog list is rebuilt from the stored list on each click, with the
                    // current tag passed along as the selection.
                    final List<CommonData> cd_list = CommonUtil.setSelectedCommonDataList(cdList, ys_tv.getTag().toString());
  
                    BtnClick btnClick = new BtnClick() {
                        @Override
                        public void onConfirm() {
                            CommonData cd = CommonUtil.getCommonDataSelected(cd_list);
                            if (cd != null) {
                                ys_tv.setText(cd.getComName());
                                ys_tv.setTag(cd.getComCode());
                                // "1" shows express, delivery store and time and hides the pickup
                                // point; "2" hides express and store and shows pickup point and
                                // time. Any other code changes no visibility but still
                                // recalculates.
                                if (cd.getComCode().equals("1")) {
                                    ps_btn.setVisibility(View.VISIBLE);
                                    shmd_btn.setVisibility(View.VISIBLE);
                                    ztsj_btn.setVisibility(View.VISIBLE);
                                    ztd_btn.setVisibility(View.GONE);
                                } else if (cd.getComCode().equals("2")) {
                                    ps_btn.setVisibility(View.GONE);
                                    shmd_btn.setVisibility(View.GONE);
                                    ztsj_btn.setVisibility(View.VISIBLE);
                                    ztd_btn.setVisibility(View.VISIBLE);
                                }
                                
                                calculatePrice();
                            }
                        }
                    };
                    final CommonDialog commonDialog = new CommonDialog(mContext, R.style.es_yygl);
                    commonDialog.show();
                    CommonDialogAdapter oCommonxrypAdapter = new CommonDialogAdapter(mContext);
                    oCommonxrypAdapter.setData(cd_list);
                    oCommonxrypAdapter.notifyDataSetChanged();
                    commonDialog.setAdapter(oCommonxrypAdapter);
                    commonDialog.setBtnVisibility(View.VISIBLE);
                    commonDialog.setBtnClick(btnClick);
                    commonDialog.setTitle(getResources().getString(R.string.order_ysfs));

                }
            });

        } else {
            // ys_btn keeps a null tag on this path, so initShowHide falls back to showing only the
            // express row.
            ys_tv.setText("");
            ys_tv.setTag("");
            ((LinearLayout) ys_tv.getParent()).setVisibility(View.GONE);
        }
    }

    // Sets which delivery sub-rows are visible from the receiving-method code. With no
    // shipping-type list (null button tag), only the express row stays visible. A code other than
    // "1" or "2" leaves visibilities unchanged.
    private void initShowHide(LinearLayout ys_btn, TextView ys_tv, LinearLayout ps_btn, LinearLayout ztd_btn, LinearLayout shmd_btn, LinearLayout ztsj_btn) {
        if (ys_btn.getTag() != null) {
            String code = ys_tv.getTag().toString();
            if (code.equals("1")) {//配送
                ps_btn.setVisibility(View.VISIBLE);
                shmd_btn.setVisibility(View.VISIBLE);
                ztsj_btn.setVisibility(View.VISIBLE);
                ztd_btn.setVisibility(View.GONE);
            } else if (code.equals("2")) {//自提
                ps_btn.setVisibility(View.GONE);
                shmd_btn.setVisibility(View.GONE);
                ztsj_btn.setVisibility(View.VISIBLE);
                ztd_btn.setVisibility(View.VISIBLE);
            }
        } else {
            ps_btn.setVisibility(View.VISIBLE);
            shmd_btn.setVisibility(View.GONE);
            ztsj_btn.setVisibility(View.GONE);
            ztd_btn.setVisibility(View.GONE);
        }
    }

    // Hides the coupon row when the group has no coupons; otherwise it starts with no coupon
    // chosen (tag "") and attaches a picker. The picker lists the coupons followed by an
    // empty-code entry that clears the choice. Every confirm recalculates, even when nothing was
    // selected.
    private void initCoupon(OrderGoodsData orderGoodsData, LinearLayout mj_btn, LinearLayout yhq_btn, final TextView yhq_tv) {
        if (orderGoodsData.getSelectCouponArrList() == null || orderGoodsData.getSelectCouponArrList().size() == 0) {
            yhq_btn.setVisibility(View.GONE);
        } else {
            // "" means no coupon, so calculatePrice and getSubmitParam skip it until one is
            // confirmed.
            yhq_tv.setTag("");
            final List<OrderGoodsSelectCouponArrData> selectCouponArrList = orderGoodsData.getSelectCouponArrList();
            yhq_btn.setTag(selectCouponArrList);
            yhq_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    @SuppressWarnings("unchecked")
                    List<OrderGoodsSelectCouponArrData> orderGoodsSelectCouponArrDataList = (List<OrderGoodsSelectCouponArrData>) v.getTag();
                    List<CommonData> cdList = new ArrayList<CommonData>();
                    CommonData adressData = new CommonData();
                    
                    for (OrderGoodsSelectCouponArrData orderGoodsSelectCouponArrData : orderGoodsSelectCouponArrDataList) {
                        adressData = new CommonData();
                        adressData.setComCode(orderGoodsSelectCouponArrData.getCoupon_id());
                        adressData.setComName(orderGoodsSelectCouponArrData.getTitle());
                        cdList.add(adressData);
                    }

                    // The trailing option has code "", which clears the coupon when confirmed.
                    adressData = new CommonData();
                    adressData.setComCode("");
                    adressData.setComName(getStringByStrId(R.string.order_bsyyhq));
                    cdList.add(adressData);

                    final List<CommonData> cd_list = CommonUtil.setSelectedCommonDataList(cdList, yhq_tv.getTag().toString());
                   
                    BtnClick btnClick = new BtnClick() {
                        @Override
                        public void onConfirm() {
                            CommonData cd = CommonUtil.getCommonDataSelected(cd_list);
                            if (cd != null) {
                                yhq_tv.setText(cd.getComName());
                                yhq_tv.setTag(cd.getComCode());
                            }
                            // Recalculates outside the null check, so totals refresh even when the
                            // dialog returns no selection.
                            calculatePrice();
                        }
                    };
                    final CommonDialog commonDialog = new CommonDialog(mContext, R.style.es_yygl);
                    commonDialog.show();
                    CommonDialogAdapter oCommonxrypAdapter = new CommonDialogAdapter(mContext);
                    oCommonxrypAdapter.setData(cd_list);
                    oCommonxrypAdapter.notifyDataSetChanged();
                    commonDialog.setAdapter(oCommonxrypAdapter);
                    commonDialog.setBtnVisibility(View.VISIBLE);
                    commonDialog.setBtnClick(btnClick);
                    commonDialog.setTitle(getResources().getString(R.string.order_yhq));

                }
            });
        }
    }

    // Hides the full-cut row when the group has none; otherwise it preselects the first offer, so
    // its discount counts from the first total. The picker puts an empty-code "none" entry first
    // and recalculates on confirm.
    private void initFullcat(OrderGoodsData orderGoodsData, LinearLayout mj_btn, final TextView mj_tv) {
        if (orderGoodsData.getSelectFullcutArrList() == null || orderGoodsData.getSelectFullcutArrList().size() == 0) {
            mj_btn.setVisibility(View.GONE);
        } else {
            
            // Unlike coupons, a full-cut offer is active by default, and getSubmitParam sends it
            // unless the user picks the "" entry.
            mj_tv.setText(orderGoodsData.getSelectFullcutArrList().get(0).getTitle());
            mj_tv.setTag(orderGoodsData.getSelectFullcutArrList().get(0).getId());

            final List<OrderGoodsSelectFullcutArrData> selectFullcutArrList = orderGoodsData.getSelectFullcutArrList();
            mj_btn.setTag(selectFullcutArrList);
            mj_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    @SuppressWarnings("unchecked")
                    List<OrderGoodsSelectFullcutArrData> orderGoodsSelectFullcutArrDataList = (List<OrderGoodsSelectFullcutArrData>) v.getTag();
                    List<CommonData> cdList = new ArrayList<CommonData>();
                    // The leading entry has code "" and its label comes from R.string.order_bcjhd;
                    // choosing it clears the discount.
                    CommonData adressData = new CommonData();
                    adressData.setComCode("");
                    adressData.setComName(getStringByStrId(R.string.order_bcjhd));
                    cdList.add(adressData);
                    for (OrderGoodsSelectFullcutArrData orderGoodsSelectFullcutArrData : orderGoodsSelectFullcutArrDataList) {
                        
                        adressData = new CommonData();
                        adressData.setComCode(orderGoodsSelectFullcutArrData.getId());
                        adressData.setComName(orderGoodsSelectFullcutArrData.getTitle());
                        cdList.add(adressData);
                    }
                    final List<CommonData> cd_list = CommonUtil.setSelectedCommonDataList(cdList, mj_tv.getTag().toString());

                    BtnClick btnClick = new BtnClick() {
                        @Override
                        public void onConfirm() {
                            CommonData cd = CommonUtil.getCommonDataSelected(cd_list);
                            if (cd != null) {
                                mj_tv.setText(cd.getComName());
                                mj_tv.setTag(cd.getComCode());
                            }
                            calculatePrice();
                        }
                    };
                    final CommonDialog commonDialog = new CommonDialog(mContext, R.style.es_yygl);
                    commonDialog.show();
                    CommonDialogAdapter oCommonxrypAdapter = new CommonDialogAdapter(mContext);
                    oCommonxrypAdapter.setData(cd_list);
                    oCommonxrypAdapter.notifyDataSetChanged();
                    commonDialog.setAdapter(oCommonxrypAdapter);
                    commonDialog.setBtnVisibility(View.VISIBLE);
                    commonDialog.setBtnClick(btnClick);
                    commonDialog.setTitle(getResources().getString(R.string.order_mj));

                }
            });
        }
    }

    // Fills the pickup point, delivery store and pickup time rows from the group's lists, storing
    // each list on its button and starting each selection at "". A delivery store picker appears
    // only when some pickup point has erp_tablename "es_outlet_erp_jinli", the group's jinli is
    // "1" and the now-list is non-empty. None of these pickers recalculate prices.
    private void initOther(OrderGoodsData orderGoodsData, final LinearLayout ztd_btn, final TextView ztd_tv, final LinearLayout shmd_btn, final TextView shmd_tv, final LinearLayout ztsj_btn, final TextView ztsj_tv) {
        // True when at least one pickup point of this group has that table name; it only affects
        // the delivery store row.
        boolean isJinLi = false;
        if (orderGoodsData.getSelectOutletArrList() != null) {
            for (OrderGoodSselectOutletArrData o : orderGoodsData.getSelectOutletArrList()) {
                if (o.getErp_tablename() != null && o.getErp_tablename().equals("es_outlet_erp_jinli")) {
                    isJinLi = true;
                    break;
                }
            }
        }
        // With no pickup points, both rows show their placeholders with an empty tag and the time
        // row is hidden. The delivery store gets the same placeholder whichever way the check
        // goes.
        if (orderGoodsData.getSelectOutletArrList() == null || orderGoodsData.getSelectOutletArrList().size() <= 0) {
            ztd_tv.setText(getStringByStrId(R.string.order_bddzwztd));
            ztd_tv.setTag("");
            // Both outcomes set the same placeholder and empty tag.
            if (isJinLi == true && StringUtils.isNotEmpty(orderGoodsData.getJinli()) && orderGoodsData.getJinli().equals("1")) {
                shmd_tv.setText(getStringByStrId(R.string.order_bddzwshmd));
                shmd_tv.setTag("");
            } else {
                shmd_tv.setText(getStringByStrId(R.string.order_bddzwshmd));
                shmd_tv.setTag("");
            }

            // initShowHide, called afterwards, can make this row visible again for either
            // receiving method, but with an empty tag nothing is sent for it.
            ztsj_btn.setVisibility(View.GONE);
        } else {
            // The pickup point starts unselected even when only one exists; initType may preselect
            // one from deliveryID.
            ztd_tv.setText(getStringByStrId(R.string.order_qxzztmd));
            ztd_tv.setTag("");
            ztd_btn.setTag(orderGoodsData.getSelectOutletArrList());
            
            initZtMethod(ztd_btn, ztd_tv);

            // The store picker uses the separate now-list, not the pickup point list, and only for
            // groups flagged jinli "1".
            if (isJinLi == true && StringUtils.isNotEmpty(orderGoodsData.getJinli()) && orderGoodsData.getJinli().equals("1")) {
                if (orderGoodsData.getSelectOutletNowArrList() == null || orderGoodsData.getSelectOutletNowArrList().size() <= 0) {
                    shmd_tv.setText(getStringByStrId(R.string.order_bddzwshmd));
                    shmd_tv.setTag("");
                } else {
                    shmd_tv.setText(getStringByStrId(R.string.order_qxzshmd));
                    shmd_tv.setTag("");
                    shmd_btn.setTag(orderGoodsData.getSelectOutletNowArrList());
                    
                    initShmdMethod(shmd_btn, shmd_tv);
                }
            } else {
                shmd_tv.setText(getStringByStrId(R.string.order_bddzwshmd));
                shmd_tv.setTag("");
            }

            if (orderGoodsData.getSincetime_listList() == null || orderGoodsData.getSincetime_listList().size() <= 0) {
                ztsj_tv.setText(getStringByStrId(R.string.order_bddzwztsj));
                ztsj_tv.setTag("");
            } else {
                ztsj_tv.setText(getStringByStrId(R.string.order_qxzztsj));
                ztsj_tv.setTag("");
                ztsj_btn.setTag(orderGoodsData.getSincetime_listList());
                
                initZtsjMethod(ztsj_btn, ztsj_tv);
            }

            // Both rows are made visible here; initShowHide, run after this method, then hides
            // what the receiving method does not use.
            shmd_btn.setVisibility(View.VISIBLE);
            ztsj_btn.setVisibility(View.VISIBLE);
        }
    }

    // Attaches a picker over the time slots stored on the button. The first entry, with code "",
    // acts as the "please choose" prompt. Each slot is labelled "begin — end" and keyed by its id,
    // which getSubmitParam uses to look up the two times.
    private void initZtsjMethod(LinearLayout ztsj_btn, final TextView ztsj_tv) {
       
        ztsj_btn.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                List<OrderGoodsSincetimeListData> data_list = (List<OrderGoodsSincetimeListData>) v.getTag();
                List<CommonData> cdList = new ArrayList<CommonData>();
                // Confirming the prompt entry sets the tag back to "", which getSubmitParam treats
                // as no time chosen.
                CommonData adressData = new CommonData();
                adressData.setComCode("");
                adressData.setComName(getStringByStrId(R.string.order_qxzztsj));
                cdList.add(adressData);
                for (OrderGoodsSincetimeListData orderGoodsSincetimeListData : data_list) {
                    adressData = new CommonData();
                    adressData.setComCode(orderGoodsSincetimeListData.getId());
                    adressData.setComName(orderGoodsSincetimeListData.getB_sincetime() + "  —  " + orderGoodsSincetimeListData.getE_sincetime());
                    cdList.add(adressData);
                }
                final List<CommonData> cd_list = CommonUtil.setSelectedCommonDataList(cdList, ztsj_tv.getTag().toString());

                BtnClick btnClick = new BtnClick() {
                    @Override
                    public void onConfirm() {
                        CommonData cd = CommonUtil.getCommonDataSelected(cd_list);
                        if (cd != null) {
                            ztsj_tv.setText(cd.getComName());
                            ztsj_tv.setTag(cd.getComCode());
                        }
                    }
                };
                final CommonDialog commonDialog = new CommonDialog(mContext, R.style.es_yygl);
                commonDialog.show();
                CommonDialogAdapter oCommonxrypAdapter = new CommonDialogAdapter(mContext);
                oCommonxrypAdapter.setData(cd_list);
                oCommonxrypAdapter.notifyDataSetChanged();
                commonDialog.setAdapter(oCommonxrypAdapter);
                commonDialog.setBtnVisibility(View.VISIBLE);
                commonDialog.setBtnClick(btnClick);
                commonDialog.setTitle(getResources().getString(R.string.order_ztsj));

            }
        });
    }

    // Attaches a picker over the delivery stores stored on the button, led by a "please choose"
    // entry with code "". The confirmed store id goes into the tag, which getSubmitParam sends as
    // jinli_outletId for the row's goods id.
    private void initShmdMethod(LinearLayout shmd_btn, final TextView shmd_tv) {
        
        shmd_btn.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                List<OrderGoodSselectOutletArrData> data_list = (List<OrderGoodSselectOutletArrData>) v.getTag();
                List<CommonData> cdList = new ArrayList<CommonData>();
                CommonData adressData = new CommonData();
                adressData.setComCode("");
                adressData.setComName(getStringByStrId(R.string.order_qxzshmd));
                cdList.add(adressData);
                for (OrderGoodSselectOutletArrData orderGoodSselectOutletArrData : data_list) {
                    adressData = new CommonData();
                    adressData.setComCode(orderGoodSselectOutletArrData.getId());
                    adressData.setComName(orderGoodSselectOutletArrData.getTitle());
                    cdList.add(adressData);
                }
                final List<CommonData> cd_list = CommonUtil.setSelectedCommonDataList(cdList, shmd_tv.getTag().toString());
                
                BtnClick btnClick = new BtnClick() {
                    @Override
                    public void onConfirm() {
                        CommonData cd = CommonUtil.getCommonDataSelected(cd_list);
                        if (cd != null) {
                            shmd_tv.setText(cd.getComName());
                            shmd_tv.setTag(cd.getComCode());
                        }
                    }
                };
                final CommonDialog commonDialog = new CommonDialog(mContext, R.style.es_yygl);
                commonDialog.show();
                CommonDialogAdapter oCommonxrypAdapter = new CommonDialogAdapter(mContext);
                oCommonxrypAdapter.setData(cd_list);
                oCommonxrypAdapter.notifyDataSetChanged();
                commonDialog.setAdapter(oCommonxrypAdapter);
                commonDialog.setBtnVisibility(View.VISIBLE);
                commonDialog.setBtnClick(btnClick);
                commonDialog.setTitle(getResources().getString(R.string.order_shmd));

            }
        });
    }

    // Attaches a picker over the pickup points stored on the button. It has no empty entry, so a
    // confirmed choice cannot be cleared back to "". The id goes into the tag, and getSubmitParam
    // sends it only when the receiving method is "2".
    private void initZtMethod(LinearLayout ztd_btn, final TextView ztd_tv) {
       
        ztd_btn.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                List<OrderGoodSselectOutletArrData> data_list = (List<OrderGoodSselectOutletArrData>) v.getTag();
                List<CommonData> cdList = new ArrayList<CommonData>();
                // The dialog is rebuilt from the button's tag on each click; after an address
                // change that tag holds the new reply's list.
                for (OrderGoodSselectOutletArrData orderGoodSselectOutletArrData : data_list) {
                    CommonData adressData = new CommonData();
                    adressData.setComCode(orderGoodSselectOutletArrData.getId());
                    adressData.setComName(orderGoodSselectOutletArrData.getTitle());
                    cdList.add(adressData);
                }
                final List<CommonData> cd_list = CommonUtil.setSelectedCommonDataList(cdList, ztd_tv.getTag().toString());

                BtnClick btnClick = new BtnClick() {
                    @Override
                    public void onConfirm() {
                        CommonData cd = CommonUtil.getCommonDataSelected(cd_list);
                        if (cd != null) {
                            ztd_tv.setText(cd.getComName());
                            ztd_tv.setTag(cd.getComCode());
                        }
                    }
                };
                final CommonDialog commonDialog = new CommonDialog(mContext, R.style.es_yygl);
                commonDialog.show();
                CommonDialogAdapter oCommonxrypAdapter = new CommonDialogAdapter(mContext);
                oCommonxrypAdapter.setData(cd_list);
                oCommonxrypAdapter.notifyDataSetChanged();
                commonDialog.setAdapter(oCommonxrypAdapter);
                commonDialog.setBtnVisibility(View.VISIBLE);
                commonDialog.setBtnClick(btnClick);
                commonDialog.setTitle(getResources().getString(R.string.order_ztd));

            }
        });
    }

    // Preselects the first express option so its price counts in the first total. It stores the
    // option list on the button and, on confirm, stores the chosen express id and recalculates.
    // Without options the row shows a placeholder with tag "", which adds no freight.
    private void initExpress(OrderGoodsData orderGoodsData, LinearLayout ps_btn, final TextView ps_tv) {
        if (orderGoodsData.getExpressList() != null && orderGoodsData.getExpressList().size() > 0) {
            // The label joins the name, the money string and the display price; calculatePrice
            // uses the express_price field instead, found by id.
            ps_tv.setText(orderGoodsData.getExpressList().get(0).getExpress_name() + "  " + getStringByStrId(R.string.common_money) + orderGoodsData.getExpressList().get(0).getDo_express_price()); 
            ps_tv.setTag(orderGoodsData.getExpressList().get(0).getExpress_id());
            ps_btn.setTag(orderGoodsData.getExpressList());
            ps_btn.setOnClickListener(new OnClickListener() {

                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    List<OrderGoodsExpressData> orderGoodsExpressDataList = (List<OrderGoodsExpressData>) v.getTag();
                    List<CommonData> cdList = new ArrayList<CommonData>();
                    for (OrderGoodsExpressData orderGoodsExpressData : orderGoodsExpressDataList) {
                        CommonData adressData = new CommonData();
                        adressData.setComCode(orderGoodsExpressData.getExpress_id());
                        adressData.setComName(orderGoodsExpressData.getExpress_name() + "  " + getStringByStrId(R.string.common_money) + orderGoodsExpressData.getDo_express_price());
                        cdList.add(adressData);
                    }
                    final List<CommonData> cd_list = CommonUtil.setSelectedCommonDataList(cdList, ps_tv.getTag().toString());

                    BtnClick btnClick = new BtnClick() {
                        @Override
                        public void onConfirm() {
                            CommonData cd = CommonUtil.getCommonDataSelected(cd_list);
                            if (cd != null) {
                                ps_tv.setText(cd.getComName());
                                ps_tv.setTag(cd.getComCode());
                            }
                            calculatePrice();
                        }
                    };
                    final CommonDialog commonDialog = new CommonDialog(mContext, R.style.es_yygl);
                    commonDialog.show();
                    CommonDialogAdapter oCommonxrypAdapter = new CommonDialogAdapter(mContext);
                    oCommonxrypAdapter.setData(cd_list);
                    oCommonxrypAdapter.notifyDataSetChanged();
                    commonDialog.setAdapter(oCommonxrypAdapter);
                    commonDialog.setBtnVisibility(View.VISIBLE);
                    commonDialog.setBtnClick(btnClick);
                    commonDialog.setTitle(getResources().getString(R.string.order_psfs));

                }
            });
        } else {
            // An empty tag makes calculatePrice and getSubmitParam skip express for this row.
            ps_tv.setText(getStringByStrId(R.string.goods_detail_bddzwpsfs));
            ps_tv.setTag("");
        }
    }

    // Adds one line per good of a group, showing the image, title, money or points price, quantity
    // and attribute names. It also updates the is_point and point_price fields on each pass, so
    // those fields end with the last good processed.
    private void addGoods(OrderGoodsData orderGoodsData, LinearLayout goodscontaner_ll) {
        for (OrderGoodsGoodData orderGoodsGoodData : orderGoodsData.getGoodList()) {
            // Overwritten for every good, so in a mixed order the field reflects only the last
            // good.
            is_point = orderGoodsGoodData.getIs_point();
            point_price = orderGoodsGoodData.getPoint_price();
            // Inflated into a wrapper and detached before adding, as in initGoods, because a view
            // can only have one parent.
            LinearLayout container = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_order_item_goddslist, null);
            LinearLayout item = (LinearLayout) container.getChildAt(0);
            container.removeView(item);
            LinearLayout right_area_ll = (LinearLayout) item.findViewById(R.id.right_area_ll);
            ImageView goodsimg_iv = (ImageView) item.findViewById(R.id.goodsimg_iv);
            TextView goodstitle_tv = (TextView) item.findViewById(R.id.goodstitle_tv);
            TextView series_tv = (TextView) item.findViewById(R.id.series_tv);
            TextView goodslistmoney_tv = (TextView) item.findViewById(R.id.goodslistmoney_tv);
            TextView sl_tv = (TextView) item.findViewById(R.id.sl_tv);
            TextView moneysymbol_tv = (TextView) item.findViewById(R.id.moneysymbol_tv);

            ImageUtil.displayGoodsImage(orderGoodsGoodData.getThumb(), goodsimg_iv);

            goodstitle_tv.setText(orderGoodsGoodData.getDo_title());
            // An empty or "0" is_point shows the money price; any other value shows point_price
            // with the points symbol.
            if (StringUtils.isEmpty(orderGoodsGoodData.getIs_point()) || "0".equals(orderGoodsGoodData.getIs_point())) {
                goodslistmoney_tv.setText(orderGoodsGoodData.getDo_AttributePrice());
            } else {
                goodslistmoney_tv.setText(orderGoodsGoodData.getPoint_price());
                moneysymbol_tv.setText(getStringByStrId(R.string.common_point));
            }
            
            sl_tv.setText(orderGoodsGoodData.getCartNumber());
            if (orderGoodsGoodData.getCkeckedAttributeList() != null && orderGoodsGoodData.getCkeckedAttributeList().size() > 0) {
                String seriesStr = "";
                for (CommonData commonData : orderGoodsGoodData.getCkeckedAttributeList()) {
                    // Attribute names are joined with two spaces, and the separator is kept after
                    // the last name, e.g. "Red  L  ".
                    seriesStr += commonData.getComName() + "  ";
                }
                series_tv.setText(seriesStr);
            } else {
                series_tv.setVisibility(View.GONE);
            }

            // In preferential orders the per-good right-hand area is hidden, matching money_ll
            // being hidden in the handler.
            if ("1".equals(is_preferential)) {
                right_area_ll.setVisibility(View.GONE);
            } else {
                right_area_ll.setVisibility(View.VISIBLE);
            }
            
            goodscontaner_ll.addView(item);
        }

    }

    // Shows the server's default address only if it has a non-empty id, and stores that id in
    // recivename_tv's tag. That tag is what calculatePrice, checked and getSubmitParam treat as
    // the chosen address.
    private void initAddress() {
        if (orderData.getSelfAddress() != null && StringUtils.isNotEmpty(orderData.getSelfAddress().getId())) {
            recivename_tv.setTag(orderData.getSelfAddress().getId());
            recivename_tv.setText(orderData.getSelfAddress().getName());
            reciveaddress_tv.setText(orderData.getSelfAddress().getArea() + orderData.getSelfAddress().getAddress());
            phone_tv.setText(orderData.getSelfAddress().getPhone());
            addaddress_btn.setVisibility(View.GONE);
            address_btn.setVisibility(View.VISIBLE);
        } else {
            addaddress_btn.setVisibility(View.VISIBLE);
            address_btn.setVisibility(View.GONE);
        }
    }

    // Both address entries open AddressListActivity with request 1000, whose result
    // onActivityResult handles. Submitting validates first and disables the button until the
    // handler gets message -1 or 1.
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        // The empty state and the filled address block lead to the same list screen, with type
        // "1".
        case R.id.addaddress_btn:
            intent.setClass(mContext, AddressListActivity.class);
            intent.putExtra("type", "1");
            startActivityForResult(intent, 1000);
            break;
        case R.id.address_btn:
            intent.setClass(mContext, AddressListActivity.class);
            intent.putExtra("type", "1");
            startActivityForResult(intent, 1000);
            break;

        case R.id.subjmit_btn:
            // Nothing is sent and the button stays enabled when validation fails; checked has
            // already shown the reason.
            if (!checked()) return;
            subjmit_btn.setClickable(false);
            submitOrder();
            break;

        default:
            break;
        }
    }

    // Returns false after showing a message. Each row is checked in order, and the first row with
    // a missing invoice field stops the scan. A delivery row (code "1") without an address id
    // fails too. The address message can follow an invoice message, because the delivery check
    // runs after the loop.
    public boolean checked() {
        boolean flag = true;
        boolean is_ps = false;
        // Rows are scanned in display order, and only rows before a failing row count towards
        // is_ps.
        for (int i = 0; i < container_ll.getChildCount(); i++) {
            View item = container_ll.getChildAt(i);
            
            TextView ys_tv = (TextView) item.findViewById(R.id.ys_tv);
            //发票相关 
            TextView sfkjfp_tv = (TextView) item.findViewById(R.id.sfkjfp_tv);// 是否开具发票：0：否  1：普通发票  2：增值税发票
            EditText fptt_et = (EditText) item.findViewById(R.id.fptt_et);// 普通发票抬头
            EditText mc_et = (EditText) item.findViewById(R.id.mc_et);//名称(企业)
            EditText nsrsbh_et = (EditText) item.findViewById(R.id.nsrsbh_et);//纳税人识别号(公司时必填)
            EditText dz_et = (EditText) item.findViewById(R.id.dz_et);//地址(公司时必填)
            EditText sjh_et = (EditText) item.findViewById(R.id.sjh_et);//手机号(公司时必填)
            EditText khh_et = (EditText) item.findViewById(R.id.khh_et);//开户行(公司时必填)
            EditText zh_et = (EditText) item.findViewById(R.id.zh_et);//账号(公司时必填)
            // Code "1" (ordinary invoice) needs only the title field.
            if (sfkjfp_tv.getTag().equals("1") && StringUtils.isEmpty(fptt_et.getText().toString())) {
                flag = false;
                showMsg(R.string.order_qsrfptt);
                break;
            }
            // Code "2" (VAT invoice) needs every company field; the phone field must be non-empty
            // and must also pass CommonUtil.isMobileNO.
            if (sfkjfp_tv.getTag().equals("2")) {
                if (StringUtils.isEmpty(mc_et.getText().toString())) {
                    flag = false;
                    showMsg(R.string.order_qsrmc);
                    break;
                }
              
                if (StringUtils.isEmpty(nsrsbh_et.getText().toString())) {
                    flag = false;
                    showMsg(R.string.order_qsrnsrsbh);
                    break;
                }
                if (StringUtils.isEmpty(dz_et.getText().toString())) {
                    flag = false;
                    showMsg(R.string.order_qsrdz);
                    break;
                }
                if (StringUtils.isEmpty(sjh_et.getText().toString())) {
                    flag = false;
                    showMsg(R.string.order_qsrsjh);
                    break;
                }
                if (!CommonUtil.isMobileNO(sjh_et.getText().toString())) {
                    flag = false;
                    showMsg(R.string.order_qsrzqsjh);
                    break;
                }
                if (StringUtils.isEmpty(khh_et.getText().toString())) {
                    flag = false;
                    showMsg(R.string.order_qsrkhh);
                    break;
                }
                if (StringUtils.isEmpty(zh_et.getText().toString())) {
                    flag = false;
                    showMsg(R.string.order_qsrzh);
                    break;
                }
            }
            // Any delivery row makes an address mandatory for the whole order.
            if (ys_tv.getTag() != null && "1".equals(ys_tv.getTag().toString())) {
                is_ps = true;
            }
        }
        if (is_ps) {
           if (recivename_tv.getTag() == null || "".equals(recivename_tv.getTag().toString())) {
               flag = false;
               showMsg(R.string.goods_detail_nwxzshdz);
           }
        }
        return flag;
    }

    // Handles two results. Request 1000 from the address list either applies a chosen address and
    // re-queries with its id, or checks that the current address still exists.
    // PayActivity.PAY_CODE opens the result page and closes this screen.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled address pick, or one with no data, leaves the current address unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data == null) return;

            ReceiptAddressData receiptAddressData = (ReceiptAddressData) data.getSerializableExtra("receiptAddressData");
            List<ReceiptAddressData> receiptAddressDataList = (List<ReceiptAddressData>) data.getSerializableExtra("receiptAddressDataList");
            // A returned address fills the block and triggers queryData with its id, which leads
            // to handler case 2 and rebinds delivery options for that address.
            if (receiptAddressData != null) {
                recivename_tv.setTag(receiptAddressData.getId());
                recivename_tv.setText(receiptAddressData.getContact_name());
                reciveaddress_tv.setText(receiptAddressData.getArea() + receiptAddressData.getContent());
                phone_tv.setText(receiptAddressData.getTel());
                addaddress_btn.setVisibility(View.GONE);
                address_btn.setVisibility(View.VISIBLE);
                queryData(receiptAddressData.getId());
            } else {
                // Without a chosen address, the returned list is checked for the current id; if
                // the id is missing, the add-address prompt is shown.
                if (recivename_tv.getTag() != null && !"".equals(recivename_tv.getTag().toString())) {
                    String id = recivename_tv.getTag().toString();
                    boolean isExist = false;
                    for (ReceiptAddressData rad : receiptAddressDataList) {
                        if (rad.getId().equals(id)) {
                            isExist = true;
                            break;
                        }
                    }
                    // Only the visibility changes; recivename_tv keeps the old id in its tag, so
                    // checked and getSubmitParam still see it.
                    if (!isExist) {
                        addaddress_btn.setVisibility(View.VISIBLE);
                        address_btn.setVisibility(View.GONE);
                    }
                }
               
            }

        }
        if (requestCode == PayActivity.PAY_CODE && resultCode == RESULT_OK) {
            int flag = data.getIntExtra("pay", 0);
            String url = data.getStringExtra("result_url");
            // Pay flag 1 always opens the result URL and closes this screen.
            if (flag == 1) {
                Intent intent = new Intent();
                intent.setClass(mContext, WebviewActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", url);
                startActivityForResult(intent, 121);
                finish();
                
            } else {
                // On any other flag the result page opens only when a URL came back; the screen
                // closes either way.
                if (StringUtils.isNotEmpty(url)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, WebviewActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", url);
                    startActivityForResult(intent, 121);
                }
                finish();
            }
        }
    }
    
    // Builds the form for order/combine_create from the row views. It sends the order-wide flags,
    // then per-row keys indexed by each row's goods id, and finally every cart id under a running
    // index. Each selection is sent only when its tag is non-empty and matches an id in the list
    // stored on its button.
    public Map<String, String> getSubmitParam() {
        Map<String, String> parameter = new HashMap<String, String>();
        // An empty map is returned before the first successful query, because the row tags and
        // goods ids depend on orderData.
        if (orderData == null || orderData.getGoods_List() == null) {
            return parameter;
        }

        // HashMap accepts null values, so these are put even when no good set them.
        parameter.put("is_preferential", is_preferential);
        parameter.put("is_point", is_point);
        parameter.put("point_price", point_price);
        


        for (int i = 0; i < container_ll.getChildCount(); i++) {
            View item = container_ll.getChildAt(i);

            LinearLayout ys_btn = (LinearLayout) item.findViewById(R.id.ys_btn);//验收 方式
            TextView ys_tv = (TextView) item.findViewById(R.id.ys_tv);
            LinearLayout ps_btn = (LinearLayout) item.findViewById(R.id.ps_btn);//配送方式：
            TextView ps_tv = (TextView) item.findViewById(R.id.ps_tv);
            LinearLayout mj_btn = (LinearLayout) item.findViewById(R.id.mj_btn);//满减
            TextView mj_tv = (TextView) item.findViewById(R.id.mj_tv);
            LinearLayout yhq_btn = (LinearLayout) item.findViewById(R.id.yhq_btn);//优惠券
            TextView yhq_tv = (TextView) item.findViewById(R.id.yhq_tv);
            LinearLayout ztd_btn = (LinearLayout) item.findViewById(R.id.ztd_btn);//自提点：
            TextView ztd_tv = (TextView) item.findViewById(R.id.ztd_tv);
            LinearLayout ztsj_btn = (LinearLayout) item.findViewById(R.id.ztsj_btn);// 自提时间
            TextView ztsj_tv = (TextView) item.findViewById(R.id.ztsj_tv);
            //发票相关 
            TextView sfkjfp_tv = (TextView) item.findViewById(R.id.sfkjfp_tv);// 是否开具发票：0：否  1：普通发票  2：增值税发票
            EditText fptt_et = (EditText) item.findViewById(R.id.fptt_et);// 普通发票抬头
            
            EditText mc_et = (EditText) item.findViewById(R.id.mc_et);//名称(企业)
            EditText nsrsbh_et = (EditText) item.findViewById(R.id.nsrsbh_et);//纳税人识别号(公司时必填)
            EditText dz_et = (EditText) item.findViewById(R.id.dz_et);//地址(公司时必填)
            EditText sjh_et = (EditText) item.findViewById(R.id.sjh_et);//手机号(公司时必填)
            EditText khh_et = (EditText) item.findViewById(R.id.khh_et);//开户行(公司时必填)
            EditText zh_et = (EditText) item.findViewById(R.id.zh_et);//账号(公司时必填)
            //给卖家留言
            EditText mjly_et = (EditText) item.findViewById(R.id.mjly_et);
            LinearLayout shmd_btn = (LinearLayout) item.findViewById(R.id.shmd_btn);// 送货门店：
            TextView shmd_tv = (TextView) item.findViewById(R.id.shmd_tv);

            // Set in initGoods; its goods id keys every per-row entry, so two rows with the same
            // goods id write to the same keys.
            OrderGoodsData orderGoodsData = (OrderGoodsData) item.getTag();
            
            String goodsId = orderGoodsData.getGoodsid();
            // The same address id is written for each row under both key names, so the final value
            // is just that id.
            if (recivename_tv.getTag() != null && !"".equals(recivename_tv.getTag().toString())) {
                parameter.put("getExid", recivename_tv.getTag().toString());
                parameter.put("addressEditId", recivename_tv.getTag().toString());
            }
            
            // The receiving-method code goes under Freight[goodsId][0]; only "1" and "2" are sent.
            if (ys_btn.getVisibility() == View.VISIBLE) {
                if (ys_tv != ys_tv.getTag() && !"".equals(ys_tv.getTag().toString())) {
                    String code = (String) ys_tv.getTag();
                    if (code.equals("1")) {//配送
                        parameter.put("Freight[" + goodsId + "][0]", "1");
                    } else if (code.equals("2")) {//自提
                        parameter.put("Freight[" + goodsId + "][0]", "2");
                    }
                }
            }
           
            // Unlike the other selections, express is not gated on the row being visible, so a
            // stored express id is sent for pickup rows too.
            if (ps_tv.getTag() != null && !"".equals(ps_tv.getTag().toString())) {
                List<OrderGoodsExpressData> selectOutletArrList = (List<OrderGoodsExpressData>) ps_btn.getTag();
                OrderGoodsExpressData orderGoodsExpressData = null;
                for (OrderGoodsExpressData o : selectOutletArrList) {
                    if (o.getExpress_id().equals(ps_tv.getTag().toString())) {
                        orderGoodsExpressData = o;
                        break;
                    }
                }
                if (orderGoodsExpressData != null) {
                    parameter.put("Freight[" + goodsId + "][1]", orderGoodsExpressData.getExpress_id());
                }
            }

            // The pickup point, key Freight[goodsId][2], is sent only when this row's receiving
            // method was sent as "2" and the pickup row is visible.
            if (parameter.get("Freight[" + goodsId + "][0]") != null && parameter.get("Freight[" + goodsId + "][0]").equals("2")) {
                if (ztd_btn.getVisibility() == View.VISIBLE) {
                    if (ztd_tv.getTag() != null && !"".equals(ztd_tv.getTag().toString())) {
                        List<OrderGoodSselectOutletArrData> selectOutletArrList = (List<OrderGoodSselectOutletArrData>) ztd_btn.getTag();
                        OrderGoodSselectOutletArrData orderGoodSselectOutletArrData = null;
                        for (OrderGoodSselectOutletArrData o : selectOutletArrList) {
                            if (o.getId().equals(ztd_tv.getTag().toString())) {
                                orderGoodSselectOutletArrData = o;
                                break;
                            }
                        }
                        if (orderGoodSselectOutletArrData != null) {
                            parameter.put("Freight[" + goodsId + "][2]", orderGoodSselectOutletArrData.getId());
                        }
                    }
                }
            }
            // The pickup time is resolved to its begin and end values through the stored list.
            if (ztsj_btn.getVisibility() == View.VISIBLE) {
                if (ztsj_tv.getTag() != null && !"".equals(ztsj_tv.getTag().toString())) {
                    List<OrderGoodsSincetimeListData> selectOutletArrList = (List<OrderGoodsSincetimeListData>) ztsj_btn.getTag();
                    OrderGoodsSincetimeListData orderGoodsSincetimeListData = null;
                    for (OrderGoodsSincetimeListData o : selectOutletArrList) {
                        if (o.getId().equals(ztsj_tv.getTag().toString())) {
                            orderGoodsSincetimeListData = o;
                            break;
                        }
                    }
                    if (orderGoodsSincetimeListData != null) {
                        // These two keys are not indexed by goods id, so with several rows the
                        // last row with a chosen time sets them.
                        parameter.put("since_btime", orderGoodsSincetimeListData.getB_sincetime());
                        parameter.put("since_etime", orderGoodsSincetimeListData.getE_sincetime());
                    }
                }
            }
           
            // The delivery store id is sent only when its row is visible and a store was
            // confirmed; otherwise jinli_outletId is omitted.
            if (shmd_btn.getVisibility() == View.VISIBLE) {
                if (shmd_tv.getTag() != null && !"".equals(shmd_tv.getTag().toString())) {
                    List<OrderGoodSselectOutletArrData> selectOutletArrList = (List<OrderGoodSselectOutletArrData>) shmd_btn.getTag();
                    OrderGoodSselectOutletArrData orderGoodSselectOutletArrData = null;
                    for (OrderGoodSselectOutletArrData o : selectOutletArrList) {
                        if (o.getId().equals(shmd_tv.getTag().toString())) {
                            orderGoodSselectOutletArrData = o;
                            break;
                        }
                    }
                    if (orderGoodSselectOutletArrData != null) {
                        parameter.put("jinli_outletId[" + goodsId + "]", orderGoodSselectOutletArrData.getId());
                    }
                }
            }

            // The first full-cut offer is preselected in initFullcat, so it is sent unless the
            // user picked the "none" entry.
            if (mj_btn.getVisibility() == View.VISIBLE) {
                if (mj_tv.getTag() != null && !"".equals(mj_tv.getTag().toString())) {
                    List<OrderGoodsSelectFullcutArrData> selectOutletArrList = (List<OrderGoodsSelectFullcutArrData>) mj_btn.getTag();
                    OrderGoodsSelectFullcutArrData orderGoodsSelectFullcutArrData = null;
                    for (OrderGoodsSelectFullcutArrData o : selectOutletArrList) {
                        if (o.getId().equals(mj_tv.getTag().toString())) {
                            orderGoodsSelectFullcutArrData = o;
                            break;
                        }
                    }
                    if (orderGoodsSelectFullcutArrData != null) {
                        parameter.put("Fullcut[" + goodsId + "]", orderGoodsSelectFullcutArrData.getId());
                    }
                }
            }
            // Coupons are sent only after an explicit choice, because their tag starts as "".
            if (yhq_btn.getVisibility() == View.VISIBLE) {
                if (yhq_tv.getTag() != null && !"".equals(yhq_tv.getTag().toString())) {
                    List<OrderGoodsSelectCouponArrData> selectOutletArrList = (List<OrderGoodsSelectCouponArrData>) yhq_btn.getTag();
                    OrderGoodsSelectCouponArrData orderGoodsSelectCouponArrData = null;
                    for (OrderGoodsSelectCouponArrData o : selectOutletArrList) {
                        if (o.getCoupon_id().equals(yhq_tv.getTag().toString())) {
                            orderGoodsSelectCouponArrData = o;
                            break;
                        }
                    }
                    if (orderGoodsSelectCouponArrData != null) {
                        parameter.put("Coupon[" + goodsId + "]", orderGoodsSelectCouponArrData.getCoupon_id());
                    }
                }
            }
            // Code "1" sends only the invoice title; code "0" sends no invoice keys at all.
            if (sfkjfp_tv.getTag().equals("1")) {
                parameter.put("invoice[" + goodsId + "]", fptt_et.getText().toString()); //普通 发票抬头
            }
            // Code "2" sends the six VAT fields under separate keys, with the values checked() has
            // already required.
            if (sfkjfp_tv.getTag().equals("2")) {
                parameter.put("title[" + goodsId + "]", mc_et.getText().toString());
                parameter.put("code[" + goodsId + "]", nsrsbh_et.getText().toString());
                parameter.put("address[" + goodsId + "]", dz_et.getText().toString());
                parameter.put("bank[" + goodsId + "]", khh_et.getText().toString());
                parameter.put("phone[" + goodsId + "]", sjh_et.getText().toString());
                parameter.put("account[" + goodsId + "]", zh_et.getText().toString());
            }
            // The message to the seller is optional and omitted when blank.
            if (mjly_et.getText() != null && !"".equals(mjly_et.getText().toString())) {
                parameter.put("message_to_seller[" + goodsId + "]",  mjly_et.getText().toString());
            }
        }

        // Cart ids are re-sent with a running index across all groups: groups with 2 goods and 1
        // good give cart_id[0], cart_id[1] and cart_id[2]. queryData instead keys them by the cart
        // id itself.
        int i = 0;
        for (OrderGoodsData orderGoodsData : orderData.getGoods_List()) {
            for (OrderGoodsGoodData orderGoodsGoodData : orderGoodsData.getGoodList()) {
                parameter.put("cart_id[" + i + "]", orderGoodsGoodData.getCartId());
                i++;
            }
        }

        return parameter;
    }
}
