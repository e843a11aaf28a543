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

	private int screenWidth = 0;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setup(View view, ImageView imageView,
			ImageView imageView1, Activity activity) {
		this.activity = activity;
		contentView = view;
		leftShadow = imageView;
		rightShadow = imageView1;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
	}

	protected void onScrollChanged(int i, int j, int k, int l) {
		super.onScrollChanged(i, j, k, l);
		if (activity.isFinishing())
			return;
		if (contentView != null && rightShadow != null && leftShadow != null) {
			if (contentView.getWidth() <= screenWidth) {
				leftShadow.setVisibility(8);
				rightShadow.setVisibility(8);
			} else if (i == 0) {
				leftShadow.setVisibility(8);
				rightShadow.setVisibility(0);
			} else if (contentView.getWidth() - i == screenWidth) {
				leftShadow.setVisibility(0);
				rightShadow.setVisibility(8);
			} else {
				leftShadow.setVisibility(0);
				rightShadow.setVisibility(0);
			}
		}
	}
}
