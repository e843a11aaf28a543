/*
 * Fetches the hot-activity list over HttpURLConnection with the session cookie, converts each
 * entry to a HotActivityItem, and posts the list to the activity's handler. The constructor shows
 * the loading dialog, so it must be called on the UI thread. HotsListHandler dismisses that dialog
 * on both outcomes.
 */
package cn.evletra.wxra.activity.all;

import android.app.ProgressDialog;

import cn.evletra.wxra.data.SessionConfig;
import cn.evletra.wxra.model.HotActivityItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 读取活动列表 listUrl（带会话 Cookie，报名状态按当前用户）{code, r:[{id, title, img, time, isEnd, signup}]}：
 * what 1 列表，失败 what 2。
 */
public class HotsListLoadThread extends Thread {
	private final CityHotsListActivity activity;

	public HotsListLoadThread(CityHotsListActivity activity) {
		this.activity = activity;
		// The last argument makes the dialog cancelable, so the user can dismiss it while the
		// request continues.
		activity.loadingDialog = ProgressDialog.show(activity, null, "正在加载...", true, true);
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(activity.listUrl).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestProperty("Cookie", SessionConfig.cookie);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which stops the copy; each chunk writes
			// only its n bytes.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			JSONObject root = new JSONObject(out.toString("UTF-8"));
			// A nonzero code is raised as an exception so that it reaches the same what 2 path as
			// a network error.
			if (root.getInt("code") != 0)
				throw new Exception(root.optString("msg"));
			JSONArray r = root.getJSONArray("r");
			ArrayList<HotActivityItem> items = new ArrayList<HotActivityItem>();
			for (int i = 0; i < r.length(); i++) {
				JSONObject itemJson = r.getJSONObject(i);
				HotActivityItem item = new HotActivityItem();
				// id, isEnd and signup use getInt, so one entry missing any of them fails the
				// whole list. img and time default to empty strings.
				item.setId(itemJson.getInt("id"));
				item.setTitle(itemJson.getString("title"));
				item.setImg(itemJson.optString("img"));
				item.setTime(itemJson.optString("time"));
				item.setIsEnd(itemJson.getInt("isEnd"));
				item.setSignup(itemJson.getInt("signup"));
				items.add(item);
			}
			activity.handler.obtainMessage(1, items).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}
}
