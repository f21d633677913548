package com.brivevex.stub;

import static com.brivevex.stub.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the member side of the app's server (see Backend): log in and tokens, register, SMS codes,
 * the image captcha, password reset, member info and profile changes, points, family cards and addresses.
 */
class MemberApi {

	static Member session(String headerKey, String token) {
		if (token == null || token.isEmpty())
			return null;
		for (Member m : members.values()) {
			String hk = m.sessions.get(token);
			if (hk != null && (headerKey == null || headerKey.isEmpty() || hk.equals(headerKey)))
				return m;
		}
		return null;
	}

	static Member byPhone(String phone) {
		for (Member m : members.values())
			if (m.phone.equals(phone))
				return m;
		return null;
	}

	static Member byCard(String vipcode) {
		for (Member m : members.values())
			if (m.vipcode.equals(vipcode))
				return m;
		return null;
	}

	/** Starts a session: the reply carries the HeaderKey and Token the app sends back with each call. */
	static JsonObject signIn(Member m, Object... more) {
		String token = UUID.randomUUID().toString().replace("-", ""), hk = "HK" + m.id + digits(8);
		m.sessions.put(token, hk);
		JsonObject o = ok("Token", token, "HeaderKey", hk);
		return put(o, more);
	}

	static String comName(String comcode) {
		return str(find(seedArr("comlist"), "comCode", comcode), "comName");
	}

	static String levelName(Member m) {
		JsonObject l = find(seedArr("levels"), "gid", m.gid);
		return str(l, "name");
	}

	/** The level's code (fchy, hjhy, ...), by which the wallet screens pick the card's style. */
	static String levelCode(Member m) {
		return str(find(seedArr("levels"), "gid", m.gid), "code");
	}

	static JsonObject vipinfo(Member m) {
		return obj("member_id", m.id, "vipcode", m.vipcode, "vipid", m.id, "name", m.name, "levelid", m.gid, "group_id",
				m.gid, "card_name", levelName(m));
	}

	static JsonObject user(Member m) {
		return obj("id", m.id, "username", m.name, "nickname", m.nickname, "headimg", m.headimg, "level", levelName(m),
				"phone", m.phone, "gid", m.gid, "seller_id", "");
	}

	static JsonObject card(Member m) {
		return obj("vipcode", m.vipcode, "phone", m.phone, "idcard", m.idcard, "name", m.name);
	}

	/**
	 * The member's orders by status, goods orders or discount-buy orders (goods with is_preferential 1). Statuses:
	 * 1 unpaid, 2 paid and waiting to ship, 5 shipped, 3 to review (the stand-in ships nothing, so a paid order
	 * goes here at once), 4 reviewed, 6 returned.
	 */
	static Map<String, Integer> tally(Member m, boolean discount) {
		Map<String, Integer> n = new HashMap<>();
		for (JsonObject order : m.orders) {
			JsonObject line = order.getAsJsonArray("lines").get(0).getAsJsonObject();
			if (str(ShopApi.goods(str(line, "goods_id")), "is_preferential").equals("1") == discount)
				n.merge(str(order, "status"), 1, Integer::sum);
		}
		return n;
	}

	/** Goods order counts by state: df unpaid, dfh paid and waiting, dsh shipped, dpj to review, thh returns. */
	static JsonObject counts(Member m, JsonObject o) {
		Map<String, Integer> n = tally(m, false);
		return put(o, "df", "" + n.getOrDefault("1", 0), "dfh", "" + n.getOrDefault("2", 0), "dsh", "" + n.getOrDefault("5", 0),
				"dpj", "" + n.getOrDefault("3", 0), "thh", "" + n.getOrDefault("6", 0));
	}

