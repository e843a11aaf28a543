package cn.evletra.wxra.activity.expand.bike;

import android.app.Activity;
import android.view.View;

/** 返回 */
public class ImageBackClickListener implements View.OnClickListener {
	private final Activity activity;

	public ImageBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
