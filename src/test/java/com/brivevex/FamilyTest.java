/*
 * Exercises the family feature between two members: `OTHER`, registered straight through the
 * backend, and the member that `registerAndLogin` signs in. The app acts as whichever member's
 * HeaderKey and Token are saved in shared preferences. `use` switches sessions, and `as` posts
 * under one session and then restores the previous one even if the post throws. Tests mix screen
 * actions with direct calls through the app's own client to set up state or read back what the
 * server holds. Confirmations go through `confirmDialog`, which needs the latest dialog to be
 * still showing.
 */
package com.brivevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevex.activity.ApplyInvitationActivity;
import com.brivevex.activity.FamilyMemberActivity;
import com.brivevex.activity.FamilyMemberAddActivity;
import com.brivevex.activity.FamilyMemberAddManyWaysActivity;
import com.brivevex.activity.ShareActivity;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.ApplyInvitationResponse;
import com.brivevex.http.response.EsMyResponse;
import com.brivevex.http.response.FamilyResponse;
import com.brivevex.http.response.MemberinfoResponse;
import com.brivevex.progressbar.CommonDialog;
import com.brivevex.stub.Backend;
import com.brivevex.util.SharedPreferencesUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Family card; asking to join or inviting into a family. */
public class FamilyTest extends AppTestSupport {

	/**
	 * The second member's phone: used to register it, as the phone the head invites by, and as the
	 * number the join form accepts.
	 */
	private static final String OTHER = "13900139000";

	@Test
	public void headCreatesFamilyTakesInAMemberRemovesItAndDissolves() throws Exception {
		String[] other = registerOther();
		registerAndLogin();
		FamilyMemberActivity family = open(FamilyMemberActivity.class);
		// The no-family actions show only once the screen has loaded the family state, so waiting
		// for them keeps the tap from landing early.
		waitFor("no-family actions", () -> family.findViewById(R.id.do_ll).getVisibility() == View.VISIBLE);
		tap(family, R.id.cwhz_btn);
		confirmDialog(R.id.confirm_btn);
		waitForText(family, "测试会员(户主)");
		// `OTHER` asks to join, naming the head by card and phone; `as` puts the head's session
		// back so the next screen opens as head.
		as(other, "family/sendFamily/DJEHBSUAAY", form("cardno", myCard(), "paperno", PHONE, "mastrel", "1", "mastrelname", "配偶", "jmodel", "3"));

		FamilyMemberActivity head = open(FamilyMemberActivity.class);
		waitFor("requests entry", () -> head.findViewById(R.id.msg_btn).getVisibility() == View.VISIBLE);
		tap(head, R.id.msg_btn);
		Intent msgs = waitForStarted(ApplyInvitationActivity.class);
		ApplyInvitationActivity requests = open(msgs);
		waitForText(requests, "第二会员");
		ListView list = (ListView) requests.findViewById(R.id.listview);
		// The adapter builds row 0 on its own, with its agree button wired to the first request,
		// so clicking that button acts on it.
		list.getAdapter().getView(0, null, list).findViewById(R.id.agree_btn).performClick();
		confirmDialog(R.id.confirm_btn);
		waitFor("requests screen to close", requests::isFinishing);
		// The requests screen was started for a result; handing the cancel result to the head lets
		// it reload, which the wait for the new name relies on.
		shadowOf(head).receiveResult(msgs, Activity.RESULT_CANCELED, null);
		waitForText(head, "第二会员");
		// The member count comes back as a string: the head plus the one taken in.
		assertEquals("2", family().getData().getFammemnum());

		LinearLayout rows = (LinearLayout) head.findViewById(R.id.content_ll);
		// Child 0 is the head's own row and child 1 is the new member, so clicking it starts the
		// removal.
		rows.getChildAt(1).performClick();
		confirmDialog(R.id.confirm_btn);
		waitForToast(head.getString(R.string.family_removesuccess));
		// Waits until only the head's row remains and the dissolve button shows, before
		// dissolving.
		waitFor("one row", () -> rows.getChildCount() == 1 && head.findViewById(R.id.js_btn).getVisibility() == View.VISIBLE);
		assertEquals("1", family().getData().getFammemnum());
		tap(head, R.id.js_btn);
		confirmDialog(R.id.confirm_btn);
		waitForToast(head.getString(R.string.family_jscg));
		// After dissolving, the family query answers with error "2", the same code the refusal
		// test expects for a member with no family.
		assertEquals("2", family().getError());
	}

