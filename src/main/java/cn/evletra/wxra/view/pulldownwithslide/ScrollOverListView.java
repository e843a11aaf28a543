/*
 * Adds two touch gestures to a ListView that share one gesture state: dragging a row sideways
 * scrolls its content to reveal its last child, and pulling down at the top grows a header that
 * sits inside a wrapper. On each DOWN, startGesture records the start point, the row under it and
 * that row's scroll offset. On MOVE, decideGesture claims the gesture for sliding once horizontal
 * travel wins, and otherwise onPullMove may claim it for pulling. On UP or CANCEL the row snaps
 * open or shut, or the header either starts a refresh or collapses. Row views are recycled, so the
 * open row is remembered by adapter position and its offset is reapplied in layoutChildren. A
 * scroll listener installed in the constructor checks for load-more and then forwards every
 * callback to the caller's listener.
 */
package cn.evletra.wxra.view.pulldownwithslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.expand.pullfresh.PullDownTrigger;

/**
 * 可下拉刷新、可左滑删除的ListView。
 * 设置了PullDownTrigger后：列表顶部多一个下拉头部，拉过头部高度松开即置scrollEnded并调用trigger.onScrollEnd()，
 * onRefreshComplete收起头部；滚动到底部时调用trigger.canLoadMore()(prepareLoadMore后每次一遍)。
 * 左滑：行的最后一个子View在行外(如"删除")时，左滑把它拉出来，slideBack收回。
 */
public class ScrollOverListView extends ListView {

	/** 下拉松开刷新后为true，由PullDownTrigger.onScrollEnd读取并清除 */
	public static boolean scrollEnded;
	/** 在底部继续上拉时列表跟着手指拉伸 */
	public boolean overScrollEnabled = true;

	/**
	 * The header grows by the finger's travel divided by this ratio, so a 240px drag past the
	 * start point gives a 120px header.
	 */
	private static final float PULL_RATIO = 2f;

	private PullDownTrigger mTrigger;
	/**
	 * Set by prepareLoadMore and cleared only when canLoadMore returns true, so a false answer
	 * lets the next onScroll callback ask again.
	 */
	private boolean mLoadMorePrepared;
	/**
	 * Holds only the caller's listener; the listener installed in the constructor stays in place
	 * and forwards to this one.
	 */
	private OnScrollListener mUserScrollListener;

	// 下拉头部
	private View mPullHeader;
	private TextView mPullHeaderText;
	private ProgressBar mPullHeaderProgress;
	/**
	 * Full header height in pixels, which is also the pull distance needed to start a refresh.
	 */
	private int mPullHeaderHeight;
	/** 头部现在拉出的高度 */
	private int mPullHeight;
	/**
	 * True from the moment onPullMove takes the gesture until UP, CANCEL or onRefreshComplete.
	 */
	private boolean mPulling;
	/**
	 * Blocks new pulls until onRefreshComplete is called.
	 */
	private boolean mRefreshing;

	// 左滑
	private AdapterView.OnItemClickListener mItemClick;
	/**
	 * View of the row under the DOWN point, or null when the touch is outside every row; this is
	 * the view a slide moves.
	 */
	private View mSlideItem;
	/**
	 * The view that currently shows the open row; layoutChildren reassigns it whenever views are
	 * recycled.
	 */
	private View mOpenItem;
	/** 打开的行的位置(行View会被复用，按位置认) */
	private int mOpenPosition = INVALID_POSITION;
	/**
	 * scrollX of the row at DOWN, so that dragging a row that is already open continues from its
	 * open offset instead of from 0.
	 */
	private int mSlideStart;
	private boolean mSliding;
	/**
	 * Set when a DOWN lands away from the open row; every event up to and including UP or CANCEL
	 * is then swallowed.
	 */
	private boolean mIgnoreGesture;

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/**
	 * Down time of the last gesture started; -1 means no gesture has started yet.
	 */
	private long mGestureDownTime = -1;

	public ScrollOverListView(Context context) {
		this(context, null);
	}

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The same slop is the threshold for both sliding and pulling, and it also scales the
		// limit of the bottom stretch.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Calls super because the setOnScrollListener override below only stores the caller's
		// listener.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mUserScrollListener != null) {
					mUserScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// This needs the last visible item to reach the total and the list to hold more
				// than its header and footer views, so a list holding only the pull header never
				// fires. Example: first 10, visible 5, total 15 gives 15 >= 15.
				if (mTrigger != null && mLoadMorePrepared && visibleItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
					// 到底部：一次prepareLoadMore只触发一遍
					if (mTrigger.canLoadMore()) {
						mLoadMorePrepared = false;
					}
				}
				if (mUserScrollListener != null) {
					mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mUserScrollListener = l;
	}

