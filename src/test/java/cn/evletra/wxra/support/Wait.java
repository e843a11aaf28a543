/*
 * Polling helpers for tests whose work finishes on Volley's threads and is posted to the main
 * looper. until() idles the looper, checks the condition, and sleeps 20 ms between tries, giving
 * background threads time to post. imageHandedOut() asks the app's image loader for a URL and then
 * uses until() to wait for a bitmap.
 */
package cn.evletra.wxra.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.evletra.wxra.utils.VolleyImageLoad;

/** Waits in a Robolectric test (looper mode PAUSED) while the main looper runs what Volley and handlers post. */
public final class Wait {
	private Wait() {
	}

	public static void until(BooleanSupplier condition) {
		until(condition, 10000);
	}

	public static void until(BooleanSupplier condition, long timeoutMs) {
		// The deadline is wall-clock time, not looper time, so idleFor calls inside a condition do
		// not use up the timeout.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// The check runs after an idle, so it sees everything already posted; a condition that
			// is true at once returns without sleeping.
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met within " + timeoutMs + " ms");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Asks the app's image loader for url and waits until its picture is handed out (after earlier listeners). */
	public static void imageHandedOut(String url) {
		boolean[] delivered = {false};
		VolleyImageLoad.getInstance().volleyImageLoad(url, new ImageLoader.ImageListener() {
			public void onResponse(ImageLoader.ImageContainer c, boolean immediate) {
				// An error leaves delivered false, so a failed load ends in the timeout
				// AssertionError.
				delivered[0] = c.getBitmap() != null;
			}

			public void onErrorResponse(VolleyError e) {
			}
		}, 0, 0);
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // images are handed out in batches
			return delivered[0];
		});
	}
}
