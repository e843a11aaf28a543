/*
 * Both callbacks go straight back to the view: a refresh calls stopLoading, and a load-more calls
 * showNoMore, which marks the list as having no more.
 */
package cn.evletra.wxra.expand.pullfresh;

/**
 * PullDownViewForCongress在setListener之前的默认监听：没有数据可刷新或加载，直接结束
 */
class CongressRefreshListener implements RefreshListener {
	private final PullDownViewForCongress view;

	CongressRefreshListener(PullDownViewForCongress view) {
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
