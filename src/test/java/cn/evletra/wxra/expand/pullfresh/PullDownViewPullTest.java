/*
 * Drives a PullDownView with synthetic touch gestures and counts how often its refresh listener
 * fires. A short drag must spring back without a refresh, a long drag must fire exactly one
 * refresh and leave the header open, and stopLoading must then collapse the header to zero height.
 * Each gesture goes through the view's own dispatchTouchEvent, so the view's interception and
 * threshold logic decides the outcome rather than the test.
 */
package cn.evletra.wxra.expand.pullfresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The old-version list: a pull past the header height refreshes, a short pull does not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullDownViewPullTest {

	/**
	 * Incremented only by the listener set in the test; the assertions read it after each pull to
	 * see whether that gesture refreshed.
	 */
	private int refreshes;

	@Test
	public void pullPastHeaderRefreshesShortPullDoesNot() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullDownView view = new PullDownView(activity);
		view.setListener(new OnPullRefreshListener() {
			public void onRefresh() { refreshes++; }
		});
		ListView list = view.getListView();
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		activity.setContentView(view);
		// Runs the posted layout and attach work so the list and its header exist before any touch
		// arrives.
		ShadowLooper.idleMainLooper();

		pull(view, 60); // header 30 px high < 60: springs back
		assertEquals(0, refreshes);
		pull(view, 300);
		assertEquals(1, refreshes);
		// Assumes the header is the first child of the list's first visible child; its layout
		// height is what a pull stretches and stopLoading resets.
		View header = ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0);
		assertTrue(header.getLayoutParams().height > 0);
		view.stopLoading();
		// The collapse is posted rather than done inline, so the looper must run before the height
		// reads 0.
		ShadowLooper.idleMainLooper();
		assertEquals(0, header.getLayoutParams().height);
	}

	private static void pull(View v, int distance) {
		touch(v, MotionEvent.ACTION_DOWN, 10);
		// A first 30 px move before the long one, so the long move is not the gesture's first
		// move.
		touch(v, MotionEvent.ACTION_MOVE, 40);
		touch(v, MotionEvent.ACTION_MOVE, 10 + distance);
		touch(v, MotionEvent.ACTION_UP, 10 + distance);
	}

	private static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// All events share one timestamp and x = 50; only the y value and the action differ
		// between them.
		MotionEvent e = MotionEvent.obtain(now, now, action, 50, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
