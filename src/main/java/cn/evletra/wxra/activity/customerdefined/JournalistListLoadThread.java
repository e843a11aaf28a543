/*
 * Loads one page of journalist news by appending the page number to the host's baseUrl, and posts
 * it with that number in arg1.
 */
package cn.evletra.wxra.activity.customerdefined;

import cn.evletra.wxra.data.HttpGet;

/** 加载第 page 页（首页为 0）交给 JournalistListHandler：what 1（arg1 页码，obj 列表），失败 what 3。 */
public class JournalistListLoadThread extends Thread {
	private final JournalistNewsListActivity host;
	private final int page;

	public JournalistListLoadThread(JournalistNewsListActivity host) {
		// Captures host.page now, so later changes to it do not alter this request.
		this(host, host.page);
	}

	JournalistListLoadThread(JournalistNewsListActivity host, int page) {
		this.host = host;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			host.handler.obtainMessage(1, page, 0, CustomerJson.newsList(HttpGet.text(host.baseUrl + page))).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			host.handler.sendEmptyMessage(3);
		}
	}
}
