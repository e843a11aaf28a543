package cn.evletra.wxra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 欢迎页"跳过"按钮外的进度圆环：setSelect(0..360)为已走过的角度，从12点方向顺时针画
 */
public class SuperCircleView extends View {
	private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	/** 已选中(走过)的角度 0..360 */
	private int mSelect = 0;
	/** 是否在圆环的进度端点画一个圆点 */
	private boolean mShowSelect = true;
	private float mRingWidth;

	public SuperCircleView(Context context) {
		this(context, null);
	}

	public SuperCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRingWidth = 3 * getResources().getDisplayMetrics().density;
		mBgPaint.setColor(0x66000000);
		mBgPaint.setStyle(Paint.Style.FILL);
		mRingPaint.setColor(0x55FFFFFF);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(mRingWidth);
		mSelectPaint.setColor(Color.parseColor("#E03C3C"));
		mSelectPaint.setStyle(Paint.Style.STROKE);
		mSelectPaint.setStrokeWidth(mRingWidth);
		mSelectPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setShowSelect(boolean showSelect) {
		mShowSelect = showSelect;
		invalidate();
	}

	public void setSelect(int select) {
		mSelect = Math.max(0, Math.min(360, select));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f - mRingWidth;
		if (radius <= 0) {
			return;
		}
		canvas.drawCircle(cx, cy, radius, mBgPaint);
		canvas.drawCircle(cx, cy, radius, mRingPaint);
		mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawArc(mRect, -90, mSelect, false, mSelectPaint);
		if (mShowSelect && mSelect > 0) {
			double angle = Math.toRadians(mSelect - 90);
			mSelectPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)),
					mRingWidth * 1.5f, mSelectPaint);
			mSelectPaint.setStyle(Paint.Style.STROKE);
		}
	}
}
