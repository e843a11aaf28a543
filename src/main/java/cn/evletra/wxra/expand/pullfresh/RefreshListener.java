/*
 * Unlike the other two listener interfaces, both methods are abstract here. Implementers must
 * handle load-more as well, and no lambda fits.
 */
package cn.evletra.wxra.expand.pullfresh;

/**
 * PullDownViewForCongress的下拉刷新/加载更多回调
 */
public interface RefreshListener {
	void onRefresh();

	void onLoadMore();
}
