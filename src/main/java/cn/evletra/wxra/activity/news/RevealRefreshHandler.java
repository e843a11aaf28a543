/*
 * Holds the fragment reference for a Handler that adds no message handling of its own.
 */
package cn.evletra.wxra.activity.news;

import android.os.Handler;

/** 爆料列表的界面 Handler（刷新结果经 RevealLoadHandler 回到界面）。 */
public class RevealRefreshHandler extends Handler {
	final DiscloseListUIFragment fragment;

	public RevealRefreshHandler(DiscloseListUIFragment fragment) {
		this.fragment = fragment;
	}
}
