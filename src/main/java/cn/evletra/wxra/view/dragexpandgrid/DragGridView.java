package cn.evletra.wxra.view.dragexpandgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可拖动排序的栏目GridView(高度展开到全部内容)：
 * 长按一项后通知OnLongClickListener并开始拖动，拖到另一项上时由适配器交换位置，松手结束。
 * 适配器实现DragGridBaseAdapter(exchange)才能排序。
 */
public class DragGridView extends GridView {

	/** 长按开始拖动(进入编辑状态)时回调 */
	public interface OnLongClickListener {
		void onLongClick();
	}

	/** 拖动排序的适配器 */
	public interface DragGridBaseAdapter {
		/** 把from的数据移到to，中间的依次移动，并刷新 */
		void exchange(int from, int to);
	}

	private OnLongClickListener mOnLongClickListener;
	/** 正在拖动的位置，-1为没有拖动 */
	private int mDragPosition = INVALID_POSITION;
	private Bitmap mDragBitmap;
	private int mDownX;
	private int mDownY;
	/** 手指在被拖动项中的偏移 */
	private int mOffsetX;
	private int mOffsetY;
	private int mMoveX;
	private int mMoveY;

	public DragGridView(Context context) {
		super(context);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				startDrag(view, position);
				return true;
			}
		});
	}

	public void setOnLongClickListener(DragGridView.OnLongClickListener listener) {
		mOnLongClickListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	private void startDrag(View view, int position) {
		if (mOnLongClickListener != null) {
			mOnLongClickListener.onLongClick();
		}
		if (!(getAdapter() instanceof DragGridBaseAdapter)) {
			return;
		}
		mDragPosition = position;
		mOffsetX = mDownX - view.getLeft();
		mOffsetY = mDownY - view.getTop();
		mMoveX = mDownX;
		mMoveY = mDownY;
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			mDragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(mDragBitmap));
		}
		view.setVisibility(View.INVISIBLE);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = (int) ev.getX();
			mDownY = (int) ev.getY();
		}
		if (mDragPosition == INVALID_POSITION) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mMoveX = (int) ev.getX();
			mMoveY = (int) ev.getY();
			onDragMove(mMoveX, mMoveY);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			// 让GridView自己结束这次触摸(不会再触发点击)
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			break;
		}
		return true;
	}

	/** 拖到另一项上时交换数据 */
	private void onDragMove(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION || position == mDragPosition) {
			return;
		}
		ListAdapter adapter = getAdapter();
		if (!(adapter instanceof DragGridBaseAdapter) || position >= adapter.getCount()) {
			return;
		}
		((DragGridBaseAdapter) adapter).exchange(mDragPosition, position);
		mDragPosition = position;
		requestLayout();
	}

	private void stopDrag() {
		mDragPosition = INVALID_POSITION;
		showDragItem();
		if (mDragBitmap != null) {
			mDragBitmap.recycle();
			mDragBitmap = null;
		}
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		invalidate();
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		showDragItem();
	}

	/** 拖动中的那一项不显示(由跟着手指的图代替)，其余显示 */
	private void showDragItem() {
		for (int i = 0; i < getChildCount(); i++) {
			boolean dragging = getFirstVisiblePosition() + i == mDragPosition;
			getChildAt(i).setVisibility(dragging ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 被拖动的项跟着手指画在最上面
		if (mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, mMoveX - mOffsetX, mMoveY - mOffsetY, null);
		}
	}
}
