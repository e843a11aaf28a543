/*
 * Closes the hot-activity list screen by finishing CityHotsListActivity when the back button is
 * tapped.
 */
package cn.evletra.wxra.activity.all;

import android.view.View;

/** 返回按钮：关闭活动列表。 */
public class HotsListBackClickListener implements View.OnClickListener {
	private final CityHotsListActivity activity;

	public HotsListBackClickListener(CityHotsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
