/*
 * Keeps the cursor, the tab strip and the ViewPager in step when a tab is checked. Radio button
 * ids are used directly as tab and page indexes, and this listener works with
 * WomanTabPageChangeListener so that either side can start a change.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.widget.RadioGroup;

/** 选中标签：光标移到标签下，翻到同一页，标签滚入可见处。 */
public class WomanTabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	private final WomanMainActivity activity;

	public WomanTabCheckedChangeListener(WomanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// RadioGroup reports -1 when the check is cleared, and there is no tab to move to.
		if (checkedId < 0)
			return;
		// The cursor's layout width is taken as the width of one tab.
		int width = activity.cursorImage.getLayoutParams().width;
		activity.selectedIndex = checkedId;
		activity.cursorImage.setTranslationX(checkedId * width);
		// For example, with a width of 100 and tab 3, the cursor moves to 300 and the strip
		// scrolls to 200, which keeps the previous tab in view.
		activity.tabScrollView.smoothScrollTo((checkedId - 1) * width, 0);
		// The guard stops an endless loop, because setCurrentItem fires onPageSelected, which
		// would check the tab again.
		if (activity.viewPager.getCurrentItem() != checkedId)
			activity.viewPager.setCurrentItem(checkedId);
	}
}
