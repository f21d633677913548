package com.brivevex.stub;

import static com.brivevex.stub.Backend.*;
import static com.brivevex.stub.ShopApi.*;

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
 * Stands in for the cart and order side of the app's server (see Backend): adding to the cart or buying at once,
 * cart edits, the order preview (order/combine_info) with delivery, pick-up, full-cut and coupon choices, order
 * creation with totals computed from goods and delivery, the typed amount of a discount order, and reviews.
 */
class CartApi {

	static JsonObject item(Member m, String cartId) {
		for (JsonObject c : m.cart)
			if (str(c, "CartId").equals(cartId))
				return c;
		throw fail("购物车商品不存在");
	}

	static JsonObject sku(JsonObject c) {
		Map<String, String> v = new LinkedHashMap<>();
		for (String k : c.getAsJsonObject("v").keySet())
			v.put(k, str(c.getAsJsonObject("v"), k));
		JsonObject s = ShopApi.sku(goods(str(c, "goods_id")), v);
		if (s == null)
			throw fail("请选择商品规格");
		return s;
	}

	static void checkStock(JsonObject g, JsonObject sku, int n) {
		if (n < 1)
			throw fail("请输入购买数量");
		if (sku.get("stock").getAsInt() < n)
			throw fail(str(g, "title") + "库存不足");
		int limit = (int) num(g, "limit_buy");
		if (limit > 0 && n > limit)
			throw fail(str(g, "title") + "限购" + limit + "件");
	}

	/** A cart line as the cart (getShop) and the order preview (getOrder) read it. */
	static JsonObject line(JsonObject c) {
		JsonObject g = goods(str(c, "goods_id")), s = sku(c);
		return obj("id", str(g, "id"), "title", str(g, "title"), "do_title", str(g, "title"), "thumb", str(g, "thumb"), "CartNumber",
				str(c, "number"), "CartId", str(c, "CartId"), "CkeckedAttribute", c.get("v"), "goods_attribute", attrs(g),
				"set_attribute", rows(g), "display", "1", "status", "1", "inventory", s.get("stock").getAsInt(), "do_AttributePrice",
				money(num(s, "price")), "limit_buy", str(g, "limit_buy"), "is_point", "0", "point_price", "0", "is_preferential",
				str(g, "is_preferential"));
	}

	static long fen(double yuan) {
		return Math.round(yuan * 100);
	}

