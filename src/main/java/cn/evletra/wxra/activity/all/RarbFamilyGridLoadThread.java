/*
 * Fetches the account list on a background thread and posts it to the grid's handler. It reuses
 * RarbFamilyListLoadThread.parse, so the grid and list screens read the answer the same way; any
 * failure posts what 3.
 */
package cn.evletra.wxra.activity.all;

import cn.evletra.wxra.data.HttpGet;

/** 加载公众号（categoryUrl）交给 RarbFamilyGridHandler：what 1（obj 列表），失败 what 3。 */
public class RarbFamilyGridLoadThread extends Thread {
	private final RarbFamilyGridViewActivity activity;

	public RarbFamilyGridLoadThread(RarbFamilyGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.handler.obtainMessage(1, RarbFamilyListLoadThread.parse(HttpGet.text(activity.categoryUrl))).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}
}
