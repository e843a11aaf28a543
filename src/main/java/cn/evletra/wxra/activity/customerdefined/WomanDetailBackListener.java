/*
 * Click listener that closes the WomanNewsDetailActivity it was built with. The clicked view is
 * ignored.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.view.View;

/** 返回：关闭页面。 */
public class WomanDetailBackListener implements View.OnClickListener {
	private final WomanNewsDetailActivity activity;

	public WomanDetailBackListener(WomanNewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
