/*
 * Finishes JournalistNewsDetailActivity when its back button is tapped.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.view.View;

/** 返回：关闭页面。 */
public class JournalistDetailBackListener implements View.OnClickListener {
	private final JournalistNewsDetailActivity activity;

	public JournalistDetailBackListener(JournalistNewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
