/*
 * Fetches one journalist article by the activity's newsId on a background thread, parses it with
 * CustomerJson.r and news, and posts it as what 1. An HTTP error, a parse error or a nonzero code
 * posts what 3.
 */
package cn.evletra.wxra.activity.customerdefined;

import cn.evletra.wxra.data.HttpGet;

/** 加载详情交给 JournalistDetailHandler：what 1（obj 内容），失败 what 3。 */
public class JournalistDetailLoadThread extends Thread {
	private final JournalistNewsDetailActivity activity;

	public JournalistDetailLoadThread(JournalistNewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.handler.obtainMessage(1, CustomerJson.news(CustomerJson.r(HttpGet.text("http://www.journalist.example/newsview.json?id=" + activity.newsId)))).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}
}