	@Test
	public void invitedMemberRefusesAndStaysOutOfTheFamily() throws Exception {
		String[] other = registerOther();
		// `myCard` reads the signed-in member's card, so it must run under `OTHER`'s session
		// before switching back.
		use(other);
		String otherCard = myCard();
		registerAndLogin();
		post("family/createFamily/DJEHBSUAAY", form());
		// The family and the invitation are set up by direct posts, so only the refusal goes
		// through screens.
		post("family/sendFamily/DJEHBSUAAY", form("cardno", otherCard, "paperno", OTHER, "mastrel", "2", "mastrelname", "子女", "jmodel", "2"));
		use(other);
		FamilyMemberActivity family = open(FamilyMemberActivity.class);
		waitFor("invitations entry", () -> family.findViewById(R.id.hzmsg_btn).getVisibility() == View.VISIBLE);
		tap(family, R.id.hzmsg_btn);
		ApplyInvitationActivity invitations = open(waitForStarted(ApplyInvitationActivity.class));
		waitForText(invitations, "测试会员");
		// The list title shows the invitations string, which tells this mode apart from the head's
		// join-request mode.
		assertTrue(texts(invitations).contains(invitations.getString(R.string.family_hzyqlb)));
		ListView list = (ListView) invitations.findViewById(R.id.listview);
		list.getAdapter().getView(0, null, list).findViewById(R.id.refuse_btn).performClick();
		confirmDialog(R.id.confirm_btn);
		waitForToast(invitations.getString(R.string.common_allrefuse));
		waitFor("invitations screen to close", invitations::isFinishing);
		// Error "2" from the family query shows that `OTHER` is still outside any family after
		// refusing.
		assertEquals("2", family().getError());
	}

	@Test
	public void memberAsksToJoinAFamily() throws Exception {
		String[] other = registerOther();
		registerAndLogin();
		String headCard = myCard();
		// The head's session is kept here so that `use(head)` can switch back after `OTHER` has
		// applied.
		String[] head = { (String) SharedPreferencesUtil.getObject("HeaderKey"), (String) SharedPreferencesUtil.getObject("Token") };
		post("family/createFamily/DJEHBSUAAY", form());
		use(other);
		// Type 1 opens the add screen in apply mode, where the member asks to join rather than
		// invites.
		Intent i = new Intent(MyApplication.getIns(), FamilyMemberAddActivity.class).putExtra("type", 1);
		FamilyMemberAddActivity add = open(i);
		type(add, R.id.idnum_et, PHONE);
		type(add, R.id.card_et, headCard);
		pickRelationship(add, 2);
		assertEquals("父母", ((TextView) add.findViewById(R.id.gx_tv)).getText().toString());
		tap(add, R.id.send_btn);
		waitForToast(add.getString(R.string.family_sqcgqdddfty));
		// On success the screen closes itself.
		assertTrue(add.isFinishing());
		use(head);
		// Reading join messages as the head proves that the request reached the server, not just
		// the toast.
		ApplyInvitationResponse held = (ApplyInvitationResponse) call("family/getJoinMsg/DJEHBSUAAY", ApplyInvitationResponse.class);
		assertEquals("第二会员", held.getData().get(0).getJoin_name());
	}

