/*
 * Click listener that closes the RarbFamilyActivity it was built with.
 */
package cn.evletra.wxra.activity.news;

import android.view.View;

/** 返回：关闭页面。 */
public class BackClickListener implements View.OnClickListener {
	private final RarbFamilyActivity activity;

	public BackClickListener(RarbFamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
