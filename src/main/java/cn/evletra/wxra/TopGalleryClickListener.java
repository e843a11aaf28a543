/*
 * Maps a tapped top-gallery image to its recommend item by the position modulo the list size, so a
 * gallery that repeats its items still opens the right one. It then opens NewsDetailActivity for
 * that item. The bottom gallery shares open.
 */
package cn.evletra.wxra;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.evletra.wxra.activity.news.NewsDetailActivity;
import cn.evletra.wxra.model.RecommendItem;

/** 点击轮换图打开对应新闻。 */
public class TopGalleryClickListener implements AdapterView.OnItemClickListener {
	private final MainActivity activity;

	public TopGalleryClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.topRecommends != null && activity.topRecommends.size() > 0)
			open(activity, activity.topRecommends.get(position % activity.topRecommends.size()));
	}

	/** 推荐项打开新闻详情（newsId = 推荐项 id）。 */
	static void open(Context context, RecommendItem item) {
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra("newsId", String.valueOf(item.getId()));
		intent.putExtra("title", item.getTitle());
		intent.putExtra("newsThumbImagePath", item.getImage());
		// Both gallery listeners pass MainActivity, an activity context, so no
		// FLAG_ACTIVITY_NEW_TASK is needed. The recommend item's id is used as the newsId.
		context.startActivity(intent);
	}
}