	static void register() {
		API.put("cart/cart_add", q -> {
			Member m = q.me();
			JsonObject g = goods(q.s("goods_id"));
			Map<String, String> v = new LinkedHashMap<>();
			for (JsonElement e : g.getAsJsonArray("attrs")) { // in the goods' own attribute order
				String k = str(e.getAsJsonObject(), "key"), val = q.s("goods_attribute[" + q.s("goods_id") + "][" + k + "]");
				if (val.isEmpty())
					throw fail("请选择" + str(e.getAsJsonObject(), "title"));
				v.put(k, val);
			}
			JsonObject s = ShopApi.sku(g, v);
			if (s == null)
				throw fail("该规格不存在");
			int n = q.i("number", 0);
			boolean now = q.s("type").equals("1");
			JsonObject c = null;
			if (!now)
				for (JsonObject o : m.cart)
					if (!o.get("hidden").getAsBoolean() && str(o, "goods_id").equals(str(g, "id")) && o.get("v").equals(tree(v)))
						c = o;
			checkStock(g, s, n + (c == null ? 0 : c.get("number").getAsInt()));
			if (c == null) {
				c = obj("CartId", next(), "goods_id", str(g, "id"), "number", 0, "v", v, "hidden", now, "mode", q.s("mode"),
						"deliveryID", q.s("deliveryID"));
				m.cart.add(c);
			}
			c.addProperty("number", c.get("number").getAsInt() + n);
			return ok("id", str(c, "CartId"), "Msg", now ? "成功" : "已加入购物车");
		});
		API.put("cart/fetchCartList", q -> {
			Member m = q.me();
			JsonObject data = new JsonObject();
			List<String> inCart = new ArrayList<>();
			for (JsonObject c : m.cart) {
				if (c.get("hidden").getAsBoolean())
					continue;
				JsonObject g = goods(str(c, "goods_id"));
				String sid = str(g, "store_id");
				if (!data.has(sid))
					data.add(sid, obj("title", str(store(sid), "title"), "good", new JsonArray()));
				data.getAsJsonObject(sid).getAsJsonArray("good").add(line(c));
				inCart.add(str(g, "id"));
			}
			if (data.size() == 0)
				throw fail(5, "购物车还是空的");
			JsonArray rel = new JsonArray();
			for (JsonElement e : seedArr("goods")) {
				JsonObject g = e.getAsJsonObject();
				if (!inCart.contains(str(g, "id")) && rel.size() < 4)
					rel.add(obj("id", str(g, "id"), "title", str(g, "title"), "thumb", str(g, "thumb"), "do_eshop_price",
							money(minPrice(g))));
			}
			return ok("data", data, "goodsRelation", rel);
		});
		API.put("cart/cartEdit", q -> {
			Member m = q.me();
			Map<String, String> counts = q.group("cart_id");
			if (counts.isEmpty())
				throw fail("请选择商品");
			for (Map.Entry<String, String> e : counts.entrySet()) {
				JsonObject c = item(m, e.getKey());
				int n;
				try {
					n = Integer.parseInt(e.getValue().trim());
				} catch (NumberFormatException ex) {
					throw fail("数量有误");
				}
				if (n == 0) {
					m.cart.remove(c);
					continue;
				}
				JsonObject v = c.getAsJsonObject("v").deepCopy();
				for (String k : v.keySet()) {
					String nv = q.s("attribute[" + e.getKey() + "][" + k + "]");
					if (!nv.isEmpty())
						v.addProperty(k, nv);
				}
				JsonObject probe = obj("goods_id", str(c, "goods_id"), "v", v);
				checkStock(goods(str(c, "goods_id")), sku(probe), n);
				c.add("v", v);
				c.addProperty("number", n);
			}
			return ok();
		});
		API.put("order/combine_info", q -> preview(q, q.me()));
		API.put("order/combine_create", q -> create(q, q.me()));
		API.put("eshop_list/pay_edit_price", q -> {
			Member m = q.me();
			double amt;
			try {
				amt = Double.parseDouble(q.s("total_actual_pay"));
			} catch (NumberFormatException e) {
				throw fail("请输入支付金额");
			}
			if (amt <= 0)
				throw fail("请输入支付金额");
			String[] ids = q.s("order_id").split(",");
			for (String id : ids) {
				JsonObject o = order(m, id.trim());
				if (!str(o, "status").equals("1"))
					throw fail("订单已支付");
				o.addProperty("pay_amount", money(amt / ids.length));
			}
			return ok();
		});
		API.put("eshop_show/eshop_addreview", q -> {
			Member m = q.me();
			JsonObject o = order(m, q.s("order_id"));
			if (!q.s("dosubmit").equals("1")) {
				if (!str(o, "status").equals("3"))
					throw fail("该订单暂不能评价");
				JsonArray d = new JsonArray();
				for (JsonElement e : o.getAsJsonArray("lines")) {
					JsonObject l = e.getAsJsonObject();
					if (!l.get("reviewed").getAsBoolean())
						d.add(obj("id", str(l, "id"), "goods_title", str(l, "title"), "goods_thumb", str(l, "thumb"), "store",
								str(o, "storename"), "inputtime", str(o, "inputtime"), "total_actual_pay", str(l, "amount")));
				}
				if (d.size() == 0)
					throw fail("该订单已评价");
				return ok("data", obj("detail", d));
			}
			for (Map.Entry<String, String> e : q.group("info").entrySet()) {
				String i = e.getKey();
				JsonObject l = find(o.getAsJsonArray("lines"), "id", q.s("info[" + i + "][id]"));
				if (l == null || l.get("reviewed").getAsBoolean())
					continue;
				int att = q.i("info[" + i + "][attitude]", 0);
				if (att < 1 || att > 5)
					throw fail("请为商品评分");
				if (q.s("info[" + i + "][content]").isEmpty())
					throw fail("请输入评价内容");
				JsonArray img = new JsonArray();
				for (int k = 0; q.p.containsKey("info[" + i + "][image][" + k + "]"); k++)
					img.add(q.s("info[" + i + "][image][" + k + "]"));
				boolean anon = q.s("anonym").equals("1");
				reviews.add(obj("goods_id", str(l, "goods_id"), "nickname", anon ? "匿名用户" : m.shownName(), "headimgurl", m.headimg,
						"content", q.s("info[" + i + "][content]"), "do_inputtime", now(), "image", img, "attitude", "" + att));
				l.addProperty("reviewed", true);
			}
			boolean all = true;
			for (JsonElement e : o.getAsJsonArray("lines"))
				all &= e.getAsJsonObject().get("reviewed").getAsBoolean();
			if (all)
				o.addProperty("status", "4");
			return ok("Msg", "评价成功");
		});
	}

