/*
 * Maps a fling gesture onto the activity's back handling.
 */
package cn.evletra.wxra.slidmenu.gesture;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** 向右快速滑动（横向位移大于纵向且超过 120 px）等同返回键。 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final Activity activity;

	public SwipeGestureListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Without the starting event there is no distance to measure.
		if (e1 == null)
			return false;
		float dx = e2.getX() - e1.getX();
		// A fling from x 100 to 300 with 40 px of vertical drift gives dx 200, which is over 120
		// and wider than tall, so it goes back. A leftward fling has a negative dx and never does.
		if (dx > 120 && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
			activity.onBackPressed();
			return true;
		}
		return false;
	}
}
