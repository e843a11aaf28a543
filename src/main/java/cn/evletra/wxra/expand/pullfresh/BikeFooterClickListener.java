/*
 * Sends a tap on the PullDownViewHeadAndFootImageForBike footer to its canLoadMore, which decides
 * whether a load really starts.
 */
package cn.evletra.wxra.expand.pullfresh;

import android.view.View;

/**
 * 点击PullDownViewHeadAndFootImageForBike的尾部：可以时加载更多
 */
class BikeFooterClickListener implements View.OnClickListener {
	private final PullDownViewHeadAndFootImageForBike view;

	BikeFooterClickListener(PullDownViewHeadAndFootImageForBike view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.canLoadMore();
	}
}
