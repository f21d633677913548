/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.*, which no registry serves under this
 * package; the served com.tencent.mm.opensdk is another package). Compiled with the app, it holds
 * only what the app calls. It never signs in and never pays: see WXAPIFactory.
 */
package com.tencent.mm.sdk.modelmsg;

/** 音乐 */
public class WXMusicObject implements WXMediaMessage.IMediaObject {
	public String musicUrl;
}
