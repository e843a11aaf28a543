/*
 * Drives PullDownView with clicks and touch events and counts the listener's onRefresh and onMore
 * calls. The footer test walks the footer through its states (loading, no more, more, network
 * error, hidden) and checks which taps reach onMore. The pull test sends drags of different
 * lengths with the header hidden and then shown. The counters start at zero in each test because
 * JUnit makes a new instance per test.
 */
package cn.evletra.wxra.view;

import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullDownViewTest {

	private int refreshes;
	private int mores;

	@Test
	public void footerCallsOnMoreOnlyWhenMoreIsAllowed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullDownView view = new PullDownView(activity);
		activity.setContentView(view);
		view.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			public void onRefresh() { refreshes++; }
			public void onMore() { mores++; }
		});
		ListView list = view.getListView();
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		view.setShowFooter();
		// The two items fill positions 0 and 1, so position 2 is taken as the footer that
		// setShowFooter added.
		View footer = list.getAdapter().getView(2, null, list);

		footer.performClick();
		footer.performClick(); // still loading: no second call
		assertEquals(1, mores);
		// After notifyDidNoMore a tap is ignored; notifyDidMore below allows it again.
		view.notifyDidNoMore();
		footer.performClick();
		assertEquals(1, mores);
		view.notifyDidMore();
		footer.performClick();
		assertEquals(2, mores);
		view.notifyNoNetWork();
		footer.performClick(); // tap retries after a network error
		assertEquals(3, mores);
		view.notifyDidMore();
		// A hidden footer ignores taps even though more loading is allowed.
		view.setHideFooter();
		footer.performClick();
		assertEquals(3, mores);
		// No footer tap ever reaches onRefresh.
		assertEquals(0, refreshes);
	}

	@Test
	public void pullDownPastHeaderCallsOnRefreshUnlessHeaderHidden() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullDownView view = new PullDownView(activity);
		activity.setContentView(view);
		view.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			public void onRefresh() { refreshes++; }
			public void onMore() { mores++; }
		});
		// With the header hidden, even a long pull calls nothing.
		view.setHideHeader();
		pull(view, 300);
		assertEquals(0, refreshes);
		view.setShowHeader();
		pull(view, 60); // too short: springs back
		assertEquals(0, refreshes);
		pull(view, 300);
		assertEquals(1, refreshes);
		pull(view, 300); // still refreshing
		assertEquals(1, refreshes);
		// RefreshComplete ends the refreshing state, so the next long pull refreshes again.
		view.RefreshComplete();
		pull(view, 300);
		assertEquals(2, refreshes);
	}

	/**
	 * Touch down at y 10, move to 40, then move by distance more and lift there. For distance 300
	 * the finger ends and lifts at y 340.
	 */
	private static void pull(View v, int distance) {
		touch(v, MotionEvent.ACTION_DOWN, 10);
		touch(v, MotionEvent.ACTION_MOVE, 40);
		touch(v, MotionEvent.ACTION_MOVE, 40 + distance);
		touch(v, MotionEvent.ACTION_UP, 40 + distance);
	}

	private static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; x is fixed at 50 and metaState at 0, so only y
		// varies.
		MotionEvent e = MotionEvent.obtain(now, now, action, 50, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
