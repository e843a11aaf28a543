/*
 * Pull-down refresh for the topic list: it requests page 1, so TopicHandler replaces the list
 * rather than appending.
 */
package cn.evletra.wxra.addfunction.specialtopic;

/** 下拉刷新：重新读取第 1 页（替换列表）。 */
public class TopicRefreshRunnable implements Runnable {
	private final SpecialTopicListActivityUsePullDownView activity;

	public TopicRefreshRunnable(SpecialTopicListActivityUsePullDownView activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// run() is called directly, on the thread running this Runnable.
		new TopicLoadThread(activity, 1).run();
	}
}
