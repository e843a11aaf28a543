/*
 * Pull-down refresh for the topic screen: it reloads the whole topic, which is a single page.
 */
package cn.evletra.wxra.addfunction.specialtopic;

/** 下拉刷新：重新读取专题。 */
public class AssignTopicRefreshRunnable implements Runnable {
	private final AssignSpecialTopicListActivityUsePullDownView activity;

	public AssignTopicRefreshRunnable(AssignSpecialTopicListActivityUsePullDownView activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// run() is called directly, so the load happens on the thread running this Runnable.
		new AssignTopicLoadThread(activity).run();
	}
}
