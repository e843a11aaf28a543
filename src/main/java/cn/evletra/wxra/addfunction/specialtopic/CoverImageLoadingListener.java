/*
 * Resizes the cover view once its image has loaded, so the image spans the screen width and keeps
 * its aspect ratio.
 */
package cn.evletra.wxra.addfunction.specialtopic;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** 封面图到达后按屏宽等比显示。 */
public class CoverImageLoadingListener extends SimpleImageLoadingListener {
	private final AssignSpecialTopicListActivityUsePullDownView activity;

	public CoverImageLoadingListener(AssignSpecialTopicListActivityUsePullDownView activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// A null or zero-width bitmap is skipped, which also keeps the division below from
		// dividing by zero.
		if (bitmap != null && bitmap.getWidth() > 0) {
			int width = activity.getResources().getDisplayMetrics().widthPixels;
			// Height is screen width times image height over image width, in integer math: a
			// 1080-pixel screen and a 640×320 image give 1080 × 320 / 640 = 540.
			view.getLayoutParams().height = width * bitmap.getHeight() / bitmap.getWidth();
			view.requestLayout();
		}
	}
}
