/*
 * Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.*, which no registry serves under this
 * package; the served com.tencent.mm.opensdk is another package). Compiled with the app, it holds
 * only what the app calls. It never signs in and never pays: see WXAPIFactory.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** 图片: the image's bytes. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
	public byte[] imageData;

	public WXImageObject(Bitmap bitmap) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
		imageData = output.toByteArray();
	}
}
