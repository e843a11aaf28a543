/*
 * Checks the tab matching the page the ViewPager settles on. Checking it fires
 * WomanTabCheckedChangeListener, which moves the cursor.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.support.v4.view.ViewPager;

/** 翻页时选中对应标签。 */
public class WomanTabPageChangeListener implements ViewPager.OnPageChangeListener {
	private final WomanMainActivity activity;

	public WomanTabPageChangeListener(WomanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// The comparison stops a loop with the tab listener. It relies on each radio button's id
		// equalling its page index.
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
