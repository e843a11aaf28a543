/*
 * Forwards to ImageEncoder.encode, so both names give identical bytes.
 */
package cn.evletra.wxra.util;

/**
 * The congress hall's name for ImageEncoder: one-line Base64 of bytes.
 */
public class Base64Util {

	public static byte[] encode(byte[] data) {
		return ImageEncoder.encode(data);
	}
}
