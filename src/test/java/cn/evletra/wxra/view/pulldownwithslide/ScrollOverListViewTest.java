/*
 * Tests ScrollOverListView inside PullDownViewWithSlide. Rows inflate item_comment_list_my, and
 * the width of their tvDelete is how far an open row scrolls. The test swipes row 0 open, then
 * taps row 1 twice: the first tap only closes the open row and the second is an item click. It
 * then reopens row 0 and closes it with slideBack.
 */
package cn.evletra.wxra.view.pulldownwithslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cn.evletra.wxra.R;

/** Swipe left opens a row's delete button; a tap elsewhere only closes it; slideBack closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScrollOverListViewTest {

	/**
	 * Item clicks reported through setItemClick.
	 */
	private int clicks;

	@Test
	public void swipeOpensRowTapClosesItFirst() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullDownViewWithSlide view = new PullDownViewWithSlide(activity);
		ScrollOverListView list = (ScrollOverListView) view.getListView();
		list.setItemClick(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> p, View v, int position, long id) { clicks++; }
		});
		// The layout resource 0 is never used because getView is overridden; rows come from
		// item_comment_list_my, and convert views are reused.
		list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[] {"a", "b", "c"}) {
			public View getView(int position, View convert, ViewGroup parent) {
				return convert != null ? convert : activity.getLayoutInflater().inflate(R.layout.item_comment_list_my, parent, false);
			}
		});
		activity.setContentView(view);
		ShadowLooper.idleMainLooper();
		View row = list.getChildAt(0), other = list.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2f, otherY = other.getTop() + other.getHeight() / 2f;
		// The expected open distance. It must be positive, or a row that never opened (scrollX 0)
		// would pass the open check.
		int slide = row.findViewById(R.id.tvDelete).getWidth();
		assertTrue(slide > 0);

		// Swipe left from x 300 to 100: one short move, one long move, then lift.
		touch(list, MotionEvent.ACTION_DOWN, 300, y);
		touch(list, MotionEvent.ACTION_MOVE, 250, y);
		touch(list, MotionEvent.ACTION_MOVE, 100, y);
		touch(list, MotionEvent.ACTION_UP, 100, y);
		// Open means scrolled left by exactly the delete button's width.
		assertEquals(slide, row.getScrollX());

		tap(list, otherY); // only closes the open row
		assertEquals(0, row.getScrollX());
		// The first tap on another row is used up closing the open row and is not reported as a
		// click.
		assertEquals(0, clicks);
		tap(list, otherY);
		assertEquals(1, clicks);

		touch(list, MotionEvent.ACTION_DOWN, 300, y);
		touch(list, MotionEvent.ACTION_MOVE, 100, y);
		touch(list, MotionEvent.ACTION_UP, 100, y);
		// slideBack closes the open row directly, with no tap and no looper idle before the check.
		list.slideBack();
		assertEquals(0, row.getScrollX());
	}

	private static void tap(View v, float y) {
		touch(v, MotionEvent.ACTION_DOWN, 100, y);
		touch(v, MotionEvent.ACTION_UP, 100, y);
		// Advances the looper 1 second so any click posted after the up event runs before the
		// counters are read.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
