/*
 * Steps a CopyOfImageGallery forward by one picture each time a message arrives on the main
 * looper, and jumps from the last picture back to the first; CopyScrollTask sends those messages
 * from its timer thread.
 */
package cn.evletra.wxra.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

/**
 * CopyOfImageGallery的自动轮播：每条消息翻到下一张，最后一张之后回到第一张
 */
class CopyScrollHandler extends Handler {
	private final CopyOfImageGallery gallery;

	CopyScrollHandler(CopyOfImageGallery gallery) {
		super(Looper.getMainLooper());
		this.gallery = gallery;
	}

	@Override
	public void handleMessage(Message msg) {
		int count = gallery.getCount();
		if (count <= 1) {
			return;
		}
		if (gallery.getSelectedItemPosition() >= count - 1) {
			gallery.setSelection(0);
		} else {
			// Moves to the next item the way a right-key press would.
			gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
	}
}
