/*
 * Fetches one page of the list off the main thread by appending the page number to baseUrl, so
 * page 2 requests baseUrl followed by 2. The page is parsed with NewsListLoadThread.parse.
 */
package cn.evletra.wxra.activity.all;

import cn.evletra.wxra.activity.news.NewsListLoadThread;
import cn.evletra.wxra.data.HttpGet;

/** 加载第 page 页（baseUrl + 页码，首页为 0；{code:0, r:{list:[…]}}）交给 CulturalHandler：what 1（arg1 页码，obj 新闻），失败 what 3。 */
public class CulturalLoadThread extends Thread {
	private final CulturalListActivity host;
	private final int page;

	public CulturalLoadThread(CulturalListActivity host) {
		// Loads host.pageIndex, the next page to fetch, as read when the thread is constructed,
		// not when it runs.
		this(host, host.pageIndex);
	}

	CulturalLoadThread(CulturalListActivity host, int page) {
		this.host = host;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			host.handler.obtainMessage(1, page, 0, NewsListLoadThread.parse(HttpGet.text(host.baseUrl + page), null)).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			host.handler.sendEmptyMessage(3);
		}
	}
}
