/*
 * The constructor runs on the caller's thread and opens a loading dialog kept on the activity for
 * CommunityListHandler to close. run does the request and passes the parsed list, or a failure, to
 * the handler. load is static so the grid screen can reuse it.
 */
package cn.evletra.wxra.activity.all;

import android.app.ProgressDialog;

import cn.evletra.wxra.data.HttpGet;
import cn.evletra.wxra.model.CommunityItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** 读取分类地址 {code, r:[{type, name, icon, url}]}：what 1 列表，失败 what 2。 */
public class CommunityListLoadThread extends Thread {
	private final CommunityListActivity activity;

	public CommunityListLoadThread(CommunityListActivity activity) {
		this.activity = activity;
		// Must be built on the UI thread because it shows a dialog. The last true lets back cancel
		// the dialog.
		activity.loadingDialog = ProgressDialog.show(activity, null, "正在加载...", true, true);
	}

	@Override
	public void run() {
		try {
			activity.handler.obtainMessage(1, load(activity.categoryUrl)).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}

	/** The items of a category address; an answer with another code is an error. */
	static ArrayList<CommunityItem> load(String url) throws Exception {
		JSONObject root = new JSONObject(HttpGet.text(url));
		// A missing code key throws from getInt, so it also ends as what 2.
		if (root.getInt("code") != 0)
			throw new Exception(root.optString("msg"));
		JSONArray r = root.getJSONArray("r");
		ArrayList<CommunityItem> items = new ArrayList<CommunityItem>();
		for (int i = 0; i < r.length(); i++) {
			JSONObject itemJson = r.getJSONObject(i);
			CommunityItem item = new CommunityItem();
			// type and name are required, so one bad entry fails the whole list. icon and url
			// default to empty strings.
			item.setType(itemJson.getInt("type"));
			item.setName(itemJson.getString("name"));
			item.setIcon(itemJson.optString("icon"));
			item.setUrl(itemJson.optString("url"));
			items.add(item);
		}
		return items;
	}
}
