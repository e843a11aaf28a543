/*
 * Reloads page 0 by calling run directly, so the request runs on whatever thread runs this task,
 * and the handler replaces the list.
 */
package cn.evletra.wxra.activity.all;

/** 下拉刷新：重新加载首页（替换列表）。 */
public class NativeListRefreshTask implements Runnable {
	private final ListActivityForNativeService host;

	public NativeListRefreshTask(ListActivityForNativeService host) {
		this.host = host;
	}

	@Override
	public void run() {
		new NativeListLoadThread(host, 0).run();
	}
}
