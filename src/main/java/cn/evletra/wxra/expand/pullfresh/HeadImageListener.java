/*
 * Callback pair for the head-image pull list. Only onRefresh is abstract, so a lambda can
 * implement it.
 */
package cn.evletra.wxra.expand.pullfresh;

/**
 * PullDownViewHeadImage的下拉刷新/加载更多回调。不能加载更多的页面只实现onRefresh
 */
public interface HeadImageListener {
	void onRefresh();

	default void onLoadMore() {
	}
}
