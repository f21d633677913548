/*
 * Shows a recharge item passed in the launching intent, lets the user apply either the best coupon
 * or the item's time-limited discount, and submits the chosen amount for payment. onCreate binds
 * the views, wires the two option boxes and the pay button, then initDatas formats the amounts and
 * calls InitSy and QuanCan. Those two pick the cheaper option and store it in pay, zjs and
 * Coupon_Zy_ids, which onClick reuses when the user switches options. The pay button calls
 * recharge on a worker thread, and its result goes through mHandler to PayActivity. A successful
 * payment returns through onActivityResult to checkRechargeResult, which needs the payResponse id
 * saved by recharge and ends by opening the success screen.
 */
package com.brivevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivevex.R;
import com.brivevex.adapter.CouponAdapter;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.CouponData;
import com.brivevex.http.model.EveryData;
import com.brivevex.http.model.RechargeValueData;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.CheckPayResultResponse;
import com.brivevex.http.response.GoodsDetailResponse;
import com.brivevex.http.response.PayResponse;
import com.brivevex.util.SharedPreferencesUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>充值页面</p>
 */
@SuppressLint("ResourceAsColor")
public class MyParticularsActivity extends BaseMainActivity implements View.OnClickListener {
	
	private CheckBox mp_zk_cb, mp_yhj_cb;// 折扣复选框//优惠券复选框
	private Button zf_btn;// 支付按钮
	private ImageView mp_img;
	private TextView mp_je_tv, mp_yh_tv, mp_yhj_tv,// 金额//储值优惠//优惠劵名称//
			mp_zk_tv,// 折扣金额
			mp_zj_tv,// 总计
			mp_bz_tv;// 币种
	// 充值金额
	private String paymoney;
	// 支付金额
	private String pay;
	/**
	 * Item amount formatted with two decimals, e.g. 100 becomes "100.00"; it is compared as a
	 * string with eshop to decide whether any time-limited discount exists.
	 */
	private String market;// 原来的充值金额
	/**
	 * Coupon_Zy_price1 holds the highest coupon price found by InitSy and starts at 0, so only
	 * positive prices can raise it; Coupon_Zy_price is scratch space for each parsed price.
	 */
	private double Coupon_Zy_price1 = 0, Coupon_Zy_price;// 优惠券价格//优惠券
	/**
	 * Coupon_Zy_id is the id of the best coupon; Coupon_Zy_ids is what recharge actually sends,
	 * set to that id when the coupon option is chosen and to "0" when the discount is chosen.
	 */
	private String Coupon_Zy_title, Coupon_Zy_id, Coupon_Zy_ids;// 优惠券名称//优惠券ID
	private RelativeLayout mp_zk_rl;
	private LinearLayout xl_ll;
	private LinearLayout zs_ll;
	private TextView mp_zj_tv1;// 总计实付款
	private RechargeValueData entity;
	private String eshop;// 缴费金额
	/**
	 * Compared only against "0": that value hides the coupon option and makes recharge send
	 * Couponid "0"; any other value allows coupons.
	 */
	private String KJ;// 是否可以使用优惠券
	/**
	 * Coupon saving in currency units, the best coupon price divided by 100; it stays 0 when there
	 * is no coupon, so QuanCan then takes the discount branch whenever zk is positive.
	 */
	private double yhj = 0;// 优惠价格
	/**
	 * Time-limited discount, item amount minus pay amount; e.g. 100 and 95 give 5.0.
	 */
	private double zk = 0;// 折扣价格
	private UserData userdata;
	private RelativeLayout ms_rl;// 没有优惠信息的布局
	private TextView ms_rl_tv, ms_rl_tv_tv;// 没有优惠信息的类型名称
	private String suppliers;// 币种代码
	private CouponAdapter mAdapter;
	private PopupWindow popupWindow;
	/**
	 * Item amount minus the coupon saving, formatted "#0.00"; set by InitSy and QuanCan and reused
	 * by onClick when the coupon option is reselected.
	 */
	private String zjs;// 总计默认
	private TextView ts_tv;

