/*
 * Finishes CommunityListActivity from its back button; nothing else is cleaned up first.
 */
package cn.evletra.wxra.activity.all;

import android.view.View;

/** 返回按钮：关闭分类列表。 */
public class CommunityListBackClickListener implements View.OnClickListener {
	private final CommunityListActivity activity;

	public CommunityListBackClickListener(CommunityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
