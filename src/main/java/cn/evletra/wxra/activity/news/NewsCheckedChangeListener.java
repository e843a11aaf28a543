/*
 * Moves the indicator and the tab strip to the checked tab and turns the ViewPager to the same
 * page. Radio button ids are used as indexes.
 */
package cn.evletra.wxra.activity.news;

import android.widget.RadioGroup;

/** 选中标签：翻到同一页，指示条移到标签下，标签滚入可见处。 */
public class NewsCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	private final NewsActivity activity;

	public NewsCheckedChangeListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// RadioGroup reports -1 when the check is cleared.
		if (checkedId < 0)
			return;
		activity.currentIndex = checkedId;
		activity.indicator.setTranslationX(checkedId * activity.tabWidth);
		// For example, with a tabWidth of 100 and tab 3, the indicator sits at 300 and the strip
		// scrolls to 200.
		activity.tabScrollView.smoothScrollTo((checkedId - 1) * activity.tabWidth, 0);
		// The guard avoids re-entering the page listener when the pager is already on this page.
		if (activity.viewPager.getCurrentItem() != checkedId)
			activity.viewPager.setCurrentItem(checkedId);
	}
}
