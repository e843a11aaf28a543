package cn.evletra.wxra.activity.news;

import android.view.View;

/** 返回：关闭页面。 */
public class TabButtonClickListener implements View.OnClickListener {
	private final CulturalActivity activity;

	public TabButtonClickListener(CulturalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
