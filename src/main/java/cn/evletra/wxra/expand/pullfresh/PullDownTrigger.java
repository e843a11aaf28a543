package cn.evletra.wxra.expand.pullfresh;

import android.view.MotionEvent;

/**
 * ScrollOverListView向包住它的下拉View询问/通知的回调
 */
public interface PullDownTrigger {
	/** 按下时 */
	boolean onTouchDown(MotionEvent event);

	/** 现在能否开始下拉 */
	boolean canPull(MotionEvent event);

	/** 滚动到底部时：需要时开始加载更多，开始了返回true */
	boolean canLoadMore();

	/** 下拉后松开(ScrollOverListView.scrollEnded已置true)：刷新 */
	boolean onScrollEnd();
}
