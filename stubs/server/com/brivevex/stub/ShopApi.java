/*
 * Registers request handlers, keyed by path, into Backend's API map, and answers them from the
 * seed data plus a little in-memory state. register() also calls CartApi.register() and news(), so
 * all three groups of routes are added together. Claimed gift-packet keys, goods reviews, news
 * comments and news likes (a set of member ids per article) are held in static collections.
 * clear() replaces those collections with empty ones and moves each flash sale's start and end to
 * hours counted from the time it runs. Handlers reject unknown ids and bad input by throwing
 * fail(...) rather than returning an error reply.
 */
package com.brivevex.stub;

import static com.brivevex.stub.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the shop side of the app's server (see Backend): start and home pages, categories, goods lists and
 * details with specs and stock, stores, favourites, coupons, the cart, orders with their totals, reviews, news with
 * visits, likes and comments, and the small community and flash-sale pages.
 */
class ShopApi {

	static Set<String> packets = new HashSet<>();
	static List<JsonObject> reviews = new ArrayList<>(), comments = new ArrayList<>();
	static Map<String, Set<String>> praises = new LinkedHashMap<>();

	static void clear() {
		packets = new HashSet<>();
		reviews = new ArrayList<>();
		comments = new ArrayList<>();
		praises = new LinkedHashMap<>();
		long now = System.currentTimeMillis() / 1000;
		for (JsonElement e : seedArr("seckill")) { // the sale runs from/to these hours around the server's start
			JsonObject k = e.getAsJsonObject();
			k.addProperty("start", now + 3600L * k.getAsJsonArray("hours").get(0).getAsInt());
			k.addProperty("end", now + 3600L * k.getAsJsonArray("hours").get(1).getAsInt());
		}
	}

	static JsonObject goods(String id) {
		JsonObject g = find(seedArr("goods"), "id", id);
		if (g == null)
			throw fail("商品不存在");
		return g;
	}

	static JsonObject store(String id) {
		JsonObject s = find(seedArr("stores"), "id", id);
		if (s == null)
			throw fail("店铺不存在");
		return s;
	}

	static int stock(JsonObject g) {
		int n = 0;
		for (JsonElement e : g.getAsJsonArray("skus"))
			n += e.getAsJsonObject().get("stock").getAsInt();
		return n;
	}

	/** The sku of g whose values are these attribute choices, or null. */
	static JsonObject sku(JsonObject g, Map<String, String> choice) {
		for (JsonElement e : g.getAsJsonArray("skus")) {
			JsonObject v = e.getAsJsonObject().getAsJsonObject("v");
			boolean all = v.size() == choice.size();
			for (String k : v.keySet())
				all &= str(v, k).equals(choice.get(k));
			if (all)
				return e.getAsJsonObject();
		}
		return null;
	}

	static String skuKey(JsonObject v) {
		StringBuilder b = new StringBuilder();
		for (String k : v.keySet())
			b.append(b.length() > 0 ? ";" : "").append(k).append('_').append(str(v, k));
		return b.toString();
	}

	/** set_attribute rows: one per sku, in the shape SelectionSpecificationPopwindow and the cart read. */
	static JsonArray rows(JsonObject g) {
		JsonArray a = new JsonArray();
		for (JsonElement e : g.getAsJsonArray("skus")) {
			JsonObject s = e.getAsJsonObject();
			String p = money(num(s, "price"));
			a.add(obj("attribute", skuKey(s.getAsJsonObject("v")), "attribute1", s.get("v"), "eshop_price", p, "do_eshop_price", p,
					"package_price", p, "group_price", p, "do_group_price", p, "inventory", s.get("stock").getAsInt()));
		}
		return a;
	}

	/** goods_attribute: {key: {attribute_id, attribute_text, title}} */
	static JsonObject attrs(JsonObject g) {
		JsonObject o = new JsonObject();
		for (JsonElement e : g.getAsJsonArray("attrs")) {
			JsonObject a = e.getAsJsonObject();
			o.add(str(a, "key"), obj("attribute_id", str(a, "key"), "attribute_text", str(a, "values"), "title", str(a, "title")));
		}
		return o;
	}

	static double minPrice(JsonObject g) {
		double p = Double.MAX_VALUE;
		for (JsonElement e : g.getAsJsonArray("skus"))
			p = Math.min(p, num(e.getAsJsonObject(), "price"));
		return p;
	}

