/*
 * Pull-to-refresh for the marriage list: runs a MarriageListLoadThread for page 1 by calling its
 * run method directly, so the fetch happens on whatever thread runs this task.
 */
package cn.evletra.wxra.activity.customerdefined;

/** 下拉刷新：重新加载首页（替换列表）。 */
public class MarriageListRefreshTask implements Runnable {
	private final MarriageNewsListActivity host;

	public MarriageListRefreshTask(MarriageNewsListActivity host) {
		this.host = host;
	}

	@Override
	public void run() {
		new MarriageListLoadThread(host, 1).run();
	}
}
