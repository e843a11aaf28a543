/*
 * Handler that only keeps a reference to its fragment. It overrides no message handling, so
 * nothing sent to it is acted on here.
 */
package cn.evletra.wxra.activity.news;

import android.os.Handler;

/** 新闻列表的界面 Handler（刷新结果经 NewsListLoadHandler 回到界面）。 */
public class HeadImageRefreshHandler extends Handler {
	final NewsListUIFragmentHeadImage fragment;

	public HeadImageRefreshHandler(NewsListUIFragmentHeadImage fragment) {
		this.fragment = fragment;
	}
}
