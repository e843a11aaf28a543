/*
 * Fetches one page of the special-topic list. fetch() does the request and the parsing and is
 * shared by two callers. This thread's run() sends the page to activity.handler as what 1 with the
 * page number in arg1, or what 2 on failure. TopicChannelAdapter calls fetch() directly from its
 * own thread.
 */
package cn.evletra.wxra.addfunction.specialtopic;

import cn.evletra.wxra.data.HttpGet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** 读取专题列表第 page 页 {code, r:[{topicId, topicName, contentImg}]}：what 1（arg1 页码，obj 列表），失败 what 2。 */
public class TopicLoadThread extends Thread {
	static final String URL = "http://wap.dailynews.example/port/article/topics.jhtml";
	static final String IMAGE_BASE = "http://wap.dailynews.example";

	private final SpecialTopicListActivityUsePullDownView activity;
	private final int page;

	public TopicLoadThread(SpecialTopicListActivityUsePullDownView activity) {
		// The page is read from activity.pageIndex when the thread is constructed.
		this(activity, activity.pageIndex);
	}

	TopicLoadThread(SpecialTopicListActivityUsePullDownView activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	/** 专题列表的一页 */
	static ArrayList<TopicItem> fetch(int page, int pageSize) throws Exception {
		JSONObject json = new JSONObject(HttpGet.text(URL + "?page=" + page + "&pageSize=" + pageSize));
		// A missing code counts as -1, so it fails like any nonzero code; the exception carries
		// the server's msg.
		if (json.optInt("code", -1) != 0)
			throw new Exception(json.optString("msg"));
		JSONArray r = json.getJSONArray("r");
		ArrayList<TopicItem> list = new ArrayList<TopicItem>();
		for (int i = 0; i < r.length(); i++) {
			JSONObject j = r.getJSONObject(i);
			TopicItem t = new TopicItem();
			// getInt throws for an entry without topicId, which fails the whole page.
			t.setId(j.getInt("topicId"));
			t.setTitle(j.optString("topicName"));
			String img = j.optString("contentImg");
			// Relative image paths get the site prefix; an empty path is kept as it is rather than
			// turned into the bare site address.
			t.setImage(img.length() == 0 || img.startsWith("http") ? img : IMAGE_BASE + img);
			list.add(t);
		}
		return list;
	}

	@Override
	public void run() {
		try {
			activity.handler.obtainMessage(1, page, 0, fetch(page, activity.pageSize)).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}
}
