/*
 * Finishes CommunityGridViewActivity from its back button, with no other cleanup, which returns to
 * the screen below.
 */
package cn.evletra.wxra.activity.all;

import android.view.View;

/** 返回按钮：关闭分类格子。 */
public class CommunityGridBackClickListener implements View.OnClickListener {
	private final CommunityGridViewActivity activity;

	public CommunityGridBackClickListener(CommunityGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
