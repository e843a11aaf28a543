/*
 * Horizontal scroll view that toggles a left and a right image as its content scrolls, showing
 * each one only while more content lies off-screen on that side. setup must be called before the
 * first scroll, since onScrollChanged reads the activity it stores.
 */
package cn.evletra.wxra.activity.news;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 
 * 自定义横向滚动的ScrollView
 *
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private ImageView leftShadow;
	private ImageView rightShadow;
	private Activity activity;
	private View contentView;

	/**
	 * Full display width captured in setup, compared against the content width rather than this
	 * view's own width.
	 */
	private int screenWidth = 0;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setup(View contentView, ImageView leftShadow,
			ImageView rightShadow, Activity activity) {
		this.activity = activity;
		this.contentView = contentView;
		this.leftShadow = leftShadow;
		this.rightShadow = rightShadow;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Skips visibility changes once the activity is closing.
		if (activity.isFinishing())
			return;
		if (contentView != null && rightShadow != null && leftShadow != null) {
			// Example with content 1500 px wide on a 1080 px screen: l=0 shows only the right
			// image; l=420 gives 1500-420=1080, so only the left image shows; any l in between
			// shows both.
			if (contentView.getWidth() <= screenWidth) {
				leftShadow.setVisibility(View.GONE);
				rightShadow.setVisibility(View.GONE);
			} else if (l == 0) {
				leftShadow.setVisibility(View.GONE);
				rightShadow.setVisibility(View.VISIBLE);
			} else if (contentView.getWidth() - l == screenWidth) {
				leftShadow.setVisibility(View.VISIBLE);
				rightShadow.setVisibility(View.GONE);
			} else {
				leftShadow.setVisibility(View.VISIBLE);
				rightShadow.setVisibility(View.VISIBLE);
			}
		}
	}
}
