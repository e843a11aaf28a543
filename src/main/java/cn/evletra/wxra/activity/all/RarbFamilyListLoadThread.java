/*
 * Fetches the account list on a background thread and posts it to the list screen's handler. Its
 * static parse is also used by RarbFamilyGridLoadThread.
 */
package cn.evletra.wxra.activity.all;

import cn.evletra.wxra.data.HttpGet;
import cn.evletra.wxra.entity.RarbFamilyItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** 加载公众号列表（categoryUrl）交给 RarbFamilyListHandler：what 1（obj 列表），失败 what 3。 */
public class RarbFamilyListLoadThread extends Thread {
	private final RarbFamilyListActivity activity;

	public RarbFamilyListLoadThread(RarbFamilyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.handler.obtainMessage(1, parse(HttpGet.text(activity.categoryUrl))).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}

	/** {code:0, r:[{name, logo, weixin, desc, qrcode}]}；其他 code 抛出其 msg。 */
	static ArrayList<RarbFamilyItem> parse(String json) throws Exception {
		JSONObject root = new JSONObject(json);
		// A nonzero code becomes an exception carrying msg, so the caller's catch posts what 3.
		if (root.getInt("code") != 0)
			throw new Exception(root.optString("msg"));
		JSONArray jsonArray = root.getJSONArray("r");
		ArrayList<RarbFamilyItem> list = new ArrayList<RarbFamilyItem>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject itemJson = jsonArray.getJSONObject(i);
			RarbFamilyItem family = new RarbFamilyItem();
			// Every field uses optString, so a missing field becomes an empty string instead of
			// failing the list. An entry that is not an object still throws.
			family.setName(itemJson.optString("name"));
			family.setLogo(itemJson.optString("logo"));
			family.setWeixin(itemJson.optString("weixin"));
			family.setDesc(itemJson.optString("desc"));
			family.setQrcode(itemJson.optString("qrcode"));
			list.add(family);
		}
		return list;
	}
}