	static JsonObject listItem(JsonObject g) {
		return obj("id", str(g, "id"), "title", str(g, "title"), "do_title", str(g, "title"), "thumb", str(g, "thumb"),
				"do_eshop_price", money(minPrice(g)), "inventory", stock(g), "is_point", "0", "point_price", "0",
				"is_preferential", str(g, "is_preferential"), "is_year", "0");
	}

	/** The category and all categories under it, by id. */
	static void subtree(JsonArray cats, String id, boolean in, Set<String> out) {
		for (JsonElement e : cats) {
			JsonObject c = e.getAsJsonObject();
			boolean here = in || str(c, "id").equals(id);
			if (here)
				out.add(str(c, "id"));
			for (String k : new String[] { "secondLevelTypeList", "thirdLevelTypeList" })
				if (c.has(k))
					subtree(c.getAsJsonArray(k), id, here, out);
		}
	}

	static List<JsonObject> filter(Req q) {
		Set<String> cats = new HashSet<>();
		if (!q.s("category_id").isEmpty())
			subtree(seedArr("categories"), q.s("category_id"), false, cats);
		String key = q.s("key"), lo = q.s("low_price"), hi = q.s("highest_price");
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement e : seedArr("goods")) {
			JsonObject g = e.getAsJsonObject();
			double p = minPrice(g);
			if (!q.s("category_id").isEmpty() && !cats.contains(str(g, "category")))
				continue;
			if (!key.isEmpty() && !str(g, "title").contains(key) && !str(g, "keywords").contains(key))
				continue;
			if (!q.s("brand").isEmpty() && !q.s("brand").equals(str(g, "brand")))
				continue;
			if (!q.s("type").isEmpty() && !q.s("type").equals(str(g, "type")))
				continue;
			if (!q.s("store_id").isEmpty() && !q.s("store_id").equals(str(g, "store_id")))
				continue;
			if (q.s("is_preferential").equals("1") && !str(g, "is_preferential").equals("1"))
				continue;
			try {
				if (!lo.isEmpty() && p < Double.parseDouble(lo) || !hi.isEmpty() && p > Double.parseDouble(hi))
					continue;
			} catch (NumberFormatException ex) {
				throw fail("价格区间有误");
			}
			r.add(g);
		}
		switch (q.s("order")) {
		case "is_new":
			r.sort(Comparator.comparing((JsonObject g) -> str(g, "add_time")).reversed());
			break;
		case "volume_desc":
			r.sort(Comparator.comparingDouble((JsonObject g) -> -num(g, "volume")));
			break;
		case "eshop_price_desc":
			r.sort(Comparator.comparingDouble((JsonObject g) -> -minPrice(g)));
			break;
		case "eshop_price_asc":
			r.sort(Comparator.comparingDouble(ShopApi::minPrice));
			break;
		default:
		}
		return r;
	}

	static JsonObject review(JsonObject r) {
		return obj("headimgurl", str(r, "headimgurl"), "nickname", str(r, "nickname"), "content", str(r, "content"));
	}

	static JsonObject lastReview(String goodsId) {
		for (int i = reviews.size() - 1; i >= 0; i--)
			if (str(reviews.get(i), "goods_id").equals(goodsId))
				return review(reviews.get(i));
		return null;
	}

	static void register() {
		// ------------------------------------------------------------ start and home
		API.put("startimg/getImg", q -> ok("Data", seed.get("start")));
		API.put("xlclerk/getVersion", q -> ok("Data", seed.get("mandatoryUpdate")));
		API.put("xlapp/homeshow", q -> ok("Data", seed.get("homeshow")));
		API.put("xlclerk/getHomeNavtigationButton", q -> ok("Data", seed.get("homeButton")));
		API.put("eshop/getShopNavForFlex", q -> ok("data", seed.get("nav")));
		API.put("xlapp/eshop_index_detail", q -> {
			JsonArray news = new JsonArray();
			for (JsonElement e : seedArr("news"))
				news.add(newsItem(e.getAsJsonObject(), q.m));
			JsonObject d = obj("banner", obj("list", seed.get("banners")), "nav", new JsonObject(), "new_alone", obj("list", news),
					"ad", obj("list", seed.get("blocks"), "tag", "", "store_id", 0), "contentmsglist", new JsonArray());
			return ok("data", d);
		});
		API.put("message/news_see", q -> {
			int n = 0;
			if (q.m != null)
				for (JsonObject j : MemberApi.joins)
					if (str(j, "to").equals(q.m.id))
						n++;
			return ok("count", n);
		});
		API.put("xlapp/getFxPic", q -> {
			JsonElement p = seed.get("fxpic");
			return ok("data", obj("x", p, "xx", p, "xxx", p));
		});
		API.put("xlapp/getHotKey", q -> ok("Key", seedArr("hotKeys")));
		API.put("community/getCommunityData", q -> put(ok(), "titleList", seedObj("community").get("titleList"), "bannerList",
				seedObj("community").get("bannerList"), "video", seedObj("community").get("video")));
		API.put("xlclerk/getIsPacket", q -> {
			if (packets.contains(q.s("key")))
				throw fail(1, "您已领取过礼包");
			return ok();
		});
		API.put("xlclerk/getPacket", q -> {
			if (q.s("key").isEmpty() || find(seedArr("comlist"), "comCode", q.s("com")) == null)
				throw fail("礼包二维码无效");
			if (!packets.add(q.s("key")))
				throw fail(1, "您已领取过礼包");
			return ok("Msg", "领取成功，请到" + MemberApi.comName(q.s("com")) + "领取礼包");
		});

		// ------------------------------------------------------------ catalogue
		API.put("eshop_list/eshop_type_list", q -> ok("data", seedArr("categories")));
		API.put("eshop_show/allbrand", q -> ok("data", usedBy(q, "brands", "brand")));
		API.put("eshop_show/alltype", q -> ok("data", usedBy(q, "types", "type")));
		API.put("eshop_list/eshop_list", q -> {
			JsonArray a = new JsonArray();
			for (JsonObject g : page(filter(q), q))
				a.add(listItem(g));
			return ok("data", a);
		});
		API.put("eshopstore/storeList", q -> {
			List<JsonObject> all = new ArrayList<>();
			for (JsonElement e : seedArr("stores"))
				if (str(e.getAsJsonObject(), "title").contains(q.s("title")))
					all.add(storeInfo(e.getAsJsonObject(), null));
			return ok("data", arr(page(all, q)));
		});
		API.put("eshopstore/storeDetails", q -> ok("data", storeInfo(store(q.s("id")), q.m)));
		API.put("eshopmember/collection_info", q -> {
			Member m = q.me();
			Set<String> set;
			if (q.s("type").equals("store")) {
				store(q.s("id"));
				set = m.favStores;
			} else {
				goods(q.s("id"));
				set = m.favGoods;
			}
			if (q.s("cancel").equals("1"))
				set.remove(q.s("id"));
			else
				set.add(q.s("id"));
			return ok("Msg", q.s("cancel").equals("1") ? "已取消收藏" : "收藏成功");
		});
		API.put("eshop_show/eshop_show", q -> ok("data", obj(q.s("id"), detail(goods(q.s("id")), q.m))));
		API.put("xlapp/coupon_list", q -> {
			Member m = q.me();
			JsonObject c = find(store(q.s("store_id")).getAsJsonArray("coupons"), "id", q.s("coupon_id"));
			if (c == null)
				throw fail("优惠券不存在");
			for (JsonObject mine : m.coupons)
				if (str(mine, "coupon_id").equals(q.s("coupon_id")))
					throw fail("您已领取过该优惠券");
			m.coupons.add(obj("coupon_id", str(c, "id"), "store_id", q.s("store_id"), "title", str(c, "title"), "price",
					str(c, "price"), "limit_price", str(c, "limit_price"), "used", "0"));
			return ok("Msg", "领取成功");
		});
		API.put("eshop_show/eshop_review", q -> {
			List<JsonObject> all = new ArrayList<>();
			String f = q.s("evaluate");
			for (int i = reviews.size() - 1; i >= 0; i--) {
				JsonObject r = reviews.get(i);
				int a = r.get("attitude").getAsInt();
				if (!str(r, "goods_id").equals(q.s("id")) || f.equals("best") && a < 4 || f.equals("general") && a != 3
						|| f.equals("worst") && a > 2 || f.equals("album") && r.getAsJsonArray("image").size() == 0)
					continue;
				all.add(pick(r, "nickname", "headimgurl", "content", "do_inputtime", "image", "attitude"));
			}
			return ok("data", arr(page(all, q)));
		});
		API.put("eshop_seckill/killCondata", q -> {
			JsonObject k = find(seedArr("seckill"), "id", q.s("id"));
			if (k == null)
				throw fail("秒杀活动不存在");
			JsonObject g = goods(str(k, "goods_id"));
			long start = k.get("start").getAsLong(), end = k.get("end").getAsLong(), now = System.currentTimeMillis() / 1000;
			return ok("seckills", obj("content", str(g, "content")), "data",
					obj("pro_img", str(g, "thumb"), "pro_title", str(g, "title"), "price", str(k, "price"), "ori_price",
							money(minPrice(g)), "limit", k.get("limit").getAsInt(), "sold", str(g, "volume"), "finished", now > end,
							"date_start", start, "date_end", end, "goods", obj("id", str(g, "id"), "commentEntity", lastReview(str(g, "id")))));
		});
		CartApi.register();
		news();
	}

	/** Brands (or types) of the goods in the category asked for. */
	static JsonArray usedBy(Req q, String list, String field) {
		Set<String> used = new HashSet<>();
		Req all = new Req();
		all.p.put("category_id", q.s("category_id"));
		for (JsonObject g : filter(all))
			used.add(str(g, field));
		JsonArray a = new JsonArray();
		for (JsonElement e : seedArr(list))
			if (used.contains(str(e.getAsJsonObject(), "id")))
				a.add(e);
		return a;
	}

	static JsonObject storeInfo(JsonObject s, Member m) {
		int n = 0, vol = 0;
		for (JsonElement e : seedArr("goods"))
			if (str(e.getAsJsonObject(), "store_id").equals(str(s, "id"))) {
				n++;
				vol += (int) num(e.getAsJsonObject(), "volume");
			}
		JsonObject o = obj("id", str(s, "id"), "title", str(s, "title"), "thumb", str(s, "thumb"), "goodsNum", "" + n, "goodsVolume",
				"" + vol);
		o.addProperty("collection", m != null && m.favStores.contains(str(s, "id")) ? "1" : "0");
		return o;
	}

	/** The goods detail in the shape DefaultStringHttpApiClient.getGoodsDetail reads. */
	static JsonObject detail(JsonObject g, Member m) {
		JsonObject s = store(str(g, "store_id"));
		JsonArray album = new JsonArray(), coupons = new JsonArray(), fullcut = new JsonArray(), outlets = new JsonArray(),
				all = new JsonArray(), rel = new JsonArray(), ship = new JsonArray();
		for (JsonElement e : g.getAsJsonArray("album"))
			album.add(obj("goods_id", str(g, "id"), "thumb", e));
		for (JsonElement e : s.getAsJsonArray("coupons")) {
			JsonObject c = e.getAsJsonObject();
			boolean taken = false;
			if (m != null)
				for (JsonObject mine : m.coupons)
					taken |= str(mine, "coupon_id").equals(str(c, "id"));
			coupons.add(obj("id", str(c, "id"), "do_price", str(c, "price"), "do_limit_price", str(c, "limit_price"), "group_ids",
					str(c, "title"), "limit_btime", str(c, "btime"), "limit_etime", str(c, "etime"), "status", taken ? 2 : 1));
		}
		for (JsonElement e : s.getAsJsonArray("fullcut"))
			fullcut.add(obj("title", str(e.getAsJsonObject(), "title")));
		for (JsonElement e : s.getAsJsonArray("outlets")) {
			JsonObject o = e.getAsJsonObject();
			outlets.add(obj("id", str(o, "id"), "title", str(o, "title")));
			all.add(obj("id", str(o, "id"), "title", str(o, "title"), "inventory", rows(g)));
		}
		for (JsonElement e : s.getAsJsonArray("express")) {
			JsonObject x = e.getAsJsonObject();
			ship.add(obj("id", str(x, "express_id"), "base_fee", str(x, "express_price"), "do_base_fee", str(x, "express_price")));
		}
		for (JsonElement e : g.getAsJsonArray("relation")) {
			JsonObject r = find(seedArr("goods"), "id", e.getAsString());
			if (r != null)
				rel.add(obj("goods_id", str(g, "id"), "relation_id", str(r, "id"), "goods",
						obj("title", str(r, "title"), "thumb", str(r, "thumb"), "do_eshop_price", money(minPrice(r)))));
		}
		String price = money(minPrice(g));
		return obj("id", str(g, "id"), "title", str(g, "title"), "thumb", str(g, "thumb"), "volume_show", str(g, "volume"),
				"do_eshop_price", price, "do_market_price", str(g, "market_price"), "do_group_price", price, "is_distribution",
				str(g, "is_distribution"), "send_outlet_id", outlets.size() > 0 ? str(outlets.get(0).getAsJsonObject(), "id") : "0",
				"is_preferential", str(g, "is_preferential"), "is_shipping", "0", "content", str(g, "content"), "is_point", "0",
				"point_price", "0", "parameter", str(g, "parameter"), "store_id", str(s, "id"), "is_dm", "0", "collection",
				m != null && m.favGoods.contains(str(g, "id")) ? "1" : "0", "inventory", stock(g), "status", "1", "display", "1",
				"limit_buy", str(g, "limit_buy"), "is_since", str(g, "is_since"), "share_url", base + "web/app/goods?id=" + str(g, "id"),
				"goods_album", album, "couponArr", coupons, "fullcut", fullcut, "shippingData", ship, "comment", lastReview(str(g, "id")),
				"goods_relation", rel, "store", obj("title", str(s, "title"), "thumb", str(s, "thumb")), "set_attribute", rows(g),
				"goods_attribute", attrs(g), "alloutlet", all, "outlet", outlets);
	}

	// ---------------------------------------------------------------- news

	static JsonObject newsItem(JsonObject n, Member m) {
		String id = str(n, "id");
		int count = 0;
		for (JsonObject c : comments)
			if (str(c, "news_id").equals(id))
				count++;
		Set<String> p = praises.getOrDefault(id, new HashSet<>());
		return put(pick(n, "id", "aid", "title", "thumb", "description", "keywords", "weburl"), "count", "" + count, "praises",
				"" + p.size(), "num", "" + n.get("num").getAsInt(), "praised", m != null && p.contains(m.id) ? "1" : "0");
	}

	static JsonObject news(String id) {
		JsonObject n = find(seedArr("news"), "id", id);
		if (n == null)
			throw fail("资讯不存在");
		return n;
	}

	static void news() {
		API.put("eshop/get_news_type", q -> ok("data", seedArr("newsTypes")));
		API.put("eshop/getnews_alongs_by_type", q -> {
			List<JsonObject> all = new ArrayList<>();
			for (JsonElement e : seedArr("news")) {
				JsonObject n = e.getAsJsonObject();
				if (!str(n, "aid").equals(q.s("aid")))
					continue;
				if (str(n, "id").equals(q.s("news_id")))
					all.add(0, n); // the article asked for comes first
				else
					all.add(n);
			}
			JsonArray a = new JsonArray();
			for (JsonObject n : page(all, q))
				a.add(newsItem(n, q.m));
			return ok("data", a);
		});
		API.put("eshop/getnews_alongs_by_id", q -> {
			JsonArray a = new JsonArray();
			a.add(newsItem(news(q.s("id")), q.m));
			return ok("data", a);
		});
		API.put("comment/visit_add", q -> {
			JsonObject n = news(q.s("id"));
			n.addProperty("num", n.get("num").getAsInt() + 1);
			return ok("data", arr(List.of(newsItem(n, q.m)))); // the detail screen reads the item back from any reply
		});
		API.put("comment/do_praise", q -> {
			Member m = q.me();
			JsonObject n = news(q.s("id"));
			if (!praises.computeIfAbsent(q.s("id"), k -> new HashSet<>()).add(m.id))
				throw fail("您已经点过赞了");
			return ok("Msg", "点赞成功", "data", arr(List.of(newsItem(n, m))));
		});
		API.put("comment/getnews_review", q -> {
			List<JsonObject> all = new ArrayList<>();
			for (int i = comments.size() - 1; i >= 0; i--)
				if (str(comments.get(i), "news_id").equals(q.s("newsId")))
					all.add(pick(comments.get(i), "headimg", "nickname", "inputtime", "content"));
			return ok("data", arr(page(all, q)));
		});
		API.put("comment/news_addreview", q -> {
			Member m = q.me();
			news(q.s("news_id"));
			if (q.s("content").isEmpty())
				throw fail("请输入评论内容");
			comments.add(obj("news_id", q.s("news_id"), "headimg", m.headimg, "nickname", m.shownName(), "inputtime", now(), "content",
					q.s("content")));
			return ok("Msg", "评论成功");
		});
	}
}
