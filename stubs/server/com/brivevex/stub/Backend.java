package com.brivevex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's own server, which can't be had here, and for the outside services around it:
 * SMS (a code "sent" is kept and written to System.out), the image captcha (xlapp/getMathCode), image hosting
 * (a plain placeholder PNG for each /img/ URL it hands out), the web pages under /web/, the update check page
 * (/version) and file (/download/app.apk), the OSS object store used for uploads (PUT, then GET back), and
 * the STS service (/sts) whose temporary credentials alone let a PUT in.
 * The API answers every form POST to /ctrl/action/DJEHBSUAAY (or /YOUR_API_KEY) from state that is seeded
 * from seed.json and then made by use, in memory (paths by area in MemberApi, ShopApi, CartApi and WalletApi).
 * One server per JVM: start() resets the state.
 * Run: java com.brivevex.stub.Backend [port]   (default 18765, bound to 127.0.0.1)
 */
public class Backend {

	/** The port the app's settings (src/main/res/values/settings.xml) point at. */
	public static final int DEFAULT_PORT = 18765;
	public static final Gson G = new Gson();
	static final Object LOCK = new Object();
	static final SecureRandom RND = new SecureRandom();
	static final Map<String, Api> API = new HashMap<>();

	/** http://127.0.0.1:port/ of the running server, put in front of every URL it hands out. */
	static String base;
	static JsonObject seed;
	static Map<String, Member> members;
	static Map<String, String> sms, captcha;
	static Map<String, byte[]> objects;
	/** Security tokens /sts handed out, by their expiry. */
	static Map<String, Long> stsTokens;
	static int seq;

	interface Api {
		Object call(Req q) throws Exception;
	}

	/** A refusal: sent as {"Error":code,"Msg":msg}. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static Fail fail(String msg) {
		return new Fail(1, msg);
	}

	static Fail fail(int code, String msg) {
		return new Fail(code, msg);
	}

	/** One API call: its form (query and body), and the member its HeaderKey/Token name, if any. */
	static class Req {
		String path;
		Map<String, String> p = new LinkedHashMap<>();
		Member m;

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The signed-in member, or a refusal. */
		Member me() {
			if (m == null)
				throw fail(9, "请先登录");
			return m;
		}

		/** Values of keys like prefix[a]... as a map of the first bracket to the value. */
		Map<String, String> group(String prefix) {
			Map<String, String> r = new LinkedHashMap<>();
			for (Map.Entry<String, String> e : p.entrySet())
				if (e.getKey().startsWith(prefix + "["))
					r.put(e.getKey().substring(prefix.length() + 1, e.getKey().indexOf(']')), e.getValue());
			return r;
		}
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("Backend stand-in listening on " + base);
	}

	/** Starts a server on 127.0.0.1:port (0 = any free port) with fresh state; read its port from getAddress(). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		synchronized (LOCK) {
			base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			reset();
		}
		server.createContext("/", Backend::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		return server;
	}

	/** The last SMS code sent to this phone, or null. */
	public static String lastSms(String phone) {
		synchronized (LOCK) {
			return sms == null ? null : sms.get(phone);
		}
	}

	/** The code the last captcha drawn for this strRand shows, or null. */
	public static String lastCaptcha(String strRand) {
		synchronized (LOCK) {
			return captcha == null ? null : captcha.get(strRand);
		}
	}

