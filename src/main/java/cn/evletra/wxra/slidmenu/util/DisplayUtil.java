/*
 * Reads the pixel width of the display the activity's window is on, filling a fresh DisplayMetrics
 * on each call.
 */
package cn.evletra.wxra.slidmenu.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/** 屏幕尺寸 */
public final class DisplayUtil {
	private DisplayUtil() {
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}
