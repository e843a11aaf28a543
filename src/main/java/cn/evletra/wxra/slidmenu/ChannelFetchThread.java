/*
 * Loads the channels for GeneralNewsFragmentActivity off the UI thread. It fetches the text at the
 * activity's url, parses it and posts the list to the activity's handler. Any failure, whether in
 * the network or in the parse, becomes message 2 with no payload.
 */
package cn.evletra.wxra.slidmenu;

import cn.evletra.wxra.data.HttpGet;
import cn.evletra.wxra.entity.NewsChannel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** 读取栏目页 url 给出的栏目 {code, r:[{id, name}]}，交给 TabHandler（what 1，失败 what 2）。 */
public class ChannelFetchThread extends Thread {
	private final GeneralNewsFragmentActivity activity;

	public ChannelFetchThread(GeneralNewsFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// obtainMessage binds the message to the handler, so sendToTarget delivers it on the
			// handler's own thread.
			activity.handler.obtainMessage(1, parse(HttpGet.text(activity.url))).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}

	/** {code:0, r:[{id, name}]} → channels; a non-zero code throws. */
	public static ArrayList<NewsChannel> parse(String json) throws Exception {
		JSONObject answer = new JSONObject(json);
		// Any code other than 0 rejects the whole list. The server's msg becomes the exception
		// text.
		if (answer.getInt("code") != 0)
			throw new Exception(answer.optString("msg"));
		JSONArray items = answer.getJSONArray("r");
		ArrayList<NewsChannel> channels = new ArrayList<NewsChannel>();
		for (int i = 0; i < items.length(); i++) {
			NewsChannel channel = new NewsChannel();
			// getInt and getString throw on an entry that lacks id or name, so one bad entry fails
			// the whole load.
			channel.setId(items.getJSONObject(i).getInt("id"));
			channel.setName(items.getJSONObject(i).getString("name"));
			channels.add(channel);
		}
		return channels;
	}
}