	static void register() {
		API.put("xl_login/login", q -> {
			String user = q.s("info[username]"), vip = q.s("info[vipcode]"), pw = q.s("info[password]");
			if (user.isEmpty() && vip.isEmpty())
				throw fail("请输入账号");
			Member m = byPhone(user);
			if (m == null)
				m = byCard(vip.isEmpty() ? user : vip);
			if (m == null)
				throw fail("账号不存在");
			if (m.password == null || !m.password.equals(pw))
				throw fail("账号或密码错误");
			JsonArray vi = new JsonArray();
			vi.add(vipinfo(m));
			return signIn(m, "vipinfo", vi, "card_count", 1, "data", new JsonArray());
		});
		API.put("xl_login/checkToken", q -> ok("Data", q.m == null ? "False" : "True"));
		API.put("xlmembercard/GetComList", q -> ok("data", seedArr("comlist")));
		API.put("send_sms/sendPhoneCode", q -> {
			String phone = q.s("phone"), type = q.s("type");
			if (!phone.matches("1\\d{10}"))
				throw fail("请输入正确的手机号");
			boolean known = byPhone(phone) != null;
			if (type.equals("reg") && known)
				throw fail("该手机号已注册");
			if (type.startsWith("forget") && !known)
				throw fail("该手机号未注册");
			sendSms(phone, type);
			return ok("Msg", "验证码已发送");
		});
		API.put("xl_reg/Reg", q -> {
			String name = q.s("info[name]"), phone = q.s("info[phone]"), pw = q.s("info[password]");
			boolean rand = !q.p.containsKey("info[password]"); // RegisterActivity: the server sends the random password
			if (rand)
				pw = q.s("info[password_rand]");
			if (name.isEmpty())
				throw fail("请输入姓名");
			if (!phone.matches("1\\d{10}"))
				throw fail("请输入正确的手机号");
			if (byPhone(phone) != null)
				throw fail("该手机号已注册");
			if (q.s("info[comcode]").isEmpty())
				throw fail("请选择常去门店");
			if (q.p.containsKey("info[password]")) {
				if (pw.length() < 6)
					throw fail("密码至少6位");
				if (!pw.equals(q.s("info[password2]")))
					throw fail("两次输入的密码不一致");
			}
			checkSms(phone, q.s("info[code]"));
			Member m = new Member();
			m.id = next();
			m.vipcode = String.format("88%011d", Long.parseLong(m.id));
			m.phone = phone;
			m.name = name;
			m.password = pw.isEmpty() ? null : pw;
			m.idcard = q.s("info[idcard]");
			m.comcode = q.s("info[comcode]");
			m.headimg = base + "img/head.png";
			members.put(m.id, m);
			sms.remove(phone);
			if (rand && !pw.isEmpty())
				sendSms(phone, "(reg): password", pw);
			return signIn(m, "data", new JsonArray());
		});
		API.put("xlapp/getMathCode", q -> captchaPng(q.s("strRand")));
		API.put("xlapp/phone2vipcode", q -> {
			checkCaptcha(q.s("strRand"), q.s("code"));
			Member m = byPhone(q.s("phone"));
			if (m == null)
				throw fail("该手机号未注册");
			return ok("data", m.vipcode);
		});
		API.put("xlapp/forgetpwd_checkcode", q -> {
			String phone = q.s("info[phone]");
			checkSms(phone, q.s("info[msgcode]"));
			JsonArray vi = new JsonArray();
			Member m = byPhone(phone);
			if (m != null)
				vi.add(vipinfo(m));
			return ok("card_count", vi.size(), "vipinfo", vi, "data", new JsonArray());
		});
		API.put("xlapp/forgetpwd_setpwd", q -> {
			String phone = q.s("info[phone]"), pw = q.s("info[password]");
			checkSms(phone, q.s("info[code]"));
			Member m = members.get(q.s("info[member_id]"));
			if (m == null || !m.phone.equals(phone))
				throw fail("会员不存在");
			if (pw.length() < 6)
				throw fail("密码至少6位");
			if (!pw.equals(q.s("info[password2]")))
				throw fail("两次输入的密码不一致");
			m.password = pw;
			return ok("Msg", "密码已重置");
		});
		API.put("xlclerk/fetchMemberInfo", q -> {
			Member m = q.me();
			JsonObject o = ok("user", user(m), "userplus", card(m), "userinfo", m.xldyk == 0 ? null : walletCard(m),
					"comname", comName(m.comcode), "address", arr(m.addresses));
			return counts(m, o);
		});
		API.put("xlapp/memberordernum", q -> counts(q.me(), ok()));
		API.put("xlapp/countKindCoupon", q -> {
			Member m = q.me();
			int unused = 0;
			for (JsonObject c : m.coupons)
				if (str(c, "used").equals("0"))
					unused++;
			Map<String, Integer> n = tally(m, true);
			return ok("data", obj("countAll", m.coupons.size(), "countNoused", unused, "countNoPay", n.getOrDefault("1", 0),
					"countNoEvaluate", n.getOrDefault("3", 0), "countReturn", n.getOrDefault("6", 0)));
		});
		API.put("xlapp/DKFQRCODEURL", q -> ok("data", base + "img/kf_qrcode.png"));
		API.put("xlmembercard/getToken", q -> {
			q.me();
			return ok("membercentconsole", obj("codeValue", str(seed, "memberConsole")), "url", base + "web/app/member/console");
		});
		API.put("xlapp/fetchMemberInfo", q -> {
			Member m = q.me();
			return ok("Open", m.xldyk == 0 ? "0" : "1", "data", obj("paycardtype", "1", "XlDYK", m.xldyk), "hiPayFlag",
					obj("codeValue", str(seedObj("payShow"), "hiPayFlag")));
		});
		API.put("xlapp/upmeberinfo", q -> {
			String nick = q.s("info[nickname]");
			if (nick.isEmpty())
				throw fail("请输入昵称");
			q.me().nickname = nick;
			return ok();
		});
		API.put("xlapp/updateCard", q -> {
			Member m = q.me();
			checkCaptcha(q.s("strRand"), q.s("code"));
			if (find(seedArr("comlist"), "comCode", q.s("comcode")) == null)
				throw fail("门店不存在");
			m.comcode = q.s("comcode");
			return ok();
		});
		API.put("xlapp/verifyUnbindPhone", q -> {
			Member m = q.me();
			if (!m.phone.equals(q.s("phone")))
				throw fail("手机号与账号不符");
			checkSms(m.phone, q.s("code"));
			m.phoneVerified = true;
			return ok();
		});
		API.put("xlapp/memberInfoUpdate", q -> {
			Member m = q.me();
			String phone = q.s("phone");
			if (!m.phoneVerified)
				throw fail("请先验证原手机号");
			if (!phone.matches("1\\d{10}"))
				throw fail("请输入正确的手机号");
			if (byPhone(phone) != null)
				throw fail("该手机号已被使用");
			checkSms(phone, q.s("code"));
			m.phone = phone;
			m.phoneVerified = false;
			return ok();
		});
		API.put("xlapp/code2xlReg", q -> {
			Member m = q.me();
			if (q.s("code").isEmpty())
				throw fail("微信授权失败");
			m.wx = q.s("code");
			return ok();
		});
		API.put("xlapp/getServertime", q -> ok("servertime", System.currentTimeMillis()));
		API.put("xlapp/fetchPoint", q -> {
			Member m = q.me();
			Family f = families.get(m.fid == null ? "" : m.fid);
			return ok("mast", f == null ? "" : members.get(f.mast).shownName(), "servertime", System.currentTimeMillis(), "data",
					obj("integral", obj("AmtPoint", m.amtPoint, "AmtTotalPoint", m.amtTotalPoint, "OnlineAmtPoint", m.onlinePoint,
							"OnlineAmtTotalPoint", m.onlineTotalPoint)));
		});
		family();
		address();
	}

