/*
 * Fetches the top-level channels from a fixed address on a background thread. It reuses
 * ChannelFetchThread.parse, so the same answer format and failure rules apply here.
 */
package cn.evletra.wxra.slidmenu;

import cn.evletra.wxra.data.HttpGet;

/** 读取首页栏目（顶级栏目）交给 SlidMenuHandler：what 1 栏目，失败 what 2。 */
public class SlidMenuLoadThread extends Thread {
	static final String URL = "http://wap.newsportal.example/port/channel/list.jhtml";

	private final SlidMenuMainActivity activity;

	public SlidMenuLoadThread(SlidMenuMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.handler.obtainMessage(1, ChannelFetchThread.parse(HttpGet.text(URL))).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}
}