	static void reset() throws IOException {
		String text;
		File f = new File("stubs/server/seed.json");
		if (f.exists()) {
			text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} else {
			try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
				if (in == null)
					throw new IOException("seed.json not found (stubs/server/seed.json or class path)");
				text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		seed = JsonParser.parseString(text.replace("@/", base)).getAsJsonObject();
		for (String k : new String[] { "version", "mandatoryUpdate" }) // the length of the file /download/ serves
			seedObj(k).addProperty("filesize", apk().length);
		members = new LinkedHashMap<>();
		sms = new HashMap<>();
		captcha = new HashMap<>();
		objects = new HashMap<>();
		stsTokens = new HashMap<>();
		seq = 1000;
		MemberApi.families = new LinkedHashMap<>();
		MemberApi.joins = new ArrayList<>();
		ShopApi.clear();
		WalletApi.clear();
		if (API.isEmpty()) {
			MemberApi.register();
			ShopApi.register();
			WalletApi.register();
		}
	}

	static String next() {
		return String.valueOf(++seq);
	}

	// ---------------------------------------------------------------- HTTP

	static void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			String method = x.getRequestMethod();
			if (path.equals("/sts")) { // temporary OSS credentials, valid for an hour
				long expiry = System.currentTimeMillis() / 1000 * 1000 + 3600_000;
				String token = UUID.randomUUID().toString();
				synchronized (LOCK) {
					stsTokens.put(token, expiry);
				}
				JsonObject c = new JsonObject();
				c.addProperty("StatusCode", 200);
				c.addProperty("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
				c.addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
				c.addProperty("SecurityToken", token);
				c.addProperty("Expiration", java.time.Instant.ofEpochMilli(expiry).toString());
				send(x, 200, "application/json", G.toJson(c).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (method.equals("PUT")) { // OSS PutObject, under whatever bucket path the SDK builds
				byte[] b = x.getRequestBody().readAllBytes();
				synchronized (LOCK) {
					Long expiry = stsTokens.get(String.valueOf(x.getRequestHeaders().getFirst("x-oss-security-token")));
					if (expiry == null || expiry < System.currentTimeMillis()) {
						send(x, 403, "application/xml", "<Error><Code>InvalidAccessKeyId</Code></Error>".getBytes(StandardCharsets.UTF_8));
						return;
					}
					objects.put(ossKey(path), b);
				}
				x.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(b)) + "\"");
				x.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
				send(x, 200, "application/xml", new byte[0]);
				return;
			}
			byte[] obj = null;
			synchronized (LOCK) {
				String k = method.equals("GET") ? ossKey(path) : "\0";
				for (Map.Entry<String, byte[]> e : objects.entrySet()) // path or virtual-host style, with or without /oss
					if (e.getKey().equals(k) || e.getKey().endsWith(k) || k.endsWith(e.getKey()))
						obj = e.getValue();
			}
			if (obj != null) {
				send(x, 200, "image/jpeg", obj);
			} else if (path.startsWith("/img/")) {
				send(x, 200, "image/png", placeholder(path));
			} else if (path.startsWith("/web/") || path.equals("/web")) {
				send(x, 200, "text/html; charset=utf-8", page(path.substring(4)).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/version")) {
				send(x, 200, "text/html; charset=utf-8",
						("<html><body>" + G.toJson(seed.get("version")) + "</body></html>").getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/download/")) {
				send(x, 200, "application/vnd.android.package-archive", apk());
			} else if (path.equals("/") || path.equals("/favicon.ico")) {
				send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				api(x, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (IOException ignored) {
			}
		} finally {
			x.close();
		}
	}

	/** Where an OSS object is kept: its request path without the endpoint's /oss prefix. */
	static String ossKey(String path) {
		return path.replaceFirst("^/oss(?=/)", "");
	}

	static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			try (OutputStream o = x.getResponseBody()) {
				o.write(body);
			}
	}

	static void form(Map<String, String> into, String s) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	static void api(HttpExchange x, String path) throws IOException {
		String[] seg = path.replaceAll("^/+|/+$", "").split("/");
		String name = seg.length >= 2 ? seg[0] + "/" + seg[1] : seg[0];
		Req q = new Req();
		q.path = name;
		form(q.p, x.getRequestURI().getRawQuery());
		String type = x.getRequestHeaders().getFirst("Content-Type");
		byte[] body = x.getRequestBody().readAllBytes();
		if (type == null || !type.startsWith("multipart/"))
			form(q.p, new String(body, StandardCharsets.UTF_8));
		String hk = x.getRequestHeaders().getFirst("HeaderKey"), tk = x.getRequestHeaders().getFirst("Token");
		if (tk == null || tk.isEmpty()) {
			hk = q.p.get("HeaderKey");
			tk = q.p.get("Token");
		}
		Object out;
		synchronized (LOCK) {
			q.m = MemberApi.session(hk, tk);
			Api a = API.get(name);
			try {
				out = a == null ? fail("接口不存在: " + name) : a.call(q);
			} catch (Fail f) {
				out = f;
			} catch (Exception e) {
				e.printStackTrace();
				out = fail("服务器内部错误");
			}
		}
		if (out instanceof Fail) {
			Fail f = (Fail) out;
			JsonObject o = new JsonObject();
			o.addProperty("Error", f.code);
			o.addProperty("Msg", String.valueOf(f.getMessage()).replace("\"", ""));
			out = o;
		}
		if (out instanceof byte[])
			send(x, 200, "image/png", (byte[]) out);
		else
			send(x, 200, "text/html; charset=utf-8",
					(out instanceof String ? (String) out : G.toJson((JsonElement) out)).getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- JSON helpers

	/** {"Error":0,"Msg":"成功", k1:v1, ...} */
	static JsonObject ok(Object... kv) {
		JsonObject o = new JsonObject();
		o.addProperty("Error", 0);
		o.addProperty("Msg", "成功");
		return put(o, kv);
	}

	static JsonObject obj(Object... kv) {
		return put(new JsonObject(), kv);
	}

	static JsonObject put(JsonObject o, Object... kv) {
		for (int i = 0; i + 1 < kv.length; i += 2)
			o.add((String) kv[i], tree(kv[i + 1]));
		return o;
	}

	static JsonElement tree(Object v) {
		if (v == null)
			return JsonNull.INSTANCE;
		if (v instanceof JsonElement)
			return (JsonElement) v;
		return G.toJsonTree(v);
	}

	static JsonArray arr(Iterable<? extends Object> items) {
		JsonArray a = new JsonArray();
		for (Object o : items)
			a.add(tree(o));
		return a;
	}

	static JsonArray seedArr(String key) {
		JsonElement e = seed.get(key);
		return e == null ? new JsonArray() : e.getAsJsonArray();
	}

	static JsonObject seedObj(String key) {
		return seed.getAsJsonObject(key);
	}

	/** The item of the seed list whose field (default "id") equals v, or null. */
	static JsonObject find(JsonArray a, String field, String v) {
		for (JsonElement e : a)
			if (e.isJsonObject() && v.equals(str(e.getAsJsonObject(), field)))
				return e.getAsJsonObject();
		return null;
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double num(JsonObject o, String k) {
		try {
			return Double.parseDouble(str(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JsonObject copy(JsonObject o) {
		return o.deepCopy();
	}

	/** A shallow copy of o with only these keys. */
	static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys)
			if (o.has(k))
				r.add(k, o.get(k));
		return r;
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static List<JsonObject> page(List<JsonObject> all, Req q) {
		int size = q.i("pagesize", q.i("pageSize", 10)), page = q.i("page", q.i("pageIndex", 1));
		int from = Math.max(0, (page - 1) * size);
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String digits(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++)
			b.append(RND.nextInt(10));
		return b.toString();
	}

	// ---------------------------------------------------------------- outside services

	/** SMS gateway: keeps the code for the phone and writes it to the log. */
	static void sendSms(String phone, String type) {
		sendSms(phone, "(" + type + "): code", digits(6));
	}

	/** "Sends" a text to the phone: kept as its last SMS and printed on the log. */
	static void sendSms(String phone, String what, String text) {
		sms.put(phone, text);
		System.out.println("[SMS] to " + phone + " " + what + " " + text);
	}

	static void checkSms(String phone, String code) {
		String want = sms.get(phone);
		if (code.isEmpty())
			throw fail("请输入短信验证码");
		if (want == null || !want.equals(code))
			throw fail("短信验证码错误");
	}

	/** The image captcha: a new code for strRand, drawn into a PNG. */
	static byte[] captchaPng(String strRand) throws IOException {
		String code = digits(4);
		captcha.put(strRand, code);
		System.out.println("[captcha] " + strRand + ": " + code);
		BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xEEF3FA));
		g.fillRect(0, 0, 120, 44);
		g.setColor(new Color(0x1F3A93));
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
		g.drawString(code, 18, 33);
		g.dispose();
		return png(img);
	}

	static void checkCaptcha(String strRand, String code) {
		String want = captcha.get(strRand);
		if (want == null || !want.equalsIgnoreCase(code))
			throw fail("图形验证码错误");
	}

	static final Map<String, byte[]> IMAGES = new HashMap<>();

	/** A plain placeholder image, one solid colour per path. */
	static byte[] placeholder(String path) throws IOException {
		synchronized (IMAGES) {
			byte[] b = IMAGES.get(path);
			if (b == null) {
				BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();
				g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
				g.fillRect(0, 0, 160, 160);
				g.dispose();
				IMAGES.put(path, b = png(img));
			}
			return b;
		}
	}

	static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static String page(String path) {
		String t = path.replace("<", "").replace("&", "");
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + t + "</title></head><body><h3>" + t + "</h3><p>本页由测试服务器提供。</p></body></html>";
	}

	/** The update file: a small placeholder archive. */
	static byte[] apk() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			ZipEntry entry = new ZipEntry("README.txt");
			entry.setTime(0); // the same bytes on every download
			z.putNextEntry(entry);
			z.write("placeholder update package".getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		}
		return out.toByteArray();
	}
}
