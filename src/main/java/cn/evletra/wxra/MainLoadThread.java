/*
 * Same as MainInitThread but for the bottom set. A failed download posts nothing, so the bottom
 * gallery keeps showing the items of the file saved earlier.
 */
package cn.evletra.wxra;

/** 首页：重新下载底部推荐图（recommends_bottom.xml），成功后 what 2 刷新。 */
public class MainLoadThread extends Thread {
	private final MainActivity activity;

	public MainLoadThread(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (WelcomeLoadThread.saveRecommends(activity, "bottom", "recommends_bottom.xml"))
			activity.handler.sendEmptyMessage(2);
	}
}
