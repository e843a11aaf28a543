/*
 * Does the network download off the main thread. On failure nothing is posted, and the top gallery
 * keeps the items from the older file.
 */
package cn.evletra.wxra;

/** 首页：重新下载顶部推荐图（recommends.xml），成功后 what 1 刷新。 */
public class MainInitThread extends Thread {
	private final MainActivity activity;

	public MainInitThread(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (WelcomeLoadThread.saveRecommends(activity, "top", "recommends.xml"))
			activity.handler.sendEmptyMessage(1);
	}
}
