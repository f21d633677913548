/*
 * Sends API requests as HTTP POSTs and turns the JSON replies into response objects, and offers
 * static helpers that turn nested JSON text into model objects. execute builds the URL from the
 * stored server address plus the request's path, posts plain or file parameters, cuts failing
 * replies down to their code and message, and maps the result with Gson. No network, an empty
 * reply and any exception each become a fixed local error code instead of a thrown exception. The
 * static parsers find a top-level key (usually "data"), map each level with Gson, then walk the
 * raw org.json tree again to fill list fields that may arrive either as an object keyed by id or
 * as an array. Most failures are swallowed, so callers get an empty, null or partly filled result
 * rather than an error.
 */
package com.brivevex.http.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.http.model.BaseData;
import com.brivevex.http.model.CommonData;
import com.brivevex.http.model.GoodsAttributeData;
import com.brivevex.http.model.GoodsDetailAlloutletData;
import com.brivevex.http.model.GoodsDetailCommentData;
import com.brivevex.http.model.GoodsDetailCouponArrData;
import com.brivevex.http.model.GoodsDetailData;
import com.brivevex.http.model.GoodsDetailFullcutData;
import com.brivevex.http.model.GoodsDetailGoodsAlbumData;
import com.brivevex.http.model.GoodsDetailGoodsRelationData;
import com.brivevex.http.model.GoodsDetailShippingDataData;
import com.brivevex.http.model.GoodsDetailStoreData;
import com.brivevex.http.model.OrderData;
import com.brivevex.http.model.OrderGoodSselectOutletArrData;
import com.brivevex.http.model.OrderGoodsData;
import com.brivevex.http.model.OrderGoodsExpressData;
import com.brivevex.http.model.OrderGoodsGoodData;
import com.brivevex.http.model.OrderGoodsSelectCouponArrData;
import com.brivevex.http.model.OrderGoodsSelectFullcutArrData;
import com.brivevex.http.model.OrderGoodsShippingData;
import com.brivevex.http.model.OrderGoodsSincetimeListData;
import com.brivevex.http.model.SeckillGoodsDetailGoodsData;
import com.brivevex.http.model.SetAttributeData;
import com.brivevex.http.model.ShoppingCartData;
import com.brivevex.http.model.ShoppingCartGoodData;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.WebUtils;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default Rest Api client.
 *
 */
public class DefaultStringHttpApiClient implements HttpApiClient {
	/**
	 * Log tag used by execute, both for the raw reply dump through logE and for the failure line
	 * in its catch block.
	 */
	private final String			TAG						= "DefaultRestApiClient";

	/**
	 * One shared client created when the class loads; getDefaulRestApiClient hands out this
	 * instance, while the public constructor still allows separate ones.
	 */
	private static HttpApiClient	mRestApiClient			= new DefaultStringHttpApiClient();

	/**
	 * Connect and read limits in milliseconds, passed to both WebUtils.doPost overloads on every
	 * request.
	 */
	private int						mConnectTimeout			= 20000;					// 20 seconds
	private int						mReadTimeout			= 20000;					// 20 seconds

	public DefaultStringHttpApiClient() {
	}

	/**
	 * Returns the instance built at class load, so every caller of this method shares the same
	 * client and its timeout settings.
	 */
	public static HttpApiClient getDefaulRestApiClient() {
		return mRestApiClient;
	}

	/**
	 * Gets the result in three stages: connectivity check, POST, then mapping. Every branch
	 * returns an object that Gson built from either the server reply or a locally built error
	 * text, so a caller checks the error code on the response rather than catching exceptions.
	 */
	@Override
	public <T extends HttpApiResponse> T execute(HttpApiRequest<T> request) throws HttpApiException {
		// Without a connection no request is sent; the reply is a local error with code 1024 and a
		// localized "cannot connect" message, mapped into the request's own response class so it
		// has the same shape as a server error.
		if (!CommonUtil.isNetConnected()) {
			String error = "{'Error':'1024','Msg':'" + MyApplication.getIns().getResources().getString(R.string.common_cannt_connect_web) + "'}";
			Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(DateFormat.LONG).create();
			return gson.fromJson(error, request.getResponseClass());
		}
		// The base address is read from shared preferences under "server_url" and the request's
		// path is appended as is; nothing is inserted between them, so the separator has to be in
		// one of the two strings.
		String requestPath = (String) SharedPreferencesUtil.getObject("server_url") + request.GetApiPath();
		try {
			HttpApiResponse resObj = null;
			// 判断是否是上传文件请求
			String resJson = null;
			// Upload requests go through the overload that also takes the request's file
			// parameters; every other request posts only its plain parameters.
			if (request instanceof HttpApiUploadRequest) {
				HttpApiUploadRequest uploadReq = (HttpApiUploadRequest) request;
				resJson = WebUtils.doPost(requestPath, uploadReq.GetParameters(), uploadReq.getFileParams(), mConnectTimeout, mReadTimeout);
			} else {
				resJson = WebUtils.doPost(requestPath, request.GetParameters(), mConnectTimeout, mReadTimeout);
			}
			// An empty body is reported as a timeout with code 1025; a null body would throw at
			// length() and end in the catch below as code 1026.
			if (resJson.length() > 0) {
				if (resJson.indexOf("Error") >= 0) {
					// Reads the code starting seven places after the start of the first "Error" in
					// the raw text. For {"Error":0,"Msg":"x"}, "Error" starts at index 2, so the
					// code starts at index 9, right after the colon. The run of digits and minus
					// signs there is kept; if there is none, one character is kept. The search is
					// plain text, so it matches the first "Error" anywhere in the body.
					String errorStr = readErrorCode(resJson, resJson.indexOf("Error") + 7);
					// A code of "0" leaves the reply untouched. Any other code rebuilds the reply
					// as {"Error":code,"Msg":"text"}, so every other field of a failing reply is
					// dropped before mapping.
					if (!errorStr.equals("0")) {
						// The message starts six characters after the first "Msg", just past
						// Msg":" ; for ..."Msg":"Out of stock"} the next line keeps Out of stock,
						// cutting at the next double quote.
						String temStr = resJson.substring(resJson.indexOf("Msg") + 6);
						resJson = "{\"Error\":" + errorStr + ",\"Msg\":\"" + temStr.substring(0, temStr.indexOf("\"")) + "\"}";
					}

				}
				// 解析成泛型对象
				Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(DateFormat.LONG).create();
				// Logged in pieces of at most 2000 characters, so the log shows the reply after
				// any rebuilding above, not necessarily the raw body.
				logE(TAG, resJson);
				resObj = gson.fromJson(resJson, request.getResponseClass());
				// Only a success reply keeps its full text on the response object; error replies
				// don't carry it. A null error code here throws and ends as code 1026.
				if (resObj.getError().equals("0")) {
					resObj.setResultDataString(resJson);
				}
			} else {
				// Same local-error path as the no-network case, but with code 1025 and the timeout
				// message.
				String error = "{'Error':'1025','Msg':'" + MyApplication.getIns().getResources().getString(R.string.common_timeout) + "'}";
				Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(DateFormat.LONG).create();
				resObj = gson.fromJson(error, request.getResponseClass());
			}
			// The cast is unchecked; it holds because Gson built an instance of the request's own
			// response class, which is tied to T by the request's type.
			return (T) resObj;
		} catch (Exception e) {
			// Any failure, from the POST, the reply rebuilding or the mapping, is logged with the
			// request's class and turned into the local data error 1026 with a localized message.
			Log.i(TAG, request.getClass() + "->！！！！！！！！！！！！！！！！" + e.toString());
			String error = "{'Error':'1026','Msg':'" + MyApplication.getIns().getResources().getString(R.string.common_data_error) + "'}";
			Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(DateFormat.LONG).create();
			return gson.fromJson(error, request.getResponseClass());
		}
	}

