/*
 * Back button on the government sites grid: closes the activity.
 */
package cn.evletra.wxra.activity.government;

import android.view.View;

/** 政府网站格子页：返回按钮关闭页面 */
public class BackClickListener implements View.OnClickListener {
	private final GovernmentsGridViewActivity activity;

	public BackClickListener(GovernmentsGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
