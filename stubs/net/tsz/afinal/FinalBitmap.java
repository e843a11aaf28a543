// Stand-in for the afinal library's FinalBitmap image loader (not on any registry), written from the
// app's callers. Loads over HttpURLConnection on a worker thread (the JVM proxy properties apply), keeps
// decoded images in a memory cache, shows the loading image meanwhile and the failure image on error.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalBitmap {
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private int loadingImage;
	private int failImage;

	FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/** The image shown when loading fails. */
	public FinalBitmap configLoadfailImage(int resId) {
		failImage = resId;
		return this;
	}

	/** The image shown while loading. */
	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public void display(final ImageView view, final String url) {
		if (view == null) return;
		view.setTag(url);
		Bitmap cached = url == null ? null : CACHE.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (loadingImage != 0) view.setImageResource(loadingImage);
		final int fail = failImage;
		FinalHttp.POOL.execute(() -> {
			Bitmap bm = null;
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setConnectTimeout(10000);
				c.setReadTimeout(15000);
				if (c.getResponseCode() < 300) {
					try (InputStream in = c.getInputStream()) {
						byte[] data = FinalHttp.readAll(in);
						bm = BitmapFactory.decodeByteArray(data, 0, data.length);
					}
				}
				c.disconnect();
			} catch (Exception e) {
				// shown as the failure image below
			}
			final Bitmap result = bm;
			if (result != null) CACHE.put(url, result);
			FinalHttp.onMain(() -> {
				if (url != view.getTag()) return; // the view was given another url meanwhile
				if (result != null) view.setImageBitmap(result);
				else if (fail != 0) view.setImageResource(fail);
			});
		});
	}
}
