/*
 * Finishes JournalistNewsListActivity when its back button is tapped.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.view.View;

/** 返回：关闭页面。 */
public class JournalistListBackListener implements View.OnClickListener {
	private final JournalistNewsListActivity activity;

	public JournalistListBackListener(JournalistNewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
