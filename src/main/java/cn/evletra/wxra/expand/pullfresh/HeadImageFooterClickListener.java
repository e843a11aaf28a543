/*
 * Passes a tap on the PullDownViewHeadImage footer to canLoadMore. That method alone decides
 * whether a load begins; its return value is ignored.
 */
package cn.evletra.wxra.expand.pullfresh;

import android.view.View;

/**
 * 点击PullDownViewHeadImage的尾部：可以时加载更多
 */
class HeadImageFooterClickListener implements View.OnClickListener {
	private final PullDownViewHeadImage view;

	HeadImageFooterClickListener(PullDownViewHeadImage view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.canLoadMore();
	}
}
