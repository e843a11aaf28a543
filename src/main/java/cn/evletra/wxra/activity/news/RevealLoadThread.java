/*
 * Fetches one page of disclose items on a background thread and posts them to the fragment's
 * handler. Success sends what 1 with the page number in arg1; any failure sends what 3.
 */
package cn.evletra.wxra.activity.news;

import cn.evletra.wxra.data.HttpGet;
import cn.evletra.wxra.model.DiscloseItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** 加载爆料的下一页（urlprefix + 页码）交给 RevealLoadHandler：what 1（arg1 页码，obj 爆料），失败 what 3。 */
public class RevealLoadThread extends Thread {
	private final DiscloseListUIFragment fragment;
	private final int page;

	public RevealLoadThread(DiscloseListUIFragment fragment) {
		// The next page is the fragment's current page plus one, read when the thread is built.
		this(fragment, fragment.page + 1);
	}

	RevealLoadThread(DiscloseListUIFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			JSONObject o = new JSONObject(HttpGet.text(fragment.urlPrefix + page));
			// A non-zero code is raised as an exception, so a server refusal takes the same what 3
			// path as a network error.
			if (o.getInt("code") != 0)
				throw new Exception(o.optString("msg"));
			JSONArray a = o.getJSONObject("r").getJSONArray("list");
			ArrayList<DiscloseItem> list = new ArrayList<DiscloseItem>();
			for (int i = 0; i < a.length(); i++) {
				JSONObject j = a.getJSONObject(i);
				DiscloseItem d = new DiscloseItem();
				// id is required, and a missing id throws and fails the whole page. The other
				// fields fall back to empty text.
				d.setId(j.getInt("id"));
				d.setTitle(j.optString("title"));
				d.setTypeName(j.optString("typeName"));
				d.setTime(j.optString("time"));
				d.setImg(j.optString("img"));
				list.add(d);
			}
			fragment.handler.obtainMessage(1, page, 0, list).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(3);
		}
	}
}
