/*
 * Shows a topic's news with the ordinary news-list rows, passing the topic site as the base for
 * relative image paths.
 */
package cn.evletra.wxra.addfunction.specialtopic;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import cn.evletra.wxra.adapter.NewsListAdapter;
import cn.evletra.wxra.entity.NewsItem;

import java.util.List;

/** 专题内新闻列表：新闻列表的行（图片相对地址加专题站点）。 */
public class AssignTopicNewsAdapter extends NewsListAdapter {

	public AssignTopicNewsAdapter(Context context, Activity activity, ListView listView, List<NewsItem> items) {
		super(context, listView, "http://wap.dailynews.example");
		// The items are handed over after super(), since the parent constructor takes none.
		setItems(items);
	}
}
