/*
 * Moves topIndicator to the selected image's index, the position modulo the list size, so position
 * 6 with 5 items moves to dot 1. Nothing moves until topRecommends holds items.
 */
package cn.evletra.wxra;

import android.view.View;
import android.widget.AdapterView;

/** 轮换图选中项变化时移动圆点。 */
public class TopGallerySelectedListener implements AdapterView.OnItemSelectedListener {
	private final MainActivity activity;

	public TopGallerySelectedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (activity.topRecommends != null && activity.topRecommends.size() > 0)
			activity.topIndicator.setPosition(position % activity.topRecommends.size());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
