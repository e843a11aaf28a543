/*
 * Calls run directly rather than start, so page 1 is fetched on whatever thread executes this
 * task.
 */
package cn.evletra.wxra.activity.news;

/** 下拉刷新：重新加载第 1 页（替换列表）。 */
public class NewsListRefreshTask implements Runnable {
	private final NewsListUIFragment fragment;

	public NewsListRefreshTask(NewsListUIFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		new NewsListLoadThread(fragment, 1).run();
	}
}
