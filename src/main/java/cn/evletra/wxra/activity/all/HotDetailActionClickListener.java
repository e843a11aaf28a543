/*
 * Closes the activity detail screen when the title-bar button is tapped, by finishing the
 * CityHotDetailActivity it was built with.
 */
package cn.evletra.wxra.activity.all;

import android.view.View;

/** 标题栏按钮：关闭活动详情。 */
public class HotDetailActionClickListener implements View.OnClickListener {
	private final CityHotDetailActivity activity;

	public HotDetailActionClickListener(CityHotDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
