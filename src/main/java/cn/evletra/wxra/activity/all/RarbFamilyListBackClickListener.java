/*
 * Finishes RarbFamilyListActivity when its back button is tapped.
 */
package cn.evletra.wxra.activity.all;

import android.view.View;

/** 返回：关闭页面。 */
public class RarbFamilyListBackClickListener implements View.OnClickListener {
	private final RarbFamilyListActivity activity;

	public RarbFamilyListBackClickListener(RarbFamilyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
