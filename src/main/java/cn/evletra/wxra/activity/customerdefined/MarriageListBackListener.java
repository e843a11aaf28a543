/*
 * Finishes MarriageNewsListActivity when its back button is tapped.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.view.View;

/** 返回：关闭页面。 */
public class MarriageListBackListener implements View.OnClickListener {
	private final MarriageNewsListActivity activity;

	public MarriageListBackListener(MarriageNewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
