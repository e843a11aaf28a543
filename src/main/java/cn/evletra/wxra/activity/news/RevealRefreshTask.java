/*
 * Runs the page-1 load directly on the caller's thread. RevealLoadHandler then replaces the list
 * with the result.
 */
package cn.evletra.wxra.activity.news;

/** 下拉刷新：重新加载第 1 页（替换列表）。 */
public class RevealRefreshTask implements Runnable {
	private final DiscloseListUIFragment fragment;

	public RevealRefreshTask(DiscloseListUIFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		new RevealLoadThread(fragment, 1).run();
	}
}
