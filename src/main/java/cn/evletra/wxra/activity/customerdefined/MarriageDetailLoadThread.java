/*
 * Fetches one profile by the activity's newsId on a background thread, parses it with
 * CustomerJson.profile and posts it as what 1. Any error, including a nonzero code, posts what 3.
 */
package cn.evletra.wxra.activity.customerdefined;

import cn.evletra.wxra.data.HttpGet;

/** 加载详情交给 MarriageDetailHandler：what 1（obj 内容），失败 what 3。 */
public class MarriageDetailLoadThread extends Thread {
	private final MarriageNewsDetailActivity activity;

	public MarriageDetailLoadThread(MarriageNewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.handler.obtainMessage(1, CustomerJson.profile(HttpGet.text("http://www.marriage.example/profile.json?id=" + activity.newsId))).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}
}
