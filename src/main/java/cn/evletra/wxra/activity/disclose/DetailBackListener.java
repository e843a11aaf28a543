/*
 * Click listener that closes the DiscloseDetailActivity it was built with.
 */
package cn.evletra.wxra.activity.disclose;

import android.view.View;

/** 爆料详情的返回。 */
public class DetailBackListener implements View.OnClickListener {
	private final DiscloseDetailActivity activity;

	public DetailBackListener(DiscloseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
