/*
 * Drives the spending and record screens after real wallet payments made with RechargeTest's
 * helpers. It covers card spending by card and date range with its input checks, the date pickers,
 * in-store purchase records, the stored-value card with its locked amount, images and unbinding,
 * and spending records filtered by currency and dates. Each picker is started by the screen under
 * test. pickDate and drag take that started picker, turn its wheel with touch events, confirm, and
 * hand its result back to the caller. Dates are compared with today, which is read once when the
 * test object is built.
 */
package com.brivevex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevex.activity.CommonDateActivity;
import com.brivevex.activity.CommonDateSectionActivity;
import com.brivevex.activity.CommonSingleSlipChoiceActivity;
import com.brivevex.activity.ConsumptionDetailActivity;
import com.brivevex.activity.ConsumptionRecordActivity;
import com.brivevex.activity.CostRecordActivity;
import com.brivevex.activity.CostRecordDetailActivity;
import com.brivevex.activity.HiPayCostRecordActivity;
import com.brivevex.activity.HiPayCostRecordDetailActivity;
import com.brivevex.activity.MyCostActivity;
import com.brivevex.activity.MyCostDetailActivity;
import com.brivevex.activity.MyCostMembercarinfoActivity;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.MyCostResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Card spending, in-store purchase records, stored-value card, spending records by currency and dates. */
public class SpendingTest extends AppTestSupport {

	/**
	 * Fixed when the test object is built; pickers left on their default end date return this
	 * value.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/** Signs in, opens the wallet and pays a 50.00 美食卡 recharge from the 小龙卡 balance: one spending today. */
	private void spendOnce() throws Exception {
		registerAndLogin();
		RechargeTest.openWallet(this);
		RechargeTest.rechargeByWallet(this, "201", "xlk");
	}

	@Test
	public void cardSpendingByCardAndDates() throws Exception {
		spendOnce();
		ConsumptionDetailActivity detail = open(ConsumptionDetailActivity.class);
		ListView cards = detail.findViewById(R.id.listview);
		TextView end = detail.findViewById(R.id.endtime_tv);
		// The card list and the default end date must both be loaded before anything is tapped.
		waitFor("cards and dates", () -> cards.getChildCount() > 0 && end.length() > 0);
		tap(detail, R.id.xzjsrq_btn);
		assertEquals(today, pickDate(detail, false));
		cards.getChildAt(0).findViewById(R.id.root_rl).performClick(); // 小龙卡
		tap(detail, R.id.query_btn);
		ConsumptionRecordActivity record = open(waitForStarted(ConsumptionRecordActivity.class));
		// The record row is one 会员中心 spending of 50.00元 today, at any HH:mm:ss.
		assertTrue(texts(record).matches(".*\\|-会员中心:\\|" + today + " [0-9:]{8}\\|50\\.00元\\|.*"));
	}

	@Test
	public void cardSpendingQueryNeedsACardAndADateOrderAndTellsWhenThereIsNone() throws Exception {
		registerAndLogin();
		RechargeTest.openWallet(this);
		ConsumptionDetailActivity detail = open(ConsumptionDetailActivity.class);
		ListView cards = detail.findViewById(R.id.listview);
		TextView end = detail.findViewById(R.id.endtime_tv);
		waitFor("cards and dates", () -> cards.getChildCount() > 0 && end.length() > 0);
		// The checks come in this order: no card chosen, then no spending in the range (the wallet
		// is open but nothing is paid), then a start date after the end date.
		tap(detail, R.id.query_btn);
		waitForToast("请选择币种信息");
		cards.getChildAt(0).findViewById(R.id.root_rl).performClick();
		tap(detail, R.id.query_btn);
		waitForToast("没有查询到消费记录");
		tap(detail, R.id.xzjsrq_btn);
		// Turning the end year back puts the end before the default start.
		pickDate(detail, true); // a year back
		tap(detail, R.id.query_btn);
		waitForToast("开始日期不能大于结束日期");
	}

