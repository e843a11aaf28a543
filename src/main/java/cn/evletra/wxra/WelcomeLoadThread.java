/*
 * Runs the splash work off the main thread in a fixed order. It fetches the welcome JSON and its
 * picture, then saves both recommend XML files, then posts what 2. A failure in the picture step
 * only skips the picture, and a failed save keeps the older file. What 2 is therefore always
 * posted, and the app still moves on.
 */
package cn.evletra.wxra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.evletra.wxra.data.HttpGet;

import org.json.JSONObject;

import java.io.FileOutputStream;

/**
 * 启动页加载：取启动图（what 1，obj 为图片），并把首页两组推荐图保存为 recommends.xml / recommends_bottom.xml，
 * 然后 what 2 进入首页。
 */
public class WelcomeLoadThread extends Thread {
	static final String HOST = "http://news.example";

	private final WelcomeActivity activity;

	public WelcomeLoadThread(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONObject r = new JSONObject(new String(HttpGet.bytes(HOST + "/port/app/welcome.jhtml"), "UTF-8")).getJSONObject("r");
			String pic = r.optString("picUrl", "");
			if (pic.length() > 0) {
				// A picUrl that does not start with http is taken as a path on HOST, so /img/a.jpg
				// becomes HOST followed by /img/a.jpg.
				byte[] data = HttpGet.bytes(pic.startsWith("http") ? pic : HOST + pic);
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				activity.handler.obtainMessage(1, bitmap).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		saveRecommends(activity, "top", "recommends.xml");
		saveRecommends(activity, "bottom", "recommends_bottom.xml");
		activity.handler.sendEmptyMessage(2);
	}

	/** 下载一组推荐图的 XML 存为私有文件；失败时保留旧文件。 */
	static boolean saveRecommends(Context context, String position, String fileName) {
		try {
			byte[] xml = HttpGet.bytes(HOST + "/port/app/recommend.jhtml?position=" + position);
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(xml);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
