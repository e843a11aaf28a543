/*
 * Handler bound to the main looper, so load-state messages for PullDownViewHeadAndFootImageForBike
 * change its footer and loadingMore flag on the UI thread, whichever thread sends them.
 */
package cn.evletra.wxra.expand.pullfresh;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * PullDownViewHeadAndFootImageForBike的消息：5 开始加载，7 加载(刷新)结束，9 没有更多
 */
class BikeHandler extends Handler {
	private final PullDownViewHeadAndFootImageForBike view;

	BikeHandler(PullDownViewHeadAndFootImageForBike view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			view.loadingMore = true;
			view.footerText.setText("加载中...");
			view.footerProgress.setVisibility(View.VISIBLE);
			break;
		case 7:
			view.loadingMore = false;
			view.footerText.setText("查看更多");
			view.footerProgress.setVisibility(View.GONE);
			// Cases 7 and 9 differ only in the footer text. Unlike the sibling handlers, neither
			// changes the footer-loading state; both end any pull-down refresh.
			view.listView.onRefreshComplete();
			break;
		case 9:
			view.loadingMore = false;
			view.footerText.setText("没有更多了");
			view.footerProgress.setVisibility(View.GONE);
			view.listView.onRefreshComplete();
			break;
		}
	}
}
