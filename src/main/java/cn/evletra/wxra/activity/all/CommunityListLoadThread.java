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
		JSONObject o = new JSONObject(HttpGet.text(url));
		if (o.getInt("code") != 0)
			throw new Exception(o.optString("msg"));
		JSONArray r = o.getJSONArray("r");
		ArrayList<CommunityItem> items = new ArrayList<CommunityItem>();
		for (int i = 0; i < r.length(); i++) {
			JSONObject j = r.getJSONObject(i);
			CommunityItem c = new CommunityItem();
			c.setType(j.getInt("type"));
			c.setName(j.getString("name"));
			c.setIcon(j.optString("icon"));
			c.setUrl(j.optString("url"));
			items.add(c);
		}
		return items;
	}
}
