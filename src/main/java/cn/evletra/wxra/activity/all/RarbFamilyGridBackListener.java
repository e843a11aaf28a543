/*
 * Finishes RarbFamilyGridViewActivity when its back button is tapped.
 */
package cn.evletra.wxra.activity.all;

import android.view.View;

/** 返回：关闭页面。 */
public class RarbFamilyGridBackListener implements View.OnClickListener {
	private final RarbFamilyGridViewActivity activity;

	public RarbFamilyGridBackListener(RarbFamilyGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