	static JsonObject order(Member m, String id) {
		for (JsonObject o : m.orders)
			if (str(o, "id").equals(id))
				return o;
		throw fail("订单不存在");
	}

	/** The cart lines asked for, grouped by store, in cart order. */
	static Map<String, List<JsonObject>> byStore(Member m, Iterable<String> cartIds) {
		Map<String, List<JsonObject>> r = new LinkedHashMap<>();
		for (String id : cartIds) {
			JsonObject c = item(m, id);
			r.computeIfAbsent(str(goods(str(c, "goods_id")), "store_id"), k -> new ArrayList<>()).add(c);
		}
		if (r.isEmpty())
			throw fail("请选择要结算的商品");
		return r;
	}

	static double goodsTotal(List<JsonObject> lines) {
		double t = 0;
		for (JsonObject c : lines)
			t += num(sku(c), "price") * c.get("number").getAsInt();
		return t;
	}

	static JsonObject address(Member m, String id) {
		if (!id.isEmpty() && !id.equals("0"))
			return MemberApi.addr(m, id);
		for (JsonObject a : m.addresses)
			if (str(a, "set_default").equals("1"))
				return a;
		return m.addresses.isEmpty() ? null : m.addresses.get(0);
	}

	static JsonObject preview(Req q, Member m) {
		Map<String, List<JsonObject>> groups = byStore(m, q.group("cart_id").keySet());
		JsonObject goods = new JsonObject();
		double total = 0;
		int number = 0;
		String days = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) {
			JsonObject s = store(e.getKey());
			double t = goodsTotal(e.getValue());
			int n = 0;
			boolean since = true;
			JsonArray good = new JsonArray(), express = new JsonArray(), outlets = new JsonArray(), fullcut = new JsonArray(),
					coupons = new JsonArray(), times = new JsonArray(), types = new JsonArray();
			for (JsonObject c : e.getValue()) {
				n += c.get("number").getAsInt();
				since &= str(goods(str(c, "goods_id")), "is_since").equals("1");
				good.add(line(c));
			}
			for (JsonElement x : s.getAsJsonArray("express")) {
				JsonObject ex = x.getAsJsonObject();
				express.add(obj("express_id", str(ex, "express_id"), "express_name", str(ex, "express_name"), "express_price",
						"" + fen(num(ex, "express_price")), "do_express_price", money(num(ex, "express_price"))));
			}
			for (JsonElement x : s.getAsJsonArray("outlets"))
				outlets.add(pick(x.getAsJsonObject(), "id", "title", "erp_tablename"));
			for (JsonElement x : s.getAsJsonArray("fullcut")) {
				JsonObject f = x.getAsJsonObject();
				if (t >= num(f, "limit"))
					fullcut.add(obj("id", str(f, "id"), "title", str(f, "title"), "price", "" + fen(num(f, "price"))));
			}
			for (JsonObject c : m.coupons)
				if (str(c, "store_id").equals(e.getKey()) && str(c, "used").equals("0") && t >= num(c, "limit_price"))
					coupons.add(obj("coupon_id", str(c, "coupon_id"), "title", str(c, "title"), "price", "" + fen(num(c, "price"))));
			for (String[] h : new String[][] { { "1", "09:00", "12:00" }, { "2", "14:00", "18:00" } })
				times.add(obj("id", h[0], "b_sincetime", days + " " + h[1], "e_sincetime", days + " " + h[2]));
			types.add(obj("id", "1", "title", "配送"));
			if (since && outlets.size() > 0)
				types.add(obj("id", "2", "title", "自提"));
			goods.add(e.getKey(), obj("title", str(s, "title"), "number", "" + n, "total", "" + fen(t), "do_total", money(t), "jinli", "1",
					"shipping_type_list", types, "express", express, "selectOutletArr", outlets, "selectOutletNowArr", outlets,
					"sincetime_list", times, "selectFullcutArr", fullcut, "selectCouponArr", coupons, "good", good));
			total += t;
			number += n;
		}
		JsonObject a = address(m, q.s("addressEditId"));
		return ok("data", obj("selfAddress", a == null ? null : pick(a, "id", "name", "phone", "area", "address"), "goods", goods,
				"pay_type_list", new JsonArray(), "do_total", money(total), "number", "" + number, "total", "" + fen(total)));
	}

	static JsonObject create(Req q, Member m) {
		Map<String, List<JsonObject>> groups = byStore(m, q.group("cart_id").values());
		JsonObject addr = null;
		List<JsonObject> made = new ArrayList<>();
		for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) { // check everything before changing anything
			String sid = e.getKey(), mode = q.s("Freight[" + sid + "][0]");
			JsonObject s = store(sid);
			double t = goodsTotal(e.getValue()), freight = 0, cut = 0, coupon = 0;
			for (JsonObject c : e.getValue())
				checkStock(goods(str(c, "goods_id")), sku(c), c.get("number").getAsInt());
			String outlet = "";
			if (mode.equals("2")) {
				JsonObject o = find(s.getAsJsonArray("outlets"), "id", q.s("Freight[" + sid + "][2]"));
				if (o == null)
					throw fail("请选择自提门店");
				outlet = str(o, "title");
			} else {
				mode = "1";
				if (addr == null) {
					String id = q.s("getExid");
					if (id.isEmpty())
						throw fail("请选择收货地址");
					addr = MemberApi.addr(m, id);
				}
				JsonObject x = find(s.getAsJsonArray("express"), "express_id", q.s("Freight[" + sid + "][1]"));
				if (x == null)
					x = s.getAsJsonArray("express").get(0).getAsJsonObject();
				freight = num(x, "express_price");
			}
			if (!q.s("Fullcut[" + sid + "]").isEmpty()) {
				JsonObject f = find(s.getAsJsonArray("fullcut"), "id", q.s("Fullcut[" + sid + "]"));
				if (f == null || t < num(f, "limit"))
					throw fail("未达到满减条件");
				cut = num(f, "price");
			}
			JsonObject mine = null;
			if (!q.s("Coupon[" + sid + "]").isEmpty()) {
				for (JsonObject c : m.coupons)
					if (str(c, "coupon_id").equals(q.s("Coupon[" + sid + "]")) && str(c, "store_id").equals(sid)
							&& str(c, "used").equals("0"))
						mine = c;
				if (mine == null || t < num(mine, "limit_price"))
					throw fail("优惠券不可用");
				coupon = num(mine, "price");
			}
			double total = Math.max(0.01, t + freight - cut - coupon);
			JsonArray lines = new JsonArray();
			for (JsonObject c : e.getValue()) {
				JsonObject g = goods(str(c, "goods_id"));
				double price = num(sku(c), "price");
				lines.add(obj("id", next(), "goods_id", str(g, "id"), "title", str(g, "title"), "thumb", str(g, "thumb"), "v", c.get("v"),
						"price", money(price), "number", c.get("number").getAsInt(), "amount",
						money(price * c.get("number").getAsInt()), "reviewed", false, "CartId", str(c, "CartId")));
			}
			made.add(obj("id", "", "order_sn", "", "store_id", sid, "storename", str(s, "title"), "status", "1", "mode", mode,
					"outlet", outlet, "address", addr == null || mode.equals("2") ? null : addr.deepCopy(), "goods_total", money(t),
					"freight", money(freight), "fullcut", money(cut), "coupon", money(coupon), "coupon_id",
					mine == null ? "" : str(mine, "coupon_id"), "total", money(total), "pay_amount", money(total), "message",
					q.s("message_to_seller[" + sid + "]"), "invoice", q.s("invoice[" + sid + "]"), "since",
					q.s("since_btime") + (q.s("since_btime").isEmpty() ? "" : " - " + q.s("since_etime")), "inputtime", now(),
					"lines", lines));
		}
		List<String> ids = new ArrayList<>();
		for (JsonObject o : made) {
			String id = next();
			o.addProperty("id", id);
			o.addProperty("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
			for (JsonElement e : o.getAsJsonArray("lines")) {
				JsonObject l = e.getAsJsonObject();
				JsonObject c = item(m, str(l, "CartId")), s = sku(c), g = goods(str(l, "goods_id"));
				s.addProperty("stock", s.get("stock").getAsInt() - l.get("number").getAsInt());
				g.addProperty("volume", "" + ((int) num(g, "volume") + l.get("number").getAsInt()));
				m.cart.remove(c);
			}
			for (JsonObject c : m.coupons)
				if (str(c, "coupon_id").equals(str(o, "coupon_id")))
					c.addProperty("used", "1");
			m.orders.add(o);
			ids.add(id);
		}
		return ok("orderids", ids, "Msg", "下单成功");
	}
}
