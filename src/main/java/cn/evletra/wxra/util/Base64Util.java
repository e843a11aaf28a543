package cn.evletra.wxra.util;

import cn.evletra.wxra.f.ImageEncoder;

/**
 * The congress hall's name for f.ImageEncoder: one-line Base64 of bytes.
 */
public class Base64Util {

	public static byte[] encode(byte[] data) {
		return ImageEncoder.encode(data);
	}
}
