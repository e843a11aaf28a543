/*
 * A Gallery that, from each constructor, schedules an AutoScrollTask every three seconds on a
 * Timer, next to an AutoScrollHandler built on this view. Detaching cancels the Timer, and
 * reattaching builds a new one. A fling moves the selection one item through Gallery's key
 * handling.
 */
package cn.evletra.wxra.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

public class ImageGalleryAuto extends Gallery { 
	
	final Handler handler = new AutoScrollHandler(this);

	public Timer timer = new Timer();
	public TimerTask task = new AutoScrollTask(this);
	
	public ImageGalleryAuto(Context context) {
		super(context);
		// The first run comes after 3000 ms and then every 3000 ms, as in the other constructors.
		timer.schedule(task, 3000, 3000);
	}
	
	public ImageGalleryAuto(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		timer.schedule(task, 3000, 3000);
	}
	
	public ImageGalleryAuto(Context context, AttributeSet attrs) {
		super(context, attrs); 
		timer.schedule(task, 3000, 3000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// task is null only after onDetachedFromWindow: a cancelled Timer cannot schedule again.
		if (task == null) {
			timer = new Timer();
			task = new AutoScrollTask(this);
			timer.schedule(task, 3000, 3000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Ends the timer thread, which holds this view and its context.
		timer.cancel();
		task = null;
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode;
		// A rightward swipe maps to DPAD_LEFT, the previous item, and a leftward or zero-distance
		// swipe maps to DPAD_RIGHT.
		if (e2.getX() > e1.getX()) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}
}
