/*
 * Jumps the main pager to the tapped tab and highlights it. A tab with view id 0 opens the first
 * page.
 */
package cn.evletra.wxra.slidmenu;

import android.view.View;

/** 点击栏目：切到该栏目的页面（栏目的 view id 即其序号） */
public class TabItemClickListener implements View.OnClickListener {
	private final SlidMenuMainActivity activity;

	public TabItemClickListener(SlidMenuMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(v.getId());
		activity.selectTab(v.getId());
	}
}
