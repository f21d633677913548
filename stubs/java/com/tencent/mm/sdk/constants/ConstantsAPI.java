/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.*, which no registry serves under this
 * package; the served com.tencent.mm.opensdk is another package). Compiled with the app, it holds
 * only what the app calls. It never signs in and never pays: see WXAPIFactory.
 */
package com.tencent.mm.sdk.constants;

/** Command types of the requests and responses. */
public final class ConstantsAPI {
	public static final int COMMAND_SENDAUTH = 1;
	public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
	public static final int COMMAND_PAY_BY_WX = 5;

	private ConstantsAPI() {
	}
}
