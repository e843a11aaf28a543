/*
 * Turns a tap on the PullDownView footer into a canLoadMore call. Whether loading starts is up to
 * that method, and its result is ignored.
 */
package cn.evletra.wxra.expand.pullfresh;

import android.view.View;

/**
 * 点击PullDownView的尾部：可以时加载更多
 */
class FooterClickListener implements View.OnClickListener {
	private final PullDownView view;

	FooterClickListener(PullDownView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.canLoadMore();
	}
}
