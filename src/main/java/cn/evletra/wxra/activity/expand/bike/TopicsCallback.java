/*
 * Parses the grouped bike topics response into activity.topics and activity.newsItems. It builds
 * the section index only when at least one topic exists, then refreshes the adapter. Any parse
 * error or network failure shows the same load-failure toast.
 */
package cn.evletra.wxra.activity.expand.bike;

import android.widget.Toast;

import cn.evletra.wxra.entity.Topic;
import cn.evletra.wxra.entity.NewsItem;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 专题分组 {code, r:{title, sections:[{title, list:[{id, title}]}]}} → 分组列表。 */
public class TopicsCallback extends AjaxCallBack<String> {
	private final BikeActivity activity;

	public TopicsCallback(BikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json) {
		try {
			JSONObject r = new JSONObject(json).getJSONObject("r");
			// The page title goes into currentTopic, which also makes sharing available.
			activity.currentTopic = new Topic();
			activity.currentTopic.setTitle(r.optString("title"));
			JSONArray sections = r.getJSONArray("sections");
			// Both lists are cleared before parsing, so a reload replaces the data rather than
			// adding to it.
			activity.topics.clear();
			activity.newsItems.clear();
			for (int i = 0; i < sections.length(); i++) {
				JSONObject section = sections.getJSONObject(i);
				Topic topic = new Topic();
				topic.setTitle(section.getString("title"));
				List<NewsItem> items = new ArrayList<NewsItem>();
				JSONArray list = section.getJSONArray("list");
				for (int j = 0; j < list.length(); j++) {
					NewsItem newsItem = new NewsItem();
					// Each item's id and title are required; a missing field throws and goes to
					// onFailure.
					newsItem.setId(list.getJSONObject(j).getInt("id"));
					newsItem.setTitle(list.getJSONObject(j).getString("title"));
					items.add(newsItem);
				}
				topic.setNewsItems(items);
				activity.topics.add(topic);
			}
			// buildSectionIndex is skipped for an empty result, and BikeAdapter.getCount then
			// reports 0 rows.
			if (!activity.topics.isEmpty())
				BikeActivity.buildSectionIndex(activity);
			activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			onFailure(e, 0, "数据有误");
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Toast.makeText(activity, "数据加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
