// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh, not on any registry), written from
// the app's callers: a small working pull-to-refresh. A vertical LinearLayout with a header label, the
// refreshable view and a footer label; pulling past the threshold at the top (or bottom, by Mode) and
// releasing calls the listener; onRefreshComplete() hides the label again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean start() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean end() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView header, footer;
	private final int touchSlop, threshold;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private boolean refreshing;
	private float downY;
	/** 0 none, 1 pulling from the start, -1 from the end */
	private int pulling;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = label(context);
		footer = label(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView label(Context context) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		t.setVisibility(GONE);
		return t;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** The list is scrolled to its top. */
	protected abstract boolean isReadyForPullStart();

	/** The list is scrolled to its end. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> l) {
		listener = l;
	}

	/**
	 * Unlike the library, whose two setOnRefreshListener overloads each clear the other listener,
	 * this stub keeps both, and startRefresh then calls only listener2 when it is set.
	 */
	public final void setOnRefreshListener(OnRefreshListener2<T> l) {
		listener2 = l;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final Mode getMode() {
		return mode;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the refreshing state and calls the listener, as a pull from the start would. */
	public final void setRefreshing() {
		startRefresh(1);
	}

	public final void onRefreshComplete() {
		refreshing = false;
		pulling = 0;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, the library swallows MOVE events unless scrolling while refreshing is
		// enabled; this stub lets every touch through to the list.
		if (refreshing || mode == Mode.DISABLED) return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (dy > touchSlop && mode.start() && isReadyForPullStart()) pulling = 1;
			else if (-dy > touchSlop && mode.end() && isReadyForPullEnd()) pulling = -1;
			return pulling != 0;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == 0 || refreshing) return super.onTouchEvent(ev);
		TextView label = pulling > 0 ? header : footer;
		float distance = (ev.getY() - downY) * pulling;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			label.setVisibility(VISIBLE);
			label.setText(distance >= threshold ? "松开刷新" : pulling > 0 ? "下拉刷新" : "上拉加载更多");
			return true;
		case MotionEvent.ACTION_UP:
			if (distance >= threshold) {
				startRefresh(pulling);
			} else {
				onRefreshComplete();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			return true;
		}
		return true;
	}

	private void startRefresh(int from) {
		refreshing = true;
		pulling = 0;
		TextView label = from > 0 ? header : footer;
		label.setVisibility(VISIBLE);
		label.setText(from > 0 ? "正在刷新..." : "正在加载...");
		if (listener2 != null) {
			if (from > 0) listener2.onPullDownToRefresh(this);
			else listener2.onPullUpToRefresh(this);
		} else if (listener != null) {
			listener.onRefresh(this);
		}
	}
}
