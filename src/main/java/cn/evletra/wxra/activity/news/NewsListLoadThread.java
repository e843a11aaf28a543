/*
 * Fetches one page of news JSON on a background thread, converts it into NewsItem objects and
 * posts the result to the fragment's handler. The page number is fixed when the thread is built:
 * the public constructor asks for the next page, and the refresh path passes 1. Any exception ends
 * in what 3. A non-zero code counts as an exception too.
 */
package cn.evletra.wxra.activity.news;

import cn.evletra.wxra.data.HttpGet;
import cn.evletra.wxra.entity.NewsItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** 加载下一页（urlprefix + 页码）交给 NewsListLoadHandler：what 1（arg1 页码，obj 新闻），失败 what 3。 */
public class NewsListLoadThread extends Thread {
	private final NewsListUIFragment fragment;
	private final int page;

	public NewsListLoadThread(NewsListUIFragment fragment) {
		// Reads fragment.page when the thread is built, not when it runs. A fragment on page 2
		// therefore loads page 3.
		this(fragment, fragment.page + 1);
	}

	NewsListLoadThread(NewsListUIFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			// Passing null for top means the top items are skipped. Only the "list" array reaches
			// the handler.
			ArrayList<NewsItem> list = parse(HttpGet.text(fragment.urlPrefix + page), null);
			fragment.handler.obtainMessage(1, page, 0, list).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(3);
		}
	}

	/**
	 * {code:0, r:{list:[{id, modelId, title, img, topicId, tag}], top:[…]}} → the list's news; the top items go
	 * into top when given.
	 */
	public static ArrayList<NewsItem> parse(String json, ArrayList<NewsItem> top) throws Exception {
		JSONObject o = new JSONObject(json);
		if (o.getInt("code") != 0)
			throw new Exception(o.optString("msg"));
		JSONObject r = o.getJSONObject("r");
		// Top items are appended only when the caller supplied a list. Because optJSONArray is
		// used, a missing "top" key adds nothing rather than failing.
		if (top != null)
			top.addAll(items(r.optJSONArray("top")));
		return items(r.getJSONArray("list"));
	}

	private static ArrayList<NewsItem> items(JSONArray a) throws Exception {
		ArrayList<NewsItem> list = new ArrayList<NewsItem>();
		// A null array counts as empty, so a missing "top" array yields an empty list. "list" is
		// read with getJSONArray, so a missing list throws before it gets here.
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject j = a.getJSONObject(i);
			NewsItem n = new NewsItem();
			n.setId(j.getInt("id"));
			// A missing id throws and fails the whole page. The other fields fall back to
			// defaults: modelId to 1, topicId to 0, and the text fields to empty strings.
			n.setKind(j.optInt("modelId", 1));
			n.setTitle(j.optString("title"));
			n.setThumbImagePath(j.optString("img"));
			n.setTopicId(j.optInt("topicId", 0));
			n.setUpdateTime(j.optString("updateTime"));
			n.setTag(j.optString("tag"));
			list.add(n);
		}
		return list;
	}
}
