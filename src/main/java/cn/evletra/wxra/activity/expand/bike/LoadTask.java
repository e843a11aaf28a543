/*
 * Fetches activity.categoryUrl on a worker thread and turns its r array into CommunityItems for
 * ItemsHandler.
 */
package cn.evletra.wxra.activity.expand.bike;

import cn.evletra.wxra.data.HttpGet;
import cn.evletra.wxra.model.CommunityItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** 读取分类地址 {code, r:[{type, name, icon, url}]}：what 1 列表，失败 what 2。 */
public class LoadTask extends Thread {
	private final BikeMainListActivity activity;

	public LoadTask(BikeMainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// The response's code is not checked here; a missing r array throws and becomes what
			// 2.
			JSONArray r = new JSONObject(HttpGet.text(activity.categoryUrl)).getJSONArray("r");
			ArrayList<CommunityItem> items = new ArrayList<CommunityItem>();
			for (int i = 0; i < r.length(); i++) {
				JSONObject itemJson = r.getJSONObject(i);
				CommunityItem item = new CommunityItem();
				// type and name are required and throw when absent; icon and url default to empty
				// strings.
				item.setType(itemJson.getInt("type"));
				item.setName(itemJson.getString("name"));
				item.setIcon(itemJson.optString("icon"));
				item.setUrl(itemJson.optString("url"));
				items.add(item);
			}
			activity.handler.obtainMessage(1, items).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}
}
