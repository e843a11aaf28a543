/*
 * Handler that only keeps a reference to its fragment. It overrides no message handling, so
 * nothing sent to it is acted on here.
 */
package cn.evletra.wxra.activity.customerdefined;

import android.os.Handler;

/** 女性资讯列表的界面 Handler（刷新结果经 WomanListHandler 回到界面）。 */
public class WomanListRefreshHandler extends Handler {
	final WomanNewsListUIFragment fragment;

	public WomanListRefreshHandler(WomanNewsListUIFragment fragment) {
		this.fragment = fragment;
	}
}
