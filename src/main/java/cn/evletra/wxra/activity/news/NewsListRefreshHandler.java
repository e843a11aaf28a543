/*
 * Holds the fragment reference for a Handler that adds no message handling of its own.
 */
package cn.evletra.wxra.activity.news;

import android.os.Handler;

/** 新闻列表的界面 Handler（刷新结果经 NewsListLoadHandler 回到界面）。 */
public class NewsListRefreshHandler extends Handler {
	final NewsListUIFragment fragment;

	public NewsListRefreshHandler(NewsListUIFragment fragment) {
		this.fragment = fragment;
	}
}
