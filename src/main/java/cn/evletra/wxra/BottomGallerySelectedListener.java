/*
 * Keeps bottomIndicator on the selected image by mapping the position modulo the list size. For
 * example, position 5 with 4 items moves to dot 1. Nothing moves while the list is null or empty.
 */
package cn.evletra.wxra;

import android.view.View;
import android.widget.AdapterView;

/** 轮换图选中项变化时移动圆点。 */
public class BottomGallerySelectedListener implements AdapterView.OnItemSelectedListener {
	private final MainActivity activity;

	public BottomGallerySelectedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (activity.bottomRecommends != null && activity.bottomRecommends.size() > 0)
			activity.bottomIndicator.setPosition(position % activity.bottomRecommends.size());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
