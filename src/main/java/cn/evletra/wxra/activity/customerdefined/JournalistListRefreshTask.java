/*
 * Requests page 0 by calling run directly on the current thread, so the handler replaces the list
 * instead of appending to it.
 */
package cn.evletra.wxra.activity.customerdefined;

/** 下拉刷新：重新加载首页（替换列表）。 */
public class JournalistListRefreshTask implements Runnable {
	private final JournalistNewsListActivity host;

	public JournalistListRefreshTask(JournalistNewsListActivity host) {
		this.host = host;
	}

	@Override
	public void run() {
		new JournalistListLoadThread(host, 0).run();
	}
}
