/*
 * Calls Android's Base64 with NO_WRAP, so the output contains no line breaks.
 */
package cn.evletra.wxra.util;

import android.util.Base64;

/**
 * Base64 (one line, no wrapping) of image bytes, for sending pictures as form fields.
 */
public class ImageEncoder {

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