	/** The card wallet's card as the member info's "userinfo". */
	static JsonObject walletCard(Member m) {
		return obj("card_name", m.name, "card_num", m.vipcode, "card_phone", m.phone, "card_id", m.idcard);
	}

	// ---------------------------------------------------------------- family

	static class Family {
		String fid, fname, comCode, mast;
		/** member id -> {mastRel, mastRelName} */
		Map<String, String[]> rel = new LinkedHashMap<>();
	}

	static Map<String, Family> families = new LinkedHashMap<>();
	static List<JsonObject> joins = new ArrayList<>();

	static Family family(Member m) {
		return m.fid == null ? null : families.get(m.fid);
	}

	static Family myFamilyAsHead(Member m) {
		Family f = family(m);
		if (f == null)
			throw fail(2, "您还没有家庭");
		if (!f.mast.equals(m.id))
			throw fail("只有户主可以操作");
		return f;
	}

	static void join(Family f, Member m, String rel, String relName) {
		if (m.fid != null)
			throw fail(m.shownName() + "已加入其他家庭");
		if (f.rel.size() >= seed.get("familyMax").getAsInt())
			throw fail("家庭成员已满");
		f.rel.put(m.id, new String[] { rel, relName });
		m.fid = f.fid;
	}

	static void family() {
		API.put("family/getFamilyRel", q -> ok("Data", seedArr("familyRel")));
		API.put("family/getFamily", q -> {
			Member me = q.me();
			Family f = family(me);
			if (f == null)
				throw fail(2, "您还没有家庭");
			JsonArray list = new JsonArray();
			for (Map.Entry<String, String[]> e : f.rel.entrySet()) {
				Member m = members.get(e.getKey());
				String mast = m.id.equals(f.mast) ? "1" : "0";
				list.add(obj("headimg", m.headimg, "memId", m.vipcode, "sex", "1", "levelId", m.gid, "levelName", levelName(m),
						"vipId", m.id, "vipName", m.shownName(), "upPoint", "" + m.amtPoint, "point",
						"" + (m.amtPoint + m.onlinePoint), "mobileTel", m.phone, "vipCode", m.vipcode, "paperNo", m.idcard,
						"mastRel", e.getValue()[0], "mastRelName", e.getValue()[1], "is_mast", mast, "isSub", mast.equals("0")));
			}
			JsonObject lv = seedObj("familyLevel");
			return ok("Data", obj("fid", f.fid, "comCode", f.comCode, "comName", comName(f.comCode), "fstatus", "1", "fname",
					f.fname, "flevelname", str(lv, "name"), "flevel", str(lv, "id"), "is_mast", f.mast.equals(me.id) ? "1" : "0",
					"fammemnum", "" + f.rel.size(), "member", list));
		});
		API.put("family/createFamily", q -> {
			Member m = q.me();
			if (m.fid != null)
				throw fail("您已有家庭");
			Family f = new Family();
			f.fid = next();
			f.fname = m.shownName() + "的家庭";
			f.comCode = m.comcode;
			f.mast = m.id;
			families.put(f.fid, f);
			join(f, m, "0", "户主");
			return ok();
		});
		API.put("family/relieveFamily", q -> {
			Family f = myFamilyAsHead(q.me());
			for (String id : f.rel.keySet())
				members.get(id).fid = null;
			families.remove(f.fid);
			joins.removeIf(j -> str(j, "fid").equals(f.fid));
			return ok();
		});
		API.put("family/RemFamily", q -> {
			Member me = q.me();
			Family f = myFamilyAsHead(me);
			Member m = byCard(q.s("memCardno"));
			if (m == null || !f.rel.containsKey(m.id))
				throw fail("该会员不在您的家庭中");
			if (m == me)
				throw fail("户主不能移除自己");
			f.rel.remove(m.id);
			m.fid = null;
			return ok();
		});
		API.put("family/sendFamily", q -> {
			Member me = q.me();
			String jmodel = q.s("jmodel");
			Member other = byCard(q.s("cardno"));
			if (other == null)
				throw fail("会员卡号不存在");
			if (other == me)
				throw fail("不能添加自己");
			if (!other.phone.equals(q.s("paperno"))) // the app's form sends the card holder's phone as paperno
				throw fail("手机号码与会员卡不符");
			Family f;
			Member to;
			if (jmodel.equals("3")) { // apply to join the family of cardno
				f = family(other);
				if (f == null || !f.mast.equals(other.id))
					throw fail("该会员不是户主");
				if (me.fid != null)
					throw fail("您已有家庭");
				to = other;
			} else { // invite cardno into my family
				f = myFamilyAsHead(me);
				if (other.fid != null)
					throw fail("该会员已加入其他家庭");
				to = other;
			}
			joins.add(obj("id", next(), "fid", f.fid, "from", me.id, "to", to.id, "jmodel", jmodel, "mastrel", q.s("mastrel"),
					"mastrelname", q.s("mastrelname"), "join_name", me.shownName(), "inputtime", now(), "msg",
					jmodel.equals("3") ? "申请加入您的家庭" : "邀请您加入" + f.fname));
			return ok("Msg", jmodel.equals("3") ? "申请已发送" : "邀请已发送");
		});
		API.put("family/getJoinMsg", q -> {
			Member me = q.me();
			JsonArray a = new JsonArray();
			for (JsonObject j : joins)
				if (str(j, "to").equals(me.id))
					a.add(pick(j, "id", "join_name", "inputtime", "msg"));
			return ok("Data", a);
		});
		API.put("family/joinFamily", q -> {
			JsonObject j = joinMsg(q);
			Family f = families.get(str(j, "fid"));
			if (f == null)
				throw fail("该家庭已解散");
			Member joiner = members.get(str(j, str(j, "jmodel").equals("3") ? "from" : "to"));
			join(f, joiner, str(j, "mastrel"), str(j, "mastrelname"));
			joins.remove(j);
			return ok();
		});
		API.put("family/unjoinFamily", q -> {
			joins.remove(joinMsg(q));
			return ok();
		});
		API.put("family/fmember_share", q -> {
			Member me = q.me();
			Member other = byCard(q.s("cardno"));
			Family f = other == null ? null : family(other);
			if (f == null)
				throw fail("该家庭不存在");
			if (me.fid != null)
				throw fail(f.fid.equals(me.fid) ? "您已在该家庭中" : "您已有家庭");
			return ok("Msg", members.get(f.mast).shownName() + "邀请您加入" + f.fname);
		});
		API.put("family/joinFamilyNows", q -> {
			Member other = byCard(q.s("cardno"));
			Family f = other == null ? null : family(other);
			if (f == null)
				throw fail("该家庭不存在");
			join(f, q.me(), "9", "家人");
			return ok();
		});
	}

