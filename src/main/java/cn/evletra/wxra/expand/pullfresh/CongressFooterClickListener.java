/*
 * Routes a tap on the PullDownViewForCongress footer to canLoadMore, which decides whether loading
 * starts. Its result is dropped.
 */
package cn.evletra.wxra.expand.pullfresh;

import android.view.View;

/**
 * 点击PullDownViewForCongress的尾部：可以时加载更多
 */
class CongressFooterClickListener implements View.OnClickListener {
	private final PullDownViewForCongress view;

	CongressFooterClickListener(PullDownViewForCongress view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.canLoadMore();
	}
}
