/*
 * Finishes MarriageNewsDetailActivity when its back button is tapped.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.view.View;

/** 返回：关闭页面。 */
public class MarriageDetailBackListener implements View.OnClickListener {
	private final MarriageNewsDetailActivity activity;

	public MarriageDetailBackListener(MarriageNewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
