/*
 * Tests DragGridView's long-press drag on a four-column grid of a, b, c, d backed by Adapter. It
 * presses the first cell, advances the looper for the long press, moves to the third cell and
 * releases. It then checks the long-click count, that the dragged cell was hidden, the new item
 * order, and that the dropped cell shows again.
 */
package cn.evletra.wxra.view.dragexpandgrid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DragGridViewTest {

	/**
	 * Implements the grid's exchange as a move: remove at from, then insert at to.
	 */
	static class Adapter extends ArrayAdapter<String> implements DragGridView.DragGridBaseAdapter {
		final List<String> items;

		Adapter(Activity a, List<String> items) {
			super(a, android.R.layout.simple_list_item_1, items);
			this.items = items;
		}

		public void exchange(int from, int to) {
			// A move, not a swap. For from 0 and to 2 on a, b, c, d: removing a leaves b, c, d,
			// and inserting at 2 gives b, c, a, d. Because remove runs first, to counts positions
			// in the shortened list.
			items.add(to, items.remove(from));
			notifyDataSetChanged();
		}
	}

	private int longClicks;

	@Test
	public void longPressThenDragMovesTheItem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DragGridView grid = new DragGridView(activity);
		grid.setNumColumns(4);
		Adapter adapter = new Adapter(activity, new ArrayList<String>(Arrays.asList("a", "b", "c", "d")));
		grid.setAdapter(adapter);
		grid.setOnLongClickListener(new DragGridView.OnLongClickListener() {
			public void onLongClick() { longClicks++; }
		});
		activity.setContentView(grid);
		// Runs layout so the cells have bounds before they are read.
		ShadowLooper.idleMainLooper();
		View first = grid.getChildAt(0), third = grid.getChildAt(2);
		// Vertical centre of the only row, which holds all four cells, so this y is used for every
		// touch.
		float y = first.getTop() + first.getHeight() / 2f;

		touch(grid, MotionEvent.ACTION_DOWN, first.getLeft() + 5, y);
		// Advancing the looper 2 seconds while the finger is still down lets any delayed
		// long-press handling run.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(1, longClicks);
		// The pressed cell is hidden while the drag is in progress.
		assertEquals(View.INVISIBLE, grid.getChildAt(0).getVisibility());
		touch(grid, MotionEvent.ACTION_MOVE, third.getLeft() + 5, y);
		touch(grid, MotionEvent.ACTION_UP, third.getLeft() + 5, y);

		assertEquals(Arrays.asList("b", "c", "a", "d"), adapter.items);
		// Showing the dropped cell again happens in a posted step, so the looper is run before
		// checking the cell at its new position 2.
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, grid.getChildAt(2).getVisibility());
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
