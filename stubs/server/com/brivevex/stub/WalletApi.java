/*
 * Holds payments only in a static map that clear() empties, and only xlpay/pay ever marks one paid
 * and settles it, so orders and recharges sent through the outside payment routes stay unpaid
 * here.
 */
package com.brivevex.stub;

import static com.brivevex.stub.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the card wallet and payment side of the app's server (see Backend): opening, binding and
 * unbinding the wallet, balances with frozen (locked) amounts, the pay password, recharge items, recharges and
 * their records, payments (pay/addpayorder, pay/addpaycard, pay/getPayType), card payment by pay password and
 * SMS code (xlpay/pay, the only method that pays), the spending records made by those payments, and the order
 * payloads handed to the outside payment stand-ins (appalipay/sign, allinpay/pay, appwxpay/sign, hipay/pay).
 */
class WalletApi {

	static Map<String, JsonObject> payments = new LinkedHashMap<>();

	static void clear() {
		payments = new LinkedHashMap<>();
	}

	static String curName(String cur) {
		JsonObject c = find(seedArr("currencies"), "id", cur);
		if (c == null)
			throw fail("币种不存在");
		return str(c, "name");
	}

	static double locked(Member m, String cur) {
		double t = 0;
		for (JsonObject l : m.locks)
			if (str(l, "currency").equals(cur) && str(l, "thaw").compareTo(today()) > 0)
				t += num(l, "amount");
		return t;
	}

	static double lockedAll(Member m) {
		double t = 0;
		for (JsonElement e : seedArr("currencies"))
			t += locked(m, str(e.getAsJsonObject(), "id"));
		return t;
	}

	static Member wallet(Req q) {
		Member m = q.me();
		if (m.xldyk == 0)
			throw fail("您还没有开通钱包");
		if (m.xldyk == 2)
			throw fail("您的钱包未绑定");
		return m;
	}

	static JsonObject payment(Member m, String payid) {
		JsonObject p = payments.get(payid);
		if (p == null || !str(p, "member").equals(m.id))
			throw fail("支付单不存在");
		return p;
	}

	static JsonObject payReply(JsonObject p) {
		double amt = num(p, "amount");
		return ok("order_url", str(p, "order_url"), "id", str(p, "ref"), "payid", str(p, "payid"), "data",
				obj("Total_fee", "" + CartApi.fen(amt), "do_Total_fee", money(amt), "expiry", str(p, "expiry")));
	}

