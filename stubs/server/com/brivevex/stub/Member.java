package com.brivevex.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A member account of the server stand-in (see Backend): its card, profile, wallet, shop and family state,
 * all made by use and kept in memory.
 */
class Member {
	String id, vipcode, phone, password, name, nickname = "", idcard = "", comcode = "", headimg, gid = "393", wx = "";
	/** Sessions handed out by xl_login/login and xl_reg/Reg: Token -> HeaderKey. */
	Map<String, String> sessions = new LinkedHashMap<>();
	/** Set by xlapp/verifyUnbindPhone: the old phone was confirmed, a new one may be set. */
	boolean phoneVerified;

	/** Card wallet: 0 not opened, 1 opened and bound, 2 opened and unbound. */
	int xldyk;
	String payPass, openedAt = "";
	/** Balance per currency code of the seed's "currencies". */
	Map<String, Double> balance = new LinkedHashMap<>();
	double frozen;
	List<JsonObject> locks = new ArrayList<>(), recharges = new ArrayList<>(), spends = new ArrayList<>();
	int amtPoint, amtTotalPoint, onlinePoint, onlineTotalPoint;

	List<JsonObject> addresses = new ArrayList<>(), cart = new ArrayList<>(), orders = new ArrayList<>(),
			coupons = new ArrayList<>();
	Set<String> favGoods = new LinkedHashSet<>(), favStores = new LinkedHashSet<>();
	String fid;

	double bal(String cur) {
		Double d = balance.get(cur);
		return d == null ? 0 : d;
	}

	double total() {
		double t = 0;
		for (double d : balance.values())
			t += d;
		return t;
	}

	String shownName() {
		return nickname.isEmpty() ? name : nickname;
	}
}
