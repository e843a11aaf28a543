/*
 * Each callback calls straight back into PullDownView: stopLoading for a refresh and showNoMore
 * for a load-more.
 */
package cn.evletra.wxra.expand.pullfresh;

/**
 * PullDownView在setListener之前的默认监听：没有数据可刷新或加载，直接结束
 */
class LoadMoreImpl implements OnPullRefreshListener {
	private final PullDownView view;

	LoadMoreImpl(PullDownView view) {
		this.view = view;
	}

	@Override
	public void onRefresh() {
		view.stopLoading();
	}

	@Override
	public void onLoadMore() {
		view.showNoMore();
	}
}
