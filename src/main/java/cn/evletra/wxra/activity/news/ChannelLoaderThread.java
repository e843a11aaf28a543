/*
 * Fetches activity.categoryUrl on a worker thread and parses it with
 * DiscloseMainLoadThread.channels. It posts the channel list to LoadHandler as what 1.
 */
package cn.evletra.wxra.activity.news;

import cn.evletra.wxra.data.HttpGet;

/** 加载栏目（categoryUrl：{code:0, r:[{id, name}]}）交给 LoadHandler：what 1（obj 栏目），失败 what 0。 */
public class ChannelLoaderThread extends Thread {
	private final RarbFamilyActivity activity;

	public ChannelLoaderThread(RarbFamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.handler.obtainMessage(1, DiscloseMainLoadThread.channels(HttpGet.text(activity.categoryUrl))).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			// Network errors, parse errors and a non-zero code all become what 0.
			activity.handler.sendEmptyMessage(0);
		}
	}
}
