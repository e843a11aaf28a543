/*
 * Runs the shared CommunityListLoadThread.load for the grid's categoryUrl off the main thread. A
 * network error, a JSON error or a non-zero code all end as what 2.
 */
package cn.evletra.wxra.activity.all;

/** 读取分类地址（格式同 CommunityListLoadThread）：what 1 列表，失败 what 2。 */
public class CommunityGridLoadThread extends Thread {
	private final CommunityGridViewActivity activity;

	public CommunityGridLoadThread(CommunityGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.handler.obtainMessage(1, CommunityListLoadThread.load(activity.categoryUrl)).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}
}
