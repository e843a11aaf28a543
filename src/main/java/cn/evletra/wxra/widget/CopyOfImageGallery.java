/*
 * A Gallery that, from construction, runs a CopyScrollTask on a Timer every five seconds, next to
 * a CopyScrollHandler built on this view. Detaching cancels the Timer and clears the task, and
 * reattaching builds and schedules new ones. Drags scroll 1.4 times farther horizontally, and
 * flings are dropped.
 */
package cn.evletra.wxra.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

public class CopyOfImageGallery extends Gallery {

	final Handler handler = new CopyScrollHandler(this);

	private Timer timer = new Timer();
	private TimerTask task = new CopyScrollTask(this);

	public CopyOfImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The first run comes after 5000 ms and then every 5000 ms, starting before the view is
		// attached.
		timer.schedule(task, 5000, 5000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// task is null only after onDetachedFromWindow: a cancelled Timer cannot schedule again.
		if (task == null) {
			timer = new Timer();
			task = new CopyScrollTask(this);
			timer.schedule(task, 5000, 5000);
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
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// A 10 px horizontal drag scrolls 14 px, and the vertical distance passes through
		// unchanged.
		return super.onScroll(e1, e2, distanceX * 1.4f, distanceY);
	}
}
