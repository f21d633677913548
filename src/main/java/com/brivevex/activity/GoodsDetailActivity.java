/*
 * Shows one product's detail page. queryData fetches the goods record on a worker thread, and
 * mHandler then builds the carousel, prices, coupons, shipping, review, related goods, store
 * block, detail web views and action buttons on the UI thread. Each network action (query, coupon
 * claim, favourite toggle, add to cart, buy) runs in its own Thread and reports back by posting a
 * message whose what code picks the UI update, with -1 showing errorMsg. The paths share gdData
 * (null until message 0 or 1 is handled, then changed in place by messages 2 and 3) and pop (the
 * spec popup whose confirm callback builds the cart or buy request). Most click paths read gdData,
 * so they assume the first load has finished, and a return from login or from the order screen
 * calls queryData(1) to refresh only prices, freight and the favourite icon.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.carousel.CycleViewPager;
import com.brivevex.carousel.ViewFactory;
import com.brivevex.dto.ADInfo;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.DefaultStringHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CommonData;
import com.brivevex.http.model.GoodsDetailCouponArrData;
import com.brivevex.http.model.GoodsDetailData;
import com.brivevex.http.model.GoodsDetailFullcutData;
import com.brivevex.http.model.GoodsDetailGoodsAlbumData;
import com.brivevex.http.model.GoodsDetailGoodsRelationData;
import com.brivevex.http.model.GoodsDetailShippingDataData;
import com.brivevex.http.model.LocationData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.EmptyResponse;
import com.brivevex.http.response.GoodsDetailResponse;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.ImageUtil;
import com.brivevex.util.SelectionSpecificationPopwindow;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.StringUtils;
import com.brivevex.view.GifView;
import com.brivevex.view.LineBreakLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * These lint suppressions cover code below: inflating with a null root, a touch interceptor, an
 * anonymous Handler subclass and enabling JavaScript in the web views.
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility", "HandlerLeak", "SetJavaScriptEnabled" })
public class GoodsDetailActivity extends BaseMainActivity implements OnClickListener {

    // Goods id taken from the "id" intent extra. It is sent as "id" by queryData and collection(),
    // as "goods_id" in cart and buy requests, and is forwarded to the evaluation and order
    // screens.
    private String id;

    // Parsed goods record. It is replaced whenever message 0 or 1 is handled; messages 2 and 3
    // then change its coupon statuses and favourite flag locally, with no new fetch.
    private GoodsDetailData gdData;

    // Holds the result of addBuy. It also serves as that thread's lock object, and message 5 reads
    // its getId() as the single cart id handed to the order screen.
    private GoodsDetailResponse goodsDetailResponse;

    // Spec popup, rebuilt on each add or buy click. The confirm callback reads its spec rows,
    // count and delivery views, and messages 4 and 5 hide it.
    private SelectionSpecificationPopwindow pop;

    private RelativeLayout banner_rl;

    private RelativeLayout store_rl;

    private TextView currentprice_tv;

    private TextView oldprice_tv;

    private TextView memberprice_tv;

    private Button viewall_btn;

    private Button ljmd_btn;

    private TextView salecount_tv;

    private TextView title_tv;

    private TextView freight_tv;

    private TextView nickname_tv;

    private TextView nickcommont_tv;

    private TextView storename_tv;

    private TextView zwtp_tv;

    private TextView moneysymbol_tv;

    private LinearLayout about_ll;

    private LinearLayout fullcat_ll;

    private LinearLayout receivecoupons_ll;

    private LinearLayout freight_ll;

    private LinearLayout evaluate_ll;

    private LinearLayout collection_ll;

    private LinearLayout returnhome_ll;

    private LinearLayout returncart_ll;

    // Container whose visibility initBtn switches between the price block for ordinary goods and
    // the variants for point goods and ljmd_btn.
    private LinearLayout ptsp_ll;

    private LinearLayout priceshow_ll;

    private Button jfdh_btn;

    private ImageView nickhead_iv;

    private ImageView storeimg_iv;

    private ImageView collection_iv;

    private TextView add_btn;

    private TextView buy_btn;

    private TextView jjksjqgz_btn;

    private TextView zwps_btn;

    private TextView hsk_btn;

    private TextView yxj_btn;

    private LinearLayout banner_ll;

    private LinearLayout product_ll;

    private TextView goodsdetail_tv;

    private View titlebar_v;

    private TextView productparam_tv;

    // Wraps detail_wv. It is shown for the goods-detail tab and hidden for the parameter tab,
    // which shows product_wv on its own.
    private LinearLayout producedetail_ll;

    private WebView detail_wv;

    private WebView product_wv;

    private TextView abouttitle_tv;

    private HorizontalScrollView about_hsv;

    // Coupon popup created by showReceiveCouponsPopupWindow. Message 2 dismisses it once no coupon
    // is left with status 1.
    private PopupWindow popupWindow;

    // Request code for OrderActivity. onActivityResult refreshes with queryData(1) for any result
    // code carrying this request code.
    private int REQUEST_CODE_PAY = 1000;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_goods_detail);
        setTitle(R.string.goods_detail_title);
        // The title bar's right button becomes a share button; onClick ignores it until gdData has
        // loaded.
        right_btn.setVisibility(View.VISIBLE);
        right_image.setBackgroundResource(R.drawable.common_share);
        right_btn.setOnClickListener(this);
        id = getIntent().getStringExtra("id");
        banner_rl = (RelativeLayout)innerView.findViewById(R.id.banner_rl);
        store_rl = (RelativeLayout)innerView.findViewById(R.id.store_rl);
        currentprice_tv = (TextView)innerView.findViewById(R.id.currentprice_tv);
        oldprice_tv = (TextView)innerView.findViewById(R.id.oldprice_tv);
        memberprice_tv = (TextView)innerView.findViewById(R.id.memberprice_tv);
        add_btn = (TextView)innerView.findViewById(R.id.add_btn);
        buy_btn = (TextView)innerView.findViewById(R.id.buy_btn);
        hsk_btn = (TextView)innerView.findViewById(R.id.hsk_btn);
        zwps_btn = (TextView)innerView.findViewById(R.id.zwps_btn);
        jjksjqgz_btn = (TextView)innerView.findViewById(R.id.jjksjqgz_btn);
        yxj_btn = (TextView)innerView.findViewById(R.id.yxj_btn);
        salecount_tv = (TextView)innerView.findViewById(R.id.salecount_tv);
        title_tv = (TextView)innerView.findViewById(R.id.title_tv);
        freight_tv = (TextView)innerView.findViewById(R.id.freight_tv);
        nickname_tv = (TextView)innerView.findViewById(R.id.nickname_tv);
        nickcommont_tv = (TextView)innerView.findViewById(R.id.nickcommont_tv);
        storename_tv = (TextView)innerView.findViewById(R.id.storename_tv);
        zwtp_tv = (TextView)innerView.findViewById(R.id.zwtp_tv);
        moneysymbol_tv = (TextView)innerView.findViewById(R.id.moneysymbol_tv);
        about_ll = (LinearLayout)innerView.findViewById(R.id.about_ll);
        fullcat_ll = (LinearLayout)innerView.findViewById(R.id.fullcat_ll);
        receivecoupons_ll = (LinearLayout)innerView.findViewById(R.id.receivecoupons_ll);
        freight_ll = (LinearLayout)innerView.findViewById(R.id.freight_ll);
        evaluate_ll = (LinearLayout)innerView.findViewById(R.id.evaluate_ll);
        collection_ll = (LinearLayout)innerView.findViewById(R.id.collection_ll);
        returnhome_ll = (LinearLayout)innerView.findViewById(R.id.returnhome_ll);
        returncart_ll = (LinearLayout)innerView.findViewById(R.id.returncart_ll);
        ptsp_ll = (LinearLayout)innerView.findViewById(R.id.ptsp_ll);
        priceshow_ll = (LinearLayout)innerView.findViewById(R.id.priceshow_ll);
        nickhead_iv = (ImageView)innerView.findViewById(R.id.nickhead_iv);
        storeimg_iv = (ImageView)innerView.findViewById(R.id.storeimg_iv);
        collection_iv = (ImageView)innerView.findViewById(R.id.collection_iv);
        banner_ll = (LinearLayout)innerView.findViewById(R.id.banner_ll);
        product_ll = (LinearLayout)innerView.findViewById(R.id.product_ll);
        goodsdetail_tv = (TextView)innerView.findViewById(R.id.goodsdetail_tv);
        titlebar_v = innerView.findViewById(R.id.titlebar_v);
        productparam_tv = (TextView)innerView.findViewById(R.id.productparam_tv);
        producedetail_ll = (LinearLayout)innerView.findViewById(R.id.producedetail_ll);
        detail_wv = (WebView)innerView.findViewById(R.id.detail_wv);
        product_wv = (WebView)innerView.findViewById(R.id.product_wv);
        abouttitle_tv = (TextView)innerView.findViewById(R.id.abouttitle_tv);
        about_hsv = (HorizontalScrollView)innerView.findViewById(R.id.about_hsv);
        viewall_btn = (Button)innerView.findViewById(R.id.viewall_btn);
        ljmd_btn = (Button)innerView.findViewById(R.id.ljmd_btn);
        jfdh_btn = (Button)innerView.findViewById(R.id.jfdh_btn);

        // Carousel fragment declared in the layout. Only initBanner fills it, once the album is
        // known.
        cycleViewPager =
            (CycleViewPager)getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        collection_ll.setOnClickListener(this);
        returnhome_ll.setOnClickListener(this);
        returncart_ll.setOnClickListener(this);
        buy_btn.setOnClickListener(this);
        add_btn.setOnClickListener(this);
        viewall_btn.setOnClickListener(this);
        ljmd_btn.setOnClickListener(this);
        jfdh_btn.setOnClickListener(this);
        // Type 0 makes message 0 build every section of the page; refreshes later use type 1
        // instead.
        queryData(0);
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_id", id);
        params.put("number", "10");
        params.put("type", "0");
        params.put("mode", "1");
    }

    // Fetches the goods record, sending the cached location along with the id. type selects the
    // message posted on success: 0 for the full build, 1 for the in-place refresh. Any other value
    // posts nothing on success.
    public void queryData(int type) {
        ShowLoading();
        // emptyResponse is created lazily so there is always an object for the worker thread to
        // lock.
        if (emptyResponse == null) {
            emptyResponse = new EmptyResponse();
        }
        new Thread() {
            public void run() {
                super.run();
                // Worker threads that lock the same emptyResponse instance run their requests one
                // at a time.
                synchronized (emptyResponse) {
                    Map<String, String> params = new HashMap<String, String>();
                    // The location is read from shared preferences under "location_data". When it
                    // is absent, both coordinates are sent as empty strings.
                    LocationData location_data = (LocationData)SharedPreferencesUtil.getObject("location_data");
                    params.put("id", id);
                    if (location_data == null) {
                        params.put("map_lng", "");
                        params.put("map_lat", "");
                    } else {
                        // Concatenating with an empty string turns each coordinate into the text
                        // sent in the request.
                        params.put("map_lng", "" + location_data.getLongitude());
                        params.put("map_lat", "" + location_data.getLatitude());
                    }
                    // This request goes through DefaultStringHttpApiClient. The handler later
                    // parses the raw result string with getGoodsDetail instead of using a typed
                    // response.
                    CommonRequest req =
                        new CommonRequest("eshop_show/eshop_show/DJEHBSUAAY", params, EmptyResponse.class);
                    try {
                        EmptyResponse response =
                            (EmptyResponse)DefaultStringHttpApiClient.getDefaulRestApiClient().execute(req);
                        // An error code of "0" means success. Any other code copies the server's
                        // msg into errorMsg and posts -1, which the handler shows as a message.
                        if (response.getError().equals("0")) {
                            if (type == 0) {
                                mHandler.obtainMessage(0, response).sendToTarget();
                            } else if (type == 1) {
                                mHandler.obtainMessage(1, response).sendToTarget();
                            }
                        } else {
                            errorMsg = response.getMsg();
                            mHandler.sendEmptyMessage(-1);
                        }
                    } catch (HttpApiException e) {
                        e.printStackTrace();
                        // On a transport failure the exception's message becomes the error text
                        // shown by case -1.
                        errorMsg = e.getMessage();
                        mHandler.sendEmptyMessage(-1);
                    }
                }
            }
        }.start();
    }

    // Claims one coupon for the goods' store. On success it posts message 2 with coupon_id in the
    // bundle, so the handler can mark that coupon as claimed in gdData.
    public void receiveCoupon(final String coupon_id) {
        ShowLoading();
        if (emptyResponse == null) {
            emptyResponse = new EmptyResponse();
        }
        new Thread() {
            public void run() {
                super.run();
                synchronized (emptyResponse) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("do_submit", "1");
                    // Reads the store id from gdData, so it relies on the record having loaded;
                    // the coupon entry that leads here only becomes clickable in setParams.
                    params.put("store_id", gdData.getStore_id());
                    params.put("coupon_id", coupon_id);
                    CommonRequest req =
                        new CommonRequest("xlapp/coupon_list/DJEHBSUAAY", params, EmptyResponse.class);
                    try {
                        emptyResponse =
                            (EmptyResponse)DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
                        if (emptyResponse.getError().equals("0")) {
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putString("coupon_id", coupon_id);
                            msg.setData(data);
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        } else {
                            errorMsg = emptyResponse.getMsg();
                            mHandler.sendEmptyMessage(-1);
                        }
                    } catch (HttpApiException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    // Toggles the favourite state on the server. The cancel flag is picked from the current local
    // flag, and message 3 then flips that same flag to match.
    public void collection() {
        ShowLoading();
        if (emptyResponse == null) {
            emptyResponse = new EmptyResponse();
        }
        new Thread() {
            public void run() {
                super.run();
                synchronized (emptyResponse) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", "goods");
                    params.put("id", id);
                    // A null or "0" collection flag means the goods is not a favourite yet, so it
                    // sends cancel "0" to add it; for example a flag of "1" sends cancel "1" to
                    // remove it.
                    if (gdData.getCollection() != null && !gdData.getCollection().equals("0")) {
                        params.put("cancel", "1");
                    } else {
                        params.put("cancel", "0");
                    }
                    CommonRequest req =
                        new CommonRequest("eshopmember/collection_info/DJEHBSUAAY", params, EmptyResponse.class);
                    try {
                        emptyResponse =
                            (EmptyResponse)DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
                        if (emptyResponse.getError().equals("0")) {
                            mHandler.sendEmptyMessage(3);
                        } else {
                            errorMsg = emptyResponse.getMsg();
                            mHandler.sendEmptyMessage(-1);
                        }
                    } catch (HttpApiException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    // Adds the configured item to the cart with the params that confirm built for type "cart".
    // Success posts message 4, which shows a toast and hides the popup.
    public void addCart(final Map<String, String> params) {
        ShowLoading();
        if (emptyResponse == null) {
            emptyResponse = new EmptyResponse();
        }
        new Thread() {
            public void run() {
                super.run();
                synchronized (emptyResponse) {
                    CommonRequest req =
                        new CommonRequest("cart/cart_add/DJEHBSUAAY", params, EmptyResponse.class);
                    try {
                        emptyResponse =
                            (EmptyResponse)DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
                        if (emptyResponse.getError().equals("0")) {
                            mHandler.sendEmptyMessage(4);
                        } else {
                            errorMsg = emptyResponse.getMsg();
                            mHandler.sendEmptyMessage(-1);
                        }
                    } catch (HttpApiException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    // Uses the same cart-add endpoint as addCart but parses the reply as GoodsDetailResponse,
    // whose id becomes the cart id for the order. The request params ride along in the message so
    // the handler can forward mode and deliveryID.
    public void addBuy(final Map<String, String> params) {
        ShowLoading();
        // addBuy locks goodsDetailResponse rather than emptyResponse, so it does not wait on the
        // other request threads.
        if (goodsDetailResponse == null) {
            goodsDetailResponse = new GoodsDetailResponse();
        }
        new Thread() {
            public void run() {
                super.run();
                synchronized (goodsDetailResponse) {
                    CommonRequest req =
                        new CommonRequest("cart/cart_add/DJEHBSUAAY", params, GoodsDetailResponse.class);
                    try {
                        goodsDetailResponse =
                            (GoodsDetailResponse)DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
                        if (goodsDetailResponse.getError().equals("0")) {
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            // The only caller passes the HashMap built in confirm, which is
                            // Serializable, so the cast holds and the map fits in the bundle.
                            data.putSerializable("params", (Serializable)params);
                            msg.setData(data);
                            msg.what = 5;
                            mHandler.sendMessage(msg);
                        } else {
                            errorMsg = goodsDetailResponse.getMsg();
                            mHandler.sendEmptyMessage(-1);
                        }
                    } catch (HttpApiException e) {
                        e.printStackTrace();
                        errorMsg = e.getMessage();
                        mHandler.sendEmptyMessage(-1);
                    }
                }
            }
        }.start();
    }

    // Dispatches every click registered with this activity by view id. A single Intent is created
    // up front and each case fills it as needed.
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.returnhome_ll:
                // The "return_type" preference is set to "1" before the activity finishes with
                // FINISH_CODE as its result.
                SharedPreferencesUtil.saveObject("return_type", "1");
                setResult(FINISH_CODE);
                finish();
                break;
            case R.id.right_btn:
                // Sharing needs the share URL, thumbnail and title from the loaded record, so the
                // click is ignored until gdData exists.
                if (gdData == null) {
                    return;
                }
                intent.setClass(mContext, ShareActivity.class);
                intent.putExtra("key_shart_type", ShareActivity.SHART_TYPE_WEB);
                intent.putExtra("key_web_url", gdData.getShare_url());
                intent.putExtra("key_web_image_url", gdData.getThumb());
                intent.putExtra("key_web_title", gdData.getTitle());
                intent.putExtra("key_web_description", "");
                startActivityForResult(intent, 121);
                break;
            case R.id.collection_ll:
                // A guest is sent to login with request code 10003. A RESULT_OK return refreshes
                // the page through queryData(1).
                if (!MyApplication.getIns().isLogin()) {
                    intent.setClass(mContext, LoginActivity.class);
                    startActivityForResult(intent, 10003);
                    return;
                }
                collection();
                break;
            case R.id.returncart_ll:
                intent.setClass(GoodsDetailActivity.this, ShoppingCartActivity.class);
                startActivityForResult(intent, 121);
                break;
            case R.id.add_btn:
                // Builds the delivery, stock and price flags the spec popup uses in cart mode.
                // Unlike buyNow it leaves out is_point, point_price and is_preferential.
                Map<String, Object> dmap = new HashMap<String, Object>();
                dmap.put("jinlipeisong", gdData.getJinlipeisong());
                dmap.put("send_outlet_id", gdData.getSend_outlet_id());
                dmap.put("is_distribution", gdData.getIs_distribution());
                dmap.put("is_since", gdData.getIs_since());
                dmap.put("alloutlet", gdData.getAlloutlet());
                dmap.put("inventory", gdData.getInventory());
                dmap.put("status", gdData.getStatus());
                dmap.put("display", gdData.getDisplay());
                dmap.put("do_eshop_price", gdData.getDo_eshop_price());
                dmap.put("thumb", gdData.getThumb());
                // A new popup replaces pop on every click, so confirm always reads the popup the
                // user is looking at.
                pop = new SelectionSpecificationPopwindow(mContext, innerView);
                pop.setType("cart");
                pop.setDistribution(dmap);
                pop.setPopBtnClick(popBtnClick);
                pop.setLimit_buy(gdData.getLimit_buy());
                pop.init(gdData.getGoods_attributeList(), gdData.getSet_attributeList());
                pop.show();
                break;
            case R.id.buy_btn:
                buyNow();
                break;
            case R.id.receivecoupons_ll:
                // Claiming coupons needs a logged-in user, so guests go to login with the same
                // request code as the favourite button.
                if (!MyApplication.getIns().isLogin()) {
                    intent.setClass(mContext, LoginActivity.class);
                    startActivityForResult(intent, 10003);
                    return;
                }
                showReceiveCouponsPopupWindow();
                break;
            case R.id.viewall_btn:
                intent.setClass(mContext, AllEvaluationActivity.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 121);
                break;
            case R.id.goodsdetail_tv:
                // Tab switch: the chosen tab turns pink5 and the other black, and only the
                // matching content is shown.
                goodsdetail_tv.setTextColor(getColorById(R.color.pink5));
                productparam_tv.setTextColor(getColorById(R.color.black));
                producedetail_ll.setVisibility(View.VISIBLE);
                product_wv.setVisibility(View.GONE);
                break;
            case R.id.productparam_tv:
                goodsdetail_tv.setTextColor(getColorById(R.color.black));
                productparam_tv.setTextColor(getColorById(R.color.pink5));
                producedetail_ll.setVisibility(View.GONE);
                product_wv.setVisibility(View.VISIBLE);
                break;
            case R.id.ljmd_btn:
                buyNow();
                break;
            case R.id.jfdh_btn:
                buyNow();
                break;
            case R.id.store_rl:
                // store_rl only gets this listener from initStore when the store is valid. An
                // is_dm value of "1" makes the tap do nothing.
                if (gdData == null) {
                    return;
                }
                if (StringUtils.isNotEmpty(gdData.getIs_dm()) && "1".equals(gdData.getIs_dm())) {
                    break;
                }
                intent.setClass(this, StoreDetailActivity.class);
                intent.putExtra("storeid", gdData.getStore_id());
                startActivityForResult(intent, 121);
                break;
            default:
                break;
        }
    }

    // Opens the spec popup in buy mode; buy_btn, ljmd_btn and jfdh_btn all land here. The map adds
    // the point and preferential flags to the fields the cart path sends.
    private void buyNow() {
        Map<String, Object> dmap = new HashMap<String, Object>();
        dmap.put("jinlipeisong", gdData.getJinlipeisong());
        dmap.put("send_outlet_id", gdData.getSend_outlet_id());
        dmap.put("is_distribution", gdData.getIs_distribution());
        dmap.put("is_since", gdData.getIs_since());
        dmap.put("alloutlet", gdData.getAlloutlet());
        dmap.put("inventory", gdData.getInventory());
        dmap.put("status", gdData.getStatus());
        dmap.put("display", gdData.getDisplay());
        dmap.put("do_eshop_price", gdData.getDo_eshop_price());
        dmap.put("is_point", gdData.getIs_point());
        dmap.put("point_price", gdData.getPoint_price());
        dmap.put("thumb", gdData.getThumb());
        dmap.put("is_preferential", gdData.getIs_preferential());
        pop = new SelectionSpecificationPopwindow(mContext, innerView);
        pop.setType("buy");
        pop.setDistribution(dmap);
        pop.setPopBtnClick(popBtnClick);
        pop.setLimit_buy(gdData.getLimit_buy());
        pop.init(gdData.getGoods_attributeList(), gdData.getSet_attributeList());
        pop.show();
    }

    // Refreshes in place after a successful login (request 10003) or after any return from the
    // order screen (REQUEST_CODE_PAY).
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10003 && resultCode == RESULT_OK) {
            queryData(1);
        }
        if (requestCode == REQUEST_CODE_PAY) {
            queryData(1);
        }
    }

    // Callback for the popup's confirm button. It checks that every spec group has a choice, that
    // a quantity is entered and that it fits the stock, then builds the cart or buy request. It
    // assumes each row of pop.spec_ll is a LinearLayout holding the group title at index 0 and a
    // LineBreakLayout at index 1, whose items each wrap a Button at index 0.
    SelectionSpecificationPopwindow.PopBtnClick popBtnClick = new SelectionSpecificationPopwindow.PopBtnClick() {

        @Override
        public void confirm(String type) {
            List<CommonData> cdlist = new ArrayList<CommonData>();
            boolean flog = false;
            String msg = "";
            // Walks the spec groups in order and stops at the first one with no selected button.
            for (int i = 0; i < pop.spec_ll.getChildCount(); i++) {
                TextView title_tv = (TextView)((LinearLayout)pop.spec_ll.getChildAt(i)).getChildAt(0);
                LineBreakLayout lineBreakLayout =
                    (LineBreakLayout)((LinearLayout)pop.spec_ll.getChildAt(i)).getChildAt(1);
                boolean checkbutton = false;
                for (int j = 0; j < lineBreakLayout.getChildCount(); j++) {
                    Button button_temp =
                        (Button)((LinearLayout)lineBreakLayout.getChildAt(j)).getChildAt(0);
                    if (button_temp.isSelected()) {
                        CommonData data = new CommonData();
                        // The button's tag_seriesid tag becomes the attribute code and its label
                        // becomes the value sent to the server.
                        data.setComCode(button_temp.getTag(R.id.tag_seriesid).toString());
                        data.setComName(button_temp.getText().toString());
                        cdlist.add(data);
                        checkbutton = true;
                        // Only the first selected button in a group is taken, so each group adds
                        // at most one entry to cdlist.
                        break;
                    }
                }
                if (!checkbutton) {
                    flog = true;
                    // The error text is the fixed escaped prefix followed by the title of the
                    // first group with no choice.
                    msg = "\u8bf7\u9009\u62e9" + title_tv.getText().toString();
                    break;
                }
            }
            if (flog) {
                showMsg(msg);
                return;
            }
            // An empty count field stops here before any parsing.
            if ("".equals(pop.ccount_tv.getText().toString())) {
                showMsg(R.string.goods_detail_qsrsl);
                return;
            }
            // Stock is kept as the tag of inventory_tv and compared as an integer, and both values
            // must parse as integers. For example, tag "3" with count "5" gives 3 < 5, so the
            // request is refused.
            if (Integer.parseInt(pop.inventory_tv.getTag().toString()) < Integer
                .parseInt(pop.ccount_tv.getText().toString())) {
                showMsg(R.string.goods_detail_sxkcbndyxykc);
                return;
            }
            Map<String, String> param = new HashMap<String, String>();

            // Cart requests always use type "0", mode "1" and the goods' send outlet as
            // deliveryID. Each spec becomes a key like goods_attribute[12][5] = Red for goods id
            // 12 and attribute code 5.
            if (type.equals("cart")) {
                param.put("goods_id", id);
                param.put("number", pop.ccount_tv.getText().toString());
                param.put("type", "0");
                param.put("mode", "1");
                param.put("deliveryID", gdData.getSend_outlet_id());
                for (CommonData data : cdlist) {
                    param.put("goods_attribute[" + id + "][" + data.getComCode() + "]", data.getComName());
                }
                addCart(param);
            }
            if (type.equals("buy")) {
                // If pickup is visible and selected but no store has been set as the tag of
                // store_tv, the user is asked to pick a pickup store first.
                if (pop.zt_goodsname_tv.getVisibility() == View.VISIBLE
                    && pop.zt_goodsname_tv.isSelected() && pop.store_tv.getTag() == null) {
                    showMsg(R.string.goods_detail_qxzztmd);
                    return;
                }
                param.put("goods_id", id);
                param.put("number", pop.ccount_tv.getText().toString());
                param.put("type", "1");

                // Delivery selected gives mode 1 with the goods' send outlet. Pickup selected
                // gives mode 2 with the chosen store's id from the tag. If neither is visible and
                // selected, neither key is added, and message 5 passes nulls for them.
                if (pop.ps_goodsname_tv.getVisibility() == View.VISIBLE
                    && pop.ps_goodsname_tv.isSelected()) {
                    param.put("mode", "1");
                    param.put("deliveryID", gdData.getSend_outlet_id());
                }

                // This check runs after the delivery one, so if both options were selected the
                // pickup values would overwrite mode and deliveryID.
                if (pop.zt_goodsname_tv.getVisibility() == View.VISIBLE
                    && pop.zt_goodsname_tv.isSelected()) {
                    param.put("mode", "2");
                    param.put("deliveryID", pop.store_tv.getTag().toString());
                }
                for (CommonData data : cdlist) {
                    param.put("goods_attribute[" + id + "][" + data.getComCode() + "]", data.getComName());
                }
                addBuy(param);
            }

        }
    };

    // Runs on the thread that created the activity, and every worker result passes through here.
    // hideLoading runs first for every message, so each ShowLoading is closed by whichever message
    // its thread posts.
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            hideLoading();
            Intent intent = new Intent();
            switch (msg.what) {
                case -1:
                    showMsg(errorMsg);
                    break;
                case 0:
                    // Case 0 parses the result string and builds every section. These builders
                    // append child views to their containers, while case 1 only rewrites texts and
                    // icons in place.
                    gdData = DefaultStringHttpApiClient.getGoodsDetail(((EmptyResponse)msg.obj).getResultDataString());
                    initBanner();
                    setParams();
                    initGoodsDetailParams();
                    initAboutGoods();
                    initStore();
                    initBtn();

                    break;
                case 1:
                    gdData = DefaultStringHttpApiClient.getGoodsDetail(((EmptyResponse)msg.obj).getResultDataString());
                    // A refresh takes the new record but updates only the fields setParams1
                    // covers.
                    setParams1();
                    break;
                case 2:
                    // Marks the claimed coupon with status 2, then checks whether any coupon still
                    // has status 1. For example, statuses [1, 1] with the first claimed become [2,
                    // 1], so the popup stays open; claiming the second as well closes it.
                    String coupon_id = msg.getData().getString("coupon_id");
                    boolean flog = true;
                    for (GoodsDetailCouponArrData arrdata : gdData.getCouponArr()) {
                        if (arrdata.getId().equals(coupon_id)) {
                            arrdata.setStatus(2);
                        }
                        if (arrdata.getStatus() == 1) {
                            flog = false;
                        }
                    }
                    if (flog) {
                        popupWindow.dismiss();
                    }
                    showMsg(R.string.goods_detail_lqyhqcg);
                    break;
                case 3:
                    // Flips the local favourite flag and the heart icon to the opposite of what
                    // collection() read before sending.
                    if (gdData.getCollection() != null && !gdData.getCollection().equals("0")) {
                        gdData.setCollection("0");
                        showMsg(R.string.goods_detail_qxcg);
                        collection_iv.setBackgroundResource(R.drawable.heart_k);
                    } else {
                        gdData.setCollection("1");
                        showMsg(R.string.goods_detail_sccg);
                        collection_iv.setBackgroundResource(R.drawable.heart_s);
                    }
                    break;
                case 4:
                    showMsg(R.string.goods_detail_jrgwccg);
                    // pop is checked for null before hiding it after the cart add succeeds.
                    if (pop != null) {
                        pop.hide();
                    }
                    break;
                case 5:
                    // After a successful buy, the popup closes and the order screen opens with the
                    // new cart id plus the mode and deliveryID sent in the request.
                    pop.hide();
                    List<String> cartidList = new ArrayList<String>();
                    cartidList.add(goodsDetailResponse.getId());
                    // The bundle holds the Map<String, String> that confirm built, so the mode and
                    // deliveryID values cast to String.
                    Map<String, Object> control = (Map<String, Object>)msg.getData().getSerializable("params");
                    intent.setClass(mContext, OrderActivity.class);
                    intent.putExtra("cartidList", (Serializable)cartidList);
                    intent.putExtra("mode", (String)control.get("mode"));
                    intent.putExtra("deliveryID", (String)control.get("deliveryID"));
                    intent.putExtra("type", "goodsdetail");
                    intent.putExtra("goodsid", id);
                    // Starting the order screen with REQUEST_CODE_PAY makes any return from it
                    // refresh this page.
                    startActivityForResult(intent, REQUEST_CODE_PAY);
                    break;
                default:
                    break;
            }
        }
    };

    private CycleViewPager cycleViewPager;

    // Pages handed to the carousel. initBanner puts a copy of the last image in front and a copy
    // of the first image at the end, so n album images give n + 2 views.
    private List<View> views = new ArrayList<View>();

    // One ADInfo per album image, carrying the thumb URL and the goods id, in album order.
    private List<ADInfo> infos = new ArrayList<ADInfo>();

    // Opens the full-screen image pager with every album thumb. It passes position - 1 as the
    // start index, so position 1 opens the first image.
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener =
        new CycleViewPager.ImageCycleViewListener() {

            @Override
            public void onImageClick(ADInfo info, int position, View imageView) {
                ArrayList<String> images = new ArrayList<String>();
                for (GoodsDetailGoodsAlbumData data : gdData.getGoods_album()) {
                    images.add(data.getThumb());
                }
                Intent in = new Intent(mContext, ImagePagerActivity.class);
                in.putExtra("image_urls", images);
                in.putExtra("image_index", position - 1);
                ((Activity)mContext).startActivityForResult(in, 121);
            }
        };

    // Builds the coupon list popup with one row per coupon in gdData. A coupon with status 1 shows
    // the claim label and calls receiveCoupon when tapped; any other status shows the claimed
    // label in black. The status is checked again at tap time, so a coupon that message 2 has just
    // set to 2 ignores further taps even though its label has not changed.
    private void showReceiveCouponsPopupWindow() {

        View ppview =
            LayoutInflater.from(mContext)
                .inflate(R.layout.activity_goods_detail_receive_coupons, null);
        View top_v = ppview.findViewById(R.id.top_v);
        TextView close_btn = (TextView)ppview.findViewById(R.id.close_btn);
        ImageView close_iv = (ImageView)ppview.findViewById(R.id.close_iv);
        LinearLayout coupon_ll = (LinearLayout)ppview.findViewById(R.id.coupon_ll);
        for (final GoodsDetailCouponArrData couponArrData : gdData.getCouponArr()) {
            View view =
                LayoutInflater.from(mContext).inflate(R.layout.activity_goods_detail_receive_coupons_item,
                    null);
            TextView couponsmoney_tv = (TextView)view.findViewById(R.id.couponsmoney_tv);
            TextView where_tv = (TextView)view.findViewById(R.id.where_tv);
            TextView desc_tv = (TextView)view.findViewById(R.id.desc_tv);
            TextView time_tv = (TextView)view.findViewById(R.id.datetime_tv);
            TextView receive_tv = (TextView)view.findViewById(R.id.receive_tv);
            // The amount is the money symbol followed by do_price; the condition line puts
            // do_limit_price between two fixed strings.
            couponsmoney_tv.setText(getStringByStrId(R.string.common_money)
                + couponArrData.getDo_price());
            where_tv.setText(getStringByStrId(R.string.goods_detail_m)
                + couponArrData.getDo_limit_price() + getStringByStrId(R.string.goods_detail_sy));
            desc_tv.setText(couponArrData.getGroup_ids());
            // The validity line is the begin and end times joined by a hyphen.
            time_tv.setText(couponArrData.getLimit_btime() + "-" + couponArrData.getLimit_etime());
            if (couponArrData.getStatus() == 1) {
                receive_tv.setText(getStringByStrId(R.string.goods_detail_lq));
            } else {
                receive_tv.setText(getStringByStrId(R.string.goods_detail_ylq));
                receive_tv.setTextColor(getColorById(R.color.black));
            }
            receive_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (couponArrData.getStatus() != 1) {
                        return;
                    }
                    receiveCoupon(couponArrData.getId());
                }
            });
            coupon_ll.addView(view);
        }

        // The popup fills the screen and is focusable. top_v, the close text and the close icon
        // each dismiss it through closePopupWindow.
        popupWindow = new PopupWindow(ppview, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, true);
        closePopupWindow(top_v, popupWindow);
        closePopupWindow(close_btn, popupWindow);
        closePopupWindow(close_iv, popupWindow);
        popupWindow.showAtLocation(ppview, Gravity.TOP, 0, 0);
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_radius1));
        popupWindow.showAsDropDown(innerView);
    }

    // Makes a click on view dismiss the given popup. The popup is captured when this is called,
    // not read from the field later.
    private void closePopupWindow(View view, final PopupWindow popupWindow) {
        view.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    // The store block shows only when store_id parses to a positive integer and a store object is
    // present. A store_id that does not parse, such as "abc", throws and the catch hides the
    // block. This is also the only place store_rl gets its click listener.
    private void initStore() {
        try {
            if (gdData.getStore_id() != null
                && Integer.parseInt(gdData.getStore_id()) > 0 && gdData.getStore() != null) {
                ImageUtil.displayGoodsImage(gdData.getStore().getThumb(), storeimg_iv);
                storename_tv.setText(gdData.getStore().getTitle());
                store_rl.setOnClickListener(this);
            } else {
                store_rl.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            store_rl.setVisibility(View.GONE);
        }

    }

    // Adds one card per related goods to the horizontal scroller; an empty or null list hides the
    // heading and the scroller. Each card's tag is the relation id, which opens as the "id" of a
    // new detail page.
    private void initAboutGoods() {
        if (gdData.getGoods_relation() != null && gdData.getGoods_relation().size() > 0) {
            for (GoodsDetailGoodsRelationData aboutgoods : gdData.getGoods_relation()) {
                LinearLayout view =
                    (LinearLayout)LayoutInflater.from(mContext).inflate(
                        R.layout.goods_detail_horizontal_adapter, null);
                ImageView img_iv = (ImageView)view.findViewById(R.id.img_iv);
                TextView goodsname_tv = (TextView)view.findViewById(R.id.goodsname_tv);
                TextView money_tv = (TextView)view.findViewById(R.id.money_tv);
                ImageUtil.displayGoodsImage(aboutgoods.getGoods().getThumb(), img_iv);
                goodsname_tv.setText(aboutgoods.getGoods().getTitle());
                money_tv.setText(aboutgoods.getGoods().getDo_eshop_price());
                view.setTag(aboutgoods.getRelation_id());
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        intent.putExtra("id", view.getTag().toString());
                        startActivityForResult(intent, 121);
                    }
                });
                about_ll.addView(view);
            }
        } else {
            abouttitle_tv.setVisibility(View.GONE);
            about_hsv.setVisibility(View.GONE);
        }
    }

    // Picks the bottom action buttons through a chain of separate ifs; a later match overrides
    // what an earlier one set, so their order matters. A display value that does not parse throws,
    // and the empty catch keeps whatever visibilities were set before the throw.
    private void initBtn() {
        try {
            // Purchasable: in stock, status "1", display above 0, and jinlipeisong empty or not
            // "0". For example, inventory 4, status "1", display "1" and jinlipeisong "1" show add
            // and buy.
            if (gdData.getInventory() > 0 && StringUtils.isNotEmpty(gdData.getStatus())
                && gdData.getStatus().equals("1") && StringUtils.isNotEmpty(gdData.getDisplay())
                && Integer.parseInt(gdData.getDisplay()) > 0
                && (StringUtils.isEmpty(gdData.getJinlipeisong()) || !gdData.getJinlipeisong().equals(
                    "0"))) {
                add_btn.setVisibility(View.VISIBLE);
                buy_btn.setVisibility(View.VISIBLE);
                hsk_btn.setVisibility(View.GONE);
                zwps_btn.setVisibility(View.GONE);
                jjksjqgz_btn.setVisibility(View.GONE);
                // Point goods (is_point set and not "0") hide the normal price block and ljmd_btn
                // and show jfdh_btn with priceshow_ll.
                if (!StringUtils.isEmpty(gdData.getIs_point()) && !"0".equals(gdData.getIs_point())) {
                    ptsp_ll.setVisibility(View.GONE);
                    ljmd_btn.setVisibility(View.GONE);
                    jfdh_btn.setVisibility(View.VISIBLE);
                    priceshow_ll.setVisibility(View.VISIBLE);
                } else {
                    // Preferential goods show ljmd_btn and hide both price blocks. Other goods
                    // show ptsp_ll and priceshow_ll with neither special button.
                    if (gdData.getIs_preferential() != null
                        && gdData.getIs_preferential().equals("1")) {
                        ptsp_ll.setVisibility(View.GONE);
                        ljmd_btn.setVisibility(View.VISIBLE);
                        jfdh_btn.setVisibility(View.GONE);
                        priceshow_ll.setVisibility(View.GONE);
                    } else {
                        ptsp_ll.setVisibility(View.VISIBLE);
                        ljmd_btn.setVisibility(View.GONE);
                        jfdh_btn.setVisibility(View.GONE);
                        priceshow_ll.setVisibility(View.VISIBLE);
                    }
                }

            }
            // Out of stock while on sale and displayed: add and buy are replaced by hsk_btn.
            if (gdData.getInventory() < 1 && StringUtils.isNotEmpty(gdData.getStatus())
                && gdData.getStatus().equals("1") && StringUtils.isNotEmpty(gdData.getDisplay())
                && Integer.parseInt(gdData.getDisplay()) > 0) {
                add_btn.setVisibility(View.GONE);
                buy_btn.setVisibility(View.GONE);
                hsk_btn.setVisibility(View.VISIBLE);
                zwps_btn.setVisibility(View.GONE);
                jjksjqgz_btn.setVisibility(View.GONE);
            }
            // In stock and on sale but with jinlipeisong "0": only zwps_btn is shown.
            if (gdData.getInventory() > 0 && StringUtils.isNotEmpty(gdData.getJinlipeisong())
                && gdData.getJinlipeisong().equals("0") && StringUtils.isNotEmpty(gdData.getDisplay())
                && Integer.parseInt(gdData.getDisplay()) > 0
                && StringUtils.isNotEmpty(gdData.getStatus()) && gdData.getStatus().equals("1")) {
                add_btn.setVisibility(View.GONE);
                buy_btn.setVisibility(View.GONE);
                hsk_btn.setVisibility(View.GONE);
                zwps_btn.setVisibility(View.VISIBLE);
                jjksjqgz_btn.setVisibility(View.GONE);
                yxj_btn.setVisibility(View.GONE);
            }
            // This case ignores stock and status. jinlipeisong "0" with display below 1 shows only
            // jjksjqgz_btn, unless the next check overrides it.
            if (StringUtils.isNotEmpty(gdData.getJinlipeisong()) && gdData.getJinlipeisong().equals("0")
                && StringUtils.isNotEmpty(gdData.getDisplay())
                && Integer.parseInt(gdData.getDisplay()) < 1) {
                add_btn.setVisibility(View.GONE);
                buy_btn.setVisibility(View.GONE);
                hsk_btn.setVisibility(View.GONE);
                zwps_btn.setVisibility(View.GONE);
                jjksjqgz_btn.setVisibility(View.VISIBLE);
                yxj_btn.setVisibility(View.GONE);
            }
            // Status "0" is checked last, so it wins over every earlier case. For example, status
            // "0", jinlipeisong "0" and display "0" first show jjksjqgz_btn, then switch to
            // yxj_btn.
            if (StringUtils.isNotEmpty(gdData.getStatus()) && gdData.getStatus().equals("0")) {
                add_btn.setVisibility(View.GONE);
                buy_btn.setVisibility(View.GONE);
                hsk_btn.setVisibility(View.GONE);
                zwps_btn.setVisibility(View.GONE);
                jjksjqgz_btn.setVisibility(View.GONE);
                yxj_btn.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

    }

    // Sets up the two-tab section. content renders into detail_wv under the detail tab and
    // parameter renders into product_wv under the parameter tab. With neither, the whole section
    // hides; with only one, the other tab label and the titlebar_v divider hide; with both, the
    // detail tab starts selected.
    private void initGoodsDetailParams() {
        if (!StringUtils.isNotEmpty(gdData.getContent())
            && !StringUtils.isNotEmpty(gdData.getParameter())) {
            product_ll.setVisibility(View.GONE);
        } else {
            if (StringUtils.isNotEmpty(gdData.getContent())
                && StringUtils.isEmpty(gdData.getParameter())) {
                productparam_tv.setVisibility(View.GONE);
                titlebar_v.setVisibility(View.GONE);
                product_wv.setVisibility(View.GONE);
                goodsdetail_tv.setTextColor(getColorById(R.color.pink5));
            } else if (StringUtils.isEmpty(gdData.getContent())
                && StringUtils.isNotEmpty(gdData.getParameter())) {
                goodsdetail_tv.setVisibility(View.GONE);
                titlebar_v.setVisibility(View.GONE);
                productparam_tv.setTextColor(getColorById(R.color.pink5));
                producedetail_ll.setVisibility(View.GONE);
            } else {
                goodsdetail_tv.setTextColor(getColorById(R.color.pink5));
                product_wv.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(gdData.getContent())) {
                String html = getContent(gdData.getContent());
                // JavaScript and the "Android" bridge are needed by the script that getContent
                // appends, which calls Android.showImage when an image is tapped.
                detail_wv.getSettings().setJavaScriptEnabled(true);
                detail_wv.addJavascriptInterface(new InJavaScriptLocalObj(), "Android");
                detail_wv.setWebChromeClient(new MyWebChromeClient());
                // Link taps open WebviewActivity instead of loading inside the page. Returning
                // true stops the web view from loading the URL itself.
                detail_wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent intent = new Intent(mContext, WebviewActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("url", url);
                        startActivityForResult(intent, 121);
                        return true;
                    }
                });
                // The page is loaded from a string with no base URL, so it has no origin to
                // resolve relative links against.
                detail_wv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
            if (StringUtils.isNotEmpty(gdData.getParameter())) {
                String html = getContent(gdData.getParameter());
                product_wv.getSettings().setJavaScriptEnabled(true);
                product_wv.addJavascriptInterface(new InJavaScriptLocalObj(), "Android");
                product_wv.setWebChromeClient(new MyWebChromeClient());
                // Here the page is loaded before the link handler is set; the detail web view sets
                // its handler first.
                product_wv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                product_wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent intent = new Intent(mContext, WebviewActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("url", url);
                        startActivityForResult(intent, 121);
                        return true;
                    }
                });
            }
            // The tab labels only respond to taps when at least one of the two texts is present.
            goodsdetail_tv.setOnClickListener(this);
            productparam_tv.setOnClickListener(this);
            product_ll.setVisibility(View.VISIBLE);
        }
    }

    // Object exposed to page script as "Android". showImage receives the tapped image's index and
    // every image URL in the page.
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showImage(final String index, final String[] imageArray) {
            // Work is posted to mHandler so the list is built and the image pager is started on
            // the handler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<String> list = new ArrayList<String>();
                    for (String item : imageArray) {
                        list.add(item);
                    }
                    Intent in = new Intent(mContext, ImagePagerActivity.class);
                    in.putExtra("image_urls", list);
                    // The script sends the index as a number and it arrives here as text, so it is
                    // parsed back into an int for the pager.
                    in.putExtra("image_index", Integer.parseInt(index));
                    ((Activity)mContext).startActivityForResult(in, 121);
                }
            });
        }
    }

    // Wraps the HTML fragment in a page whose images call back into Android.showImage on click
    private String getContent(String str) {
        String head = " <html> ";
        head += " 	<head> ";
        head += " 		<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" /> ";
        head += " 	</head> ";
        head += " 	<style type=\"text/css\"> ";
        // Images are forced to the full width of the container, which the viewport meta tag pins
        // to the device width.
        head += " 		img{width:100%;} ";
        head += " 	</style> ";
        head += " 	<body>  ";
        head +=
            " 	<div style=\"background-color: #fff;padding: 0px 5px; font-size: 14px;\" class=\"clearfix\">  ";
        // The server's HTML fragment is inserted as is inside the padded white container.
        head += str;
        head += " 	</div> ";
        head += " 	</body>     ";
        // The script records every img src in page order. A tap searches for the first entry equal
        // to the tapped src and passes that index, so with sources [a, b, a] a tap on the third
        // image opens index 0.
        head += " <script type='text/javascript'>      	var objs = document.getElementsByTagName('img');      	var imageArray=new Array();           for(var i=0;i<objs.length;i++){                imageArray[i] = objs[i].src;                var imgaa = objs[i];                imgaa.onclick=function(){           		for(var j=0;j<imageArray.length;j++){           			if(imageArray[j]==this.src){           				Android.showImage(j,imageArray);           				break;           			}           		}      	    }           };      </script>  ";
        head += " </html> ";
        return head;
    }

    // Fills the info sections on the first load and appends the full-cut rows, so it is meant to
    // run once per page. It reads the same price, freight and favourite fields that setParams1
    // refreshes later.
    private void setParams() {
        salecount_tv.setText(getStringByStrId(R.string.goods_detail_xs) + gdData.getVolume_show()
            + getStringByStrId(R.string.goods_detail_j));
        title_tv.setText(gdData.getTitle());
        // Point goods (is_point set and not "0") show the point symbol with point_price; all
        // others show the money symbol with do_eshop_price.
        if (StringUtils.isEmpty(gdData.getIs_point()) || "0".equals(gdData.getIs_point())) {
            moneysymbol_tv.setText(getStringByStrId(R.string.common_money));
            currentprice_tv.setText(gdData.getDo_eshop_price());
        } else {
            moneysymbol_tv.setText(getStringByStrId(R.string.common_point));
            currentprice_tv.setText(gdData.getPoint_price());
        }
        try {
            if (StringUtils.isEmpty(gdData.getIs_point()) || "0".equals(gdData.getIs_point())) {
                // The market price shows only when it parses to a non-zero integer. "0" clears it,
                // and a decimal such as "12.5" throws and the catch clears it. For point goods
                // this block and the member price block leave their text as it was.
                if (StringUtils.isNotEmpty(gdData.getDo_market_price())
                    && Integer.parseInt(gdData.getDo_market_price()) != 0) {
                    oldprice_tv.setText(getStringByStrId(R.string.goods_detail_scj)
                        + gdData.getDo_market_price());
                    // setFlags replaces every paint flag with strike-through alone; it does not
                    // add it to the existing flags.
                    oldprice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    oldprice_tv.setText("");
                }
            }
        } catch (Exception e) {
            oldprice_tv.setText("");
        }
        try {
            if (StringUtils.isEmpty(gdData.getIs_point()) || "0".equals(gdData.getIs_point())) {
                // The member price shows only when it is present and differs as text from the shop
                // price; for example, "10.00" against "10.00" clears it.
                if (StringUtils.isNotEmpty(gdData.getDo_group_price())
                    && !gdData.getDo_group_price().equals(gdData.getDo_eshop_price())) {
                    memberprice_tv.setText(getStringByStrId(R.string.goods_detail_hyj)
                        + gdData.getDo_group_price());
                } else {
                    memberprice_tv.setText("");
                }
            }
        } catch (Exception e) {
            memberprice_tv.setText("");
        }
        // The coupon entry needs at least one coupon and a non-empty store id, because
        // receiveCoupon sends that store id.
        if (gdData.getCouponArr() != null && gdData.getCouponArr().size() > 0
            && gdData.getStore_id() != null && !"".equals(gdData.getStore_id())) {
            receivecoupons_ll.setVisibility(View.VISIBLE);
            receivecoupons_ll.setOnClickListener(this);
        } else {
            receivecoupons_ll.setVisibility(View.GONE);
        }

        // One row per full-cut rule is appended; with no rules the container hides.
        if (gdData.getFullcut() != null && gdData.getFullcut().size() > 0) {
            for (GoodsDetailFullcutData fullcutdata : gdData.getFullcut()) {
                LinearLayout view = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.activity_goods_detail_item1, null);
                TextView desc_tv = (TextView)view.findViewById(R.id.desc_tv);
                desc_tv.setText(fullcutdata.getTitle());
                fullcat_ll.addView(view);
            }

        } else {
            fullcat_ll.setVisibility(View.GONE);
        }
        // Freight shows only for goods with distribution "1", a send outlet other than "0" and
        // some shipping data. The first shipping entry sets the fee unless is_shipping is "1" or
        // its base_fee is "0", which show the free-freight label. For example, is_shipping "0" and
        // base_fee "5" show do_base_fee followed by the currency label.
        if (gdData.getShippingData() != null && gdData.getShippingData().size() > 0
            && gdData.getIs_distribution().equals("1") && !gdData.getSend_outlet_id().equals("0")) {
            if (!gdData.getIs_shipping().equals("1")
                && !gdData.getShippingData().get(0).getBase_fee().equals("0")) {
                freight_tv.setText(gdData.getShippingData().get(0).getDo_base_fee()
                    + getStringByStrId(R.string.common_y));
            } else {
                freight_tv.setText(getStringByStrId(R.string.goods_detail_yfmf));
            }
            freight_ll.setVisibility(View.VISIBLE);

        } else {
            freight_ll.setVisibility(View.GONE);
        }
        // The review preview shows the single comment in the record, or hides when there is none.
        if (gdData.getComment() != null) {
            ImageUtil.displayHeadImage(gdData.getComment().getHeadimgurl(), nickhead_iv);
            nickname_tv.setText(gdData.getComment().getNickname());
            nickcommont_tv.setText(gdData.getComment().getContent());
            evaluate_ll.setVisibility(View.VISIBLE);

        } else {
            evaluate_ll.setVisibility(View.GONE);
        }
        // A filled heart means the collection flag is set and not "0"; an empty or "0" flag shows
        // the outline heart.
        if (!StringUtils.isEmpty(gdData.getCollection()) && !gdData.getCollection().equals("0")) {
            collection_iv.setBackgroundResource(R.drawable.heart_s);
        } else {
            collection_iv.setBackgroundResource(R.drawable.heart_k);
        }
    }

    // Refresh after login or an order: updates the title, prices, freight and heart without adding
    // any views. For point goods the current price keeps the text set earlier, and the price
    // symbol is not touched.
    private void setParams1() {
        title_tv.setText(gdData.getTitle());
        if (!(StringUtils.isEmpty(gdData.getIs_point()) || "0".equals(gdData.getIs_point()))) {
        } else {
            currentprice_tv.setText(gdData.getDo_eshop_price());
        }
        try {
            if (StringUtils.isEmpty(gdData.getIs_point()) || "0".equals(gdData.getIs_point())) {
                if (StringUtils.isNotEmpty(gdData.getDo_market_price())
                    && Integer.parseInt(gdData.getDo_market_price()) != 0) {
                    oldprice_tv.setText(getStringByStrId(R.string.goods_detail_scj)
                        + gdData.getDo_market_price());
                    oldprice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    oldprice_tv.setText("");
                }
            }
        } catch (Exception e) {
            oldprice_tv.setText("");
        }
        try {
            if (StringUtils.isEmpty(gdData.getIs_point()) || "0".equals(gdData.getIs_point())) {
                if (StringUtils.isNotEmpty(gdData.getDo_group_price())
                    && !gdData.getDo_group_price().equals(gdData.getDo_eshop_price())) {
                    memberprice_tv.setText(getStringByStrId(R.string.goods_detail_hyj)
                        + gdData.getDo_group_price());
                } else {
                    memberprice_tv.setText("");
                }
            }
        } catch (Exception e) {
            memberprice_tv.setText("");
        }
        if (gdData.getShippingData() != null && gdData.getShippingData().size() > 0
            && gdData.getIs_distribution().equals("1") && !gdData.getSend_outlet_id().equals("0")) {
            if (!gdData.getIs_shipping().equals("1")
                && !gdData.getShippingData().get(0).getBase_fee().equals("0")) {
                freight_tv.setText(gdData.getShippingData().get(0).getDo_base_fee()
                    + getStringByStrId(R.string.common_y));
            } else {
                freight_tv.setText(getStringByStrId(R.string.goods_detail_yfmf));
            }
            freight_ll.setVisibility(View.VISIBLE);
        } else {
            freight_ll.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(gdData.getCollection()) && !gdData.getCollection().equals("0")) {
            collection_iv.setBackgroundResource(R.drawable.heart_s);
        } else {
            collection_iv.setBackgroundResource(R.drawable.heart_k);
        }
    }

    // Fills the carousel from the goods album, or shows zwtp_tv with a wrap-content banner when
    // the album is empty. With images, the banner is made square (height set to the screen width).
    // The views gain wrap-around copies: album [A, B, C] gives views [C, A, B, C, A].
    private void initBanner() {

        if (gdData.getGoods_album() == null || gdData.getGoods_album().size() == 0) {
            zwtp_tv.setVisibility(View.VISIBLE);
            banner_ll.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = banner_rl.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            banner_rl.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = banner_rl.getLayoutParams();
            lp.height = CommonUtil.getScreenWidth();
            banner_rl.setLayoutParams(lp);
            // infos is appended to without being cleared, so each call adds the album again.
            for (int i = 0; i < gdData.getGoods_album().size(); i++) {
                ADInfo info = new ADInfo();
                info.setUrl(gdData.getGoods_album().get(i).getThumb());
                info.setContent(gdData.getGoods_album().get(i).getGoods_id());
                infos.add(info);
            }
            // The cycling pager expects the last image before the first and the first after the last
            views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
            for (int i = 0; i < infos.size(); i++) {
                // Any URL containing ".gif" after its first character is played through GifView,
                // for example "x.gif?w=1". The two wrap-around copies always use plain image
                // views.
                if (infos.get(i).getUrl().indexOf(".gif") > 0) {
                    GifView gv = new GifView(mContext);
                    gv.readGifFormNet(infos.get(i).getUrl());
                    views.add(gv);
                } else {
                    views.add(ViewFactory.getImageView(mContext, infos.get(i).getUrl()));
                }
            }
            views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
            // Cycling and automatic paging are switched on, with 3000 passed as the paging
            // interval and the indicator centred.
            cycleViewPager.setCycle(true);
            cycleViewPager.setData(views, infos, mAdCycleViewListener);
            cycleViewPager.setWheel(true);
            cycleViewPager.setTime(3000);
            cycleViewPager.setIndicatorCenter();
        }
    }

    // JavaScript alerts become a short toast. The alert is confirmed at once and true is returned,
    // so no dialog is shown and the script continues.
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            result.confirm();
            return true;
        }
    }

    // Appends to cdlist one entry for every selected button in every spec row of ll, using the
    // same row layout confirm expects. Unlike confirm, it does not stop after one choice per group
    // and does not report groups with no choice.
    private void getAlreadySelectedList(LinearLayout ll, List<CommonData> cdlist) {
        for (int i = 0; i < ll.getChildCount(); i++) {
            LineBreakLayout lineBreakLayout =
                (LineBreakLayout)((LinearLayout)ll.getChildAt(i)).getChildAt(1);
            for (int j = 0; j < lineBreakLayout.getChildCount(); j++) {
                Button button_temp =
                    (Button)((LinearLayout)lineBreakLayout.getChildAt(j)).getChildAt(0);
                if (button_temp.isSelected()) {
                    CommonData data = new CommonData();
                    data.setComCode(button_temp.getTag(R.id.tag_seriesid).toString());
                    data.setComName(button_temp.getText().toString());
                    cdlist.add(data);
                }
            }
        }
    }


}