	/**
	 * Returns the run of digits and minus signs from start onward; for "Error":-12,"Msg"... it
	 * returns "-12". With no such run it returns the single character at start, so the result is
	 * never empty. When start is at or past the end, substring throws and execute reports code
	 * 1026.
	 */
	private static String readErrorCode(String json, int start) {
		int end = start;
		while (end < json.length() && (Character.isDigit(json.charAt(end)) || json.charAt(end) == '-')) {
			end++;
		}
		if (end == start) {
			end = start + 1;
		}
		return json.substring(start, end);
	}

	/**
	 * Gson adapter that makes every Date field travel as a JSON number of milliseconds since the
	 * epoch; each Gson built in this class registers it.
	 */
	private static class DateSerializerUtil implements JsonSerializer<Date>,
			JsonDeserializer<Date> {

		/**
		 * The element must be a primitive holding a number or numeric text, e.g. 1500 gives a date
		 * 1.5 seconds after the epoch; an object, array or non-numeric text throws, and the
		 * surrounding catch blocks absorb it.
		 */
		@Override
		public Date deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
			return new Date(element.getAsJsonPrimitive().getAsLong());
		}

		/**
		 * Writes getTime(), so a round trip through serialize and deserialize keeps the
		 * millisecond value exactly.
		 */
		@Override
		public JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
			return new JsonPrimitive(date.getTime());
		}

	}

	/**
	 * Prints a long text between start and end markers in pieces of at most 2000 characters, since
	 * logcat cuts overlong single entries; e.g. 4500 characters print as 2000, 2000 and 500. A
	 * text of 2000 characters or fewer goes out as one entry, and a null text throws.
	 */
	public static void logE(String tag, String msg) { // 信息太长,分段打印
		Log.i(tag, "---------------------------------------------收到开始-----------------------------");
		// 大于2000时
		if (msg.length() > 2000 && msg.length() != 2000) {
			while (msg.length() > 2000) {
				// 循环判断如果没有结束，则截取2000长度数据循环显示

				String logContent = msg.substring(0, 2000);
				// Each pass drops the printed head, so the loop ends once at most 2000 characters
				// remain, which the line after the loop prints.
				msg = msg.substring(2000);
				Log.i(tag, logContent);
			}
			Log.i(tag, msg);// 显示剩余信息
		} else {
			Log.i(tag, msg);
		}
		Log.i(tag, "-----------------------------------------------收到结束----------------------------");
	}

	/**
	 * 把第一层为JSONObject的数据变为实体类
	 * 
	 * @param data
	 *            JSON数据
	 * @param key
	 *            第一个KEY
	 * @return LIST
	 */
	public static <T extends BaseData> List<T> getFirstY(String data, String key, Class c) {
		// Collects the entries of the object under key, each mapped to c and given its entry name
		// through setKey; e.g. {"data":{"12":{...},"15":{...}}} with key "data" yields two items
		// keyed "12" and "15". If key is missing, json stays null and the resulting exception
		// leaves the list empty; a non-object entry stops the loop, returning only the items
		// mapped before it.
		List<T> list = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			Iterator<String> it = jsonObject.keys();
			JSONObject json = null;
			// The key is found by scanning every top-level name; only an exact, case-sensitive
			// match is taken.
			while (it.hasNext()) {
				String str = it.next();
				if (str.equals(key)) {
					json = jsonObject.getJSONObject(str);
				}
			}
			Iterator<String> ito = json.keys();
			while (ito.hasNext()) {
				String str = ito.next();
				JSONObject itemJson = json.getJSONObject(str);
				Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(DateFormat.LONG).create();
				list.add((T) gson.fromJson(itemJson.toString(), c));
				// setKey has to follow the add, because it targets the element just appended at
				// the end of the list.
				list.get(list.size() - 1).setKey(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 把第一层为JSONArray的数据变为实体类
	 * 
	 * @param data
	 *            JSON数据
	 * @param key
	 *            第一个KEY
	 * @return LIST
	 */
	public static <T> List<T> getFirstN(String data, String key, Class c) {
		// Returns the array under key as a list of c, parsed by fastjson instead of Gson, so the
		// Date adapter above does not apply here; e.g. {"list":[{...},{...}]} with key "list"
		// gives two items. A missing key, or an array fastjson cannot map, leaves the empty list
		// created here, never a partial one.
		JSONObject jsonobject;
		List<T> lists = new ArrayList<T>();
		try {
			jsonobject = new JSONObject(data);
			Iterator<String> it = jsonobject.keys();
			JSONArray json = null;
			while (it.hasNext()) {

				String str = it.next();
				if (str.equals(key)) {
					json = jsonobject.getJSONArray(str);
				}
			}
			lists = com.alibaba.fastjson.JSONArray.parseArray(json.toString(), c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lists;
	}

	/**
	 * Builds one ShoppingCartData per entry of the "data" object, named by the entry key, then
	 * fills per-good attribute lists from the raw JSON of that entry. A missing "data" or a
	 * non-JSON text returns an empty list.
	 */
	public static List<ShoppingCartData> getShop(String data) {
		List<ShoppingCartData> lists = new ArrayList<ShoppingCartData>();
		try {
			JSONObject jsonobject = new JSONObject(data);
			Iterator<String> it = jsonobject.keys();
			JSONObject json = null;
			while (it.hasNext()) {
				String str = it.next();
				if (str.equals("data")) {
					json = jsonobject.getJSONObject(str);
				}
			}
			Iterator<String> ito = json.keys();
			while (ito.hasNext()) {
				String str = ito.next();
				JSONObject itemJson = json.getJSONObject(str);
				Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(DateFormat.LONG).create();
				// The mapping has to come first: ergodicFirst attaches its lists to the goods that
				// Gson has already placed in shopData, finding them by CartId.
				ShoppingCartData shopData = gson.fromJson(itemJson.toString(), ShoppingCartData.class);
				shopData.setKey(str);
				// If this shop's "good" value is not an array, the JSONException leaves the loop,
				// so this shop and all later ones are left out while shops already added stay.
				ergodicFirst(itemJson, shopData);
				lists.add(shopData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lists;
	}

	/**
	 * Finds the "good" array of one shop object and passes it on; a shop without "good" is left as
	 * Gson mapped it.
	 */
	private static void ergodicFirst(JSONObject json, ShoppingCartData shopData) throws JSONException {
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (key.equals("good")) {
				JSONArray goodJson = json.getJSONArray(key);
				ergodicTow(shopData, goodJson);
			}
		}
	}

	/**
	 * For each good, reads three attribute fields from the raw JSON and stores parsed lists on the
	 * goods in shopData that share its CartId. A failure on one good, such as a missing CartId, is
	 * caught per index, so the remaining goods are still processed.
	 */
	private static void ergodicTow(ShoppingCartData shopData, JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				Iterator<String> keys = json.keys();

				while (keys.hasNext()) {
					String key = keys.next();
					// A JSON null shows up as org.json's NULL marker, whose text is "null", so it
					// is skipped just like a literal "null" string; otherwise an object is tried
					// first, then an array, and any other value leaves the list unset.
					if (key.equals("CkeckedAttribute")) {
						Object o = json.get(key);
						if (o != null) {
							if (o.toString().equals("null")) {
							} else {
								try {
									JSONObject CkeckedAttributeJson = json.getJSONObject(key);
									orgodicThreeCkeckedAttribute(shopData, CkeckedAttributeJson, json.getString("CartId"));
								} catch (Exception e) {
									try {
										JSONArray CkeckedAttributeJson = json.getJSONArray(key);
										orgodicThreeCkeckedAttribute(shopData, CkeckedAttributeJson, json.getString("CartId"));
									} catch (Exception ex) {
									}
								}
							}
						}
					}

					// Same object-then-array attempt, with an empty string also skipped; the
					// object form keeps each entry name as the attribute key while the array form
					// sets none.
					if (key.equals("goods_attribute")) {
						Object o = json.get(key);
						if (o != null) {
							if (o.toString().equals("null")) {
							} else {
								if (o.toString().equals("")) {
								} else {
									try {
										JSONObject CkeckedAttributeJson = json.getJSONObject(key);
										orgodicThreeCkeckedGoodsAttribute(shopData, CkeckedAttributeJson, json.getString("CartId"));
									} catch (Exception e) {
										try {
											JSONArray CkeckedAttributeJson = json.getJSONArray(key);
											orgodicThreeCkeckedGoodsAttribute(shopData, CkeckedAttributeJson, json.getString("CartId"));
										} catch (Exception e2) {
										}
									}
								}
							}
						}
					}

					// Only an array is accepted here; an object or any other value is ignored
					// without a list being set.
					if (key.equals("set_attribute")) {
						Object o = json.get(key);
						if (o != null) {
							if (o.toString().equals("null")) {
							} else {
								if (o.toString().equals("")) {
								} else {
									try {
										JSONArray CkeckedAttributeJson = json.getJSONArray(key);
										orgodicThreeSetAttribute(shopData, CkeckedAttributeJson, json.getString("CartId"));
									} catch (Exception ex) {
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Maps each set_attribute element to SetAttributeData and rebuilds its attribute1 list: from
	 * an object, one CommonData per entry with the entry name as code and the value text as name,
	 * e.g. {"5":"Red"} gives code 5 and name Red; from an array, each element is mapped by Gson.
	 * Every element needs an attribute1 key, since get throws when it is missing and ends the
	 * method before any good is updated.
	 */
	private static void orgodicThreeSetAttribute(ShoppingCartData shopData, JSONArray jsonArray, String cartId) {

		try {
			Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(DateFormat.LONG).create();
			List<SetAttributeData> sas = new ArrayList<SetAttributeData>();
			for (int i = 0; i < jsonArray.length(); i++) {
				List<CommonData> l = new ArrayList<CommonData>();
				JSONObject json = jsonArray.getJSONObject(i);
				SetAttributeData s = gson.fromJson(json.toString(), SetAttributeData.class);
				Object o1 = json.get("attribute1");
				if (o1 != null) {
					if (o1.toString().equals("null")) {
					} else {
						if (o1.toString().equals("")) {
						} else {
							try {
								JSONObject CkeckedAttributeJson = json.getJSONObject("attribute1");
								Iterator<String> keys = CkeckedAttributeJson.keys();
								while (keys.hasNext()) {
									String key = keys.next();
									CommonData c = new CommonData();
									c.setComCode(key);
									c.setComName(CkeckedAttributeJson.getString(key));
									l.add(c);
								}
							} catch (Exception ex) {
								try {
									JSONArray CkeckedAttributeJson = json.getJSONArray("attribute1");
									List<CommonData> l1 = new ArrayList<CommonData>();
									for (int j = 0; j < CkeckedAttributeJson.length(); j++) {
										l.add(gson.fromJson(CkeckedAttributeJson.getJSONObject(j).toString(), CommonData.class));
									}
								} catch (Exception e) {
								}
							}
						}
					}
				}
				// Set even when attribute1 was null or empty, so the element then carries an empty
				// list rather than none.
				s.setAttribute1List(l);
				sas.add(s);
			}

			// Every good with this cartId gets the same list instance; a good with a null CartId
			// throws out of this method to the caller's catch.
			for (ShoppingCartGoodData g : shopData.getGood()) {
				if (g.getCartId().equals(cartId)) {
					g.setSet_attributeList(sas);
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each entry value must be an object; it is mapped to GoodsAttributeData and tagged with its
	 * entry name, e.g. {"9":{...}} gives one item keyed "9". One bad entry ends the method, so no
	 * good gets a list.
	 */
	private static void orgodicThreeCkeckedGoodsAttribute(ShoppingCartData shopData, JSONObject json, String cartId) {

		try {
			List<GoodsAttributeData> sas = new ArrayList<GoodsAttributeData>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(DateFormat.LONG).create();
				GoodsAttributeData goodsAttributeData = gson.fromJson(json.getJSONObject(key).toString(), GoodsAttributeData.class);
				goodsAttributeData.setKey(key);
				sas.add(goodsAttributeData);
			}
			for (ShoppingCartGoodData g : shopData.getGood()) {
				if (g.getCartId().equals(cartId)) {
					g.setGoods_attributeList(sas);
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Array form: elements are mapped in order without keys, then assigned to the goods with the
	 * given CartId just as in the object form.
	 */
	private static void orgodicThreeCkeckedGoodsAttribute(ShoppingCartData shopData, JSONArray jsonArray, String cartId) {

		try {
			Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(DateFormat.LONG).create();
			List<GoodsAttributeData> sas = new ArrayList<GoodsAttributeData>();
			for (int i = 0; i < jsonArray.length(); i++) {
				sas.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), GoodsAttributeData.class));
			}
			for (ShoppingCartGoodData g : shopData.getGood()) {
				if (g.getCartId().equals(cartId)) {
					g.setGoods_attributeList(sas);
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each entry becomes a CommonData with the entry name as code and the value as name;
	 * org.json's getString turns numbers into text, so 12 becomes "12". A value that cannot be
	 * read is logged and the item is kept without a name; any other failure is swallowed and no
	 * good is updated.
	 */
	private static void orgodicThreeCkeckedAttribute(ShoppingCartData shopData, JSONObject json, String cartId) {

		try {
			List<CommonData> l = new ArrayList<CommonData>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				CommonData c = new CommonData();
				c.setComCode(key);
				try {
					c.setComName(json.getString(key));
				} catch (Exception e) {
					e.printStackTrace();
				}
				l.add(c);
			}
			for (ShoppingCartGoodData g : shopData.getGood()) {
				if (g.getCartId().equals(cartId)) {
					g.setCkeckedAttributeList(l);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Array form maps each element with Gson; one malformed element discards the whole list and no
	 * good is updated.
	 */
	private static void orgodicThreeCkeckedAttribute(ShoppingCartData shopData, JSONArray jsonArray, String cartId) {

		try {
			Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(DateFormat.LONG).create();
			List<CommonData> l = new ArrayList<CommonData>();
			for (int i = 0; i < jsonArray.length(); i++) {
				l.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), CommonData.class));
			}
			for (ShoppingCartGoodData g : shopData.getGood()) {
				if (g.getCartId().equals(cartId)) {
					g.setCkeckedAttributeList(l);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the first entry of the "data" object as the goods record and copies known fields one
	 * by one, ignoring unknown keys; each nested list block catches its own failures. Afterwards
	 * jinlipeisong is derived from is_since, is_distribution, the outlet list and send_outlet_id.
	 * An empty or missing data object returns a blank record; a failure partway returns the fields
	 * set so far.
	 */
	public static GoodsDetailData getGoodsDetail(String data) {
		JSONObject jsonobject;
		GoodsDetailData goodsDetailData = new GoodsDetailData();
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(DateFormat.LONG).create();
		try {
			jsonobject = new JSONObject(data);
			Iterator<String> it = jsonobject.keys();
			JSONObject json = null;
			while (it.hasNext()) {
				String str = it.next();
				if (str.equals("data")) {
					json = jsonobject.getJSONObject(str);
				}
			}
			Iterator<String> dataKeysIt = json.keys();
			JSONObject dataKeyJson = null;
			// Only the first key is read, so with several records under data the rest are ignored,
			// and the record's own key is not stored.
			if (dataKeysIt.hasNext()) {
				String DateKey = dataKeysIt.next();
				dataKeyJson = json.getJSONObject(DateKey);
			}
			Iterator<String> dataKeyItem = dataKeyJson.keys();
			while (dataKeyItem.hasNext()) {
				String key = dataKeyItem.next();
				if (key.equals("volume_show")) {
					// getString gives the text form of any value, so numeric fields such as prices
					// are stored as strings.
					goodsDetailData.setVolume_show(dataKeyJson.getString(key));
				}
				if (key.equals("title")) {
					goodsDetailData.setTitle(dataKeyJson.getString(key));
				}
				if (key.equals("do_eshop_price")) {
					goodsDetailData.setDo_eshop_price(dataKeyJson.getString(key));
				}
				if (key.equals("do_market_price")) {
					goodsDetailData.setDo_market_price(dataKeyJson.getString(key));
				}
				if (key.equals("do_group_price")) {
					goodsDetailData.setDo_group_price(dataKeyJson.getString(key));
				}
				if (key.equals("is_distribution")) {
					goodsDetailData.setIs_distribution(dataKeyJson.getString(key));
				}
				if (key.equals("send_outlet_id")) {
					goodsDetailData.setSend_outlet_id(dataKeyJson.getString(key));
				}
				if (key.equals("is_preferential")) {
					goodsDetailData.setIs_preferential(dataKeyJson.getString(key));
				}
				if (key.equals("is_shipping")) {
					goodsDetailData.setIs_shipping(dataKeyJson.getString(key));
				}
				if (key.equals("content")) {
					goodsDetailData.setContent(dataKeyJson.getString(key));
				}
				if (key.equals("is_point")) {
					goodsDetailData.setIs_point(dataKeyJson.getString(key));
				}
				if (key.equals("point_price")) {
					goodsDetailData.setPoint_price(dataKeyJson.getString(key));
				}
				if (key.equals("parameter")) {
					goodsDetailData.setParameter(dataKeyJson.getString(key));
				}
				if (key.equals("store_id")) {
					goodsDetailData.setStore_id(dataKeyJson.getString(key));
				}
				if (key.equals("is_dm")) {
					goodsDetailData.setIs_dm(dataKeyJson.getString(key));
				}
				if (key.equals("collection")) {
					goodsDetailData.setCollection(dataKeyJson.getString(key));
				}
				if (key.equals("inventory")) {
					// inventory is read as an int; a value that cannot be converted throws and
					// ends the whole parse early, keeping only the fields set before it in key
					// order.
					goodsDetailData.setInventory(dataKeyJson.getInt(key));
				}
				if (key.equals("status")) {
					goodsDetailData.setStatus(dataKeyJson.getString(key));
				}
				if (key.equals("display")) {
					goodsDetailData.setDisplay(dataKeyJson.getString(key));
				}
				if (key.equals("jinlipeisong")) {
					goodsDetailData.setJinlipeisong(dataKeyJson.getString(key));
				}
				if (key.equals("limit_buy")) {
					goodsDetailData.setLimit_buy(dataKeyJson.getString(key));
				}
				if (key.equals("is_since")) {
					goodsDetailData.setIs_since(dataKeyJson.getString(key));
				}
				if (key.equals("thumb")) {
					goodsDetailData.setThumb(dataKeyJson.getString(key));
				}
				if (key.equals("share_url")) {
					goodsDetailData.setShare_url(dataKeyJson.getString(key));
				}
				if (key.equals("goods_album")) {
					Object o1 = dataKeyJson.get(key);
					if (o1 != null) {
						if (o1.toString().equals("null")) {
						} else {
							try {
								JSONArray goods_albumJson = dataKeyJson.getJSONArray(key);
								List<GoodsDetailGoodsAlbumData> list = new ArrayList<GoodsDetailGoodsAlbumData>();
								for (int i = 0; i < goods_albumJson.length(); i++) {
									list.add(gson.fromJson(goods_albumJson.getJSONObject(i).toString(), GoodsDetailGoodsAlbumData.class));
								}
								goodsDetailData.setGoods_album(list);
							} catch (Exception e) {
							}
						}
					}
				}
				// The coupon list is taken from an object keyed by id (values mapped in key order,
				// keys dropped) or, if that fails, from an array.
				if (key.equals("couponArr")) {
					Object o1 = dataKeyJson.get(key);
					if (o1 != null) {
						if (o1.toString().equals("null")) {
						} else {
							try {
								List<GoodsDetailCouponArrData> list = new ArrayList<GoodsDetailCouponArrData>();
								JSONObject couponArrJson = dataKeyJson.getJSONObject(key);
								Iterator<String> couponArrJsonItem = couponArrJson.keys();
								while (couponArrJsonItem.hasNext()) {
									String couponArrJsonKey = couponArrJsonItem.next();
									list.add(gson.fromJson(couponArrJson.getString(couponArrJsonKey), GoodsDetailCouponArrData.class));
								}
								goodsDetailData.setCouponArr(list);
							} catch (Exception e) {
								try {
									JSONArray couponArrJson = dataKeyJson.getJSONArray(key);
									List<GoodsDetailCouponArrData> list = new ArrayList<GoodsDetailCouponArrData>();
									for (int i = 0; i < couponArrJson.length(); i++) {
										list.add(gson.fromJson(couponArrJson.getJSONObject(i).toString(), GoodsDetailCouponArrData.class));
									}
									goodsDetailData.setCouponArr(list);
								} catch (Exception e1) {
								}
							}
						}
					}
				}
				if (key.equals("fullcut")) {
					Object o1 = dataKeyJson.get(key);
					if (o1 != null) {
						if (o1.toString().equals("null")) {
						} else {
							try {
								JSONArray fullcutJson = dataKeyJson.getJSONArray(key);
								List<GoodsDetailFullcutData> list = new ArrayList<GoodsDetailFullcutData>();
								for (int i = 0; i < fullcutJson.length(); i++) {
									list.add(gson.fromJson(fullcutJson.getJSONObject(i).toString(), GoodsDetailFullcutData.class));
								}
								goodsDetailData.setFullcut(list);
							} catch (Exception e) {
							}
						}
					}
				}
				if (key.equals("shippingData")) {
					Object o1 = dataKeyJson.get(key);
					if (o1 != null) {
						if (o1.toString().equals("null")) {
						} else {
							try {

								JSONArray shippingDataJson = dataKeyJson.getJSONArray(key);
								List<GoodsDetailShippingDataData> list = new ArrayList<GoodsDetailShippingDataData>();
								for (int i = 0; i < shippingDataJson.length(); i++) {
									list.add(gson.fromJson(shippingDataJson.getJSONObject(i).toString(), GoodsDetailShippingDataData.class));
								}
								goodsDetailData.setShippingData(list);
							} catch (Exception e) {
							}
						}
					}
				}
				if (key.equals("comment")) {
					Object o1 = dataKeyJson.get(key);
					if (o1 != null) {
						if (o1.toString().equals("null")) {
						} else {
							try {
								// Mapped from the value's text as one object, not as a list.
								goodsDetailData.setComment(gson.fromJson(dataKeyJson.getString(key), GoodsDetailCommentData.class));
							} catch (Exception e) {
							}
						}
					}
				}
				if (key.equals("goods_relation")) {
					Object o1 = dataKeyJson.get(key);
					if (o1 != null) {
						if (o1.toString().equals("null")) {
						} else {
							try {
								JSONArray goods_relationJson = dataKeyJson.getJSONArray(key);
								List<GoodsDetailGoodsRelationData> list = new ArrayList<GoodsDetailGoodsRelationData>();
								for (int i = 0; i < goods_relationJson.length(); i++) {
									list.add(gson.fromJson(goods_relationJson.getJSONObject(i).toString(), GoodsDetailGoodsRelationData.class));
								}
								goodsDetailData.setGoods_relation(list);
							} catch (Exception e) {
							}
						}
					}
				}
				if (key.equals("store")) {
					Object o1 = dataKeyJson.get(key);
					if (o1 != null) {
						if (o1.toString().equals("null")) {
						} else {
							try {
								goodsDetailData.setStore(gson.fromJson(dataKeyJson.getString(key), GoodsDetailStoreData.class));
							} catch (Exception e) {
							}
						}
					}
				}
				if (key.equals("set_attribute")) {
					Object o1 = dataKeyJson.get(key);
					if (o1 != null) {
						if (o1.toString().equals("null")) {
						} else {
							if (o1.toString().equals("")) {
							} else {
								try {
									JSONArray CkeckedAttributeJson = dataKeyJson.getJSONArray(key);
									// The record's "id" is passed as the last argument; a record
									// without "id" makes getString throw, and the set_attribute
									// list stays unset.
									orgodicThreeSetAttributeBuyAdd(goodsDetailData, CkeckedAttributeJson, dataKeyJson.getString("id"));
								} catch (Exception ex) {
								}
							}
						}
					}
				}
				if (key.equals("goods_attribute")) {
					Object o1 = dataKeyJson.get(key);
					if (o1 != null) {
						if (o1.toString().equals("null")) {
						} else {
							if (o1.toString().equals("")) {
							} else {
								try {
									JSONObject CkeckedAttributeJson = dataKeyJson.getJSONObject(key);
									orgodicThreeCkeckedGoodsAttributeBuyAdd(goodsDetailData, CkeckedAttributeJson, dataKeyJson.getString("id"));
								} catch (Exception e) {
									try {
										orgodicThreeCkeckedGoodsAttributeBuyAdd(gson, goodsDetailData, dataKeyJson.getJSONArray(key), dataKeyJson.getString("id"));
									} catch (Exception ex) {
									}
								}
							}
						}
					}
				}
				
				// Accepts an object keyed by id or an array. Each outlet also needs an "inventory"
				// array, parsed into its inventory list; an outlet without one makes the object
				// branch fail, and the array branch then fails on the object too, leaving
				// alloutlet unset.
				if (key.equals("alloutlet")) {
					Object o1 = dataKeyJson.get(key);
					if (o1 != null) {
						if (o1.toString().equals("null")) {
						} else {
							if (o1.toString().equals("")) {
							} else {
								try {
									List<GoodsDetailAlloutletData> alloutletList = new ArrayList<GoodsDetailAlloutletData>();
									JSONObject goodsDetailAlloutletDataJson = dataKeyJson.getJSONObject(key);
									Iterator<String> goodsDetailAlloutletDataItem = goodsDetailAlloutletDataJson.keys();
									while (goodsDetailAlloutletDataItem.hasNext()) {
										String goodsDetailAlloutletDataKey = goodsDetailAlloutletDataItem.next();
										GoodsDetailAlloutletData goodsDetailAlloutletData = gson.fromJson(goodsDetailAlloutletDataJson.getString(goodsDetailAlloutletDataKey),
												GoodsDetailAlloutletData.class);
										orgodicThreeSetAttributeAllOutletBuyAdd(goodsDetailAlloutletData, goodsDetailAlloutletDataJson.getJSONObject(goodsDetailAlloutletDataKey).getJSONArray("inventory"));
										alloutletList.add(goodsDetailAlloutletData);
									}
									goodsDetailData.setAlloutlet(alloutletList);
								} catch (Exception e) {
									try {
										JSONArray goodsDetailAlloutletDataJson = dataKeyJson.getJSONArray(key);
										List<GoodsDetailAlloutletData> alloutletList = new ArrayList<GoodsDetailAlloutletData>();
										for (int i = 0; i < goodsDetailAlloutletDataJson.length(); i++) {
											GoodsDetailAlloutletData goodsDetailAlloutletData = gson.fromJson(goodsDetailAlloutletDataJson.getJSONObject(i).toString(),
													GoodsDetailAlloutletData.class);
											orgodicThreeSetAttributeAllOutletBuyAdd(goodsDetailAlloutletData, goodsDetailAlloutletDataJson.getJSONObject(i).getJSONArray("inventory"));
											alloutletList.add(goodsDetailAlloutletData);
										}
										goodsDetailData.setAlloutlet(alloutletList);
									} catch (Exception ex) {
									}
								}
							}
						}
					}
				}
				// Only an array is accepted; this is the list the jinlipeisong check below
				// searches.
				if (key.equals("outlet")) {
					Object o1 = dataKeyJson.get(key);
					if (o1 != null) {
						if (o1.toString().equals("null")) {
						} else {
							if (o1.toString().equals("")) {
							} else {
								try {
									JSONArray outletJson = dataKeyJson.getJSONArray(key);
									List<GoodsDetailAlloutletData> list = new ArrayList<GoodsDetailAlloutletData>();
									for (int i = 0; i < outletJson.length(); i++) {
										list.add(gson.fromJson(outletJson.getJSONObject(i).toString(), GoodsDetailAlloutletData.class));
									}
									goodsDetailData.setOutlet(list);
								} catch (Exception e) {
								}
							}
						}
					}
				}
				
				
			}
			// Overwrites whatever the server sent: is_since 1 gives "2", any other number or a
			// missing value gives "0". Non-numeric text throws NumberFormatException, caught
			// below, which leaves jinlipeisong as read from the server.
			if (goodsDetailData.getIs_since() != null) {
				if (Integer.parseInt(goodsDetailData.getIs_since()) == 1) {
					goodsDetailData.setJinlipeisong("2");
				} else {
					goodsDetailData.setJinlipeisong("0");
				}
			} else {
				goodsDetailData.setJinlipeisong("0");
			}
			// This check runs second, so "1" wins over "2": e.g. is_since "1", is_distribution
			// "1", send_outlet_id "7" and outlets with ids 3 and 7 end with "1"; with no matching
			// id the value stays "2". An outlet with a null id throws and ends the method here.
			if (goodsDetailData.getIs_distribution() != null) {
				if (Integer.parseInt(goodsDetailData.getIs_distribution()) == 1) {
					if (goodsDetailData.getOutlet() != null) {
						if (goodsDetailData.getSend_outlet_id() != null) {
							for (GoodsDetailAlloutletData m : goodsDetailData.getOutlet()) {
								if (m.getId().equals(goodsDetailData.getSend_outlet_id())) {
									goodsDetailData.setJinlipeisong("1");
								}
							}
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return goodsDetailData;
	}

	/**
	 * Each entry value must be an object; it is mapped and tagged with its entry name, and the
	 * list is stored on the goods record itself only when every entry maps.
	 */
	private static void orgodicThreeCkeckedGoodsAttributeBuyAdd(GoodsDetailData goodsDetailData, JSONObject json, String cartId) {
		try {
			List<GoodsAttributeData> sas = new ArrayList<GoodsAttributeData>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(DateFormat.LONG).create();
				GoodsAttributeData goodsAttributeData = gson.fromJson(json.getJSONObject(key).toString(), GoodsAttributeData.class);
				goodsAttributeData.setKey(key);
				sas.add(goodsAttributeData);
			}
			goodsDetailData.setGoods_attributeList(sas);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Array form, reusing the caller's Gson; the elements keep no key, and the list replaces the
	 * record's goods attribute list.
	 */
	private static void orgodicThreeCkeckedGoodsAttributeBuyAdd(Gson gson, GoodsDetailData goodsDetailData, JSONArray jsonArray, String cartId) {
		try {
			List<GoodsAttributeData> sas = new ArrayList<GoodsAttributeData>();
			for (int i = 0; i < jsonArray.length(); i++) {
				sas.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), GoodsAttributeData.class));
			}
			goodsDetailData.setGoods_attributeList(sas);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same attribute1 handling as the shopping-cart version, but the result is stored on the goods
	 * record as a whole instead of on goods matched by an id.
	 */
	private static void orgodicThreeSetAttributeBuyAdd(GoodsDetailData goodsDetailData, JSONArray jsonArray, String cartId) {

		try {
			Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(DateFormat.LONG).create();
			List<SetAttributeData> sas = new ArrayList<SetAttributeData>();
			for (int i = 0; i < jsonArray.length(); i++) {
				List<CommonData> l = new ArrayList<CommonData>();
				JSONObject json = jsonArray.getJSONObject(i);
				SetAttributeData s = gson.fromJson(json.toString(), SetAttributeData.class);
				Object o1 = json.get("attribute1");
				if (o1 != null) {
					if (o1.toString().equals("null")) {
					} else {
						if (o1.toString().equals("")) {
						} else {
							try {
								JSONObject CkeckedAttributeJson = json.getJSONObject("attribute1");
								Iterator<String> keys = CkeckedAttributeJson.keys();
								while (keys.hasNext()) {
									String key = keys.next();
									CommonData c = new CommonData();
									c.setComCode(key);
									c.setComName(CkeckedAttributeJson.getString(key));
									l.add(c);
								}
							} catch (Exception ex) {
								try {
									JSONArray CkeckedAttributeJson = json.getJSONArray("attribute1");
									for (int j = 0; j < CkeckedAttributeJson.length(); j++) {
										l.add(gson.fromJson(CkeckedAttributeJson.getJSONObject(j).toString(), CommonData.class));
									}
								} catch (Exception e) {
								}
							}
						}
					}
				}
				s.setAttribute1List(l);
				sas.add(s);
			}
			goodsDetailData.setSet_attributeList(sas);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns one outlet's inventory array into SetAttributeData items with attribute1 lists built
	 * the same way and stores them on that outlet; an element without attribute1 stops the method
	 * and leaves the list unset.
	 */
	private static void orgodicThreeSetAttributeAllOutletBuyAdd(GoodsDetailAlloutletData outlet, JSONArray jsonArray) {

		try {
			Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(DateFormat.LONG).create();
			List<SetAttributeData> sas = new ArrayList<SetAttributeData>();
			for (int i = 0; i < jsonArray.length(); i++) {
				List<CommonData> l = new ArrayList<CommonData>();
				JSONObject json = jsonArray.getJSONObject(i);
				SetAttributeData s = gson.fromJson(json.toString(), SetAttributeData.class);
				Object o1 = json.get("attribute1");
				if (o1 != null) {
					if (o1.toString().equals("null")) {
					} else {
						if (o1.toString().equals("")) {
						} else {
							try {
								JSONObject CkeckedAttributeJson = json.getJSONObject("attribute1");
								Iterator<String> keys = CkeckedAttributeJson.keys();
								while (keys.hasNext()) {
									String key = keys.next();
									CommonData c = new CommonData();
									c.setComCode(key);
									c.setComName(CkeckedAttributeJson.getString(key));
									l.add(c);
								}
							} catch (Exception ex) {
								try {
									JSONArray CkeckedAttributeJson = json.getJSONArray("attribute1");
									for (int j = 0; j < CkeckedAttributeJson.length(); j++) {
										l.add(gson.fromJson(CkeckedAttributeJson.getJSONObject(j).toString(), CommonData.class));
									}
								} catch (Exception e) {
								}
							}
						}
					}
				}
				s.setAttribute1List(l);
				sas.add(s);
			}
			outlet.setInventoryList(sas);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the whole "data" object to OrderData with Gson, then rebuilds the goods list from the
	 * raw "goods" object: each entry becomes an OrderGoodsData whose goodsid is the entry name,
	 * with nested lists filled by iniThreeOrder. A missing "data" or a failed mapping returns the
	 * blank OrderData created here.
	 */
	public static OrderData getOrder(String data) {
		JSONObject jsonobject;
		OrderData orderData = new OrderData();
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(DateFormat.LONG).create();
		try {
			jsonobject = new JSONObject(data);
			Iterator<String> it = jsonobject.keys();
			JSONObject json = null;
			while (it.hasNext()) {
				String str = it.next();
				if (str.equals("data")) {
					json = jsonobject.getJSONObject(str);
				}
			}
			// Replaces the blank object, so from here on the Gson result is what gets returned.
			orderData = gson.fromJson(json.toString(), OrderData.class);
			Iterator<String> ito = json.keys();
			while (ito.hasNext()) {
				String str = ito.next();
				// "goods" has to be an object keyed by goods id; an array, or a failure in any one
				// entry, leaves the goods list unset.
				if (str.equals("goods")) {
					Object o1 = json.get(str);
					if (o1 != null) {
						if (o1.toString().equals("null")) {
						} else {
							try {
								List<OrderGoodsData> orderGoodsDataList = new ArrayList<OrderGoodsData>();
								JSONObject orderGoodsDataJson = json.getJSONObject(str);
								Iterator<String> iterator = orderGoodsDataJson.keys();
								while (iterator.hasNext()) {
									String Datakey = iterator.next();
									OrderGoodsData orderGoodsData = gson.fromJson(orderGoodsDataJson.getString(Datakey), OrderGoodsData.class);
									orderGoodsData.setGoodsid(Datakey);
									// Reads the same entry again as a JSONObject, so the entry
									// must be an object or iniThreeOrder throws.
									iniThreeOrder(orderGoodsData, orderGoodsDataJson, Datakey);
									orderGoodsDataList.add(orderGoodsData);
								}
								orderData.setGoods_List(orderGoodsDataList);
							} catch (Exception e) {
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderData;
	}

	/**
	 * Walks the keys of one goods entry and fills each list field it recognises; most accept an
	 * object keyed by id (keys dropped) or an array, tried in that order, and each field fails on
	 * its own without stopping the others.
	 */
	private static void iniThreeOrder(OrderGoodsData orderGoodsData, JSONObject orderGoodsDataJson, String Datakey) throws JSONException {
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(DateFormat.LONG).create();
		JSONObject orderGoodsJson = orderGoodsDataJson.getJSONObject(Datakey);
		Iterator<String> it = orderGoodsJson.keys();

		while (it.hasNext()) {
			String key = it.next();
			if (key.equals("shipping_type_list")) {
				Object o = orderGoodsJson.get(key);
				// A JSON null shows as the text "null" and is skipped, as is an empty string.
				if (o.toString().equals("null")) {
				} else {
					if (o.toString().equals("")) {
					} else {
						try {
							List<OrderGoodsShippingData> list = new ArrayList<OrderGoodsShippingData>();
							JSONObject jsonObject = orderGoodsJson.getJSONObject(key);
							Iterator<String> iterator = jsonObject.keys();
							while (iterator.hasNext()) {
								list.add(gson.fromJson(jsonObject.getString(iterator.next()), OrderGoodsShippingData.class));
							}
							orderGoodsData.setShipping_type_list_List(list);
						} catch (Exception e) {
							try {
								JSONArray jsonArray = orderGoodsJson.getJSONArray(key);
								List<OrderGoodsShippingData> list = new ArrayList<OrderGoodsShippingData>();
								for (int i = 0; i < jsonArray.length(); i++) {
									list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), OrderGoodsShippingData.class));
								}
								orderGoodsData.setShipping_type_list_List(list);
							} catch (Exception ex) {
							}
						}
					}
				}
			}

			if (key.equals("express")) {
				Object o = orderGoodsJson.get(key);
				if (o.toString().equals("null")) {
				} else {
					try {
						List<OrderGoodsExpressData> list = new ArrayList<OrderGoodsExpressData>();
						JSONObject jsonObject = orderGoodsJson.getJSONObject(key);
						Iterator<String> iterator = jsonObject.keys();
						while (iterator.hasNext()) {
							list.add(gson.fromJson(jsonObject.getString(iterator.next()), OrderGoodsExpressData.class));
						}
						orderGoodsData.setExpressList(list);
					} catch (Exception e) {
						try {
							JSONArray jsonArray = orderGoodsJson.getJSONArray(key);
							List<OrderGoodsExpressData> list = new ArrayList<OrderGoodsExpressData>();
							for (int i = 0; i < jsonArray.length(); i++) {
								list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), OrderGoodsExpressData.class));
							}
							orderGoodsData.setExpressList(list);
						} catch (Exception ex) {
						}
					}
				}
			}

			if (key.equals("selectOutletArr")) {
				Object o = orderGoodsJson.get(key);
				if (o.toString().equals("null")) {
				} else {
					try {
						List<OrderGoodSselectOutletArrData> list = new ArrayList<OrderGoodSselectOutletArrData>();
						JSONObject jsonObject = orderGoodsJson.getJSONObject(key);
						Iterator<String> iterator = jsonObject.keys();
						while (iterator.hasNext()) {
							list.add(gson.fromJson(jsonObject.getString(iterator.next()), OrderGoodSselectOutletArrData.class));
						}
						orderGoodsData.setSelectOutletArrList(list);
					} catch (Exception e) {
						try {
							JSONArray jsonArray = orderGoodsJson.getJSONArray(key);
							List<OrderGoodSselectOutletArrData> list = new ArrayList<OrderGoodSselectOutletArrData>();
							for (int i = 0; i < jsonArray.length(); i++) {
								list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), OrderGoodSselectOutletArrData.class));
							}
							orderGoodsData.setSelectOutletArrList(list);
						} catch (Exception ex) {
						}
					}
				}
			}

			// Uses the same item type as selectOutletArr but is stored in its own separate list.
			if (key.equals("selectOutletNowArr")) {
				Object o = orderGoodsJson.get(key);
				if (o.toString().equals("null")) {
				} else {
					try {
						List<OrderGoodSselectOutletArrData> list = new ArrayList<OrderGoodSselectOutletArrData>();
						JSONObject jsonObject = orderGoodsJson.getJSONObject(key);
						Iterator<String> iterator = jsonObject.keys();
						while (iterator.hasNext()) {
							list.add(gson.fromJson(jsonObject.getString(iterator.next()), OrderGoodSselectOutletArrData.class));
						}
						orderGoodsData.setSelectOutletNowArrList(list);
					} catch (Exception e) {
						try {
							JSONArray jsonArray = orderGoodsJson.getJSONArray(key);
							List<OrderGoodSselectOutletArrData> list = new ArrayList<OrderGoodSselectOutletArrData>();
							for (int i = 0; i < jsonArray.length(); i++) {
								list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), OrderGoodSselectOutletArrData.class));
							}
							orderGoodsData.setSelectOutletNowArrList(list);
						} catch (Exception ex) {
						}
					}
				}
			}
			// Both attempts read an array, so an object value here leaves the list unset.
			if (key.equals("sincetime_list")) {
				Object o = orderGoodsJson.get(key);
				if (o.toString().equals("null")) {
				} else {
					try {
						JSONArray jsonArray = orderGoodsJson.getJSONArray(key);
						List<OrderGoodsSincetimeListData> list = new ArrayList<OrderGoodsSincetimeListData>();
						for (int i = 0; i < jsonArray.length(); i++) {
							list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), OrderGoodsSincetimeListData.class));
						}
						orderGoodsData.setSincetime_listList(list);
					} catch (Exception e) {
						try {
							JSONArray jsonArray = orderGoodsJson.getJSONArray(key);
							List<OrderGoodsSincetimeListData> list = new ArrayList<OrderGoodsSincetimeListData>();
							for (int i = 0; i < jsonArray.length(); i++) {
								list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), OrderGoodsSincetimeListData.class));
							}
							orderGoodsData.setSincetime_listList(list);
						} catch (Exception ex) {
						}
					}
				}
			}
			if (key.equals("selectFullcutArr")) {
				Object o = orderGoodsJson.get(key);
				if (o.toString().equals("null")) {
				} else {
					try {
						List<OrderGoodsSelectFullcutArrData> list = new ArrayList<OrderGoodsSelectFullcutArrData>();
						JSONObject jsonObject = orderGoodsJson.getJSONObject(key);
						Iterator<String> iterator = jsonObject.keys();
						while (iterator.hasNext()) {
							list.add(gson.fromJson(jsonObject.getString(iterator.next()), OrderGoodsSelectFullcutArrData.class));
						}
						orderGoodsData.setSelectFullcutArrList(list);
					} catch (Exception e) {
						try {
							JSONArray jsonArray = orderGoodsJson.getJSONArray(key);
							List<OrderGoodsSelectFullcutArrData> list = new ArrayList<OrderGoodsSelectFullcutArrData>();
							for (int i = 0; i < jsonArray.length(); i++) {
								list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), OrderGoodsSelectFullcutArrData.class));
							}
							orderGoodsData.setSelectFullcutArrList(list);
						} catch (Exception ex) {
						}
					}
				}
			}
			if (key.equals("selectCouponArr")) {
				Object o = orderGoodsJson.get(key);
				if (o.toString().equals("null")) {
				} else {
					try {
						List<OrderGoodsSelectCouponArrData> list = new ArrayList<OrderGoodsSelectCouponArrData>();
						JSONObject jsonObject = orderGoodsJson.getJSONObject(key);
						Iterator<String> iterator = jsonObject.keys();
						while (iterator.hasNext()) {
							list.add(gson.fromJson(jsonObject.getString(iterator.next()), OrderGoodsSelectCouponArrData.class));
						}
						orderGoodsData.setSelectCouponArrList(list);
					} catch (Exception e) {
						try {
							JSONArray jsonArray = orderGoodsJson.getJSONArray(key);
							List<OrderGoodsSelectCouponArrData> list = new ArrayList<OrderGoodsSelectCouponArrData>();
							for (int i = 0; i < jsonArray.length(); i++) {
								list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), OrderGoodsSelectCouponArrData.class));
							}
							orderGoodsData.setSelectCouponArrList(list);
						} catch (Exception ex) {
						}
					}
				}
			}
			// Each element of the good array is mapped with Gson, then its CkeckedAttribute and
			// alloutlet fields are rebuilt as in the cart and detail parsers; an element that is
			// not an object drops the whole good list.
			if (key.equals("good")) {
				Object o = orderGoodsJson.get(key);
				if (o == null) {
				} else {
					if (o.toString().equals("null")) {
					} else {
						if (o.toString().equals("")) {
						} else {
							try {
								JSONArray jsonArray = orderGoodsJson.getJSONArray(key);
								List<OrderGoodsGoodData> goodList = new ArrayList<OrderGoodsGoodData>();
								for (int i = 0; i < jsonArray.length(); i++) {
									OrderGoodsGoodData good = gson.fromJson(jsonArray.getJSONObject(i).toString(), OrderGoodsGoodData.class);
									Iterator<String> iterator = jsonArray.getJSONObject(i).keys();
									while (iterator.hasNext()) {
										String key1 = iterator.next();
										if (key1.equals("CkeckedAttribute")) {
											Object o1 = jsonArray.getJSONObject(i).get(key1);
											if (o1 != null) {
												if (o1.toString().equals("null")) {
												} else {

													if (o1.toString().equals("")) {
													} else {
														try {
															List<CommonData> CkeckedAttributeList = new ArrayList<CommonData>();
															JSONObject CkeckedAttributeJson = jsonArray.getJSONObject(i).getJSONObject(key1);
															Iterator<String> CkeckedAttributeItem = CkeckedAttributeJson.keys();
															while (CkeckedAttributeItem.hasNext()) {
																String CkeckedAttributeKey = CkeckedAttributeItem.next();
																CommonData commonData = new CommonData();
																commonData.setComCode(CkeckedAttributeKey);
																commonData.setComName(CkeckedAttributeJson.getString(CkeckedAttributeKey));
																CkeckedAttributeList.add(commonData);
															}
															good.setCkeckedAttributeList(CkeckedAttributeList);
														} catch (Exception e) {
															try {
																JSONArray CkeckedAttributeJson = jsonArray.getJSONObject(i).getJSONArray(key1);
																List<CommonData> CkeckedAttributeList = new ArrayList<CommonData>();
																for (int j = 0; j < CkeckedAttributeJson.length(); j++) {
																	CkeckedAttributeList.add(gson.fromJson(CkeckedAttributeJson.getJSONObject(j).toString(), CommonData.class));
																}
																good.setCkeckedAttributeList(CkeckedAttributeList);
															} catch (Exception ex) {
															}
														}
													}
												}
											}
										}
										// In object form each outlet also gets its inventory list,
										// but in array form outlets are mapped by Gson alone,
										// without inventory lists.
										if (key1.equals("alloutlet")) {
											Object o1 = jsonArray.getJSONObject(i).get(key1);
											if (o1 != null) {
												if (o1.toString().equals("null")) {
												} else {
													if (o1.toString().equals("")) {
													} else {
														try {
															List<GoodsDetailAlloutletData> alloutletList = new ArrayList<GoodsDetailAlloutletData>();
															JSONObject goodsDetailAlloutletDataJson = jsonArray.getJSONObject(i).getJSONObject(key1);
															Iterator<String> goodsDetailAlloutletDataItem = goodsDetailAlloutletDataJson.keys();
															while (goodsDetailAlloutletDataItem.hasNext()) {
																String goodsDetailAlloutletDataKey = goodsDetailAlloutletDataItem.next();
																GoodsDetailAlloutletData goodsDetailAlloutletData = gson.fromJson(goodsDetailAlloutletDataJson.getString(goodsDetailAlloutletDataKey),
																		GoodsDetailAlloutletData.class);
																orgodicThreeSetAttributeAllOutletBuyAdd(goodsDetailAlloutletData,
																		goodsDetailAlloutletDataJson.getJSONObject(goodsDetailAlloutletDataKey).getJSONArray("inventory"));
																alloutletList.add(goodsDetailAlloutletData);
															}
															good.setAlloutletList(alloutletList);
														} catch (Exception e) {
															try {
																JSONArray goodsDetailAlloutletDataJson = jsonArray.getJSONObject(i).getJSONArray(key1);
																List<GoodsDetailAlloutletData> alloutletList = new ArrayList<GoodsDetailAlloutletData>();
																for (int j = 0; j < goodsDetailAlloutletDataJson.length(); j++) {
																	alloutletList.add(gson.fromJson(goodsDetailAlloutletDataJson.getJSONObject(j).toString(), GoodsDetailAlloutletData.class));
																}
																good.setAlloutletList(alloutletList);
															} catch (Exception ex) {
															}
														}
													}
												}
											}
										}
									}
									goodList.add(good);
								}
								orderGoodsData.setGoodList(goodList);
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Follows data, then goods, then comment, and maps the comment value to
	 * SeckillGoodsDetailGoodsData. The result is null when "data" or "comment" is missing or the
	 * mapping fails. If "goods" is absent, "comment" is looked up on the data object itself.
	 */
	public static SeckillGoodsDetailGoodsData getMsContent(String data) {
		JSONObject jsonobject;
		SeckillGoodsDetailGoodsData s = null;
		try {
			jsonobject = new JSONObject(data);
			Iterator<String> it = jsonobject.keys();
			JSONObject json = null;
			while (it.hasNext()) {
				String str = it.next();
				if (str.equals("data")) {
					json = jsonobject.getJSONObject(str);
				}
			}
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				if (key.equals("goods")) {
					// Reassigning json does not disturb this loop, since keys still walks the
					// names of the data object.
					json = json.getJSONObject(key);
				}
			}
			Iterator<String> ito = json.keys();
			while (ito.hasNext()) {
				String str = ito.next();
				if (str.equals("comment")) {
					Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(DateFormat.LONG).create();
					s = gson.fromJson(json.getString(str), SeckillGoodsDetailGoodsData.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return s;
	}

}
