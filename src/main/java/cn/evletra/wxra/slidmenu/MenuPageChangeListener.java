/*
 * Keeps the tab strip of SlidMenuMainActivity in step with its pager. Every page selection,
 * whether from a swipe or from code, selects the tab with the same index.
 */
package cn.evletra.wxra.slidmenu;

import android.support.v4.view.ViewPager;

/** 滑动页面时选中对应栏目 */
public class MenuPageChangeListener implements ViewPager.OnPageChangeListener {
	private final SlidMenuMainActivity activity;

	public MenuPageChangeListener(SlidMenuMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
	}

	/**
	 * Scroll progress and scroll state are ignored; only the settled selection matters.
	 */
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
