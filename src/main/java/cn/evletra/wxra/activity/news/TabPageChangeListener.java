/*
 * Checks the tab that matches the selected page on either tabbed screen. Both constructors only
 * keep the activity's radio group.
 */
package cn.evletra.wxra.activity.news;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

/** 翻页时选中对应标签（人文栏目与家园栏目）。 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	private final RadioGroup tabGroup;

	public TabPageChangeListener(CulturalActivity activity) {
		tabGroup = activity.tabGroup;
	}

	public TabPageChangeListener(RarbFamilyActivity activity) {
		tabGroup = activity.tabGroup;
	}

	@Override
	public void onPageSelected(int position) {
		// Button ids stand for page indexes. Skipping an already checked tab avoids firing the
		// checked-change listener again for the same page.
		if (tabGroup.getCheckedRadioButtonId() != position)
			tabGroup.check(position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
