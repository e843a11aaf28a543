/*
 * Fetches the category JSON on a background thread and parses it with
 * DiscloseMainLoadThread.channels. It then posts what 1 with the list, or what 0 on any exception.
 */
package cn.evletra.wxra.activity.news;

import cn.evletra.wxra.data.HttpGet;

/** 加载新闻类别（categoryUrl：{code:0, r:[{id, name}]}）交给 NewsMainHandler：what 1（obj 类别），失败 what 0。 */
public class NewsMainLoadThread extends Thread {
	private final NewsActivity activity;

	public NewsMainLoadThread(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.handler.obtainMessage(1, DiscloseMainLoadThread.channels(HttpGet.text(activity.categoryUrl))).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(0);
		}
	}
}
