/*
 * Drives the indicator, the tab scroll and the pager for both tabbed screens. The constructor used
 * decides which activity's views are driven. Exactly one of cultural or family is non-null, and
 * onCheckedChanged uses that to decide where to store the current tab.
 */
package cn.evletra.wxra.activity.news;

import android.support.v4.view.ViewPager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;

/** 选中标签：指示条移到标签下（宽 = 一个标签），翻到同一页，标签滚入可见处。 */
public class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	private final ImageView indicator;
	private final HorizontalScrollView scroll;
	private final ViewPager pager;
	private final CulturalActivity cultural;
	private final RarbFamilyActivity family;

	public TabCheckedChangeListener(CulturalActivity activity) {
		indicator = activity.indicator;
		scroll = activity.tabScrollView;
		pager = activity.viewPager;
		cultural = activity;
		family = null;
	}

	public TabCheckedChangeListener(RarbFamilyActivity activity) {
		indicator = activity.leftIndicator;
		scroll = activity.tabScroll;
		pager = activity.viewPager;
		cultural = null;
		family = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// RadioGroup reports -1 when the check is cleared. Negative ids are ignored.
		if (checkedId < 0)
			return;
		if (cultural != null)
			cultural.currentIndex = checkedId;
		else
			family.currentTab = checkedId;
		int width = indicator.getLayoutParams().width;
		// Button ids double as tab indexes. With 120 px tabs, tab 3 moves the indicator to 360 px.
		indicator.setTranslationX(checkedId * width);
		// Aims to leave the previous tab at the left edge. Tab 3 scrolls to 240 px; tab 0 asks for
		// -120 px.
		scroll.smoothScrollTo((checkedId - 1) * width, 0);
		// The guard stops a loop with the page-change listener, which checks the tab again when
		// the page changes.
		if (pager.getCurrentItem() != checkedId)
			pager.setCurrentItem(checkedId);
	}
}
