/*
 * Pull-down refresh for the picture list: it always requests page 1.
 */
package cn.evletra.wxra.addfunction.pictureset;

/** 下拉刷新：重新读取第 1 页（替换列表）。 */
public class PictureRefreshRunnable implements Runnable {
	private final PictureListActivityUsePullDownView activity;

	public PictureRefreshRunnable(PictureListActivityUsePullDownView activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// run() is called directly, so the request happens on the thread running this Runnable,
		// not on a new one.
		new PictureLoadThread(activity, 1).run();
	}
}
