/*
 * Checks that both HTTP API clients turn replies into response objects the same way. The stored
 * server URL is pointed at a local HttpServer that serves one fixed body per path. checkRules
 * takes one client through a success, a server refusal, an empty body, a non-JSON body and finally
 * an offline network. It returns the success reply so a caller can check what is particular to its
 * client. The offline case runs last because it changes the shadowed ConnectivityManager's active
 * network.
 */
package com.brivevex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.DefaultStringHttpApiClient;
import com.brivevex.http.api.HttpApiClient;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.CheckTokenResponse;
import com.brivevex.util.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the app's HTTP clients: a success reply is read whole; an error reply is cut down to Error and Msg;
 * 1024 offline, 1025 for an empty body, 1026 for a body that can't be read.
 */
public class HttpClientRulesTest extends AppTestSupport {

	/**
	 * The success body that each client must read whole; the string client's raw text is compared
	 * with it character for character.
	 */
	private static final String OK = "{\"Error\":0,\"Msg\":\"成功\",\"Data\":\"True\"}";

	@Test
	public void defaultClientKeepsErrorAndMsgAndReportsLocalFailures() throws Exception {
		checkRules(DefaultHttpApiClient.getDefaulRestApiClient());
	}

	@Test
	public void stringClientKeepsErrorAndMsgAndReportsLocalFailures() throws Exception {
		// Besides the parsed fields, the string client keeps the reply text, which must equal OK
		// exactly.
		CheckTokenResponse ok = checkRules(DefaultStringHttpApiClient.getDefaulRestApiClient());
		assertEquals(OK, ok.getResultDataString());
	}

	/** Runs the client against a server with one reply per path; returns the success reply. */
	private CheckTokenResponse checkRules(HttpApiClient client) throws Exception {
		// Port 0 lets the system pick a free port; the real port is read back from getAddress when
		// the server URL is built.
		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		reply(web, "/ok", OK);
		reply(web, "/refused", "{\"Error\":3,\"Msg\":\"余额不足\",\"Data\":\"True\"}");
		reply(web, "/empty", "");
		reply(web, "/garbled", "<html>Bad Gateway</html>");
		web.start();
		SharedPreferencesUtil.saveObject("server_url", "http://127.0.0.1:" + web.getAddress().getPort() + "/");
		try {
			CheckTokenResponse ok = call(client, "ok");
			assertEquals("0", ok.getError());
			assertEquals("True", ok.getData());
			CheckTokenResponse refused = call(client, "refused");
			assertEquals("3", refused.getError());
			assertEquals("余额不足", refused.getMsg());
			// Data is dropped on an error reply even though the body carries "True".
			assertNull(refused.getData());
			assertNull(refused.getResultDataString());
			assertFailure(client, "empty", "1025", R.string.common_timeout);
			assertFailure(client, "garbled", "1026", R.string.common_data_error);
			ConnectivityManager cm = (ConnectivityManager) MyApplication.getIns().getSystemService(Context.CONNECTIVITY_SERVICE);
			// Marks the active network as disconnected, so the client must report 1024 even for
			// the path that succeeded above.
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
			assertFailure(client, "ok", "1024", R.string.common_cannt_connect_web);
			return ok;
		} finally {
			// stop(0) closes at once without waiting for open exchanges; it sits in finally so a
			// failed assertion still frees the port.
			web.stop(0);
		}
	}

	private static void reply(HttpServer web, String path, String body) {
		web.createContext(path, x -> {
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			// HttpServer takes -1 to mean no body, which is how the empty reply is sent; a length
			// of 0 would mean chunked encoding instead.
			x.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
			x.getResponseBody().write(b);
			x.close();
		});
	}

	private static CheckTokenResponse call(HttpApiClient client, String path) throws Exception {
		// The cast holds because the request names CheckTokenResponse as the type to build.
		return (CheckTokenResponse) client.execute(new CommonRequest(path, new HashMap<>(), CheckTokenResponse.class));
	}

	private static void assertFailure(HttpApiClient client, String path, String code, int message) throws Exception {
		CheckTokenResponse r = call(client, path);
		assertEquals(code, r.getError());
		assertEquals(MyApplication.getIns().getString(message), r.getMsg());
	}
}
