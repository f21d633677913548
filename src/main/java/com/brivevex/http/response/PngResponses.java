/*
 * Carries an image captcha as a Bitmap; the field is transient, so serializing this response drops
 * the image.
 */
package com.brivevex.http.response;

import android.graphics.Bitmap;
import com.brivevex.http.api.HttpApiResponse;

/**
 * xlapp/getMathCode 的返回：图片验证码
 */
public class PngResponses extends HttpApiResponse {
	private static final long serialVersionUID = 1L;

	private transient Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
