/*
 * Loads the disclosure categories from activity.categoryUrl on a worker thread and posts them to
 * DiscloseMainHandler. The static channels parser is shared with ChannelLoaderThread.
 */
package cn.evletra.wxra.activity.news;

import cn.evletra.wxra.data.HttpGet;
import cn.evletra.wxra.entity.NewsChannel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** 加载爆料类别（categoryUrl：{code:0, r:[{id, name}]}）交给 DiscloseMainHandler：what 1（obj 类别），失败 what 0。 */
public class DiscloseMainLoadThread extends Thread {
	private final DiscloseMainActivity activity;

	public DiscloseMainLoadThread(DiscloseMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.handler.obtainMessage(1, channels(HttpGet.text(activity.categoryUrl))).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including the one channels throws for a non-zero code, is reported as
			// what 0.
			activity.handler.sendEmptyMessage(0);
		}
	}

	/** {code:0, r:[{id, name}]} → the channels; another code throws with its msg. */
	static ArrayList<NewsChannel> channels(String json) throws Exception {
		JSONObject o = new JSONObject(json);
		// The thrown message is the server's msg, or an empty string when msg is absent.
		if (o.getInt("code") != 0)
			throw new Exception(o.optString("msg"));
		JSONArray a = o.getJSONArray("r");
		ArrayList<NewsChannel> list = new ArrayList<NewsChannel>();
		for (int i = 0; i < a.length(); i++) {
			NewsChannel c = new NewsChannel();
			// id and name are required; one bad entry fails the whole list.
			c.setId(a.getJSONObject(i).getInt("id"));
			c.setName(a.getJSONObject(i).getString("name"));
			list.add(c);
		}
		return list;
	}
}