	static JsonObject joinMsg(Req q) {
		Member me = q.me();
		for (JsonObject j : joins)
			if (str(j, "id").equals(q.s("id")) && str(j, "to").equals(me.id))
				return j;
		throw fail("该申请不存在");
	}

	// ---------------------------------------------------------------- addresses

	static void address() {
		API.put("address/getAllRegion", q -> ok("data", seedArr("regions")));
		API.put("address/getAddressList", q -> ok("data", arr(q.me().addresses)));
		API.put("address/address_details", q -> ok("data", addr(q.me(), q.s("id"))));
		API.put("address/addressDelete", q -> {
			Member m = q.me();
			JsonObject a = addr(m, q.s("addid"));
			m.addresses.remove(a);
			if (str(a, "set_default").equals("1") && !m.addresses.isEmpty())
				m.addresses.get(0).addProperty("set_default", "1");
			return ok();
		});
		API.put("address/addressSetDefault", q -> {
			Member m = q.me();
			JsonObject a = addr(m, q.s("id"));
			for (JsonObject o : m.addresses)
				o.addProperty("set_default", o == a ? "1" : "0");
			return ok();
		});
		API.put("address/address_edit", q -> {
			Member m = q.me();
			Map<String, String> in = q.group("info");
			String name = in.getOrDefault("name", "").trim(), phone = in.getOrDefault("phone", "").trim(),
					detail = in.getOrDefault("address", "").trim();
			if (name.isEmpty() || detail.isEmpty())
				throw fail("请填写收货人和详细地址");
			if (!phone.matches("1\\d{10}"))
				throw fail("请输入正确的手机号");
			String[] ids = { in.get("province"), in.get("city"), in.get("district"), in.get("ring") };
			StringBuilder area = new StringBuilder();
			for (String id : ids) {
				JsonObject r = region(id);
				if (r != null)
					area.append(str(r, "text"));
			}
			if (region(ids[0]) == null)
				throw fail("请选择所在地区");
			JsonObject a = q.s("id").matches("|0|null") ? null : addr(m, q.s("id"));
			if (a == null) {
				a = obj("id", next());
				m.addresses.add(a);
			}
			boolean def = "1".equals(in.get("set_default")) || m.addresses.size() == 1;
			if (def)
				for (JsonObject o : m.addresses)
					o.addProperty("set_default", "0");
			// one record in the shapes of the list (contact_name, tel, content) and of the details (name, phone, address)
			put(a, "name", name, "contact_name", name, "phone", phone, "tel", phone, "province", ids[0], "city", ids[1], "district",
					ids[2], "ring", ids[3], "area", area.toString(), "address", detail, "content", detail, "set_default", def ? "1" : "0");
			return ok("id", str(a, "id"), "data", a);
		});
	}

	static JsonObject addr(Member m, String id) {
		for (JsonObject a : m.addresses)
			if (str(a, "id").equals(id))
				return a;
		throw fail("地址不存在");
	}

	/** A region of any level of the seed's region tree, by id. */
	static JsonObject region(String id) {
		return id == null ? null : regionIn(seedArr("regions"), id);
	}

	static JsonObject regionIn(JsonArray a, String id) {
		for (JsonElement e : a) {
			JsonObject r = e.getAsJsonObject();
			if (str(r, "value").equals(id))
				return r;
			if (r.has("children")) {
				JsonObject c = regionIn(r.getAsJsonArray("children"), id);
				if (c != null)
					return c;
			}
		}
		return null;
	}
}