	static JsonObject newPayment(Member m, String kind, String ref, double amount, String url, String title) {
		String payid = "P" + next();
		JsonObject p = obj("payid", payid, "member", m.id, "kind", kind, "ref", ref, "amount", money(amount), "order_url", url,
				"title", title, "paid", false, "expiry",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 1800000L)));
		payments.put(payid, p);
		return p;
	}

	static JsonObject item(String id) {
		for (Map.Entry<String, JsonElement> e : seedObj("recharge").entrySet())
			for (JsonElement i : e.getValue().getAsJsonArray())
				if (str(i.getAsJsonObject(), "id").equals(id))
					return i.getAsJsonObject();
		throw fail("充值项目不存在");
	}

	/** A recharge item as the recharge screens read it (RechargeValueData). */
	static JsonObject shown(JsonObject it) {
		String cur = str(it, "currency_type");
		double amt = num(it, "item_amt"), pay = num(it, "pay_amt");
		JsonArray rgb = new JsonArray();
		rgb.add(230);
		rgb.add(60);
		rgb.add(60);
		return put(it.deepCopy(), "mid", "0", "is_use_coupon", "0", "is_vip_pref", "0", "currency_name", curName(cur), "coupon",
				new JsonArray(), "is_first_pay", "0", "first_give_coupon", new JsonArray(), "every_give_coupon", new JsonArray(),
				"bestpaytype", "", "bestcouponid", "", "pic", str(find(seedArr("currencies"), "id", cur), "pic"), "view_config",
				obj("img", "", "banner", amt > pay ? "限时优惠" : "", "title", money(amt) + "元", "content", "售价" + money(pay) + "元", "rgb",
						rgb));
	}

	static void register() {
		API.put("xl_balance/getbalance", q -> {
			Member m = q.me();
			if (m.xldyk == 0)
				throw fail("您还没有开通钱包");
			JsonArray bal = new JsonArray();
			for (JsonElement e : seedArr("currencies")) {
				JsonObject c = e.getAsJsonObject();
				String cur = str(c, "id");
				double spent = 0;
				for (JsonObject s : m.spends)
					if (str(s, "currency").equals(cur))
						spent += num(s, "amount");
				bal.add(obj("id", cur, "card_num", m.vipcode, "categoryname", str(c, "name"), "currency", cur, "currencyname",
						str(c, "name"), "balance", money(m.bal(cur) - locked(m, cur)), "saleamt", money(spent), "memberlevel",
						MemberApi.levelName(m), "pic", str(c, "pic")));
			}
			double freeze = lockedAll(m);
			String thaw = ""; // when the last locked amount is released
			for (JsonObject l : m.locks)
				if (str(l, "thaw").compareTo(today()) > 0 && str(l, "thaw").compareTo(thaw) > 0)
					thaw = str(l, "thaw");
			return ok("data", obj("level", MemberApi.levelCode(m), "id", m.id, "card_name", m.name, "card_num", m.vipcode,
					"card_phone", m.phone, "card_id", m.idcard, "card_create_time", m.openedAt, "card_sum",
					money(m.total()), "status", m.xldyk == 1 ? "1" : "2", "categoryname", "储值卡", "head_img", m.headimg,
					"card_main_num", m.vipcode, "subsidiary", "", "is_subsidiary", "0", "card_expire_time", thaw, "freeze", money(freeze),
					"sum", money(m.total() - freeze), "categoryid", 1, "balance", bal));
		});
		API.put("xl_balance/getclockinfo", q -> {
			Member m = wallet(q);
			JsonArray a = new JsonArray();
			for (JsonObject l : m.locks)
				if (str(l, "thaw").compareTo(today()) > 0)
					a.add(obj("amount", str(l, "amount"), "bizDate", str(l, "date"), "thawEstimate", str(l, "thaw"), "bizType",
							str(l, "type")));
			return ok("data", a);
		});
		API.put("xl_balance/open", q -> {
			Member m = q.me();
			if (m.xldyk != 0)
				throw fail("钱包已开通");
			if (!q.s("cardcode").equals(m.vipcode))
				throw fail("会员卡号有误");
			if (!m.idcard.isEmpty() && !m.idcard.equalsIgnoreCase(q.s("idcode")))
				throw fail("身份证号与会员信息不符");
			if (!q.s("pass").matches("\\d{6}"))
				throw fail("支付密码须为6位数字");
			checkSms(m.phone, q.s("yzmcode"));
			if (m.idcard.isEmpty())
				m.idcard = q.s("idcode");
			m.payPass = q.s("pass");
			m.xldyk = 1;
			m.openedAt = now();
			for (Map.Entry<String, JsonElement> e : seedObj("openBalance").entrySet())
				m.balance.put(e.getKey(), e.getValue().getAsDouble());
			return ok("Msg", "开通成功");
		});
		API.put("xl_balance/bind", q -> {
			Member m = q.me();
			if (m.xldyk == 0)
				throw fail("该会员还没有钱包，请先开通");
			if (m.xldyk == 1)
				throw fail("钱包已绑定");
			if (!q.s("cardcode").equals(m.vipcode))
				throw fail("卡号有误");
			if (!m.idcard.equalsIgnoreCase(q.s("idcode")))
				throw fail("身份证号有误");
			if (!q.s("username").equals(m.name))
				throw fail("姓名与会员卡不符");
			checkSms(q.s("phone").isEmpty() ? m.phone : q.s("phone"), q.s("code"));
			m.xldyk = 1;
			return ok("Msg", "绑定成功");
		});
		API.put("xl_balance/unbind", q -> {
			wallet(q).xldyk = 2;
			return ok("Msg", "解绑成功");
		});
		API.put("xlmembercard/modPayPass", q -> {
			Member m = wallet(q);
			if (!q.s("cardcode").isEmpty() && !q.s("cardcode").equals(m.vipcode))
				throw fail("卡号有误");
			checkSms(m.phone, q.s("code"));
			if (!q.s("oldpasswd").equals(m.payPass))
				throw fail("原支付密码错误");
			if (!q.s("newpasswd").matches("\\d{6}"))
				throw fail("支付密码须为6位数字");
			if (!q.s("newpasswd").equals(q.s("new2passwd")))
				throw fail("两次输入的密码不一致");
			m.payPass = q.s("newpasswd");
			return ok("Msg", "修改成功");
		});

		// ------------------------------------------------------------ recharge
		API.put("xlapp/getXlCardList", q -> {
			JsonObject d = new JsonObject();
			for (Map.Entry<String, JsonElement> e : seedObj("recharge").entrySet()) {
				JsonArray a = new JsonArray();
				for (JsonElement i : e.getValue().getAsJsonArray())
					a.add(shown(i.getAsJsonObject()));
				d.add(e.getKey(), a);
			}
			return ok("Data", d, "weburl", base + "web/app/recharge");
		});
		API.put("xlapp/getXlCardById", q -> ok("Data", shown(item(q.s("rid")))));
		API.put("pay/addpaycard", q -> {
			Member m = wallet(q);
			JsonObject it = item(q.s("RecItemId"));
			String cur = str(it, "currency_type");
			double pay = num(it, "pay_amt");
			String recNo = "R" + next();
			m.recharges.add(obj("rec_no", recNo, "recharge_amt", money(num(it, "item_amt")), "pay_amt", money(pay), "rec_accno",
					m.vipcode, "rec_status", "0", "currency_type", cur, "currency_name", curName(cur), "create_time", now(),
					"pay_type", "", "xlkrec_no", "", "item", str(it, "id")));
			return payReply(newPayment(m, "recharge", recNo, pay, "app/member/recharge?rec_no=" + recNo, str(it, "item_name")));
		});
		API.put("xlmembercard/xlCardRechanges", q -> {
			Member m = q.me();
			JsonObject r = find(arr(m.recharges), "rec_no", q.s("id"));
			if (r == null)
				throw fail("充值记录不存在");
			if (!str(r, "rec_status").equals("1"))
				throw fail("充值未完成");
			return ok("Open", "0", "OpenUrl", "");
		});
		API.put("xlmembercard/getXlCardRechargeRecord", q -> {
			Member m = q.me();
			List<JsonObject> all = new ArrayList<>();
			for (int i = m.recharges.size() - 1; i >= 0; i--)
				if (str(m.recharges.get(i), "rec_status").equals("1"))
					all.add(put(pick(m.recharges.get(i), "rec_no", "recharge_amt", "pay_amt", "rec_accno", "rec_status", "currency_name",
							"create_time", "pay_type", "xlkrec_no"), "currency_type", // the record screen names the card by its code
							str(find(seedArr("currencies"), "id", str(m.recharges.get(i), "currency_type")), "code")));
			return ok("data", arr(page(all, q)));
		});

		// ------------------------------------------------------------ payments
		API.put("pay/addpayorder", q -> {
			Member m = q.me();
			double amt = 0;
			List<String> titles = new ArrayList<>();
			for (String id : q.s("id").split(",")) {
				JsonObject o = CartApi.order(m, id.trim());
				if (!str(o, "status").equals("1"))
					throw fail("订单已支付");
				amt += num(o, "pay_amount");
				titles.add(str(o, "order_sn"));
			}
			for (JsonObject p : payments.values()) // an order asked for again keeps its payment
				if (str(p, "ref").equals(q.s("id")) && !p.get("paid").getAsBoolean() && num(p, "amount") == amt)
					return payReply(p);
			return payReply(newPayment(m, "order", q.s("id"), amt, "app/member/order?ids=" + q.s("id"), "订单" + String.join(",", titles)));
		});
		API.put("pay/getPayType", q -> {
			Member m = q.me();
			JsonObject p = payment(m, q.s("payid"));
			JsonArray list = new JsonArray();
			String target = str(p, "kind").equals("recharge") ? str(find(arr(m.recharges), "rec_no", str(p, "ref")), "currency_type") : "";
			for (JsonElement e : seedArr("currencies")) {
				JsonObject c = e.getAsJsonObject();
				String cur = str(c, "id");
				if (cur.equals(target))
					continue;
				double avail = m.bal(cur) - locked(m, cur);
				list.add(obj("id", cur, "name", str(c, "name") + "(余额" + money(avail) + ")", "image", str(c, "pic"), "isEnoughPay",
						avail >= num(p, "amount") ? "1" : "0"));
			}
			JsonArray other = new JsonArray();
			other.add(obj("name", "钱包支付", "image", base + "img/wallet.png", "showFlag", m.xldyk == 1 ? "1" : "0", "payList", list));
			return ok("Data", put(pick(seedObj("payShow"), "weChatPayShow", "alipayShow", "allinpayShow"), "other", other), "hiPayFlag",
					obj("codeValue", str(seedObj("payShow"), "hiPayFlag")));
		});
		API.put("xlpay/pay", q -> {
			Member m = wallet(q);
			JsonObject p = payment(m, q.s("payid"));
			if (p.get("paid").getAsBoolean())
				throw fail("该订单已支付");
			if (str(p, "kind").equals("order"))
				for (String id : str(p, "ref").split(","))
					if (!str(CartApi.order(m, id.trim()), "status").equals("1"))
						throw fail("该订单已支付");
			String cur = q.s("info[currency]");
			curName(cur);
			if (m.payPass == null || !m.payPass.equals(q.s("info[payPwd]")))
				throw fail("支付密码错误");
			checkSms(m.phone, q.s("info[code]"));
			double amt = num(p, "amount");
			if (m.bal(cur) - locked(m, cur) < amt)
				throw fail("余额不足");
			m.balance.put(cur, m.bal(cur) - amt);
			p.addProperty("paid", true);
			sms.remove(m.phone);
			settle(m, p, cur);
			return ok("Msg", "支付成功");
		});
		API.put("appalipay/sign", q -> {
			JsonObject p = payment(q.me(), q.s("payid"));
			// Returns a plain query string with no app_id, method, sign_type or sign, so it is not
			// an order string the Alipay app SDK accepts. Alipay expects one signed with the
			// merchant's private key.
			return ok("data", "out_trade_no=" + str(p, "payid") + "&total_amount=" + str(p, "amount") + "&subject=" + str(p, "title"));
		});
		API.put("allinpay/pay", q -> {
			JsonObject p = payment(q.me(), q.s("payid"));
			return ok("data", G.toJson(obj("orderNo", str(p, "payid"), "orderAmount", "" + CartApi.fen(num(p, "amount")),
					"productName", str(p, "title"), "orderDatetime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))));
		});
		API.put("appwxpay/sign", q -> {
			JsonObject p = payment(q.me(), q.s("payid"));
			String nonce = digits(16), ts = "" + System.currentTimeMillis() / 1000;
			// paySign here is the uppercase hex of Java's String.hashCode over payid, nonce and
			// timestamp, and prepayid is made up from the payid. WeChat Pay checks an MD5 or
			// HMAC-SHA256 signature over the sorted parameters, keyed by the merchant key, so the
			// WeChat SDK would reject these parameters.
			return ok("data", obj("appParameters", obj("appid", str(seedObj("payShow"), "wxAppId"), "partnerid", "1900000109", "package",
					"Sign=WXPay", "prepayid", "wx" + str(p, "payid"), "noncestr", nonce, "timestamp", ts, "paySign",
					Integer.toHexString((str(p, "payid") + nonce + ts).hashCode()).toUpperCase())));
		});
		API.put("hipay/pay", q -> {
			JsonObject p = payment(q.me(), q.s("payid"));
			return ok("data", "payid=" + str(p, "payid") + "&curids=" + q.s("curids") + "&amount=" + str(p, "amount"));
		});

		// ------------------------------------------------------------ spending records
		API.put("xlapp/cardBalanceDetail", q -> {
			Member m = q.me();
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject s : spends(m, q.s("beginTime"), q.s("endTime")))
				if (q.s("currency").isEmpty() || str(s, "currency").equals(q.s("currency")))
					all.add(obj("storename", str(s, "storename"), "saleamount", str(s, "amount"), "saledate", str(s, "time")));
			int size = 10, max = Math.max(1, (all.size() + size - 1) / size);
			q.p.put("pagesize", "" + size);
			return ok("data", obj("sale", arr(page(all, q))), "page", q.i("page", 1), "maxpage", max);
		});
		API.put("xlapp/GetSaleMast", q -> {
			Member m = q.me();
			List<JsonObject> all = new ArrayList<>();
			List<String> seen = new ArrayList<>();
			for (JsonObject s : spends(m, q.s("dateS"), q.s("dateE")))
				if (!seen.contains(str(s, "comCode") + str(s, "date"))) {
					seen.add(str(s, "comCode") + str(s, "date"));
					all.add(obj("comCode", str(s, "comCode"), "billDate", str(s, "date")));
				}
			return ok("data", obj("sale", arr(page(all, q))));
		});
		API.put("xlapp/GetSaleMastDetail", q -> {
			Member m = q.me();
			JsonArray sale = new JsonArray();
			for (JsonObject s : m.spends)
				if (str(s, "comCode").equals(q.s("comCode")) && str(s, "date").equals(q.s("date"))) {
					JsonArray d = new JsonArray();
					for (JsonElement e : s.getAsJsonArray("items")) {
						JsonObject i = e.getAsJsonObject();
						d.add(obj("posNo", str(s, "posno"), "billId", str(s, "billid"), "deptName", str(s, "storename"), "spName",
								str(i, "name"), "spClassName", str(i, "class"), "salePrice", str(i, "price"), "saleAmt", str(i, "amount"),
								"saleQty", str(i, "qty")));
					}
					sale.add(obj("No", str(s, "billid"), "Amt", str(s, "amount"), "detail", d));
				}
			return ok("data", obj("sale", sale));
		});
		API.put("gold_incentive/getsalelist", q -> {
			Member m = q.me();
			List<JsonObject> all = new ArrayList<>();
			String cur = q.s("currency").equals("币种选择") ? "" : q.s("currency"); // the picker's 全部币种 entry
			for (JsonObject s : spends(m, q.s("startdate"), q.s("enddate")))
				if (cur.isEmpty() || str(s, "currency").equals(cur))
					all.add(obj("posno", str(s, "posno"), "billid", str(s, "billid"), "cardcode", m.vipcode, "saledate", str(s, "time"),
							"direction", "1", "saleamount", str(s, "amount"), "actuallyPaid", str(s, "amount"), "storeid",
							str(s, "comCode"), "storename", str(s, "storename"), "giftEncourage", "0.00", "receiveEncourage", "0.00"));
			return ok("data", obj("salelist", arr(page(all, q))));
		});
		API.put("gold_incentive/getsaledetail", q -> {
			Member m = q.me();
			for (JsonObject s : m.spends)
				if (str(s, "billid").equals(q.s("billid")) && str(s, "posno").equals(q.s("posno"))) {
					StringBuilder remark = new StringBuilder();
					for (JsonElement e : s.getAsJsonArray("items"))
						remark.append(remark.length() > 0 ? "，" : "").append(str(e.getAsJsonObject(), "name")).append("×")
								.append(str(e.getAsJsonObject(), "qty"));
					JsonArray cl = new JsonArray();
					cl.add(obj("currencyname", str(s, "currencyname"), "saleamount", str(s, "amount")));
					return ok("data", obj("cardcode", m.vipcode, "direction", "1", "saleamount", str(s, "amount"), "actuallyPaid",
							str(s, "amount"), "storeid", str(s, "comCode"), "storename", str(s, "storename"), "dealTime", str(s, "time"),
							"remark", remark.toString(), "receiveEncourage", "0.00", "currencyList", cl, "promotions", new JsonArray()));
				}
			throw fail("消费记录不存在");
		});
		API.put("xlapp/xlApplyDealBarcode", q -> {
			Member m = wallet(q);
			long t = System.currentTimeMillis();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return ok("data", obj("cardNo", m.vipcode, "codeType", "1", "barCode", "6" + m.vipcode.substring(2) + digits(6), "applyTime",
					f.format(new Date(t)), "validSecond", "60", "outTime", f.format(new Date(t + 60000))));
		});
	}

	/** The member's spending records between two dates (yyyy-MM-dd, either may be empty), newest first. */
	static List<JsonObject> spends(Member m, String from, String to) {
		List<JsonObject> r = new ArrayList<>();
		for (int i = m.spends.size() - 1; i >= 0; i--) {
			JsonObject s = m.spends.get(i);
			String d = str(s, "date");
			if ((from.isEmpty() || d.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
					&& (to.isEmpty() || d.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0))
				r.add(s);
		}
		return r;
	}

	/** What a paid payment does: orders become paid (points earned), a recharge credits its card kind. */
	static void settle(Member m, JsonObject p, String cur) {
		double amt = num(p, "amount");
		JsonArray items = new JsonArray();
		String store = "线上商城", comCode = "ONLINE";
		if (str(p, "kind").equals("order")) {
			for (String id : str(p, "ref").split(",")) {
				JsonObject o = CartApi.order(m, id.trim());
				o.addProperty("status", "3"); // paid; the stand-in has no shipping, so it waits for a review
				o.addProperty("paytime", now());
				store = str(o, "storename");
				comCode = str(o, "store_id");
				for (JsonElement e : o.getAsJsonArray("lines")) {
					JsonObject l = e.getAsJsonObject();
					JsonObject g = ShopApi.goods(str(l, "goods_id"));
					items.add(obj("name", str(l, "title"), "class", str(find(seedArr("types"), "id", str(g, "type")), "title"), "price",
							str(l, "price"), "qty", str(l, "number"), "amount", str(l, "amount")));
				}
			}
			int pts = (int) Math.floor(amt);
			m.onlinePoint += pts;
			m.onlineTotalPoint += pts;
		} else {
			JsonObject r = find(arr(m.recharges), "rec_no", str(p, "ref"));
			JsonObject it = item(str(r, "item"));
			String to = str(r, "currency_type");
			double face = num(it, "item_amt"), pay = num(it, "pay_amt");
			m.balance.put(to, m.bal(to) + face);
			if (face > pay) // the gift part stays locked for a month
				m.locks.add(obj("currency", to, "amount", money(face - pay), "date", now(), "thaw",
						new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86400000L)), "type", "充值赠送"));
			r.addProperty("rec_status", "1");
			r.addProperty("pay_type", curName(cur) + "支付");
			r.addProperty("xlkrec_no", str(p, "payid"));
			items.add(obj("name", str(it, "item_name"), "class", "充值", "price", money(pay), "qty", "1", "amount", money(pay)));
			store = "会员中心";
		}
		m.spends.add(obj("billid", str(p, "payid"), "posno", "APP01", "comCode", comCode, "storename", store, "date", today(), "time",
				now(), "currency", cur, "currencyname", curName(cur), "amount", money(amt), "items", items));
	}
}
