/*
 * Fetches one article by activity.newsId on a background thread, parses it with CustomerJson and
 * posts the NewsItem to activity.handler.
 */
package cn.evletra.wxra.activity.customerdefined;

import cn.evletra.wxra.data.HttpGet;

/** 加载详情交给 WomanDetailHandler：what 1（obj 内容），失败 what 3。 */
public class WomanDetailLoadThread extends Thread {
	private final WomanNewsDetailActivity activity;

	public WomanDetailLoadThread(WomanNewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Any exception from the request or from either CustomerJson call is reported as what 3.
		try {
			activity.handler.obtainMessage(1, CustomerJson.news(CustomerJson.r(HttpGet.text("http://www.women.example/json/index.jsp?action=view&id=" + activity.newsId)))).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}
}