	/** 设置后列表才有下拉刷新的头部 */
	public void setPullDownTrigger(PullDownTrigger trigger) {
		mTrigger = trigger;
		// The header is built on the first call only; later calls just replace the trigger.
		if (mPullHeader == null) {
			// 60dp: at density 3 this is 180px.
			mPullHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
			LinearLayout header = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_pull_header, this, false);
			mPullHeaderText = (TextView) header.findViewById(R.id.pull_header_text);
			mPullHeaderProgress = (ProgressBar) header.findViewById(R.id.pull_header_progress);
			mPullHeaderText.setText("下拉刷新");
			// 外包一层：ListView对高度为0的头部按内容量，所以改的是里面一层的高度
			LinearLayout wrapper = new LinearLayout(getContext());
			// The inner header starts at height 0; setPullHeaderHeight later changes the height in
			// these LayoutParams.
			wrapper.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			wrapper.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mPullHeader = header;
			mPullHeader.setVisibility(View.INVISIBLE);
			// isSelectable is false, so the header is not clickable as an item. It counts in
			// getHeaderViewsCount and moves every adapter position up by one.
			addHeaderView(wrapper, null, false);
		}
	}

	/** 允许下一次滚动到底部时加载更多 */
	public void prepareLoadMore() {
		mLoadMorePrepared = true;
		// Also clears scrollEnded, so a new load round starts with the flag false.
		scrollEnded = false;
	}

	/** 刷新结束，收起下拉头部 */
	public void onRefreshComplete() {
		mRefreshing = false;
		mPulling = false;
		if (mPullHeader != null) {
			// Height 0 also makes the header INVISIBLE.
			setPullHeaderHeight(0);
			mPullHeaderText.setText("下拉刷新");
			mPullHeaderProgress.setVisibility(View.GONE);
		}
	}

	/** 行点击(有打开的行时，点击只是收回它) */
	public void setItemClick(AdapterView.OnItemClickListener listener) {
		mItemClick = listener;
		// The wrapper is installed through super.setOnItemClickListener. A later direct call to
		// setOnItemClickListener would replace it and lose the rule that closes the open row.
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// While a row is open, a click only closes that row and is not forwarded to
				// mItemClick.
				if (mOpenPosition != INVALID_POSITION) {
					slideBack();
					return;
				}
				if (mItemClick != null) {
					mItemClick.onItemClick(parent, view, position, id);
				}
			}
		});
	}

	/** 收回左滑打开的行 */
	public void slideBack() {
		if (mOpenItem != null) {
			mOpenItem.scrollTo(0, 0);
			mOpenItem = null;
		}
		mOpenPosition = INVALID_POSITION;
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// 复用的行View回到关闭状态，只有打开的那个位置保持打开
		mOpenItem = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// getFirstVisiblePosition() + i is the adapter position of child i, counting header
			// views.
			if (getFirstVisiblePosition() + i == mOpenPosition) {
				mOpenItem = child;
				child.scrollTo(getSlideWidth(child), 0);
			} else if (child != mSlideItem || !mSliding) {
				child.scrollTo(0, 0);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// 行里的删除按钮等可点击的子View也要能左滑/下拉，先记下起点
			startGesture(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && (decideGesture(ev) || mPulling)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void startGesture(MotionEvent ev) {
		// onInterceptTouchEvent和onTouchEvent都可能收到同一个DOWN
		if (ev.getDownTime() == mGestureDownTime) {
			return;
		}
		mGestureDownTime = ev.getDownTime();
		mDownX = ev.getX();
		mDownY = ev.getY();
		mSliding = false;
		mPulling = false;
		mIgnoreGesture = false;
		int position = pointToPosition((int) mDownX, (int) mDownY);
		// pointToPosition returns an adapter position; subtracting the first visible position
		// turns it into a child index.
		mSlideItem = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		// A touch on another row, or outside every row (mSlideItem is null), only closes the open
		// row.
		if (mOpenPosition != INVALID_POSITION && mOpenItem != mSlideItem) {
			// 点在别处：只收回打开的行
			slideBack();
			mIgnoreGesture = true;
		}
		mSlideStart = mSlideItem == null ? 0 : mSlideItem.getScrollX();
		if (mTrigger != null) {
			// The trigger receives every DOWN, even when no pull follows.
			mTrigger.onTouchDown(ev);
		}
	}

	/** 横向移动超过slop时开始左滑 */
	private boolean decideGesture(MotionEvent ev) {
		if (mSliding) {
			return true;
		}
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		// abs(dx) means a drag to the right also starts a slide, which is how an open row is
		// dragged shut; a row with nothing beyond its right edge never slides.
		if (mSlideItem != null && !mPulling && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
				&& getSlideWidth(mSlideItem) > 0) {
			mSliding = true;
			// Stops ancestors such as a horizontal pager from taking the rest of this gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			// 列表自己不再把这次触摸当作点击或滚动
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			startGesture(ev);
		}
		if (mIgnoreGesture) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mIgnoreGesture = false;
			}
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if (decideGesture(ev)) {
				int slideWidth = getSlideWidth(mSlideItem);
				// A drag to the left makes dx negative and so raises scrollX. Example: start 0,
				// drag 50px left gives 50; a row open at 120 dragged 200px right gives -80, which
				// is clamped to 0.
				int x = (int) (mSlideStart - (ev.getX() - mDownX));
				mSlideItem.scrollTo(Math.max(0, Math.min(slideWidth, x)), 0);
				return true;
			}
			if (onPullMove(ev)) {
				return true;
			}
			// The stretch applies only while dragging upward with the list already at its bottom.
			if (overScrollEnabled && isAtBottom() && ev.getY() < mDownY) {
				// 底部拉伸
				setTranslationY(Math.max(-mTouchSlop * 8, (ev.getY() - mDownY) / 3));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The stretch is reset on every UP or CANCEL, whichever gesture was running.
			setTranslationY(0);
			if (mSliding) {
				mSliding = false;
				int slideWidth = getSlideWidth(mSlideItem);
				// On UP, the row opens when more than half of it is revealed, and CANCEL always
				// closes it. Example with width 120: scrollX 61 opens, 60 closes.
				if (action == MotionEvent.ACTION_UP && mSlideItem.getScrollX() > slideWidth / 2) {
					mSlideItem.scrollTo(slideWidth, 0);
					mOpenItem = mSlideItem;
					// The position is stored so that layoutChildren can find the row again after
					// its view is recycled.
					mOpenPosition = getPositionForView(mSlideItem);
				} else {
					mSlideItem.scrollTo(0, 0);
					mOpenItem = null;
					mOpenPosition = INVALID_POSITION;
				}
				return true;
			}
			if (mPulling) {
				mPulling = false;
				if (action == MotionEvent.ACTION_UP && mPullHeight >= mPullHeaderHeight) {
					startRefresh();
				} else {
					// A short pull or a CANCEL collapses the header; onRefreshComplete also resets
					// the text and progress.
					onRefreshComplete();
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 在顶部向下拉：拉出头部 */
	private boolean onPullMove(MotionEvent ev) {
		if (mTrigger == null || mRefreshing) {
			return false;
		}
		float dy = ev.getY() - mDownY;
		if (!mPulling) {
			// A pull starts only when the drag goes down past the slop, the list is at its top and
			// the trigger agrees.
			if (dy <= mTouchSlop || !isAtTop() || !mTrigger.canPull(ev)) {
				return false;
			}
			mPulling = true;
			// Rebasing the start point makes the header grow from 0 instead of jumping by the
			// slop.
			mDownY = ev.getY();
			dy = 0;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		// Example: a 150px drag after rebasing gives a 75px header; an upward drag clamps to 0.
		int height = (int) Math.max(0, dy / PULL_RATIO);
		setPullHeaderHeight(height);
		mPullHeaderText.setText(height >= mPullHeaderHeight ? "松开刷新" : "下拉刷新");
		return true;
	}

	private void startRefresh() {
		mRefreshing = true;
		setPullHeaderHeight(mPullHeaderHeight);
		mPullHeaderText.setText("正在刷新...");
		mPullHeaderProgress.setVisibility(View.VISIBLE);
		// The flag is set before onScrollEnd so that the trigger sees it as true.
		scrollEnded = true;
		mTrigger.onScrollEnd();
	}

	private void setPullHeaderHeight(int height) {
		mPullHeight = height;
		// These are the LinearLayout params given in wrapper.addView; the wrapper wraps its
		// content, so it follows this height.
		ViewGroup.LayoutParams params = mPullHeader.getLayoutParams();
		params.height = height;
		mPullHeader.setLayoutParams(params);
		mPullHeader.setVisibility(height > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	private boolean isAtTop() {
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean isAtBottom() {
		// An empty list is never at the bottom; otherwise the last adapter item must be visible
		// with its bottom inside the bottom padding.
		return getChildCount() > 0 && getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
	}

	/** 行的最后一个子View超出行右边的宽度，即可左滑拉出的宽度 */
	private static int getSlideWidth(View item) {
		if (!(item instanceof ViewGroup) || ((ViewGroup) item).getChildCount() < 2) {
			return 0;
		}
		ViewGroup group = (ViewGroup) item;
		View last = group.getChildAt(group.getChildCount() - 1);
		// Example: in a 1080px-wide row with no right padding, a last child ending at 1320 gives
		// 240. A last child that fits inside the row gives 0, and the row cannot slide.
		return Math.max(0, last.getRight() + group.getPaddingRight() - group.getWidth());
	}
}
