/*
 * An ImageView that records its padding-free content size on its first draw and always draws with
 * anti-aliasing and bitmap filtering. Touch input is turned into messages for ScaleHandler: 1 on
 * finger down and 6 on finger up. Finger movement only updates outOfBounds. applyScale scales the
 * image matrix around the center of the content area.
 */
package cn.evletra.wxra;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	private int viewWidth;
	private int viewHeight;
	
	private boolean touchEnabled = true;
	private boolean needsInit = true;
	
	float maxScale = 0.95f;
	boolean firstTouch = true;
	boolean outOfBounds = false;
	boolean horizontalDrag = false;
	float offsetX = 0;
	float offsetY = 0;
	GestureCallback gestureHandler = null;

	Handler scaleHandler = new ScaleHandler(this);

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The scale is post-multiplied onto the given matrix around the content center, so repeated
	 * calls compound. For example, viewWidth 400 and viewHeight 300 put the pivot at (200,150).
	 */
	synchronized final void applyScale(Matrix matrix, float newScale) {
		int pivotX = (int) (viewWidth*0.5f);
		int pivotY = (int) (viewHeight*0.5f);
		matrix.postScale(newScale, newScale, pivotX, pivotY);
		Log.i("MyImageView", "BeginScale "+newScale + "-" +pivotX + "-" + pivotY);
		this.setImageMatrix(matrix);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The content size is measured only once, on the first draw after layout. Until then
		// viewWidth and viewHeight are 0. The drawable must be a BitmapDrawable here, or the cast
		// throws.
		if (needsInit) {
			needsInit = false;
			
			viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();	
			Log.i("MyImageView", "w - h = " + viewWidth + " - " + viewHeight);
			
			BitmapDrawable bitmapDrawable = (BitmapDrawable)(this
					.getDrawable());
			// 抗锯齿
			bitmapDrawable.setAntiAlias(true);
			
		}
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		Log.i("MyImageView", "ontouch");
		// When touch is disabled, events are still reported as handled, so they do not pass to
		// other views.
		if (!touchEnabled) {
			return true;
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			float touchX = event.getX();
			float touchY = event.getY();
			// Offset from the touch point to the content center, using integer halves. For
			// example, width 400 and a touch at x=100 give offsetX = 200 - 100 = 100.
			// horizontalDrag is true when the horizontal distance is larger than the vertical one.
			offsetX = viewWidth / 2 - touchX;
			offsetY = viewHeight / 2 - touchY;
			horizontalDrag = Math.abs(offsetX) > Math.abs(offsetY);
			outOfBounds = false;
			scaleHandler.sendEmptyMessage(1);
			Log.i("MyImageView", "hadler.send 1");
		}
			break;
			
		//手指抬起
		case MotionEvent.ACTION_UP: {
			scaleHandler.sendEmptyMessage(6);
	
		}
			break;
			
		//手指移动
		case MotionEvent.ACTION_MOVE: {

			float touchX = event.getX();
			float touchY = event.getY();
			
			// outOfBounds becomes true whenever the finger is outside the content rectangle, and
			// false again once it returns.
			if (touchX > viewWidth || touchY > viewHeight || touchX < 0
					|| touchY < 0) {
				outOfBounds = true;
			}
			else {
				outOfBounds = false;
			}
			
		}
			break;
		}
		return true; // indicate event was handled
	}
}
