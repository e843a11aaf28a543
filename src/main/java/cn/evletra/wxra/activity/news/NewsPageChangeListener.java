/*
 * Keeps the tab row in step with swipes in the pager.
 */
package cn.evletra.wxra.activity.news;

import android.support.v4.view.ViewPager;

/** 翻页时选中对应标签。 */
public class NewsPageChangeListener implements ViewPager.OnPageChangeListener {
	private final NewsActivity activity;

	public NewsPageChangeListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// The radio buttons' ids are compared with the page position, so their ids must equal
		// their indexes. The guard skips re-checking a tab that is already checked.
		if (activity.tabGroup.getCheckedRadioButtonId() != position)
			activity.tabGroup.check(position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
