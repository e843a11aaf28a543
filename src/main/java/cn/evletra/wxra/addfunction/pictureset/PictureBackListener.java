/*
 * Closes the picture-list activity when its back view is clicked.
 */
package cn.evletra.wxra.addfunction.pictureset;

import android.view.View;

/** 返回 */
public class PictureBackListener implements View.OnClickListener {
	private final PictureListActivityUsePullDownView activity;

	public PictureBackListener(PictureListActivityUsePullDownView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
