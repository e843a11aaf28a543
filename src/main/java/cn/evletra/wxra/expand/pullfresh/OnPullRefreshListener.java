/*
 * onRefresh is the single abstract method, so a lambda fits. Load-more does nothing unless it is
 * overridden.
 */
package cn.evletra.wxra.expand.pullfresh;

/**
 * PullDownView的下拉刷新/加载更多回调。不能加载更多的页面只实现onRefresh
 */
public interface OnPullRefreshListener {
	void onRefresh();

	default void onLoadMore() {
	}
}
