/*
 * Calls run directly, so the page-0 request runs on whatever thread runs this runnable, not on a
 * new thread.
 */
package cn.evletra.wxra.activity.all;

/** 下拉刷新：重新加载首页（替换列表）。 */
public class CulturalRefreshRunnable implements Runnable {
	private final CulturalListActivity host;

	public CulturalRefreshRunnable(CulturalListActivity host) {
		this.host = host;
	}

	@Override
	public void run() {
		new CulturalLoadThread(host, 0).run();
	}
}