	/** The day list is the preselected month's, so February 2023 wraps from 28 to 01. */
	@Test
	public void datePickerListsThePreselectedMonthsDays() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CommonDateActivity.class)
				.putExtra("defaultdatestr", "2023-02-28").putExtra("showChinese", true);
		CommonDateActivity date = open(i);
		// One entry up from the 28th, the last day of February 2023, wraps to the 1st of the same
		// month, not of March.
		drag(date.findViewById(R.id.day_pv), -1);
		tap(date, R.id.confirm_textview);
		assertEquals("2023-02-01", resultOf(date).getStringExtra("datestr"));
	}

	@Test
	public void inStorePurchaseRecordsAndTheirItems() throws Exception {
		spendOnce();
		CostRecordActivity records = open(CostRecordActivity.class);
		TextView start = records.findViewById(R.id.starttime_tv);
		waitFor("dates", () -> start.length() > 0);
		tap(records, R.id.endtime_tv);
		// The end picker opens on today.
		assertEquals(today, pickDate(records, false));
		tap(records, R.id.search_btn);
		ViewGroup list = records.findViewById(R.id.refreshlistview);
		waitFor("records", () -> list.findViewById(R.id.root_ll) != null);
		// The purchase is listed under today with source ONLINE.
		assertTrue(texts(list).contains(today + "|ONLINE|"));
		list.findViewById(R.id.root_ll).performClick();
		CostRecordDetailActivity detail = open(waitForStarted(CostRecordDetailActivity.class));
		waitForText(detail, "美食卡充值50元");
		// The detail holds an order number of P and digits, the total ¥50.00 and one numbered item
		// line.
		assertTrue(texts(detail).matches(".*\\|P\\d+\\|¥50\\.00\\|1、\\|美食卡充值50元\\|¥50\\.00\\|.*"));
	}

	@Test
	public void storedValueCardOverviewDetailImagesAndUnbind() throws Exception {
		spendOnce();
		RechargeTest.rechargeByWallet(this, "301", "msk"); // 100.00 for 95.00: 5.00 locked for 30 days
		MyCostActivity card = open(MyCostActivity.class);
		waitForText(card, "¥5.00"); // locked
		// the card face of the member's level (普通会员, fchy)
		assertEquals(R.drawable.card_bg1, shadowOf(card.findViewById(R.id.carback_rl).getBackground()).getCreatedFromResId());
		tap(card, R.id.sdje_btn);
		// 30L keeps the product in long: 30 × 86 400 000 ms is 2 592 000 000, past the int maximum
		// of 2 147 483 647.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86400000L)),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lock_date)).getText().toString());
		ListView balances = card.findViewById(R.id.listview);
		balances.getChildAt(0).findViewById(R.id.root_rl).performClick(); // 小龙卡
		MyCostDetailActivity detail = open(waitForStarted(MyCostDetailActivity.class));
		assertTrue(texts(detail).contains("小龙卡：|"));
		tap(detail, R.id.starttime_tv);
		// Start and end both stay on today, so the search covers today's 会员中心 spending.
		pickDate(detail, false);
		tap(detail, R.id.endtime_tv);
		pickDate(detail, false);
		tap(detail, R.id.search_btn);
		waitForText(detail, "会员中心");
		// The total is the 50.00 paid from 小龙卡 today.
		assertEquals("50.00", ((TextView) detail.findViewById(R.id.zj_tv)).getText().toString());
		tap(card, R.id.cshyk_btn);
		MyCostMembercarinfoActivity images = open(waitForStarted(MyCostMembercarinfoActivity.class));
		// Both card images must be drawn: the top one has a background and the bottom one has been
		// laid out.
		assertTrue(images.findViewById(R.id.top_iv).getBackground() != null && images.findViewById(R.id.bottom_iv).getHeight() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the clock's first tick
		assertTrue(((TextView) images.findViewById(R.id.time_tv)).getText().toString().startsWith(today));
		tap(card, R.id.bd_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm0_btn).performClick();
		waitForToast("解绑成功");
		assertTrue(card.isFinishing());
		MyCostResponse r = (MyCostResponse) DefaultHttpApiClient.getDefaulRestApiClient()
				.execute(new CommonRequest("xl_balance/getbalance/DJEHBSUAAY", new HashMap<>(), MyCostResponse.class));
		// The server's card status reads 2 after the unbind.
		assertEquals("2", r.getData().getStatus());
	}

	@Test
	public void spendingRecordsByCurrencyAndDates() throws Exception {
		spendOnce();
		RechargeTest.rechargeByWallet(this, "301", "msk"); // 95.00 from the 美食卡 balance
		HiPayCostRecordActivity records = open(HiPayCostRecordActivity.class);
		waitForText(records, "会员中心");
		// Both payments are listed: 50.00 from 小龙卡 and 95.00 from 美食卡.
		assertTrue(texts(records).contains("|50.00|") && texts(records).contains("|95.00|"));
		// findViewById returns the first row in the tree, here the 95.00 娱乐卡 recharge, as its
		// detail shows.
		records.findViewById(R.id.root_ll).performClick();
		HiPayCostRecordDetailActivity detail = open(waitForStarted(HiPayCostRecordDetailActivity.class));
		waitForText(detail, "娱乐卡充值100元×1");
		assertFalse(texts(detail).contains("退款")); // a payment, not a refund
		assertTrue(texts(detail).contains("美食卡|95.00|"));
		tap(records, R.id.cardtype_ll);
		Intent i = waitForStarted(CommonSingleSlipChoiceActivity.class);
		CommonSingleSlipChoiceActivity currency = open(i);
		drag(currency.findViewById(R.id.data_pv), -1); // 小龙卡 -> 美食卡
		tap(currency, R.id.confirm_textview);
		shadowOf(records).receiveResult(i, resultCodeOf(currency), resultOf(currency));
		// pageIndex is the screen's own counter; reaching 2 is what the test takes as the filtered
		// list being loaded.
		waitFor("records of 美食卡", () -> records.pageIndex == 2);
		assertTrue(texts(records).contains("美食卡|"));
		assertTrue(texts(records).contains("|95.00|"));
		assertFalse(texts(records).contains("|50.00|")); // paid from 小龙卡
		tap(records, R.id.date_ll);
		i = waitForStarted(CommonDateSectionActivity.class);
		CommonDateSectionActivity dates = open(i);
		drag(dates.findViewById(R.id.year_pv), 1); // a year back
		tap(dates, R.id.confirm_textview);
		tap(dates, R.id.confirm_textview);
		shadowOf(records).receiveResult(i, resultCodeOf(dates), resultOf(dates));
		waitFor("records of a year back", () -> records.pageIndex == 2);
		// With the range moved a year back, today's spending falls outside it.
		assertFalse(texts(records).contains("会员中心"));
	}

	/** Takes the date picker the screen started, optionally turns its year wheel one back, confirms. */
	private String pickDate(Activity caller, boolean yearBack) {
		// The picker is taken from the started intents, so the caller must already have started
		// it.
		Intent i = waitForStarted(CommonDateActivity.class);
		CommonDateActivity date = open(i);
		if (yearBack)
			drag(date.findViewById(R.id.year_pv), 1);
		tap(date, R.id.confirm_textview);
		// The result is handed back here, and idle lets the caller apply the date before the date
		// is returned.
		shadowOf(caller).receiveResult(i, resultCodeOf(date), resultOf(date));
		idle();
		return resultOf(date).getStringExtra("datestr");
	}

	/** Turns a picker wheel by a number of entries: positive drags down (earlier entries), negative up. */
	private void drag(View wheel, int entries) {
		// Each entry is a seventh of the wheel's height: on a 700-pixel wheel, -1 moves the finger
		// 100 pixels up.
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, dy = entries * wheel.getHeight() / 7f;
		long t = SystemClock.uptimeMillis();
		// A down, a move 50 ms later and an up at the moved point make one drag; idle then lets
		// the wheel settle.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
		idle();
	}
}
