/*
 * A Gallery that scrolls 1.4 times the horizontal drag distance, ignores flings, and reports each
 * child as having a static transformation without changing it.
 */
package cn.evletra.wxra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class Copy_2_of_ImageGallery extends Gallery {

	public Copy_2_of_ImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Gallery's fling handling is skipped, so a fling adds no momentum.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX * 1.4f, distanceY);
	}
}
