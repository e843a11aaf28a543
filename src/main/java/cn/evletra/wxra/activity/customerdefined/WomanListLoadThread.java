/*
 * Loads one page of the woman news list on a worker thread by appending the page number to
 * host.urlPrefix. It posts the parsed list to host.handler with the page number in arg1 so
 * WomanListHandler can choose between replacing and appending.
 */
package cn.evletra.wxra.activity.customerdefined;

import cn.evletra.wxra.data.HttpGet;

/** 加载第 page 页（首页为 0）交给 WomanListHandler：what 1（arg1 页码，obj 列表），失败 what 3。 */
public class WomanListLoadThread extends Thread {
	private final WomanNewsListUIFragment host;
	private final int page;

	/**
	 * The default page is host.page, which WomanListHandler has already moved past the last
	 * non-empty page.
	 */
	public WomanListLoadThread(WomanNewsListUIFragment host) {
		this(host, host.page);
	}

	WomanListLoadThread(WomanNewsListUIFragment host, int page) {
		this.host = host;
		this.page = page;
	}

	@Override
	public void run() {
		// Any failure, whether in the network or in CustomerJson.newsList, is reported as what 3
		// with no page number.
		try {
			host.handler.obtainMessage(1, page, 0, CustomerJson.newsList(HttpGet.text(host.urlPrefix + page))).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			host.handler.sendEmptyMessage(3);
		}
	}
}
