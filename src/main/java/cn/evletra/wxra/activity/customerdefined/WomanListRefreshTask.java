/*
 * Pull-to-refresh for the woman news list: runs a WomanListLoadThread for page 0 directly on the
 * calling thread. WomanListHandler then replaces the list.
 */
package cn.evletra.wxra.activity.customerdefined;

/** 下拉刷新：重新加载首页（替换列表）。 */
public class WomanListRefreshTask implements Runnable {
	private final WomanNewsListUIFragment host;

	public WomanListRefreshTask(WomanNewsListUIFragment host) {
		this.host = host;
	}

	@Override
	public void run() {
		new WomanListLoadThread(host, 0).run();
	}
}
