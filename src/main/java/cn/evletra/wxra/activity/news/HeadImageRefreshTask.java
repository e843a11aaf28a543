/*
 * Pull-to-refresh for the headline news list: runs HeadImageLoadThread for page 1 directly on the
 * calling thread. The handler then replaces the list and the header.
 */
package cn.evletra.wxra.activity.news;

/** 下拉刷新：重新加载第 1 页（替换列表）。 */
public class HeadImageRefreshTask implements Runnable {
	private final NewsListUIFragmentHeadImage fragment;

	public HeadImageRefreshTask(NewsListUIFragmentHeadImage fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		new HeadImageLoadThread(fragment, 1).run();
	}
}
