/*
 * Opens the news detail for a tapped bottom-gallery image through TopGalleryClickListener.open.
 * The position is taken modulo the list size, so with 3 items position 7 opens item 1. Taps are
 * ignored while the list is null or empty.
 */
package cn.evletra.wxra;

import android.view.View;
import android.widget.AdapterView;

/** 点击轮换图打开对应新闻。 */
public class BottomGalleryClickListener implements AdapterView.OnItemClickListener {
	private final MainActivity activity;

	public BottomGalleryClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.bottomRecommends != null && activity.bottomRecommends.size() > 0)
			TopGalleryClickListener.open(activity, activity.bottomRecommends.get(position % activity.bottomRecommends.size()));
	}
}
