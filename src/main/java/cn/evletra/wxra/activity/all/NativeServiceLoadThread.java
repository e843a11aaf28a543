/*
 * Downloads the service list, saves the raw answer to a private file, then parses that file back
 * with StreamListReader and posts the result.
 */
package cn.evletra.wxra.activity.all;

import android.content.Context;

import cn.evletra.wxra.data.HttpGet;
import cn.evletra.wxra.parser.StreamListReader;

import org.json.JSONObject;

import java.io.FileOutputStream;

/**
 * 加载便民服务（categoryUrl：{code:0, r:[{id, name, icon, url}]}）：成功的答复原样写入 nativeservice.json（下次打开先显示它），
 * 再用 StreamListReader 读出交给 NativeServiceHandler：what 1（obj 列表）；失败 what 3，缓存不动。
 */
public class NativeServiceLoadThread extends Thread {
	/**
	 * File name, in the app's private storage, that holds the last successful answer.
	 */
	static final String CACHE = "nativeservice.json";
	private final NativeServiceGridViewActivity activity;

	public NativeServiceLoadThread(NativeServiceGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			byte[] answer = HttpGet.bytes(activity.categoryUrl);
			JSONObject root = new JSONObject(new String(answer, "UTF-8"));
			// Checking code and the presence of the r array before writing means an error answer
			// throws here and never overwrites the last good cache.
			if (root.getInt("code") != 0)
				throw new Exception(root.optString("msg"));
			root.getJSONArray("r");
			Context app = activity.getApplicationContext();
			FileOutputStream out = app.openFileOutput(CACHE, Context.MODE_PRIVATE);
			try {
				out.write(answer);
			} finally {
				out.close();
			}
			// Parsing from the saved file instead of from answer keeps the shown list identical to
			// what the cache holds.
			activity.handler.obtainMessage(1, new StreamListReader().readList(app.openFileInput(CACHE))).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}
}
