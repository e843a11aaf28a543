/*
 * Steps the main pager one channel to the right. With 5 channels and page 4 showing, the target 5
 * is not below the count, so the click does nothing.
 */
package cn.evletra.wxra.slidmenu;

import android.view.View;

/** 箭头：切到后一个栏目 */
public class RightArrowListener implements View.OnClickListener {
	private final SlidMenuMainActivity activity;

	public RightArrowListener(SlidMenuMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int count = activity.pagerAdapter.getCount();
		int target = activity.viewPager.getCurrentItem() + 1;
		if (target >= 0 && target < count) {
			activity.viewPager.setCurrentItem(target);
			activity.selectTab(target);
		}
	}
}
