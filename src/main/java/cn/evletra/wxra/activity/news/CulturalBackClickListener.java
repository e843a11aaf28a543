/*
 * Click listener that closes the CulturalActivity it was built with.
 */
package cn.evletra.wxra.activity.news;

import android.view.View;

/** 返回：关闭页面。 */
public class CulturalBackClickListener implements View.OnClickListener {
	private final CulturalActivity activity;

	public CulturalBackClickListener(CulturalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
