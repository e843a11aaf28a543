/*
 * Decodes in two passes: first the size, then the pixels at a reduced sample rate.
 */
package cn.evletra.wxra.util;

import java.io.File;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads a photo file as a Bitmap scaled down (by powers of two) so that its longer side is at most
 * MAX_SIDE pixels, which keeps camera photos within memory.
 */
public class BitmapLoader {

	static final int MAX_SIDE = 1024;

	/** The picture at path, or null when there is no such file or it is not an image. */
	public static Bitmap load(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This decode fills in only outWidth and outHeight and does not allocate pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// A 4000x3000 photo gives 4000 and then 2000, both over 1024, then 1000, so sample 4
		// yields 1000x750. For a file that is not an image both sizes are -1, the loop never runs
		// and the second decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
