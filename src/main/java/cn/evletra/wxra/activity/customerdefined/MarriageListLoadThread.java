/*
 * Loads one page of profiles, numbered from 1, on a background thread, and posts it with that
 * number in arg1.
 */
package cn.evletra.wxra.activity.customerdefined;

import cn.evletra.wxra.data.HttpGet;

/** 加载第 page 页（首页为 1）交给 MarriageListHandler：what 1（arg1 页码，obj 列表），失败 what 3。 */
public class MarriageListLoadThread extends Thread {
	private final MarriageNewsListActivity host;
	private final int page;

	public MarriageListLoadThread(MarriageNewsListActivity host) {
		// Uses host.page as it stands at construction. The handler's update after each page
		// arrives decides the next request.
		this(host, host.page);
	}

	MarriageListLoadThread(MarriageNewsListActivity host, int page) {
		this.host = host;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			host.handler.obtainMessage(1, page, 0, CustomerJson.profiles(HttpGet.text("http://www.marriage.example/profiles.json?page=" + page))).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			host.handler.sendEmptyMessage(3);
		}
	}
}
