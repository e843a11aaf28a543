/*
 * Delegates to BitmapLoader.load, so both names share the same null cases and size limit.
 */
package cn.evletra.wxra.util;

import android.graphics.Bitmap;

/**
 * The congress hall's name for BitmapLoader: a photo file as a memory-safe Bitmap.
 */
public class ImageUtil {

	/** The picture at path (scaled down to at most 1024 px a side), or null. */
	public static Bitmap loadBitmap(String path) {
		return BitmapLoader.load(path);
	}
}
