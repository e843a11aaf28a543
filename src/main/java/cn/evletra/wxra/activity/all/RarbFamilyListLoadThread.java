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
		JSONObject o = new JSONObject(json);
		if (o.getInt("code") != 0)
			throw new Exception(o.optString("msg"));
		JSONArray a = o.getJSONArray("r");
		ArrayList<RarbFamilyItem> list = new ArrayList<RarbFamilyItem>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject j = a.getJSONObject(i);
			RarbFamilyItem f = new RarbFamilyItem();
			f.setName(j.optString("name"));
			f.setLogo(j.optString("logo"));
			f.setWeixin(j.optString("weixin"));
			f.setDesc(j.optString("desc"));
			f.setQrcode(j.optString("qrcode"));
			list.add(f);
		}
		return list;
	}
}
