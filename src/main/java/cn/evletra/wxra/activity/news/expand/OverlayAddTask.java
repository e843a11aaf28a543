/*
 * Adds the overlay TextView to the window manager as an application window on top of the list.
 */
package cn.evletra.wxra.activity.news.expand;

import android.graphics.PixelFormat;
import android.view.WindowManager;

/** Puts the (hidden) letter overlay of the department list into a window of its own above the list. */
class OverlayAddTask implements Runnable {
	private final CongressGuestbookDepartmentListActivity activity;

	OverlayAddTask(CongressGuestbookDepartmentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Sized to its content and marked not touchable and not focusable, so touches and keys
		// still reach the list beneath. It is translucent so transparent parts of the text view
		// show what is underneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		activity.windowManager.addView(activity.overlayText, lp);
	}
}
