/*
 * Downloads one special topic by activity.topicId and flattens it for the topic screen. The result
 * holds the cover image, the description and the news items of every section, joined into one list
 * in section order. It goes to activity.handler as what 1; any failure (network, missing r or
 * sections, an item without id) sends what 2 instead.
 */
package cn.evletra.wxra.addfunction.specialtopic;

import cn.evletra.wxra.addfunction.bean.BeanAssignSpecialTopicNewsTransit;
import cn.evletra.wxra.data.HttpGet;
import cn.evletra.wxra.entity.NewsItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** 读取专题 {code, r:{img, desc, sections:[{list:[{id, title, img, modelId}]}]}}：what 1 专题数据，失败 what 2。 */
public class AssignTopicLoadThread extends Thread {
	static final String URL = "http://wap.dailynews.example/port/article/topic/list.jhtml?topicId=";

	private final AssignSpecialTopicListActivityUsePullDownView activity;

	public AssignTopicLoadThread(AssignSpecialTopicListActivityUsePullDownView activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// The reply's code is not read; a missing r throws here and lands in the catch.
			JSONObject r = new JSONObject(HttpGet.text(URL + activity.topicId)).getJSONObject("r");
			BeanAssignSpecialTopicNewsTransit data = new BeanAssignSpecialTopicNewsTransit();
			String img = r.optString("img");
			// A cover path not starting with "http" is taken as relative to the site and gets the
			// site prefix.
			data.setContentImg(img.startsWith("http") ? img : "http://wap.dailynews.example" + img);
			data.setDescription(r.optString("desc"));
			ArrayList<NewsItem> list = new ArrayList<NewsItem>();
			JSONArray sections = r.getJSONArray("sections");
			for (int s = 0; s < sections.length(); s++) {
				JSONArray a = sections.getJSONObject(s).getJSONArray("list");
				for (int i = 0; i < a.length(); i++) {
					JSONObject j = a.getJSONObject(i);
					NewsItem n = new NewsItem();
					// getInt throws for an item without id, which fails the whole topic, not just
					// that item.
					n.setId(j.getInt("id"));
					n.setTitle(j.optString("title"));
					n.setThumbImagePath(j.optString("img"));
					// An item without modelId gets type 1.
					n.setType(j.optInt("modelId", 1));
					list.add(n);
				}
			}
			data.setList(list);
			activity.handler.obtainMessage(1, data).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}
}