	private int dc = 1;
	GoodsDetailResponse goodsDetailResponse = new GoodsDetailResponse();
	private List<CouponData> mCoupons;
	/**
	 * Result of the confirmation call; its Open and OpenUrl values are forwarded to the success
	 * screen.
	 */
	private CheckPayResultResponse checkPayResultResponse;
	/**
	 * Result of the recharge order call; its payid opens PayActivity and its id is later confirmed
	 * by checkRechargeResult, so it must hold a successful response before that check runs.
	 */
	private PayResponse payResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_myparticulars);
		setTitle(R.string.activity_myparticulars_title);
		// Views must be bound before addListener and initDatas, both of which dereference them.
		initViews();
		addListener();
		initDatas();
	}

	// 初始化控件
	public void initViews() {
		mp_img = (ImageView) findViewById(R.id.mp_img);
		mp_je_tv = (TextView) findViewById(R.id.mp_je_tv);
		mp_yh_tv = (TextView) findViewById(R.id.mp_yh_tv);
		mp_yhj_tv = (TextView) findViewById(R.id.mp_yhj_tv);
		mp_zk_tv = (TextView) findViewById(R.id.mp_zk_tv);
		mp_zj_tv = (TextView) findViewById(R.id.mp_zj_tv);
		ts_tv = (TextView) findViewById(R.id.ts_tv);
		mp_zj_tv1 = (TextView) findViewById(R.id.mp_zj_tv1);

		mp_yhj_cb = (CheckBox) findViewById(R.id.mp_yhj_cb);
		mp_zk_cb = (CheckBox) findViewById(R.id.mp_zk_cb);
		zf_btn = (Button) findViewById(R.id.zf_btn);
		mp_bz_tv = (TextView) findViewById(R.id.mp_bz_tv);
		mp_zk_rl = (RelativeLayout) findViewById(R.id.mp_zk_rl);
		xl_ll = (LinearLayout) findViewById(R.id.xl_ll);
		ms_rl = (RelativeLayout) findViewById(R.id.ms_rl);
		// 没有优惠类型名称
		ms_rl_tv = (TextView) findViewById(R.id.ms_rl_tv);
		ms_rl_tv_tv = (TextView) findViewById(R.id.ms_rl_tv_tv);
		zs_ll = (LinearLayout) findViewById(R.id.zs_ll);
	}

	public void initDatas() {
		String str = getString(R.string.myparticulars_chongzhishouming);

		ts_tv.setText(Html.fromHtml("<font color=\"#ff0000\">*</font>" + str));

		// getExtras returns null when the activity was started without extras, so this line then
		// throws; the item is expected under "RechargeActivityItem".
		entity = (RechargeValueData) getIntent().getExtras().getSerializable("RechargeActivityItem");

		if (entity != null) {
			// First-time payers see the first-pay gifts, falling back to the every-pay gifts when
			// the first list is empty; other payers see only the every-pay gifts.
			if (entity.getIs_first_pay() != null && "1".equals(entity.getIs_first_pay())) {
				if (entity.getFirst_give_coupon() != null && entity.getFirst_give_coupon().size() != 0) {
					addZs(entity.getFirst_give_coupon());
				} else if (entity.getEvery_give_coupon() != null && entity.getEvery_give_coupon().size() != 0) {
					addZs(entity.getEvery_give_coupon());
				}
			} else {
				if (entity.getEvery_give_coupon() != null && entity.getEvery_give_coupon().size() != 0) {
					addZs(entity.getEvery_give_coupon());
				}
			}
			// 优惠卷
			mCoupons = entity.getCoupon();
			// 市场价格
			DecimalFormat decimalFormat_1 = new DecimalFormat("#0.00");
			// Double.valueOf throws NumberFormatException for a non-numeric amount string;
			// formatting both amounts the same way lets the later string comparison mean equal to
			// the cent.
			market = decimalFormat_1.format(Double.valueOf(entity.getItem_amt()));
			DecimalFormat decimalFormat_2 = new DecimalFormat("#0.00");
			eshop = decimalFormat_2.format(Double.valueOf(entity.getPay_amt()));
			// 币种代码
			suppliers = entity.getCurrency_type();
			// 是否可以使用优惠券
			KJ = entity.getIs_use_coupon();
			mp_je_tv.setText(market + "元");
			mp_zj_tv.setText(eshop + "元");
			mp_bz_tv.setText(entity.getCurrency_name());
			// 限时优惠
			BigDecimal decimal = new BigDecimal(Double.valueOf(entity.getItem_amt())).subtract(new BigDecimal(Double.valueOf(entity.getPay_amt())));
			// Converting each double to BigDecimal keeps the doubles' binary values, so this
			// equals the plain double difference; it is negative if the pay amount exceeds the
			// item amount.
			zk = decimal.doubleValue();
			// 0：不能使用，1：能使用
			if ("0".equals(KJ)) {
				// 隐藏优惠券选项
				mp_yhj_tv.setText("无可用优惠券");
				mp_yhj_cb.setVisibility(View.GONE);
				mp_yhj_tv.setTextColor(this.getResources().getColorStateList(R.color.es_grey17));
				// Equal amounts mean there is no discount, so the discount row is hidden and the
				// plain pay amount is charged; otherwise QuanCan runs with yhj still 0, which
				// selects the discount when zk is positive.
				if (market.equals(eshop)) {
					// 优惠
					mp_yh_tv.setText("0.00");
					// 折扣
					mp_zk_tv.setText("减0.00");
					mp_zk_rl.setVisibility(View.GONE);
					pay = eshop;
				} else {
					QuanCan(yhj, zk);
				}
			} else {
				// Coupons are offered only when allowed and the list is non-empty; both other
				// paths hide the coupon box, so its click handler cannot run while zjs is still
				// unset.
				if ((mCoupons != null) && (mCoupons.size() > 0)) {
					InitSy(mCoupons);
				} else {
					// 隐藏优惠券选项
					mp_yhj_tv.setText("无可用优惠券");
					mp_yhj_cb.setVisibility(View.GONE);
					mp_yhj_tv.setTextColor(this.getResources().getColorStateList(R.color.es_grey17));
					if (market.equals(eshop)) {
						// 优惠
						mp_yh_tv.setText("0.00");
						// 折扣
						mp_zk_tv.setText("减0.00");
						mp_zk_rl.setVisibility(View.GONE);
						pay = eshop;
					} else {
						QuanCan(yhj, zk);
					}
				}
			}
		}
	}

	private void addZs(List<EveryData> give_coupons) {
		for (int i = 0; i < give_coupons.size(); i++) {
			// Each gift gets its own inflated row, so several gifts stack in zs_ll; the divider of
			// the last row is hidden.
			View view = LayoutInflater.from(mContext).inflate(R.layout.activity_myparticulars_item, null);
			TextView ms_rl_tv = (TextView) view.findViewById(R.id.ms_rl_tv);
			TextView ms_rl_tv_tv = (TextView) view.findViewById(R.id.ms_rl_tv_tv);
			ms_rl_tv.setText(give_coupons.get(i).getTitle() + "(送)");
			ms_rl_tv_tv.setText(give_coupons.get(i).getGive_qty() + "张");
			if (i == give_coupons.size() - 1) {
				view.findViewById(R.id.line_v).setVisibility(View.GONE);
			}
			zs_ll.addView(view);
		}
		zs_ll.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void InitSy(List<CouponData> coupon) {
		// initDatas passes only non-empty lists, so this branch repeats the no-coupon handling
		// there for any caller that passes an empty one.
		if (coupon.size() == 0) {
			mp_yhj_tv.setText("无可用优惠券");
			mp_yhj_cb.setVisibility(View.GONE);
			mp_yhj_tv.setTextColor(this.getResources().getColorStateList(R.color.es_grey17));
			if (market.equals(eshop)) {
				// 优惠
				mp_yh_tv.setText("0.00");
				// 折扣
				mp_zj_tv1.setText("减0.00");
				mp_zj_tv1.setVisibility(View.VISIBLE);
				mp_zk_rl.setVisibility(View.GONE);
				pay = eshop;
			} else {
				QuanCan(yhj, zk);
			}
		} else {
			// Prices must be whole-number strings here, since Integer.parseInt rejects decimals;
			// this pass keeps the maximum, e.g. prices "500" and "1000" leave Coupon_Zy_price1 at
			// 1000.
			for (int i = 0; i < coupon.size(); i++) {
				// 可用优惠券的价格
				Coupon_Zy_price = Integer.parseInt(coupon.get(i).getPrice());
				// 用于保存价格并于初始数字作比较
				if (Coupon_Zy_price > Coupon_Zy_price1) {
					// 当Coupon_Zy_price1的价格小于Coupon_Zy_price的价格时将Coupon_Zy_price的值赋值给Coupon_Zy_price1,然后将Coupon_Zy_price初始化
					Coupon_Zy_price1 = Coupon_Zy_price;
					Coupon_Zy_price = 0;
				}
			}
			// The second pass takes the title and id of the coupon whose price equals the maximum;
			// with duplicate maxima the last one in the list wins.
			for (int j = 0; j < coupon.size(); j++) {
				// 可用优惠券的价格
				Coupon_Zy_price = Double.parseDouble(coupon.get(j).getPrice());
				// 用于保存价格并于初始数字作比较
				if (Coupon_Zy_price1 == Coupon_Zy_price) {
					Coupon_Zy_title = coupon.get(j).getTitle();
					Coupon_Zy_id = coupon.get(j).getId();
				}
			}
			Coupon_Zy_ids = Coupon_Zy_id;
			BigDecimal submoney1 = new BigDecimal(Double.valueOf(Coupon_Zy_price1));
			BigDecimal submoney2 = new BigDecimal(Double.valueOf(100));
			// Dividing by 100 always gives a terminating decimal, so BigDecimal.divide without a
			// scale cannot throw here; a maximum of 1000 gives yhj 10.0.
			BigDecimal multiplyendmoney = submoney1.divide(submoney2);
			yhj = multiplyendmoney.doubleValue();
			// 优惠券名字
			mp_yhj_tv.setText(Coupon_Zy_title);
			// The pay set in this block is overwritten just below by zjs, and QuanCan then makes
			// the final choice.
			if (market.equals(eshop)) {
				// 优惠
				mp_yh_tv.setText("0.00");
				// 折扣
				mp_zj_tv1.setText("减0.00");
				mp_zj_tv1.setVisibility(View.VISIBLE);
				mp_zk_rl.setVisibility(View.GONE);
				pay = eshop;
			}
			// 减去优惠券后总计的数
			BigDecimal totalmoney = new BigDecimal(Double.valueOf(entity.getItem_amt())).subtract(new BigDecimal(Double.valueOf(yhj)));
			// 要显示总计界面的数
			DecimalFormat decimalFormat = new DecimalFormat("#0.00");
			// E.g. item amount 100 and yhj 10 give zjs "90.00"; QuanCan recomputes the same total
			// in its coupon branches.
			zjs = decimalFormat.format(Double.valueOf(totalmoney.doubleValue()));
			pay = zjs;
			QuanCan(yhj, zk);
		}
	}

	/**
	 * 优惠券和折扣判断
	 * 
	 * @param yhj 优惠券金额
	 * @param zk 限时优惠金额
	 */
	@SuppressLint("NewApi")
	public void QuanCan(double yhj, double zk) {
		// The parameters shadow the fields of the same name. A coupon worth more than the discount
		// is preselected and pay becomes item amount minus coupon, e.g. item 100, pay amount 95,
		// coupon 10: zk 5, yhj 10, pay "90.00".
		if (yhj > zk) {
			DecimalFormat decimalFormat_2 = new DecimalFormat("#0.00");
			mp_yh_tv.setText("-" + decimalFormat_2.format(yhj));
			mp_zj_tv1.setText(Coupon_Zy_title);
			mp_zj_tv1.setVisibility(View.VISIBLE);
			mp_yhj_cb.setBackground(this.getResources().getDrawable(R.drawable.radio_on));
			mp_yhj_cb.setChecked(true);
			mp_zk_cb.setBackground(this.getResources().getDrawable(R.drawable.yuankong));
			mp_zk_cb.setChecked(false);
			// 减去优惠券后总计的数
			BigDecimal totalmoney = new BigDecimal(Double.valueOf(entity.getItem_amt())).subtract(new BigDecimal(Double.valueOf(yhj)));
			// 要显示总计界面的数
			DecimalFormat decimalFormat = new DecimalFormat("#0.00");
			zjs = decimalFormat.format(Double.valueOf(totalmoney.doubleValue()));
			pay = zjs;
			DecimalFormat decimalFormat_1 = new DecimalFormat("#0.00");
			mp_zk_tv.setText("限时优惠减" + decimalFormat_1.format(zk));
			mp_zj_tv.setText(zjs + "元");
			Coupon_Zy_ids = Coupon_Zy_id;
		} else if (yhj == zk) {
			// 优惠券按钮的效果
			mp_yhj_cb.setBackground(this.getResources().getDrawable(R.drawable.radio_on));
			mp_yhj_cb.setChecked(true);
			// 减去优惠券后的金额
			BigDecimal totalmoney = new BigDecimal(Double.valueOf(entity.getItem_amt())).subtract(new BigDecimal(Double.valueOf(yhj)));
			// On a tie the coupon is selected too, since both give the same total; this branch
			// leaves the discount box's state and Coupon_Zy_ids untouched.
			DecimalFormat decimalFormat_1 = new DecimalFormat("#0.00");
			zjs = decimalFormat_1.format(Double.valueOf(totalmoney.doubleValue()));
			pay = zjs;
			DecimalFormat decimalFormat_2 = new DecimalFormat("#0.00");
			mp_yh_tv.setText("-" + decimalFormat_2.format(yhj));
			mp_zj_tv1.setText(Coupon_Zy_title);
			mp_zj_tv1.setVisibility(View.VISIBLE);
			DecimalFormat decimalFormat = new DecimalFormat("#0.00");
			mp_zk_tv.setText("限时优惠减" + decimalFormat.format(zk));
		} else {
			// The discount wins: pay is the server's pay amount eshop and Coupon_Zy_ids becomes
			// "0" so recharge sends no coupon; zjs is not changed here.
			DecimalFormat decimalFormat_2 = new DecimalFormat("#0.00");
			mp_yh_tv.setText("-" + decimalFormat_2.format(zk));
			DecimalFormat decimalFormat_1 = new DecimalFormat("#0.00");
			mp_zj_tv1.setText("限时优惠减" + decimalFormat_1.format(zk));
			mp_zj_tv1.setVisibility(View.VISIBLE);
			// 折扣减的数
			DecimalFormat decimalFormat = new DecimalFormat("#0.00");
			mp_zk_tv.setText("限时优惠减" + decimalFormat.format(zk));
			// 限时优惠按钮的效果
			mp_zk_cb.setBackground(this.getResources().getDrawable(R.drawable.radio_on));
			mp_zk_cb.setChecked(true);
			mp_yhj_cb.setBackground(this.getResources().getDrawable(R.drawable.yuankong));
			mp_zk_tv.setTextColor(Color.BLACK);
			mp_yhj_cb.setChecked(false);
			Coupon_Zy_ids = "0";
			pay = eshop;
		}
	}

	public void addListener() {
		mp_yhj_cb.setOnClickListener(this);
		mp_zk_cb.setOnClickListener(this);
		zf_btn.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mp_yhj_cb:
			// setOnClickListener makes the box clickable, so this branch normally runs and selects
			// the coupon option; the else branch applies only if the box has been made
			// non-clickable.
			if (mp_yhj_cb.isClickable()) {
				mp_yhj_cb.setChecked(true);
				mp_zk_cb.setChecked(false);
				mp_zk_cb.setBackground(this.getResources().getDrawable(R.drawable.yuankong));
				mp_yhj_cb.setBackground(this.getResources().getDrawable(R.drawable.radio_on));
				mp_yhj_tv.setTextColor(this.getResources().getColorStateList(R.color.black));
				mp_zk_tv.setTextColor(this.getResources().getColorStateList(R.color.es_grey17));
			} else {
				mp_yhj_cb.setChecked(false);
				mp_zk_cb.setChecked(true);
				mp_zk_cb.setBackground(this.getResources().getDrawable(R.drawable.radio_on));
				mp_yhj_cb.setBackground(this.getResources().getDrawable(R.drawable.yuankong));
				mp_yhj_tv.setTextColor(this.getResources().getColorStateList(R.color.es_grey17));
				mp_zk_tv.setTextColor(this.getResources().getColorStateList(R.color.black));
			}

			// The coupon texts are refreshed only when coupons are allowed and present.
			if (!"0".equals(KJ) && (mCoupons != null && mCoupons.size() != 0)) {
				// 实付金额
				mp_yh_tv.setText("-" + new DecimalFormat("#0.00").format(yhj));
				mp_zj_tv1.setText(Coupon_Zy_title);
				mp_zj_tv1.setVisibility(View.VISIBLE);
				mp_yhj_tv.setText(Coupon_Zy_title);
			}
			
			if (!market.equals(eshop)) {
				if (mCoupons != null && mCoupons.size() != 0) {
					// 折扣减的数
					mp_zk_tv.setText("限时优惠减" + new DecimalFormat("#0.00").format(zk));
				}
			}
			
			// Choosing the coupon charges zjs and sends the best coupon id.
			pay = zjs;
			mp_zj_tv.setText(zjs + "元");
			Coupon_Zy_ids = Coupon_Zy_id;

			break;
		case R.id.mp_zk_cb:
			if (mp_zk_cb.isClickable()) {
				mp_yhj_cb.setChecked(false);
				mp_zk_cb.setChecked(true);
				mp_zk_cb.setBackground(this.getResources().getDrawable(R.drawable.radio_on));
				mp_yhj_cb.setBackground(this.getResources().getDrawable(R.drawable.yuankong));
				mp_yhj_tv.setTextColor(this.getResources().getColorStateList(R.color.es_grey17));
				mp_zk_tv.setTextColor(this.getResources().getColorStateList(R.color.black));
			} else {
				mp_yhj_cb.setChecked(true);
				mp_zk_cb.setChecked(false);
				mp_zk_cb.setBackground(this.getResources().getDrawable(R.drawable.yuankong));
				mp_yhj_cb.setBackground(this.getResources().getDrawable(R.drawable.radio_on));
				mp_yhj_tv.setTextColor(this.getResources().getColorStateList(R.color.black));
				mp_zk_tv.setTextColor(this.getResources().getColorStateList(R.color.es_grey17));
			}

			// 优惠券名字
			if (!"0".equals(KJ) && (mCoupons != null && mCoupons.size() != 0)) {
				mp_yhj_tv.setText(Coupon_Zy_title);
			}
			
			if (!market.equals(eshop)) {
				if (mCoupons != null && mCoupons.size() != 0) {
					// 金额
					mp_yh_tv.setText("-" + new DecimalFormat("#0.00").format(zk));
					// 实付金额
					mp_zj_tv1.setText("限时优惠减" + new DecimalFormat("#0.00").format(zk));
					mp_zj_tv1.setVisibility(View.VISIBLE);
					// 折扣减的数
					mp_zk_tv.setText("限时优惠减" + new DecimalFormat("#0.00").format(zk));
				}
			}
			
			// Choosing the discount charges eshop and sends coupon id "0".
			if (eshop != null) {
				pay = eshop;
			}
			mp_zj_tv.setText(eshop + "元");
			Coupon_Zy_ids = "0";
			break;
		case R.id.zf_btn:
			// Member info is read from shared preferences on each press; its vip code goes out as
			// the card number.
			userdata = (UserData) SharedPreferencesUtil.getObject("memberinfo");
			BigDecimal submoney1 = new BigDecimal(Double.valueOf(pay));
			BigDecimal submoney2 = new BigDecimal(Double.valueOf(100));
			BigDecimal multiplyendmoney = submoney1.multiply(submoney2);
			// The request amount is pay times 100, formatted with two decimals, e.g. pay "90.00"
			// gives "9000.00".
			paymoney = new DecimalFormat("#0.00").format(multiplyendmoney.doubleValue());
			// 调取充值接口
			recharge(paymoney, "rechange", suppliers, userdata.getMembercardData().getVipcode());
			break;
		}

	}

	
	// 充值方法
	public void recharge(final String paymoneyf, final String referrerType, final String CardType, final String CardNo) {

		// Loading is shown on the calling thread; each outcome of the worker posts a message whose
		// handler case hides it.
		ShowLoading();

		// The response object is created before the thread starts so synchronized has a non-null
		// lock; the lock is the object held at entry, even though the field is reassigned inside.
		if (null == payResponse) {
			payResponse = new PayResponse();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (payResponse) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("Total_fee", paymoneyf);// 修改金额
					params.put("referrerType", referrerType);
					params.put("CardType", CardType);
					params.put("CardNo", CardNo);
					params.put("RecItemId", entity.getId());
					params.put("RecItemType", entity.getItem_type());
					params.put("RecItemName", entity.getItem_name());
					params.put("RecItemAmt", entity.getItem_amt());
					params.put("RecItemPayAmt", entity.getPay_amt());
					params.put("CurrencyType", entity.getCurrency_type());
					
					// Couponid is "0" when coupons are disallowed or the list is empty,
					// Coupon_Zy_ids when coupons exist, and left out of the request when the
					// coupon list is null.
					if ("0".equals(KJ)) {
						params.put("Couponid", "0");
					} else {
						if (mCoupons != null) {
							if(mCoupons.size() != 0){
								params.put("Couponid", Coupon_Zy_ids);
							}else{
								params.put("Couponid", "0");
							}
						}
					}

					CommonRequest request = new CommonRequest("pay/addpaycard/DJEHBSUAAY", params, PayResponse.class);
					try {
						// Reassigning the field lets mHandler case 1 and checkRechargeResult read
						// payid and id; an error code other than "0" routes the server message to
						// case -1.
						payResponse = (PayResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						if (payResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(1);
						} else {
							errorMsg = payResponse.getMsg();
							mHandler.sendEmptyMessage(-1);
						}
					} catch (HttpApiException e) {
						e.printStackTrace();
						// errorMsg is written on this worker thread and read by the handler's -1
						// case on the UI thread.
						errorMsg = e.getMessage();
						mHandler.sendEmptyMessage(-1);
					}
				}
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PAY_CODE is the request code used when PayActivity is started from mHandler case 1.
		if (requestCode == PayActivity.PAY_CODE) {// 支付返回数据
			if (resultCode == RESULT_OK) {
				// Only a pay extra of 1 triggers confirmation; a missing extra defaults to 0 and
				// is ignored.
				int type = data.getIntExtra("pay", 0);
				// 支付成功
				if (type == 1) {
					checkRechargeResult();
				}
			}
		}

	}

	public void checkRechargeResult() {
		// Must follow a successful recharge, because the request uses the id from payResponse.
		ShowLoading();
		if (null == checkPayResultResponse) {
			checkPayResultResponse = new CheckPayResultResponse();
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				synchronized (checkPayResultResponse) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("id", payResponse.getId());
					CommonRequest request = new CommonRequest("xlmembercard/xlCardRechanges/DJEHBSUAAY", params, CheckPayResultResponse.class);
					try {
						checkPayResultResponse = (CheckPayResultResponse) DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
						// Error code "0" leads to the success screen via message 2; anything else
						// goes to message -1 with the server message.
						if (checkPayResultResponse.getError().equals("0")) {
							mHandler.sendEmptyMessage(2);
						} else {
							errorMsg = checkPayResultResponse.getMsg();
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

	@SuppressWarnings("deprecation")
	private void showPopwindow() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popwindowlayout, null);
		// 参数1：pop窗口的view
		// 参数2：pop窗口的width
		// 参数3：pop窗口的height
		// 参数4：pop窗口是否能获取焦点，true能获取焦点，false不能获取焦点
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// 当点击pop窗口之外的区域时pop窗口消失，需要设置setBackgroundDrawable()方法
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves each touch to the popup's normal handling, including
				// dismissal on outside touches.
				return false;
			}
		});
		// 布局
		ListView mlistView = (ListView) view.findViewById(R.id.popwindowlayout_listview);
		// The adapter shows the same coupon list the activity received; picking an item only
		// closes the popup and does not change the chosen coupon.
		mAdapter = new CouponAdapter(MyParticularsActivity.this, mCoupons);
		mlistView.setAdapter(mAdapter);
		mlistView.setOnItemClickListener(new showPopwindowListener());

		// 需要设置setBackgroundDrawable, 当点击pop窗口之外的区域时pop窗口才会消失
		ColorDrawable cd = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(cd);
		// 设置pop窗口相当于ac布局的显示位置
		// 参数1：pop窗口依赖的view，关联的view
		// 参数2：pop窗口相当于关联的view的显示位置
		// Gravity.NO_GRAVITY//没有显示位置
		// Gravity.TOP//顶部显示
		// Gravity.BOTTOM//底部显示
		// Gravity.LEFT//左边显示
		// Gravity.RIGHT//右边显示
		// Gravity.CENTER//中央显示
		// 参数3：x轴的偏移量
		// 参数4：y轴的偏移量
		popupWindow.showAtLocation(mp_yhj_cb, Gravity.CENTER, 0, 0);
	}

	class showPopwindowListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			popupWindow.dismiss();
		}

	}

	/**
	 * Created on the thread that builds the activity, so messages posted from the worker threads
	 * are handled on the UI thread, where views may be touched.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			Intent intent = new Intent();

			switch (msg.what) {
			case 0:
				hideLoading();
				break;
			case 1:
				hideLoading();

				intent.setClass(mContext, PayActivity.class);
				// Case 1 follows a successful recharge; payid identifies the order that
				// PayActivity pays.
				intent.putExtra("id", payResponse.getPayid());
				intent.putExtra("paytype", "rechange");
				startActivityForResult(intent, PayActivity.PAY_CODE);

				break;
			case 2:
				hideLoading();

				intent.setClass(mContext, BeRechargedSuccessfullyActivity.class);
				// pay is the amount in currency units, not the value times 100 that was sent to
				// the server.
				intent.putExtra("money", pay);
				intent.putExtra("entity", entity);
				intent.putExtra("Open", checkPayResultResponse.getOpen());
				intent.putExtra("OpenUrl", checkPayResultResponse.getOpenUrl());
				intent.putExtra("userdata", userdata.getMembercardData());

				startActivityForResult(intent, 121);

				// This screen closes right after launching the success screen, so going back skips
				// it.
				finish();

				break;
			case -1:
				hideLoading();
				showMsg(errorMsg);
				break;
			}
		};
	};
}