	@Test
	public void headInvitesByQrLinkOrPhone() throws Exception {
		String[] other = registerOther();
		use(other);
		String otherCard = myCard();
		registerAndLogin();
		// The same link is expected from both the QR code and the share screen, built from the
		// head's card.
		String link = base + "web/app/member/fmember_share?fmemberId=" + myCard();
		post("family/createFamily/DJEHBSUAAY", form());
		FamilyMemberAddManyWaysActivity add = open(FamilyMemberAddManyWaysActivity.class);
		tap(add, R.id.send_btn);
		// Sending before any way is chosen only shows a prompt.
		assertEquals(add.getString(R.string.common_qxzyqjthyfs), toast());
		tap(add, R.id.ll_1);
		tap(add, R.id.send_btn);
		// The first way shows a dialog holding the QR image, which is decoded and compared with
		// the link.
		ImageView qr = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.evm_iv);
		assertEquals(link, decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap()));
		// The QR dialog is closed before the next way is picked.
		ShadowDialog.getLatestDialog().dismiss();
		tap(add, R.id.ll_2);
		tap(add, R.id.send_btn);
		assertEquals(link, waitForStarted(ShareActivity.class).getStringExtra("key_web_url"));

		// The third way invites by phone and card, like the join form.
		tap(add, R.id.ll_3);
		type(add, R.id.idnum_et, OTHER);
		type(add, R.id.card_et, otherCard);
		pickRelationship(add, 1);
		tap(add, R.id.send_btn);
		waitForToast(add.getString(R.string.family_yqcgqdddfty));
		use(other);
		ApplyInvitationResponse held = (ApplyInvitationResponse) call("family/getJoinMsg/DJEHBSUAAY", ApplyInvitationResponse.class);
		// The invited member sees a message naming the head's family.
		assertTrue(held.getData().get(0).getMsg().contains("测试会员的家庭"));
	}

	@Test
	public void joinFormChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
		registerAndLogin();
		FamilyMemberAddActivity add = open(new Intent(MyApplication.getIns(), FamilyMemberAddActivity.class).putExtra("type", 1));
		// Each tap fills in one more field, so the toasts follow the checks in order: phone empty,
		// phone malformed (5 digits), card empty, relationship not chosen, then a card the server
		// doesn't know.
		tap(add, R.id.send_btn);
		assertEquals(add.getString(R.string.family_qsrdfsjhm), toast());
		type(add, R.id.idnum_et, "12345");
		tap(add, R.id.send_btn);
		assertEquals(add.getString(R.string.family_sjhmbzq), toast());
		type(add, R.id.idnum_et, OTHER);
		tap(add, R.id.send_btn);
		assertEquals(add.getString(R.string.family_qsrdfhykh), toast());
		type(add, R.id.card_et, "8800000009999");
		tap(add, R.id.send_btn);
		assertEquals(add.getString(R.string.family_qxzhzyzjdgx), toast()); // apply mode: the head's relationship, as the form's hint says
		pickRelationship(add, 0);
		tap(add, R.id.send_btn);
		waitForToast("会员卡号不存在");
		// A server refusal leaves the form open for another try.
		assertFalse(add.isFinishing());
	}

	/** A join-message list the server refuses shows its message once and is not asked for again and again. */
	@Test
	public void joinMessagesTheServerRefusesAreToldOnce() throws Exception {
		// No member is signed in, so the server refuses the list.
		ApplyInvitationActivity requests = open(ApplyInvitationActivity.class); // signed out
		waitForToast("请先登录");
		// Several settle passes give any repeated request time to run; the count must stay at one
		// toast.
		for (int i = 0; i < 5; i++)
			settle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(requests.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	private static String decodeQr(Bitmap b) throws Exception {
		// `getPixels` fills one ARGB int per pixel, row by row, with the width as the stride.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		LuminanceSource src = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
		// The pure-barcode hint tells ZXing the image is only the code, with no surroundings to
		// search.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(src)), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
	}

	/** Registers OTHER with the requests the registration screen sends; returns its {HeaderKey, Token}. */
	private String[] registerOther() throws Exception {
		post("send_sms/sendPhoneCode/DJEHBSUAAY", form("phone", OTHER, "type", "reg"));
		// The code comes from the backend stub's last SMS to that phone, so the send must come
		// first; the reply supplies the new session.
		EsMyResponse r = (EsMyResponse) call("xl_reg/Reg/DJEHBSUAAY", EsMyResponse.class, "info[name]", "第二会员", "info[phone]", OTHER,
				"info[password]", PASSWORD, "info[password2]", PASSWORD, "info[comcode]", "S01", "info[code]", Backend.lastSms(OTHER));
		return new String[] { r.getHeaderKey(), r.getToken() };
	}

	/** Posts as the member of this session, then goes back to the signed-in one. */
	private void as(String[] session, String path, Map<String, String> params) throws Exception {
		// The current session is saved before switching, and the finally block restores it.
		Object hk = SharedPreferencesUtil.getObject("HeaderKey"), tk = SharedPreferencesUtil.getObject("Token");
		use(session);
		try {
			post(path, params);
		} finally {
			SharedPreferencesUtil.saveObject("HeaderKey", hk);
			SharedPreferencesUtil.saveObject("Token", tk);
		}
	}

	private void use(String[] session) {
		SharedPreferencesUtil.saveObject("HeaderKey", session[0]);
		SharedPreferencesUtil.saveObject("Token", session[1]);
	}

	private String myCard() throws Exception {
		// The card number of whichever member is signed in now.
		return ((MemberinfoResponse) call("xlclerk/fetchMemberInfo/DJEHBSUAAY", MemberinfoResponse.class)).getUserplus().getVipcode();
	}

	private FamilyResponse family() throws Exception {
		return (FamilyResponse) call("family/getFamily/DJEHBSUAAY", FamilyResponse.class);
	}

	/**
	 * The reply is returned without checking its error code, so that callers such as `family` can
	 * assert on error values.
	 */
	private HttpApiResponse call(String path, Class<? extends HttpApiResponse> cls, String... kv) throws Exception {
		return DefaultHttpApiClient.getDefaulRestApiClient().execute(new CommonRequest(path, form(kv), cls));
	}

	private static Map<String, String> form(String... kv) {
		Map<String, String> m = new HashMap<>();
		// The loop needs a full pair, so a trailing odd key is dropped; three arguments give one
		// entry.
		for (int i = 0; i + 1 < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	private void confirmDialog(int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Guards against clicking into a stale or closed dialog.
		assertTrue("dialog to confirm", d != null && d.isShowing());
		d.findViewById(button).performClick();
		// Lets the click's posted work run before the test carries on.
		idle();
	}

	/** Opens the relationship list, ticks its row at position and confirms. */
	private void pickRelationship(Activity screen, int position) {
		tap(screen, R.id.select_btn);
		// Waits until the latest dialog is the relationship list, not an earlier one.
		waitFor("relationship list", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		list.getAdapter().getView(position, null, list).findViewById(R.id.click_btn).performClick();
		// The list dialog confirms with `confirm0_btn`, unlike the other dialogs' `confirm_btn`.
		confirmDialog(R.id.confirm0_btn);
	}
}
