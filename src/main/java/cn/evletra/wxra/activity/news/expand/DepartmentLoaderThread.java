/*
 * Downloads the department JSON over an HttpURLConnection and builds Department objects, then
 * posts them to the activity's handler. The constructor shows the loading dialog, so it must run
 * on the main thread. The handler dismisses that dialog on either result. Any failure posts what 0
 * and nothing else, whether it is a timeout, an error status that makes getInputStream throw, or
 * bad JSON.
 */
package cn.evletra.wxra.activity.news.expand;

import android.app.ProgressDialog;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.evletra.wxra.entity.Department;
import cn.evletra.wxra.utils.UrlUtil;

/**
 * Loads the departments ({text:[{id, description, letter}]}) from UrlUtil.URL_YST_Departments and hands
 * them to the list's DepartmentLoadHandler (what 1 = list, 0 = failed).
 */
class DepartmentLoaderThread extends Thread {
	private final CongressGuestbookDepartmentListActivity activity;

	DepartmentLoaderThread(CongressGuestbookDepartmentListActivity activity) {
		this.activity = activity;
		activity.loadingDialog = ProgressDialog.show(activity, null, "正在加载部门…");
	}

	@Override
	public void run() {
		ArrayList<Department> list = new ArrayList<Department>();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(UrlUtil.URL_YST_Departments).openConnection();
			// 10-second connect and read limits make a dead server end in what 0 instead of
			// hanging.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Bytes are collected raw and decoded once at the end. A multi-byte UTF-8 character
			// split across two reads therefore stays whole.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			JSONArray arr = new JSONObject(out.toString("UTF-8")).getJSONArray("text");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				Department d = new Department();
				d.setId(o.getInt("id"));
				d.setName(o.getString("description"));
				// A missing letter becomes "#", the same key DepartmentLoadHandler uses for
				// non-letters.
				d.setLetter(o.optString("letter", "#"));
				list.add(d);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(0);
			return;
		}
		// Reached only when the try finished. The early return keeps a failed load from also
		// sending an empty list.
		Message.obtain(activity.handler, 1, list).sendToTarget();
	}
}
