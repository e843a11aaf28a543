/*
 * Applies the category load result to the activity on the main thread. It builds tabs and pages
 * from the list, then selects the first tab.
 */
package cn.evletra.wxra.activity.news;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.evletra.wxra.entity.NewsChannel;

import java.util.ArrayList;

/** what 1：类别到达，建立标签和页面并选中第一个；what 0：加载失败。 */
public class NewsMainHandler extends Handler {
	private final NewsActivity activity;

	public NewsMainHandler(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// Results can arrive after the activity has begun finishing. Touching its views is skipped
		// then.
		if (activity.isFinishing())
			return;
		if (msg.what == 1) {
			activity.categories = (ArrayList<NewsChannel>) msg.obj;
			NewsActivity.initTabs(activity);
			activity.pagerAdapter.setCategories(activity.categories);
			NewsActivity.initTabListeners(activity);
			// With an empty category list, no tab is checked and no page is selected.
			if (!activity.categories.isEmpty())
				activity.tabGroup.check(0);
		} else {
			Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
